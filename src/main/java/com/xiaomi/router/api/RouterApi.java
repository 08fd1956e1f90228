package com.xiaomi.router.api;

import com.xiaomi.router.file.helper.FileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member except encryptPassword, getRouterHost and resolveUrl returns nothing and delivers
 * its result through the AsyncResponseHandler, whose type argument is the result type. Handlers
 * typed Void carry only completion, with no value.
 */
public interface RouterApi {
    void getBackupStorageInfo(AsyncResponseHandler<RouterApi$BackupStorageInfo> handler);

    void isRouterBound(AsyncResponseHandler<Boolean> handler);

    void restartRouter(AsyncResponseHandler<Void> handler);

    void getRouterId(AsyncResponseHandler<String> handler);

    void getSybedorSyncInfo(AsyncResponseHandler<RouterApi$SybedorSyncInfo> handler);

    void getSybedorSyncPath(AsyncResponseHandler<String> handler);

    /**
     * The result type is a concrete ArrayList rather than List, so implementations must build that
     * type and not some other List.
     */
    void getSybedorSyncTasks(AsyncResponseHandler<ArrayList<RouterApi$SybedorSyncTask>> handler);

    void getSybedorWebToken(AsyncResponseHandler<RouterApi$SybedorWebToken> handler);

    void getSybedorAccountInfo(AsyncResponseHandler<RouterApi$SybedorAccountInfo> handler);

    void refreshSybedorAccountInfo(AsyncResponseHandler<RouterApi$SybedorAccountInfo> handler);

    void stopSybedorSync(AsyncResponseHandler<Void> handler);

    void startSybedorSync(AsyncResponseHandler<Void> handler);

    void getSybedorFileSyncStatuses(AsyncResponseHandler<List<RouterApi$SybedorFileSyncStatus>> handler);

    void getSybedorUnsupportSyncFiles(AsyncResponseHandler<List<RouterApi$SybedorUnsupportSyncFile>> handler);

    void getDownloadFileInfos(AsyncResponseHandler<List<DownloadFileInfo>> handler);

    void clearDownloadTasks(AsyncResponseHandler<Void> handler);

    void getInstalledPlugins(AsyncResponseHandler<List<RouterApi$InstalledPluginV2>> handler);

    void getPluginInstallStatus(AsyncResponseHandler<RouterApi$PluginInstallStatusV2> handler);

    void resetPluginState(AsyncResponseHandler<Void> handler);

    void getSmartHomeScenes(AsyncResponseHandler<List<RouterApi$SmartHomeScene>> handler);

    void getLutuoDeviceStates(AsyncResponseHandler<RouterApi$LutuoDeviceStateList> handler);

    void getNetworkTags(AsyncResponseHandler<List<String>> handler);

    void clearRouterLogs(AsyncResponseHandler<Void> handler);

    void resetAllSettings(AsyncResponseHandler<Void> handler);

    void getQosInfo(AsyncResponseHandler<RouterApi$QosInfo> handler);

    void getWifiMacFilter(AsyncResponseHandler<RouterApi$WifiMacFilterInfo> handler);

    /**
     * This is one of three synchronous members: the transformed string is returned directly
     * instead of going through a handler.
     */
    String encryptPassword(String password);

    /**
     * Bandwidth here is given as two floats. setBandwidthLimit, setUploadBandwidth and
     * setDownloadBandwidth take ints instead.
     */
    void setBandwidth(float upload, float download, AsyncResponseHandler<Void> handler);

    void setLedSchedule(int first, int second, int third, AsyncResponseHandler<Void> handler);

    void setSleepTime(int start, int end, AsyncResponseHandler<Void> handler);

    void getWifiInfo(int index, AsyncResponseHandler<RouterApi$WifiInfo> handler);

    void updateSubDeviceKey(int deviceId, RouterApi$SHSubDeviceKey key, AsyncResponseHandler<Void> handler);

    void renameSubDevice(int deviceId, String name, AsyncResponseHandler<Void> handler);

    void setSubDeviceEnabled(int deviceId, boolean enabled, AsyncResponseHandler<Void> handler);

    void detectWan(AsyncResponseHandler<RouterApi$DetectedWanInfo> handler);

    void measureNetSpeed(RouterApi$MeasureNetSpeedType type, AsyncResponseHandler<RouterApi$NetSpeed> handler);

