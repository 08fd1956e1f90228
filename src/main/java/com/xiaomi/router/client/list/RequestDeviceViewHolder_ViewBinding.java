/*
 * Binds a pending device request row: the icon, name, event and time views, plus refuse and allow
 * buttons that call onRefuse and onAllow. The buttons are bound only for their clicks, so the
 * holder gets no field for them. This binding keeps the views so unbind can detach their listeners
 * before the base binding clears the bottom line.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RequestDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    private RequestDeviceViewHolder target;
    /**
     * The refuse and allow button views, non-null from construction until unbind.
     */
    private View refuseView;
    private View allowView;

    @UiThread
    public RequestDeviceViewHolder_ViewBinding(final RequestDeviceViewHolder requestDeviceViewHolder, View view) {
        super(requestDeviceViewHolder, view);
        this.target = requestDeviceViewHolder;
        requestDeviceViewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.request_icon, "field 'mIcon'", ImageView.class);
        requestDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.request_name, "field 'mName'", TextView.class);
        requestDeviceViewHolder.mEvent = Utils.findRequiredViewAsType(view, R.id.request_event, "field 'mEvent'", TextView.class);
        requestDeviceViewHolder.mTime = Utils.findRequiredViewAsType(view, R.id.request_time, "field 'mTime'", TextView.class);
        // The error text names only the method, since this view is found just to receive the
        // refuse click.
        View view2 = Utils.findRequiredView(view, R.id.request_refuse, "method 'onRefuse'");
        this.refuseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                requestDeviceViewHolder.onRefuse();
            }
        });
        // Allow is wired the same way; each button has its own debouncing listener instance.
        View view3 = Utils.findRequiredView(view, R.id.request_allow, "method 'onAllow'");
        this.allowView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view4) {
                requestDeviceViewHolder.onAllow();
            }
        });
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        RequestDeviceViewHolder requestDeviceViewHolder = this.target;
        if (requestDeviceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        requestDeviceViewHolder.mIcon = null;
        requestDeviceViewHolder.mName = null;
        requestDeviceViewHolder.mEvent = null;
        requestDeviceViewHolder.mTime = null;
        // Listeners are detached before the references are dropped, so a view that outlives this
        // holder no longer calls onRefuse or onAllow.
        this.refuseView.setOnClickListener(null);
        this.refuseView = null;
        this.allowView.setOnClickListener(null);
        this.allowView = null;
        super.unbind();
    }
}
