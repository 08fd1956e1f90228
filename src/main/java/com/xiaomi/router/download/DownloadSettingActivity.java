/*
 * Screen for one router-side timed scene with the fixed id 30100. The scene holds two actions: one
 * fired at a start time and one delayed by a duration. onCreate loads the scene and fills the
 * switch, timeData and the summary from it. Toggling the switch, or returning from
 * TimeSettingActivity with a result, rebuilds the scene from timeData and the switch and sends it.
 * The scene is created when none existed and updated otherwise. The fields scene, sceneState and
 * timeData are shared by loading, editing and saving. Each request shows a non-cancelable dialog
 * held in progressDialog until its callback dismisses it.
 */
package com.xiaomi.router.download;

import android.content.Intent;
import android.os.Bundle;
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
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.view.timer.TimeSettingActivity;
import com.xiaomi.router.toolbox.view.timer.TimeSettingActivity.TimeSettingData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class DownloadSettingActivity extends BaseActivity {
    @BindView(R.id.time_setting) TextView timeSetting;
    @BindView(R.id.update_hour) TextView updateHour;
    @BindView(R.id.download_setting_schedule) TextView downloadSettingSchedule;
    @BindView(R.id.switch_btn) SlidingButton mSwitchBtn;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.time_setted) TextView mTimeSetted;
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.time_setting_item) LinearLayout mTimeSettingItem;

    /**
     * Held so the anonymous API callbacks can pass the activity as a Context to Toast, since this
     * inside them is the callback.
     */
    private DownloadSettingActivity activity;

    private CombinedProgressDialog progressDialog;

    private static final int REQUEST_TIME_SETTING = 1;

    /**
     * The same id is used to fetch, create and update the scene.
     */
    private static final int SCENE_ID = 30100;

    /**
     * sceneState picks saveScene for STATE_NO_SCENE and updateScene for STATE_EXISTING.
     */
    private static final int STATE_NO_SCENE = 0;
    private static final int STATE_EXISTING = 1;

    private TimeSettingData timeData;
    private ToolResponseData.SmartHomeScene scene;
    /**
     * Starts at the int default 0, which is STATE_NO_SCENE, until a load succeeds.
     */
    private int sceneState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.download_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.setting_download));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before loading, so the setChecked call made by a successful load also runs
        // this listener.
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mTimeSettingItem.setVisibility(View.VISIBLE);
                }else{
                    mTimeSettingItem.setVisibility(View.GONE);
                }
                // The switch is compared with the enabled flag stored in scene. When a load sets
                // the switch to the loaded value, for example true, then initChecked is true and
                // equals b, so nothing is saved. A user toggle differs and triggers a save. After
                // that save, buildScene has stored the new state, so the next toggle compares
                // against it.
                boolean initChecked = false;
                if(scene != null && scene.launch != null && scene.launch.launchSceneTimer != null){
                    initChecked = scene.launch.launchSceneTimer.enabled;
                }
                if (initChecked == b) return;
                saveScene();
            }
        });
        // Created before loading so that applySceneToTimeData and refreshTimeSummary always have
        // an object; its own defaults stand when the scene has no timer.
        timeData = new TimeSettingData();
        loadSceneConfig();
    }

    private void loadSceneConfig(){
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tool_timer_loading_config));
        // Non-cancelable, so the dialog stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        ToolApi.getSingleScene(null, SCENE_ID, new ApiRequest.Callback2<ToolResponseData.GetSingleSceneResponse>() {
            @Override
            public void onSuccess(ToolResponseData.GetSingleSceneResponse response) {
                // A null scene means none exists yet, which leaves sceneState at STATE_NO_SCENE so
                // the first save creates it.
                scene = response.scene;
                if(scene != null){
                    if(scene.launch != null && scene.launch.launchSceneTimer != null){
                        // This fires the change listener, which shows or hides the time row and
                        // returns without saving because the value matches the stored flag.
                        mSwitchBtn.setChecked(scene.launch.launchSceneTimer.enabled);
                    }else{
                        mSwitchBtn.setChecked(false);
                    }
                    sceneState = STATE_EXISTING;
                }else{
                    sceneState = STATE_NO_SCENE;
                }
                // The timer fields are applied before the summary is refreshed, so the summary
                // shows the loaded times.
                applySceneToTimeData();
                refreshTimeSummary();
                progressDialog.dismiss();
                progressDialog = null;
            }

            @Override
            public void onError(RouterError error) {
                Toast.makeText(activity, R.string.tool_timer_loading_config_fail, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    @OnClick(R.id.time_setting_item)
    void onTimeSettingClick() {
        Intent intent = new Intent(this, TimeSettingActivity.class);
        intent.putExtra("type", "timer_router_download");
        intent.putExtra("data", timeData);
        this.startActivityForResult(intent, REQUEST_TIME_SETTING);
    }

    /**
     * Copies the loaded timer into timeData. A positive utc marks a one-shot timer: its local hour
     * and minute become startTime with zero seconds, so a utc at 21:30:45 local gives "21:30:00".
     * Otherwise a repeat of "1,3,5" gives repeatDays [1, 3, 5], and time is copied as is. Returns
     * early, leaving timeData untouched, when there is no timer.
     */
    private void applySceneToTimeData(){
        if(scene == null || scene.launch == null || scene.launch.launchSceneTimer == null) return;
        timeData.repeatOnce = (scene.launch.launchSceneTimer.utc > 0);
        if (timeData.repeatOnce) {
            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(scene.launch.launchSceneTimer.utc);
            timeData.startTime = String.format("%02d:%02d:00", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        } else {
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.repeat)) {
                String[] dayStrs = scene.launch.launchSceneTimer.repeat.split(",");
                // Cleared only when repeat is non-empty, so an empty repeat keeps the earlier
                // days. An entry that is not an integer is logged and skipped.
                timeData.repeatDays.clear();
                for (int i=0; i<dayStrs.length; i++) {
                    try {
                        timeData.repeatDays.add(Integer.valueOf(dayStrs[i].trim()));
                    } catch (NumberFormatException ignored) {
                        RouterLog.error9(ignored);
                    }
                }
            }
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.time)) {
                timeData.startTime = scene.launch.launchSceneTimer.time;
            }
        }

        // The end time is the start plus the second action's delay, which buildScene stores as the
        // duration.
        if (scene.actionList.size() >= 2) {
            ToolResponseData.SmartHomeSceneItem action0 = scene.actionList.get(0);
            ToolResponseData.SmartHomeSceneItem action1 = scene.actionList.get(1);

            try {
                // Parsing needs a seconds part; a ParseException leaves endTime unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(timeData.startTime);
                long timeEndMs = date.getTime() + action1.delay;
                // The modulo removes only whole days, so the local hour and minute still equal
                // start plus delay. With a zero offset, "23:00:00" is 82,800,000 ms; adding a
                // delay of 7,200,000 gives 90,000,000, which becomes 3,600,000 ms, or "01:00:00".
                timeEndMs = timeEndMs % TimeUnit.DAYS.toMillis(1);
                date.setTime(timeEndMs);

                Calendar c = new GregorianCalendar();
                c.setTime(date);
                timeData.endTime = String.format("%02d:%02d:00", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            } catch (ParseException ignored) {
                ignored.printStackTrace();
            }
        }

    }

    /**
     * Both times are assumed to end in a three-character ":ss" suffix, so "08:30:00" becomes
     * "08:30". A string shorter than three characters would throw here.
     */
    private void refreshTimeSummary(){
        //截去秒
        String startTime = timeData.startTime.substring(0,timeData.startTime.length()-3);
        String endTime = timeData.endTime.substring(0,timeData.endTime.length()-3);
        mTimeSetted.setText(getString(R.string.download_setting_hint,
                timeData.describeRepeat(this),
                startTime,
                endTime));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the time-setting request replaces timeData. It is then shown and
        // saved, even while the switch is off, since buildScene records the switch state as the
        // enabled flag.
        if (requestCode == REQUEST_TIME_SETTING
                && resultCode == RESULT_OK) {
            timeData = (TimeSettingData) data.getSerializableExtra("data");
            refreshTimeSummary();
            saveScene();
        }
    }

    private void saveScene(){
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tool_timer_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ToolResponseData.SmartHomeScene scene = buildScene("MiWiFi 2.0", getString(R.string.tool_router_download_timer));
        // A successful create moves sceneState to STATE_EXISTING so that later saves update. A
        // failed create leaves it unchanged, so the next save tries to create again.
        if (sceneState == STATE_NO_SCENE) {
            ToolApi.saveScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    sceneState = STATE_EXISTING;
                    // progressDialog is a shared field that each save or load replaces, so it is
                    // checked for null before it is dismissed.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onError(RouterError error) {
                    Toast.makeText(activity, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        } else {
            ToolApi.updateScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onError(RouterError error) {
                    Toast.makeText(activity, R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Rewrites the loaded scene object in place, or a new one when none was loaded, so the scene
     * field always mirrors what was last sent. That matters for the switch listener's comparison.
     * name goes on each action and sceneName on the scene.
     */
    ToolResponseData.SmartHomeScene buildScene(String name, String sceneName){
        if(scene == null) scene = new ToolResponseData.SmartHomeScene();
        scene.command = "scene_setting";
        scene.name = sceneName;
        scene.id = SCENE_ID;
        // The action list is replaced, never appended to. The resulting order, with the start
        // action at index 0 and the delayed one at index 1, is what applySceneToTimeData reads.
        scene.actionList = new ArrayList<>();

        ToolResponseData.SmartHomeSceneItem item0 = new ToolResponseData.SmartHomeSceneItem();
        item0.thirdParty = "datacenter";
        item0.type = "normal_thunder";
        item0.delay = 0;
        item0.name = name;
        item0.keyName = getString(R.string.download_setting_resume);
        item0.payload = new ToolResponseData.Payload();
        item0.payload.put("api", 517);
        scene.actionList.add(item0);

        ToolResponseData.SmartHomeSceneItem item1 = new ToolResponseData.SmartHomeSceneItem();
        item1.thirdParty = "datacenter";
        item1.type = "normal_thunder";
        item1.delay = timeData.getDurationMillis();
        item1.name = name;
        item1.keyName = getString(R.string.download_setting_pause);
        item1.payload = new ToolResponseData.Payload();
        item1.payload.put("api", 516);
        scene.actionList.add(item1);

        // A fresh launch object drops any repeat or utc that came from the loaded scene.
        scene.launch = new ToolResponseData.Launch();
        scene.launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
        scene.launch.launchSceneTimer.time = timeData.startTime;

        // A one-shot timer gets the next occurrence of startTime's hour and minute. If now is
        // 22:00, a start of "21:30:00" is already past today, so utc becomes tomorrow at 21:30,
        // while "23:00:00" stays today.
        if (timeData.repeatOnce) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(timeData.startTime);
                GregorianCalendar sensorCalendar = new GregorianCalendar();
                sensorCalendar.setTime(date);
                int hourEnvelop = sensorCalendar.get(Calendar.HOUR_OF_DAY);
                int minEnvelop = sensorCalendar.get(Calendar.MINUTE);
                // The date comes from now; the hour and minute come from startTime, and the
                // seconds are zeroed.
                sensorCalendar.setTime(new Date());
                sensorCalendar.set(Calendar.HOUR_OF_DAY, hourEnvelop);
                sensorCalendar.set(Calendar.MINUTE, minEnvelop);
                sensorCalendar.set(Calendar.SECOND, 0);
                GregorianCalendar calendar = new GregorianCalendar();
                if (sensorCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
                    scene.launch.launchSceneTimer.utc = sensorCalendar.getTimeInMillis();
                } else {
                    sensorCalendar.add(Calendar.DATE, 1);
                    scene.launch.launchSceneTimer.utc = sensorCalendar.getTimeInMillis();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            scene.launch.launchSceneTimer.repeat = timeData.describeRepeatDays();
            // A utc of 0 is what makes applySceneToTimeData treat the timer as repeating when it
            // is reloaded.
            scene.launch.launchSceneTimer.utc = 0;
        }
        // Read when buildScene runs, so a save started from the toggle listener already carries
        // the new switch state.
        scene.launch.launchSceneTimer.enabled = mSwitchBtn.isChecked();
        return scene;
    }
}