    void getMediaFileInfo(RouterApi$MediaCategory category, int start, int count, String first, String second,
            AsyncResponseHandler<RouterApi$MediaFileInformation> handler);

    void setNetworkParams(RouterApi$NetworkParams params, AsyncResponseHandler<Void> handler);

    /**
     * Both add forms of a sub-device hand back an Integer, while the other sub-device setters only
     * report completion.
     */
    void addSubDevice(RouterApi$SHSubDevice device, AsyncResponseHandler<Integer> handler);

    void addSubDeviceWithKeys(RouterApi$SHSubDevice device, ArrayList<RouterApi$SHSubDeviceKey> keys,
            AsyncResponseHandler<Integer> handler);

    void addSmartHomeScene(RouterApi$SmartHomeScene scene, AsyncResponseHandler<Integer> handler);

    void setWifiInfos(RouterApi$WifiInfo first, RouterApi$WifiInfo second, RouterApi$WifiInfo third,
            AsyncResponseHandler<Void> handler);

    /**
     * The argument is a boxed Boolean, so null can be passed. What null means is left to the
     * implementation.
     */
    void setAutoUpgrade(Boolean enabled, AsyncResponseHandler<Void> handler);

    void setClientQos(String mac, float first, float second, int value, AsyncResponseHandler<Void> handler);

    void setClientSchedule(String mac, int first, int second, int third, int fourth, int fifth, int sixth,
            AsyncResponseHandler<Void> handler);

    void setClientTimeLimit(String mac, int first, int second, int third, int fourth,
            AsyncResponseHandler<Void> handler);

    void getSHKeys(String deviceId, int start, int count, AsyncResponseHandler<ArrayList<RouterApi$SHKey>> handler);

    void getOngoingDownloads(String path, int start, int count, String filter,
            AsyncResponseHandler<OngoingDownloadFileInfo> handler);

    void setClientUploadLimit(String mac, int value, AsyncResponseHandler<Void> handler);

    void addPortForward(String name, int port, String first, String second, AsyncResponseHandler<Void> handler);

    void setRouterName(String name, AsyncResponseHandler<Void> handler);

    void setAbilities(String mac, HttpBasedRouterApi$Ability first, HttpBasedRouterApi$Ability second,
            HttpBasedRouterApi$Ability third, HttpBasedRouterApi$Ability fourth, AsyncResponseHandler<Void> handler);

    void addSHKeys(String deviceId, String name, int type, List<RouterApi$SHKey> keys,
            AsyncResponseHandler<Integer> handler);

    void callPluginMethod(String first, String second, long value, String third,
            AsyncResponseHandler<JSONObject> handler);

    void renameFile(String from, String to, AsyncResponseHandler<Void> handler);

    void setWifiCredentials(String first, String second, String third, AsyncResponseHandler<Void> handler);

    void queryPluginData(String first, String second, String third, String fourth, long start, long end,
            AsyncResponseHandler<JSONObject> handler);

    void setPluginConfig(String id, JSONObject config, AsyncResponseHandler<Void> handler);

    void setClientBlocked(String mac, boolean blocked, AsyncResponseHandler<Void> handler);

    /**
     * Unlike deleteFile, the batch form hands back a List<String> to the caller.
     */
    void deleteFiles(List<String> paths, AsyncResponseHandler<List<String>> handler);

    void copyFiles(List<String> paths, String target, AsyncResponseHandler<Void> handler);

    void renameFiles(List<String> from, List<String> to, AsyncResponseHandler<Void> handler);

    void addDownloadTasks(List<String> urls, List<Integer> types, List<String> names, String target,
            AsyncResponseHandler<Void> handler);

    /**
     * Like deleteFiles, removal hands back a List<String> rather than only completion.
     */
    void removeDownloadTasks(List<String> ids, boolean flag, AsyncResponseHandler<List<String>> handler);

    void getClientDevices(boolean flag, AsyncResponseHandler<List<RouterApi$ClientDevice>> handler);

    void setGuestWifi(boolean enabled, String value, AsyncResponseHandler<Void> handler);

    void setWifiSwitches(boolean first, boolean second, AsyncResponseHandler<Void> handler);

    void getWifiPushSettings(AsyncResponseHandler<RouterApi$WifiPushSettings> handler);

