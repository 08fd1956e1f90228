/*
 * Drives a storage settings screen for the connected router: disk rows, a scheduled download
 * timer, a read-only data-protect switch and disk formatting. onCreate shows or hides rows from
 * the router's inner-disk flag and country code, then starts loading. Outside "EU" it fetches the
 * timer scene, and that fetch chains into loadDataProtectStatus when a disk exists; in "EU" the
 * protect status is fetched directly. The shared loadingDialog is shown at the start of each load,
 * save or format and dismissed by the callback that ends that chain. The scene field caches the
 * router's timer scene and is rewritten in place before each save, while sceneStatus chooses
 * between creating and updating it.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.diskbackup.DiskBackupActivity;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivity;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivityV2;
import com.xiaomi.router.toolbox.view.timer.TimeSettingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class StorageSettingActivity extends BaseActivity {
    /**
     * Fixed id used both when fetching the timer scene and when writing it back, so this screen
     * always reads and edits the same scene.
     */
    private static final int SCENE_ID = 30100;
    /**
     * Values of sceneStatus: STATE_NO_SCENE makes the next save create the scene with saveScene,
     * and STATE_HAS_SCENE makes it use updateScene.
     */
    private static final int STATE_NO_SCENE = 0;
    private static final int STATE_HAS_SCENE = 1;
    /**
     * Request code for TimeSettingActivity; onActivityResult only accepts results carrying this
     * code.
     */
    private static final int REQUEST_CODE_TIME = 1;
    /**
     * Passed to Poller.setup as the gap between format status checks, so the router is asked
     * roughly every three seconds.
     */
    private static final int POLL_INTERVAL_MS = 3000;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_disk)
    LinearLayout mDisk;
    @BindView(R.id.setting_disk_statistics)
    LinearLayout mDiskStatisticsLayout;
    @BindView(R.id.setting_disk_backup)
    LinearLayout mDiskBackupLayout;
    @BindView(R.id.setting_download)
    LinearLayout mDownload;
    @BindView(R.id.setting_timer_switch_btn)
    SlidingButton mTimerSwitchBtn;
    @BindView(R.id.time_setting_item)
    LinearLayout mTimeSettingItem;
    @BindView(R.id.time_setted)
    TextView mTimeSetted;
    @BindView(R.id.setting_data_protect_switch_btn)
    SlidingButton mDataSwitchBtn;

    /**
     * Timer schedule shown in mTimeSetted and edited by TimeSettingActivity; it is created only on
     * the non-EU path, which is also the only path that loads or saves the timer.
     */
    private TimeSettingActivity.TimeSettingData timeSettingData;
    /**
     * Starts at 0, which is STATE_NO_SCENE, until loadScene finds a scene or a save creates one.
     */
    private int sceneStatus;
    /**
     * Last known timer scene; loadScene sets it from the router and buildTimerScene rewrites it,
     * so the switch listener can compare against what was last read or sent.
     */
    private ToolResponseData.SmartHomeScene scene;
    /**
     * Non-null only while an async format is being tracked; cleared once the status reports done
     * or failed so onResume and onPause stop driving it.
     */
    private Poller formatPoller;

    /**
     * One dialog shared by scene loading, timer saving, status loading and formatting; only its
     * message changes between uses.
     */
    private CombinedProgressDialog loadingDialog;
    /**
     * Kept in a field so code that changes the switch state itself can detach it, call setChecked
     * and reattach it without triggering a save.
     */
    private CompoundButton.OnCheckedChangeListener dataSwitchListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_storage)).showReturnButton();
        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        // Without an inner disk the disk rows are hidden and the protect switch gets no listener,
        // and the protect status is never loaded.
        if (!RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
            mDisk.setVisibility(View.GONE);
            mDiskStatisticsLayout.setVisibility(View.GONE);
            mDiskBackupLayout.setVisibility(View.GONE);
        } else {
            mDisk.setVisibility(View.VISIBLE);
            mDiskStatisticsLayout.setVisibility(View.VISIBLE);
            mDiskBackupLayout.setVisibility(View.VISIBLE);
            dataSwitchListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // Turning protection on asks for confirmation first, while turning it off
                    // saves at once.
                    if(isChecked) {
                        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(StorageSettingActivity.this)
                                .setMessageRes(R.string.common_hint)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the dialog reverts the switch to off; the
                                        // listener is removed around setChecked so the revert
                                        // neither reopens this dialog nor sends a save.
                                        dialog.dismiss();
                                        mDataSwitchBtn.setOnCheckedChangeListener(null);
                                        mDataSwitchBtn.setChecked(false);
                                        mDataSwitchBtn.setOnCheckedChangeListener(dataSwitchListener);
                                    }
                                })
                                .setTitleRes(R.string.setting_storgae_open_alert)
                                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    // The cancel button reverts the switch the same way as
                                    // dismissing the dialog does, so every path except the
                                    // positive button leaves protection off.
                                    dialog.dismiss();
                                    mDataSwitchBtn.setOnCheckedChangeListener(null);
                                    mDataSwitchBtn.setChecked(false);
                                    mDataSwitchBtn.setOnCheckedChangeListener(dataSwitchListener);
                                    }
                                })
                                .setPositiveButton(R.string.common_menu_open, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    // isChecked is true here, but saveDataProtect sends the
                                    // switch's current state rather than this argument.
                                    saveDataProtect(isChecked);
                                    dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    } else {
                        saveDataProtect(isChecked);
                    }
                }
            };
            mDataSwitchBtn.setOnCheckedChangeListener(dataSwitchListener);
        }
        // EU routers hide the download section and skip the timer scene, so the protect status is
        // fetched directly; elsewhere loadScene fetches it after the scene arrives.
        if ("EU".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            mDownload.setVisibility(View.GONE);
            if (RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
                loadDataProtectStatus();
            }
        } else {
            mDownload.setVisibility(View.VISIBLE);
            mTimerSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The time row is only visible while the timer is switched on.
                    if (isChecked) {
                        mTimeSettingItem.setVisibility(View.VISIBLE);
                    } else {
                        mTimeSettingItem.setVisibility(View.GONE);
                    }
                    // A save is sent only when the switch differs from the cached scene's enabled
                    // flag. For example, if the router reports enabled true, loadScene checks the
                    // switch, both values are true, and nothing is sent. A missing scene or timer
                    // counts as disabled.
                    boolean isSwitchOn = (scene != null && scene.launch != null && scene.launch.launchSceneTimer != null)
                            ? scene.launch.launchSceneTimer.enabled
                            : false;
                    if (isSwitchOn != isChecked) {
                        saveTimerScene();
                    }
                }
            });
            // Created before loadScene because its success callback fills this object and then
            // reads it for the label.
            timeSettingData = new TimeSettingActivity.TimeSettingData();
            loadScene();

        }

    }
    @OnClick(R.id.format_disk_item)
    void onFormatDiskClick() {
        // Formatting needs a confirmation; the negative button just closes the dialog.
        new MLAlertDialog.MLAlertBuilder(StorageSettingActivity.this)
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.setting_format_confirm_hint)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routers reporting the format_disk_async capability get the
                        // start-and-poll flow, and all others get the single blocking call.
                        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("format_disk_async")) {
                            formatDisk();
                        } else {
                            formatDiskAsync();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();

    }

    @OnClick(R.id.setting_disk_statistics)
    void onDiskStatisticsSet() {
        // Routers reporting routerdisk_scan open the V2 statistics screen; all others open the
        // older one.
        if(RouterBridge.getInstance().getRouterInfo().hasCapability("routerdisk_scan")){
            startActivity(new Intent(StorageSettingActivity.this, RouterStatisticsActivityV2.class));
        } else {
            startActivity(new Intent(StorageSettingActivity.this, RouterStatisticsActivity.class));
        }
    }

    @OnClick(R.id.setting_disk_backup)
    void onDiskBackupSet(){
        startActivity(new Intent(StorageSettingActivity.this, DiskBackupActivity.class));
    }

    /**
     * Both outcomes of the fetch pass the still-open dialog on to loadDataProtectStatus when the
     * router has an inner disk, and that method dismisses it; without a disk the callback
     * dismisses it here.
     */
    private void loadScene() {
        loadingDialog.setMessage(getString(R.string.tool_timer_loading_config));
        loadingDialog.show();
        ToolApi.getSingleScene(null, SCENE_ID, new ApiRequest.Callback2<ToolResponseData.GetSingleSceneResponse>() {
            @Override
            public void onSuccess(ToolResponseData.GetSingleSceneResponse response) {
                scene = response.scene;
                // A null scene means none exists yet, so the switch keeps its state and
                // sceneStatus makes the next save create the scene.
                if (scene != null) {
                    if (scene.launch != null && scene.launch.launchSceneTimer != null) {
                        mTimerSwitchBtn.setChecked(scene.launch.launchSceneTimer.enabled);
                    } else {
                        mTimerSwitchBtn.setChecked(false);
                    }
                    sceneStatus = STATE_HAS_SCENE;
                } else {
                    sceneStatus = STATE_NO_SCENE;
                }
                // fillTimeDataFromScene must run before updateTimeSettedText, because the label is
                // built from timeSettingData.
                fillTimeDataFromScene();
                updateTimeSettedText();
                if(!RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()){
                    loadingDialog.dismiss();
                } else {
                    loadDataProtectStatus();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure sceneStatus keeps its previous value, which is STATE_NO_SCENE on
                // first load, so a later save tries to create the scene.
                Toast.makeText(StorageSettingActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                if(!RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()){
                    loadingDialog.dismiss();
                } else {
                    loadDataProtectStatus();
                }
            }
        });
    }

    @OnClick(R.id.time_setting_item)
    void onTimeSettingClick() {
        // Sends the current schedule for editing; the edited copy comes back through
        // onActivityResult under REQUEST_CODE_TIME.
        Intent intent = new Intent(this, TimeSettingActivity.class);
        intent.putExtra("type", "timer_router_download");
        intent.putExtra("data", timeSettingData);
        startActivityForResult(intent, REQUEST_CODE_TIME);
    }

    /**
     * Copies the cached scene's schedule into timeSettingData. A positive utc marks a one-time run
     * and is shown as its local hour and minute; otherwise the comma-separated day list and the
     * time string are used. The end time is then derived from the pause action's delay. Without a
     * launch timer the method returns early and timeSettingData keeps whatever it held before.
     */
    private void fillTimeDataFromScene() {
        if (scene == null || scene.launch == null || scene.launch.launchSceneTimer == null) {
            return;
        }
        timeSettingData.repeatOnce = scene.launch.launchSceneTimer.utc > 0;
        if (timeSettingData.repeatOnce) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(scene.launch.launchSceneTimer.utc);
            timeSettingData.startTime = String.format("%02d:%02d:00",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } else {
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.repeat)) {
                // Example: repeat "1, 3,5" yields 1, 3 and 5 after trimming; an entry that is not
                // a number is logged and skipped. The list is cleared first so days from an
                // earlier scene are not mixed in.
                String[] days = scene.launch.launchSceneTimer.repeat.split(",");
                timeSettingData.repeatDays.clear();
                for (int i = 0; i < days.length; i++) {
                    try {
                        timeSettingData.repeatDays.add(Integer.valueOf(days[i].trim()));
                    } catch (NumberFormatException e) {
                        RouterLog.error9(e);
                    }
                }
            }
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.time)) {
                timeSettingData.startTime = scene.launch.launchSceneTimer.time;
            }
        }
        // buildTimerScene writes the resume action first and the pause action second, so index 1
        // holds the delay that marks the end of the download window.
        if (scene.actionList.size() >= 2) {
            ToolResponseData.SmartHomeSceneItem actionResume = scene.actionList.get(0);
            ToolResponseData.SmartHomeSceneItem actionPause = scene.actionList.get(1);

            try {
                // End time is start time plus the pause action's delay, wrapped to one day
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(timeSettingData.startTime);
                long millis = date.getTime();
                // Example in a UTC+0 zone: a start of "22:00:00" parses to 79,200,000 ms, and a
                // four-hour delay adds 14,400,000 to give 93,600,000. Modulo one day, 86,400,000,
                // that leaves 7,200,000, which is read back as 02:00.
                long endMillis = (millis + actionPause.delay) % TimeUnit.DAYS.toMillis(1);
                Date endDate = new Date(endMillis);
                GregorianCalendar endCal = new GregorianCalendar();
                endCal.setTime(endDate);
                timeSettingData.endTime = String.format("%02d:%02d:00",
                        endCal.get(Calendar.HOUR_OF_DAY),
                        endCal.get(Calendar.MINUTE));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
    }

    /**
     * Each time string drops its last three characters to remove ":ss", so "08:30:00" is shown as
     * "08:30"; both times must be at least three characters long.
     */
    private void updateTimeSettedText() {
        mTimeSetted.setText(getString(
                R.string.download_setting_hint,
                timeSettingData.describeRepeat(this),
                timeSettingData.startTime.substring(0, timeSettingData.startTime.length() - 3),
                timeSettingData.endTime.substring(0, timeSettingData.endTime.length() - 3)
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the time screen is used; the returned object replaces
        // timeSettingData, then the label is refreshed and the scene saved.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TIME) {
            timeSettingData = (TimeSettingActivity.TimeSettingData) data.getSerializableExtra("data");
            updateTimeSettedText();
            saveTimerScene();
        }
    }

    /**
     * Builds the scene from the switch and timeSettingData, then creates it or updates it
     * according to sceneStatus; every callback dismisses the dialog, and failures also show a
     * toast.
     */
    private void saveTimerScene() {
        loadingDialog.setMessage(getString(R.string.tool_timer_saving));
        loadingDialog.show();
        ToolResponseData.SmartHomeScene scene = buildTimerScene(
                "MiWiFi 2.0",
                getString(R.string.tool_router_download_timer));
        if (sceneStatus == STATE_NO_SCENE) {
            ToolApi.saveScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Once the scene has been created, later saves go through updateScene.
                    sceneStatus = STATE_HAS_SCENE;
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(StorageSettingActivity.this, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                }
            });
        } else {
            ToolApi.updateScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(StorageSettingActivity.this, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Rewrites the cached scene in place, creating it if absent, so the enabled flag checked by
     * the switch listener matches what was last sent. It writes two actions: resume at delay 0
     * with api 517 in its payload, and pause at the chosen duration with api 516.
     */
    ToolResponseData.SmartHomeScene buildTimerScene(
            String tag,
            String sceneName) {
        if (scene == null) {
            scene = new ToolResponseData.SmartHomeScene();
        }
        // This local has the same name as the field but refers to the same object, so every change
        // below also updates the cache.
        ToolResponseData.SmartHomeScene scene = this.scene;

        scene.command = "scene_setting";
        scene.name = sceneName;
        scene.id = SCENE_ID;

        scene.actionList = new ArrayList<>();
        ToolResponseData.SmartHomeSceneItem actionResume = new ToolResponseData.SmartHomeSceneItem();
        actionResume.thirdParty = "datacenter";
        actionResume.type = "normal_thunder";
        actionResume.delay = 0;
        actionResume.name = tag;
        actionResume.keyName = getString(R.string.download_setting_resume);
        actionResume.payload = new ToolResponseData.Payload();
        actionResume.payload.put("api", 517);
        scene.actionList.add(actionResume);

        ToolResponseData.SmartHomeSceneItem actionPause = new ToolResponseData.SmartHomeSceneItem();
        actionPause.thirdParty = "datacenter";
        actionPause.type = "normal_thunder";
        // fillTimeDataFromScene reads this delay back to rebuild the end time, so the two methods
        // must agree that it holds the window length in milliseconds.
        actionPause.delay = timeSettingData.getDurationMillis();
        actionPause.name = tag;
        actionPause.keyName = getString(R.string.download_setting_pause);
        actionPause.payload = new ToolResponseData.Payload();
        actionPause.payload.put("api", 516);
        scene.actionList.add(actionPause);

        ToolResponseData.Launch launch = new ToolResponseData.Launch();
        scene.launch = launch;

        launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
        launch.launchSceneTimer.time = timeSettingData.startTime;
        // A one-time run stores an absolute utc for the next occurrence of the chosen time. A
        // repeating run stores the day list with utc 0, which fillTimeDataFromScene reads as
        // repeating.
        if (timeSettingData.repeatOnce) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(timeSettingData.startTime);
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(date);
                int targetHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
                int targetMinute = cal.get(Calendar.MINUTE);
                cal.setTime(new Date());
                cal.set(Calendar.HOUR_OF_DAY, targetHourOfDay);
                cal.set(Calendar.MINUTE, targetMinute);
                cal.set(Calendar.SECOND, 0);
                GregorianCalendar now = new GregorianCalendar();
                // Example at 21:00: a start of 08:30 is already past today, so one day is added
                // and the run is set for 08:30 tomorrow, while a start of 22:00 stays today.
                // Seconds are zeroed so the time matches the HH:mm:00 form.
                if (cal.getTimeInMillis() > now.getTimeInMillis()) {
                    launch.launchSceneTimer.utc = cal.getTimeInMillis();
                } else {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    launch.launchSceneTimer.utc = cal.getTimeInMillis();
                }
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        } else {
            launch.launchSceneTimer.repeat = timeSettingData.describeRepeatDays();
            launch.launchSceneTimer.utc = 0;
        }
        // The enabled flag always follows the switch, including when the save was triggered from
        // the time editor.
        launch.launchSceneTimer.enabled = mTimerSwitchBtn.isChecked();

        return scene;
    }

    /**
     * Uses its own dialog rather than loadingDialog, and sends the switch's current checked state
     * as the read-only mode.
     */
    private void saveDataProtect(final boolean isChecked) {
        final CombinedProgressDialog dialog = new CombinedProgressDialog(this);
        dialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        dialog.setCancelable(false);
        dialog.show();
        RouterApi3.setReadonlyMode(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                mDataSwitchBtn.isChecked(), new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dialog.dismiss();
                        Toast.makeText(StorageSettingActivity.this, getString(R.string.storage_save_success), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dialog.dismiss();
                        Toast.makeText(StorageSettingActivity.this, getString(R.string.storage_save_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The switch stays disabled while the fetch runs, and both outcomes enable it again and
     * dismiss loadingDialog, which ends the load chain.
     */
    private void loadDataProtectStatus() {
        mDataSwitchBtn.setEnabled(false);
        RouterApi3.getSambaStatus(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterSambaResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterSambaResponse response) {
                boolean serverBool = response.readonly;
                // The server's readonly flag is the protect state; when it differs, the switch is
                // set with its listener detached so showing the stored value neither opens the
                // confirmation dialog nor saves it back.
                if (mDataSwitchBtn.isChecked() != serverBool){
                    mDataSwitchBtn.setOnCheckedChangeListener(null);
                    mDataSwitchBtn.setChecked(serverBool);
                    mDataSwitchBtn.setOnCheckedChangeListener(dataSwitchListener);
                }
                mDataSwitchBtn.setEnabled(true);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RouterError error) {
                mDataSwitchBtn.setEnabled(true);
                Toast.makeText(StorageSettingActivity.this, R.string.common_loading_settting_fail, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A single request whose reply ends the format, so loadingDialog stays up until the router
     * answers.
     */
    private void formatDisk() {
        loadingDialog.setMessage(getString(R.string.storage_formatting));
        loadingDialog.show();
        RouterApi3.formatDiskSync(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingDialog.dismiss();
                Toast.makeText(StorageSettingActivity.this, R.string.storage_format_succ, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(StorageSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the format, then polls its status every POLL_INTERVAL_MS until the status stops
     * reporting formatting; loadingDialog stays up for the whole run.
     */
    private void formatDiskAsync() {
        loadingDialog.setMessage(getString(R.string.storage_formatting));
        loadingDialog.show();
        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        RouterApi3.formatDisk(routerId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                formatPoller = new Poller(StorageSettingActivity.this, false);
                formatPoller.setup(new Poller.PollCallback() {
                    @Override
                    public void onPoll(final Handler target) {
                        RouterApi3.getDiskFormatStatus(routerId, new ApiRequest.Callback2<SystemResponseData.DiskFormatStatus>() {
                            @Override
                            public void onSuccess(SystemResponseData.DiskFormatStatus response) {
                                // A reply for a handler that formatPoller no longer reports as
                                // active is ignored, so it neither schedules another poll nor
                                // touches the dialog.
                                if (!formatPoller.isActive(target)) {
                                    return;
                                }
                                // Still formatting schedules the next poll, a failed status ends
                                // with the failure toast, and any other status is treated as
                                // success.
                                if (response.isFormatting()) {
                                    formatPoller.scheduleNext(target);
                                } else if (response.isFailed()) {
                                    formatPoller = null;
                                    loadingDialog.dismiss();
                                    Toast.makeText(StorageSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
                                } else {
                                    formatPoller = null;
                                    loadingDialog.dismiss();
                                    Toast.makeText(StorageSettingActivity.this, R.string.storage_format_succ, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                // A failed status request just schedules another poll; polling
                                // ends only when a status reply says the format is no longer
                                // running.
                                if (!formatPoller.isActive(target)) {
                                    return;
                                }
                                formatPoller.scheduleNext(target);
                            }
                        });
                    }
                }, POLL_INTERVAL_MS);
                // resumed is inherited from BaseActivity; when it is set, polling starts now, and
                // otherwise onResume starts it through its null check.
                if (resumed) {
                    formatPoller.resume();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(StorageSettingActivity.this, R.string.storage_format_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts status polling for a format still being tracked when the screen returns.
        if (formatPoller != null) {
            formatPoller.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the poller while the screen is not in front; onResume restarts it as long as the
        // format has not finished.
        if (formatPoller != null) {
            formatPoller.pause();
        }
    }
}
