// Stand-in for the camera vendor's P2P connection library (IOTC, a native device SDK that no
// registry serves): the calls the camera screens make, answered as a network where no camera is
// found (connecting fails with IOTC_ER_DEVICE_NOT_LISTENING).
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_DEVICE_NOT_LISTENING = -24;

    private static boolean sInitialized;
    private static int sNextSession;

    public static synchronized int IOTC_Initialize2(int udpPort) {
        sInitialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        sInitialized = false;
        return IOTC_ER_NoERROR;
    }

    /** A free session id, or IOTC_ER_NOT_INITIALIZED before IOTC_Initialize2. */
    public static synchronized int IOTC_Get_SessionID() {
        return sInitialized ? sNextSession++ : IOTC_ER_NOT_INITIALIZED;
    }

    /** Connects session to the camera uid: no camera answers here. */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sessionId) {
        return sInitialized ? IOTC_ER_DEVICE_NOT_LISTENING : IOTC_ER_NOT_INITIALIZED;
    }

    public static void IOTC_Session_Close(int sessionId) {
    }
}
