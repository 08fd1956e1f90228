/*
 * One parsed header segment: its marker value plus raw bytes written back verbatim.
 */
package com.baidu.mobileguardian.common.utils;

/**
 * JPEG段数据结构
 */
class JpegSegment {
    int marker;

    byte[] prefix;

    byte[] lengthBytes;

    byte[] payload;
}
