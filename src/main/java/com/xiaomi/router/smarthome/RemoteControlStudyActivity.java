/*
 * Adds key-learning state to a remote-control screen: learned keys are fetched from the router on
 * every resume, unlearned key views are marked selected and refuse to send, and a menu offers
 * rename, restudy and delete. Learning one key runs as a poll loop: startStudying asks the router
 * to study the key and opens a progress dialog, then a Handler message every second calls
 * updateStudyProgress, which checks the status until the key is learned, the study fails, the user
 * cancels or 31 seconds pass. The learning screen is a separate activity launched for a result,
 * opened by itself the first time a sub-device is shown on this exact class.
 */
package com.xiaomi.router.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDeviceDetailCommon;
import com.xiaomi.router.api.RouterApi.SHSubDeviceKey;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.ftue.FtueManager;
import com.xiaomi.router.smarthome.RemoteControlConfig.RemoteControlKeyConfig;

import java.util.ArrayList;

public class RemoteControlStudyActivity extends RemoteControlActivity {

    /**
     * Key view being learned; non-null means a study is in progress, and it is reset to null on
     * success, cancel or timeout so another key can be studied.
     */
    protected View studyingKeyView;
    protected int studyKeyId;

    /**
     * Set by the cancel listener so late status replies and timeouts are ignored; boxed, so it is
     * null until the first startStudying.
     */
    Boolean studyCancelled;
    public static String firstTimeKey = "fist_time";

    Handler progressHandler;
    XQProgressDialog studyProgressDialog;

