/*
 * Callbacks from parseSegments: onSegment returns whether to continue; onImageData receives the
 * scan stream.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.InputStream;

interface JpegSegmentListener {
    boolean onSegment(JpegSegment segment);

    void onImageData(int marker, byte[] prefix, InputStream is);
}
