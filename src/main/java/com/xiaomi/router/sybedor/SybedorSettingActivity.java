/*
 * Shows the sync settings screen for a router's network disk: account space, an on/off switch for
 * syncing, current task and progress or error text, and a list of folder sync statuses. Account
 * details come in as intent extras, and when a uid is present the router is asked for the sync
 * state, which sets the switch, the status text and a Handler loop. That loop re-queries sync
 * info, the current task, unsupported files and folder statuses every 10 seconds while the screen
 * is visible. The syncState field gates the switch listener, so code that calls setChecked does
 * not send start or pause requests. List rows open folder details, folder selection or unsupported
 * files, and activities started from here report login or logout results back.
 */
package com.xiaomi.router.sybedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.api.RouterApi.SybedorFileSyncStatus;
import com.xiaomi.router.api.RouterApi.SybedorSyncInfo;
import com.xiaomi.router.api.RouterApi.SybedorSyncTask;
import com.xiaomi.router.api.RouterApi.SybedorUnsupportSyncFile;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

public class SybedorSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The three values syncState takes and adapter.setMode receives. DEFAULT is set while the
     * switch is changed by code, and both startSync and stopSync return early in that state.
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_OPEN = 1;
    public static int STATE_CLOSED = 2;

    /**
     * Header text that shows activation progress, sync start or stop messages, or free space once
     * sync is on.
     */
    protected TextView statusView;
    SwitchButton switchButton;
    /**
     * Header block holding the progress or error line and the current task path. It is hidden when
     * errorCount is 0 or sync is paused.
     */
    View syncInfoView;

    private ListView listView;
    private String accountUid;

    private String accountType;
    private String accountName;
    String accountMobile;

    /**
     * Space values arrive as strings from intent extras, are parsed only in updateSpaceText, and
     * are passed on unchanged to SybedorAccountActivity.
     */
    private String totalSpace, usedSpace;
    /**
     * Parent directory of the first root status entry, set by loadSyncStatuses.
     * refreshSyncStatuses does nothing until it is non-empty.
     */
    String parentPath;

    SybedorSyncListAdapter adapter;
    /**
     * Last non-empty unsupported file list. An empty result hides the footer but keeps the old
     * list here.
     */
    ArrayList<RouterApi.SybedorUnsupportSyncFile> unsupportedFiles;

    /**
     * Set in onPause and cleared in onResume. When it is true, the refresh loop stops without
     * scheduling its next run.
     */
    boolean paused = false;
    int syncState = STATE_DEFAULT;
    /**
     * Runs the refresh loop on message 200. Every caller that starts the loop removes pending 200
     * messages first, so only one delayed message stays queued and the loop never runs twice in
     * parallel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Returning here without rescheduling ends the loop. onResume or
                    // handleSyncState starts it again.
                    if (paused || isFinishing()) {
                        return;
                    }
                    // The four requests are sent together and their callbacks can finish in any
                    // order. Each one updates a separate part of the screen.
                    refreshUnsupportedFiles();

                    refreshSyncInfo();

                    refreshCurrentTask();

                    refreshSyncStatuses();

                    // refresh again every 10 seconds while visible
                    sendEmptyMessageDelayed(200, 10000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before loadAccountExtras, which can start the refresh loop through
        // requestSyncState.
        paused = false;

        setContentView(R.layout.sybedor_setting_page);

        XMRouterApplication app = (XMRouterApplication) XMRouterApplication.instance;
        SybedorLoginHelper helper = new SybedorLoginHelper(this);
        // Registers a new login helper for this activity with the application object before any
        // account work starts.
        app.setLoginHelper(helper);

        View headerView = getLayoutInflater().inflate(R.layout.sybedor_setting_page_top_layout, null);
        ((TextView) findViewById(R.id.title)).setText(R.string.sybedor_net_disk);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setSelector(R.drawable.common_list_item_background);
        // The header is added as non-selectable. It takes list position 0, which is why
        // onItemClick subtracts one.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(getLayoutInflater().inflate(R.layout.sybedor_sync_list_footer, null),
                null, false);
        adapter = new SybedorSyncListAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        statusView = (TextView) headerView.findViewById(R.id.status);

        switchButton = (SwitchButton) headerView.findViewById(R.id.enable_switch);

        headerView.findViewById(R.id.arrow).setOnClickListener(this);

        syncInfoView = headerView.findViewById(R.id.sync_info_layout);

        statusView.setText(getString(R.string.sybedor_setting_not_activated));
        // The switch stays hidden until loadSyncStatuses gets a non-empty root status list.
        switchButton.setVisibility(View.GONE);

        // Each change of the switch, by the user or by setChecked, lands here. startSync and
        // stopSync use syncState to ignore changes made by code.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    startSync();
                } else {
                    stopSync();
                }
            }
        });

        // Only a non-empty account_uid in the launch intent starts requestSyncState. Without one,
        // the screen stays on the not-activated text.
        loadAccountExtras(getIntent());

        showLoginDialogIfNeeded();
    }

    /**
     * Shows a one-time success notice when the launch intent carries logined=true. Intents without
     * that extra show nothing.
     */
    public void showLoginDialogIfNeeded() {
        Intent intent = getIntent();
        boolean logined = intent.getBooleanExtra("logined", false);
        if (logined) {
            new MLAlertDialog.Builder(this)
                    .setTitle(R.string.common_hint)
                    .setMessage(R.string.sybedor_login_success)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SybedorConstants.refreshPath(this, "/userdisk/data", "/", 0, 1);
        // The message is handled later on this thread's looper, after paused is cleared below, so
        // this first refresh is not skipped.
        handler.sendEmptyMessage(200);
        paused = false;

        // Each resume reloads the mobile number if it is missing, the root folder statuses, and
        // the unsupported files, on top of the loop's own refresh.
        loadAccountMobile();
        loadSyncStatuses();
        refreshUnsupportedFiles();
    }

    /**
     * Builds the space text from totalSpace and usedSpace. The second format argument is the free
     * percentage, not the used one. For example, total 1000 and used 250 give 100 - (int) 25.0 =
     * 75. If either string is empty, or total is 0, both arguments become "--".
     */
    final void updateSpaceText() {
        long total = 0, used = 0;
        if (!TextUtils.isEmpty(totalSpace) && !TextUtils.isEmpty(usedSpace)) {
            total = Long.valueOf(totalSpace);
            used = Long.valueOf(usedSpace);
        }

        String spaceInfo;
        if (total > 0) {
            // The cast truncates the used share before subtracting, so used 333 of total 1000
            // gives 100 - 33 = 67.
            int ratio = 100 - (int) (used * 100.0 / total);
            spaceInfo = getString(R.string.disk_storage_total_space,
                    DisplayUtil.formatFileSize(total), ratio);
        } else {
            spaceInfo = getString(R.string.disk_storage_total_space,
                    "--", "--");
        }
        this.statusView.setText(spaceInfo);
    }

    /**
     * Asks the router for overall sync info. Failures are ignored and leave the last shown text as
     * it is.
     */
    final void refreshSyncInfo() {
        XMRouterApplication.routerManager.getSybedorSyncInfo(new AsyncResponseHandler<RouterApi.SybedorSyncInfo>() {
            @Override
            public void onSuccess(RouterApi.SybedorSyncInfo sybedorSyncInfo) {
                updateSyncInfo(sybedorSyncInfo);
            }

            @Override
            public void onFailure(RouterError error) {
            }

            public void updateSyncInfo(RouterApi.SybedorSyncInfo info) {
                // errorCount of 0 hides the whole info block, and the progress line is not shown
                // either.
                if (info.errorCount == 0) {
                    syncInfoView.setVisibility(View.GONE);
                } else {
                    syncInfoView.setVisibility(View.VISIBLE);
                    syncInfoView.setBackgroundResource(R.drawable.sybedor_file_list_footer_pressed);

                    TextView syncInfoLabel = (TextView) syncInfoView.findViewById(R.id.sync_info);
                    String timeString = null;
                    if (info.errorCount > 0) {
                        // errorCount is divided by 60 into minInterval, then split into hours and
                        // minutes. For example, 7500 gives minInterval 125, so hour 2 and min 5
                        // choose the hour-and-minute string. 3600 gives hour 1 and min 0, so the
                        // hour-only string is used.
                        int minInterval = info.errorCount / 60;
                        int hour = minInterval / 60;
                        int min = minInterval % 60;
                        if (hour > 0 && min > 0) {
                            timeString = getString(R.string.sybedor_sync_hour_minute_error,
                                    hour, min);
                        } else if (hour > 0) {
                            timeString = getString(R.string.sybedor_sync_hour_error,
                                    hour);
                        } else {
                            // With less than one whole minute (errorCount 1 to 59), min becomes 1,
                            // so the text never shows zero minutes.
                            if (min == 0) min = 1;
                            timeString = getString(R.string.sybedor_sync_minute_error,
                                    min);
                        }
                    }

                    DecimalFormat df = new DecimalFormat("0.0");
                    // progress is treated as a fraction, so 0.456 shows as "45.6%". The time
                    // suffix is added only when errorCount is positive.
                    syncInfoLabel.setText(getString(R.string.sybedor_sync_progress_label) +
                            df.format(info.progress * 100.0) + "%" + (timeString == null ? "" : " - " + timeString));
                }
            }
        });
    }

    /**
     * Shows the first task the router returns as the current upload or download. An empty list or
     * a failure leaves the previous path text in place.
     */
    final void refreshCurrentTask() {
        XMRouterApplication.routerManager.getSybedorSyncTasks(new AsyncResponseHandler<ArrayList<RouterApi.SybedorSyncTask>>() {
            @Override
            public void onSuccess(ArrayList<RouterApi.SybedorSyncTask> sybedorSyncTasks) {
                showCurrentTask(sybedorSyncTasks);
            }

            @Override
            public void onFailure(RouterError error) {
            }

            public void showCurrentTask(ArrayList<RouterApi.SybedorSyncTask> tasks) {
                if (tasks != null && tasks.size() > 0) {
                    RouterApi.SybedorSyncTask task = tasks.get(0);

                    TextView syncInfoPathLabel = (TextView) syncInfoView.findViewById(R.id.sync_path);
                    if (task.isUpload()) {
                        syncInfoPathLabel.setText(getString(R.string.sybedor_sync_info_current_upload)
                                + " " + task.path.substring(SybedorConstants.userdiskPrefixLength));
                    } else {
                        syncInfoPathLabel.setText(getString(R.string.sybedor_sync_info_current_download)
                                + " " + task.path.substring(SybedorConstants.userdiskPrefixLength));
                    }
                }
            }
        });
    }

    /**
     * Asks the router for files that cannot be synced and switches the adapter's extra row on or
     * off from the result.
     */
    final void refreshUnsupportedFiles() {
        XMRouterApplication.routerManager.getSybedorUnsupportedFiles(new AsyncResponseHandler<List<RouterApi.SybedorUnsupportSyncFile>>() {
            @Override
            public void onSuccess(List<RouterApi.SybedorUnsupportSyncFile> sybedorUnsupportSyncFiles) {
                applyUnsupportedFiles(sybedorUnsupportSyncFiles);
            }

            @Override
            public void onFailure(RouterError error) {
            }

            public void applyUnsupportedFiles(List<RouterApi.SybedorUnsupportSyncFile> fs) {
                if (fs != null && fs.size() > 0) {
                    // Turning the footer on makes the adapter's second-to-last position the
                    // unsupported-files row, which onItemClick relies on.
                    adapter.setShowFooter(true);

                    unsupportedFiles = (ArrayList<RouterApi.SybedorUnsupportSyncFile>) fs;
                    syncInfoView.setBackgroundResource(R.drawable.sybedor_file_list_footer_pressed);
                } else {
                    adapter.setShowFooter(false);
                }
            }
        });
    }

    /**
     * Copies only the extras that are present, so a partial bundle, such as the one returned after
     * a new login, keeps the other account fields. A null intent or a null bundle changes nothing.
     */
    private void loadAccountExtras(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.containsKey("account_uid")) {
                accountUid = bundle.getString("account_uid");
            }
            if (bundle.containsKey("account_type")) {
                accountType = bundle.getString("account_type");
            }
            if (bundle.containsKey("account_name")) {
                accountName = bundle.getString("account_name");
            }
            if (bundle.containsKey("account_mobile")) {
                accountMobile = bundle.getString("account_mobile");
            }
            if (bundle.containsKey("account_total_space")) {
                totalSpace = bundle.getString("account_total_space");
            }
            if (bundle.containsKey("account_used_space")) {
                usedSpace = bundle.getString("account_used_space");
            }

            if (!TextUtils.isEmpty(accountUid)) {
                updateSpaceText();
                requestSyncState();
            }
        }
    }

    /**
     * Shows the activating text and disables the switch until the router's sync state string
     * arrives. handleSyncState then applies it to the screen.
     */
    private void requestSyncState() {
        statusView.setText(R.string.sybedor_setting_activating);
        switchButton.setEnabled(false);

        XMRouterApplication.routerManager.getSybedorSyncState(new AsyncResponseHandler<String>() {
            @Override
            public void onSuccess(String s) {
                applySyncState(s);
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed request goes through handleSyncState as "syncError". Since that is not
                // "paused", the switch is shown as on and the refresh loop starts.
                handleSyncState("syncError");
            }

            public void applySyncState(final String s) {
                handleSyncState(s);

                // On "tokenInvalid", the user is sent to the passport login. A result code of 20
                // with data reloads the account in onActivityResult.
                if (s.equals("tokenInvalid")) {
                    new MLAlertDialog.Builder(SybedorSettingActivity.this)
                            .setTitle(R.string.common_hint)
                            .setMessage(R.string.sybedor_invalid_token_message)
                            .setPositiveButton(R.string.sybedor_invalid_token_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(SybedorSettingActivity.this, SybedorPassportLoginActivity.class);
                                            startActivityForResult(intent, REQUEST_CODE_INVALID_TOKEN);
                                        }
                                    })
                            .show();
                } else if (s.equals("localOutSpace") || s.equals("remoteOutSpace")) {
                    new MLAlertDialog.Builder(SybedorSettingActivity.this)
                            .setTitle(R.string.common_hint)
                            .setMessage(R.string.sybedor_space_full_message)
                            .setPositiveButton(R.string.sybedor_space_full_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (s.equals("localOutSpace")) {
                                                // Each out-of-space state opens its own issue page:
                                                // 2 for "localOutSpace" and 1 for "remoteOutSpace".
                                                SybedorIssueCenter.openIssuePage(SybedorSettingActivity.this, 2);

                                            } else if (s.equals("remoteOutSpace")) {
                                                SybedorIssueCenter.openIssuePage(SybedorSettingActivity.this, 1);
                                            }
                                        }
                                    }).show();
                }
            }
        });
    }

    /**
     * Any state string except "paused" counts as running. syncState is set to DEFAULT before
     * setChecked, so the listener's call to startSync or stopSync returns at once instead of
     * sending a request.
     */
    private void handleSyncState(String s) {
        syncState = STATE_DEFAULT;
        switchButton.setEnabled(true);

        boolean startSync = !s.equals("paused");
        switchButton.setChecked(startSync);
        if (!startSync) {
            syncState = STATE_CLOSED;
            statusView.setText(getString(R.string.sybedor_setting_not_activated));

            // While paused, the loop is stopped and the info block is hidden, so no task or
            // progress text stays on screen.
            handler.removeMessages(200);
            syncInfoView.setVisibility(View.GONE);
        } else {
            syncState = STATE_OPEN;
            updateSpaceText();

            // Pending 200 messages are removed before the new send, so calling this again does not
            // start a second loop.
            handler.removeMessages(200);
            handler.sendEmptyMessage(200);
        }
    }

    /**
     * Only acts when sync is CLOSED. During the request, syncState stays CLOSED and the switch is
     * disabled, so the user cannot toggle it again.
     */
    final void startSync() {
        if (syncState == STATE_DEFAULT || syncState == STATE_OPEN) return;

        switchButton.setEnabled(false);
        statusView.setText(R.string.sybedor_setting_start_sync);
        XMRouterApplication.routerManager.startSybedorSync(new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onStartSucceeded(aVoid);
            }

            @Override
            public void onFailure(RouterError error) {
                statusView.setText(getString(R.string.sybedor_setting_not_activated));
                switchButton.setEnabled(true);
                // syncState is still CLOSED here, so the listener's call to stopSync returns early
                // before syncState is set again below.
                switchButton.setChecked(false);
                syncState = STATE_CLOSED;
                adapter.setMode(syncState);
            }

            public void onStartSucceeded(Void v) {
                updateSpaceText();
                switchButton.setEnabled(true);
                syncState = STATE_OPEN;
                // Success moves the adapter to the open mode and restarts the refresh loop right
                // away.
                adapter.setMode(syncState);

                handler.removeMessages(200);
                handler.sendEmptyMessage(200);
            }
        });
    }

    /**
     * Only acts when sync is OPEN. The failure branch turns the switch back on without sending a
     * start request.
     */
    final void stopSync() {
        if (syncState == STATE_DEFAULT || syncState == STATE_CLOSED) return;

        switchButton.setEnabled(false);
        statusView.setText(R.string.sybedor_setting_stop_sync);
        XMRouterApplication.routerManager.pauseSybedorSync(new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onStopSucceeded(aVoid);
            }

            @Override
            public void onFailure(RouterError error) {
                updateSpaceText();
                switchButton.setEnabled(true);
                // the default state keeps the switch listener from acting on the reset below
                syncState = STATE_DEFAULT;
                switchButton.setChecked(true);
                syncState = STATE_OPEN;
                adapter.setMode(syncState);
            }

            public void onStopSucceeded(Void v) {
                statusView.setText(getString(R.string.sybedor_setting_not_activated));
                switchButton.setEnabled(true);
                syncState = STATE_CLOSED;
                adapter.setMode(syncState);
            }
        });
    }

    /**
     * Handles the back button, the issue center, unbinding, and the account arrow. The arrow
     * passes all account fields to SybedorAccountActivity and waits for a logout result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.issue_center:
                SybedorIssueCenter.openIssuePage(this, 3);
                break;
            case R.id.unbind_layout:
                showUnbindDialog();
                break;
            case R.id.arrow:
                Intent intent = new Intent(SybedorSettingActivity.this, SybedorAccountActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("account_name", accountName);
                intent.putExtra("account_mobile", accountMobile);
                intent.putExtra("account_total_space", totalSpace);
                intent.putExtra("account_used_space", usedSpace);
                intent.putExtra("account_uid", accountUid);
                // REQUEST_CODE_LOGOUT lets onActivityResult close this screen when the account
                // page reports result_logout.
                startActivityForResult(intent, REQUEST_CODE_LOGOUT);
                break;
        }
    }

    /**
     * Fetches the account only when no mobile number is known yet. A null result or a failure
     * leaves accountMobile empty until the next resume.
     */
    private void loadAccountMobile() {
        if (TextUtils.isEmpty(accountMobile)) {
            XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler<RouterApi.SybedorAccountInfo>() {
                @Override
                public void onSuccess(RouterApi.SybedorAccountInfo sybedorAccountInfo) {
                    applyAccountInfo(sybedorAccountInfo);
                }

                @Override
                public void onFailure(RouterError error) {
                }

                public void applyAccountInfo(RouterApi.SybedorAccountInfo r) {
                    if (r != null) {
                        accountMobile = r.mobile;
                    }
                }
            });
        }
    }

    private static final int REQUEST_CODE_INVALID_TOKEN = 1001;
    private static final int REQUEST_CODE_LOGOUT = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_INVALID_TOKEN:
                // Only a new login that returns code 20 with data reloads the account.
                // loadAccountExtras then refreshes the space text and asks for the sync state
                // again.
                if (resultCode == 20 && data != null) {
                    loadAccountExtras(data);
                }
                break;
            case REQUEST_CODE_LOGOUT:
                if (data == null) return;

                // A logout result closes this screen. Any other data, or no data, leaves it open.
                if (data.getBooleanExtra("result_logout", false)) {
                    finish();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then calls unbindSybedor behind a progress dialog that cannot be
     * cancelled. The dialog is dismissed on both success and failure, then a success dialog or a
     * failure toast is shown.
     */
    private void showUnbindDialog() {
        new MLAlertDialog.Builder(this)
                .setMessage(R.string.sybedor_unbind_confirm)
                .setPositiveButton(R.string.sybedor_unbind_confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final XQProgressDialog dialog = new XQProgressDialog(SybedorSettingActivity.this);
                        dialog.setCancelable(false);
                        dialog.setMessage(getString(R.string.sybedor_unbind_exporting));
                        dialog.show();

                        XMRouterApplication.routerManager.unbindSybedor(new AsyncResponseHandler<String>() {
                            @Override
                            public void onSuccess(String aVoid) {
                                onExported(aVoid);
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(SybedorSettingActivity.this, R.string.sybedor_unbind_failed, Toast.LENGTH_SHORT).show();
                            }

                            public void onExported(String aVoid) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                new MLAlertDialog.Builder(SybedorSettingActivity.this)
                                        .setMessage(R.string.sybedor_unbind_succeeded)
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Refreshes the status of each folder under parentPath. This is skipped until loadSyncStatuses
     * has set parentPath, and a failure keeps the adapter's current statuses.
     */
    final void refreshSyncStatuses() {
        if (!TextUtils.isEmpty(parentPath)) {
            XMRouterApplication.routerManager.getSybedorFileStatusList(parentPath, new AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>>() {
                @Override
                public void onSuccess(List<RouterApi.SybedorFileSyncStatus> s) {
                    applySyncStatuses(s);
                }

                @Override
                public void onFailure(RouterError error) {
                }

                public void applySyncStatuses(List<RouterApi.SybedorFileSyncStatus> s) {
                    adapter.setStatuses(s);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's last position opens folder selection. When the footer is shown, the
        // position before it opens the unsupported-files list. Any other position is treated as a
        // folder status row.
        position = position - 1; // minus one header
        if (position == adapter.getCount() - 1) {
            Intent intent = new Intent(SybedorSettingActivity.this, SybedorSelectSyncFoldersActivity.class);
            RouterApi.SybedorFileSyncStatus[] items = adapter.getItems();
            if (items != null) {
                // Every current item's path is passed under "unsync_path", whatever its sync state
                // is. When the adapter has no items, the extra is left out.
                ArrayList<String> unsyncedItems = new ArrayList<String>();
                for (RouterApi.SybedorFileSyncStatus status : items) {
                    unsyncedItems.add(status.path);
                }
                intent.putStringArrayListExtra("unsync_path", unsyncedItems);
            }
            intent.putExtra("account_uid", accountUid);
            startActivity(intent);

        } else if (adapter.isShowFooter() && adapter.getCount() - 2 == position) {
            Intent intent = new Intent(this, SybedorUnsupportedFilesActivity.class);
            intent.putExtra("account_uid", accountUid);
            intent.putExtra("files", unsupportedFiles);
            startActivity(intent);
        } else {
            RouterApi.SybedorFileSyncStatus item = (RouterApi.SybedorFileSyncStatus) adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(SybedorSettingActivity.this, SybedorFileListActivity.class);
                // Only the last path segment is passed on, so "/a/b/Photos" becomes "Photos".
                intent.putExtra("path", new File(item.path).getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next run of the pending refresh message sees this flag and ends the loop.
        paused = true;
    }

    /**
     * Loads the root folder statuses. The first entry's parent becomes parentPath, the switch is
     * shown only when entries exist, and the list is handed to the adapter.
     */
    private void loadSyncStatuses() {
        XMRouterApplication.routerManager.getSybedorFileStatus(new AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>>() {
            @Override
            public void onSuccess(List<RouterApi.SybedorFileSyncStatus> s) {
                applyRootStatuses(s);
            }

            @Override
            public void onFailure(RouterError error) {
            }

            public void applyRootStatuses(List<RouterApi.SybedorFileSyncStatus> s) {
                if (s != null && s.size() > 0) {
                    switchButton.setVisibility(View.VISIBLE);
                    RouterApi.SybedorFileSyncStatus t = s.get(0);
                    File file = new File(t.path);
                    parentPath = file.getParent();
                } else {
                    switchButton.setVisibility(View.GONE);
                }

                if (s != null) {
                    RouterApi.SybedorFileSyncStatus thatItem = null;
                    for (RouterApi.SybedorFileSyncStatus status : s) {
                        // At most one entry is dropped: the first whose path equals this fixed
                        // string. It never reaches the adapter or the paths passed to folder
                        // selection.
                        if (TextUtils.equals(status.path, "/userdisk/data/<SYBEDOR_PATH>")) {
                            thatItem = status;
                            break;
                        }
                    }
                    if (thatItem != null) s.remove(thatItem);
                }

                // A null list becomes an empty array, so the adapter always gets a non-null array.
                RouterApi.SybedorFileSyncStatus[] items = new RouterApi.SybedorFileSyncStatus[s == null ? 0 : s.size()];
                if (s != null) s.toArray(items);
                adapter.setItems(items);
            }
        });
    }
}