    long studyStartTime;
    boolean restudyChosen = false;
    /**
     * Keys the router reports with status above zero, refilled by loadLearnedKeys and read by
     * updateKeyViews.
     */
    ArrayList<RouterApi.SHSubDeviceKey> learnedKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Message 0 is the only one handled; each triggers one status poll, and each poll
        // schedules the next, so removing message 0 stops the loop.
        progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        updateStudyProgress();
                        break;
                }
            }
        };

        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        // The preference keyed by the sub-device id makes the learning screen open by itself only
        // once per device, and the exact class check keeps subclasses such as the learning screen
        // from launching themselves.
        if (!sp.contains(String.valueOf(subDeviceId)) && getClass().equals(RemoteControlStudyActivity.class)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(String.valueOf(subDeviceId), true);
            editor.commit();
            startStudyActivity(true);
        }
    }

    boolean restudyFtueShown = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!restudyFtueShown && getClass().equals(RemoteControlStudyActivity.class)) {
            FtueManager.canShow(RemoteControlStudyActivity.this, "smart_home_key_restudy");
            FtueManager.attachImage("smart_home_key_restudy_1", moreButton);
            restudyFtueShown = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up keys learned in the child learning screen before this
        // screen returns.
        loadLearnedKeys();
    }

    @Override
    protected int[] getMenuItemIds() {
        // Order must match the indices handled in onMenuClick: 0 rename, 1 restudy, 2 delete.
        return new int[]{
                R.string.sh_re_menu_rename,
                R.string.sh_re_menu_restudy,
                R.string.sh_re_menu_delete,
        };
    }

    @Override
    protected void onMenuClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                showRenameDialog();
                break;
            case 1:
                // Set before launching so a cancelled return from the learning screen does not
                // close this one; nothing resets it.
                restudyChosen = true;
                startStudyActivity(false);
                break;
            case 2:
                deleteDevice();
                break;
        }
    }

    protected void startStudyActivity(boolean enterStudyMode) {
        Intent intent = new Intent(this, RemoteControlREStudyActivity.class);
        intent.putExtra("subDevice", subDeviceId);
        intent.putExtra("type", subDevice.type);
        intent.putExtra("enterStudyMode", enterStudyMode);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled first-time study closes this screen too, unless restudy was picked
                // from the menu.
                if (resultCode == RESULT_CANCELED) {
                    if (!restudyChosen) {
                        this.finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void sendKey(View view, long duration) {
        Boolean isLearned = (Boolean) (view.getTag(R.id.tag_is_key_learned));
        // A view with no learned tag is treated as learned and sent, so only views marked false by
        // updateKeyViews are blocked.
        if (isLearned == null || isLearned) {
            super.sendKey(view, duration);
        } else {
            if (pressedView != view) {
                Toast.makeText(context, R.string.sh_re_key_not_learned, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void startStudying() {
    	studyProgressDialog = new XQProgressDialog(context);
        studyProgressDialog.setMessageText(getString(R.string.sh_re_studying));
        studyProgressDialog.setIndeterminateProgress(false);
        studyProgressDialog.setCancelable(true);
        studyProgressDialog.setProgressPercent(0);
        studyProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling stops the poll loop, tells the router to abandon the study and frees
				// studyingKeyView for the next key.
				progressHandler.removeMessages(0);
                studyCancelled = true;
                XMRouterApplication.routerApi.cancelKeyStudy(subDeviceId, studyKeyId, null);
                studyingKeyView = null;
                FtueManager.dismissStep("smart_home_key_studying");
			}
		});
        studyProgressDialog.show();

        // the study gives up after 31 seconds
        studyStartTime = System.currentTimeMillis();
        studyCancelled = false;
        // Even a failed start request schedules polling until 31 seconds have passed, so a single
        // error does not end the study at once.
        XMRouterApplication.routerApi.studyKey(subDeviceId, studyKeyId, 0, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void t) {
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onFailure(RouterError error) {
                if (System.currentTimeMillis() - studyStartTime > 31000) {
                    onStudyTimeout();
                } else {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    private void updateStudyProgress() {
        // Percentage of the 31000 ms window: after 15500 ms this gives 15500 * 100 / 31000 = 50,
        // and it can exceed 100 once the window has passed.
        final int progress = (int) ((System.currentTimeMillis() - studyStartTime) * 100 / 31000);
        studyProgressDialog.setProgressPercent(progress);
        XMRouterApplication.routerApi.getKeyStudyStatus(subDeviceId, studyKeyId, new AsyncResponseHandler<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // Replies arriving after a cancel are dropped, since the dialog and
                // studyingKeyView are already released.
                if (studyCancelled)
                    return;
                // Status 0 is handled as learned, 1 as still studying and 2 as failed; any other
                // value schedules no further poll and leaves the dialog open.
                switch (status) {	
                    case 0:
                        studyProgressDialog.dismiss();
                        studyingKeyView.setSelected(false);
                        // Tagging the view learned lets sendKey send it from now on, and clearing
                        // selected drops the unlearned mark.
                        studyingKeyView.setTag(R.id.tag_is_key_learned, true);
                        Toast.makeText(context, R.string.sh_re_key_learned, Toast.LENGTH_SHORT).show();
                        progressHandler.removeMessages(0);
                        studyingKeyView = null;
                        FtueManager.dismissStep("smart_home_key_studying");
                        break;
                    case 1:
                    	long elapsed = System.currentTimeMillis() - studyStartTime;
                        // At 31000 ms or later the study is treated as timed out; before that the
                        // bar is refreshed and the next poll is queued a second later.
                        if (elapsed >= 31000) {
                            progressHandler.removeMessages(0);
                            onStudyTimeout();
                        } else {
                            int progress = (int) (elapsed * 100 / 31000);
                            studyProgressDialog.setProgressPercent(progress);
                            progressHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                        break;
                    case 2:
                        progressHandler.removeMessages(0);
                        onStudyTimeout();
                        break;
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed poll retries every second until the same 31-second limit.
                if (System.currentTimeMillis() - studyStartTime > 31000) {
                    onStudyTimeout();
                } else {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    private void onStudyTimeout() {
        // Skipped after a cancel, where the listener has already closed the dialog and cleared the
        // view.
        if (!studyCancelled) {
            studyProgressDialog.dismiss();
            Toast.makeText(context, R.string.sh_re_study_timeout, Toast.LENGTH_SHORT).show();
            studyingKeyView = null;
        }
    }

    protected void loadLearnedKeys() {
    	final XQProgressDialog dialog = new XQProgressDialog(context);
        dialog.setMessageText(context.getString(R.string.sh_re_loading_keys));
        // Not cancelable, so the screen stays blocked until the router replies or the request
        // fails.
        dialog.setCancelable(false);
        dialog.show();

        XMRouterApplication.routerApi.getSubDeviceInfo(subDevice.mac, subDeviceId, subDevice.type, new AsyncResponseHandler<Object>() {
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                // Any other reply type leaves learnedKeys and the key views unchanged.
                if (o instanceof SHSubDeviceDetailCommon) {
                    final SHSubDeviceDetailCommon detail = (SHSubDeviceDetailCommon)o;
                    learnedKeys.clear();
                    if(o != null) {
                        for (SHSubDeviceKey k : detail.keys) {
                            if(k.status > 0) {
                                learnedKeys.add(k);
                            }
                        }
                    }
                    updateKeyViews();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                dialog.dismiss();
                Toast.makeText(context, R.string.sh_re_load_keys_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void updateKeyViews() {
        // Keys are matched by the key code, the index a key is studied and sent under. The
        // selected state marks unlearned keys, and configs whose view is absent are skipped.
        for (RemoteControlKeyConfig rkc : keyConfigs) {
            Boolean keyLearned = false;
            // A linear scan per config, costing configs times learned keys comparisons.
            for (RouterApi.SHSubDeviceKey key : learnedKeys) {
                if (key.keyId == rkc.keyCode) {
                    keyLearned = true;
                    break;
                }
            }
            View keyView = findViewById(rkc.viewId);
            if (keyView != null) {
                if (!keyLearned) {
                    keyView.setTag(R.id.tag_is_key_learned, false);
                    keyView.setSelected(true);
                } else {
                    keyView.setTag(R.id.tag_is_key_learned, true);
                    keyView.setSelected(false);
                }
            }
        }
    }

    @Override
    protected void bindKeys() {
        super.bindKeys();
        // Every present key view starts selected, marked as unlearned, until loadLearnedKeys from
        // onResume refreshes the marks.
        for (RemoteControlKeyConfig rkc : keyConfigs) {
            View keyView = findViewById(rkc.viewId);
            if (keyView != null) {
                keyView.setSelected(true);
            }
        }
    }
}
