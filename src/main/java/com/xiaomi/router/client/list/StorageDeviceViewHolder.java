/*
 * Shows a storage device row whose text, button and time depend on the device's merged status.
 * bindItem maps each status value from 0 to 6 to an event string and decides whether the button
 * shows. onButton reads the status again when clicked: at 2 it starts a scan request, and at 4 or
 * 5 it asks for confirmation and then unmounts. Both paths change the device's status and
 * timestamp in place and call listener.onItemSelected, so the row is redrawn through bindItem. A
 * successful unmount also posts a volume-removed event on EventBus.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.MLTextView;
import com.xiaomi.router.file.FileVolumeHelper;

import org.greenrobot.eventbus.EventBus;

public class StorageDeviceViewHolder extends AbsViewHolder {

    @BindView(R.id.storage_icon)
    ImageView mIcon;

    @BindView(R.id.storage_name)
    MLTextView mName;

    @BindView(R.id.storage_type)
    ImageView mType;

    @BindView(R.id.storage_event)
    MLTextView mEvent;

    @BindView(R.id.storage_time)
    MLTextView mTime;

    @BindView(R.id.storage_button)
    TextView mButton;

    /**
     * A one-slot out-flag set by TimeFormatter.formatElapsed and read right after to pick the time
     * color.
     */
    private boolean[] timeFlags = new boolean[1];

    public StorageDeviceViewHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    public void bindItem(DataItem item, boolean alibaba) {
        super.bindItem(item, alibaba);

        final StorageDevice storageDevice = (StorageDevice) this.item.getData();
        if (storageDevice == null) {
            return;
        }

        // The status is read once, so the switch and the time check below work from the same
        // value.
        int status = storageDevice.getMergedStatus();
        ImageLoader.getInstance().displayImage(storageDevice.getListIconUrl(), mIcon,
                getDisplayOptions(R.drawable.client_device_list_camera));
        mName.setText(getDeviceName(storageDevice));
        // The type icon shows only for USB devices that are not at status 6.
        mType.setVisibility(storageDevice.usb && status != 6 ? View.VISIBLE : View.GONE);

        // The time is hidden first and shown again only for statuses 0 and 6. This keeps a
        // recycled row from showing a stale time.
        mTime.setVisibility(View.GONE);
        switch (status) {
            case 0:
                mEvent.setText(context.getString(R.string.client_storage_device_event_mount));
                mButton.setVisibility(View.GONE);
                break;
            case 1:
                mEvent.setText(context.getString(R.string.client_storage_device_event_scanning));
                mButton.setVisibility(View.GONE);
                break;
            case 2:
                String eventText;
                // With no photos the video plural is used, even when the video count is also 0.
                // For example, 3 photos and 0 videos gives the image plural, and 0 and 0 gives the
                // video plural with 0.
                if (storageDevice.photoNum > 0 && storageDevice.videoNum > 0) {
                    eventText = context.getString(R.string.client_storage_device_event_scan_finished_all,
                            storageDevice.photoNum, storageDevice.videoNum);
                } else if (storageDevice.photoNum > 0) {
                    eventText = context.getResources().getQuantityString(R.plurals.client_storage_device_event_scan_finished_image,
                            storageDevice.photoNum, storageDevice.photoNum);
                } else {
                    eventText = context.getResources().getQuantityString(R.plurals.client_storage_device_event_scan_finished_video,
                            storageDevice.videoNum, storageDevice.videoNum);
                }
                mEvent.setText(eventText);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.client_storage_device_import);
                break;
            case 3:
                mEvent.setText(context.getString(R.string.client_storage_device_event_importing));
                mButton.setVisibility(View.GONE);
                break;
            case 4:
                mEvent.setText(context.getString(R.string.client_storage_device_event_import_finished));
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.client_storage_device_unmount);
                break;
            case 5:
                mEvent.setText(context.getString(R.string.client_storage_device_event_import_cancelled));
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.client_storage_device_unmount);
                break;
            case 6:
                mEvent.setText(context.getString(R.string.client_storage_device_event_unmount));
                mButton.setVisibility(View.GONE);
                break;
            default:
                // An unknown status clears the text and hides the button, so no action is
                // available.
                mEvent.setText(null);
                mButton.setVisibility(View.GONE);
                break;
        }

        if (status == 0 || status == 6) {
            mTime.setVisibility(View.VISIBLE);
            // timestamp is passed as milliseconds with no conversion, which matches the
            // currentTimeMillis values that onButton and unmountDevice store.
            mTime.setText(TimeFormatter.formatElapsed(System.currentTimeMillis(), storageDevice.timestamp, timeFlags));
            mTime.setTextColor(context.getResources().getColor(
                    timeFlags[0] ? R.color.common_textcolor_7 : R.color.common_textcolor_2));
        }
    }

    /**
     * Falls back to the default title when the name is null or empty, and is used for both the row
     * and the unmount dialog.
     */
    private String getDeviceName(StorageDevice storageDevice) {
        String name = storageDevice.getName();
        return TextUtils.isEmpty(name) ? context.getString(R.string.client_storage_device_default_title) : name;
    }

    @OnClick(R.id.storage_button)
    public void onButton() {
        final StorageDevice storageDevice = (StorageDevice) item.getData();
        if (storageDevice == null) {
            return;
        }

        int status = storageDevice.getMergedStatus();
        if (status == 2) {
            // The row moves to status 3 once the scan request succeeds. A failure is reported and
            // the row keeps its import button.
            FileApi.scanFolder(storageDevice.path, new TypedCallback<BaseResponse>() {
                @Override
                public void onFailure(RouterError routerError) {
                    if (listener != null) {
                        listener.onError(routerError);
                    }
                    Toast.makeText(context, R.string.client_camera_start_import_failed,
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    // The photo and video counts are reset and the timestamp is refreshed before
                    // the listener is told, so the redraw shows the status 3 importing text.
                    storageDevice.status = 3;
                    storageDevice.timestamp = System.currentTimeMillis();
                    storageDevice.photoNum = 0;
                    storageDevice.videoNum = 0;
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
        } else if (status == 4 || status == 5) {
            // Unmounting needs confirmation, and cancelling leaves the device as it was.
            MLAlertDialog alertDialog = new MLAlertDialog.MLAlertBuilder(context)
                    .setTitle(R.string.common_hint)
                    .setMessage(context.getString(R.string.client_camera_unmount_message, getDeviceName(storageDevice)))
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unmountDevice(storageDevice);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Shows the unmount progress and asks FileVolumeHelper to unmount the device's path. Both the
     * success and failure callbacks go through handleResult, so the list update and the toast are
     * the same either way.
     */
    private void unmountDevice(final StorageDevice storageDevice) {
        if (listener != null) {
            listener.showProgress(context.getString(R.string.client_camera_unmount_waiting));
        }

        FileVolumeHelper.unmountVolume(storageDevice.path, new TypedCallback<FileResponseData.UnmountResponse>() {
            @Override
            public void onSuccess(FileResponseData.UnmountResponse volume) {
                // An errorCode of 0 means success at once. Otherwise the check below looks for the
                // device's path among the reported unmounted paths.
                boolean success = volume.errorCode == 0;
                // An error still counts as success when the device's path was among the unmounted paths
                if (!success && volume.umountPaths != null) {
                    if (volume.umountPaths.length > 0) {
                        for (String path : volume.umountPaths) {
                            // Both sides are normalized with DisplayUtil before comparing, so two
                            // spellings of the same path that normalize alike still match.
                            if (DisplayUtil.normalizePath(storageDevice.path).equals(DisplayUtil.normalizePath(path))) {
                                success = true;
                                break;
                            }
                        }
                    }
                }
                // When no path matches, the reply is treated as an INVALID_RESPONSE error and goes
                // down the failure branch.
                handleResult(success ? null : RouterError.INVALID_RESPONSE);
            }

            @Override
            public void onFailure(RouterError error) {
                handleResult(error);
            }

            // A null error means success, and anything else is passed to the listener and shown
            // with a failure toast.
            private void handleResult(RouterError error) {
                if (error == null) {
                    // Status 6 makes the next bind show the unmount text with its time, hide the
                    // button and hide the type icon.
                    storageDevice.status = 6;
                    storageDevice.timestamp = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                    // Other parts of the app can learn through EventBus that a volume was removed.
                    EventBus.getDefault().post(VolumeEvent.createVolumeRemoved(""));
                    Toast.makeText(context, R.string.file_volume_unmount_success,
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onError(error);
                    }
                    Toast.makeText(context, R.string.file_volume_unmount_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
