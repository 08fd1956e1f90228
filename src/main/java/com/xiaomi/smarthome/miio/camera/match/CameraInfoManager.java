package com.xiaomi.smarthome.miio.camera.match;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.camera.CameraAlarmInfo;
import com.xiaomi.smarthome.miio.camera.CameraBackupConfig;
import com.xiaomi.smarthome.miio.camera.CameraInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Keeps one CameraInfo per camera uid (the camera's did) and tells listeners when a camera's state
 * changes. The backup config is read from and written to the router (request_camera). The alarm
 * hours and firmware updates belong to the camera's cloud, an outside server that is not rebuilt:
 * for it this class is a plain stand-in that keeps the alarm hours set per camera in memory and
 * offers no update.
 */
public class CameraInfoManager {
    public static final String ACTION_CAMERA_STATUS_CHANGED = "p2p_status_refresh_broadcast";

    private static CameraInfoManager sInstance;

    private final HashMap<String, CameraInfo> mCameraInfos = new HashMap<String, CameraInfo>();
    private final HashMap<String, CameraAlarmInfo> mAlarms = new HashMap<String, CameraAlarmInfo>();

    public static synchronized CameraInfoManager instance() {
        if (sInstance == null) {
            sInstance = new CameraInfoManager();
        }
        return sInstance;
    }

    /**
     * Tells the camera player (its local receiver) that some camera's state (device info, events,
     * records) changed.
     */
    public static void broadcastStatusChanged() {
        if (CameraUtils.getContext() != null) {
            LocalBroadcastManager.getInstance(CameraUtils.getContext()).sendBroadcast(new Intent(ACTION_CAMERA_STATUS_CHANGED));
        }
    }

    public synchronized CameraInfo getCameraInfo(String uid) {
        CameraInfo info = mCameraInfos.get(uid);
        if (info == null) {
            info = new CameraInfo(uid);
            mCameraInfos.put(uid, info);
        }
        return info;
    }

    /** Reads the backup config of the camera named originName from the router into uid's info. */
    public void updateBackupConfig(String originName, final String uid, final AsyncResponseHandler<CameraInfo> handler) {
        XMRouterApplication.routerManager.getLocalApi().getCameraConfig(originName, new AsyncResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                CameraInfo info = getCameraInfo(uid);
                JSONObject backup = json.optJSONObject("backup");
                CameraBackupConfig config = new CameraBackupConfig();
                config.paserFromJson(backup != null ? backup : json);
                info.mBackupConfig = config;
                broadcastStatusChanged();
                if (handler != null) {
                    handler.onSuccess(info);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (handler != null) {
                    handler.onFailure(error);
                }
            }
        });
    }

    public void uploadCameraBackupConfig(String originName, CameraBackupConfig config, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.getLocalApi().setCameraConfig(originName, config.getConfig(), handler);
    }

    /** Keeps the alarm hours set for the camera with this bind key (its did). */
    public synchronized void uploadCameraAlarm(String bindKey, CameraAlarmInfo info) {
        mAlarms.put(bindKey, info.clone());
    }

    /** Puts the alarm hours kept for uid into its info. */
    public synchronized void getCameraAlarm(String uid) {
        CameraAlarmInfo alarm = mAlarms.get(uid);
        if (alarm != null) {
            getCameraInfo(uid).mCameraAlarmInfo.copy(alarm);
            broadcastStatusChanged();
        }
    }

    /** No firmware server is reached, so no update is known: the camera's update info stays as it is. */
    public void getUpdateInfo(String uid) {
        getCameraInfo(uid);
    }
}
