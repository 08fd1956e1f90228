/*
 * Binds an UpdateAssistantActivity layout: the title bar, upgrade icon, hint and list go into the
 * activity's fields. The update and check buttons are stored in fields and wired to onUpdate and
 * onCheck. unbind reverses the field assignments and removes both listeners, and the updateBtnView
 * and checkBtnView fields keep those views reachable for that step.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UpdateAssistantActivity_ViewBinding implements Unbinder {
    private UpdateAssistantActivity target;
    private View updateBtnView;
    private View checkBtnView;

    @UiThread
    public UpdateAssistantActivity_ViewBinding(UpdateAssistantActivity target) {
        // Requires the activity's content view to be set already, since the lookups start from the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateAssistantActivity_ViewBinding(final UpdateAssistantActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mUpgradeIcon = Utils.findRequiredViewAsType(source, R.id.upgrade_icon, "field 'mUpgradeIcon'", ImageView.class);
        target.mUpgradeHint = Utils.findRequiredViewAsType(source, R.id.upgrade_hint, "field 'mUpgradeHint'", TextView.class);
        target.mUpgradeListview = Utils.findRequiredViewAsType(source, R.id.upgrade_listview, "field 'mUpgradeListview'", ListView.class);
        // Fetched as a plain View and then cast, so a button that is not a TextView fails with
        // IllegalStateException before any listener is set.
        View view = Utils.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onUpdate'");
        target.mUpdateBtn = Utils.castView(view, R.id.update_btn, "field 'mUpdateBtn'", TextView.class);
        this.updateBtnView = view;
        // Because the debounce flag is shared, a tap on update followed at once by a tap on check
        // runs only onUpdate, until the re-enable posted after the first click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdate();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.check_btn, "field 'mCheckBtn' and method 'onCheck'");
        target.mCheckBtn = Utils.castView(view2, R.id.check_btn, "field 'mCheckBtn'", TextView.class);
        this.checkBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateAssistantActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first turns any second unbind into the exception above rather than a
        // repeat.
        this.target = null;
        target.mTitleBar = null;
        target.mUpgradeIcon = null;
        target.mUpgradeHint = null;
        target.mUpgradeListview = null;
        target.mUpdateBtn = null;
        target.mCheckBtn = null;
        // The listeners capture the activity, so they are removed to stop the views from keeping
        // it alive.
        this.updateBtnView.setOnClickListener(null);
        this.updateBtnView = null;
        this.checkBtnView.setOnClickListener(null);
        this.checkBtnView = null;
    }
}
