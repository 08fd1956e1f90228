/*
 * Wires a ClientDetailActivity to its layout. It fills the activity's device name, icon, speed,
 * flow, control bar and tab line fields by resource id, and it sends taps on the return and more
 * buttons to onBackBtn and onMoreBtn. The two buttons have no activity field, so this binding
 * keeps them and unbind uses them to remove the listeners. After unbind the activity's view fields
 * are null, and a second unbind throws.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailActivity_ViewBinding implements Unbinder {
    private ClientDetailActivity target;
    /**
     * Held only so unbind can detach the click listener.
     */
    private View returnView;
    private View moreView;

    @UiThread
    public ClientDetailActivity_ViewBinding(ClientDetailActivity clientDetailActivity) {
        // Searches the whole window from the decor view, so this must run after setContentView.
        this(clientDetailActivity, clientDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public ClientDetailActivity_ViewBinding(final ClientDetailActivity clientDetailActivity, View view) {
        this.target = clientDetailActivity;
        clientDetailActivity.deviceName = Utils.findRequiredViewAsType(view, R.id.device_name, "field 'deviceName'", TextView.class);
        clientDetailActivity.deviceConnectType = Utils.findRequiredViewAsType(view, R.id.device_connect_type, "field 'deviceConnectType'", TextView.class);
        clientDetailActivity.deviceIcon = Utils.findRequiredViewAsType(view, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
        // Looked up without a class, so the field receives a plain View and no type check is made;
        // the same applies to controlBar, leftLine and rightLine.
        clientDetailActivity.mGameFlag = Utils.findRequiredView(view, R.id.game_flag, "field 'mGameFlag'");
        clientDetailActivity.deviceNetSpeed = Utils.findRequiredViewAsType(view, R.id.device_net_speed, "field 'deviceNetSpeed'", TextView.class);
        clientDetailActivity.deviceNetSpeedUnit = Utils.findRequiredViewAsType(view, R.id.device_net_speed_unit, "field 'deviceNetSpeedUnit'", TextView.class);
        clientDetailActivity.deviceNetFlow = Utils.findRequiredViewAsType(view, R.id.device_net_flow, "field 'deviceNetFlow'", TextView.class);
        clientDetailActivity.deviceNetFlowUnit = Utils.findRequiredViewAsType(view, R.id.device_net_flow_unit, "field 'deviceNetFlowUnit'", TextView.class);
        clientDetailActivity.controlBar = Utils.findRequiredView(view, R.id.bottom_bar, "field 'controlBar'");
        clientDetailActivity.controlBarText = Utils.findRequiredViewAsType(view, R.id.control_bar_text, "field 'controlBarText'", TextView.class);
        clientDetailActivity.leftLine = Utils.findRequiredView(view, R.id.tabs_bottom_line_left, "field 'leftLine'");
        clientDetailActivity.rightLine = Utils.findRequiredView(view, R.id.tabs_bottom_line_right, "field 'rightLine'");
        // The description names a method rather than a field because this view is used only to
        // carry the listener, and a missing id reports which handler lost its view.
        View returnButton = Utils.findRequiredView(view, R.id.return_btn, "method 'onBackBtn'");
        this.returnView = returnButton;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to
        // the main thread has run, so near-simultaneous taps reach onBackBtn once.
        returnButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientDetailActivity.onBackBtn();
            }
        });
        View moreButton = Utils.findRequiredView(view, R.id.more_btn, "method 'onMoreBtn'");
        this.moreView = moreButton;
        moreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientDetailActivity.onMoreBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran. Throwing here reports the double call directly
        // rather than failing later on the nulled returnView.
        ClientDetailActivity clientDetailActivity = this.target;
        if (clientDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clientDetailActivity.deviceName = null;
        clientDetailActivity.deviceConnectType = null;
        clientDetailActivity.deviceIcon = null;
        clientDetailActivity.mGameFlag = null;
        clientDetailActivity.deviceNetSpeed = null;
        clientDetailActivity.deviceNetSpeedUnit = null;
        clientDetailActivity.deviceNetFlow = null;
        clientDetailActivity.deviceNetFlowUnit = null;
        clientDetailActivity.controlBar = null;
        clientDetailActivity.controlBarText = null;
        clientDetailActivity.leftLine = null;
        clientDetailActivity.rightLine = null;
        // Removing the listener drops the view's reference to the anonymous listener, which in
        // turn holds the activity.
        this.returnView.setOnClickListener(null);
        this.returnView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
    }
}
