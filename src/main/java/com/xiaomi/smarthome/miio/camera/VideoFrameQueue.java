/*
 * A fixed pool of VideoFrame objects that moves between a free list and a decoded list. A producer
 * takes a frame with getFree, fills it and hands it over with putDecodedQueue. A consumer takes it
 * with getDecoded and gives it back with putFreeQueue. Each list is locked by its own monitor, and
 * both getters block until a frame is available, so the capacity limits how many frames are in
 * flight.
 */
package com.xiaomi.smarthome.miio.camera;

import android.graphics.Bitmap;

import java.util.LinkedList;

public class VideoFrameQueue {
    public static class VideoFrame {
        public int timestamp;
        public Bitmap bitmap;
    }

    LinkedList<VideoFrame> mDecodedFrame = new LinkedList<VideoFrame>();
    LinkedList<VideoFrame> mFreeFrame = new LinkedList<VideoFrame>();
    Object mLockObject = new Object();

    int mCapability;

    public VideoFrameQueue(int capability) {
        mCapability = capability;
        // Frames are created empty; with a capacity of 0, getFree blocks until some frame is
        // returned through putFreeQueue.
        for(int i = 0 ; i < capability; i++) {
            mFreeFrame.addLast(new VideoFrame());
        }
    }

    public VideoFrame getFree() throws InterruptedException {
        synchronized (mFreeFrame) {
            while (mFreeFrame.size() == 0) {
                // The wait runs in a loop, so a wakeup with the list still empty keeps waiting;
                // interruption throws InterruptedException to the caller.
                mFreeFrame.wait();
            }

            VideoFrame f = null;
            if (mFreeFrame.size() > 0) {
                f = mFreeFrame.removeFirst();
            }
            return f;
        }
    }

    public void putFreeQueue(VideoFrame f) {
        synchronized (mFreeFrame) {
            // Returned frames go to the front, so the most recently released frame is reused
            // first.
            mFreeFrame.addFirst(f);
            // notify wakes one waiting getFree caller, matching the one frame just added.
            mFreeFrame.notify();
        }
    }

    public VideoFrame getDecoded() throws InterruptedException {
        synchronized (mDecodedFrame) {
            while (mDecodedFrame.size() == 0) {
                mDecodedFrame.wait();
            }

            VideoFrame f = null;
            if (mDecodedFrame.size() > 0) {
                f = mDecodedFrame.removeFirst();
            }
            return f;
        }
    }

    public void putDecodedQueue(VideoFrame f) {
        synchronized (mDecodedFrame) {
            // Decoded frames are added at the end and taken from the front, so they are consumed
            // in the order they were decoded.
            mDecodedFrame.addLast(f);
            mDecodedFrame.notify();
        }
    }

    public int getDecodeQueueSize() {
        // Count of decoded frames waiting for the consumer.
        return mDecodedFrame.size();
    }

    public void clear() {
    }
}
