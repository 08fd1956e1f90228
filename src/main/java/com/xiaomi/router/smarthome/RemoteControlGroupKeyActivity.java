/*
 * Records a sequence of remote-control key presses as a group key, replays it, and saves it on the
 * router. The mode field drives a session: learn lets sendKey append each press with its delay
 * since the previous one, stop returns to normal, and preview replays the list through handler
 * messages that press each key after its delay. When opened with extra_index, the stored group is
 * loaded, and saving deletes it before adding the edited one; a successful save returns the group
 * to the caller.
 */
package com.xiaomi.router.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHKey;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.ftue.FtueManager;

import java.util.ArrayList;

public class RemoteControlGroupKeyActivity extends RemoteControlStudyActivity implements View.OnTouchListener {
    public static final String EXTRA_STUDY_INDEX = "extra_index";

    View learnButton;
    View stopButton;
    View previewButton;
    View saveButton;

    String mode = "normal"; // normal、learn、preview

    int pressIndex;
    /**
     * Times of the first and the latest recorded press, in milliseconds; lastKeyTime 0 means no
     * press has been recorded yet in this session.
     */
    long learnStartTime;
    long lastKeyTime;

    /**
     * Recorded presses in play order; each learn session and each loadKeys call replaces it with a
     * new list, and it is null until one of them runs.
     */
    ArrayList<RemoteControlGroupKeyActivity$LearntKey> learntKeys;

    /**
     * Index of the group being edited, or -1 for a new group; on save it decides between
     * updateGroupKey and submitGroupKeys.
     */
    int keyIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_control_grouping_key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        learnButton = findViewById(R.id.grouping_learn);
        stopButton = findViewById(R.id.grouping_stop);
        previewButton = findViewById(R.id.grouping_preview);
        learnButton.setOnClickListener(new RemoteControlGroupKeyActivity$1(this));

        stopButton.setOnClickListener(new RemoteControlGroupKeyActivity$2(this));

        previewButton.setEnabled(false);
        previewButton.setOnClickListener(new RemoteControlGroupKeyActivity$3(this));

        handler = new RemoteControlGroupKeyActivity$4(this);

        Intent i = getIntent();
        if (i.hasExtra(EXTRA_STUDY_INDEX)) {
            int index = i.getIntExtra(EXTRA_STUDY_INDEX, -1);
            keyIndex = index;
            loadKeyGroup(index);
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title_bar_title);
        titleView.setText(R.string.remote_control);
        backButton = findViewById(R.id.title_bar_left_button);
        ((TextView) backButton).setText(R.string.common_cancel);
        backButton.setOnClickListener(new RemoteControlGroupKeyActivity$5(this));

