/*
 * Process-wide camera player that keeps one P2PClient per device uid and links the selected client
 * to a UI listener. Video frames arrive through onVideoFrame(AVFrame), pass a frame-number check
 * and go into a 40-slot blocking queue. DrawThread decodes them, and its bitmaps return through
 * onVideoFrame(Bitmap, long) to the listener; audio frames are decoded inline on the callback
 * thread. Talk mode is posted to a main-looper handler that starts AudioRecordThread, and stop or
 * stopSpeak end it through volatile flags and a join. startPlay must come before talk mode, and
 * release() ends both worker loops and drops the singleton.
 */
package com.xiaomi.smarthome.miio.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.xiaomi.smarthome.R;
import com.xiaomi.smarthome.miio.camera.match.SoundUtil;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 直播封装
 */
public class P2PVideoPlayer implements IVideoDecoder.IVideoDecodeCallback, P2PClient.IP2PClientListener {
    static final String TAG = "P2P";
    /**
     * Cleared by release(), so the next getInstance() builds a fresh player with new threads and
     * an empty client cache.
     */
    private static P2PVideoPlayer __INSTANCE__;
    static final int IOTYPE_USER_IPCAM_I_FRAME_REQ = 0x394;
    static final int IOTYPE_USER_IPCAM_I_FRAME_RESP = 0x395;
    public static final int JELLY_BEAN = 0x10;
    String mUid;
    String mAccount;
    String mPwd;
    String mRomVersion;
    long mTime;
    IP2PVideoPlayerListener mIP2PVideoPlayerListener;
    /**
     * Bounded to 40 frames: when DrawThread falls behind, put() in onVideoFrame blocks the
     * delivering thread until a slot frees.
     */
    LinkedBlockingQueue<AVFrame> mAVFrameQueue = new LinkedBlockingQueue<AVFrame>(40);
    /**
     * Clients are cached by uid and reused across startPlay and initial calls until
     * isNeedNewClient rejects them.
     */
    ConcurrentHashMap<String, P2PClient> mP2PClients = new ConcurrentHashMap<String, P2PClient>();
    IAudioDecoder mAudioDecoder = null;
    P2PClient mCurrentP2PClient;
    int mVideoType = 0;
    int mVideoWidth = 640;
    int mVideoHeight = 360;
    /**
     * Number of the last queued frame. The starting value of -1 lets a first frame numbered 0 pass
     * the continuity check.
     */
    short mLastFrameNum = -1;
    /**
     * Gates frame queuing, decoding, audio playback and error forwarding; startPlay sets it and
     * stop clears it.
     */
    volatile boolean mStarted = false;
    volatile boolean mReleased = false;
    /**
     * While this is true, incoming audio is not played, and recorded buffers are sent only while
     * it holds.
     */
    volatile boolean mSpeaking = false;
    volatile boolean mReleaseAudioRecord = false;
    boolean mIsActiveResume = false;
    Thread mDrawThread;
    Thread mAudioRecordThread;
    long mLastTimeStamp;
    LinkedBlockingQueue<AudioFrame> mAudioFrameQueue = new LinkedBlockingQueue<AudioFrame>(50);
    /**
     * Bound to the main looper, so talk-mode messages are handled on the UI thread whichever
     * thread calls startSpeak.
     */
    Handler mMainHandler = new P2PVideoPlayerHandler(this, Looper.getMainLooper());
    final static int MSG_START_SPEAK = 0x1;
    final static int MSG_STOP_SPEAK = MSG_START_SPEAK + 1;
    final static int MSG_NONE = 0;

    public interface IP2PVideoPlayerListener {

        public void onVideoFrame(Bitmap bitMap, long timestamp);

        public void onAudioRecordError(int errorCode);

        public void onAudioRecordMaxAmplitude(int maxAmplitude);

        public void onVideoPlayError(int errorCode);

        public void onSendIOError(int avIndex, int errorCode);

        void onPrepare(int decodeResult);
    }

    private P2PVideoPlayer() {
    }

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public synchronized static P2PVideoPlayer getInstance() {
        if (__INSTANCE__ == null) {
            __INSTANCE__ = new P2PVideoPlayer();
        }
        return __INSTANCE__;
    }

    public void setActivityResume(boolean resume) {
        mIsActiveResume = resume;
    }