    /**
     * getRouterHost and resolveUrl return their strings directly. No handler is involved.
     */
    String getRouterHost();

    String resolveUrl(String path);

    void setWifiChannel(int band, int channel, AsyncResponseHandler<Void> handler);

    void setQosMode(int mode, AsyncResponseHandler<Void> handler);

    void getWanInfo(AsyncResponseHandler<RouterApi$WanInfo> handler);

    void updateSmartHomeScene(RouterApi$SmartHomeScene scene, AsyncResponseHandler<Void> handler);

    /**
     * The result is a plain Object, so callers must check its runtime type before using it.
     */
    void getSubDeviceData(String deviceId, int start, int count, AsyncResponseHandler<Object> handler);

    void setClientDownloadLimit(String mac, int value, AsyncResponseHandler<Void> handler);

    void moveFile(String from, String to, AsyncResponseHandler<Void> handler);

    /**
     * This is the only member whose result is a RouterApi$RequestResult.
     */
    void updateSybedorFileSyncStatuses(List<RouterApi$SybedorFileSyncStatus> statuses,
            AsyncResponseHandler<RouterApi$RequestResult> handler);

    /**
     * moveFiles only reports completion. Use moveFilesWithResult when a List<String> is needed
     * back.
     */
    void moveFiles(List<String> paths, String target, AsyncResponseHandler<Void> handler);

    void setWifiEnabled(boolean enabled, AsyncResponseHandler<Void> handler);

    void learnSubDeviceKey(int deviceId, int keyId, AsyncResponseHandler<Integer> handler);

    void getSubDeviceKeys(int deviceId, AsyncResponseHandler<ArrayList<RouterApi$SHSubDeviceKey>> handler);

    void getRouterInitInfo(AsyncResponseHandler<RouterApi$RouterInitInfo> handler);

    void setClientPriority(String mac, int value, AsyncResponseHandler<Void> handler);

    void listFiles(String path, AsyncResponseHandler<List<FileInfo>> handler);

    void copyFile(String from, String to, AsyncResponseHandler<Void> handler);

    void setPppoeAccount(String first, String second, String third, String fourth,
            AsyncResponseHandler<Void> handler);

    void checkFiles(List<String> paths, AsyncResponseHandler<List<String>> handler);

    void moveFilesWithResult(List<String> paths, String target, AsyncResponseHandler<List<String>> handler);

    void setLedEnabled(boolean enabled, AsyncResponseHandler<Void> handler);

    void setWifiTxPower(int band, int power, AsyncResponseHandler<Void> handler);

    void setLedBrightness(int value, AsyncResponseHandler<Void> handler);

    void getOnlineClientDevices(AsyncResponseHandler<List<RouterApi$ClientDevice>> handler);

    void getAirconRecognizeStatus(String deviceId, int value,
            AsyncResponseHandler<RouterApi$AirconRecognizeStatus> handler);

    void deleteFile(String path, AsyncResponseHandler<Void> handler);

    void searchMovies(String first, String second, AsyncResponseHandler<List<RouterApi$MovieInformation>> handler);

    void setStaticIp(String first, String second, String third, String fourth, AsyncResponseHandler<Void> handler);

    void getFileUrls(List<String> paths, AsyncResponseHandler<List<String>> handler);

    void setBandwidthLimit(int first, int second, AsyncResponseHandler<Void> handler);

    void setUploadBandwidth(int value, AsyncResponseHandler<Void> handler);

    void shutdownRouter(AsyncResponseHandler<Void> handler);

    void setClientAccess(String mac, int value, AsyncResponseHandler<Void> handler);

    void createDirectory(String path, AsyncResponseHandler<Void> handler);

    void getShareLink(String first, String second, AsyncResponseHandler<String> handler);

    void verifyCredentials(String first, String second, String third, AsyncResponseHandler<Boolean> handler);

    /**
     * There are three install-status queries: one with no id, one for a single id, and this batch
     * form, which returns one entry per result in a List.
     */
    void getPluginInstallStatuses(List<String> ids, AsyncResponseHandler<List<RouterApi$PluginInstallStatusV2>> handler);

    void setDownloadBandwidth(int value, AsyncResponseHandler<Void> handler);

    void cancelPaste(AsyncResponseHandler<Void> handler);

    void getFileTree(String path, AsyncResponseHandler<List<RouterApi$BasicFileInfo>> handler);

