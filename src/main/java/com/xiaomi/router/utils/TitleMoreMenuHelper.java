/*
 * Provides the title bar "more" menu for a client device screen, built from an array of string
 * resource ids that double as action codes. A subclass supplies the context, title view and device
 * through the abstract getters. It can also intercept any item through onMenuItemClick. The
 * built-in actions open client info, rename the device through the router API, or start a firmware
 * upgrade. The upgrade runs either in a separate upgrade activity or in place: it starts the
 * upgrade, shows a full-screen popup and polls the device through a main-looper Handler until it
 * reports a firmware version, fails, times out or the user closes the popup.
 */
package com.xiaomi.router.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientInfoActivity;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.MiioMessageFactory;
import com.xiaomi.smarthome.miio.activity.MiioUpgradeActivity;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.MiioDevice;

import org.json.JSONObject;

public abstract class TitleMoreMenuHelper {
    /**
     * Message codes for the per-upgrade Handler built in startUpgradeFirmware; they only need to
     * be distinct within that Handler.
     */
    private static final int MSG_UP_FW_SEND_INFO_MSG = 1;
    private static final int MSG_UP_FW_STOP_POOL = 2;
    private static final int MSG_UP_FW_START_FAIL = 3;
    private static final int MSG_UP_FW_SUCCESS = 4;
    private static final int MSG_UP_FW_FAIL = 5;
    /**
     * Polling gives up once pollCount * UP_FW_POOL_INTERVAL reaches this: 180000 ms / 2000 ms = 90
     * info requests at most.
     */
    private static final int UP_FW_POOL_TIME_OUT = 1000 * 60 * 3;
    private static final int UP_FW_POOL_INTERVAL = 1000 * 2;
    /**
     * Default menu: client info and rename, used until setMenuItem replaces it.
     */
    private static final int[] OPTION_MENU_ITEMS = {R.string.client_item_menu_info,
            R.string.client_item_menu_modify_name};

    int[] mMenuItems = OPTION_MENU_ITEMS;

    /**
     * Shared between showUpgradeFirmwareWindow, which creates it, and closeUpgradeFirmwareWindow,
     * which dismisses it; it stays null until the first successful upgrade start.
     */
    PopupWindow upgradeFirmwareWindow;

    private View closeUpgradeFirmwareBtn;

    /**
     * The array is stored as given, and its ids are read again when an item is clicked. Passing
     * null or an empty array makes more() and moreCenter() return without showing anything.
     */
    public void setMenuItem(int[] items) {
        mMenuItems = items;
    }

    /**
     * Kept so more() can refuse to open a second list while one is still showing.
     */
    MLAlertDialog mMLAlertDialog;

