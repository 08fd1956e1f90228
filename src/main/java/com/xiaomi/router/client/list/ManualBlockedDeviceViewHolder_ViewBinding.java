/*
 * Binds a manually blocked device row: the name, event and icon views, plus two text buttons,
 * ignore-or-trust and add-to-black-list, whose clicks call onIgnoreOrTrust and onAddToBlackList.
 * This binding holds the raw button views so unbind can detach both listeners after nulling the
 * holder's fields. The base binding then clears the bottom line.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ManualBlockedDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    private ManualBlockedDeviceViewHolder target;
    /**
     * Same instance as mIgnoreOrTrust, kept here because the holder's field is nulled before the
     * listener is removed.
     */
    private View ignoreOrTrustView;
    private View addToBlackListView;

    @UiThread
    public ManualBlockedDeviceViewHolder_ViewBinding(final ManualBlockedDeviceViewHolder manualBlockedDeviceViewHolder, View view) {
        super(manualBlockedDeviceViewHolder, view);
        this.target = manualBlockedDeviceViewHolder;
        manualBlockedDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.client_name, "field 'mName'", TextView.class);
        manualBlockedDeviceViewHolder.mEvent = Utils.findRequiredViewAsType(view, R.id.event, "field 'mEvent'", TextView.class);
        manualBlockedDeviceViewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.client_icon, "field 'mIcon'", ImageView.class);
        // One lookup serves both the field and the listener; castView throws if the view is not a
        // TextView.
        View view2 = Utils.findRequiredView(view, R.id.ignore_or_trust, "field 'mIgnoreOrTrust' and method 'onIgnoreOrTrust'");
        manualBlockedDeviceViewHolder.mIgnoreOrTrust = Utils.castView(view2, R.id.ignore_or_trust, "field 'mIgnoreOrTrust'", TextView.class);
        this.ignoreOrTrustView = view2;
        // Each debouncing listener ignores a tap that arrives while an earlier click is still
        // being debounced.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                manualBlockedDeviceViewHolder.onIgnoreOrTrust();
            }
        });
        // Same pattern as above for the second button; the two listeners are independent objects.
        View view3 = Utils.findRequiredView(view, R.id.add_to_black_list, "field 'mAddToBlackTv' and method 'onAddToBlackList'");
        manualBlockedDeviceViewHolder.mAddToBlackTv = Utils.castView(view3, R.id.add_to_black_list, "field 'mAddToBlackTv'", TextView.class);
        this.addToBlackListView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view4) {
                manualBlockedDeviceViewHolder.onAddToBlackList();
            }
        });
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        ManualBlockedDeviceViewHolder manualBlockedDeviceViewHolder = this.target;
        if (manualBlockedDeviceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        manualBlockedDeviceViewHolder.mName = null;
        manualBlockedDeviceViewHolder.mEvent = null;
        manualBlockedDeviceViewHolder.mIcon = null;
        manualBlockedDeviceViewHolder.mIgnoreOrTrust = null;
        manualBlockedDeviceViewHolder.mAddToBlackTv = null;
        // Listeners are removed before the references are dropped; skipping this would leave the
        // views calling into the holder after unbind.
        this.ignoreOrTrustView.setOnClickListener(null);
        this.ignoreOrTrustView = null;
        this.addToBlackListView.setOnClickListener(null);
        this.addToBlackListView = null;
        // The parent clears mBottomLine last.
        super.unbind();
    }
}
