/*
 * Binds the children of an UpgradeItemView into its fields, using the view itself as the search
 * root: the icon, name, status, update indicator, update button and progress bar. A tap on the
 * update button calls onUpdate and a tap on the upgrade_item view calls onClick. unbind clears the
 * fields, removes both listeners and throws if it is called twice.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class UpgradeItemView_ViewBinding implements Unbinder {
    private UpgradeItemView target;
    private View upgradeBtnView;
    private View upgradeItemView;

    @UiThread
    public UpgradeItemView_ViewBinding(UpgradeItemView target) {
        // The item view is its own search root, so its children must already be inflated into it;
        // the lookups below throw if any ID is missing.
        this(target, target);
    }

    @UiThread
    public UpgradeItemView_ViewBinding(final UpgradeItemView target, View source) {
        this.target = target;
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.upgrade_icon, "field 'mIcon'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.router_name, "field 'mName'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.upgrade_status, "field 'mStatus'", TextView.class);
        target.mHasUpdateIndicator = Utils.findRequiredViewAsType(source, R.id.has_update, "field 'mHasUpdateIndicator'", TextView.class);
        // One found instance fills mUpdateBtn and carries the listener, so the cast and the wiring
        // refer to the same button.
        View view = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'mUpdateBtn' and method 'onUpdate'");
        target.mUpdateBtn = Utils.castView(view, R.id.upgrade_btn, "field 'mUpdateBtn'", TextView.class);
        this.upgradeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdate();
            }
        });
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        // The item and its button each get a debounced listener; because the debounce flag is
        // shared, a tap on one drops taps on the other until the posted re-enable runs.
        View view2 = Utils.findRequiredView(source, R.id.upgrade_item, "method 'onClick'");
        this.upgradeItemView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw at the check above.
        this.target = null;
        target.mIcon = null;
        target.mName = null;
        target.mStatus = null;
        target.mHasUpdateIndicator = null;
        target.mUpdateBtn = null;
        target.mProgressbar = null;
        // The listeners capture this item, so they are removed to stop a view kept elsewhere from
        // still calling into it.
        this.upgradeBtnView.setOnClickListener(null);
        this.upgradeBtnView = null;
        this.upgradeItemView.setOnClickListener(null);
        this.upgradeItemView = null;
    }
}
