/*
 * Main-looper handler that carries out the delayed talk-mode switches that
 * P2PVideoPlayer.startSpeak posts and stopSpeak removes.
 */
package com.xiaomi.smarthome.miio.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class P2PVideoPlayerHandler extends Handler {
    final P2PVideoPlayer mPlayer;

    P2PVideoPlayerHandler(P2PVideoPlayer player, Looper loop) {
        super(loop);
        mPlayer = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case P2PVideoPlayer.MSG_START_SPEAK:
                // mReleaseAudioRecord is cleared before the thread starts so its loop condition
                // holds. A new thread is created only when stop or stopSpeak has already joined
                // and cleared the old one.
                mPlayer.mSpeaking = true;
                mPlayer.mReleaseAudioRecord = false;
                mPlayer.mAudioFrameQueue.clear();
                if (mPlayer.mAudioRecordThread == null) {
                    mPlayer.mAudioRecordThread = new AudioRecordThread(mPlayer);
                    mPlayer.mAudioRecordThread.start();
                }
                if (mPlayer.mCurrentP2PClient != null) {
                    mPlayer.mCurrentP2PClient.startSpeak();
                }
                break;
            case P2PVideoPlayer.MSG_STOP_SPEAK:
                // Only the flag and the client change here. A running AudioRecordThread keeps
                // encoding, but its buffers are dropped while mSpeaking is false.
                mPlayer.mSpeaking = false;
                if (mPlayer.mCurrentP2PClient != null) {
                    mPlayer.mCurrentP2PClient.stopSpeak();
                }
                break;
        }
    }
}
