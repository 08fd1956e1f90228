/*
 * Consumer side of the video pipeline: takes the frames queued by P2PVideoPlayer.onVideoFrame,
 * decodes them with FFmpegH264Decoder and lets the decoder hand bitmaps back to the player. It
 * runs until the player's mReleased flag is set, then releases the decoder.
 */
package com.xiaomi.smarthome.miio.camera;

import android.util.Log;

import com.tutk.IOTC.AVFrame;

class DrawThread extends Thread {
    final P2PVideoPlayer mPlayer;

    public DrawThread(P2PVideoPlayer player) {
        super("DrawThread");
        mPlayer = player;
    }

    @Override
    public void run() {
        Log.d(P2PVideoPlayer.TAG, "Thread:" + Thread.currentThread().getName() + " Start");
        IVideoDecoder mVideoDecoder = new FFmpegH264Decoder();
        // The player is passed as the decode callback, so decoded bitmaps reach it through
        // onVideoFrame(Bitmap, long). The starting size is taken from the player's fields, which
        // default to 640x360.
        mVideoDecoder.configure(mPlayer, mPlayer.mVideoWidth, mPlayer.mVideoHeight);
        // errors while taking or decoding a frame do not end the loop
        while (!mPlayer.mReleased) {
            try {
                // take() blocks while the queue is empty. release() interrupts this thread; the
                // interruption is swallowed below and the loop exits on mReleased. Frames taken
                // while mStarted is false are discarded.
                AVFrame avFrame = mPlayer.mAVFrameQueue.take();
                if (mPlayer.mReleased)
                    break;
                System.currentTimeMillis();
                if (mPlayer.mStarted) {
                    mVideoDecoder.decode(avFrame.frmData, 0, avFrame.getFrmSize(), avFrame.getTimeStamp(),
                            avFrame.getFrmNo(), avFrame.getVideoWidth(), avFrame.getVideoHeight());
                }
            } catch (Exception e) {
            }
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
        }
        Log.d(P2PVideoPlayer.TAG, "Thread:" + Thread.currentThread().getName() + " End");
    }
}
