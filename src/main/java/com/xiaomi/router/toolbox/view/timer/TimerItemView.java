/*
 * A list row that shows one router timer scene (Wi-Fi off, shutdown or reboot) and saves it to the
 * router whenever the user changes it. bindScene() must run first: it stores the scene and type,
 * parses the scene's trigger and first action into a TimeSettingData, fills the two text views and
 * sets the switch. Flipping the switch or handing in new settings through setTimeSettingData()
 * both go through saveTimer(). saveTimer() rebuilds the scene with buildSceneForType() and sends
 * it with ToolApi.updateScene behind a progress dialog. buildSceneForType() writes into the bound
 * scene object itself, so getmData() later returns the updated scene.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class TimerItemView extends LinearLayout {

    /**
     * Working copy of the times and repeat days shown in the row, created fresh by bindScene() and
     * replaced by setTimeSettingData().
     */
    TimeSettingActivity.TimeSettingData mData;

    @BindView(R.id.time_setted)
    TextView timeSetted;
    @BindView(R.id.weekday_setted)
    TextView weekdaySetted;
    @BindView(R.id.switch_btn)
    SlidingButton switchBtn;

    private ToolResponseData.SmartHomeScene scene;
    private String timerType;
    private CombinedProgressDialog savingDialog;
    /**
     * Created in onFinishInflate() and attached to the switch only after bindScene() has set its
     * state.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public TimerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        // Every user toggle saves the whole scene with the switch's new checked state as the
        // enabled flag.
        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveTimer();
            }
        };
    }

    public void bindScene(ToolResponseData.SmartHomeScene scene, String timerType) {
        this.scene = scene;
        this.timerType = timerType;
        mData = new TimeSettingActivity.TimeSettingData();
        parseSceneTimes();
        refreshTimeText();
        // The listener is detached while the switch is set from the scene, so that showing the
        // stored state does not trigger saveTimer() and an update request.
        switchBtn.setOnCheckedChangeListener(null);
        if (this.scene.launch != null && this.scene.launch.launchSceneTimer != null && this.scene.launch.launchSceneTimer.enabled) {
            switchBtn.setChecked(true);
        } else {
            switchBtn.setChecked(false);
        }
        switchBtn.setOnCheckedChangeListener(checkedListener);
    }

    public ToolResponseData.SmartHomeScene getmData() {
        return scene;
    }

    /**
     * Times are stored as HH:mm:ss, and cutting the last three characters drops the seconds, so
     * "07:30:00" is shown as "07:30". The Wi-Fi and shutdown types show a start and an end time,
     * while the reboot type shows only the start time.
     */
    private void refreshTimeText() {
        switch (timerType) {
            case "timer_wifi":
                timeSetted.setText(getContext().getString(
                        R.string.tool_timer_wifi_reboot,
                        mData.startTime.substring(0, mData.startTime.length() - 3),
                        mData.endTime.substring(0, mData.endTime.length() - 3)));
                break;
            case "timer_router_reboot":
                timeSetted.setText(getContext().getString(
                        R.string.tool_timer_router_reboot,
                        mData.startTime.substring(0, mData.startTime.length() - 3)));
                break;
            case "timer_router_shutdown":
                timeSetted.setText(getContext().getString(
                        R.string.tool_timer_router_shutdown,
                        mData.startTime.substring(0, mData.startTime.length() - 3),
                        mData.endTime.substring(0, mData.endTime.length() - 3)));
                break;
        }
        weekdaySetted.setText(mData.describeRepeat(getContext()));
    }

    public TimeSettingActivity.TimeSettingData getTimeSettingData() {
        return mData;
    }

    /**
     * The new settings are shown and saved at once, using the switch's current checked state.
     */
    public void setTimeSettingData(TimeSettingActivity.TimeSettingData data) {
        mData = data;
        refreshTimeText();
        saveTimer();
    }

    private void saveTimer() {
        // The dialog cannot be cancelled, so it stays up until one of the callbacks below
        // dismisses it and clears the field.
        savingDialog = new CombinedProgressDialog(getContext());
        savingDialog.setMessage((CharSequence) getContext().getString(R.string.tool_timer_saving));
        savingDialog.setCancelable(false);
        savingDialog.show();
        ToolApi.updateScene(null,
                buildSceneForType(getContext(), timerType, scene, switchBtn.isChecked(), mData),
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseData) {
                        if (savingDialog != null) {
                            savingDialog.dismiss();
                            savingDialog = null;
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        Toast.makeText(TimerItemView.this.getContext(), R.string.tool_timer_saving_fail, Toast.LENGTH_LONG).show();
                        if (savingDialog != null) {
                            savingDialog.dismiss();
                            savingDialog = null;
                        }
                    }
                });
    }

    /**
     * Without a timer trigger, mData keeps the defaults of a new TimeSettingData.
     */
    private void parseSceneTimes() {
        if (scene == null || scene.launch == null || scene.launch.launchSceneTimer == null)
            return;

        // A positive utc marks a one-shot timer, whose start time is that instant's local hour and
        // minute. Otherwise the timer repeats on the listed days at the stored time.
        mData.repeatOnce = scene.launch.launchSceneTimer.utc > 0;
        if (mData.repeatOnce) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(scene.launch.launchSceneTimer.utc);
            mData.startTime = String.format("%02d:%02d:00",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.repeat)) {
                // The repeat field is a comma-separated list of day numbers. Entries that do not
                // parse are logged and skipped, so " 1, x,5" gives [1, 5].
                String[] daysArray = scene.launch.launchSceneTimer.repeat.split(",");
                mData.repeatDays.clear();
                for (int i = 0; i < daysArray.length; i++) {
                    try {
                        mData.repeatDays.add(Integer.valueOf(daysArray[i].trim()));
                    } catch (NumberFormatException e) {
                        RouterLog.exception(e);
                    }
                }
            }
            if (!TextUtils.isEmpty(scene.launch.launchSceneTimer.time)) {
                mData.startTime = scene.launch.launchSceneTimer.time;
            }
        }
        // The end time comes from the first action's duration, and with no action it keeps its
        // earlier value.
        if (scene.actionList != null && scene.actionList.size() > 0) {
            ToolResponseData.SmartHomeSceneItem action = scene.actionList.get(0);
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                // If the start time does not match HH:mm:ss, the ParseException is logged and
                // endTime is left unchanged.
                Date start = simpleDateFormat.parse(mData.startTime);
                if (action.extra == null) {
                    mData.endTime = "00:00:00";
                } else {
                    // end time is start time plus the action duration, wrapped to one day
                    long endTimeOfTheDay = (start.getTime() + action.extra.duration)
                            % TimeUnit.DAYS.toMillis(1);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(new Date(endTimeOfTheDay));
                    // The modulo only strips whole days, so the hour and minute come out as start
                    // plus duration: 22:00:00 with a three-hour duration gives "01:00:00".
                    mData.endTime = String.format("%02d:%02d:00",
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }
            } catch (ParseException e) {
                RouterLog.exception(e);
            }
        }
    }

    /**
     * Maps the timer type, compared case-insensitively, to the scene name and action type that
     * fillScene() writes. Any other type returns null. The given scene is changed in place when it
     * is not null.
     */
    public static ToolResponseData.SmartHomeScene buildSceneForType(Context context, String timerType,
                                                   ToolResponseData.SmartHomeScene existedScene, boolean enable,
                                                   TimeSettingActivity.TimeSettingData data) {
        ToolResponseData.SmartHomeScene retScene = null;
        if (timerType.equalsIgnoreCase("timer_wifi")) {
            retScene = fillScene(context, existedScene, enable, data,
                    "MiWiFi 2.0",
                    context.getString(R.string.tool_wifi_timer),
                    "normal_wifi_down");
        } else if (timerType.equalsIgnoreCase("timer_router_shutdown")) {
            retScene = fillScene(context, existedScene, enable, data,
                    "MiWiFi 2.0",
                    context.getString(R.string.tool_router_shutdown_timer),
                    "normal_shutdown");
        } else if (timerType.equalsIgnoreCase("timer_router_reboot")) {
            retScene = fillScene(context, existedScene, enable, data,
                    "MiWiFi 2.0",
                    context.getString(R.string.tool_router_reboot_timer),
                    "normal_reboot");
        }

        return retScene;
    }

    private static ToolResponseData.SmartHomeScene fillScene(Context context, ToolResponseData.SmartHomeScene existedScene,
                                            boolean enable, TimeSettingActivity.TimeSettingData data,
                                            String deviceName, String sceneName, String actionType) {
        // With no existing scene, a new one is created. Otherwise its command, name, action list
        // and launch are all overwritten.
        if (existedScene == null) {
            existedScene = new ToolResponseData.SmartHomeScene();
        }

        existedScene.command = "scene_setting";
        existedScene.name = sceneName;

        // The action list is replaced by a single action whose duration is taken from the
        // settings.
        existedScene.actionList = new ArrayList<>();
        ToolResponseData.SmartHomeSceneItem item = new ToolResponseData.SmartHomeSceneItem();
        item.thirdParty = "xmrouter";
        item.type = actionType;
        item.delay = 0L;
        item.name = deviceName;
        item.keyName = sceneName;
        item.payload = new ToolResponseData.Payload();
        item.extra = new ToolResponseData.SHSceneItemExtra();
        existedScene.actionList.add(item);
        item.extra.duration = data.getDurationMillis();

        ToolResponseData.Launch launch = new ToolResponseData.Launch();
        existedScene.launch = launch;
        launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
        launch.launchSceneTimer.time = data.startTime;
        // A one-shot timer gets an absolute utc at the next occurrence of its hour and minute. At
        // 18:00, a start of "07:30:00" is already past today, so it is moved to 07:30 tomorrow,
        // while "20:00:00" stays today.
        if (data.repeatOnce) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = null;
            try {
                date = simpleDateFormat.parse(data.startTime);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
                int minute = calendar.get(GregorianCalendar.MINUTE);
                calendar.setTime(new Date());
                calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
                calendar.set(GregorianCalendar.MINUTE, minute);
                calendar.set(GregorianCalendar.SECOND, 0);
                GregorianCalendar baseCalendar = new GregorianCalendar();
                // a one-shot timer whose time already passed today fires tomorrow
                if (calendar.getTimeInMillis() > baseCalendar.getTimeInMillis()) {
                    launch.launchSceneTimer.utc = calendar.getTimeInMillis();
                } else {
                    calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
                    launch.launchSceneTimer.utc = calendar.getTimeInMillis();
                }
            } catch (ParseException e) {
                // If the start time cannot be parsed, utc keeps the default of the new
                // LaunchSceneTimer, while time and enabled are still set.
                e.printStackTrace();
            }
        } else {
            // Repeating timers use the day list instead, and utc is set to zero, which
            // parseSceneTimes() reads back as a repeating timer.
            launch.launchSceneTimer.repeat = data.describeRepeatDays();
            launch.launchSceneTimer.utc = 0;
        }
        launch.launchSceneTimer.enabled = enable;

        return existedScene;
    }
}
