/*
 * Plays a camera's peer-to-peer video stream in a P2PVideoView and switches between a portrait
 * layout (title bar, button panel, timeline below the video) and a full-screen landscape layout
 * with overlay controls. onCreate resolves the device from the "mac" extra through initialDevice,
 * builds the views and starts playback with the uid, password, version and time fields that
 * initialDevice fills in. refreshUI rebuilds every button's enabled state and icon from
 * mCameraInfo and the shared P2PVideoPlayer singleton. It is called after player callbacks,
 * device-info replies, status broadcasts and onResume, but does nothing unless mIsResume is set.
 * Device-info requests show a progress dialog that either the reply in mIMessageResponse or a
 * 30-second handler message dismisses. Opening a CameraSettingView pane pauses the video, and the
 * back key steps the pane back before leaving full screen or finishing.
 */
package com.xiaomi.smarthome.miio.camera;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.smarthome.miio.camera.calendar.CameraRecordDatePickerActivty;
import com.xiaomi.smarthome.miio.camera.match.CameraPlayerBaseActivity;

import java.io.File;
import java.util.ArrayList;

public class CameraPlayerActivity extends CameraPlayerBaseActivity implements IVideoViewCallback {

    public static final String TAG = "VideoPlayerActivity";

    CameraTimeLineView mCameraTimeLineView;
    TextView mCameraPlayRecordTimeView;
    ImageView mFullScreenSwitch;
    View mTopTitleBar;

    View mCameraVideoQualityView;

    View mLandscapeContainer;

    View mPotraitContainer;
    ImageView mSwitchViewP;
    ImageView mTakePhotoP;
    SpeakingView mSpeakingView;
    SpeakingView mSpeakingL;
    ImageView mTakePhotoL;

    View mCameraTimelineContainer;
    View mCameraStatusContainer;

    CameraSettingView mCameraSettingView;
    FrameLayout mPlayViewContainer;

    View mPlayInTvView;

    XQProgressDialogSimple mDialog;

    /**
     * Created only in onCreate after initialDevice succeeds, which is why the lifecycle and retry
     * methods check it for null.
     */
    P2PVideoView mVideoView = null;
    /**
     * True while the landscape full-screen layout is applied; setFullScreen, onBackPressed and
     * onSingleClick read it.
     */
    boolean mFullScreen;

    Animation mMoveInAnimationRight;
    Animation mMoveInAnimationBottom;
    Animation mMoveOutAnimationRight;
    Animation mMoveOutAnimationBottom;

    /**
     * Path of the most recent snapshot, restored from default shared preferences in onCreate and
     * rewritten by snapShot under LAST_SNAP_FILE.
     */
    String mLastSnapPicPath;

    View mMoreBtn;

    /**
     * Device key from the launching intent's "mac" extra; initialDevice resolves it again on every
     * retryPlayCamera.
     */
    String mMac;

    ArrayList<RouterApi.ClientDevice> mMitvClient;
    Dialog mXQProgressDialogSimple;
    /**
     * True only between onResume and onPause; refreshUI and the video error callback do nothing
     * while it is false.
     */
    boolean mIsResume;


    /**
     * Static handle to the live instance, set at the start of onCreate and cleared in onDestroy.
     */
    public static CameraPlayerActivity mCameraPlayerActivity;

    public static final String FULL_SCREEN = "full_screen";
    public static final String LAST_SNAP_FILE = "last_snap_file";

    /**
     * Evaluated once when the class loads, so the public DCIM location is fixed for the life of
     * the process.
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    public static final String DIRECTORY = DCIM + "/XiaoMi";

    /**
     * The only message code mHandler handles; showDialog posts it as the progress-dialog timeout.
     */
    static final int MSG_DISMISS_DIALOG = 1;


