/*
 * A pair of blocking lists for recycling items between threads. getFree takes an empty item,
 * putDecodedQueue hands it on once filled, getDecoded takes filled items out in arrival order, and
 * putFreeQueue returns an item for reuse. Each list is guarded by its own monitor, and each getter
 * waits until its list is non-empty.
 */
package com.xiaomi.smarthome.miio.camera;

import java.util.LinkedList;

public class CacheQueue<T> {

    LinkedList<T> mUsedFrame;
    LinkedList<T> mFreeFrame;
    int mCapability;
    Object mLockObject;

    public CacheQueue(int capability){
        mUsedFrame = new LinkedList<T>();
        mFreeFrame = new LinkedList<T>();
        mLockObject = new Object();
        mCapability = capability;
        // Both lists start empty, so getFree waits until putFreeQueue supplies an item.
        for(int i=0;i<capability;i++){
        }
    }

    public T getFree() throws InterruptedException {
        synchronized (mFreeFrame) {
            while (mFreeFrame.size() == 0) {
                mFreeFrame.wait();
            }
            return mFreeFrame.size() > 0 ? mFreeFrame.removeFirst() : null;
        }
    }

    public void putFreeQueue(T data){
        synchronized (mFreeFrame) {
            // Returned items go to the front, so the most recently freed item is reused first.
            mFreeFrame.addFirst(data);
            mFreeFrame.notify();
        }
    }

    public T getDecoded() throws InterruptedException {
        synchronized (mUsedFrame) {
            while (mUsedFrame.size() == 0) {
                mUsedFrame.wait();
            }
            return mUsedFrame.size() > 0 ? mUsedFrame.removeFirst() : null;
        }
    }

    public void putDecodedQueue(T data){
        synchronized (mUsedFrame) {
            mUsedFrame.addLast(data);
            mUsedFrame.notify();
        }
    }

    public int getDecodeQueueSize(){
        return mUsedFrame.size();
    }

    public void clear(){
    }
}
