/*
 * Displays one IR device, looked up by the MAC in the lutuo_mac extra, and shows when someone was
 * last seen by it. The screen finishes at once if the extra is missing or if the device is absent
 * or of another type. It registers itself as the device's UI listener, fetches states once and
 * keeps the device refreshing only between onResume and onPause. Each onStateChanged rewrites the
 * status text from the device's last-seen time. Renaming starts from the more-options menu:
 * onRename shows a progress dialog and asks the device to rename, and the device's success or
 * failure callback closes that dialog.
 */
package com.xiaomi.smarthome.miio.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceStateManager;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.LutuoIRDevice;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LutuoIRActivity extends BaseActivity implements ClientRemarkInputView.RenameInterface, LutuoIRDevice.UIListener {
    /**
     * Assigned only after the MAC and type checks pass, so it is null when onCreate finished
     * early; onDestroy checks for that.
     */
    LutuoIRDevice device;
    TextView statusText;
    XQProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_lutuo_ir);

        String mac = getIntent().getStringExtra("lutuo_mac");
        if (mac == null) {
            MyLog.d(" mac == null and return!");
            finish();
            return;
        }

        DeviceBase deviceBase = ClientDeviceStateManager.getInstance().getDeviceByMac(mac);
        if (deviceBase == null || !(deviceBase instanceof LutuoIRDevice)) {
            finish();
            return;
        }

        device = (LutuoIRDevice) deviceBase;

        // Registered before the first fetch and cleared again in onDestroy.
        device.setUIListener(this);
        device.fetchDeviceStates();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.more_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are rebuilt from optionTextIds on each click, so a menu position equals
                // its index in that array. Only position 0, rename, is handled.
                String[] optionTexts = new String[optionTextIds.length];
                for (int i = 0; i < optionTextIds.length; i++) {
                    optionTexts[i] = getString(optionTextIds[i]);
                }
                new MLAlertDialog.Builder(LutuoIRActivity.this).setItems(optionTexts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                showRenameDialog();
                                break;
                            }
                        }
                    }
                }).show();
            }
        });

        // With no name, the title keeps the text from the layout.
        if (device.name != null) {
            ((TextView) findViewById(R.id.title_back_text)).setText(device.name);
        }

        // The status text lives in the view with id power_icon.
        statusText = (TextView) findViewById(R.id.power_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        device.startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        device.stopRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) {
            device.setUIListener(null);
        }
    }

    /**
     * The month and day are compared with today and the two days before it. With today the 15th,
     * "15" gives 今天, "14" gives 昨天 and "13" gives 前天. Any other date falls through, so month
     * "03" and day "05" give "3月5日". Across a month end, today 1 and the previous month's last
     * day give 昨天.
     */
    public static String formatRelativeDate(String month, String day) {
        // Starts from today and steps the calendar back one day per pass, checking at most three
        // days. Month and day are parsed as numbers, so 03 and 3 match alike, and the year is not
        // compared. Non-numeric input throws NumberFormatException to the caller.
        int otherDay;
        Calendar cal = Calendar.getInstance();
        otherDay = -1;
        for (int i = 0; i <= 2; i++) {
            if (cal.get(Calendar.MONTH) + 1 == Integer.parseInt(month)
                    && cal.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day)) {
                otherDay = i;
                break;
            }
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        switch (otherDay) {
            case 0:
                return "今天";

            case 1:
                return "昨天";
            case 2:
                return "前天";
        }

        return (Integer.parseInt(month) + "月")
                + (Integer.parseInt(day) + "日");
    }

    /**
     * Takes seconds since the epoch and formats them in the default time zone. It then slices the
     * fixed-width text: characters 11 to 19 give the time, 5 to 7 the month and 8 to 10 the day.
     * Text whose time part is 08:30:00 and whose day was yesterday yields the yesterday label
     * followed directly by 08:30:00. If an exception is thrown, the result is null unless the time
     * slice was already taken.
     */
    public static String formatTimestamp(int timestamp) {
        String strTs = null;

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long minutes = (new Date().getTime() / 1000L - timestamp) / 60L;
            Timestamp dbts = new Timestamp(System.currentTimeMillis());
            String dbtime2 = dateformat.format(new Timestamp(toMillis(timestamp)));
            strTs = dbtime2.substring(11, 19);
            strTs = formatRelativeDate(dbtime2.substring(5, 7), dbtime2.substring(8, 10)) + strTs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTs;
    }

    public static long toMillis(int timestamp) {
        // Multiplies by a long so the product cannot overflow int. For example, 2,000,000,000
        // seconds gives 2,000,000,000,000 ms, far beyond int's limit of about 2.1 billion.
        return timestamp * 1000L;
    }

    @Override
    public void onStateChanged() {
        // Treats lastSeenTime as seconds and appends a fixed suffix to the formatted time.
        String status = formatTimestamp((int) device.lastSeenTime);
        statusText.setText(status + "有人出现");
    }

    @Override
    public void onRenameSuccess() {
        // Relies on onRename having created progressDialog before the device reports the rename
        // result.
        progressDialog.dismiss();
        if (device.name == null) {
            ((TextView) findViewById(R.id.title_back_text)).setText(R.string.unknown_device_name);
        } else {
            ((TextView) findViewById(R.id.title_back_text)).setText(device.name);
        }
    }

    @Override
    public void onRenameFailed() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.rename_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRename(String newName) {
        // Each rename gets a fresh non-cancelable dialog, which stays up until onRenameSuccess or
        // onRenameFailed dismisses it.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setMessageText(getString(R.string.renaming));
        progressDialog.setCancelable(false);
        progressDialog.show();

        device.renameDevice(newName);
    }

    /**
     * The input view receives this activity as its RenameInterface, the shown dialog and the
     * current name. The dialog is built non-cancelable. OK hands the dialog to the input view's
     * onConfirm, and Cancel turns on the dialog's auto-dismiss.
     */
    final void showRenameDialog() {
        String oldName = device.name;
        final ClientRemarkInputView inputView = (ClientRemarkInputView) getLayoutInflater().inflate(R.layout.client_remark_view, null);
        inputView.init(this, new MLAlertDialog.Builder(this)
                .setTitle(R.string.edit_remake_title).setView(inputView).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.onConfirm(dialog);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MLAlertDialog) dialogInterface).setAutoDismiss(true);
                    }
                }).show(), oldName);
    }

    /**
     * The array order sets the menu positions handled in the more-options click, with index 0 as
     * the rename entry.
     */
    static final int[] optionTextIds = new int[]{
            R.string.edit_remark
    };
}
