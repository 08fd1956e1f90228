/*
 * Pairs a GIF decoder with whether its read succeeded.
 */
package com.xiaomi.router.common.imageviewer;

class GifDecodeResult {
    GifDecoder decoder;
    boolean success;
}
