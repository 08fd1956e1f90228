// Stand-in for the camera vendor's audio/video channel library (AV API over IOTC sessions, a
// native device SDK that no registry serves): with no camera found, no channel starts and every
// call on a channel fails with AV_ER_INVALID_SID.
package com.tutk.IOTC;

public class AVAPIs {
    public static final int AV_ER_NoERROR = 0;
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    private static boolean sInitialized;

    public static synchronized int avInitialize(int maxChannels) {
        sInitialized = maxChannels > 0;
        return sInitialized ? maxChannels : AV_ER_INVALID_ARG;
    }

    public static synchronized int avDeInitialize() {
        sInitialized = false;
        return AV_ER_NoERROR;
    }

    private static int noChannel() {
        return sInitialized ? AV_ER_INVALID_SID : AV_ER_NOT_INITIALIZED;
    }

    /** Starts the client channel on session: the session reached no camera, so none starts. */
    public static int avClientStart2(int sessionId, String account, String password, int timeoutSec,
            long[] connectTime, int channel, int[] servType) {
        return noChannel();
    }

    public static int avServStart(int sessionId, byte[] account, byte[] password, int timeoutSec,
            int servType, int channel) {
        return noChannel();
    }

    public static void avServStop(int avIndex) {
    }

    public static void avClientStop(int avIndex) {
    }

    public static void avClientExit(int sessionId, int channel) {
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        return noChannel();
    }

    public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] data, int size, int timeoutMs) {
        return noChannel();
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outFrameSize,
            int[] outFrameInfoSize, byte[] frameInfo, int frameInfoSize, int[] outFrmInfoBufSize, int[] frameNumber) {
        return noChannel();
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo,
            int frameInfoSize, int[] frameNumber) {
        return noChannel();
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        return noChannel();
    }

    public static int avCheckAudioBuf(int avIndex) {
        return noChannel();
    }

    public static void avClientCleanVideoBuf(int avIndex) {
    }

    public static void avClientCleanAudioBuf(int avIndex) {
    }
}
