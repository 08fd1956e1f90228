// Stand-in for the camera vendor's audio/video channel library (AV API over IOTC sessions, a
// native device SDK that no registry serves): channels on a session that reached the camera
// stand-in. A client channel starts with the camera's account and password (others are refused
// with AV_ER_WRONG_VIEWACCorPWD); its IO-control requests go to the camera and the camera's replies
// wait on the channel until read. The camera sends no frame, so a frame read finds none yet
// (AV_ER_DATA_NOREADY). Calls on a channel that is not open fail with AV_ER_INVALID_SID.
package com.tutk.IOTC;

import com.xiaomi.router.stub.CameraStandIn;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class AVAPIs {
    public static final int AV_ER_NoERROR = 0;
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    private static boolean sInitialized;
    private static int sNextIndex;
    /** Open channels by index: the camera and the replies it sent that are not read yet. */
    private static final Map<Integer, Channel> sChannels = new HashMap<>();

    private static final class Channel {
        final CameraStandIn camera;
        final Queue<CameraStandIn.Reply> replies = new ArrayDeque<>();

        Channel(CameraStandIn camera) {
            this.camera = camera;
        }
    }

    public static synchronized int avInitialize(int maxChannels) {
        sInitialized = maxChannels > 0;
        return sInitialized ? maxChannels : AV_ER_INVALID_ARG;
    }

    public static synchronized int avDeInitialize() {
        sInitialized = false;
        sChannels.clear();
        return AV_ER_NoERROR;
    }

    private static int open(int sessionId) {
        if (!sInitialized) {
            return AV_ER_NOT_INITIALIZED;
        }
        CameraStandIn camera = IOTCAPIs.camera(sessionId);
        if (camera == null) {
            return AV_ER_INVALID_SID;
        }
        sChannels.put(sNextIndex, new Channel(camera));
        return sNextIndex++;
    }

    /** Starts the client channel on session, signed in to the camera with account and password. */
    public static synchronized int avClientStart2(int sessionId, String account, String password, int timeoutSec,
            long[] connectTime, int channel, int[] servType) {
        CameraStandIn camera = IOTCAPIs.camera(sessionId);
        if (sInitialized && camera != null && !camera.signIn(account, password)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        return open(sessionId);
    }

    /** Serves the camera a channel of the phone's own (the speaker's) on session. */
    public static synchronized int avServStart(int sessionId, byte[] account, byte[] password, int timeoutSec,
            int servType, int channel) {
        return open(sessionId);
    }

    public static synchronized void avServStop(int avIndex) {
        sChannels.remove(avIndex);
    }

    public static synchronized void avClientStop(int avIndex) {
        sChannels.remove(avIndex);
    }

    public static void avClientExit(int sessionId, int channel) {
    }

    /** Sends the request to the camera; its replies wait on the channel. */
    public static synchronized int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        Channel c = sChannels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] body = new byte[Math.max(0, Math.min(size, data == null ? 0 : data.length))];
        if (body.length > 0) {
            System.arraycopy(data, 0, body, 0, body.length);
        }
        c.replies.addAll(c.camera.answer(ioType, body));
        return AV_ER_NoERROR;
    }

    /** The next reply's length, its type in ioType[0] and body in data; AV_ER_TIMEOUT when none waits. */
    public static synchronized int avRecvIOCtrl(int avIndex, int[] ioType, byte[] data, int size, int timeoutMs) {
        Channel c = sChannels.get(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        CameraStandIn.Reply reply = c.replies.peek();
        if (reply == null) {
            return AV_ER_TIMEOUT;
        }
        if (reply.body.length > Math.min(size, data.length)) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        c.replies.remove();
        ioType[0] = reply.type;
        System.arraycopy(reply.body, 0, data, 0, reply.body.length);
        return reply.body.length;
    }

    private static synchronized int noFrame(int avIndex) {
        return sChannels.containsKey(avIndex) ? AV_ER_DATA_NOREADY : AV_ER_INVALID_SID;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outFrameSize,
            int[] outFrameInfoSize, byte[] frameInfo, int frameInfoSize, int[] outFrmInfoBufSize, int[] frameNumber) {
        return noFrame(avIndex);
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo,
            int frameInfoSize, int[] frameNumber) {
        return noFrame(avIndex);
    }

    /** Sends audio (or the phone's reports) on a channel the phone serves: the camera takes it, plays nothing. */
    public static synchronized int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        return sChannels.containsKey(avIndex) ? AV_ER_NoERROR : AV_ER_INVALID_SID;
    }

    /** Audio frames waiting on the channel: none. */
    public static synchronized int avCheckAudioBuf(int avIndex) {
        return sChannels.containsKey(avIndex) ? 0 : AV_ER_INVALID_SID;
    }

    public static void avClientCleanVideoBuf(int avIndex) {
    }

    public static void avClientCleanAudioBuf(int avIndex) {
    }
}
