// Stand-in for the camera vendor's P2P connection library (IOTC, a native device SDK that no
// registry serves): the calls the camera screens make. A connect by uid reaches the camera
// stand-in (com.xiaomi.router.stub.CameraStandIn) when it is on and has that uid, and the session
// is kept until closed; any other uid is not found (IOTC_ER_DEVICE_NOT_LISTENING).
package com.tutk.IOTC;

import com.xiaomi.router.stub.CameraStandIn;

import java.util.HashMap;
import java.util.Map;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_DEVICE_NOT_LISTENING = -24;

    private static boolean sInitialized;
    private static int sNextSession;
    private static final Map<Integer, CameraStandIn> sSessions = new HashMap<>();

    public static synchronized int IOTC_Initialize2(int udpPort) {
        sInitialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        sInitialized = false;
        sSessions.clear();
        return IOTC_ER_NoERROR;
    }

    /** A free session id, or IOTC_ER_NOT_INITIALIZED before IOTC_Initialize2. */
    public static synchronized int IOTC_Get_SessionID() {
        return sInitialized ? sNextSession++ : IOTC_ER_NOT_INITIALIZED;
    }

    /** Connects session to the camera uid: the session id, or why no camera answers. */
    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sessionId) {
        if (!sInitialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        CameraStandIn camera = CameraStandIn.on();
        if (camera == null || !camera.uid.equals(uid)) {
            return IOTC_ER_DEVICE_NOT_LISTENING;
        }
        sSessions.put(sessionId, camera);
        return sessionId;
    }

    public static synchronized void IOTC_Session_Close(int sessionId) {
        sSessions.remove(sessionId);
    }

    /** The camera that session reached, or null. */
    static synchronized CameraStandIn camera(int sessionId) {
        return sSessions.get(sessionId);
    }
}