    public boolean isActivityResume() {
        return mIsActiveResume;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public P2PClient getCurrentP2PClient() {
        return mCurrentP2PClient;
    }

    /**
     * Starts DrawThread at most once per player and drops any frames left over from an earlier
     * session.
     */
    synchronized void initial() {
        if (mDrawThread == null) {
            mDrawThread = new DrawThread(this);
            mDrawThread.start();
        }
        mAVFrameQueue.clear();
    }

    /**
     * True before any successful startPlay and after stop(), since both leave no current client.
     */
    public boolean isStopped() {
        return mCurrentP2PClient == null;
    }

    public boolean isPlayStarted() {
        return mCurrentP2PClient == null ? false : mCurrentP2PClient.isStarted();
    }

    public boolean isRecordingPrepared() {
        return mCurrentP2PClient == null ? false : mCurrentP2PClient.mPlayRecordingPrepared;
    }

    /**
     * A null uid only stores the arguments. An empty password reports -20009 to the new listener
     * and starts nothing.
     */
    public synchronized void startPlay(String uid, String account, String pwd, String romVersion, long time,
                                       IP2PVideoPlayerListener listener) {
        mUid = uid;
        mAccount = account;
        mPwd = pwd;
        mRomVersion = romVersion;
        mTime = time;
        mIP2PVideoPlayerListener = listener;
        if (mUid != null) {
            if (TextUtils.isEmpty(mPwd)) {
                if (mIP2PVideoPlayerListener != null) {
                    mIP2PVideoPlayerListener.onVideoPlayError(-20009);
                }
            } else {
                initial();
                mCurrentP2PClient = mP2PClients.get(mUid);
                if (mCurrentP2PClient != null) {
                    // A cached client is reused unless isNeedNewClient returns true for these
                    // credentials; in that case it is stopped, released and evicted before a new
                    // one is made.
                    if (mCurrentP2PClient.isNeedNewClient(mUid, mAccount, mPwd)) {
                        mCurrentP2PClient.stop();
                        mCurrentP2PClient.release();
                        mP2PClients.remove(mUid);
                        mCurrentP2PClient = null;
                    }
                }
                if (mCurrentP2PClient == null) {
                    mCurrentP2PClient = new P2PClient(mUid, mAccount, mPwd, mRomVersion, this);
                    mP2PClients.put(mUid, mCurrentP2PClient);
                }
                mCurrentP2PClient.setPlayTime(mTime);
                mCurrentP2PClient.start();
                // Clearing again after start drops frames queued from the previous session, and
                // mLastTimeStamp reads 0 until the first new frame is queued.
                mAVFrameQueue.clear();
                mStarted = true;
                mLastTimeStamp = 0;
            }
        }
    }

    public long getLastTimeStamp() {
        return mLastTimeStamp;
    }

    public synchronized void pause() {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.pause();
        }
    }

