/*
 * Contract for a video decoder. It is configured with a frame callback and a size, fed encoded
 * frames, then released; decoded pictures arrive as Bitmaps through the callback.
 */
package com.xiaomi.smarthome.miio.camera;

import android.graphics.Bitmap;

public interface IVideoDecoder {
    public void configure(IVideoDecodeCallback cb, int videoW, int videoH);
    public void decode(byte[] videoData, int offset, int length, long timeus, long inputPts, int width, int height);
    public void release();

    public interface IVideoDecodeCallback {
        public void onVideoFrame(Bitmap bm, long pts);
    }
}
