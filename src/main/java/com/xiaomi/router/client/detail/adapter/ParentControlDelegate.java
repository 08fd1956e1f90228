/*
 * Backs a device list in which tapping a device turns on child protection for it and then closes
 * the screen. A tap shows a progress dialog the user cannot cancel. It then runs a chain:
 * DeviceApi.setChildrenProtection, then ChildOnlineProtectionHelper.setOnlineProtection, then
 * openDefaultControlTime, and finally updateParentControlMode here, each step starting only when
 * the one before it succeeds. The activity and the dialog are state shared with the callback
 * classes through package-private members. An error in any of the first three steps dismisses the
 * dialog and shows a toast, and the screen stays open.
 */
package com.xiaomi.router.client.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.list.BaseDeviceViewSource;
import com.xiaomi.router.client.list.ClientDeviceItem;
import com.xiaomi.router.client.list.CommonDeviceViewHolder;
import com.xiaomi.router.client.list.ItemOperationListener;
import com.xiaomi.router.client.list.ListDataItem;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;

public class ParentControlDelegate extends BaseDeviceViewSource {
    /**
     * Package-private so the callbacks can check that the screen is still alive before touching
     * the UI.
     */
    Activity activity;
    /**
     * Made the first time it is shown, then reused for later taps.
     */
    private ProgressDialog progressDialog;

    public ParentControlDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Context context, ListDataItem dataItem, ItemOperationListener listener) {
        if (!(dataItem instanceof ClientDeviceItem)) {
            return;
        }

        // The dialog cannot be cancelled, so it stays up until finishWithSuccess or an error
        // callback dismisses it.
        showProgress(R.string.common_operating);
        ClientDevice mClientDevice = (ClientDevice) dataItem.getData();
        DeviceApi.setChildrenProtection(mClientDevice.mac, true, new SetChildProtectionCallback(this, mClientDevice));
    }

    @Override
    public void onItemLongClick(final Context context, final ListDataItem dataItem, final ItemOperationListener listener) {

    }

    private void finishWithSuccess() {
        dismissProgress();
        ViewUtils.showToastRes(R.string.setting_wifi_save_success);
        // Finishing the activity ends the flow; any callback that arrives later sees isFinishing
        // and skips its UI work.
        activity.finish();
    }

    final void dismissProgress() {
        // Does nothing if the activity is gone or finishing, or if no dialog was ever created.
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(int progressRes) {
        showProgressDialog(progressRes, false, null);
    }

    private void showProgressDialog(int progressRes, boolean isAbleCancel, DialogInterface.OnCancelListener l) {
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setMessage(activity.getString(progressRes));
            progressDialog.setCancelable(isAbleCancel);
            // A cancel listener is only attached when cancelling is allowed; showProgress passes
            // false and null, so none is set.
            if (isAbleCancel && l != null) {
                progressDialog.setOnCancelListener(l);
            }
            progressDialog.show();
        }
    }

    final void updateParentControlMode(String mac, final String mode) {
        ParentControlManager.getInstance().setUrlFilterMode(mac, mode, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                // The screen closes only for mode "time", compared ignoring case; the only caller
                // shown, OpenControlTimeCallback, passes "time".
                if ("time".equalsIgnoreCase(mode)) {
                    finishWithSuccess();
                }
            }

            @Override
            public void onError(RouterError error) {
                // An error here also closes the screen with the save-success toast; the error
                // itself is only logged.
                finishWithSuccess();
                MyLog.warn("child-open-from list-updateParentControlMode error,{}", error.toString());
            }
        });
    }

    @Override
    public boolean checkWhetherItemLongClickable(ListDataItem dataItem) {
        // Items of any other type throw instead of returning false.
        if (!(dataItem instanceof ClientDeviceItem)) {
            throw new IllegalArgumentException("Unexpected item " + dataItem);
        }

        ClientDevice device = (ClientDevice) dataItem.getData();
        // True only for a non-null device that is offline and is not both a MIoT device and a
        // light device; a null device gives false.
        return device != null
                && !device.isOnline()
                && !(ClientHelpers.isMiotDevice(device) && ClientHelpers.isLightDevice(device));
    }

    @Override
    public CommonDeviceViewHolder create(View view, ClientListAdapter adapter) {
        return new CommonDeviceViewHolder(adapter.getContext(), view, adapter.getThumbProxy());
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_device_item;
    }

    public void addDataItem(ClientDevice device) {
        super.addDataItem(new ClientDeviceItem(device));
    }
}
