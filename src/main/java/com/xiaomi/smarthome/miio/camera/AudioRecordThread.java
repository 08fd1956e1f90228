/*
 * Background loop that captures and encodes microphone audio during talk mode and sends each
 * encoded buffer through the player's current P2P client. It reads the player's volatile flags on
 * each pass. stop() and stopSpeak() end it by setting mReleaseAudioRecord and interrupting it, and
 * release() ends it through mReleased.
 */
package com.xiaomi.smarthome.miio.camera;

import android.media.AudioRecord;
import android.util.Log;

class AudioRecordThread extends Thread {
    final P2PVideoPlayer mPlayer;

    public AudioRecordThread(P2PVideoPlayer player) {
        super("AudioRecordThread");
        mPlayer = player;
    }

    @Override
    public void run() {
        Log.d(P2PVideoPlayer.TAG, "Thread:" + Thread.currentThread().getName() + " Start");
        IAudioEncoder audioEncoder;
        // Requires startPlay to have set mRomVersion first; versions "11" and "h11" get AAC, and
        // every other value gets G726.
        if (mPlayer.mRomVersion.equals("11") || mPlayer.mRomVersion.equals("h11")) {
            audioEncoder = new AACAudioEncoder();
        } else {
            audioEncoder = new G726AudioEncoder();
        }
        audioEncoder.configure("audio/mp4a-latm", 8000, 1);
        while ((!mPlayer.mReleased) && (!mPlayer.mReleaseAudioRecord)) {
            byte[] buffer = audioEncoder.encode();
            if (mPlayer.mReleased)
                break;
            // A null buffer counts as a capture failure: the listener is told and the loop retries
            // after a second. An interrupt cuts that wait short, so the flags are checked again at
            // once.
            if (buffer == null) {
                if (mPlayer.mIP2PVideoPlayerListener != null) {
                    mPlayer.mIP2PVideoPlayerListener.onAudioRecordError(AudioRecord.ERROR);
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                }
                continue;
            }
            // Buffers encoded while mSpeaking is false, or while there is no current client, are
            // dropped without being sent.
            if (mPlayer.mSpeaking && buffer != null && mPlayer.mCurrentP2PClient != null) {
                mPlayer.mCurrentP2PClient.sendData(138, buffer);
                if (mPlayer.mIP2PVideoPlayerListener != null) {
                    mPlayer.mIP2PVideoPlayerListener.onAudioRecordMaxAmplitude(audioEncoder.getMaxAmplitude());
                }
            }
        }
        audioEncoder.release();
        Log.d(P2PVideoPlayer.TAG, "Thread:" + Thread.currentThread().getName() + " End");
    }
}