    /**
     * Maps the title menu's string-resource item ids to actions and returns false for any other
     * id, so the caller knows the item was not handled here.
     */
    @Override
    protected boolean menuItemClick(int itemId) {
        boolean handled = true;
        if (itemId == R.string.title_yunyi) {
            openYunyiApp();
        } else if (itemId == R.string.device_format) {
            mCameraSettingView.gotoView(R.layout.camera_format_sd_layout);
            // Each branch that opens a settings pane also pauses playback; onBackPressed resumes
            // it once the pane is gone.
            mVideoView.pause();

        } else if (itemId == R.string.setting_update || itemId == R.string.new_version) {
            // Without update information there is nothing to install, so a toast is shown and the
            // update pane stays closed.
            if (mCameraInfo == null || mCameraInfo.mUpdateInfo == null) {
                Toast.makeText(getApplication(), R.string.no_new_update, 300).show();
            } else {
                mCameraSettingView.gotoView(R.layout.camera_update_layout);
                mVideoView.pause();
            }
        } else if (itemId == R.string.select_date_str) {
            goCameraRecordDatePickerActivity();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Hands the camera uid and display name to the record date picker as "uid" and "name" extras.
     */
    public void goCameraRecordDatePickerActivity() {
        Intent intent = new Intent(getApplicationContext(), CameraRecordDatePickerActivty.class);
        intent.putExtra("uid", mUid);
        intent.putExtra("name", mName);
        startActivity(intent);
    }


    /**
     * Removes the pending timeout before closing, so a timeout posted for an earlier dialog cannot
     * close one shown later. Calling this with no dialog open only clears the message.
     */
    public void dismissDialog() {
        mHandler.removeMessages(MSG_DISMISS_DIALOG);
        if (mXQProgressDialogSimple != null) {
            mXQProgressDialogSimple.dismiss();
            mXQProgressDialogSimple = null;
        }
    }

    /**
     * Builds a modal alert whose OK button opens the update pane and pauses the video, the same
     * steps the update prompt in refreshUI takes.
     */
    public void showNeedUpdateDialog(int message) {
        new MLAlertDialog.Builder(CameraPlayerActivity.this)
                .setTitle(R.string.dlg_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCameraSettingView.gotoView(R.layout.camera_update_layout);
                        mVideoView.pause();
                    }
                })
                .create().show();
    }

