/*
 * Connects the base video view to the shared P2PVideoPlayer and handles that player's callbacks.
 * play() only stores the device UID, credentials, version string and time, and looks up the
 * camera's info; startPlay(), retry() and resume() then start the player with those stored values
 * and pass this view as the listener. So play() must run before any of them. The player reports
 * back through the listener methods with prepare events, decoded frames, errors and microphone
 * amplitude, which this view turns into drawing, overlay visibility and dialogs.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.smarthome.miio.camera.match.CameraInfoManager;

public class P2PVideoView extends VideoView implements P2PVideoPlayer.IP2PVideoPlayerListener {
    private static final String TAG = "P2PVideoView";
    CameraInfo mCameraInfo;
    MLAlertDialog mAuthorDialog = null;
    SpeakingView mSpeakingView;
    P2PVideoPlayer mP2pVideoPlayer;
    String mDevUID;
    String mAccount;
    String mPwd;
    String mRomVersion;
    long mTime;
    int mBitmapWidth;

    public P2PVideoView(Context context) {
        super(context);
        // getInstance() returns a shared player, so every view built here drives the same player,
        // and the surface starts at whatever video size that player currently reports.
        mP2pVideoPlayer = P2PVideoPlayer.getInstance();
        setSurfaceSize(mP2pVideoPlayer.getVideoWidth(), mP2pVideoPlayer.getVideoHeight());
    }

    public void setSpeakingView(SpeakingView view) {
        mSpeakingView = view;
    }

    public void setPlayType(int type) {
    }

    @Override
    public void play(String pDevUID, String pAccount, String pPwd, String pRomVersion, long pTime) {
        // Nothing is started here; later calls to startPlay, retry and resume reuse these values.
        this.mDevUID = pDevUID;
        this.mAccount = pAccount;
        this.mPwd = pPwd;
        this.mRomVersion = pRomVersion;
        this.mTime = pTime;
        // onPrepare and refreshUI read this camera info for its closeCamera flag.
        mCameraInfo = CameraInfoManager.instance().getCameraInfo(mDevUID);
    }

    @Override
    public void retry() {
        super.retry();
        // The old session is stopped first, and the restart is posted 100 ms later on mHandler
        // with this view as listener.
        mP2pVideoPlayer.stop();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mP2pVideoPlayer.startPlay(mDevUID, mAccount, mPwd, mRomVersion, mTime, P2PVideoView.this);
            }
        }, 100);
    }

    public void startPlay() {
        super.startPlay();
        mP2pVideoPlayer.startPlay(mDevUID, mAccount, mPwd, mRomVersion, mTime, this);
    }

    public void stopPlay() {
        super.stopPlay();
    }

    public void changeSurfaceSize() {
        super.changeSurfaceSize();
    }

    public void pause() {
        // The player is paused rather than stopped, so resume() can continue it through the else
        // branch below.
        P2PVideoPlayer.getInstance().setActivityResume(false);
        mP2pVideoPlayer.pause();
    }

    public void resume() {
        P2PVideoPlayer.getInstance().setActivityResume(true);
        // After onPause the player is stopped, so the session restarts from the stored parameters;
        // otherwise it simply resumes.
        if (mP2pVideoPlayer.isStopped()) {
            mP2pVideoPlayer.startPlay(mDevUID, mAccount, mPwd, mRomVersion, mTime, this);
        } else {
            mP2pVideoPlayer.resume();
        }
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A full stop, unlike pause(), which is why resume() must check isStopped().
        mP2pVideoPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onVideoPlayError(int errorCode) {
        playError(errorCode);
    }

    @Override
    public void startSpeak() {
        super.startSpeak();
        mP2pVideoPlayer.startSpeak();
    }

    @Override
    public void stopSpeak() {
        super.stopSpeak();
        mP2pVideoPlayer.stopSpeak();
    }


    @Override
    public void onPrepare(int type) {
        // mCameraInfo must already be set by play(). When the camera reports closeCamera == 1, the
        // closed overlay is shown through mHandler and prepare is skipped.
        if (mCameraClosedView != null && mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCameraClosedView.setVisibility(VISIBLE);
                }
            });
        } else {
            prepare(type);
        }
    }

    @Override
    public void onVideoFrame(Bitmap bitmap, long timeStamp) {
        // Once frames arrive the stored time is cleared, so a later retry or resume passes 0
        // instead of the first requested time.
        mTime = 0;
        long interval = timeStamp - mLastTimeStamp;
        mLastTimeStamp = timeStamp;
        // mBitmapWidth starts at 0, so the first frame always broadcasts once; after that a
        // broadcast happens only when the frame width changes.
        if (bitmap.getWidth() != mBitmapWidth) {
            CameraInfoManager.broadcastStatusChanged();
            mBitmapWidth = bitmap.getWidth();
        }
        drawVideoFrame(bitmap);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Keeps the closed overlay in step with the closeCamera flag; without camera info or the
        // overlay view, nothing changes.
        if (mCameraInfo != null && mCameraClosedView != null) {
            if (mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 1) {
                mCameraClosedView.setVisibility(VISIBLE);
            } else {
                mCameraClosedView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onAudioRecordMaxAmplitude(int amplitude) {
        if (mSpeakingView != null) {
            mSpeakingView.setMaxAmplitude(amplitude);
        }
    }

    @Override
    public void onSendIOError(int errorCode, int parameter) {
        if (mIVideoViewCallback != null) {
            mIVideoViewCallback.onSendIOError(errorCode, parameter);
        }
    }

    @Override
    public void onAudioRecordError(int errorCode) {
        // Checked here to avoid posting at all, and again inside the runnable, because several
        // errors can queue posts before the first dialog shows; only one dialog is created.
        if (mAuthorDialog == null || !mAuthorDialog.isShowing()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAuthorDialog == null || !mAuthorDialog.isShowing()) {
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
                        builder.setMessage(R.string.no_record_audio_permission);
                        builder.setPositiveButton(R.string.mipush_action_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's installed-details settings page so the user can
                                // grant the recording permission.
                                Util.showInstalledAppDetails(getContext(), getContext().getPackageName());
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        mAuthorDialog = builder.create();
                        mAuthorDialog.show();
                    }
                }
            });
        }
    }

}
