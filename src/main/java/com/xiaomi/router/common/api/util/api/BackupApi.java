package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.util.DataCenterPayloadBuilder;

import java.util.List;
import java.util.Map;

/**
 * The router's data-center calls of the photo backup: where this phone's photos go on the router's
 * disk, whether that folder is there, and which photo and thumbnail hashes the router holds
 * already. Each is a call of /api/xqdatacenter/request on the current router, its api code and
 * parameters in the "payload" JSON.
 */
public class BackupApi extends BaseApi {
    private static final String DATA_CENTER_PATH = "/api/xqdatacenter/request";

    private static final int API_STORAGE_INFO = 77;
    private static final int API_BACKUP_DIRECTORY = 88;
    private static final int API_DIRECTORY_EXISTENCE = 89;
    private static final int API_FILE_HASHES = 54;
    private static final int API_THUMB_HASHES = 67;

    /** The backup disk of the router: its device id and root path. */
    public static ApiRequest<BackupDefinitions.BackupStorageInfo> getBackupStorageInfo(
            ApiRequest.Callback2<BackupDefinitions.BackupStorageInfo> callback) {
        return send("GET", API_STORAGE_INFO, null, BackupDefinitions.BackupStorageInfo.class, callback);
    }

    /** The folder (name and path) that the photos of the phone deviceId are backed up to. */
    public static ApiRequest<BackupDefinitions.BackupDirectory> getBackupDirectory(String deviceId,
            ApiRequest.Callback2<BackupDefinitions.BackupDirectory> callback) {
        return send("GET", API_BACKUP_DIRECTORY, RequestParams.create().put("deviceId", deviceId),
                BackupDefinitions.BackupDirectory.class, callback);
    }

    public static ApiRequest<BackupDefinitions.BackupDirectory> getBackupDirectories(String deviceId,
            ApiRequest.Callback2<BackupDefinitions.BackupDirectory> callback) {
        return getBackupDirectory(deviceId, callback);
    }

    /** Whether directory still stands on the router for the phone deviceId. */
    public static ApiRequest<BackupDefinitions.BackupDirectoryExistence> getBackupDirectoryExistence(String deviceId,
            String directory, ApiRequest.Callback2<BackupDefinitions.BackupDirectoryExistence> callback) {
        return send("GET", API_DIRECTORY_EXISTENCE, RequestParams.create().put("deviceId", deviceId).put("path", directory),
                BackupDefinitions.BackupDirectoryExistence.class, callback);
    }

    /** Which of the photo hashes the router holds already for the phone deviceId. */
    public static ApiRequest<BackupDefinitions.ExistedHashes> getExistedFileHashes(List<String> hashes, String deviceId,
            ApiRequest.Callback2<BackupDefinitions.ExistedHashes> callback) {
        return send("POST", API_FILE_HASHES, RequestParams.create().put("hash", TextUtils.join(",", hashes)).put("deviceId", deviceId),
                BackupDefinitions.ExistedHashes.class, callback);
    }

    public static ApiRequest<BackupDefinitions.ExistedHashes> checkExistedFileHashes(List<String> hashes, String deviceId,
            ApiRequest.Callback2<BackupDefinitions.ExistedHashes> callback) {
        return getExistedFileHashes(hashes, deviceId, callback);
    }

    /** Which of the thumbnail hashes the router holds already. */
    public static ApiRequest<BackupDefinitions.ExistedHashes> getExistedHashes(List<String> hashes,
            ApiRequest.Callback2<BackupDefinitions.ExistedHashes> callback) {
        return send("GET", API_THUMB_HASHES, RequestParams.create().put("hash", TextUtils.join(",", hashes)),
                BackupDefinitions.ExistedHashes.class, callback);
    }

    private static <T extends BaseResponse> ApiRequest<T> send(String method, int api, RequestParams params,
            Class<T> responseClass, ApiRequest.Callback2<T> callback) {
        DataCenterPayloadBuilder payload = new DataCenterPayloadBuilder(api);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.getEntries()) {
                payload.put(entry.getKey(), entry.getValue());
            }
        }
        ApiRequest.Builder<T> builder = new ApiRequest.Builder<T>()
                .method(method)
                .url(DATA_CENTER_PATH)
                .addParam("payload", payload.toJson())
                .responseClass(responseClass)
                .callback(callback);
        if (currentRouter() != null) {
            builder.deviceId(currentRouter().routerPrivateId);
        }
        ApiRequest<T> request = builder.build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