    /**
     * Resolves each id to its label, so labels and mMenuItems share indices and the click's which
     * maps straight back to the id. For example, with the default array, which = 1 gives
     * client_item_menu_modify_name and opens the rename dialog.
     */
    public void more() {
        if (mMenuItems == null || mMenuItems.length == 0) {
            return;
        }
        if (mMLAlertDialog != null && mMLAlertDialog.isShowing()) {
            return;
        }
        String[] items = new String[mMenuItems.length];
        for (int i = 0; i < mMenuItems.length; i++) {
            items[i] = getContext().getString(mMenuItems[i]);
        }
        mMLAlertDialog = new MLAlertDialog.Builder(getContext()).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The subclass hook runs first; returning true consumes the click and
                        // skips the built-in actions below.
                        if (onMenuItemClick(mMenuItems[which])) {
                            return;
                        }
                        // Both upgrade item ids lead to the same upgrade activity; ids with no
                        // branch here do nothing.
                        if (mMenuItems[which] == R.string.quick_setting_item_firmware_update
                                || mMenuItems[which] == R.string.quick_setting_item_quick_upgrade) {
                            upgrade();
                        } else if (mMenuItems[which] == R.string.client_item_menu_info) {
                            Intent intent = new Intent(getContext(), ClientInfoActivity.class);
                            intent.putExtra("mac", getClientDevice().mac);
                            getContext().startActivity(intent);
                        } else if (mMenuItems[which] == R.string.client_item_menu_modify_name) {
                            showModifyBackNameView();
                        }
                    }
                }).show();
    }

    /**
     * Override to handle custom menu ids; the default false lets the built-in handling run.
     */
    public boolean onMenuItemClick(int menuItem) {
        return false; // don't handle by default
    }


    /**
     * Same item handling as more(), but shown centred with a title, not kept in mMLAlertDialog and
     * without the already-showing check. Its branches differ: it adds the in-place firmware
     * upgrade item but has none for the two upgrade-activity items.
     */
    public void moreCenter(String title) {
        if (mMenuItems == null || mMenuItems.length == 0) {
            return;
        }
        String[] items = new String[mMenuItems.length];
        for (int i = 0; i < mMenuItems.length; i++) {
            items[i] = getContext().getString(mMenuItems[i]);
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onMenuItemClick(mMenuItems[which])) {
                            return;
                        }
                        if (mMenuItems[which] == R.string.client_item_menu_info) {
                            Intent intent = new Intent(getContext(), ClientInfoActivity.class);
                            intent.putExtra("mac", getClientDevice().mac);
                            getContext().startActivity(intent);
                        } else if (mMenuItems[which] == R.string.client_item_menu_modify_name) {
                            showModifyBackNameView();
                        } else if (mMenuItems[which] == R.string.client_item_menu_up_fw) {
                            RouterApi.ClientDevice clientDevice = getClientDevice();
                            // The in-place upgrade needs a Miio device and an Activity for the
                            // popup window; if either check fails the click does nothing.
                            if (clientDevice instanceof MiioDevice) {
                                Context context = getContext();
                                if (context instanceof Activity) {
                                    startUpgradeFirmware((Activity) context, (MiioDevice) clientDevice);
                                }
                            }
                        }
                    }
                });
        builder.setTitle(title);
        builder.showCentered();
    }

    final void showModifyBackNameView() {
        // The inflated layout is cast to ClientRemarkInputView, so wifi_rename_layout must have
        // that view as its root.
        ClientRemarkInputView view = (ClientRemarkInputView) LayoutInflater.from(getContext()).inflate(R.layout.wifi_rename_layout, null);

        MLAlertDialog dialog = new MLAlertDialog.Builder(getContext())
                .setTitle(R.string.client_menu_item_modify_name)
                .setView(view)
                .setAutoDismiss(false)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.onConfirm(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAutoDismiss(true);
                    }
                })
                .show();
        // Setup runs after show() and receives the shown dialog and the current name, so the view
        // can prefill the name and close the dialog on confirm.
        view.setup(new ClientRemarkInputView.RenameInterface() {
            @Override
            public void onRename(final String newName) {
                // The non-cancelable progress dialog blocks input until the router call returns,
                // and both callbacks dismiss it.
                final XQProgressDialog dialog = new XQProgressDialog(getContext());
                dialog.setMessageText(getContext().getString(R.string.devicemanager_modifying));
                dialog.setCancelable(false);
                dialog.show();
                XMRouterApplication.routerApi.setDeviceNickname(getClientDevice().mac, newName, new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        dialog.dismiss();
                        // Updates the cached device name and the optional title only after the
                        // router accepts the nickname, then notifies the subclass.
                        getClientDevice().name = newName;
                        if (getTitleTextView() != null) {
                            getTitleTextView().setText(newName);
                        }
                        onNameChangeSuccess();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dialog.dismiss();
                        Toast.makeText(getContext(), R.string.client_modify_name_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, dialog, getClientDevice().name);
    }

    public abstract Context getContext();

    public abstract TextView getTitleTextView();

    public abstract RouterApi.ClientDevice getClientDevice();

    public void onNameChangeSuccess() {
        // empty impl. so subclass do not need to override it
    }

    /**
     * A fresh Handler per call keeps pollCount and stopped private to this upgrade run. Because it
     * uses the main looper, the Toasts and popup dismissals run on the UI thread whichever thread
     * the Miio callbacks use. Flow: start request, then on success the popup and a first poll
     * after 2 s; on failure START_FAIL.
     */
    public void startUpgradeFirmware(final Activity activity, final MiioDevice device) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            // 超时设置
            int pollCount = 0;
            boolean stopped = false;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UP_FW_SEND_INFO_MSG:
                        // Set by STOP_POOL when the user closes the popup; a queued or delayed
                        // poll that arrives afterwards sends no new request.
                        if (stopped) {
                            return;
                        }
                        // Checked before incrementing, so polls 1 to 90 are sent and the 91st
                        // tick, at pollCount 90 (90 * 2000 = 180000), times out.
                        if (pollCount * UP_FW_POOL_INTERVAL >= UP_FW_POOL_TIME_OUT) {
                            Toast.makeText(getContext(), R.string.up_fw_not_ready, Toast.LENGTH_SHORT).show();
                            closeUpgradeFirmwareWindow();
                            removeMessages(MSG_UP_FW_SEND_INFO_MSG);
                            return;
                        }
                        pollCount++;
                        final String jsonStr = MiioMessageFactory.createInfoRequest();
                        SHManager.getInstance().getMiioManager().sendRequest(device.did, device.token, jsonStr,
                                new MiioAsyncResponseHandler<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject object) {
                                        // A reply counts as finished only when it has a version
                                        // object with a non-empty FW string. Any other reply ends
                                        // the run as a failure at once, without retrying.
                                        JSONObject versionJSON = object.optJSONObject("version");
                                        if (versionJSON != null) {
                                            if (!TextUtils.isEmpty(versionJSON.optString("FW"))) {
                                                // success!
                                                sendEmptyMessage(MSG_UP_FW_SUCCESS);
                                                return;
                                            }
                                        }
                                        // fail
                                        sendEmptyMessage(MSG_UP_FW_FAIL);
                                    }

                                    @Override
                                    public void onFailure(MiioError error) {
                                        // Only a request error retries, after UP_FW_POOL_INTERVAL;
                                        // this chain of delayed messages is the polling loop.
                                        sendEmptyMessageDelayed(MSG_UP_FW_SEND_INFO_MSG, UP_FW_POOL_INTERVAL);
                                    }
                                });
                        break;
                    case MSG_UP_FW_SUCCESS:
                        Toast.makeText(getContext(), R.string.upgrade_success, Toast.LENGTH_SHORT).show();
                        // Refreshes the device list so that screens show the new firmware state.
                        DeviceManager.getInstance().refresh();
                        closeUpgradeFirmwareWindow();
                        break;
                    case MSG_UP_FW_FAIL:
                        Toast.makeText(getContext(), R.string.up_fw_not_ready, Toast.LENGTH_SHORT).show();
                        closeUpgradeFirmwareWindow();
                        break;
                    case MSG_UP_FW_START_FAIL:
                        Toast.makeText(getContext(), R.string.up_fw_fail, Toast.LENGTH_SHORT).show();
                        closeUpgradeFirmwareWindow();
                        break;
                    case MSG_UP_FW_STOP_POOL:
                        stopped = true;
                        closeUpgradeFirmwareWindow();
                        // Removes any poll still queued so the loop stops even when a delayed
                        // message is pending.
                        removeMessages(MSG_UP_FW_SEND_INFO_MSG);
                        break;
                    default:
                        break;
                }

            }
        };
        Toast.makeText(getContext(), R.string.up_fw_upgrade_start, Toast.LENGTH_SHORT).show();
        SHManager.getInstance().getMiioManager().startFirmwareUpgrade(device.did, device.token,
                new MiioAsyncResponseHandler<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        showUpgradeFirmwareWindow(activity, handler);
                        // First poll after 2 s, the same delay UP_FW_POOL_INTERVAL uses for
                        // retries.
                        handler.sendEmptyMessageDelayed(MSG_UP_FW_SEND_INFO_MSG, 2 * 1000);
                    }

                    @Override
                    public void onFailure(MiioError error) {
                        // Posts to the Handler rather than showing the Toast directly, so the
                        // failure is reported on the main thread.
                        handler.sendEmptyMessage(MSG_UP_FW_START_FAIL);
                    }
                });
    }

    final void showUpgradeFirmwareWindow(Activity activity, final Handler handler) {
        // 固件升级提示窗口
        View contentView = activity.getWindow().getDecorView();
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.yt_upgrade_window, null);
        closeUpgradeFirmwareBtn = (TextView) layout.findViewById(R.id.close_up_fm_window_btn);
        closeUpgradeFirmwareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the Handler so the popup is dismissed and the poll loop
                // stopped together in one place.
                handler.sendEmptyMessage(MSG_UP_FW_STOP_POOL);
            }
        });
        // The popup fills the screen and is focusable (last argument true).
        upgradeFirmwareWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        //设置PopupWindow的背景
        upgradeFirmwareWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 设置PopupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        contentView.post(new Runnable() {
            public void run() {
                upgradeFirmwareWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        });
    }

    final void closeUpgradeFirmwareWindow() {
        // Failure paths such as START_FAIL can call this before any popup exists, hence the null
        // check.
        if (upgradeFirmwareWindow != null) {
            upgradeFirmwareWindow.dismiss();
        }
    }

    /**
     * Hands the upgrade to MiioUpgradeActivity with the device's id, name, mToken and ip; devices
     * that are not Miio are ignored.
     */
    final void upgrade() {
        RouterApi.ClientDevice clientDevice = getClientDevice();
        if (clientDevice instanceof MiioDevice) {
            Intent intent = new Intent(getContext(), MiioUpgradeActivity.class);
            MiioDevice device = (MiioDevice) clientDevice;
            intent.putExtra(MiioUpgradeActivity.EXTRA_DID, device.did);
            intent.putExtra(MiioUpgradeActivity.EXTRA_TYPE, 0);
            intent.putExtra(MiioUpgradeActivity.EXTRA_NAME, device.name);
            intent.putExtra(MiioUpgradeActivity.EXTRA_TOKEN, device.mToken);
            intent.putExtra(MiioUpgradeActivity.EXTRA_IP, device.ip);
            getContext().startActivity(intent);
        }
    }

}
