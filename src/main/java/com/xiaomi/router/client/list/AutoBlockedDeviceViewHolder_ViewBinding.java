/*
 * Binds an auto-blocked device row: the icon, name and event text, plus a click handler on the
 * known button that calls onRead. It extends the base binding, so the bottom line is bound first
 * and unbound last.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AutoBlockedDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    /**
     * Kept separately from the parent's target because that field is private; each level checks
     * and clears its own.
     */
    private AutoBlockedDeviceViewHolder target;
    private View knownView;

    @UiThread
    public AutoBlockedDeviceViewHolder_ViewBinding(final AutoBlockedDeviceViewHolder autoBlockedDeviceViewHolder, View view) {
        super(autoBlockedDeviceViewHolder, view);
        this.target = autoBlockedDeviceViewHolder;
        autoBlockedDeviceViewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.client_icon, "field 'mIcon'", ImageView.class);
        autoBlockedDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.client_name, "field 'mName'", TextView.class);
        autoBlockedDeviceViewHolder.mEvent = Utils.findRequiredViewAsType(view, R.id.event, "field 'mEvent'", TextView.class);
        // Bound only for its click, so no holder field receives this view; the reference is kept
        // so unbind can detach the listener.
        View view2 = Utils.findRequiredView(view, R.id.known, "method 'onRead'");
        this.knownView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                autoBlockedDeviceViewHolder.onRead();
            }
        });
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        AutoBlockedDeviceViewHolder autoBlockedDeviceViewHolder = this.target;
        if (autoBlockedDeviceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        autoBlockedDeviceViewHolder.mIcon = null;
        autoBlockedDeviceViewHolder.mName = null;
        autoBlockedDeviceViewHolder.mEvent = null;
        this.knownView.setOnClickListener(null);
        this.knownView = null;
        // Runs after this level's cleanup; the parent throws the same exception if its own target
        // is already null.
        super.unbind();
    }
}
