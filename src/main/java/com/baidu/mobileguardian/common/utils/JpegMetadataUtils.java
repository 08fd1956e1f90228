/*
 * Copies the APP1 segments of one JPEG into a copy of another JPEG written to a new path.
 * replaceSegments parses the metadata file with a SegmentCollector, which keeps only APP1
 * segments. It then parses the source with a SegmentReplacer that shares the same list, appends
 * the source's other segments, and calls writeJpeg when it reaches the start-of-scan marker. The
 * output is the start marker, the metadata APP1 segments, the source's other header segments in
 * their original order, then the source's scan marker and every byte after it, streamed without
 * buffering.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JPEG文件EXIF信息取出和替换
 */
public class JpegMetadataUtils {

    /* JPEG文件的SOI头 */
    private static final byte[] JPEG_HEADER = {(byte) 0xFF, (byte) 0xD8,};

    public static final byte[] EMPTY = new byte[]{};

    /**
     * Consumes the first two bytes, leaving the stream at the first segment marker that
     * parseSegments reads next.
     */
    private static boolean isJpeg(FileInputStream file)
            throws IOException {
        int firstByte = file.read();
        if (firstByte < 0) {
            return false;
        }
        int secondByte = file.read();
        if (secondByte < 0) {
            return false;
        }
        int jpegMarker = JpegMetadataUtils.toUnsignedShort(firstByte, secondByte);

        // SOI marker
        return (jpegMarker == 0xFFD8);
    }

    /**
     * Makes a single read call. A length of zero or less, as for a segment whose length field is
     * 2, returns an empty array without touching the stream, and a read returning fewer than one
     * byte (end of stream) raises IOException.
     */
    private static byte[] readBytes(InputStream is, int length) throws IOException {
        byte[] bytes;

        if (length <= 0) {
            bytes = new byte[0];
        } else {
            bytes = new byte[length];
            int bytesRead = is.read(bytes);
            if (bytesRead < 1) {
                throw new IOException();
            }
        }
        return bytes;
    }

    /**
     * 获取JPEG段数据
     */
    private static boolean readSegment(InputStream is, int marker, byte[] prefix,
                                       JpegSegmentListener listener) throws IOException {
        // SOS marker: the rest of the stream is image data
        if (marker == 0xFFDA) {
            // Start-of-scan hands the live stream to the listener and returns false, so
            // parseSegments stops reading markers.
            listener.onImageData(marker, prefix, is);
            return false;
        } else {
            // The two length bytes are big-endian and count themselves, so a length of 0x0010 (16)
            // leaves a 14-byte payload.
            byte[] lengthBytes = readBytes(is, 2);
            int length =
                    JpegMetadataUtils.toUnsignedShort(lengthBytes[0],
                            lengthBytes[1]);

            JpegSegment segment = new JpegSegment();
            segment.marker = marker;
            // Copied because prefix is parseSegments' reused markerBytes buffer; without the copy
            // every stored segment would show the last marker read.
            segment.prefix = Arrays.copyOf(prefix, prefix.length);
            segment.lengthBytes = lengthBytes;
            segment.payload = readBytes(is, length - 2);

            // The listener's answer decides whether parsing continues.
            return listener.onSegment(segment);
        }
    }

    /**
     * 获取JPEG segments 数据
     */
    private static void parseSegments(String filePath,
                                      JpegSegmentListener listener)
            throws JpegException {
        // An IOException, including one from a truncated segment, is printed and swallowed, so
        // callers just get fewer segments; only the not-a-JPEG case is thrown. The file is closed
        // in finally, after any onImageData call returns, so a listener must finish with the
        // stream inside that callback.
        FileInputStream file = null;

        try {
            file = new FileInputStream(filePath);

            if (!isJpeg(file)) {
                throw new JpegException("Not a Valid JPEG File.");
            }

            byte[] markerBytes = new byte[2];
            // Each pass reads two marker bytes; the loop ends at end of file or when readSegment
            // returns false.
            while (file.read(markerBytes) != -1) {
                int marker = JpegMetadataUtils.toUnsignedShort(markerBytes[0],
                        markerBytes[1]);
                if (!JpegMetadataUtils.readSegment(file, marker, markerBytes, listener)) {
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(file);
        }
    }

    /**
     * Returns only APP1 segments, because SegmentCollector drops the rest; an empty list means
     * none were found or parsing stopped early.
     */
    private static List<JpegSegment> readSegments(String filePath)
            throws JpegException {
        List<JpegSegment> segments = new ArrayList<>();
        SegmentCollector collector = new SegmentCollector(segments);
        parseSegments(filePath, collector);

        return segments;
    }

    private static boolean startsWith(byte[] array, byte[] prefix) {
        if (array == null || array.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (array[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates or truncates filePath, then writes the start marker, each segment as prefix, length
     * and payload, then imageBytes, which here is the scan marker, and finally copies the rest of
     * source in 1024-byte chunks. Write errors are printed and swallowed, so the caller is not
     * told about a partial file.
     */
    static void writeJpeg(String filePath, List<JpegSegment> segments, byte[] imageBytes,
                          InputStream source) {
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(filePath);
            file.write(JPEG_HEADER);

            for (JpegSegment segment : segments) {
                file.write(segment.prefix);
                file.flush();
                file.write(segment.lengthBytes);
                file.flush();
                file.write(segment.payload);
                file.flush();
            }
            file.flush();
            file.write(imageBytes);

            byte[] buffer = new byte[1024];
            int countRead;
            while ((countRead = source.read(buffer)) != -1) {
                file.write(buffer, 0, countRead);
            }

            file.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(file);
        }
    }

    /**
     * 目标文件替换EXIF信息
     */
    public static boolean replaceSegments(String exif, String source,
                                          String target) throws JpegException {
        // Returns false without touching target when the metadata file yields no APP1 segment.
        List<JpegSegment> exifSegments = readSegments(exif);
        // 无則不需要替换
        if (exifSegments.size() == 0) {
            return false;
        }
        boolean needReplace = false;
        for (JpegSegment exifSeg : exifSegments) {
            if (startsWith(exifSeg.payload, EMPTY)) {
                needReplace = true;
                break;
            }
        }
        if (!needReplace) {
            return false;
        }
        // 准备替换
        SegmentReplacer replacer = new SegmentReplacer(exifSegments, target);
        // The replacer appends to exifSegments itself, so the list ends up as the metadata APP1
        // segments followed by the source's non-APP1 segments.
        parseSegments(source, replacer);
        // True is returned once the source parse ends. That includes a source with no scan marker,
        // where target is never written, and a write that hit an IOException.
        return true;
    }

    /**
     * Masks each argument to 0–255 so sign-extended bytes work: 0xFF read as byte -1 and 0xD8 as
     * -40 give (255 << 8) | 216 = 65496 = 0xFFD8.
     */
    private static int toUnsignedShort(int msb, int lsb) {
        return ((msb & 255) << 8) | (lsb & 255);
    }

    static boolean isApp1Marker(int marker) {
        // APP1 marker
        return marker == 0xFFE1;
    }
}
