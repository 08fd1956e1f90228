/*
 * Lists client devices that can be chosen for child protection. Tapping one runs a chain of router
 * calls behind a progress dialog: enable children protection for the MAC, enable parent control,
 * load the control timer, then set the mode to "time". Each step starts only inside the success
 * callback of the step before it. The final mode update dismisses the dialog, shows a success
 * toast and finishes the hosting activity whether it succeeds or fails. A failure in an earlier
 * step dismisses the dialog and shows a failure toast instead, leaving the activity open.
 */
package com.xiaomi.router.client.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.detail.DeviceParentControlHelper;
import com.xiaomi.router.client.list.AbsViewHolder;
import com.xiaomi.router.client.list.ClientDeviceItem;
import com.xiaomi.router.client.list.CommonDeviceViewHolder;
import com.xiaomi.router.client.list.DataItem;
import com.xiaomi.router.client.list.ItemActionListener;
import com.xiaomi.router.client.list.ViewSourceCreator;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;

public class ChildProtectionSelectCreator extends ViewSourceCreator {

    /**
     * Created on first use and then reused for every later progress message.
     */
    private CombinedProgressDialog progressDialog;
    private Activity activity;

    public CommonDeviceViewHolder newViewHolder(View itemView, ClientListAdapter adapter) {
        return new CommonDeviceViewHolder(adapter.getContext(), itemView, adapter.getThumbProxy());
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_device_item;
    }

    @Override
    public AbsViewHolder create(View itemView, ClientListAdapter adapter) {
        return newViewHolder(itemView, adapter);
    }

    public ChildProtectionSelectCreator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkWhetherItemLongClickable(DataItem item) {
        // Unlike onItemClick, which quietly ignores other item types, this throws for anything but
        // a ClientDeviceItem.
        if (!(item instanceof ClientDeviceItem)) {
            throw new IllegalArgumentException("Unexpected item " + item);
        }

        final ClientDevice device = (ClientDevice) item.getData();
        // Only offline devices that are not Miot lights qualify: an offline Miot light gives
        // false, an offline non-Miot device gives true, and any online device gives false.
        return device != null && !device.isOnline() && (!ClientDeviceUtils.isMiotDevice(device)
                || !ClientDeviceUtils.isLight(device));
    }

    @Override
    public void onItemClick(Context context, final DataItem item, ItemActionListener actionListener) {
        if (!(item instanceof ClientDeviceItem)) {
            return;
        }
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it.
        showProgress(R.string.common_operating);
        final ClientDevice device = (ClientDevice) item.getData();
        // Step one enables children protection for this device's MAC; every later step runs only
        // from this success callback.
        DeviceApi.setChildrenProtection(device.mac, true, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // If the activity is gone or finishing, the chain stops here without any further
                // calls.
                if (activity == null || activity.isFinishing()) return;
                RouterLog.info3("ChildProtectionSelectViewSourceCreator setChildrenProtection succeed");
                // Step two enables parent control for the same MAC.
                DeviceParentControlHelper.setControlEnabled(device.mac, true, new DeviceParentControlHelper.ControlCallback() {
                    @Override
                    public void onStart() {
                        RouterLog.info3("ChildProtectionSelectViewSourceCreator setSpecialCareStatus succeed");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        RouterLog.info3("ChildProtectionSelectViewSourceCreator setSpecialCareStatus succeed");
                        // Step three loads the parent-control timer; only its success leads on to
                        // the mode update.
                        DeviceParentControlHelper.loadParentControlTimer(device.mac, new DeviceParentControlHelper.ControlCallback() {
                            @Override
                            public void onStart() {
                                RouterLog.info3("ChildProtectionSelectViewSourceCreator openDefaultControlTime succeed");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                RouterLog.info3("ChildProtectionSelectViewSourceCreator openDefaultControlTime succeed");
                                if (activity == null || activity.isFinishing())
                                    return;
                                // Passing "time" makes the mode callback's success path finish the
                                // flow.
                                updateParentControlMode(device.mac, "time");
                            }

                            // A timer failure ends the chain with the generic failure toast and
                            // leaves the activity open.
                            @Override
                            public void onError(RouterError error) {
                                RouterLog.error3("ChildProtectionSelectViewSourceCreator setSpecialCareStatus error,{}", error.toString());
                                dismissProgress();
                                ToastUtil.showToastRes(R.string.common_failed);
                            }
                        });
                    }

                    @Override
                    public void onError(RouterError error) {
                        RouterLog.error3("ChildProtectionSelectViewSourceCreator setChildrenProtection error,{}", error.toString());
                        dismissProgress();
                        ToastUtil.showToastRes(R.string.common_failed);
                    }
                });

            }

            @Override
            public void onError(RouterError error) {
                // The dialog is dismissed before the activity check; dismissProgress applies the
                // same check itself. This branch uses the save-failure string, while the nested
                // steps use common_failed.
                dismissProgress();
                if (activity == null || activity.isFinishing())
                    return;
                RouterLog.error3("ChildProtectionSelectViewSourceCreator setChildrenProtection error,{}", error.toString());
                ToastUtil.showToastRes(R.string.setting_wifi_save_fail);
            }

        });

    }

    @Override
    public void onItemLongClick(Context context, final DataItem item, ItemActionListener actionListener) {

    }

    /**
     * For mode "time", the flow finishes once the update succeeds. An error
     * here also takes the success path, since all earlier steps have already succeeded.
     */
    private void updateParentControlMode(String mac, final String mode) {
        ParentControlManager.getInstance().setMode(mac, mode, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                // Only "time" finishes here; for any other mode a successful update leaves the
                // dialog showing.
                if ("time".equalsIgnoreCase(mode)) {
                    finishWithSuccess();
                }
            }

            @Override
            public void onError(RouterError error) {
                finishWithSuccess();
                RouterLog.error8("child-open-from list-updateParentControlMode error,{}", error.toString());
            }
        });
    }

    /**
     * Closes every completed chain: dismiss the dialog, show the save-success toast, then finish
     * the hosting activity.
     */
    private void finishWithSuccess() {
        dismissProgress();
        ToastUtil.showToastRes(R.string.setting_wifi_save_success);
        activity.finish();
    }

    private void showProgress(int messageResId) {
        showCancelableProgress(messageResId, false, null);
    }

    /**
     * Nothing is shown once the activity is null or finishing.
     */
    private void showCancelableProgress(int messageResId, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (activity == null || activity.isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(activity);
            progressDialog.setIndeterminate(true);
        }
        // The message and cancelable flag are set again on every call, so a reused dialog shows
        // the latest values.
        progressDialog.setMessage(activity.getString(messageResId));
        progressDialog.setCancelable(cancelable);
        // The cancel listener is attached only when the dialog is cancelable and a listener is
        // given.
        if (cancelable && listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing once the activity is null or finishing, and also when no dialog was ever
        // created.
        if (activity == null || activity.isFinishing())
            return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void addDevice(ClientDevice device) {
        // Devices are wrapped in ClientDeviceItem, the only type that onItemClick acts on and
        // checkWhetherItemLongClickable accepts.
        addDataItem(new ClientDeviceItem(device));
    }
}