    public synchronized void resume() {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.resume();
        }
        // Frames queued before the pause would be stale, so the queue is emptied.
        mAVFrameQueue.clear();
    }

    public synchronized void stop() {
        // The flags change first, so the record loop and the frame and audio callbacks stop acting
        // before the join. The interrupt cuts short the record thread's one-second retry sleep.
        mStarted = false;
        mSpeaking = false;
        mReleaseAudioRecord = true;
        if (mAudioRecordThread != null) {
            mAudioRecordThread.interrupt();
            try {
                mAudioRecordThread.join();
            } catch (InterruptedException e) {
            }
            mAudioRecordThread = null;
        }
        // The client is stopped but stays in mP2PClients, so a later startPlay with the same uid
        // can reuse it.
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.stop();
        }
        mIP2PVideoPlayerListener = null;
        mCurrentP2PClient = null;
    }

    public synchronized void startSpeak() {
        SoundUtil.instance().playResSound(R.raw.btn_press);
        mMainHandler.removeMessages(MSG_START_SPEAK);
        mMainHandler.removeMessages(MSG_STOP_SPEAK);
        // Talk mode starts 300 ms later on the main thread. Because pending messages are removed
        // first, presses at 0 ms and 200 ms start it once, at 500 ms, and a pending stop message
        // is dropped.
        mMainHandler.sendEmptyMessageDelayed(MSG_START_SPEAK, 300);
    }

    public synchronized void stopSpeak() {
        // Removing the pending start means that a stopSpeak within 300 ms of startSpeak never
        // starts recording.
        mMainHandler.removeMessages(MSG_START_SPEAK);
        mMainHandler.removeMessages(MSG_STOP_SPEAK);
        mSpeaking = false;
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.stopSpeak();
        }
        mReleaseAudioRecord = true;
        // join blocks the caller until the record loop has seen mReleaseAudioRecord and released
        // its encoder.
        if (mAudioRecordThread != null) {
            mAudioRecordThread.interrupt();
            try {
                mAudioRecordThread.join();
            } catch (InterruptedException e) {
            }
            mAudioRecordThread = null;
        }
        SoundUtil.instance().playResSound(R.raw.btn_press);
    }

    public void startPlayRecord(STimeDay date) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.startPlayRecord(date);
        }
        // Frames queued before the switch are dropped so they are not decoded after it.
        mAVFrameQueue.clear();
    }

    public void stopPlayRecord() {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.stopPlayRecord();
        }
    }

    public void setResolution(int resolution, P2PMessage.IMessageResponse listener) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.setResolution(resolution, listener);
        }
    }

    public void launchSwitch(P2PMessage.IMessageResponse listener) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.launchSwitch(listener);
        }
    }

    public boolean launchLight(boolean on, P2PMessage.IMessageResponse listener) {
        // Returns false when there is no current client; otherwise it returns the client's own
        // result.
        return mCurrentP2PClient != null ? mCurrentP2PClient.launchLight(on, listener) : false;
    }

    public boolean setMotionRecord(boolean on, P2PMessage.IMessageResponse listener) {
        return mCurrentP2PClient != null ? mCurrentP2PClient.setMotionRecord(on, listener) : false;
    }

    public void update(String path, P2PMessage.IMessageResponse listener) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.update(path, listener);
        }
    }

    public void updateOld(String path) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.updateOld(path);
        }
    }

    public void getUpdateProgress(int state) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.getUpdateProgress(state);
        }
    }

    public void reboot() {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.reboot();
        }
    }

    public void cancelUpdate(P2PMessage.IMessageResponse listener) {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.cancelUpdate(listener);
        }
    }

    public void cancelUpdateOld() {
        if (mCurrentP2PClient != null) {
            mCurrentP2PClient.cancelUpdateOld();
        }
    }

    @Override
    public void onVideoFrame(Bitmap bitmap, long timestamp) {
        if (mIP2PVideoPlayerListener != null) {
            mIP2PVideoPlayerListener.onVideoFrame(bitmap, timestamp);
        }
    }

    @Override
    public void onStartProgress(int state) {
        if (mIP2PVideoPlayerListener != null) {
            mIP2PVideoPlayerListener.onPrepare(state);
        }
    }

    @Override
    public void onVideoFrame(AVFrame avFrame) {
        mTime = 0;
        if (mStarted) {
            // Accepts the next number, a repeat of the last one, or any I-frame. After frame 41,
            // frame 42 or 41 is queued, while 44 is logged as lost unless it is an I-frame. Once a
            // frame is lost, every later non-I-frame fails as well until an I-frame resets the
            // count.
            if (mLastFrameNum + 1 == avFrame.getFrmNo() || mLastFrameNum == avFrame.getFrmNo()
                    || avFrame.isIFrame()) {
                try {
                    mAVFrameQueue.put(avFrame);
                    mLastFrameNum = avFrame.getFrmNo();
                    mLastTimeStamp = avFrame.getTimeStamp();
                    // implausibly small timestamps fall back to the current time in seconds
                    if (mLastTimeStamp < 0x30000000) {
                        mLastTimeStamp = System.currentTimeMillis() / 1000;
                    }
                } catch (Exception e) {
                }
            } else {
                Log.e(TAG, "lost frame:" + avFrame.getFrmNo());
            }
        }
    }

    @Override
    public void onAudioFrame(byte[] buffer, int length, int timestamp) {
        if (mStarted && !mSpeaking) {
            // The AAC decoder is created on the first frame and configured for 16000 Hz mono;
            // release() frees it and sets it back to null.
            if (mAudioDecoder == null) {
                mAudioDecoder = new AACAudioDecoder();
                mAudioDecoder.configure("audio/mp4a-latm", 16000, 1);
            }
            mAudioDecoder.decode(buffer, 0, length, timestamp);
        }
    }

    @Override
    public void onVideoPlayError(int errorCode) {
        // Errors are forwarded only while playing, so reports that arrive after stop() are
        // dropped.
        if (mIP2PVideoPlayerListener != null && mStarted) {
            mIP2PVideoPlayerListener.onVideoPlayError(errorCode);
        }
    }

    /**
     * Prepares and connects the cached client for uid without changing the current client,
     * listener, threads or flags. An empty password reports -20009 to whichever listener startPlay
     * last set.
     */
    public synchronized void initial(String uid, String account, String pwd, String romVersion) {
        if (TextUtils.isEmpty(pwd)) {
            if (mIP2PVideoPlayerListener != null) {
                mIP2PVideoPlayerListener.onVideoPlayError(-20009);
            }
        } else {
            P2PClient mP2PClient = mP2PClients.get(uid);
            if (mP2PClient != null) {
                if (mP2PClient.isNeedNewClient(uid, account, pwd)) {
                    mP2PClient.stop();
                    mP2PClient.release();
                    mP2PClients.remove(uid);
                    mP2PClient = null;
                }
            }
            if (mP2PClient == null) {
                mP2PClient = new P2PClient(uid, account, pwd, romVersion, this);
                mP2PClients.put(uid, mP2PClient);
            }
            mP2PClient.connect();
        }
    }

    public synchronized void release() {
        // Each cached client is released, though the map keeps its entries.
        Enumeration<P2PClient> enumP2PClients = mP2PClients.elements();
        while (enumP2PClients.hasMoreElements()) {
            enumP2PClients.nextElement().release();
        }
        // Setting mReleased ends both the DrawThread loop and the AudioRecordThread loop. Only
        // DrawThread is interrupted and joined here, because it may be blocked in take().
        mReleased = true;
        if (mAudioDecoder != null) {
            mAudioDecoder.release();
            mAudioDecoder = null;
        }
        if (mDrawThread != null) {
            mDrawThread.interrupt();
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
            }
            mDrawThread = null;
        }
        __INSTANCE__ = null;
    }

    @Override
    public void onSendIOError(int avIndex, int errorCode) {
        if (mIP2PVideoPlayerListener != null) {
            mIP2PVideoPlayerListener.onSendIOError(avIndex, errorCode);
        }
    }
}
