/*
 * Pairs a decoder with whether its decode returned status zero.
 */
package com.xiaomi.router.common.widget.image;

class LoadResult {
    ImageDecoder decoder;
    boolean success;
}
