/*
 * Pairs the GifReader used for one decode with whether that read succeeded.
 */
package com.xiaomi.router.common.widget.imageviewer;

class GifResult {
    GifReader decoder;
    boolean success;
}
