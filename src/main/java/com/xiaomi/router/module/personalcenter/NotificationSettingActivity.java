/*
 * Shows and edits the notification settings: a receive switch, a do-not-disturb switch and a
 * do-not-disturb time range. The screen first loads the locally stored status, then replaces it
 * with the router's status if the router's reply carries one. Switch changes, and times returned
 * from NotificationTimeActivity, edit a cloned copy held in mEditedStatus, while mOriginalStatus
 * keeps the last loaded value. Leaving through back or the title bar's return button saves the
 * copy locally. The copy is sent to the router only when it differs from the original.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.CoreResponseData.NotificationStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

public class NotificationSettingActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the time screen's result.
     */
    private static final int REQUEST_CODE_TIME = 601;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.notification_setting_receive)
    TitleDescriptionAndSwitcher mReceiveSetting;
    @BindView(R.id.notification_setting_not_disturb)
    TitleDescriptionAndSwitcher mNotDisturbSetting;
    @BindView(R.id.notification_setting_time_setter)
    RelativeLayout mTimeSetter;

    @BindView(R.id.notification_setting_start_time)
    TextView mStartTimeText;

    @BindView(R.id.notification_setting_end_time)
    TextView mEndTimeText;

    /**
     * Last status loaded from prefs or the router, which saveStatus compares against the edited
     * copy.
     */
    private NotificationStatus mOriginalStatus;
    /**
     * Working copy taken from the loaded status; every switch and time edit on this screen is
     * written here.
     */
    private NotificationStatus mEditedStatus;

    private OnCheckedChangeListener mSwitchListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Identifies which row's sliding button fired by comparing references, and records the
            // new state in the edited copy only.
            if (buttonView == mReceiveSetting.getSlidingButton()) {
                mEditedStatus.pushEnabled = isChecked;
            } else if (buttonView == mNotDisturbSetting.getSlidingButton()) {
                mEditedStatus.dndEnabled = isChecked;
            }
            // Re-evaluated after either switch changes, so the dependent rows hide or show at
            // once.
            updateVisibility(mEditedStatus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_setting_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.personal_center_notification)).showReturnButton(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        mOriginalStatus = NotificationPrefs.getNotificationStatus();
        // The stored status is shown immediately, so the screen is filled before the router
        // replies.
        loadStatus(mOriginalStatus);
        RouterApi.getDoNotDisturb(new ApiRequest.Callback2<CoreResponseData.NotificationResult>() {
            @Override
            public void onSuccess(CoreResponseData.NotificationResult response) {
                // A reply without a status leaves the locally stored values on screen.
                if (response.notificationStatus != null) {
                    // The baseline is replaced too, so a later save compares the edits against the
                    // router's value rather than the stored one.
                    mOriginalStatus = response.notificationStatus;
                    loadStatus(mOriginalStatus);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                RouterLog.info3("Get notification status saved failed");
            }
        });
    }

    @Override public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Saving runs before finish, so each exit through back or the return button persists the
        // edits.
        saveStatus();
        finish();
    }

    private void loadStatus(NotificationStatus status) {
        // A null status leaves both the edited copy and the views unchanged.
        if (status == null) {
            return;
        }
        try {
            // The edited copy comes from clone, and saveStatus later compares it with the status
            // passed in here.
            mEditedStatus = (NotificationStatus) status.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        applyStatus(status, false);
    }

    /**
     * isTimeChecked true refreshes only the two time texts, as happens after the time screen
     * returns. False also sets both switches and the row visibility.
     */
    private void applyStatus(NotificationStatus status, boolean isTimeChecked) {
        if (!isTimeChecked) {
            ToastUtil.setCheckedSilently(mReceiveSetting.getSlidingButton(),
                    status.pushEnabled, mSwitchListener);
            ToastUtil.setCheckedSilently(mNotDisturbSetting.getSlidingButton(),
                    status.dndEnabled, mSwitchListener);

            updateVisibility(status);
        }

        // Each time pair is formatted by DisplayUtil.formatTime and placed into its start or end
        // string template.
        String time = DisplayUtil.formatTime(status.startHour, status.startMinute);
        mStartTimeText.setText(getString(R.string.notification_setting_not_distrub_time_start, time));
        time = DisplayUtil.formatTime(status.endHour, status.endMinute);
        mEndTimeText.setText(getString(R.string.notification_setting_not_distrub_time_end, time));
    }

    private void updateVisibility(NotificationStatus status) {
        // The do-not-disturb rows depend on push. With push on and dnd off, the dnd switch shows
        // and the time row is gone. With push off, both rows are gone whatever dnd holds.
        if (status.pushEnabled) {
            mNotDisturbSetting.setVisibility(View.VISIBLE);
            mTimeSetter.setVisibility(status.dndEnabled ? View.VISIBLE : View.GONE);
        } else {
            mNotDisturbSetting.setVisibility(View.GONE);
            mTimeSetter.setVisibility(View.GONE);
        }
    }

    private void saveStatus() {
        // The local save runs on every call, even when nothing changed.
        NotificationPrefs.saveNotificationStatus(mEditedStatus);
        // The status goes to the router only when equals reports a difference, and the router's
        // reply is only logged.
        if (!mEditedStatus.equals(mOriginalStatus)) {
            RouterApi.setDoNotDisturb(mEditedStatus, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    RouterLog.info3("Save notification status successfully");
                }

                @Override
                public void onFailure(RouterError routerError) {
                    RouterLog.info3("Save notification status failed");
                }
            });
        }
    }

    @OnClick(R.id.notification_setting_time_setter)
    public void onTimerSetter() {
        Intent intent = new Intent(this, NotificationTimeActivity.class);
        // The current edited times are passed so the time screen opens on them.
        intent.putExtra(NotificationTimeActivity.KEY_START_HOUR, mEditedStatus.startHour);
        intent.putExtra(NotificationTimeActivity.KEY_START_MINUTE, mEditedStatus.startMinute);
        intent.putExtra(NotificationTimeActivity.KEY_END_HOUR, mEditedStatus.endHour);
        intent.putExtra(NotificationTimeActivity.KEY_END_MINUTE, mEditedStatus.endMinute);
        startActivityForResult(intent, REQUEST_CODE_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this request code that carries data is applied. Any other
        // result leaves the edited times as they were.
        if (REQUEST_CODE_TIME == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                // A missing extra falls back to 0 for that hour or minute.
                mEditedStatus.startHour = data.getIntExtra(NotificationTimeActivity.KEY_START_HOUR, 0);
                mEditedStatus.startMinute = data.getIntExtra(NotificationTimeActivity.KEY_START_MINUTE, 0);
                mEditedStatus.endHour = data.getIntExtra(NotificationTimeActivity.KEY_END_HOUR, 0);
                mEditedStatus.endMinute = data.getIntExtra(NotificationTimeActivity.KEY_END_MINUTE, 0);
                // True skips the switches and visibility, since only the time range changed.
                applyStatus(mEditedStatus, true);
            }
        }
    }
}
