/*
 * Decodes H.264 frames through the static H264Decoder wrapper and hands each decoded picture to a
 * callback as an RGB_565 Bitmap. configure releases any earlier state, stores the callback and
 * size, then initialises the decoder. decode restarts the decoder when the frame size changes.
 * release drops the bitmaps and releases the decoder. All three methods are synchronized on the
 * instance, so calls from different threads never interleave.
 */
package com.xiaomi.smarthome.miio.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.decoder.xiaomi.H264Decoder;

public class FFmpegH264Decoder implements IVideoDecoder {
    
    IVideoDecodeCallback mCallback;
    
    // Video display width & height
    int mWidth;
    int mHeight;
    
    /**
     * The two bitmaps are used in turn, so the bitmap just given to the callback is not written by
     * the next decode.
     */
    Bitmap[] mBitmap = new Bitmap[2];
    int index = 0;
    
    static final String TAG = "LysH264Decoder";
    
    
    public synchronized void configure(IVideoDecodeCallback cb, int w, int h) {
        Log.d(TAG, "configure");
        release();
        mCallback = cb;
        mWidth = w;
        mHeight = h;
        H264Decoder.init();
    }

    public synchronized void decode(byte[] data, int offset, int length, long timeus, long timestamp, int width, int height) {
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            
            // size changed, restart the decoder
            H264Decoder.release();
            H264Decoder.init();
        }
        // A false result means no picture came out, and the callback is not called.
        if (H264Decoder.decode(data, length, timeus)) {
            int scaleWidth = H264Decoder.getWidth();
            int scaleHeight = H264Decoder.getHeight();
            // Move to the other slot before writing, so index goes 0, 1, 0. A cached bitmap whose
            // size differs from the decoder's output is dropped and created again.
            index = (index + 1) % mBitmap.length;
            if (mBitmap[index] != null) {
                if (mBitmap[index].getWidth() != scaleWidth || mBitmap[index].getHeight() != scaleHeight) {
                    mBitmap[index] = null;
                }
            }
            if (mBitmap[index] == null) {
                mBitmap[index] = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.RGB_565);
            }
            H264Decoder.toBitmap(mBitmap[index]);
            if (mCallback != null) {
                mCallback.onVideoFrame(mBitmap[index], timeus);
            }
        }
    }

    public synchronized void release() {
        for (int i=0; i<mBitmap.length; i++) {
            mBitmap[i] = null;
        }
        H264Decoder.release();
        Log.d(TAG, "release");
    }

}