    /**
     * loginSybedor, bindSybedorAccount, getSybedorAccountInfo and refreshSybedorAccountInfo all
     * yield the same RouterApi$SybedorAccountInfo type.
     */
    void loginSybedor(String first, String second, AsyncResponseHandler<RouterApi$SybedorAccountInfo> handler);

    void getSubDeviceState(int deviceId, AsyncResponseHandler<Integer> handler);

    void getWifiInfos(AsyncResponseHandler<ArrayList<RouterApi$WifiInfo>> handler);

    void getFileUrl(String path, AsyncResponseHandler<String> handler);

    void setClientName(String mac, String name, AsyncResponseHandler<Void> handler);

    void deleteSubDevice(int deviceId, AsyncResponseHandler<Void> handler);

    void getRouterVersionInfo(AsyncResponseHandler<RouterApi$RouterVersionInfo> handler);

    void getDirectories(String path, AsyncResponseHandler<List<RouterApi$DirectoryInfo>> handler);

    void bindAdmin(String first, String second, AsyncResponseHandler<Void> handler);

    void deleteSmartHomeScene(int sceneId, AsyncResponseHandler<Void> handler);

    void startWps(AsyncResponseHandler<Void> handler);

    void unmountDisk(String path, AsyncResponseHandler<RouterApi$UnmountDiskResult> handler);

    void changeAdminPassword(String oldPassword, String newPassword, AsyncResponseHandler<Void> handler);

    void getRouterNamePendingStatus(AsyncResponseHandler<RouterApi$RouterNamePendingStatus> handler);

    void getFileMd5(String path, AsyncResponseHandler<String> handler);

    void stopWps(AsyncResponseHandler<Void> handler);

    void bindSybedorAccount(String value, AsyncResponseHandler<RouterApi$SybedorAccountInfo> handler);

    void startChannelDetect(AsyncResponseHandler<Void> handler);

    void unbindDevice(String value, AsyncResponseHandler<Void> handler);

    void getWpsStatus(AsyncResponseHandler<RouterApi$WpsStatus> handler);

    void getSybedorFileSyncStatusesInPath(String path,
            AsyncResponseHandler<List<RouterApi$SybedorFileSyncStatus>> handler);

    void startDiagnosis(AsyncResponseHandler<Void> handler);

    void checkFileExists(String path, AsyncResponseHandler<Boolean> handler);

    void setWifiPassword(String first, String second, AsyncResponseHandler<Void> handler);

    void getBasicStatusInfo(AsyncResponseHandler<RouterApi$BasicStatusInfo> handler);

    void installPlugin(String id, AsyncResponseHandler<Void> handler);

    void getRouterDiagnosisTime(AsyncResponseHandler<RouterApi$RouterDiagnosisTime> handler);

    void getPluginInstallStatusById(String id, AsyncResponseHandler<RouterApi$PluginInstallStatusV2> handler);

    void getRouterDiagnosisResult(AsyncResponseHandler<RouterApi$RouterDiagnosisResult> handler);

    void uninstallPlugin(String id, AsyncResponseHandler<Void> handler);

    void cancelDiagnosis(AsyncResponseHandler<Void> handler);

    void getChannelDetectResult(AsyncResponseHandler<RouterApi$ChannelDetectResult> handler);

    void getRouterVolumes(AsyncResponseHandler<List<RouterApi$RouterVolumeInfo>> handler);

    void upgradeRom(AsyncResponseHandler<Void> handler);

    void getSubDevices(String deviceId, AsyncResponseHandler<ArrayList<RouterApi$SHSubDevice>> handler);

    void getPasteProgress(AsyncResponseHandler<RouterApi$PasteProgressInfo> handler);

    void getSHDeviceInfos(String value, AsyncResponseHandler<List<RouterApi$SHDeviceInfo>> handler);

    void cancelUpgrade(AsyncResponseHandler<Void> handler);

    void getYeeLinkDevices(String value, AsyncResponseHandler<RouterApi$YeeLinkDeviceList> handler);

    void hasNewVersion(AsyncResponseHandler<Boolean> handler);

    void getPluginJson(String value, AsyncResponseHandler<JSONObject> handler);

    void getUsbStatus(AsyncResponseHandler<RouterApi$UsbStatus> handler);

    void ejectUsb(AsyncResponseHandler<Void> handler);
}
