/*
 * A settings screen that loads one timer scene from the router API, shows its enabled switch and
 * schedule, and saves changes back. The intent's type extra picks the scene id, title, text and
 * icon in setupUi, which then calls loadScene. Its success callback records whether the scene
 * already exists and fills the shared timeSetting from it. Editing the time opens
 * TimeSettingActivity; the result replaces timeSetting and triggers saveScene, which rewrites the
 * scene field through buildScene and createScene. Leaving compares the switch with the stored
 * enabled flag and saves first when they differ, and a successful save then closes the screen.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

@Deprecated
public class TimerActivity extends BaseActivity {

    /**
     * Intent extra key whose value is one of the TYPE_ constants. A missing or empty value makes
     * onCreate finish at once.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_WIFI = "timer_wifi";
    public static final String TYPE_ROUTER_SHUTDOWN = "timer_router_shutdown";
    public static final String TYPE_ROUTER_REBOOT = "timer_router_reboot";
    public static final String TYPE_ROUTER_DOWNLOAD = "timer_router_download";


    /**
     * Scene ids sent to the API. setupUi assigns one of them from the type.
     */
    private static final int SCENE_ID_WIFI = 30000;
    private static final int SCENE_ID_REBOOT = 30010;
    private static final int SCENE_ID_SHUTDOWN = 30020;

    /**
     * Records whether loadScene found a stored scene. saveScene uses it to choose between a create
     * call and an update call.
     */
    private static final int SCENE_STATE_EXISTING = 1;
    private static final int SCENE_STATE_NEW = 0;

    /**
     * Request code that onActivityResult matches for the time-setting screen.
     */
    private static final int REQUEST_TIME_SETTING = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.timer_icon)
    ImageView mIcon;

    @BindView(R.id.timer_hint)
    TextView mTimerHint;

    @BindView(R.id.switch_hint)
    TextView mSwitchHint;

    @BindView(R.id.switch_btn)
    SlidingButton mSwitchBtn;

    @BindView(R.id.time_setted)
    TextView mTimeSetted;

    @BindView(R.id.time_setting_item)
    LinearLayout mTimeSettingItem;

    @BindView(R.id.time_goto)
    ImageView mTimeGoto;

    private String type;
    private CombinedProgressDialog progressDialog;

    /**
     * Schedule being edited. It stays null until loadScene succeeds; after that updateTimeText and
     * onTimeSettingClick read it.
     */
    private TimeSettingActivity.TimeSettingData timeSetting;
    /**
     * Scene last loaded or built. createScene mutates this same object, and onBackPressed reads
     * its enabled flag as the saved state.
     */
    private ToolResponseData.SmartHomeScene scene;
    int sceneId;//情景ID
    private int sceneState;
    /**
     * Read by the save callbacks: when true, a successful save closes the screen.
     */
    private boolean finishAfterSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_timer_activity);
        // Binding has to come before any use of the view fields below.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // Returning here skips setupUi, so no request is sent when there is no type.
        if (TextUtils.isEmpty(type)) {
            finish(); //无效参数
            return;
        }
        // The time row is visible only while the switch is on.
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mTimeSettingItem.setVisibility(View.VISIBLE);
                } else {
                    mTimeSettingItem.setVisibility(View.GONE);
                }
            }
        });
        setupUi();
    }

    private void setupUi() {
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerActivity.this.onBackPressed();
            }
        });
        mTitleBar.clearBackground();

        // Matching here ignores case. A type that matches none leaves sceneId at 0 and the labels
        // unchanged, and loadScene still runs.
        if (type.equalsIgnoreCase(TYPE_WIFI)) {
            mTitleBar.setTitle(getString(R.string.tool_wifi_timer));
            mTimerHint.setText(R.string.tool_wifi_timer_desc);
            mSwitchHint.setText(getString(R.string.tool_wifi_timer_switch_hint));
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_wifi);
            sceneId = TimerActivity.SCENE_ID_WIFI;
        } else if (type.equalsIgnoreCase(TYPE_ROUTER_SHUTDOWN)) {
            mTitleBar.setTitle(getString(R.string.tool_router_shutdown_timer));
            mTimerHint.setText(R.string.tool_router_shutdown_timer_desc);
            mSwitchHint.setText(getString(R.string.tool_router_shutdown_timer_switch_hint));
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_boot);
            sceneId = TimerActivity.SCENE_ID_SHUTDOWN;
        } else if (type.equalsIgnoreCase(TYPE_ROUTER_REBOOT)) {
            mTitleBar.setTitle(getString(R.string.tool_router_reboot_timer));
            mTimerHint.setText(R.string.tool_router_reboot_timer_desc);
            mSwitchHint.setText(getString(R.string.tool_router_reboot_timer_switch_hint));
            mIcon.setImageResource(R.drawable.toolbox_details_icon_timer_reboot);
            sceneId = TimerActivity.SCENE_ID_REBOOT;
        }
        loadScene();
    }

    private void loadScene() {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage((CharSequence) getString(R.string.tool_timer_loading_config));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ToolApi.getSingleScene(null, sceneId, new ApiRequest.Callback2<ToolResponseData.GetSingleSceneResponse>() {
            @Override
            public void onSuccess(ToolResponseData.GetSingleSceneResponse response) {
                scene = response.scene;
                // A null scene means nothing is stored for this id. The switch then keeps its
                // current state, and the next save uses the create call.
                if (scene != null) {
                    if (scene.launch != null && scene.launch.launchSceneTimer != null) {
                        mSwitchBtn.setChecked(scene.launch.launchSceneTimer.enabled);
                    } else {
                        mSwitchBtn.setChecked(false);
                    }
                    sceneState = SCENE_STATE_EXISTING;
                } else {
                    sceneState = SCENE_STATE_NEW;
                }
                // A fresh TimeSettingData supplies defaults, and fillTimeSetting overwrites them
                // only where the scene has values. It must exist before updateTimeText runs, since
                // that method reads its times.
                timeSetting = new TimeSettingActivity.TimeSettingData();
                fillTimeSetting();
                updateTimeText();
                progressDialog.dismiss();
                progressDialog = null;
            }

            @Override
            public void onFailure(RouterError e) {
                Toast.makeText(TimerActivity.this, R.string.tool_timer_loading_config_fail, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                progressDialog = null;
                // If loading fails, the screen closes instead of showing defaults.
                finish();
            }
        });

    }

    /**
     * Times are held as HH:mm:ss, and dropping the last three characters shows HH:mm, so
     * "07:30:00" becomes "07:30". Reboot shows only the start time; other types show a start-end
     * range. The check here uses case-sensitive equals, unlike setupUi.
     */
    private void updateTimeText() {
        if (type.equals(TYPE_ROUTER_REBOOT)) {
            mTimeSetted.setText(String.format("%s %s", timeSetting.describeRepeat(this),
                    timeSetting.startTime.substring(0, timeSetting.startTime.length() - 3)));
        } else {
            mTimeSetted.setText(String.format("%s %s-%s", timeSetting.describeRepeat(this),
                    timeSetting.startTime.substring(0, timeSetting.startTime.length() - 3),
                    timeSetting.endTime.substring(0, timeSetting.endTime.length() - 3)));
        }
    }

    @OnClick(R.id.time_setting_item)
    void onTimeSettingClick() {
        // Passes the current type and schedule to the editor. The edited copy comes back through
        // onActivityResult.
        Intent intent = new Intent(this, TimeSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", timeSetting);
        startActivityForResult(intent, REQUEST_TIME_SETTING);
    }

    /**
     * Copies the loaded scene into timeSetting. A missing scene, launch or timer leaves the defaults
     * in place.
     */
    private void fillTimeSetting() {
        if (scene == null || scene.launch == null || scene.launch.launchSceneTimer == null) {
            return;
        }
        // A positive utc marks a one-off timer, and its hour and minute in the device time zone
        // become the start time, with seconds forced to 00. A zero or negative utc means a
        // repeating timer.
        timeSetting.repeatOnce = (scene.launch.launchSceneTimer.utc > 0);
        if (timeSetting.repeatOnce) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(scene.launch.launchSceneTimer.utc);
            timeSetting.startTime = String.format("%02d:%02d:00", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.repeat)) {
                // repeat is a comma list of day numbers, so "1, 3,5" gives 1, 3 and 5. An entry
                // that fails to parse is logged and skipped. The default days are cleared only
                // when the list is non-empty.
                String[] daySplit = scene.launch.launchSceneTimer.repeat.split(",");
                timeSetting.repeatDays.clear();
                for (int i = 0; i < daySplit.length; i++) {
                    try {
                        int day = Integer.valueOf(daySplit[i].trim());
                        timeSetting.repeatDays.add(day);
                    } catch (NumberFormatException e) {
                        RouterLog.error9(e);
                    }
                }
            }

            // An empty time keeps the default start time.
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.time)) {
                timeSetting.startTime = scene.launch.launchSceneTimer.time;
            }
        }


        // The end time is the start time plus the first action's duration. The parsed start is
        // that local time on the epoch day, so the sum is taken modulo one day and read back as a
        // local time: 22:00:00 plus 4 hours gives 02:00:00. An action without extra gives
        // 00:00:00.
        if (scene.actionList.size() > 0) {
            ToolResponseData.SmartHomeSceneItem item = scene.actionList.get(0);
            try {
                Date startTime = new SimpleDateFormat("HH:mm:ss").parse(timeSetting.startTime);
                if (item.extra == null) {
                    timeSetting.endTime = "00:00:00";
                } else {
                    long duration = startTime.getTime() + item.extra.duration;
                    duration = duration % TimeUnit.DAYS.toMillis(1);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(new Date(duration));
                    timeSetting.endTime = String.format("%02d:%02d:00", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }

            } catch (ParseException e) {
                RouterLog.error9(e);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TIME_SETTING) {
                // The returned copy replaces the local schedule, and a save is sent straight away.
                // Results that are not RESULT_OK are ignored.
                timeSetting = (TimeSettingActivity.TimeSettingData) data.getSerializableExtra("data");
                updateTimeText();
                saveScene();
            }
        }
    }

    /**
     * Sends the built scene as a new or an updated scene. On completion the dialog is dismissed
     * and nulled; a failure shows a toast, puts back the earlier enabled flag and leaves the screen
     * open.
     */
    private void saveScene() {
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage((CharSequence) getString(R.string.tool_timer_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This is captured before buildScene runs, because createScene overwrites the scene's
        // launch with the switch's current state.
        final boolean previousEnabled = scene != null && scene.launch != null
                && scene.launch.launchSceneTimer != null && scene.launch.launchSceneTimer.enabled;
        // When a type matched, mScene is the same object as scene. It is null only for an
        // unmatched type.
        final ToolResponseData.SmartHomeScene mScene = buildScene();
        // A NEW state sends a create call; an EXISTING state sends an update call with the same
        // callbacks.
        if (sceneState == SCENE_STATE_NEW) {
            ToolApi.saveScene(null, mScene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Only a save started from onBackPressed closes the screen.
                    if (finishAfterSave) {
                        finish();
                    }
                }

                @Override
                public void onFailure(RouterError e) {
                    Toast.makeText(TimerActivity.this, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Restoring the flag on the shared scene makes onBackPressed see the switch as
                    // unsaved again, so leaving retries the save.
                    if (mScene != null) {
                        mScene.launch.launchSceneTimer.enabled = previousEnabled;
                    }
                }
            });
        } else {
            ToolApi.updateScene(null, mScene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (finishAfterSave) {
                        finish();
                    }
                }

                @Override
                public void onFailure(RouterError e) {
                    Toast.makeText(TimerActivity.this, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (mScene != null) {
                        mScene.launch.launchSceneTimer.enabled = previousEnabled;
                    }
                }
            });
        }
    }

    public ToolResponseData.SmartHomeScene buildScene() {
        // The timer kinds differ only in the scene name and action type. An unmatched type gives
        // null.
        if (type.equalsIgnoreCase(TYPE_WIFI)) {
            return createScene("MiWiFi 2.0", getString(R.string.tool_wifi_timer), "normal_wifi_down");
        } else if (type.equalsIgnoreCase(TYPE_ROUTER_SHUTDOWN)) {
            return createScene("MiWiFi 2.0", getString(R.string.tool_router_shutdown_timer), "normal_shutdown");
        } else if (type.equalsIgnoreCase(TYPE_ROUTER_REBOOT)) {
            return createScene("MiWiFi 2.0", getString(R.string.tool_router_reboot_timer), "normal_reboot");
        }
        return null;
    }

    /**
     * Fills the loaded scene object in place, or a new one, so onBackPressed later compares
     * against what was last saved. Any earlier action list is replaced by this single action.
     */
    ToolResponseData.SmartHomeScene createScene(String thirdName, String name, String actionType) {
        if (scene == null) {
            scene = new ToolResponseData.SmartHomeScene();
        }
        scene.command = "scene_setting";
        scene.name = name;
        scene.id = sceneId;
        scene.actionList = new ArrayList<ToolResponseData.SmartHomeSceneItem>();
        ToolResponseData.SmartHomeSceneItem item = new ToolResponseData.SmartHomeSceneItem();
        item.thirdParty = "xmrouter";
        item.type = actionType;
        item.delay = 0L;
        item.name = thirdName;
        item.keyName = name;//动作名称
        item.payload = new ToolResponseData.Payload();
        item.extra = new ToolResponseData.SHSceneItemExtra();
        scene.actionList.add(item);
        // fillTimeSetting later adds this duration to the start time to rebuild the end time.
        item.extra.duration = timeSetting.getDurationMillis();

        // A new Launch replaces the old one, so any repeat or utc that is not set below is
        // dropped.
        ToolResponseData.Launch launch = new ToolResponseData.Launch();
        scene.launch = launch;
        launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
        launch.launchSceneTimer.time = timeSetting.startTime;
        // For a one-off timer, utc is the next moment at the chosen hour and minute: today if that
        // time is still ahead, otherwise tomorrow. At 21:00 with a start of 20:30, today's 20:30
        // has passed, so one day is added. A parse failure leaves utc untouched.
        if (timeSetting.repeatOnce) {
            Date date = null;
            try {
                date = new SimpleDateFormat("HH:mm:ss").parse(timeSetting.startTime);
                Calendar calendar1 = new GregorianCalendar();
                calendar1.setTime(date);
                int hour = calendar1.get(Calendar.HOUR_OF_DAY);
                int minute = calendar1.get(Calendar.MINUTE);

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                if (calendar.getTimeInMillis() > gregorianCalendar.getTimeInMillis()) {
                    launch.launchSceneTimer.utc = calendar.getTimeInMillis();
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    launch.launchSceneTimer.utc = calendar.getTimeInMillis();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // A repeating timer sends the day list with a zero utc, which fillTimeSetting reads as
            // repeating.
            launch.launchSceneTimer.repeat = timeSetting.describeRepeatDays();
            launch.launchSceneTimer.utc = 0L;
        }
        // The enabled flag comes from the switch, not from the loaded state.
        launch.launchSceneTimer.enabled = mSwitchBtn.isChecked();

        return scene;
    }

    @Override
    public void onBackPressed() {

        // Reset first so that only a save started here finishes the screen.
        finishAfterSave = false;

        // With a scene present, save only when the switch differs from the stored enabled flag;
        // otherwise leave directly.
        if (scene != null) {
            boolean origin = false;
            if (scene != null && scene.launch != null && scene.launch.launchSceneTimer != null) {
                origin = scene.launch.launchSceneTimer.enabled;
            }
            if (origin != mSwitchBtn.isChecked()) {
                saveScene();
                finishAfterSave = true;
            } else {
                finish();
            }
        } else if (scene == null && mSwitchBtn.isChecked()) {
            saveScene();
            finishAfterSave = true;
        } else {
            finish();
        }

    }
}