    /**
     * Closes any open dialog and its timeout first, then posts a new 30 * 1000 = 30000 ms timeout,
     * so at most one progress dialog and one timeout are live at a time.
     */
    public void showDialog() {
        dismissDialog();
        mXQProgressDialogSimple = XQProgressDialog.showProgress(this, "", getString(R.string.async_handling));
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 30 * 1000);
    }

    /**
     * Receives the reply to launchSwitch. A reply stores the parsed device info, which enables the
     * switch button in refreshUI.
     */
    public P2PMessage.IMessageResponse mIMessageResponse = new P2PMessage.IMessageResponse() {
        @Override
        public void onResponse(byte[] buf) {
            mCameraInfo.mDeviceInfo = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp.parse(buf);
            refreshUI();
            dismissDialog();
        }

        @Override
        public void onError(int error) {
            dismissDialog();
            if (error == -20016) {
                mVideoView.startPlay();
                return;
            }
            if (error == -3) {
                showNeedUpdateDialog(R.string.device_info_error_need_update);
                return;
            }
            int toast = R.string.device_info_error;
            if (error == -1) {
                toast = R.string.device_info_error_data;
            } else if (error == -2) {
                toast = R.string.device_info_error_get_db;
            }
            Toast.makeText(CameraPlayerActivity.this, toast, 300).show();
            refreshUI();
        }
    };


    /**
     * Built as a field initializer while the activity is constructed, so it is bound to the thread
     * that creates the activity. Besides the dialog timeout it also runs the delayed setFullScreen
     * retry.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    dismissDialog();
                    break;
                default:
                    break;
            };
        }
    };

    /**
     * Listens for "p2p_status_refresh_broadcast" through LocalBroadcastManager while the activity
     * is resumed; onResume registers it and onPause unregisters it. Old-ROM devices also close the
     * progress dialog here.
     */
    BroadcastReceiver mP2PStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUI();
            if (mCameraInfo.mIsRomOldVersion) {
                dismissDialog();
            }
        }
    };

    int mPlayOnTVRetryCount = 3;

    @Override
    @TargetApi(16)
    protected void onCreate(Bundle savedInstanceState) {
        // The static instance is published before the device check, so it is set even when the
        // activity finishes at once.
        super.onCreate(savedInstanceState);
        mCameraPlayerActivity = CameraPlayerActivity.this;
        // Keeps the display on while the stream is watched, and makes the volume keys adjust the
        // music stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        boolean fullscreen = getIntent().getBooleanExtra(FULL_SCREEN, false);
        mMac = getIntent().getStringExtra("mac");

        // If no device matches the mac, the activity finishes with a toast and skips all view and
        // player setup below.
        if (!initialDevice(mMac)) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.invalid_camera_mac, 300).show();
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            mLastSnapPicPath = sp.getString(LAST_SNAP_FILE, null);

            setContentView(R.layout.activity_camera_play);

            View btnBack = findViewById(R.id.btn_back);
            if (btnBack != null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            mMoreBtn = findViewById(R.id.btn_more);
            if (mMoreBtn != null) {
                mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu opens only while no settings pane is showing. It picks one of
                        // four item sets from two tests: an update is pending with updateStatus 0,
                        // and the timeline's device info has a positive free value.
                        if (mCameraSettingView == null || !mCameraSettingView.hasVisible()) {
                            if (mCameraInfo.mUpdateInfo != null && mCameraInfo.mUpdateInfo.needUpdate
                                    && mCameraInfo.mDeviceInfo.updateStatus == 0) {
                                if (mCameraTimeLineView.mCameraInfo.mDeviceInfo != null
                                        && mCameraTimeLineView.mCameraInfo.mDeviceInfo.free > 0) {
                                    mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NEW);
                                } else {
                                    mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NEW_NOVIDEO);
                                }

                            } else {
                                if (mCameraTimeLineView.mCameraInfo.mDeviceInfo != null
                                        && mCameraTimeLineView.mCameraInfo.mDeviceInfo.free > 0) {
                                    mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS);
                                } else {
                                    mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NOVIDEAO);
                                }
                            }


                            mTitleMoreMenuHelper.more();
                        }
                    }
                });
            }

            mTitleView = (TextView) findViewById(R.id.current_title);
            if (mTitleView != null) {
                mTitleView.setText(mName);
            }

            mTopTitleBar = findViewById(R.id.top_title_bar);

            /* portrait */

            mPotraitContainer = findViewById(R.id.portrait_btns_container);

            // Sends a launchSwitch request through the player singleton; the progress dialog stays
            // up until mIMessageResponse answers or the timeout fires.
            mSwitchViewP = (ImageView) findViewById(R.id.ic_switch);
            mSwitchViewP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                    P2PVideoPlayer.getInstance().launchSwitch(mIMessageResponse);
                }
            });

            mTakePhotoP = (ImageView) findViewById(R.id.ic_camera);
            mTakePhotoP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snapShot();
                }
            });

            mFullScreenSwitch = (ImageView) findViewById(R.id.full_screen_switch);
            mFullScreenSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFullScreen(!mFullScreen);
                }
            });

            /* landspace*/
            mLandscapeContainer = findViewById(R.id.landscaps_btns_container);

            mSpeakingL = (SpeakingView) findViewById(R.id.ic_speak);
            // Push-to-talk: ACTION_DOWN starts speaking and ACTION_UP or ACTION_CANCEL stops it.
            // Returning true keeps later events of the same gesture coming to this view, and the
            // portrait button below uses the same logic.
            mSpeakingL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startSpeaking(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startSpeaking(false);
                    }
                    return true;
                }
            });

            mSpeakingView = (SpeakingView) findViewById(R.id.speak);
            mSpeakingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startSpeaking(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startSpeaking(false);
                    }
                    return true;
                }
            });

            mTakePhotoL = (ImageView) findViewById(R.id.ic_camera_l);
            mTakePhotoL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snapShot();
                }
            });

            /*landspace end*/

            mPlayInTvView = findViewById(R.id.play_in_tv);
            // Starts disabled, and a click listener is attached only when a playing URL already
            // exists; refreshUI later enables it only if the URL is still non-empty.
            mPlayInTvView.setEnabled(false);
            if(!TextUtils.isEmpty(mPlayingUrl)) {
                mPlayInTvView.setEnabled(true);
                mPlayInTvView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playOnMitv();
                    }
                });
            }

            mCameraTimeLineView = (CameraTimeLineView) findViewById(R.id.camera_timeline_view);
            // The timeline shares the activity's mCameraInfo object, so device-info changes made
            // here are visible to it without copying.
            mCameraTimeLineView.setCameraInfo(mCameraInfo);

            mCameraTimelineContainer = findViewById(R.id.camera_timeline_container);
            mCameraStatusContainer = findViewById(R.id.camera_status_container);

            mCameraPlayRecordTimeView = (TextView) findViewById(R.id.camera_play_record_time_view);
            mCameraTimeLineView.setPlayRecordTextView(mCameraPlayRecordTimeView);



            mCameraVideoQualityView = findViewById(R.id.camera_video_quality_view);
            mCameraVideoQualityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResolution();
                }
            });


            mCameraSettingView = (CameraSettingView) findViewById(R.id.camera_setting_view);
            mCameraSettingView.setCameraPlayerActivity(this);

            mPlayViewContainer = (FrameLayout) findViewById(R.id.video_play_view_container);
            // The stream account is always "admin". mTime is passed as given here and reset by
            // onPlaying.
            mVideoView = new P2PVideoView(this);
            mVideoView.play(mUid, "admin", mPwd, mVersion, mTime);
            mVideoView.setVideoViewCallback(this);

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            // The video view and the timeline reference each other so that each can drive the
            // other; both links must be set before the view is attached.
            mVideoView.setCameraTimeLineView(mCameraTimeLineView);
            mCameraTimeLineView.setVideoView(mVideoView);
            // Inserted at child index 0 so the video is drawn beneath the overlay views already in
            // the container.
            mPlayViewContainer.addView(mVideoView, 0 , frameLayoutParams);
            mVideoView.getSurfaceView();
            // Applies the orientation and sizes before the first refresh. When the activity starts
            // in full screen, the landscape controls begin hidden until a single tap shows them.
            setFullScreen(fullscreen);
            if (fullscreen) {
                mLandscapeContainer.setVisibility(View.INVISIBLE);
            }

            refreshUI();

        }
    }


    /**
     * The chosen list index (0 high, 1 normal, 2 low) is sent as the resolution value. The reply's
     * first four bytes are read as a little-endian int, so bytes {2,0,0,0} store resolution 2 and
     * refreshUI shows the low-resolution icon.
     */
    public void selectResolution() {
        new MLAlertDialog.Builder(this).setTitle(R.string.resolution)
                .setItems(new String[]{getString(R.string.high), getString(R.string.normal), getString(R.string.low)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        P2PVideoPlayer.getInstance().setResolution(which, new P2PMessage.IMessageResponse() {
                            @Override
                            public void onResponse(byte[] buf) {
                                mCameraInfo.resolution = Packet.byteArrayToInt_Little(buf, 0);
                                refreshUI();
                            }

                            @Override
                            public void onError(int error) {

                            }
                        });
                    }
                }).setCancelable(true).show();
    }

    /**
     * Does nothing while the player reports recording prepared. Both speaking views are pressed
     * and released together so the portrait and landscape buttons stay in step.
     */
    public void startSpeaking(boolean speaking) {
        if (P2PVideoPlayer.getInstance().isRecordingPrepared()) {
            return;
        }

        if (speaking) {
            mSpeakingView.setPressed(true);
            mSpeakingL.setPressed(true);

            mVideoView.startSpeak();
            mCameraTimeLineView.startSpeaking(true);
            refreshUI();
        } else {
            mSpeakingView.setPressed(false);
            mSpeakingL.setPressed(false);

            mVideoView.stopSpeak();
            mCameraTimeLineView.startSpeaking(false);
            refreshUI();
        }

    }


    @Override
    protected void refreshUI() {
        // Updates that arrive while paused are dropped; onResume calls this again so the screen
        // catches up.
        if (!mIsResume || mCameraInfo == null) {
            return;
        }
        if (mShowMenu)
            mMoreBtn.setVisibility(View.VISIBLE);
        else {
            mMoreBtn.setVisibility(View.INVISIBLE);
        }
           if (mVideoView != null)
            mVideoView.refreshUI();
        if (mCameraSettingView != null)
            mCameraSettingView.refreshUI();

        // The switch button needs device info, which only mIMessageResponse fills in.
        if (mCameraInfo.mDeviceInfo == null) {
            mSwitchViewP.setEnabled(false);
        } else {
            mSwitchViewP.setEnabled(true);
        }

        // Until the player singleton reports that playback has started, every media control is
        // disabled.
        if (!P2PVideoPlayer.getInstance().isPlayStarted()) {
            mSpeakingView.setEnabled(false);
            mSpeakingL.setEnabled(false);
            mTakePhotoP.setEnabled(false);
            mTakePhotoL.setEnabled(false);
            mPlayInTvView.setEnabled(false);
            mCameraVideoQualityView.setEnabled(false);
            mFullScreenSwitch.setEnabled(false);

        } else {
            mSpeakingView.setEnabled(true);
            mSpeakingL.setEnabled(true);
            mTakePhotoP.setEnabled(true);
            mTakePhotoL.setEnabled(true);
            mCameraVideoQualityView.setEnabled(true);
            mFullScreenSwitch.setEnabled(true);
            // Play on TV needs both a running camera (closeCamera not 1) and a non-empty playing
            // URL.
            if(mCameraInfo != null && mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 1) {
                mPlayInTvView.setEnabled(false);
            } else if(TextUtils.isEmpty(mPlayingUrl)){
                mPlayInTvView.setEnabled(false);
            } else{
                mPlayInTvView.setEnabled(true);
            }

        }

        // Resolution 0 chooses its icon from the decoded frame width: a width of 1280 shows the
        // same icon as value 1, any other width shows the icon of value 2. Only 0 leaves the view
        // unselected, and values outside 0 to 2 leave the icon unchanged.
        switch (mCameraInfo.resolution) {
            case 0:
                if (mVideoView.getBitmapWidth() == 1280) {
                    mCameraVideoQualityView.setBackgroundResource(R.drawable.h_resolution_icon_);
                } else {
                    mCameraVideoQualityView.setBackgroundResource(R.drawable.h_resolution_icon);
                }
                mCameraVideoQualityView.setSelected(false);

                break;
            case 1:
                mCameraVideoQualityView.setBackgroundResource(R.drawable.h_resolution_icon_);
                mCameraVideoQualityView.setSelected(true);
                break;
            case 2:
                mCameraVideoQualityView.setBackgroundResource(R.drawable.h_resolution_icon);
                mCameraVideoQualityView.setSelected(true);
                break;
        }


        mCameraTimeLineView.refreshUI();

        // When the camera info says an update should be offered, a new alert is built on this
        // refresh; its OK opens the update pane and pauses the video.
        if (mCameraInfo.needShowUpdate()) {
            new MLAlertDialog.Builder(this)
                    .setTitle(R.string.dlg_title)
                    .setMessage(R.string.device_need_update)
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCameraSettingView.gotoView(R.layout.camera_update_layout);
                            mVideoView.pause();
                        }
                    })
                    .create().show();
        }

    }

    /**
     * Builds an RTSP URL from the camera's mIP with the fixed path "/ch0_0.h264" and asks the
     * router's local API to play it on the device with the given ip and mac.
     */
    void playOnTV(RouterApi.ClientDevice dev) {
        String url = "rtsp://" + mIP + "/ch0_0.h264";
        XMRouterApplication.routerManager.getLocalApi().playMitvVideo(dev.ip, dev.mac, url, "mitv", null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key repeats the more-button logic. It consumes the key even when a settings
        // pane is open and no menu is shown.
        if (keyCode == KeyEvent.KEYCODE_MENU && mShowMenu) {
            boolean hasDisable = false;
            if(mCameraSettingView != null) {
                hasDisable = mCameraSettingView.hasVisible();
            }
            if (!hasDisable) {
                if(mCameraInfo.mUpdateInfo != null){
                    Log.d(TAG, "needUpdate: " + mCameraInfo.mUpdateInfo.needUpdate);
                    Log.d(TAG, "updateStatus: " + mCameraInfo.mDeviceInfo.updateStatus);
                }
                if (mCameraInfo.mUpdateInfo != null && mCameraInfo.mUpdateInfo.needUpdate &&
                        mCameraInfo.mDeviceInfo.updateStatus == 0) {
                    if (mCameraTimeLineView.mCameraInfo.mDeviceInfo != null && mCameraTimeLineView.mCameraInfo.mDeviceInfo.free > 0)
                        mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NEW);
                    else
                        mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NEW_NOVIDEO);
                }
                else {
                    if (mCameraTimeLineView.mCameraInfo.mDeviceInfo != null && mCameraTimeLineView.mCameraInfo.mDeviceInfo.free > 0)
                        mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS);
                    else
                        mTitleMoreMenuHelper.setMenuItem(OPTION_MENU_ITEMS_NOVIDEAO);
                }

                mTitleMoreMenuHelper.more();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPrepare(int error) {
    }

    @Override
    public void onPlaying() {
        // After the first frame plays, mTime is cleared so that retryPlayCamera passes 0 instead
        // of the time the activity was opened with.
        mTime = 0;
        refreshUI();
    }

    @Override
    public void onError(int error) {
        // Playback errors are handled and shown only while the activity is resumed.
        if (mIsResume) {
            handleCameraError(error);
            refreshUI();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps the settings pane back. When that closes the last pane, the player is
        // marked resumed and the video continues; otherwise back leaves full screen, and only then
        // finishes.
        if (mCameraSettingView != null && mCameraSettingView.hasVisible()) {
            mCameraSettingView.backView();
            if (!mCameraSettingView.hasVisible()) {
                P2PVideoPlayer.getInstance().setActivityResume(true);
                mVideoView.resume();
            }
        } else if (mFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    void setFullScreen(boolean fullscreen) {
        setFullScreen(fullscreen, false);
    }

    /**
     * With notChangeSetupMode set, nothing changes while a settings pane is open; the flag is also
     * passed on to setVideoFrameSize.
     */
    void setFullScreen(boolean fullscreen, boolean notChangeSetupMode) {
        if (notChangeSetupMode && mCameraSettingView != null && mCameraSettingView.hasVisible()) {
            return;
        }
        mFullScreen = fullscreen;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        // Normalizes so that w is the short side and h the long side in either orientation; a
        // 1920x1080 landscape display gives w = 1080, h = 1920.
        if (w > h) {
            w = metrics.heightPixels;
            h = metrics.widthPixels;
        }
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // The top of the visible frame is taken as the status bar height. A value of 0 means the
        // window is not laid out yet, so this pass runs with 0 and the layout is applied again 300
        // ms later from the current mFullScreen.
        final int statusH = r.top;
        if (statusH == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFullScreen(mFullScreen);
                }
            }, 300);
        }

        if (mFullScreen) {
            mPotraitContainer.setVisibility(View.GONE);
            mLandscapeContainer.setVisibility(View.VISIBLE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            mTopTitleBar.setVisibility(View.GONE);

            // In landscape the frame is the long side by the short side minus statusH, for example
            // 1920 by 1080 - 60 = 1020.
            mVideoView.setVideoFrameSize(h, w - statusH, true, notChangeSetupMode);

            FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) (mCameraTimelineContainer.getLayoutParams());
            fparams.topMargin = 0;
            fparams.gravity = Gravity.BOTTOM;
            mCameraTimelineContainer.setLayoutParams(fparams);

            mFullScreenSwitch.setBackgroundResource(R.drawable.btn_exit_vedio);

            mVideoView.setSpeakingView(mSpeakingL);

            mLandscapeContainer.requestLayout();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mTopTitleBar.setVisibility(View.VISIBLE);

            int height = (getResources().getDimensionPixelSize(R.dimen.player_height));

            mVideoView.setVideoFrameSize(w, height, false, notChangeSetupMode);

            FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) (mCameraTimelineContainer.getLayoutParams());
            // Places the timeline so that it overlaps the bottom of the portrait video by the
            // video_timeline_overlap dimension.
            fparams.topMargin = height - getResources().getDimensionPixelSize(R.dimen.video_timeline_overlap);
            fparams.gravity =  Gravity.TOP;
            mCameraTimelineContainer.setLayoutParams(fparams);
            mCameraTimelineContainer.setVisibility(View.VISIBLE);

            mPotraitContainer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = mPotraitContainer.getLayoutParams();
            // The button panel fills the rest of the screen. With h = 1920, player height 600,
            // statusH 60 and video_button_efrom 20, its height is 1920 - 600 - 60 - 40 = 1220.
            params.height = h - height - statusH - getResources().getDimensionPixelSize(R.dimen.video_button_efrom) * 2;
            mPotraitContainer.setLayoutParams(params);

            mLandscapeContainer.setVisibility(View.GONE);

            mFullScreenSwitch.setBackgroundResource(R.drawable.btn_full_screen_bg);

            mVideoView.setSpeakingView(mSpeakingView);

            mPotraitContainer.requestLayout();
        }
        mCameraTimeLineView.setFullScreen(mFullScreen);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the status receiver and clears mIsResume so no refresh runs while the
        // activity is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mP2PStatusBroadcastReceiver);
        mIsResume = false;
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the player as not in the foreground, then saves the last frame to an app-private
        // file named after the uid before the video view stops.
        P2PVideoPlayer.getInstance().setActivityResume(false);
        if (mVideoView != null) {
            mVideoView.snapShotLastFrame(getFileStreamPath(mUid).getAbsolutePath(), 180);
            mVideoView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        mCameraPlayerActivity = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When a settings pane is open on return, the player stays marked as not resumed;
        // onBackPressed marks it resumed once the pane closes.
        if (mCameraSettingView != null && mCameraSettingView.hasVisible()) {
            P2PVideoPlayer.getInstance().setActivityResume(false);
        } else {
            P2PVideoPlayer.getInstance().setActivityResume(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered and mIsResume set before refreshUI, so this refresh and later
        // broadcasts update the screen.
        IntentFilter intentFilter = new IntentFilter("p2p_status_refresh_broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(mP2PStatusBroadcastReceiver, intentFilter);
        mIsResume = true;
        mVideoView.onResume();
        refreshUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Ends early if the DCIM folder cannot be created. The path is saved to preferences with a
     * synchronous commit before the file is checked. If the file does not exist yet, the method
     * returns without the gallery entry, toast or photo pane.
     */
    void snapShot() {

        String snapshotFile = generateFilepath(false);
        if (snapshotFile == null) {
            return;
        }
        mVideoView.snapShot(snapshotFile);

        mLastSnapPicPath = snapshotFile;

        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            Editor editor = sp.edit();
            editor.putString(LAST_SNAP_FILE, mLastSnapPicPath);
            editor.commit();
        }

        File savedFile = new File(snapshotFile);
        if (!savedFile.exists()) {
            return;
        }
        // Registers the JPEG in the external image store with the current time as DATE_TAKEN. One
        // device model is skipped, and any failure is only logged, so the toast and photo pane
        // still follow.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATA, snapshotFile);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        try {
            if(!Build.MODEL.equals("HM 1SC")) {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Throwable e) {
            Log.e("VideoPlayerActivity", "Failed to new image" + e);
        }
        Toast.makeText(this, R.string.snap_called, 300).show();
        mCameraSettingView.gotoView(R.layout.camera_photo);
        mVideoView.pause();
    }


    /**
     * Creates the XiaoMi folder under DCIM if needed and returns null, after a toast, when it
     * still does not exist. The name comes from FileNamer using the current time; ".jpg" is
     * appended only for photos, so name N gives DIRECTORY + "/N.jpg".
     */
    public String generateFilepath(boolean generateForVideo) {
        File file = new File(DIRECTORY);
        file.mkdirs();
        if (!file.exists()) {
            Toast.makeText(this, R.string.sdcard_err, 300).show();
            return null;
        }

        long dateTaken = System.currentTimeMillis();
        String filename = FileNamer.getInstance().generateName(dateTaken, generateForVideo) + (generateForVideo ? "" : ".jpg");
        return DIRECTORY + '/' + filename;
    }



    /**
     * If the companion camera app's package is not installed, a download page opens in a browser.
     * If it is installed, a non-null uid and non-empty password launch its play action with the
     * "admin" account; launch failures are only printed.
     */
    void openYunyiApp() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo("com.ants360.yicamera", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            Intent cameraIntent = new Intent();
            cameraIntent.setAction(Intent.ACTION_VIEW);
            cameraIntent.setData(Uri.parse("http://www.xiaoyi.com/home/app/down.html"));
            startActivity(cameraIntent);
        } else if (mUid != null && mPwd != null) {
            if(mPwd.length() > 0) {
                Intent intent = new Intent("com.ants360.camera.play");
                intent.putExtra("uid", mUid);
                intent.putExtra("account", "admin");
                intent.putExtra("password", mPwd);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the device again from mMac, since its fields may have changed, and restarts
     * playback. If resolution fails the activity finishes as in onCreate.
     */
    @Override
    public void retryPlayCamera() {
        if (!initialDevice(mMac)) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.invalid_camera_mac, 300).show();
        } else {
            if (mVideoView != null) {
                mVideoView.play(mUid, "admin", mPwd, mVersion, mTime);
                mVideoView.startPlay();
            }
        }
    }

    /**
     * Only in full screen, a tap toggles the landscape controls and the timeline together. Each
     * animation is loaded on first use and cached, and visibility is set before the animation
     * starts so the view ends in that state.
     */
    @Override
    public void onSingleClick() {
        if (mFullScreen) {
            if (mLandscapeContainer.isShown()) {
                if (mMoveOutAnimationRight == null) {
                    mMoveOutAnimationRight = AnimationUtils.loadAnimation(this, R.anim.play_top_bottom_out);
                }
                mLandscapeContainer.setVisibility(View.INVISIBLE);
                mLandscapeContainer.startAnimation(mMoveOutAnimationRight);

                if (mMoveOutAnimationBottom == null) {
                    mMoveOutAnimationBottom = AnimationUtils.loadAnimation(this, R.anim.play_timeline_out);
                }
                mCameraTimelineContainer.setVisibility(View.INVISIBLE);
                mCameraTimelineContainer.startAnimation(mMoveOutAnimationBottom);

                mLandscapeContainer.requestLayout();
            } else {
                if (mMoveInAnimationRight == null) {
                    mMoveInAnimationRight = AnimationUtils.loadAnimation(this, R.anim.play_top_bottom_in);
                }
                mLandscapeContainer.setVisibility(View.VISIBLE);
                mLandscapeContainer.startAnimation(mMoveInAnimationRight);

                if (mMoveInAnimationBottom == null) {
                    mMoveInAnimationBottom = AnimationUtils.loadAnimation(this, R.anim.play_timeline_in);
                }
                mCameraTimelineContainer.setVisibility(View.VISIBLE);
                mCameraTimelineContainer.startAnimation(mMoveInAnimationBottom);

                mLandscapeContainer.requestLayout();
            }

        }
    }

    @Override
    public void onSendIOError(int type, int errorCode) {
        if(mCameraSettingView != null && mCameraSettingView.hasVisible() && type == 816){
        }
    }

}
