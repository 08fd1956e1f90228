/*
 * Fills one child-protection device row: it starts an asynchronous icon load, shows the device
 * name shortened through ellipsizeDeviceName with a limit of 20, and dims the icon when the
 * device's joined event text is the offline label. The icon load goes through the shared
 * ImageLoader, and its completion callback reads the holder's current item again. The icon is made
 * circular only if that item is still the same device, because the holder may have been rebound to
 * another device before the load ends.
 */
package com.xiaomi.router.client.detail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.list.AbsViewHolder;
import com.xiaomi.router.client.list.DataItem;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class ChildProtectionDeviceViewHolder extends AbsViewHolder {

    @BindView(R.id.client_icon)
    FakedCircularImageView mIcon;

    @BindView(R.id.client_name)
    TextView mName;

    private boolean[] bindFlags = new boolean[1];

    public ChildProtectionDeviceViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindItem(DataItem item, boolean isEditing) {
        super.bindItem(item, isEditing);

        // With no device, the method returns early and the views keep whatever an earlier bind
        // left in them.
        final ClientDevice device = (ClientDevice) item.getData();
        if (device == null) {
            return;
        }
        loadIcon(device);
        mName.setText(ClientDeviceUtils.ellipsizeDeviceName(device, 20));
        String eventText = buildEventText(device);
        // Only a match on the whole joined text dims the icon: a single event whose text is the
        // offline string gives alpha 0.3. Several events, even if one is offline, give alpha 1.0.
        boolean offline = context.getString(R.string.common_offline).equalsIgnoreCase(eventText);
        mIcon.setAlpha(offline ? 0.3f : 1.0f);
    }

    private void loadIcon(final ClientDevice device) {
        // The request uses display options built with the unknown-device drawable. The icon itself
        // comes from the device URL and goes into the image view's content.
        ImageLoader.getInstance().displayImage(device.getUrl(), mIcon.getContent(),
                getDisplayOptions(R.drawable.client_device_list_unknown), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The icon is drawn non-circular while loading; its shape is chosen only
                        // when loading completes.
                        mIcon.setCircular(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // item is read when the load finishes, not when it started, so this
                        // compares the holder's current device with the one the load was started
                        // for.
                        if (item != null) {
                            ClientDevice currentDevice = (ClientDevice) item.getData();
                            if (currentDevice != null && currentDevice.equals(device)) {
                                // The icon stays non-circular unless the device's SNS header is
                                // valid.
                                mIcon.setCircular(device.isSnsHeaderValid());
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}
                });
    }

    private String buildEventText(ClientDevice device) {
        // When isEmpty reports no events, the case is logged and an empty string is returned, so
        // the row is left undimmed.
        if (CollectionUtils.isEmpty(device.events)) {
            RouterLog.error("no events for {}", device);
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Event texts are joined with single spaces and no trailing separator: texts "A" and "B"
        // give "A B".
        for (int i = 0; i < device.events.size(); i++) {
            builder.append(device.events.get(i).text);
            if (i < device.events.size() - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }


}
