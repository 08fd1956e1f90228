/*
 * JPEG parse listener that adds each APP1 segment to the caller's list, drops the others and
 * always asks to continue. It ignores the scan stream, leaving it for parseSegments to close.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.InputStream;
import java.util.List;

final class SegmentCollector implements JpegSegmentListener {

    final List segments;

    SegmentCollector(List segments) {
        this.segments = segments;
    }

    @Override
    public boolean onSegment(JpegSegment segment) {
        if (JpegMetadataUtils.isApp1Marker(segment.marker)) {
            segments.add(segment);
        }
        return true;
    }

    @Override
    public void onImageData(int marker, byte[] prefix, InputStream is) {

    }
}
