/*
 * Starts and stops the process-wide IOTC and AV libraries once, guarded by _INITILIZED_ and by
 * synchronized static methods. It also maps IOTC error codes to readable messages. initial sets up
 * IOTC first, treating -3 (already initialised) as success, then sets up AV. The flag is set only
 * when both succeed, so a failed call can be tried again.
 */
package com.xiaomi.smarthome.miio.camera;

import android.util.Log;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

public class P2PUtils {
    public static final String TAG = "P2P";
    static boolean _INITILIZED_ = false;
    public static synchronized void initial() {
        if (!_INITILIZED_) {
            int ret = 0;
            
            // The argument comes from the clock and falls between 10000 and 19999. For example, a
            // time ending in 3456 ms gives 13456.
            ret = IOTCAPIs.IOTC_Initialize2((int)((System.currentTimeMillis()%10000) + 10000)); 
            // 0: no error, -3: already initialized
            if (ret != 0 &&
                    ret != -3) {
                Log.e(TAG, "IOTC_Initialize2 :" + getError(ret));
                return;
            }
            // If this fails, IOTC stays initialised while the flag stays false. The next call then
            // gets -3 from IOTC_Initialize2, accepts it and retries AV.
            ret = AVAPIs.avInitialize(128);
            if (ret < 0) {
                Log.e(TAG, "avInitialize :" + getError(ret));
                return;
            }
            _INITILIZED_ = true;
        }
    }
    
    public static synchronized void unInitial() {
        if (_INITILIZED_) {
            // Shutdown runs in reverse order: AV is released before IOTC.
            AVAPIs.avDeInitialize();
            IOTCAPIs.IOTC_DeInitialize();
            _INITILIZED_ = false;
        }
    }

    /**
     * Logs every code it is given. Any code without a case, such as -6 or any positive value,
     * returns an empty string; -13 and -14 share the same text.
     */
    static String getError(int err) {
        Log.e(TAG, "getError:"+err);

        switch (err) {
        case -43:
            return "Server doesn't support UDP relay mode,So client can't use UDP relay to connect to a device.";
        case -42:
            return "Client can't connect to a device via Lan, P2P, and Relay mode";
        case -41:
            return "Network is unreachable,Please check your network,Retry...";
        case -40:
            return "This UID's license doesn't support TCP.";
        case -33:
            return "Device can't connect to server by TCP.";
        case -32:
            return "Device can't connect to Master.";
        case -31:
            return "All channels are occupied,Please release some channel";
        case -26:
            return "Channel isn't on.Please open it by IOTC_Session_Channel_ON() or IOTC_Session_Get_Free_Channel()";
        case -24:
            return "Device doesn't listen or the sessions of device reach to maximum.Please release the session and check the device wheather it listen or not.";
        case -23:
            return "We can't receive an acknowledgement character within a TIMEOUT";
        case -22:
            return "Session is closed by remote so we can't access.Please close it or establish session again.";
        case -19:
            return "Device didn't register on server, so we can't find device.Please check the device again.";
        case -18:
            return "The amount of session reach to the maximum.It cannot be connected unless the session is released.";
        case -14:
            return "This SID is invalid.Please check it again.";
        case -13:
            return "This SID is invalid.Please check it again.";
        case -12:
            return "Please initialize the IOTCAPI first.";
        case -10:
            return "This UID is unlicense,Check your UID.";
        case -5:
            return "Can't create thread.";
        case -4:
            return "Can't create mutex.";
        case -3:
            return "Already initialized";
        case -2:
            return "Can't resolve hostname.";
        case -1:
            return "Master doesn't respond,Please check the network wheather it could connect to the Internet.";
        }
        
        return "";
            
    }
}
