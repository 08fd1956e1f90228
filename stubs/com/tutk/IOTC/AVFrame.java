// Stand-in for the camera vendor SDK's video frame (a native device SDK that no registry serves):
// one received frame with the frame-info header it came with. Header layout, as the stand-in's
// AVIOCTRLDEFs.SFrameInfo writes it: codec id (short, little-endian) at 0, flags at 2 (bit 0 marks
// an I-frame), camera index at 3, online count at 4, use count at 5, timestamp (int) at 12,
// video width (short) at 16 and height (short) at 18 when the header is that long.
package com.tutk.IOTC;

public class AVFrame {
    public static final byte FLAG_IFRAME = 0x01;

    public short codec_id;
    public byte flags;
    public byte cam_index;
    public byte onlineNum;
    public byte usecount;
    public byte frmState;
    public byte[] frmData;
    private final short frmNo;
    private final int frmSize;
    private final int timeStamp;
    private final int videoWidth;
    private final int videoHeight;

    public AVFrame(int frameNo, byte frameState, byte[] frameInfo, byte[] frameData, int frameSize) {
        frmNo = (short) frameNo;
        frmState = frameState;
        frmData = frameData;
        frmSize = frameSize;
        byte[] h = frameInfo == null ? new byte[0] : frameInfo;
        codec_id = h.length >= 2 ? Packet.byteArrayToShort_Little(h, 0) : 0;
        flags = h.length > 2 ? h[2] : 0;
        cam_index = h.length > 3 ? h[3] : 0;
        onlineNum = h.length > 4 ? h[4] : 0;
        usecount = h.length > 5 ? h[5] : 0;
        timeStamp = h.length >= 16 ? Packet.byteArrayToInt_Little(h, 12) : 0;
        videoWidth = h.length >= 18 ? Packet.byteArrayToShort_Little(h, 16) & 0xffff : 0;
        videoHeight = h.length >= 20 ? Packet.byteArrayToShort_Little(h, 18) & 0xffff : 0;
    }

    public short getFrmNo() {
        return frmNo;
    }

    public int getFrmSize() {
        return frmSize;
    }

    public boolean isIFrame() {
        return (flags & FLAG_IFRAME) == FLAG_IFRAME;
    }

    public long getTimeStamp() {
        return timeStamp & 0xffffffffL;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