        saveButton = findViewById(R.id.title_bar_right_button);
        saveButton.setEnabled(false);
        ((TextView) saveButton).setText(R.string.common_save);
        saveButton.setOnClickListener(new RemoteControlGroupKeyActivity$6(this));
    }

    @Override
    protected int[] getMenuItemIds() {
        return super.getMenuItemIds();
    }

    @Override
    protected void onMenuClick(DialogInterface dialog, int which) {
        super.onMenuClick(dialog, which);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The record images are attached only while idle, and ftueShown limits this to once per
        // activity, even though focus changes repeat.
        if (!mode.equalsIgnoreCase("normal")) return;
        if (!ftueShown) {
            FtueManager.canShow(RemoteControlGroupKeyActivity.this, "smart_home_group_key_record");
            FtueManager.attachImage("smart_home_group_key_record_1", learnButton);

            ftueShown = true;
        }
    }

    boolean ftueShown = false;

    void loadKeyGroup(int index) {
        XMRouterApplication.routerManager.getSHKeys(String.valueOf(this.subDevice.type), this.subDeviceId, index, new RemoteControlGroupKeyActivity$7(this));
    }

    final void updateGroupKey() {
        // Editing works as delete then add: the old group key at keyIndex is removed first, and
        // the add runs only from the delete's success callback.
        XMRouterApplication.routerApi.deleteSubDeviceKey(subDeviceId, keyIndex, new RemoteControlGroupKeyActivity$8(this));

    }

    final void submitGroupKeys() {
        ArrayList<RouterApi.SHKey> keys = new ArrayList<RouterApi.SHKey>(learntKeys.size());
        for (RemoteControlGroupKeyActivity$LearntKey learntKey : learntKeys) {
            keys.add(learntKey);
        }
        final XQProgressDialog progressDialog = new XQProgressDialog(context);
        progressDialog.setMessageText(context.getString(R.string.remote_control_activity_grouping_submitting));
        progressDialog.setCancelable(false);
        progressDialog.show();
        XMRouterApplication.routerApi.addCustomGroupKey(joinKeyNames(), subDevice.mac, subDeviceId, keys, new RemoteControlGroupKeyActivity$9(this, progressDialog));
    }

    final String joinKeyNames() {
        // Names are joined with plus signs, so keys named A, B and C give A+B+C; learntKeys must
        // hold at least one key.
        StringBuffer name = new StringBuffer(learntKeys.get(0).keyName);
        for (int i = 1; i < learntKeys.size(); i++) {
            name.append("+" + learntKeys.get(i).keyName);
        }
        return name.toString();
    }

    @Override
    protected void sendKey(View key, long duration) {
        super.sendKey(key, duration);
        // Key views carry their index as the default tag, their name under key_name (bindKeys) and
        // whether the router has learnt them under tag_is_key_learned (updateKeyViews). As
        // sendKey does, only keys not marked unlearned are recorded while learning.
        int keyIndex = (Integer) key.getTag();
        Boolean learned = (Boolean) key.getTag(R.id.tag_is_key_learned);
        // A key with no tag_is_key_learned tag counts as learned, so while learning only a tag of
        // false keeps a press out of the recording.
        boolean keyMicCalibration = learned == null || learned;
        if (mode.equals("learn") && keyMicCalibration) {
            RemoteControlGroupKeyActivity$LearntKey learntKey = new RemoteControlGroupKeyActivity$LearntKey(this);
            learntKey.index = keyIndex;

            // The first press of a session starts the clock, so its delay is 0, and later presses
            // store the gap since the previous press: presses at 1000, 1500 and 2300 ms store
            // delays 0, 500 and 800.
            if (lastKeyTime == 0) {
                lastKeyTime = System.currentTimeMillis();
                learnStartTime = lastKeyTime;
            }
            learntKey.delay = System.currentTimeMillis() - lastKeyTime;
            learntKey.keyView = key;
            learntKey.keyName = (String) learntKey.keyView.getTag(R.id.key_name);
            learntKeys.add(learntKey);
            lastKeyTime = System.currentTimeMillis();
        }
    }

    public static final int PREVIEW_NEXT_KEY = 1;
    public static final int PREVIEW_CLEANUP = 2;

    Handler handler;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.sendEmptyMessageDelayed(PREVIEW_CLEANUP, 100);
    }

    /**
     * Releases the previously pressed key, presses the key at pressIndex, then waits for the next
     * key's recorded delay, so each delay is the pause before its key; the first key's delay is
     * skipped because startPreview plays it at once.
     */
    final void playNextKey() {
        if (pressIndex > 0) {
            learntKeys.get(pressIndex - 1).keyView.setPressed(false);
        }

        View keyView = learntKeys.get(pressIndex).keyView;
        keyView.setPressed(true);
        // Keys outside keyViews get an explicit click sound; mode is preview here, so the press is
        // not recorded again even if it reaches sendKey.
        if (!keyViews.contains(keyView)) {
            keyView.playSoundEffect(SoundEffectConstants.CLICK);
        }
        onClick(keyView);
        pressIndex++;

        if (pressIndex < learntKeys.size()) {
            handler.sendEmptyMessageDelayed(PREVIEW_NEXT_KEY, learntKeys.get(pressIndex).delay);
        } else {
            handler.sendEmptyMessageDelayed(PREVIEW_CLEANUP, 100);
        }
    }

    public void updateStudyProgress() {
        mode = "learn";
        lastKeyTime = 0;
        learnStartTime = 0;
        learntKeys = new ArrayList<RemoteControlGroupKeyActivity$LearntKey>();
    }

    public void onStudyTimeout() {
        mode = "normal";
    }

    public void startPreview() {
        pressIndex = 0;
        mode = "preview";
        if (learntKeys.size() > 0) {
            playNextKey();
        }
    }

    /**
     * Rebuilds the recorded keys from the router's list, matching each stored index to the key
     * view tagged with that index so that preview can press it and its name can be read.
     */
    void loadKeys(ArrayList<RouterApi.SHKey> shKeys) {
        learntKeys = new ArrayList<RemoteControlGroupKeyActivity$LearntKey>(shKeys.size());
        for (RouterApi.SHKey shKey : shKeys) {
            RemoteControlGroupKeyActivity$LearntKey learntKey = new RemoteControlGroupKeyActivity$LearntKey(this);
            learntKey.delay = shKey.delay;
            learntKey.index = shKey.index;
            learntKey.keyView = rootView.findViewWithTag(shKey.index);
            learntKey.keyName = (String) learntKey.keyView.getTag(R.id.key_name);
            learntKeys.add(learntKey);
        }
    }

}
