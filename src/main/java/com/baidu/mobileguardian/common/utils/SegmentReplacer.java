/*
 * JPEG parse listener for the source file. It appends each non-APP1 segment to a list that already
 * holds the replacement APP1 segments. At the scan marker it writes that list, the scan marker and
 * the remaining stream to newName.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.InputStream;
import java.util.List;

final class SegmentReplacer implements JpegSegmentListener {

    final List segments;

    final String newName;

    SegmentReplacer(List segments, String newName) {
        this.segments = segments;
        this.newName = newName;
    }

    @Override
    public boolean onSegment(JpegSegment segment) {
        if (!JpegMetadataUtils.isApp1Marker(segment.marker)) {
            segments.add(segment);
        }
        return true;
    }

    @Override
    public void onImageData(int marker, byte[] prefix, InputStream is) {
        JpegMetadataUtils.writeJpeg(newName, segments, prefix, is);
    }

}
