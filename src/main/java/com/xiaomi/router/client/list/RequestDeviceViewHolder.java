/*
 * Shows one pending access request and lets the user allow or refuse it. bindItem draws the icon,
 * name, event text and elapsed time. Both buttons log an analytics event and then call
 * sendDecision: allow calls it directly, while refuse asks for confirmation first. sendDecision
 * sends the choice through RouterApi.setClientAccess and reports the result to the listener and
 * with a toast. On success the item is reported as deleted.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.RequestDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RequestDeviceViewHolder extends AbsViewHolder {

    @BindView(R.id.request_icon)
    ImageView mIcon;

    @BindView(R.id.request_name)
    TextView mName;

    @BindView(R.id.request_event)
    TextView mEvent;

    @BindView(R.id.request_time)
    TextView mTime;

    /**
     * A one-slot out-flag filled by TimeFormatter.formatElapsed and read right after to choose the
     * time color.
     */
    private boolean[] timeFlags = new boolean[1];

    public RequestDeviceViewHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    public void bindItem(DataItem item, boolean alibaba) {
        super.bindItem(item, alibaba);

        // The data is read from this.item, not from the item parameter, and a missing request
        // leaves the row's views as they were.
        final RequestDevice requestDevice = (RequestDevice) this.item.getData();
        if (requestDevice == null) {
            return;
        }

        // Until the icon URL loads, or if it fails, the display options use the unknown-device
        // drawable.
        ImageLoader.getInstance().displayImage(requestDevice.getListIconUrl(), mIcon,
                getDisplayOptions(R.drawable.client_device_list_unknown));
        mName.setText(ClientDeviceUtils.getRequestDeviceName(requestDevice));
        mEvent.setText(requestDevice.text);
        // requestTime is in seconds and is converted to milliseconds before the elapsed time to
        // now is computed.
        mTime.setText(TimeFormatter.formatElapsed(System.currentTimeMillis(),
                TimeUnit.SECONDS.toMillis(requestDevice.requestTime),
                timeFlags));
        mTime.setTextColor(context.getResources().getColor(
                timeFlags[0] ? R.color.common_textcolor_7 : R.color.common_textcolor_2));
    }

    /**
     * Refusing needs confirmation. The analytics event is sent before the dialog, so it is
     * recorded even when the user cancels.
     */
    @OnClick(R.id.request_refuse)
    void onRefuse() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "refuse");
        AnalyticsUtils.trackEventWithMap(context, "guestWiFi_application_action", params);

        new MLAlertDialog.MLAlertBuilder(context)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.client_request_device_refuse_tip)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDecision(false);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Allowing has no confirmation step and sends the decision at once.
     */
    @OnClick(R.id.request_allow)
    void onAllow() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "allow");
        AnalyticsUtils.trackEventWithMap(context, "guestWiFi_application_action", params);

        sendDecision(true);
    }

    private void sendDecision(final boolean allow) {
        // The item and its request are held in finals so that the callback acts on the row that
        // was clicked, even if the holder is rebound to another item before the reply comes back.
        final DataItem requestItem = item;
        final RequestDevice request = (RequestDevice) requestItem.getData();
        if (request == null) {
            return;
        }

        // listener may be null, and each use is guarded. The progress shown here is not hidden in
        // this class, so it is left to the listener's onDeleted and onError.
        if (listener != null) {
            listener.showProgress(context.getString(R.string.common_waiting));
        }
        // The MAC address identifies the device, and the current router's private id is read from
        // RouterBridge at call time.
        RouterApi.setClientAccess(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                request.mac, allow, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (listener != null) {
                            listener.onDeleted(requestItem);
                        }
                        // The success toast names the device with the same name helper used in
                        // bindItem.
                        int text = allow ? R.string.client_request_device_allow_success :
                                R.string.client_request_device_refuse_success;
                        Toast.makeText(context,
                                context.getString(text, ClientDeviceUtils.getRequestDeviceName(request)),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        if (listener != null) {
                            listener.onError(routerError);
                        }
                        // On failure the item is not removed, so the row stays and can be tried
                        // again.
                        Toast.makeText(context, R.string.common_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
