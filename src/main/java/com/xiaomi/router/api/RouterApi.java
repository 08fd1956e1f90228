/*
 * Declares router operations, most of which hand their outcome (or Void) to an
 * AsyncResponseHandler, together with the nested model types those calls exchange. Many model
 * types read router JSON into public-field objects through static fromJson or parse methods:
 * required keys go through get* and throw JSONException when missing, optional ones through opt*
 * with defaults, and a few types parse through GsonHelper instead. ClientDevice.parseClientDevice
 * builds a device from its nested statistics, authority and company objects, then lets extendGlue
 * swap in a device subclass. Scenes go both ways: SmartHomeScene, Launch and SmartHomeSceneItem
 * write themselves with toJson, and on reading, each item's type string selects its payload and
 * extra classes.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;
import com.xiaomi.router.utils.KeepFields;
import android.text.TextUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.LutuoIRDevice;
import com.xiaomi.smarthome.miio.device.LutuoSwitchDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;
import com.xiaomi.smarthome.miio.device.SmartBulbDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;
import java.io.Serializable;
import com.xiaomi.router.utils.GsonHelper;
import android.content.Context;
import com.xiaomi.router.R;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import java.util.HashMap;

public interface RouterApi {
    void getBackupStorageInfo(AsyncResponseHandler<RouterApi.BackupStorageInfo> handler);

    void isRouterBound(AsyncResponseHandler<Boolean> handler);

    /**
     * restartRouter has the same signature as reboot, just as shutdownRouter has with shutdown;
     * the compiler cannot tell such pairs apart, so swapping one for the other is never caught at
     * build time.
     */
    void restartRouter(AsyncResponseHandler<Void> handler);

    void getRouterId(AsyncResponseHandler<String> handler);

    /**
     * Yields the counters of RouterApi.SybedorSyncInfo (current, total, progress and the file,
     * directory and error counts), while getSybedorSyncState below yields only a state string.
     */
    void getSybedorSyncInfo(AsyncResponseHandler<RouterApi.SybedorSyncInfo> handler);

    /** The sync state of the cloud drive: "syncError", "tokenInvalid" and the like. */
    void getSybedorSyncState(AsyncResponseHandler<String> handler);

    void getPluginDetail(String pluginId, AsyncResponseHandler<Plugin> handler);

    void setAdminCredentials(String nickname, String password, AsyncResponseHandler<Void> handler);
    /**
     * resetConfig and resetAllSettings share a signature, and reset takes an extra boxed Boolean;
     * the three differ only by name and that argument.
     */
    void resetConfig(AsyncResponseHandler<Void> handler);
    /**
     * Takes only oldPassword, while changeAdminPassword and setNamePassword each take both an old
     * and a new password.
     */
    void changePassword(String oldPassword, AsyncResponseHandler<Void> handler);
    /**
     * The flag is a boxed Boolean, so null type-checks here; setAutoUpgrade and reset take boxed
     * Booleans too, unlike the primitive booleans of the other switches.
     */
    void setSwitch(Boolean enable, AsyncResponseHandler<Void> handler);
    void cancelDiagnosis(AsyncResponseHandler<Void> handler);
    void setSubDeviceOption(int deviceId, int value, AsyncResponseHandler<Void> handler);
    void setSubDeviceValue(int cmd, int deviceId, int value, AsyncResponseHandler<Void> handler);
    void getSubDeviceValue(int cmd, int deviceId, AsyncResponseHandler<Integer> handler);
    void setSubDeviceState(int deviceId, int state, AsyncResponseHandler<Void> handler);
    void setSubDeviceLevel(int deviceId, int level, AsyncResponseHandler<Void> handler);
    void disableSubDevice(int deviceId, AsyncResponseHandler<Void> handler);
    void getSubDeviceState(int deviceId, AsyncResponseHandler<Integer> handler);
    /**
     * uploadSHKeys, addSHKeys and addCustomGroupKey all take a list of RouterApi.SHKey, whose
     * toJson gives an index and a delay, and all report an Integer.
     */
    void uploadSHKeys(String ch, String did, int version, List<SHKey> keys, AsyncResponseHandler<Integer> handler);
    void setSHKeyState(String keyId, int state, AsyncResponseHandler<Void> handler);
    void enableSmartHomeScene(int id, AsyncResponseHandler<Void> handler);
    void disableSmartHomeScene(int id, AsyncResponseHandler<Void> handler);
    /**
     * The result is typed Object, as for getSubDeviceData and getSubDeviceInfo, so callers must
     * cast it to whatever concrete type arrives.
     */
    void sendSmartHomeCommand(String type, int did, int cmd, AsyncResponseHandler<Object> handler);
    void setSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> handler);
    void clearSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> handler);
    void setAirconSchedule(String type, int did, int keyId, int mode, int temp, int state, int zone, AsyncResponseHandler<Void> handler);
    void renameRouter(String model, String name, AsyncResponseHandler<Void> handler);
    /**
     * Unlike copyFiles and moveFiles, which take one target string, dest here is a list given
     * alongside sources.
     */
    void pasteFiles(List<String> sources, List<String> dest, AsyncResponseHandler<Void> handler);
    void checkFileCapability(AsyncResponseHandler<Boolean> handler);
    void setFileSharing(boolean enable, AsyncResponseHandler<Void> handler);

    /** The model of the router this API talks to. */
    RouterModel getRouterModel();
    void setWifiChannel(int freq, int channel, AsyncResponseHandler<Void> handler);
    void checkUpdate(AsyncResponseHandler<Void> handler);
    void updateSybedorSettings(String hostInfo, String diskInfo, AsyncResponseHandler<Void> handler);
    void cancelSybedorSync(AsyncResponseHandler<Void> handler);
    void getSybedorSyncPath(AsyncResponseHandler<String> handler);
    void getSybedorFileLink(String path, AsyncResponseHandler<String> handler);
    void deleteSybedorFile(String path, AsyncResponseHandler<Void> handler);
    void addSybedorSyncRule(String host, String cloud, String ruleName, AsyncResponseHandler<Void> handler);
    /**
     * Reports a List<String>, as do checkFiles, getFileUrls, the one-list deleteFiles and
     * moveFilesWithResult.
     */
    void resolveFilePaths(List<String> paths, AsyncResponseHandler<List<String>> handler);
    void getMediaFileInfo(MediaCategory category, int beginIndex, int limit, String sortBy, String sortOrder, AsyncResponseHandler<MediaFileInformation> handler);
    void safeRemoveUsb(AsyncResponseHandler<Void> handler);
    /**
     * getOngoingDownloadFile and getOngoingDownloads both yield OngoingDownloadFileInfo but take
     * differently shaped arguments: (order, first, limit, runtime) here, (path, start, count,
     * filter) there.
     */
    void getOngoingDownloadFile(String order, int first, int limit, String runtime, AsyncResponseHandler<OngoingDownloadFileInfo> handler);
    void queryDownloadTasks(List<String> taskIds, AsyncResponseHandler<List<String>> handler);
    /**
     * startDownloadTasks, queryDownloadTasks, removeDownloadTasks, pauseDownloadTasks,
     * resumeDownloadTasks and deleteDownloadTasks all take task ids and report a List<String>;
     * only removeDownloadTasks and deleteDownloadTasks also take a boolean as this one does.
     */
    void startDownloadTasks(List<String> taskIds, boolean remove, AsyncResponseHandler<List<String>> handler);
    void clearDownloadHistory(AsyncResponseHandler<Void> handler);
    void checkRouterOnline(String deviceId, AsyncResponseHandler<Boolean> handler);
    /**
     * clearRouterLog and clearRouterLogs differ by one letter and share a signature, so a typo
     * still compiles.
     */
    void clearRouterLog(AsyncResponseHandler<Void> handler);
    void syncRouterTime(AsyncResponseHandler<Void> handler);
    void stopTimedTask(AsyncResponseHandler<Void> handler);
    /**
     * Yields the raw JSONObject and leaves parsing to the caller; queryTraffic, getRouterJson,
     * callPluginMethod, queryPluginData, getPluginJson, sendMiioRequest, miioDelegate and
     * getCameraConfig do the same.
     */
    void getTrafficStats(String interfaceName, String type, String interval, String timestamp, long periodStart, long periodEnd, AsyncResponseHandler<JSONObject> handler);
    void getStorageList(AsyncResponseHandler<List<String>> handler);
    void isRouterReady(AsyncResponseHandler<Boolean> handler);
    void setGuestNetwork(boolean enable, AsyncResponseHandler<Void> handler);
    void setDeviceSchedule(String did, int start, int end, int pause, int share, AsyncResponseHandler<Void> handler);
    void setDeviceMode(String did, int mode, AsyncResponseHandler<Void> handler);
    void checkDeviceState(String model, String did, String key, AsyncResponseHandler<Boolean> handler);
    void setDeviceProperty(String did, String value, AsyncResponseHandler<Void> handler);
    void sendDeviceCommand(String model, String did, String cmd, String arg, AsyncResponseHandler<Void> handler);
    void queryTraffic(String channel, String gatewayId, long limit, String model, AsyncResponseHandler<JSONObject> handler);
    void getRouterJson(String channel, AsyncResponseHandler<JSONObject> handler);
    void uploadRouterConfig(String channel, JSONObject config, AsyncResponseHandler<Void> handler);
    /**
     * Overloaded: this setQosLimit takes one int, the other takes a mac, upload and download
     * floats and a level, the same shape as setClientQos.
     */
    void setQosLimit(int limit, AsyncResponseHandler<Void> handler);
    void setQosPriority(int priority, AsyncResponseHandler<Void> handler);
    /**
     * Both setGeoFence and setRouterLocation take longitude before latitude, each as a float.
     */
    void setGeoFence(String earthId, float longitude, float latitude, int range, AsyncResponseHandler<Void> handler);
    void setRouterLocation(float longitude, float latitude, AsyncResponseHandler<Void> handler);
    void setMacFilterMode(boolean isBlackList, String macList, AsyncResponseHandler<Void> handler);
    void setBandEnabled(int band, boolean enable, AsyncResponseHandler<Void> handler);
    void setWifiFlags(boolean isAuto, boolean isOpen, AsyncResponseHandler<Void> handler);
    void setRouterFlag(String key, boolean enable, AsyncResponseHandler<Void> handler);

    /** Formats the router's disk. */
    void formatDisk(AsyncResponseHandler<Void> handler);

    /** Whether the guest Wi-Fi is on. */
    void getGuestModeEnabled(AsyncResponseHandler<Boolean> handler);

    /** Has the router install the driver of the USB disk plugged into it. */
    void installUsbDriver(AsyncResponseHandler<Void> handler);

    /** A router setting by name, from what the router last told; "" when unknown. */
    String getRouterSetting(String name);

    /** A router property by name, from what the router last told; "" when unknown. */
    String getRouterProperty(String name);

    /** The id of the router this API talks to; "" when none is known. */
    String getRouterIdentity();

    /** Moves each of paths (isDirs flags directories, by position) to the target at the same place; type names the move. */
    void operateFiles(List<String> paths, List<Integer> isDirs, List<String> targets, String type, AsyncResponseHandler<Void> handler);

    void getFileToken(String deviceId, AsyncResponseHandler<String> handler);

    void getShareLink(String deviceId, String directory, AsyncResponseHandler<String> handler);

    /** Shares the folders of toAdd on the router and stops sharing those of toRemove. */
    void updateSharedFolders(List<String> toAdd, List<String> toRemove, AsyncResponseHandler<Void> handler);

    /** Has the router apply its share settings again; force applies them even when unchanged. */
    void refreshShareSettings(boolean force, AsyncResponseHandler<Void> handler);

    /** Takes the folders of sharedPaths out of sharing and shares those of localPaths; either may be null. */
    void transferSharedFolders(List<String> sharedPaths, List<String> localPaths, AsyncResponseHandler<Void> handler);


    void getSybedorSyncTasks(AsyncResponseHandler<ArrayList<RouterApi.SybedorSyncTask>> handler);

    void getSybedorWebToken(AsyncResponseHandler<RouterApi.SybedorWebToken> handler);

    void getSybedorAccountInfo(AsyncResponseHandler<RouterApi.SybedorAccountInfo> handler);

    void refreshSybedorAccountInfo(AsyncResponseHandler<RouterApi.SybedorAccountInfo> handler);

    /**
     * stopSybedorSync, startSybedorSync, enableSybedorSync, disableSybedorSync and
     * cancelSybedorSync share one signature, so only the name picks the action.
     */
    void stopSybedorSync(AsyncResponseHandler<Void> handler);

    void startSybedorSync(AsyncResponseHandler<Void> handler);

    /**
     * Four members yield lists of RouterApi.SybedorFileSyncStatus: this one,
     * getSybedorFileSyncStatusesInPath and getSybedorFolderStatus (both with a path) and
     * getSybedorMediaFolderStatus.
     */
    void getSybedorFileSyncStatuses(AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>> handler);

    /**
     * Same signature as getSybedorUnsupportedFiles.
     */
    void getSybedorUnsupportSyncFiles(AsyncResponseHandler<List<RouterApi.SybedorUnsupportSyncFile>> handler);

    /**
     * getDownloadFileInfos and getDownloadTasks share a signature, and clearDownloadTasks matches
     * clearDownloadHistory.
     */
    void getDownloadFileInfos(AsyncResponseHandler<List<DownloadFileInfo>> handler);

    void clearDownloadTasks(AsyncResponseHandler<Void> handler);

    void getInstalledPlugins(AsyncResponseHandler<List<RouterApi.InstalledPluginV2>> handler);

    /**
     * Plugin install state comes in several forms: this one without arguments,
     * getPluginInstallStatusById and isPluginInstallSucceed with one string,
     * getPluginInstallStatuses and getPluginStatuses with a list of ids.
     */
    void getPluginInstallStatus(AsyncResponseHandler<RouterApi.PluginInstallStatusV2> handler);

    void resetPluginState(AsyncResponseHandler<Void> handler);

    /**
     * Same signature as getScenes; likewise getLutuoDeviceStates matches getLutuoDevices.
     */
    void getSmartHomeScenes(AsyncResponseHandler<List<RouterApi.SmartHomeScene>> handler);

    void getLutuoDeviceStates(AsyncResponseHandler<RouterApi.LutuoDeviceStateList> handler);

    void getNetworkTags(AsyncResponseHandler<List<String>> handler);

    void clearRouterLogs(AsyncResponseHandler<Void> handler);

    void resetAllSettings(AsyncResponseHandler<Void> handler);

    void getQosInfo(AsyncResponseHandler<RouterApi.QosInfo> handler);

    /**
     * Same signature as getWifiMacFilterInfo.
     */
    void getWifiMacFilter(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> handler);

    /**
     * Returns its String directly rather than through a handler, as do getRouterHost, resolveUrl,
     * getThumbnailUrl, getDownloadUrl, getUploadUrl, getRouterSetting, getRouterProperty and
     * getRouterIdentity.
     */
    String encryptPassword(String password);

    /**
     * The bandwidth setters differ in types: setBandwidth takes two floats, setBandwidthLimit two
     * ints, setUploadBandwidth and setDownloadBandwidth one int each.
     */
    void setBandwidth(float upload, float download, AsyncResponseHandler<Void> handler);

    void setLedSchedule(int first, int second, int third, AsyncResponseHandler<Void> handler);

    void setSleepTime(int start, int end, AsyncResponseHandler<Void> handler);

    /**
     * getWifiInfo and getWifiDetail both take an index and yield one RouterApi.WifiInfo;
     * getWifiInfos and getAllWifiDetail both yield the whole ArrayList.
     */
    void getWifiInfo(int index, AsyncResponseHandler<RouterApi.WifiInfo> handler);

    void updateSubDeviceKey(int deviceId, RouterApi.SHSubDeviceKey key, AsyncResponseHandler<Void> handler);

    void renameSubDevice(int deviceId, String name, AsyncResponseHandler<Void> handler);

    void setSubDeviceEnabled(int deviceId, boolean enabled, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as checkWanType; setNetworkParams below likewise matches setWan.
     */
    void detectWan(AsyncResponseHandler<RouterApi.DetectedWanInfo> handler);

    void measureNetSpeed(RouterApi.MeasureNetSpeedType type, AsyncResponseHandler<RouterApi.NetSpeed> handler);


    void setNetworkParams(RouterApi.NetworkParams params, AsyncResponseHandler<Void> handler);

    /**
     * addSubDevice, addSubDeviceWithKeys, addSmartHomeScene and saveScene report an Integer, while
     * updateSmartHomeScene and updateScene report Void.
     */
    void addSubDevice(RouterApi.SHSubDevice device, AsyncResponseHandler<Integer> handler);

    void addSubDeviceWithKeys(RouterApi.SHSubDevice device, ArrayList<RouterApi.SHSubDeviceKey> keys,
            AsyncResponseHandler<Integer> handler);

    void addSmartHomeScene(RouterApi.SmartHomeScene scene, AsyncResponseHandler<Integer> handler);

    /**
     * Same parameter shape as setAllWifi: three RouterApi.WifiInfo values before the handler.
     */
    void setWifiInfos(RouterApi.WifiInfo first, RouterApi.WifiInfo second, RouterApi.WifiInfo third,
            AsyncResponseHandler<Void> handler);

    void setAutoUpgrade(Boolean enabled, AsyncResponseHandler<Void> handler);

    void setClientQos(String mac, float first, float second, int value, AsyncResponseHandler<Void> handler);

    void setClientSchedule(String mac, int first, int second, int third, int fourth, int fifth, int sixth,
            AsyncResponseHandler<Void> handler);

    void setClientTimeLimit(String mac, int first, int second, int third, int fourth,
            AsyncResponseHandler<Void> handler);

    /**
     * Same parameter shape and result as getKeys: a string, two ints and an ArrayList of
     * RouterApi.SHKey.
     */
    void getSHKeys(String deviceId, int start, int count, AsyncResponseHandler<ArrayList<RouterApi.SHKey>> handler);

    void getOngoingDownloads(String path, int start, int count, String filter,
            AsyncResponseHandler<OngoingDownloadFileInfo> handler);

    void setClientUploadLimit(String mac, int value, AsyncResponseHandler<Void> handler);

    void addPortForward(String name, int port, String first, String second, AsyncResponseHandler<Void> handler);

    void setRouterName(String name, AsyncResponseHandler<Void> handler);

    /**
     * Same parameter shape as setMacFilter: a mac and four HttpBasedRouterApi.Ability values,
     * which setMacFilter names internet, intranet, manager and private-disk state.
     */
    void setAbilities(String mac, HttpBasedRouterApi.Ability first, HttpBasedRouterApi.Ability second,
            HttpBasedRouterApi.Ability third, HttpBasedRouterApi.Ability fourth, AsyncResponseHandler<Void> handler);

    void addSHKeys(String deviceId, String name, int type, List<RouterApi.SHKey> keys,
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
     * Overloaded: this deleteFiles reports a List<String>, the other reports Void and also takes
     * file types, movie ids and a target path.
     */
    void deleteFiles(List<String> paths, AsyncResponseHandler<List<String>> handler);

    /**
     * Deletes the files at paths (fileTypes gives each one's type, by position) and the movies
     * movieIds; targetPath, when given, is the root they are under.
     */
    void deleteFiles(List<String> paths, List<Integer> fileTypes, List<String> movieIds, String targetPath,
            AsyncResponseHandler<Void> handler);

    void copyFiles(List<String> paths, String target, AsyncResponseHandler<Void> handler);

    void renameFiles(List<String> from, List<String> to, AsyncResponseHandler<Void> handler);

    void addDownloadTasks(List<String> urls, List<Integer> types, List<String> names, String target,
            AsyncResponseHandler<Void> handler);

    void removeDownloadTasks(List<String> ids, boolean flag, AsyncResponseHandler<List<String>> handler);

    /**
     * getClientDevices, getDeviceList, getOnlineClientDevices and getZigbeeDeviceList all yield
     * lists of RouterApi.ClientDevice; the first two also take a boolean.
     */
    void getClientDevices(boolean flag, AsyncResponseHandler<List<RouterApi.ClientDevice>> handler);

    void setGuestWifi(boolean enabled, String value, AsyncResponseHandler<Void> handler);

    void setWifiSwitches(boolean first, boolean second, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as getPushSettings.
     */
    void getWifiPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> handler);

    String getRouterHost();

    String resolveUrl(String path);


    void setQosMode(int mode, AsyncResponseHandler<Void> handler);

    void getWanInfo(AsyncResponseHandler<RouterApi.WanInfo> handler);

    void updateSmartHomeScene(RouterApi.SmartHomeScene scene, AsyncResponseHandler<Void> handler);

    void getSubDeviceData(String deviceId, int start, int count, AsyncResponseHandler<Object> handler);

    void setClientDownloadLimit(String mac, int value, AsyncResponseHandler<Void> handler);

    void moveFile(String from, String to, AsyncResponseHandler<Void> handler);

    /**
     * This is the only member whose result is a RouterApi.RequestResult.
     */
    void updateSybedorFileSyncStatuses(List<RouterApi.SybedorFileSyncStatus> statuses,
            AsyncResponseHandler<RouterApi.RequestResult> handler);

    /**
     * moveFiles and moveFilesWithResult take the same arguments; only the second reports a
     * List<String>.
     */
    void moveFiles(List<String> paths, String target, AsyncResponseHandler<Void> handler);

    void setWifiEnabled(boolean enabled, AsyncResponseHandler<Void> handler);

    void learnSubDeviceKey(int deviceId, int keyId, AsyncResponseHandler<Integer> handler);

    void getSubDeviceKeys(int deviceId, AsyncResponseHandler<ArrayList<RouterApi.SHSubDeviceKey>> handler);

    /**
     * Same signature as getInitInfo.
     */
    void getRouterInitInfo(AsyncResponseHandler<RouterApi.RouterInitInfo> handler);

    void setClientPriority(String mac, int value, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as listDirectory; createDirectory likewise matches createFolder.
     */
    void listFiles(String path, AsyncResponseHandler<List<FileInfo>> handler);

    void copyFile(String from, String to, AsyncResponseHandler<Void> handler);

    void setPppoeAccount(String first, String second, String third, String fourth,
            AsyncResponseHandler<Void> handler);

    void checkFiles(List<String> paths, AsyncResponseHandler<List<String>> handler);

    void moveFilesWithResult(List<String> paths, String target, AsyncResponseHandler<List<String>> handler);

    void setLedEnabled(boolean enabled, AsyncResponseHandler<Void> handler);

    void setWifiTxPower(int band, int power, AsyncResponseHandler<Void> handler);

    void setLedBrightness(int value, AsyncResponseHandler<Void> handler);

    void getOnlineClientDevices(AsyncResponseHandler<List<RouterApi.ClientDevice>> handler);

    void getAirconRecognizeStatus(String deviceId, int value,
            AsyncResponseHandler<RouterApi.AirconRecognizeStatus> handler);

    void deleteFile(String path, AsyncResponseHandler<Void> handler);

    void searchMovies(String first, String second, AsyncResponseHandler<List<RouterApi.MovieInformation>> handler);

    void setStaticIp(String first, String second, String third, String fourth, AsyncResponseHandler<Void> handler);

    void getFileUrls(List<String> paths, AsyncResponseHandler<List<String>> handler);

    void setBandwidthLimit(int first, int second, AsyncResponseHandler<Void> handler);

    void setUploadBandwidth(int value, AsyncResponseHandler<Void> handler);

    void shutdownRouter(AsyncResponseHandler<Void> handler);

    void setClientAccess(String mac, int value, AsyncResponseHandler<Void> handler);

    void createDirectory(String path, AsyncResponseHandler<Void> handler);


    void verifyCredentials(String first, String second, String third, AsyncResponseHandler<Boolean> handler);

    void getPluginInstallStatuses(List<String> ids, AsyncResponseHandler<List<RouterApi.PluginInstallStatusV2>> handler);

    void setDownloadBandwidth(int value, AsyncResponseHandler<Void> handler);

    void cancelPaste(AsyncResponseHandler<Void> handler);

    /**
     * The result nests: each RouterApi.BasicFileInfo holds the entries below it in its children
     * list.
     */
    void getFileTree(String path, AsyncResponseHandler<List<RouterApi.BasicFileInfo>> handler);

    /**
     * loginSybedor, bindSybedorAccount, getSybedorAccountInfo and refreshSybedorAccountInfo all
     * yield the same RouterApi.SybedorAccountInfo type.
     */
    void loginSybedor(String first, String second, AsyncResponseHandler<RouterApi.SybedorAccountInfo> handler);


    void getWifiInfos(AsyncResponseHandler<ArrayList<RouterApi.WifiInfo>> handler);

    void getFileUrl(String path, AsyncResponseHandler<String> handler);

    void setClientName(String mac, String name, AsyncResponseHandler<Void> handler);

    void deleteSubDevice(int deviceId, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as checkRomUpdate.
     */
    void getRouterVersionInfo(AsyncResponseHandler<RouterApi.RouterVersionInfo> handler);

    /**
     * Same signature as getBackupDirectories.
     */
    void getDirectories(String path, AsyncResponseHandler<List<RouterApi.DirectoryInfo>> handler);

    void bindAdmin(String first, String second, AsyncResponseHandler<Void> handler);

    void deleteSmartHomeScene(int sceneId, AsyncResponseHandler<Void> handler);

    /**
     * startWps, stopWps and cancelWps share a signature; getWpsStatus reports the state that
     * RouterApi.WpsStatus holds.
     */
    void startWps(AsyncResponseHandler<Void> handler);

    void unmountDisk(String path, AsyncResponseHandler<RouterApi.UnmountDiskResult> handler);

    void changeAdminPassword(String oldPassword, String newPassword, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as checkRouterNamePending.
     */
    void getRouterNamePendingStatus(AsyncResponseHandler<RouterApi.RouterNamePendingStatus> handler);

    void getFileMd5(String path, AsyncResponseHandler<String> handler);

    void stopWps(AsyncResponseHandler<Void> handler);

    void bindSybedorAccount(String value, AsyncResponseHandler<RouterApi.SybedorAccountInfo> handler);

    /**
     * Same signature as startChannelScan, and getChannelDetectResult matches getChannelScanResult.
     */
    void startChannelDetect(AsyncResponseHandler<Void> handler);

    void unbindDevice(String value, AsyncResponseHandler<Void> handler);

    void getWpsStatus(AsyncResponseHandler<RouterApi.WpsStatus> handler);

    void getSybedorFileSyncStatusesInPath(String path,
            AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>> handler);

    void startDiagnosis(AsyncResponseHandler<Void> handler);

    /**
     * checkFileExists and checkFileExist differ by one letter and share a signature.
     */
    void checkFileExists(String path, AsyncResponseHandler<Boolean> handler);

    void setWifiPassword(String first, String second, AsyncResponseHandler<Void> handler);

    /**
     * Same signature as getMainStatus; getRouterDiagnosisTime matches getDiagnosisTime and
     * getRouterDiagnosisResult matches runDiagnosis.
     */
    void getBasicStatusInfo(AsyncResponseHandler<RouterApi.BasicStatusInfo> handler);

    void installPlugin(String id, AsyncResponseHandler<Void> handler);

    void getRouterDiagnosisTime(AsyncResponseHandler<RouterApi.RouterDiagnosisTime> handler);

    void getPluginInstallStatusById(String id, AsyncResponseHandler<RouterApi.PluginInstallStatusV2> handler);

    void getRouterDiagnosisResult(AsyncResponseHandler<RouterApi.RouterDiagnosisResult> handler);

    /**
     * uninstallPlugin takes only an id, while removePlugin takes an app id and a url.
     */
    void uninstallPlugin(String id, AsyncResponseHandler<Void> handler);


    void getChannelDetectResult(AsyncResponseHandler<RouterApi.ChannelDetectResult> handler);

    /**
     * Same signature as getVolumeInfo.
     */
    void getRouterVolumes(AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>> handler);

    /**
     * Overloaded: this upgradeRom takes no arguments; the other names the device type, url, hash
     * and size.
     */
    void upgradeRom(AsyncResponseHandler<Void> handler);

    /**
     * Asks the router to flash the ROM at url (md5 its hash, size its bytes) on the device
     * deviceType; getUpgradeStatus then follows the upgrade.
     */
    void upgradeRom(String deviceType, String url, String md5, int size, AsyncResponseHandler<Void> handler);

    void getUpgradeStatus(String mac, AsyncResponseHandler<VersionInfo.UpdateStatus> handler);

    /**
     * Same signature as getSmartHomeDevices.
     */
    void getSHDeviceInfos(String value, AsyncResponseHandler<List<RouterApi.SHDeviceInfo>> handler);
    void checkAppUpgrade(String channel, String version, String filterId, String locale,
            AsyncResponseHandler<VersionInfo> handler);

    void cancelUpgrade(AsyncResponseHandler<Void> handler);
    void getSubDevices(String deviceId, AsyncResponseHandler<ArrayList<RouterApi.SHSubDevice>> handler);

    /**
     * getYeeLinkDevices and getYeelinkDevices differ only in the case of one letter and share a
     * signature, so pick by name with care.
     */
    void getYeeLinkDevices(String value, AsyncResponseHandler<RouterApi.YeeLinkDeviceList> handler);
    void getPasteProgress(AsyncResponseHandler<RouterApi.PasteProgressInfo> handler);

    void hasNewVersion(AsyncResponseHandler<Boolean> handler);

    void getPluginJson(String value, AsyncResponseHandler<JSONObject> handler);


    /**
     * Same signature as safeRemoveUsb.
     */
    void ejectUsb(AsyncResponseHandler<Void> handler);


    void getUsbStatus(AsyncResponseHandler<RouterApi.UsbStatus> handler);


    /**
     * Hands body to the smart device with id at ip through the router, which answers with the
     * device's "data".
     */
    void sendMiioRequest(String body, String ip, long id, String installationId, AsyncResponseHandler<JSONObject> handler);

    void getDeviceList(boolean online, AsyncResponseHandler<List<ClientDevice>> handler);

    void checkWanType(AsyncResponseHandler<DetectedWanInfo> handler);

    void setWan(NetworkParams networkParams, AsyncResponseHandler<Void> handler);

    void setDeviceNickname(String deviceMac, String deviceName, AsyncResponseHandler<Void> handler);

    void getInitInfo(AsyncResponseHandler<RouterInitInfo> handler);

    void getZigbeeDeviceList(AsyncResponseHandler<List<ClientDevice>> handler);

    void reboot(AsyncResponseHandler<Void> handler);

    void shutdown(AsyncResponseHandler<Void> handler);

    void setAllWifi(WifiInfo wifiInfo24, WifiInfo wifiInfo5, WifiInfo wifiGuest24, AsyncResponseHandler<Void> handler);

    void getWifiDetail(int wifiIndex, AsyncResponseHandler<WifiInfo> handler);

    void getAllWifiDetail(AsyncResponseHandler<ArrayList<WifiInfo>> handler);

    void checkRomUpdate(AsyncResponseHandler<RouterVersionInfo> handler);

    void setFlashPermission(String mac, AsyncResponseHandler<Void> handler);

    void uploadLog(AsyncResponseHandler<Void> handler);

    void reset(Boolean format, AsyncResponseHandler<Void> handler);

    void setNamePassword(String originPwd, String newPwd, AsyncResponseHandler<Void> handler);

    void setMacFilter(String deviceMac, HttpBasedRouterApi.Ability internetState, HttpBasedRouterApi.Ability intranetState, HttpBasedRouterApi.Ability managerState, HttpBasedRouterApi.Ability privateDiskState, AsyncResponseHandler<Void> handler);

    void checkRouterNamePending(AsyncResponseHandler<RouterNamePendingStatus> handler);

    void clearRouterNamePending(AsyncResponseHandler<Void> handler);

    void cancelWps(AsyncResponseHandler<Void> handler);

    void getMainStatus(AsyncResponseHandler<BasicStatusInfo> handler);

    void getDiagnosisTime(AsyncResponseHandler<RouterDiagnosisTime> handler);

    void runDiagnosis(AsyncResponseHandler<RouterDiagnosisResult> handler);

    void startChannelScan(AsyncResponseHandler<Void> handler);

    void getChannelScanResult(AsyncResponseHandler<ChannelDetectResult> handler);

    void setChannel(int channel24, int channel5, AsyncResponseHandler<Void> handler);

    void listDirectory(String path, AsyncResponseHandler<List<FileInfo>> handler);

    void createFolder(String path, AsyncResponseHandler<Void> handler);

    void sendPathRequest(String path, AsyncResponseHandler<Void> handler);

    void getVolumeInfo(AsyncResponseHandler<List<RouterVolumeInfo>> handler);

    void stopCopyTask(AsyncResponseHandler<Void> handler);

    void setReadOnly(boolean readOnly, AsyncResponseHandler<Void> handler);

    void checkNotExist(AsyncResponseHandler<Boolean> handler);

    void checkHashExist(List<String> images, String id, AsyncResponseHandler<List<String>> handler);

    void getMediaFiles(MediaCategory category, int cursor, int count, String rootPath, String deviceId, AsyncResponseHandler<MediaFileInformation> handler);

    void getMovieInfo(String movieId, String rootPath, AsyncResponseHandler<List<MovieInformation>> handler);

    void stopBackup(AsyncResponseHandler<Void> handler);

    void startBackup(String deviceId, String operation, AsyncResponseHandler<String> handler);

    void getBackupProgress(String id, AsyncResponseHandler<String> handler);

    void checkBackupHashExist(List<String> hashes, AsyncResponseHandler<List<String>> handler);

    void updateBackupPaths(List<String> backupPaths, List<String> removeBackupPaths, AsyncResponseHandler<Void> handler);

    void getUserInstructionFlag(AsyncResponseHandler<Boolean> handler);

    void setUserInstructionFlag(boolean show, AsyncResponseHandler<Void> handler);

    void getBackupDirectories(String path, AsyncResponseHandler<List<DirectoryInfo>> handler);

    /**
     * Same signature as loginSybedor, and sybedorLogout matches logoutSybedor; getSybedorAccount,
     * getSybedorAccountDetail and checkSybedorAccount also yield RouterApi.SybedorAccountInfo.
     */
    void sybedorLogin(String username, String password, AsyncResponseHandler<SybedorAccountInfo> handler);

    void sybedorLogout(AsyncResponseHandler<Void> handler);

    void startSybedorTask(AsyncResponseHandler<String> handler);

    void sybedorOauth(String clientToken, AsyncResponseHandler<String> handler);

    void getSybedorAccount(AsyncResponseHandler<SybedorAccountInfo> handler);

    void getSybedorAccountDetail(AsyncResponseHandler<SybedorAccountInfo> handler);

    void sybedorRegister(String username, String password, AsyncResponseHandler<Void> handler);

    void checkSybedorAccount(String username, AsyncResponseHandler<SybedorAccountInfo> handler);

    void sendSybedorVerifyCode(String mobile, AsyncResponseHandler<Void> handler);

    void registerSybedorByMobile(String password, String mobile, String verifyCode, AsyncResponseHandler<Void> handler);

    void enableSybedorSync(AsyncResponseHandler<Void> handler);

    void disableSybedorSync(AsyncResponseHandler<Void> handler);

    void getSybedorFolderStatus(String rootPath, AsyncResponseHandler<List<SybedorFileSyncStatus>> handler);

    void getSybedorMediaFolderStatus(AsyncResponseHandler<List<SybedorFileSyncStatus>> handler);

    /**
     * Like updateSybedorFileSyncStatuses, takes a list of RouterApi.SybedorFileSyncStatus and
     * reports a RouterApi.RequestResult rather than Void.
     */
    void setSybedorFolderSelection(List<SybedorFileSyncStatus> sybedorFileSyncStatusList, AsyncResponseHandler<RequestResult> handler);

    void getSybedorUnsupportedFiles(AsyncResponseHandler<List<SybedorUnsupportSyncFile>> handler);

    String getThumbnailUrl(String path);

    String getDownloadUrl(String path);

    String getUploadUrl();

    void checkFileExist(String filePath, AsyncResponseHandler<Boolean> handler);

    void getDownloadTasks(AsyncResponseHandler<List<DownloadFileInfo>> handler);

    /**
     * Reports the created task as OngoingDownloadFileInfo, while addDownloadTasks reports Void.
     */
    void createDownloadTask(String url, int storageType, int redownload, String dupId, AsyncResponseHandler<OngoingDownloadFileInfo> handler);

    void pauseDownloadTasks(List<String> fileIds, AsyncResponseHandler<List<String>> handler);

    void resumeDownloadTasks(List<String> fileIds, AsyncResponseHandler<List<String>> handler);

    void deleteDownloadTasks(List<String> fileIds, boolean deleteTmp, AsyncResponseHandler<List<String>> handler);

    void cleanDownloadCookie(AsyncResponseHandler<Void> handler);

    void upgradePlugin(String appId, String upgradePluginUrl, AsyncResponseHandler<Void> handler);

    void isPluginInstallSucceed(String url, AsyncResponseHandler<PluginInstallStatusV2> handler);

    void getPluginStatuses(List<String> appIds, AsyncResponseHandler<List<PluginInstallStatusV2>> handler);

    void enableRouterPlugin(String appId, AsyncResponseHandler<Void> handler);

    void removePlugin(String appId, String url, AsyncResponseHandler<Void> handler);

    void cancelSmartConfig(AsyncResponseHandler<Void> handler);

    void addSubDeviceKey(int id, SHSubDeviceKey shSubDeviceKey, AsyncResponseHandler<Void> handler);

    void deleteSubDeviceKey(int id, int index, AsyncResponseHandler<Void> handler);

    void studyKey(int id, int index, int delay, AsyncResponseHandler<Void> handler);

    void getKeyStudyStatus(int id, int index, AsyncResponseHandler<Integer> handler);

    void cancelKeyStudy(int id, int index, AsyncResponseHandler<Void> handler);

    void sendKey(int id, int index, AsyncResponseHandler<Void> handler);

    void addCustomGroupKey(String name, String mac, int moduleId, List<SHKey> shKeyList, AsyncResponseHandler<Integer> handler);

    void getKeys(String mac, int moduleId, int type, AsyncResponseHandler<ArrayList<SHKey>> handler);

    void switchOperation(String mac, int index, AsyncResponseHandler<Void> handler);

    void getSmartHomeDevices(String mac, AsyncResponseHandler<List<SHDeviceInfo>> handler);

    void getSubDeviceInfo(String mac, int moduleType, int infoType, AsyncResponseHandler<Object> handler);

    void startAirconRecognize(String mac, int type, AsyncResponseHandler<Void> handler);

    void cancelAirconRecognize(String mac, int type, AsyncResponseHandler<Void> handler);

    void initAircon(String mac, int type, String airBrand, String airCode, AsyncResponseHandler<Void> handler);

    void operateAircon(String mac, int type, int power, int temperature, int windSpeed, int workMode, int key, AsyncResponseHandler<Void> handler);

    void saveScene(SmartHomeScene scene, AsyncResponseHandler<Integer> handler);

    void getScenes(AsyncResponseHandler<List<SmartHomeScene>> handler);

    void updateScene(SmartHomeScene scene, AsyncResponseHandler<Void> handler);

    void startScene(int id, AsyncResponseHandler<Void> handler);

    void deleteScene(int id, AsyncResponseHandler<Void> handler);

    void stopScene(int id, AsyncResponseHandler<Void> handler);

    void isSceneProcessing(int id, AsyncResponseHandler<Integer> handler);

    void getYeelinkDevices(String mac, AsyncResponseHandler<YeeLinkDeviceList> handler);

    void operateYeelinkLight(String mac, int r, int g, int b, int bright, AsyncResponseHandler<Void> handler);

    void lutuoControl(String mac, int controlType, AsyncResponseHandler<Void> handler);

    void getLutuoDevices(AsyncResponseHandler<LutuoDeviceStateList> handler);

    void getKuailianStatus(AsyncResponseHandler<List<String>> handler);

    void triggerKuailian(AsyncResponseHandler<Void> handler);

    void cleanKuailianStatus(AsyncResponseHandler<Void> handler);

    void miioDelegate(String mac, String ipAddress, String message, String token, long did, long stamp, AsyncResponseHandler<JSONObject> handler);

    void sendMitvKeyEvent(String ip, String mac, String keyCode, String thirdParty, AsyncResponseHandler<Void> handler);

    void isMitvAlive(String ip, String mac, String thirdParty, AsyncResponseHandler<Boolean> handler);

    void playMitvVideo(String ip, String mac, String url, String thirdParty, AsyncResponseHandler<Void> handler);

    void wakeOnLan(String mac, String thirdParty, AsyncResponseHandler<Void> handler);

    void getCameraConfig(String did, AsyncResponseHandler<JSONObject> handler);

    void setCameraConfig(String did, JSONObject config, AsyncResponseHandler<Void> handler);

    /**
     * Takes the state as an int; QosInfo keeps the same switch as an int, where isEnabled counts
     * only 1 as on.
     */
    void setQosSwitch(int on, AsyncResponseHandler<Void> handler);

    void setQosLimit(String mac, float upload, float download, int level, AsyncResponseHandler<Void> handler);

    void getWifiMacFilterInfo(AsyncResponseHandler<WifiMacFilterInfo> handler);

    void editWifiFilterDevice(boolean add, String mac, AsyncResponseHandler<Void> handler);

    void setWifiMacFilter(int mode, boolean enable, AsyncResponseHandler<Void> handler);

    void setPushSwitch(boolean auth, boolean quiet, AsyncResponseHandler<Void> handler);

    void setDeviceNotify(String mac, boolean notify, AsyncResponseHandler<Void> handler);

    void getPushSettings(AsyncResponseHandler<WifiPushSettings> handler);

    void unbindSybedorAccount(AsyncResponseHandler<Void> handler);

    void logoutSybedor(AsyncResponseHandler<Void> handler);

    void exportAndUnbindSybedor(AsyncResponseHandler<String> handler);

    void confirmSybedorToken(String token, AsyncResponseHandler<Void> handler);

    public static class AdminInvitation {
        public long id;
        /** The invited account, or -1 when a contact without an account was invited. */
        public long userId = -1;
        public String nickName;
        public String avatarUrl;
        public String contactName;
        public long createTime;
        public long expireTime;
        public long inviterId;
        public String inviteCode;
        public String inviteeName;
        public String inviterName;
        public String status;
    }

    public static class AdminMember {
        public long userId;
        public long joinTime;
        public String nickname;
        public String avatarUrl;
    }

    /**
     * Both lists start empty, so a caller can add to them or iterate without a null check.
     */
    public static class AdministratorInfo {
        public List<RouterApi.AdminInvitation> invitations = new ArrayList();
        public List<RouterApi.AdminMember> members = new ArrayList();
    }

    public static class AirconRecognizeStatus {
        public int process;
        public List<RouterApi.AirconRecognizeStatus.AirconConfiguration> configurations;
        public int status;

        /**
         * Reads "status" and "list" with get*, so a reply lacking either throws JSONException;
         * each list element must be a JSON object and goes through AirconConfiguration.fromJson.
         * For {"status":1,"list":[{"name":"A","url":"u"}]} the result has status 1 and one
         * configuration named "A" with url "u".
         */
        public static RouterApi.AirconRecognizeStatus fromJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return null;
            }
            RouterApi.AirconRecognizeStatus status = new RouterApi.AirconRecognizeStatus();
            status.status = jsonObject.getInt("status");
            JSONArray array = jsonObject.getJSONArray("list");
            status.configurations = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                status.configurations.add(RouterApi.AirconRecognizeStatus.AirconConfiguration.fromJson(array.getJSONObject(i)));
            }
            return status;
        }

        public static class AirconConfiguration {
            public String name;
            public String url;

            /**
             * Missing keys become empty strings, since optString falls back to "".
             */
            public static RouterApi.AirconRecognizeStatus.AirconConfiguration fromJson(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                RouterApi.AirconRecognizeStatus.AirconConfiguration config = new RouterApi.AirconRecognizeStatus.AirconConfiguration();
                config.name = jsonObject.optString("name");
                config.url = jsonObject.optString("url");
                return config;
            }
        }
    }

    public static class AvailablePluginV2 extends RouterApi.PluginV2 {
        public String appName;
        public String category;
        public String description;
        public String deviceId;
        public long downloadCount;
        public String downloadUrl;
        public String icon;
        public boolean inRouter;
        public String packageId;
        public String packageName;
        /**
         * appId and name are required and throw JSONException when missing; developer comes from
         * "developerName" and version from "appVersion", the other strings default to "", and
         * installed is forced false whatever the JSON says.
         */
        public static RouterApi.AvailablePluginV2 fromJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return null;
            }
            RouterApi.AvailablePluginV2 plugin = new RouterApi.AvailablePluginV2();
            plugin.appId = jsonObject.getString("appId");
            plugin.name = jsonObject.getString("name");
            plugin.marketIcon = jsonObject.optString("marketIcon");
            plugin.detailImage = jsonObject.optString("detailImage");
            plugin.developer = jsonObject.optString("developerName");
            plugin.version = jsonObject.optString("appVersion");
            plugin.introduction = jsonObject.optString("introduction");
            plugin.mipkUrl = jsonObject.optString("mipkUrl");
            plugin.summary = jsonObject.optString("summary");
            plugin.installed = false;
            return plugin;
        }
    }

    @KeepFields
    public static class BackupStorageInfo {
        public int backupFreeStorage;
        public int backupNumber;
        public int backupStorageLimit;
        public int backupUsedStorage;
        public String deviceId;
        public String rootPath;
    }

    public static class BasicFileInfo {
        public String path;
        public List<RouterApi.BasicFileInfo> children;
        public String name;
        public int type;
    }

    public static class BasicStatusInfo {

        public int connectDeviceCount;

        public int downloadingCount;

        public boolean hasDownloading;

        public int installedPluginCount;

        public int lanSpeed;

        public String lanIp;
        public int maxLanSpeed;
        public int maxWanSpeed;

        public int smartSceneCount;

        public String upTime;
        public long usableSpace;

        public int usbStatus;

        public int wanSpeed;

        public boolean apMode;

        /** What the router says about its state while in AP mode; null when it says nothing. */
        public String message;

        /**
         * upTime and connectDeviceCount are required. Missing counters read as 0, except
         * downloadingCount and usbStatus, which default to -1 so a missing value differs from a
         * real 0. hasDownloading and apMode are true only for the integer 1, so "hasDownloading":2
         * gives false. usableSpace is read from the key spelled "useableSpace".
         */
        public static RouterApi.BasicStatusInfo fromJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return null;
            }
            RouterApi.BasicStatusInfo info = new RouterApi.BasicStatusInfo();
            info.upTime = jsonObject.getString("upTime");
            info.connectDeviceCount = jsonObject.getInt("connectDeviceCount");
            info.maxWanSpeed = jsonObject.optInt("maxWanSpeed");
            info.maxLanSpeed = jsonObject.optInt("maxLanSpeed");
            info.wanSpeed = jsonObject.optInt("wanSpeed");
            info.lanSpeed = jsonObject.optInt("lanSpeed");
            info.smartSceneCount = jsonObject.optInt("smartSceneCount");
            info.installedPluginCount = jsonObject.optInt("installedPluginCount");
            info.usableSpace = jsonObject.optLong("useableSpace");
            info.hasDownloading = jsonObject.optInt("hasDownloading") == 1;
            info.downloadingCount = jsonObject.optInt("downloadingCount", -1);
            info.usbStatus = jsonObject.optInt("usbStatus", -1);
            boolean isApMode = jsonObject.optInt("apmode") == 1;
            info.apMode = isApMode;
            // lanIp falls back to "" while message falls back to null, so a check for a missing
            // value differs between the two.
            info.lanIp = jsonObject.optString("lanip", "");
            info.message = jsonObject.optString("message", null);
            return info;
        }
    }

    public static class ChannelDetectResult {
        public int channel24;
        public int channel5;
        public RouterApi.ChannelDetectResult.ChannelDetectInfo info2G;
        public RouterApi.ChannelDetectResult.ChannelDetectInfo info5G;
        public int status;
        /** Per band: the scanned total and the occupied part of it, the current and the best channel. */
        public RouterApi.ChannelDetectResult.BandResult band24G;
        public RouterApi.ChannelDetectResult.BandResult band5G;

        /**
         * Any non-zero status returns at once with only status set and all four band objects null,
         * so callers must check status first. Otherwise the same "2G" and "5G" objects are read
         * twice: ChannelDetectInfo takes the scores, BandResult the totals, and a missing band
         * leaves both of its objects null. For {"status":0,"2G":{"cchannel":6,"schannel":11}}
         * info2G and band24G both give channel 6 and 11, and the 5G fields stay null.
         */
        public static RouterApi.ChannelDetectResult fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            RouterApi.ChannelDetectResult result = new RouterApi.ChannelDetectResult();
            result.status = jsonObject.optInt("status");
            if (result.status != 0) {
                return result;
            }
            result.info2G = RouterApi.ChannelDetectResult.ChannelDetectInfo.fromJson(jsonObject.optJSONObject("2G"));
            result.info5G = RouterApi.ChannelDetectResult.ChannelDetectInfo.fromJson(jsonObject.optJSONObject("5G"));
            result.band24G = RouterApi.ChannelDetectResult.BandResult.fromJson(jsonObject.optJSONObject("2G"));
            result.band5G = RouterApi.ChannelDetectResult.BandResult.fromJson(jsonObject.optJSONObject("5G"));
            return result;
        }

        public static class BandResult {
            public int total;
            public int occupied;
            public int currentChannel;
            public int bestChannel;

            /** Null input returns null; missing keys read as 0. The channels are cchannel and schannel. */
            public static RouterApi.ChannelDetectResult.BandResult fromJson(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                RouterApi.ChannelDetectResult.BandResult band = new RouterApi.ChannelDetectResult.BandResult();
                band.total = jsonObject.optInt("total");
                band.occupied = jsonObject.optInt("occupied");
                band.currentChannel = jsonObject.optInt("cchannel");
                band.bestChannel = jsonObject.optInt("schannel");
                return band;
            }
        }

        public static class ChannelDetectInfo {
            public int currentChannel;
            public int currentScore;
            public int suggestedChannel;
            public int suggestedScore;

            /**
             * Maps cchannel, cscore, schannel and sscore onto the four fields; missing keys read
             * as 0 and a null object gives null.
             */
            public static RouterApi.ChannelDetectResult.ChannelDetectInfo fromJson(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                RouterApi.ChannelDetectResult.ChannelDetectInfo info = new RouterApi.ChannelDetectResult.ChannelDetectInfo();
                info.currentChannel = jsonObject.optInt("cchannel");
                info.currentScore = jsonObject.optInt("cscore");
                info.suggestedChannel = jsonObject.optInt("schannel");
                info.suggestedScore = jsonObject.optInt("sscore");
                return info;
            }
        }
    }

    /**
     * parseClientDevice builds this from one device entry and may return a subclass made by
     * extendGlue instead, so callers should not rely on the exact class.
     */
    public static class ClientDevice {
        public String icon;
        public String nickname;
        public String parent;
        /**
         * Values of ctype; of these, extendGlue tests only COMPANY_TYPE_YEELINK and
         * COMPANY_TYPE_LUTUO.
         */
        public static final int COMPANY_TYPE_BROADLINK = 1;
        public static final int COMPANY_TYPE_ANTS = 2;
        public static final int COMPANY_TYPE_XIAOMI = 3;
        public static final int COMPANY_TYPE_YEELINK = 4;
        public static final int COMPANY_TYPE_LUTUO = 5;

        /**
         * Values of ptype. Under COMPANY_TYPE_YEELINK only PRODUCT_TYPE_BULB yields a subclass;
         * under COMPANY_TYPE_LUTUO, PRODUCT_TYPE_LUTUO_SWITCH and PRODUCT_TYPE_SWITCH both yield
         * LutuoSwitchDevice and PRODUCT_TYPE_LUTUO_IR yields LutuoIRDevice.
         */
        public static final int PRODUCT_TYPE_NOTMAL = 0;
        public static final int PRODUCT_TYPE_REMOTE = 1; //遥控器
        public static final int PRODUCT_TYPE_SWITCH = 2; //插座
        public static final int PRODUCT_TYPE_BULB = 3;
        public static final int PRODUCT_TYPE_TV = 4;
        public static final int PRODUCT_TYPE_BOX = 5;
        public static final int PRODUCT_TYPE_CAM = 6;
        public static final int PRODUCT_TYPE_LUTUO_SWITCH = 7;
        public static final int PRODUCT_TYPE_LUTUO_IR = 8;
        public static final int PRODUCT_TYPE_MIIO_CURTAIN = 9;
        public static final int PRODUCT_TYPE_MIIO_LAMP = 10;
        public static final int PRODUCT_TYPE_MIIO_AIRCLEANER = 11;



        /**
         * Band the client is on: isWifi24G checks 1, isWifi5G 2 and isGuestWiFi 3; any other value
         * matches none of them.
         */
        public int port;
        /**
         * parseClientDevice fills it through Authority.fromJson, which gives an all-zero object
         * rather than null when "authority" is missing.
         */
        public RouterApi.ClientDevice.Authority authority;
        public String ip;
        /**
         * Upper-cased by parseClientDevice and null when the entry has no "mac"; compare with
         * isSameMac, which ignores case.
         */
        public String mac;

        /**
         * Name set by user
         */
        public String name;
        public String origin_name;
        public RouterApi.ClientDevice.Company company;
        /**
         * parseClientDevice sets it from ClientStatistics.fromJson, which returns an object with
         * empty strings rather than null for a missing "statistics"; toClientDevice leaves it null
         * when the info has no statistics.
         */
        public RouterApi.ClientDevice.ClientStatistics statistics;
        public String type; // line, wifi or zigbee
        /**
         * 0 离线
         * 1 在线
         */
        public int online;
        public int signal;
        public int times; // reconnect times
        public boolean isNew = false; // current newly detected
        public boolean push; //是否开启push开关
        public int ctype;  //公司类型, 见 COMPANY_TYPE_*
        public int ptype;  //产品 0 normal  1 遥控器 2插座 3灯泡
        /**
         * The "origin_info" object of the entry; for an IR device extendGlue reads its
         * "lastupdate".
         */
        public JSONObject extrainfo;

        /**
         * Missing parts print as "null": mac "AA:BB", name "tv" and no origin_name print as
         * "(AA:BB tv null)".
         */
        @Override
        public String toString() {
            return String.format("(%s %s %s)", mac, name, origin_name);
        }

        /**
         * Compares against this device's mac ignoring case; a null argument gives false.
         */
        public boolean isSameMac(String macAddress) {
            return isSameMac(macAddress, this.mac);
        }

        /**
         * Null-safe on both sides: a null macAddress or null data gives false, so two null macs do
         * not match, while "aa:bb" and "AA:BB" do.
         */
        public static boolean isSameMac(String macAddress, String data) {
            return macAddress != null && macAddress.equalsIgnoreCase(data);
        }

        /**
         * Turns device into a subclass when one applies and returns null otherwise.
         * MiioDeviceFactory is asked first; only when it gives null are the miio,
         * COMPANY_TYPE_YEELINK and COMPANY_TYPE_LUTUO branches tried, in that order. A miio device
         * whose model MultiMiioDevice does not support yields null and never reaches the ctype
         * tests. The DeviceBase is returned as a ClientDevice, so every class built here is one.
         */
        private static RouterApi.ClientDevice extendGlue(RouterApi.ClientDevice device) {
            DeviceBase result = MiioDeviceFactory.createDevice(device);
            if (result == null) {
                if (MiioDevice.isMiioDevice(device)) {
                    if (MultiMiioDevice.isSupportedModel(device)) {
                        result = MultiMiioDevice.createFromDevice(device);
                    }
                } else if (device.ctype == COMPANY_TYPE_YEELINK) {
                    if (device.ptype == PRODUCT_TYPE_BULB) {
                        result = new SmartBulbDevice(device);
                    }
                } else if (device.ctype == COMPANY_TYPE_LUTUO) {
                    if (device.ptype == PRODUCT_TYPE_LUTUO_SWITCH) {
                        result = new LutuoSwitchDevice(device);
                    } else if (device.ptype == PRODUCT_TYPE_LUTUO_IR) {
                        LutuoIRDevice lutuoIRDevice = new LutuoIRDevice(device);
                        // A missing or non-numeric "lastupdate" throws JSONException here; it is
                        // only printed, so the IR device is still returned with lastSeenTime at
                        // its default.
                        try {
                            if (device.extrainfo != null) {
                                lutuoIRDevice.lastSeenTime = device.extrainfo.getLong("lastupdate");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result = lutuoIRDevice;
                    } else if (device.ptype == PRODUCT_TYPE_SWITCH) {
                        result = new LutuoSwitchDevice(device);
                    }
                }
            }
            return result;
        }

        /**
         * Fills a plain ClientDevice from one entry: strings default to "" and ints to 0, push is
         * true only for 1, and mac is upper-cased when present. statistics, authority and company
         * are set even when their keys are missing, but an "authority" lacking wan, lan or admin,
         * or a "company" lacking name or icon, throws JSONException. The device is then offered to
         * extendGlue, whose subclass, if any, is returned in its place.
         */
        public static RouterApi.ClientDevice parseClientDevice(JSONObject json) throws JSONException {
            // Logs the whole entry at debug level on every call.
            MyLog.debug("client device list json %s", json);
            RouterApi.ClientDevice device = new RouterApi.ClientDevice();

            device.name = json.optString("name");
            device.origin_name = json.optString("origin_name");
            if (json.has("mac")) {
                device.mac = json.getString("mac").toUpperCase();
            }
            device.ip = json.optString("ip");
            device.signal = json.optInt("signal");
            device.type = json.optString("type");
            device.port = json.optInt("port");
            device.online = json.optInt("online");
            device.ctype = json.optInt("ctype");
            device.ptype = json.optInt("ptype");
            device.push = json.optInt("push",0)==1;
            device.times = json.optInt("times");
            device.statistics = RouterApi.ClientDevice.ClientStatistics.fromJson(json.optJSONObject("statistics"));
            device.authority = RouterApi.ClientDevice.Authority.fromJson(json.optJSONObject("authority"));

            device.company = RouterApi.ClientDevice.Company.parse(json.optJSONObject("company"));
            device.extrainfo = json.optJSONObject("origin_info");
            RouterApi.ClientDevice ret = extendGlue(device);
            return ret == null ? device : ret;
        }

        /**
         * 是否在线 (仅 online 字段)
         */
        public boolean isOnlineWIFI() {
            return online == 1;
        }

        /**
         * 是否在线, zigbee 设备总是在线
         */
        public boolean isOnline() {
            return online == 1 || "zigbee".equalsIgnoreCase(type);
        }

        public void setOnline(boolean online) {
            // Stores 1 or 0, the values isOnlineWIFI and isOnline test for.
            this.online = online ? 1 : 0;
        }

        /**
         * The type must equal "wifi" ignoring case; a null or empty type gives false.
         */
        public boolean isWifi() {
            return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("wifi");
        }

        /**
         * Wired clients carry the type "line", matched ignoring case; a null or empty type gives
         * false.
         */
        public boolean isLan() {
            return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("line");
        }

        public boolean isWifi24G() {
            return port == 1;
        }

        public boolean isWifi5G() {
            return port == 2;
        }

        public boolean isGuestWiFi() {
            return port == 3;
        }

        /**
         * The four access flags of a client, read from its "authority" object.
         */
        @KeepFields
        public static class Authority {
            /**
             * One shared instance: ClientDeviceInfo.authority starts out pointing at it, so
             * writing a field of this object changes the default of every ClientDeviceInfo that
             * has not been given its own.
             */
            public static final RouterApi.ClientDevice.Authority DEFAULT_AUTHORITY = new RouterApi.ClientDevice.Authority();
            public int admin;
            public int lan;
            public int pridisk;
            public int wan;

            /**
             * A null object gives a fresh all-zero authority. wan, lan and admin are required and
             * throw JSONException when missing; pridisk defaults to 0.
             */
            public static RouterApi.ClientDevice.Authority fromJson(JSONObject jsonObject) throws JSONException {
                RouterApi.ClientDevice.Authority authority = new RouterApi.ClientDevice.Authority();
                if (jsonObject == null) {
                    return authority;
                }
                authority.wan = jsonObject.getInt("wan");
                authority.lan = jsonObject.getInt("lan");
                authority.admin = jsonObject.getInt("admin");
                authority.pridisk = jsonObject.optInt("pridisk", 0);
                return authority;
            }
        }

        /**
         * Traffic figures and times of a client, filled from strings by fromJson or from a
         * RouterApi.Statistics by ClientDeviceInfo.toClientDevice.
         */
        public static class ClientStatistics {

            public int activeTime;

            public String deviceName;

            public int downSpeed;

            public long downloadBytes;

            public int idleTime;

            public int initialTime;

            public String ipAddress;

            public String macAddress;

            public int maxDownSpeed;

            public int maxUpSpeed;

            public int onlineState;

            public int onlineTime;

            public int upSpeed;

            public long uploadBytes;

            /** Bytes moved in both directions: downloadBytes + uploadBytes. */
            public long traffic;

            /** The same total in KB, which the detail screen shows in MB. */
            public long dataUsage;

            /**
             * Most numbers arrive as strings: each is read only when its key exists and the string
             * is non-empty, then parsed with Integer.valueOf or Long.valueOf, so a missing or
             * empty value leaves 0 and a value such as "12.5" throws NumberFormatException, which
             * is not a JSONException. A null object gives zeros with deviceName, macAddress and
             * ipAddress as "" instead of null. initialTime is read from the key spelled "initail".
             */
            public static RouterApi.ClientDevice.ClientStatistics fromJson(JSONObject jsonObject) throws JSONException {
                RouterApi.ClientDevice.ClientStatistics statistics = new RouterApi.ClientDevice.ClientStatistics();
                if (jsonObject == null) {
                    statistics.deviceName = "";
                    statistics.macAddress = "";
                    statistics.ipAddress = "";
                    return statistics;
                }
                if (jsonObject.has("onlinets") && !TextUtils.isEmpty(jsonObject.getString("onlinets"))) {
                    statistics.onlineTime = Integer.valueOf(jsonObject.getString("onlinets")).intValue();
                }
                if (jsonObject.has("activets") && !TextUtils.isEmpty(jsonObject.getString("activets"))) {
                    statistics.activeTime = Integer.valueOf(jsonObject.getString("activets")).intValue();
                }
                if (jsonObject.has("downspeed") && !TextUtils.isEmpty(jsonObject.getString("downspeed"))) {
                    statistics.downSpeed = Integer.valueOf(jsonObject.getString("downspeed")).intValue();
                }
                if (jsonObject.has("upspeed") && !TextUtils.isEmpty(jsonObject.getString("upspeed"))) {
                    statistics.upSpeed = Integer.valueOf(jsonObject.getString("upspeed")).intValue();
                }
                if (jsonObject.has("download") && !TextUtils.isEmpty(jsonObject.getString("download"))) {
                    statistics.downloadBytes = Long.valueOf(jsonObject.getString("download")).longValue();
                }
                if (jsonObject.has("upload") && !TextUtils.isEmpty(jsonObject.getString("upload"))) {
                    statistics.uploadBytes = Long.valueOf(jsonObject.getString("upload")).longValue();
                }
                if (jsonObject.has("idle") && !TextUtils.isEmpty(jsonObject.getString("idle"))) {
                    statistics.idleTime = Integer.valueOf(jsonObject.getString("idle")).intValue();
                }
                if (jsonObject.has("online") && !TextUtils.isEmpty(jsonObject.getString("online"))) {
                    statistics.onlineState = Integer.valueOf(jsonObject.getString("online")).intValue();
                }
                if (jsonObject.has("initail") && !TextUtils.isEmpty(jsonObject.getString("initail"))) {
                    statistics.initialTime = Integer.valueOf(jsonObject.getString("initail")).intValue();
                }
                if (jsonObject.has("maxdownloadspeed") && !TextUtils.isEmpty(jsonObject.getString("maxdownloadspeed"))) {
                    statistics.maxDownSpeed = Integer.valueOf(jsonObject.getString("maxdownloadspeed")).intValue();
                }
                statistics.deviceName = jsonObject.optString("devname");
                if (jsonObject.has("maxuploadspeed") && !TextUtils.isEmpty(jsonObject.getString("maxuploadspeed"))) {
                    statistics.maxUpSpeed = Integer.valueOf(jsonObject.getString("maxuploadspeed")).intValue();
                }
                statistics.macAddress = jsonObject.optString("mac");
                statistics.ipAddress = jsonObject.optString("ip");
                // The totals are taken after both byte counts are read: download 3000000 and
                // upload 145728 give traffic 3145728 and, by integer division, dataUsage 3072.
                statistics.traffic = statistics.downloadBytes + statistics.uploadBytes;
                statistics.dataUsage = statistics.traffic / 1024;
                return statistics;
            }
        }

        /**
         * Maker name and icon of a client, read from its "company" object.
         */
        @KeepFields
        public static class Company {
            public String name;
            public String icon;

            /**
             * A null object gives a company with empty name and icon; otherwise both keys are
             * required and a missing one throws JSONException.
             */
            public static RouterApi.ClientDevice.Company parse(JSONObject json) throws JSONException {
                RouterApi.ClientDevice.Company company = new RouterApi.ClientDevice.Company();
                if (json == null) {
                    company.name = "";
                    company.icon = "";
                } else {
                    company.name = json.getString("name");
                    company.icon = json.getString("icon");
                }
                return company;
            }

            /**
             * Prints name and icon separated by a space; a company made from a null object prints
             * a single space.
             */
            @Override
            public String toString() {
                return String.format("%s %s", name, icon);
            }
        }
    }

    /**
     * Device entry in the info form, converted to RouterApi.ClientDevice by toClientDevice.
     */
    @KeepFields
    public static class ClientDeviceInfo {
        /**
         * 0 离线
         * 1 在线
         */
        public int online;
        public String mac;
        public String name;
        public String origin_name;
        public boolean added;
        public RouterApi.ClientDevice.Company company;
        public String type;
        public String ip;
        public int port;
        public boolean push;
        public RouterApi.Statistics statistics;
        /**
         * Starts as the shared DEFAULT_AUTHORITY, not a copy, and toClientDevice hands the same
         * object on.
         */
        public RouterApi.ClientDevice.Authority authority = RouterApi.ClientDevice.Authority.DEFAULT_AUTHORITY;
        public int times; //connect times

        /**
         * Same rule as ClientDevice.isSameMac: case-insensitive, and false when mac is null.
         */
        public boolean isSameMac(String mac) {
            return RouterApi.ClientDevice.isSameMac(mac, this.mac);
        }

        /**
         * Copies the connection fields one by one; company and authority are passed on as the same
         * objects, not copies, and added is not carried over. info must be non-null. When
         * statistics is present it becomes a new ClientStatistics whose traffic and dataUsage are
         * derived as in ClientStatistics.fromJson, while idleTime, initialTime, ipAddress and
         * macAddress stay at their defaults; otherwise the device's statistics stays null.
         */
        public static RouterApi.ClientDevice toClientDevice(RouterApi.ClientDeviceInfo info) {
            RouterApi.ClientDevice device = new RouterApi.ClientDevice();
            device.mac = info.mac;
            device.origin_name = info.origin_name;
            device.name = info.name;
            device.company = info.company;
            device.type = info.type;
            device.online = info.online;
            device.ip = info.ip;
            device.port = info.port;
            device.push = info.push;
            device.authority = info.authority;
            device.times = info.times;
            // Logs the converted fields at debug level for every device.
            MyLog.debug("convert to ClientDevice originname %s, name %s, type %s, online %d, ip %s, port %d, authority %s, company %s",
                    info.origin_name, info.name, info.type, info.online, info.ip, info.port, info.authority, info.company);
            if (info.statistics != null) {
                device.statistics = new RouterApi.ClientDevice.ClientStatistics();
                device.statistics.activeTime = info.statistics.activets;
                device.statistics.deviceName = info.statistics.dev;
                device.statistics.onlineState = info.statistics.online;
                device.statistics.onlineTime = info.statistics.onlinets;
                device.statistics.downloadBytes = info.statistics.download;
                device.statistics.uploadBytes = info.statistics.upload;
                device.statistics.traffic = device.statistics.downloadBytes + device.statistics.uploadBytes;
                device.statistics.dataUsage = device.statistics.traffic / 1024;
                device.statistics.downSpeed = info.statistics.downspeed;
                device.statistics.upSpeed = info.statistics.upspeed;
                device.statistics.maxDownSpeed = info.statistics.maxdownloadspeed;
                device.statistics.maxUpSpeed = info.statistics.maxuploadspeed;
            }
            return device;
        }
    }

    public static class DetectedWanInfo {
        public String availableWanType;
        public String currentWanType;
        public String pppoeErrno;
        public int type;
        public String ip;
        public String gateway;
    }

    public static class DirectoryInfo {
        public PhysicalDiskUtils.Type type;
        public String backupTime;
        public int totalSize;
        public int usedSize;
        public String name;
        public String path;
        public long modifyTime;
        public boolean hidden;
        public boolean shared;

        /**
         * rootPath must be non-null and gets one "/" appended unless it ends with one: "/mnt" and
         * "Movies" give "/mnt/Movies", while "/" gives "/Movies". name, modifyTime, ishidden and
         * isShared are required; type, backupTime and the sizes are left unset.
         */
        public static RouterApi.DirectoryInfo parse(String rootPath, JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            RouterApi.DirectoryInfo directoryInfo = new RouterApi.DirectoryInfo();
            directoryInfo.name = json.getString("name");
            String prefix = rootPath;
            if (!prefix.endsWith("/")) {
                prefix += '/';
            }
            directoryInfo.path = prefix + directoryInfo.name;
            // modifyTime is given in seconds
            directoryInfo.modifyTime = json.getLong("modifyTime") * 1000;
            directoryInfo.hidden = json.getBoolean("ishidden");
            directoryInfo.shared = json.getBoolean("isShared");
            return directoryInfo;
        }
    }

    public static class Feed implements Serializable {
        private static final long serialVersionUID = -3246101639652784724L;

        public String id;
        public String text;
        public String display;
        public int platform;
        public String url;
        public long time;
        public RouterApi.FeedPayload payload;

        /**
         * id is required, and "payload" must hold JSON text inside a string, which is parsed a
         * second time; a missing or malformed payload throws JSONException and the whole feed
         * fails. Other fields default to "" or 0.
         */
        public static RouterApi.Feed parse(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }

            RouterApi.Feed feed = new RouterApi.Feed();
            feed.id = json.getString("id");
            feed.text = json.optString("text");
            feed.display = json.optString("display");
            feed.platform = json.optInt("platform");
            feed.url = json.optString("url");
            feed.time = json.optLong("time");
            feed.payload = RouterApi.FeedPayload.parse(new JSONObject(json.getString("payload")));

            return feed;
        }

        /**
         * Two feeds are equal when their ids are equal, whatever their other fields hold.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RouterApi.Feed)) return false;

            RouterApi.Feed feed = (RouterApi.Feed) o;
            return id.equals(feed.id);
        }
    }

    public static class FeedPayload implements Serializable {
        private static final long serialVersionUID = -2761054307895974169L;

        public int type;
        public boolean push = true;
        public boolean feed = true;
        public String version = null;
        public String mac = null;
        public String name = null;
        public String data = null;
        public String action = null;
        public String url = null;

        /**
         * Holds the whole JSON the payload was parsed from, so keys without a field of their own,
         * such as "extra", stay reachable; unlike jsonObject it survives Java serialization.
         */
        public String rawJsonString = null;
        // Cached parsed JSON; rebuilt from rawJsonString by getJsonObject when missing
        public transient JSONObject jsonObject = null;

        /** The payload's "extra" object; null when the payload has none or was not read from JSON. */
        public JSONObject getExtra() {
            JSONObject json = getJsonObject();
            return json == null ? null : json.optJSONObject("extra");
        }

        /**
         * type, push and feed are always written; the six strings only when non-empty, version
         * under the key "ver". A JSONException is printed and yields "". For type 3 and mac "AA"
         * with the rest empty the text is {"type":3,"push":true,"feed":true,"mac":"AA"}, key order
         * aside.
         */
        public String toJsonString() {
            String str = "";
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("type", type);
                payloadJson.put("push", push);
                payloadJson.put("feed", feed);
                if (!TextUtils.isEmpty(version)) {
                    payloadJson.put("ver", version);
                }
                if (!TextUtils.isEmpty(mac)) {
                    payloadJson.put("mac", mac);
                }
                if (!TextUtils.isEmpty(name)) {
                    payloadJson.put("name", name);
                }
                if (!TextUtils.isEmpty(data)) {
                    payloadJson.put("data", data);
                }
                if (!TextUtils.isEmpty(action)) {
                    payloadJson.put("action", action);
                }
                if (!TextUtils.isEmpty(url)) {
                    payloadJson.put("url", url);
                }
                str = payloadJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        public String toString() {
            return toJsonString();
        }

        /**
         * type is required. push and feed are set true whatever the JSON holds, and absent strings
         * become "" through optString, so toJsonString on the result leaves them out again. The
         * parsed object is kept both as jsonObject and as rawJsonString.
         */
        public static RouterApi.FeedPayload parse(JSONObject json) throws JSONException {
            if (json == null) return null;
            RouterApi.FeedPayload payload = new RouterApi.FeedPayload();
            payload.type = json.getInt("type");
            payload.push = true;
            payload.feed = true;
            payload.version = json.optString("ver");
            payload.mac = json.optString("mac");
            payload.name = json.optString("name");
            payload.data = json.optString("data");
            payload.action = json.optString("action");
            payload.url = json.optString("url");

            payload.rawJsonString = json.toString();
            payload.jsonObject = json;
            return payload;
        }

        /**
         * Rebuilds the cache from rawJsonString on first use, for example after deserialization
         * brings the transient field back as null. A parse failure leaves it null, so the next
         * call tries again; an empty or null rawJsonString gives null.
         */
        public JSONObject getJsonObject() {
            if (jsonObject == null && !TextUtils.isEmpty(rawJsonString)) {
                try {
                    jsonObject = new JSONObject(rawJsonString);
                } catch (JSONException e) {
                    jsonObject = null;
                }
            }
            return jsonObject;
        }
    }

    public static class FeedSet implements Serializable {
        public String nextId;
        public ArrayList<RouterApi.Feed> feeds;
        public String ts;
        public String nextFeedID;

        /**
         * A missing "feeds" array gives an empty list rather than null; each element must be a
         * JSON object and is read by Feed.parse. ts and nextFeedID default to "".
         */
        public static RouterApi.FeedSet parse(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            RouterApi.FeedSet result = new RouterApi.FeedSet();
            result.feeds = new ArrayList<>();

            JSONArray feedsArray = json.optJSONArray("feeds");
            if (feedsArray != null) {
                for (int i = 0; i < feedsArray.length(); i++) {
                    result.feeds.add(RouterApi.Feed.parse(feedsArray.getJSONObject(i)));
                }
            }
            result.ts = json.optString("ts");
            result.nextFeedID = json.optString("nextFeedID");
            return result;
        }
    }

    public static class GuestInvitation {
        public String code;
        public String url;
        public long createTime;
        public long startTime;
        public long endTime;
        public String guestMac;
        public String guestName;
    }

    /** A video (or a collection of a movie's files) of the media index. */
    public static class VideoFileItem extends RouterApi.MediaFileItem {
        public String id;
        public String title;
        public String coverUrl;
        public boolean showDuration;
        public boolean isCollection;
        public String movieId;
        public String movieName;
        public int fileCount;
        /** A video fetched by the router's P2P download: it is deleted by id rather than by path. */
        public boolean isP2p;

        /** Fills the shared media fields, then the video's own; a missing key gives its default. */
        public static RouterApi.VideoFileItem parse(JSONObject json) {
            RouterApi.VideoFileItem info = new RouterApi.VideoFileItem();
            fillFromJson(info, json);
            // Runs after fillFromJson, so a missing "id" falls back to the already-read path; json
            // must be non-null.
            info.id = json.optString("id", info.path);
            info.title = json.optString("title");
            info.coverUrl = json.optString("cover_url");
            // Derived, not read: a duration of 0 or less hides it.
            info.showDuration = info.duration > 0;
            info.isCollection = json.optBoolean("is_collection");
            info.movieId = json.optString("movie_id");
            info.movieName = json.optString("movie_name");
            // Defaults to 1, so an entry without a count stands for its own single file.
            info.fileCount = json.optInt("file_count", 1);
            info.isP2p = json.optBoolean("is_p2p");
            return info;
        }
    }

    public static class ImageFileItem extends RouterApi.MediaFileItem {
        public String thumbUrl;
        public String thumbPath;

        /**
         * json must be non-null; fillFromJson reads path, ts, duration, url and size first, and
         * missing thumbnail keys become "".
         */
        public static RouterApi.ImageFileItem parse(JSONObject json) {
            RouterApi.ImageFileItem info = new RouterApi.ImageFileItem();
            fillFromJson(info, json);
            info.thumbUrl = json.optString("thumb_url");
            info.thumbPath = json.optString("thumb_path");
            return info;
        }
    }

    public static class InstalledPluginV2 extends RouterApi.PluginV2 implements Serializable {
        public String pluginVersion;
        public int upgradeFlag;
        public int versionCode;
        public List<String> xpkList;
        public String devId;
        public String title;
        public int status;
        public int progress;
        public String rootPath;
        public String controlUrl;
        public int type;
        public double limitSize;
        public long capability;
        public boolean hasUpdate;
        public String authorizeId;
        public String installedIcon;

        /**
         * Maps "id" to appId. installedIcon falls back to the required "iconForDetail" when absent
         * or empty. Most keys are required and throw JSONException when missing, while
         * detailImage, installedIcon, status, progress and authorizeId are optional. installed is
         * true only for status 4.
         */
        public static RouterApi.InstalledPluginV2 parse(JSONObject json) throws JSONException{
            if (json == null) {
                return null;
            }
            RouterApi.InstalledPluginV2 plugin = new RouterApi.InstalledPluginV2();
            plugin.appId = json.getString("id");
            plugin.name = json.getString("name");
            plugin.detailImage = json.optString("detailImage");
            plugin.installedIcon = json.optString("installedIcon", "");
            if (plugin.installedIcon.length() == 0) {
                plugin.installedIcon = json.getString("iconForDetail");
            }
            plugin.developer = json.getString("developer");
            plugin.version = json.getString("version");
            plugin.introduction = json.getString("introduction");
            plugin.status = json.optInt("status", 0);
            // status 3 and 4 report full progress
            if (plugin.status == 3 || plugin.status == 4) {
                plugin.progress = 100;
            } else {
                // Any other status takes the reply's progress, 0 when missing: status 2 with
                // progress 40 gives 40.
                plugin.progress = json.optInt("progress", 0);
            }
            plugin.capability = json.getLong("capability");
            plugin.devId = json.getString("devId");
            plugin.title = json.getString("title");
            plugin.rootPath = json.getString("rootPath");
            plugin.type = json.getInt("type");
            plugin.limitSize = json.getDouble("limitSize");
            plugin.controlUrl = json.getString("controlUrl");
            plugin.authorizeId = json.optString("authorizeId");
            plugin.installed = plugin.status == 4;

            return plugin;
        }
    }

    /**
     * The fields are package-private, unlike the rest of these types, so only code in this package
     * can read them.
     */
    public static class Ipv4Object {
        String mask;
        String address;
    }

    public static class Launch {
        public RouterApi.Launch.LAUNCH_TYPE type;
        public RouterApi.LaunchSceneTimer timer;
        public RouterApi.LaunchGoHome goHome;
        public RouterApi.LaunchLeaveHome leaveHome;

        /**
         * Picks one launch kind by key, in the order timer, go_home, leave_home: a reply holding
         * both "timer" and "go_home" becomes a TIMER launch and the go_home part is dropped. No
         * known key means CLICK, and a null object gives null. The chosen key must hold an object,
         * else getJSONObject throws.
         */
        public static RouterApi.Launch parse(JSONObject json) throws JSONException {
            RouterApi.Launch info = null;
            if (json == null) {
                return info;
            }
            info = new RouterApi.Launch();
            if (json.has("timer")) {
                info.timer = RouterApi.LaunchSceneTimer.parse(json.getJSONObject("timer"));
                info.type = RouterApi.Launch.LAUNCH_TYPE.TIMER;
            } else if (json.has("go_home")) {
                info.goHome = RouterApi.LaunchGoHome.parse(json.getJSONObject("go_home"));
                info.type = RouterApi.Launch.LAUNCH_TYPE.GO_HOME;
            } else if (json.has("leave_home")) {
                info.leaveHome = RouterApi.LaunchLeaveHome.parse(json.getJSONObject("leave_home"));
                info.type = RouterApi.Launch.LAUNCH_TYPE.LEAVE_HOME;
            } else {
                info.type = RouterApi.Launch.LAUNCH_TYPE.CLICK;
            }

            return info;
        }

        /**
         * Writes only the object matching type; CLICK or a null type gives an empty object. The
         * matching field must be non-null for its type, or the call fails with
         * NullPointerException.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (this.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
                json.put("timer", timer.toJson());
            } else if (this.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME) {
                json.put("go_home", goHome.toJson());
            } else if (this.type == RouterApi.Launch.LAUNCH_TYPE.LEAVE_HOME) {
                json.put("leave_home", leaveHome.toJson());
            }
            return json;
        }

        public static enum LAUNCH_TYPE {
            CLICK, TIMER, GO_HOME, LEAVE_HOME
        }
    }

    public static class LaunchGoHome {
        public String name;
        public String mac;
        /** Shown when the user gave no name: the router's name for the device, else its mac. */
        public String defaultName;
        public boolean enabled = true;


        /**
         * A null object gives null; defaultName falls back to mac and enabled to true.
         */
        public static RouterApi.LaunchGoHome parse(JSONObject json) {
            RouterApi.LaunchGoHome info = null;
            if (json == null) {
                return info;
            }
            info = new RouterApi.LaunchGoHome();
            info.mac = json.optString("mac");
            info.name = json.optString("name");
            info.defaultName = json.optString("default_name", info.mac);
            info.enabled = json.optBoolean("enabled", true);
            return info;
        }

        /**
         * default_name is not written, so parse falls back to mac when reading this back. A null
         * name or mac leaves that key out, as put with a null value does in org.json.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("mac", mac);
            json.put("name", name);
            json.put("enabled", enabled);
            return json;
        }
    }

    public static class LaunchLeaveHome {
        public String name;
        public String mac;
        /** Shown when the user gave no name: the router's name for the device, else its mac. */
        public String defaultName;
        public boolean enabled = true;


        /**
         * Reads the same keys as LaunchGoHome.parse, with the same fallbacks.
         */
        public static RouterApi.LaunchLeaveHome parse(JSONObject json) {
            RouterApi.LaunchLeaveHome info = null;
            if (json == null) {
                return info;
            }
            info = new RouterApi.LaunchLeaveHome();
            info.mac = json.optString("mac");
            info.name = json.optString("name");
            info.defaultName = json.optString("default_name", info.mac);
            info.enabled = json.optBoolean("enabled", true);
            return info;
        }

        /**
         * Writes the same three keys as LaunchGoHome.toJson, so default_name is likewise not sent.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("mac", mac);
            json.put("name", name);
            json.put("enabled", enabled);
            return json;
        }
    }

    public static class LaunchSceneTimer {
        public String time;
        public String repeat;
        public long utcTime = 0;
        public boolean enabled = true;

        /**
         * A null object gives null; missing keys give "" for time and repeat, 0 for utcTime and
         * true for enabled.
         */
        public static RouterApi.LaunchSceneTimer parse(JSONObject json) {
            RouterApi.LaunchSceneTimer info = null;
            if (json == null) {
                return info;
            }
            info = new RouterApi.LaunchSceneTimer();
            info.time = json.optString("time");
            info.repeat = json.optString("repeat");
            info.utcTime = json.optLong("utc_time", 0);
            info.enabled = json.optBoolean("enabled", true);
            return info;
        }

        /**
         * With neither a time nor a positive utcTime only "enabled" is written. A non-empty time
         * writes repeat alongside it even when repeat is empty.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            // a daily time takes precedence over a one-off UTC time
            if (!TextUtils.isEmpty(time)) {
                json.put("time", time);
                json.put("repeat", repeat);
            } else if (utcTime > 0) {
                json.put("utc_time", utcTime);
            }
            json.put("enabled", enabled);
            return json;
        }
    }

    public static class LutuoDeviceStateList {
        public int retCode;

        public int code;

        public List<RouterApi.LutuoDeviceStateList.LutuoDeviceState> devices = new ArrayList<RouterApi.LutuoDeviceStateList.LutuoDeviceState>();

        /**
         * code and data are required and every element of data must be an object. For
         * {"code":0,"data":[{"mac":"AA","value":1}]} the list holds one state with mac "AA" and
         * value 1.
         */
        public static RouterApi.LutuoDeviceStateList fromJson(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            } else {
                RouterApi.LutuoDeviceStateList list = new RouterApi.LutuoDeviceStateList();
                list.code = obj.getInt("code");
                JSONArray array = obj.getJSONArray("data");
                list.devices = new ArrayList<RouterApi.LutuoDeviceStateList.LutuoDeviceState>();
                for (int i = 0; i < array.length(); ++i) {
                    list.devices.add(RouterApi.LutuoDeviceStateList.LutuoDeviceState.fromJson(array.getJSONObject(i)));
                }
                return list;
            }
        }

        public static class LutuoDeviceState {
            public int did;
            public int code;
            public String info;
            public String response;
            public String statusInfo;
            public String model;

            public String device;

            public String mac;

            public int value;

            public long lastUpdate;

            /**
             * Reads model, device, mac, value and lastupdate, with "" or 0 for missing keys; a
             * null object gives null.
             */
            public static RouterApi.LutuoDeviceStateList.LutuoDeviceState fromJson(JSONObject obj) {
                if (obj == null) {
                    return null;
                } else {
                    RouterApi.LutuoDeviceStateList.LutuoDeviceState state = new RouterApi.LutuoDeviceStateList.LutuoDeviceState();
                    state.model = obj.optString("model");
                    state.device = obj.optString("device");
                    state.mac = obj.optString("mac");
                    state.value = obj.optInt("value");
                    state.lastUpdate = obj.optLong("lastupdate");
                    return state;
                }
            }
        }
    }

    @KeepFields
    public static class MacFilterElement {
        public String mac;

        public String name;

        /**
         * Formats as "(mac name)", printing "null" for a missing part.
         */
        @Override
        public String toString() {
            return String.format("(%s %s)", mac, name);
        }
    }

    public static enum MeasureNetSpeedType {R1C_UPLOAD, R1C_DOWNLOAD, UPLOAD, DOWNLOAD, WAN, LAN, NEAR}

    public static enum MediaCategory {
        MEDIA_CATEGORY_IMAGE, MEDIA_CATEGORY_VIDEO, MEDIA_CATEGORY_AUDIO
    }

    /**
     * A folder of the media list: its name, how many items it holds, and the item shown as its
     * cover.
     */
    public static class MediaFolder {
        public String newName;
        public int count;
        public RouterApi.MediaFileItem cover;

        public void setCover(RouterApi.MediaFileItem cover) {
            this.cover = cover;
        }
    }

    /**
     * One entry of a plugin's event list: when it happened, its id, title and message.
     */
    public static class PluginEvent implements Serializable {
        public long timestamp;
        public String id;
        public String title;
        public String message;
    }

    public static class MediaFileInformation {
        public RouterApi.MediaCategory category;
        public List<RouterApi.MediaFolder> folders;
        public int cursor;
        public List<RouterApi.MediaFileItem> items;

        public boolean hasMore;

        public int total;

        public boolean isFinished;
    }

    public static class MediaFileItem {
        public String path;

        public long ts;

        public long duration;

        public String url;

        public long size;

        /**
         * Shared by the subclass parsers; obj must be non-null, and missing keys give "" or 0.
         */
        protected static void fillFromJson(RouterApi.MediaFileItem item, JSONObject obj) {
            item.path = obj.optString("path");
            item.ts = obj.optLong("ts");
            item.duration = obj.optLong("duration");
            item.url = obj.optString("url");
            item.size = obj.optLong("size");
        }

        /**
         * Equal when paths are equal, also across subclasses: a video and an image with the same
         * path compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof RouterApi.MediaFileItem)) {
                return false;
            } else {
                return path.equals(((RouterApi.MediaFileItem) o).path);
            }
        }
    }

    public static class Movie {
        public String image;
        public String infoUrl;
        public String movieId;
        public double rate;
        public long rateCount;

        public String id;

        public String title;

        public String description;

        public String cover;

        public String link;

        public static RouterApi.Movie fromJson(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            } else {
                RouterApi.Movie movie = new RouterApi.Movie();
                movie.id = obj.getString("id");
                movie.title = obj.getString("title");
                movie.description = obj.getString("description");
                movie.cover = obj.getString("cover");
                movie.link = obj.getString("link");
                return movie;
            }
        }
    }

    public static class MovieInformation {
        public String id;
        public String infoUrl;
        public String name;
        public String path;

        public long ts;

        public long fileSize;

        public String url;

        public String posterUrl;

        /**
         * obj must be non-null; path, ts, fileSize, url and posterUrl are read, "" or 0 when
         * missing.
         */
        public static RouterApi.MovieInformation fromJson(JSONObject obj) {
            RouterApi.MovieInformation info = new RouterApi.MovieInformation();
            info.path = obj.optString("path");
            info.ts = obj.optLong("ts");
            info.fileSize = obj.optLong("fileSize");
            info.url = obj.optString("url");
            info.posterUrl = obj.optString("posterUrl");
            return info;
        }

        /**
         * Two entries with the same path are equal whatever their other fields hold.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof RouterApi.MovieInformation)) {
                return false;
            } else {
                return path.equals(((RouterApi.MovieInformation) o).path);
            }
        }
    }

    @KeepFields
    public static class NetSpeed {
        public float bandwidth;

        /**
         * Parsed by GsonHelper with option 1, the same call RouterDiagnosisResult.parse makes,
         * while ResponseHeadInfo and RouterDiagnosisTime use the plain GsonHelper.fromJson.
         */
        public static RouterApi.NetSpeed parse(String content) {
            return GsonHelper.fromJsonWithOption(content, RouterApi.NetSpeed.class, 1);
        }
    }

    public static class NetworkParams {

        public String ip;

        public String netmask;

        public String gateway;
    }

    public static class PasteProgressInfo {
        public int progress;
        public String speed;
        public int state;

        public long total;

        public long uploaded;

        public boolean finished;

    }

    public static class Plugin {
        public boolean installed;
        public List<RouterApi.PluginEvent> eventList = new ArrayList<RouterApi.PluginEvent>();
        public String appId;
        public String description;
        public String deviceId;
        public String iconPic;
        public String iconUrl;
        public String id;
        public List<String> imageList = new ArrayList<String>();
        public String name;
        public boolean needConfig;
        public String packageId;
        public String publisher;
        public int type;

        public String pluginId;

        public String pluginName;

        public String iconForList;

        public String iconForDetail;

        public String developer;

        public String version;

        public String introduction;

        public boolean enabled;

        /**
         * Only id and name are required; they land in pluginId and pluginName, not in appId, id or
         * name, which stay null, and the other five strings default to "".
         */
        public static RouterApi.Plugin fromJson(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            } else {
                RouterApi.Plugin plugin = new RouterApi.Plugin();
                plugin.pluginId = obj.getString("id");
                plugin.pluginName = obj.getString("name");
                plugin.iconForList = obj.optString("iconForList");
                plugin.iconForDetail = obj.optString("iconForDetail");
                plugin.developer = obj.optString("developer");
                plugin.version = obj.optString("version");
                plugin.introduction = obj.optString("introduction");
                return plugin;
            }
        }
    }

    public static class PluginInstallStatusV2 {
        public String id;

        public String appId;

        public int progress;

        public int status;
    }

    public static class PluginV2 implements Serializable {

        public String name;

        public String appId;

        public String summary;

        public String introduction;

        public String developer;

        public String version;

        public String marketIcon;

        public String detailImage;

        public boolean installed;

        public String mipkUrl;

        /**
         * Plugins compare by appId alone, across subclasses: an AvailablePluginV2 and an
         * InstalledPluginV2 with the same appId are equal, and InstalledPluginV2.parse fills appId
         * from "id".
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof RouterApi.PluginV2)) {
                return false;
            } else {
                return appId.equals(((RouterApi.PluginV2) o).appId);
            }
        }
    }

    public static class QosDevice {
        public RouterApi.ClientDevice client;

        public RouterApi.QosItem qos;
    }

    public static class QosInfo {
        public int enabled;

        public int mode;

        public int uploadBand;

        public int downloadBand;

        public ArrayList<RouterApi.QosDevice> devices = null;

        /**
         * The switch is stored as an int, and only 1 counts as on.
         */
        public boolean isEnabled() {
            return enabled == 1;
        }

        public void setEnabled(boolean on) {
            this.enabled = on ? 1 : 0;
        }

        /**
         * Stores 1 for smart and 0 otherwise.
         */
        public void setMode(boolean smart) {
            this.mode = smart ? 1 : 0;
        }

        /**
         * A null object is logged and gives null. "status" with "on" and "mode" is required;
         * "band" is optional and leaves both bands 0 when absent. devices is filled only when on
         * is 1 and "list" is non-empty, so it stays null, not empty, otherwise:
         * {"status":{"on":0,"mode":1}} gives enabled 0 and devices null. Any JSONException,
         * including one from parseClientDevice, discards everything and returns null.
         */
        public static RouterApi.QosInfo fromJson(JSONObject obj) {
            if (obj == null) {
                MyLog.e("parse info : No json string as QosInfo source");
                return null;
            } else {
                RouterApi.QosInfo info = null;
                try {
                    info = new RouterApi.QosInfo();
                    JSONObject status = obj.getJSONObject("status");
                    info.enabled = status.getInt("on");
                    info.mode = status.getInt("mode");
                    JSONObject bandObj = obj.optJSONObject("band");
                    if (bandObj != null) {
                        info.uploadBand = bandObj.optInt("upload");
                        info.downloadBand = bandObj.optInt("download");
                    }
                    if (info.enabled == 1) {
                        JSONArray array = obj.optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            info.devices = new ArrayList<RouterApi.QosDevice>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each list entry is both the client device and, under "qos", its
                                // limits; a missing qos is only logged, and the device is still
                                // added with a null qos.
                                JSONObject item = array.getJSONObject(i);

                                RouterApi.QosDevice device = new RouterApi.QosDevice();
                                device.qos = RouterApi.QosItem.fromJson(item.optJSONObject("qos"));
                                if (device.qos == null) {
                                    MyLog.log("failed to parse qosItem %s", item.optJSONObject("qos"));
                                }
                                device.client = RouterApi.ClientDevice.parseClientDevice(item);
                                info.devices.add(device);
                            }
                        }
                    }
                } catch (JSONException e) {
                    info = null;
                    e.printStackTrace();
                    MyLog.e("failed to parse QosInfo json %s", obj);
                }
                return info;
            }
        }
    }

    public static class QosItem {
        public float maxDownloadPercent;
        public float minDownload;
        public float maxUpload;
        public float minUpload;
        public int level;
        public float maxDownload;
        public float maxUploadPercent;

        /**
         * Levels 1, 2 and 3 map to the high, medium and low strings; any other level, 0 included,
         * gives the custom string. context must be non-null.
         */
        public static String getLevelName(int level, Context context) {
            int res = R.string.router_device_manager_qos_level_custom;
            switch (level) {
                case 1:
                    res = R.string.router_device_manager_qos_level_high;
                    break;
                case 2:
                    res = R.string.router_device_manager_qos_level_medium;
                    break;
                case 3:
                    res = R.string.router_device_manager_qos_level_low;
                    break;
            }
            return context.getResources().getString(res);
        }

        /**
         * Missing float keys become NaN, since optDouble falls back to NaN, while level falls back
         * to 0.
         */
        public static RouterApi.QosItem fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            } else {
                RouterApi.QosItem item = new RouterApi.QosItem();
                item.maxDownloadPercent = (float) obj.optDouble("maxdownper");
                item.minDownload = (float) obj.optDouble("downmin");
                item.maxUpload = (float) obj.optDouble("upmax");
                item.minUpload = (float) obj.optDouble("upmin");
                item.level = obj.optInt("level");
                item.maxDownload = (float) obj.optDouble("downmax");
                item.maxUploadPercent = (float) obj.optDouble("upmaxper");

                return item;
            }
        }
    }

    /**
     * Subclasses supply only read, for parsing with Gson.
     */
    public static abstract class ReadOnlyJsonTypeAdapter<T> extends TypeAdapter<T> {
        // Read-only adapter: writing is a no-op
        @Override
        public void write(JsonWriter out, T value) {
        }
    }

    public static class RequestResult {

        public int code;

        public String message;

        public RequestResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * The message is null with this constructor.
         */
        public RequestResult(int code) {
            this(code, null);
        }
    }

    @KeepFields
    public static class ResponseHeadInfo {
        public int code;

        public String info;

        /**
         * Plain GsonHelper.fromJson of content.
         */
        public static RouterApi.ResponseHeadInfo parse(String content) {
            return GsonHelper.fromJson(content, RouterApi.ResponseHeadInfo.class);
        }
    }

    @KeepFields
    public static class RouterDiagnosisResult {
        /** Set by the simple detection (detect?simple=1): its error and the raw state strings. */
        public com.xiaomi.router.RouterError routerError;
        public String hasPublicDns;
        public String hasFixableDnsHijack;
        public String lanState;
        public String wanState;
        public String upnpError;
        public String upnpState;

        public void setRouterError(com.xiaomi.router.RouterError routerError) {
            this.routerError = routerError;
        }

        public void setHasPublicDns(String hasPublicDns) {
            this.hasPublicDns = hasPublicDns;
        }

        public void setHasFixableDnsHijack(String hasFixableDnsHijack) {
            this.hasFixableDnsHijack = hasFixableDnsHijack;
        }

        public void setLanState(String lanState) {
            this.lanState = lanState;
        }

        public void setWanState(String wanState) {
            this.wanState = wanState;
        }

        public void setUpnpError(String upnpError) {
            this.upnpError = upnpError;
        }

        public void setUpnpState(String upnpState) {
            this.upnpState = upnpState;
        }


        public RouterApi.RouterDiagnosisResult.Wifi wifi;

        public RouterApi.RouterDiagnosisResult.Link link;

        public RouterApi.RouterDiagnosisResult.CpuTemp cputemp;

        public RouterApi.RouterDiagnosisResult.MemoryUse memoryuse;

        public RouterApi.RouterDiagnosisResult.Speed speed;

        public RouterApi.RouterDiagnosisResult.Disk disk;

        public RouterApi.RouterDiagnosisResult.Wan wan;

        public RouterApi.RouterDiagnosisResult.Ping ping;

        public RouterApi.RouterDiagnosisResult.GateWay gateway;

        public RouterApi.RouterDiagnosisResult.DnsStatus dnsstatus;

        public RouterApi.RouterDiagnosisResult.CpuAvg cpuavg;

        /**
         * Parsed by GsonHelper with option 1, the same call NetSpeed.parse makes.
         */
        public static RouterApi.RouterDiagnosisResult parse(String content) {
            return GsonHelper.fromJsonWithOption(content, RouterApi.RouterDiagnosisResult.class, 1);
        }


        @KeepFields
        public static class CpuAvg {
            public float loadavg;

            public boolean status;
        }

        @KeepFields
        public static class CpuTemp {
            public boolean status;

            public float temperature;
        }

        @KeepFields
        public static class Disk {
            // Unit suffix to multiplier in KB
            private static final HashMap<Character, Integer> MULTIPLIERS = new HashMap<Character, Integer>() {{
                put('G', 1 << 20);
                put('M', 1 << 10);
                put('K', 1 << 0);
            }};

            /**
             * 500 × 1024 = 512000 KB, the least hasEnoughSpace accepts.
             */
            public static final int THRESHOLD_SPACE_ENOUGH_IN_KB = 500 * 1024;

            public String Used;

            public String Available;

            /**
             * Reads Available as a number followed by a one-letter unit, ignoring case: "1.5G"
             * gives 1.5 × 1048576 = 1572864 KB and "512m" gives 524288. A null or empty string, an
             * unknown unit such as "T", or a number that does not parse, as in a bare "G", is
             * logged and gives 0. The float result is truncated to int, and values beyond int
             * range, such as "3000G", clamp to Integer.MAX_VALUE.
             */
            public int parseAvailableKb() {
                if (Available == null || Available.length() == 0) {
                    MyLog.e("No available space data");
                    return 0;
                }

                MULTIPLIERS.entrySet();

                String space = Available.toUpperCase();
                int length = space.length();
                Character unit = space.charAt(length - 1);
                if (!MULTIPLIERS.containsKey(unit)) {
                    MyLog.e("Unexpected string format : " + Available);
                    return 0;
                } else {
                    int multiplier = MULTIPLIERS.get(unit);
                    try {
                        float value = Float.parseFloat(Available.substring(0, length - 1));
                        return (int) (value * multiplier);
                    } catch (NumberFormatException e) {
                        MyLog.logException(e);
                        return 0;
                    }
                }
            }

            /**
             * "512M" (524288 KB) passes and "400M" (409600 KB) fails; data that parseAvailableKb
             * cannot read counts as too little space.
             */
            public boolean hasEnoughSpace() {
                return parseAvailableKb() >= THRESHOLD_SPACE_ENOUGH_IN_KB;
            }
        }

        @KeepFields
        public static class DnsStatus {
            public boolean status;
        }

        @KeepFields
        public static class GateWay {
            public boolean status;

            public int lost;
        }

        @KeepFields
        public static class Link {
            public boolean status;
        }

        @KeepFields
        public static class MemoryUse {
            public boolean status;

            public float use;
        }

        @KeepFields
        public static class Ping {
            public boolean status;

            public int lost;
        }

        @KeepFields
        public static class Speed {
            public int wan;

            public int lan;
        }

        @KeepFields
        public static class Wan {
            public String type;

            public boolean status;
        }

        @KeepFields
        public static class Wifi {
            public boolean same;

            public boolean strong;
        }
    }

    @KeepFields
    public static class RouterDiagnosisTime {
        /** Set from the detection-time query: its error and the last detection's time. */
        public com.xiaomi.router.RouterError routerError;
        public long time;

        public void setRouterError(com.xiaomi.router.RouterError routerError) {
            this.routerError = routerError;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long code;

        public long currentTime;

        public long timestamp;

        public String msg;

        public static RouterApi.RouterDiagnosisTime parse(String content) {
            return GsonHelper.fromJson(content, RouterApi.RouterDiagnosisTime.class);
        }
    }

    public static class RouterInfo implements Serializable {
        private static final long serialVersionUID = -3556866673016925451L;

        public String countryCode;
        public String language;
        public String routerId;
        public String routerModel;
        public String routerName;
        public String routerPrivateId;
        public String routerChannel;
        public boolean isSuperAdmin;
    }

    public static class RouterInitInfo {

        public int inited;

        public int bound;

        public String id;

        public String routerId;

        public String hardware;

        public boolean apMode;

        /**
         * Starts empty, as does extras, so lookups need no null check.
         */
        public HashMap<String, String> modules = new HashMap<String, String>();

        public String ip;

        public String mac;

        public boolean force;

        public String token;

        public int connectType;

        public int deviceType;

        public HashMap<String, String> extras = new HashMap<String, String>();

        /**
         * Defaults kept when nothing sets them: "CN" here and "zh_cn" for language.
         */
        public String countryCode = "CN";

        public String language = "zh_cn";
    }

    public static enum RouterModel {R1D, R1CM}

    public static class RouterNamePendingStatus {

        public int status;

        public String oldName;

        public String newName;
    }

    public static class RouterVersionInfo implements Serializable {

        public boolean needUpgrade;

        public String version;

        public String updateMsg;

        public String downloadUrl;

        public String size;

        /**
         * obj must be non-null. needUpdate, version and changeLog are required, and needUpgrade is
         * true only when needUpdate is 1. An empty changeLog leaves updateMsg null; otherwise each
         * "<br>" becomes a line break, so "a<br>b" gives "a\nb". size stays the text of fileSize,
         * "" when missing.
         */
        public static RouterApi.RouterVersionInfo fromJson(JSONObject obj) throws JSONException {
            RouterApi.RouterVersionInfo info = new RouterApi.RouterVersionInfo();
            info.needUpgrade = obj.getInt("needUpdate") == 1;
            info.version = obj.getString("version");
            info.size = obj.optString("fileSize");
            String changeLog = obj.getString("changeLog");
            if (!TextUtils.isEmpty(changeLog)) {
                info.updateMsg = changeLog.replace("<br>", "\n");
            }
            info.downloadUrl = obj.optString("downloadUrl");
            return info;
        }
    }

    public static class RouterVolumeInfo {
        public long free;
        public int id;
        public int sharePath;
        public int state;
        public long total;
        public int usedAsBackup;

        public String label;

        public String path;

        public int index;

        /**
         * Volumes are equal when path, index and label all match; id, state and sizes are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof RouterApi.RouterVolumeInfo)) {
                return false;
            }

            RouterApi.RouterVolumeInfo info = (RouterApi.RouterVolumeInfo) o;
            return path.equals(info.path) && index == info.index && label.equals(info.label);
        }
    }

    public static class SHDeviceInfo {
        public String name;
        public int status;

        public String mac;

        public String type;

        public int subDeviceType;

        public List<RouterApi.SHSubDevice> deviceInfo;

        /**
         * Reads only mac and type; name, status and the rest stay unset. obj must be non-null.
         */
        public static RouterApi.SHDeviceInfo fromJson(JSONObject obj) {
            RouterApi.SHDeviceInfo instance = new RouterApi.SHDeviceInfo();
            instance.mac = obj.optString("mac");
            instance.type = obj.optString("type");
            return instance;
        }
    }

    public static class SHDeviceInfoSwitch extends RouterApi.SHDeviceInfo {
        /**
         * This status hides SHDeviceInfo.status: parseSwitch sets this field, so code holding the
         * object as an SHDeviceInfo reads the parent's field, which stays 0.
         */
        public int status;

        public double power;

        /**
         * power falls back to NaN when missing, since optDouble does; obj must be non-null.
         */
        public static RouterApi.SHDeviceInfoSwitch parseSwitch(JSONObject obj) {
            RouterApi.SHDeviceInfoSwitch shdis = new RouterApi.SHDeviceInfoSwitch();
            shdis.mac = obj.optString("mac");
            shdis.type = obj.optString("type");
            shdis.status = obj.optInt("status");
            shdis.power = obj.optDouble("power");
            return shdis;
        }
    }

    public static class SHKey implements RouterApi.ToJSON {

        public int index;

        public long delay;

        /**
         * Missing keys give 0: {"index":2,"delay":500} gives index 2 and delay 500, and toJson
         * writes the same pair back.
         */
        public static RouterApi.SHKey fromJson(JSONObject obj) {
            RouterApi.SHKey shkey = new RouterApi.SHKey();
            shkey.index = obj.optInt("index");
            shkey.delay = obj.optLong("delay");
            return shkey;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("index", index);
            obj.put("delay", delay);
            return obj;
        }

        /** Fills this key from obj the way fromJson does. */
        public void parse(JSONObject obj) {
            index = obj.optInt("index");
            delay = obj.optLong("delay");
        }
    }

    /**
     * SmartHomeSceneItem.fromJson creates a subclass of this only for the normal_wan_forbidden,
     * normal_wifi_down and normal_shutdown types.
     */
    public static abstract class SHSceneItemExtra {

        public abstract JSONObject toJson() throws JSONException;
    }

    /**
     * Account details, plus the total and used space inherited from RouterApi.SybedorSpaceInfo.
     */
    public static class SybedorAccountInfo extends RouterApi.SybedorSpaceInfo implements Serializable {
        public String name;
        public String quotaTotal;
        public String quotaUsed;
        private static final long serialVersionUID = 1L;
        public String uid;
        public String nickname;        //用户昵称
        public String username;
        public String email;
        public String mobile;
        public String accountType;
        public String msg;
        public String syncPath;

        public SybedorAccountInfo() {
        }

        /**
         * uid arrives as an int and is stored as its decimal text: 42 becomes "42".
         */
        public SybedorAccountInfo(String name, String quotaUsed, String quotaTotal, int uid) {
            this.name = name;
            this.quotaUsed = quotaUsed;
            this.quotaTotal = quotaTotal;
            this.uid = String.valueOf(uid);
        }
    }

    public static class SybedorFileSyncStatus {
        /**
         * Starts empty, so a status read without children still gives a usable list.
         */
        public List<RouterApi.SybedorFileSyncStatus> children = new ArrayList<RouterApi.SybedorFileSyncStatus>();
        public int id;
        public String name;
        public String path;
        public String status;

        public SybedorFileSyncStatus(String path, String status) {
            this.path = path;
            this.status = status;
        }

        public SybedorFileSyncStatus() {
        }
    }

    /**
     * Total and used space.
     */
    public static class SybedorSpaceInfo {
        public String totalSpace;
        public String usedSpace;
    }

    public static class SybedorSyncInfo {
        public long current;
        public int errorCode;
        public long total;
        public double progress;
        public int fileCount;
        public int dirCount;
        public int errorCount;
    }

    public static class SybedorSyncTask {
        public boolean shared;
        public String path;
        public String direction;
        public double totalSize;
        public double uploaded;
        public double speed;

        /**
         * Matches exactly "up", case-sensitive and null-safe: "UP" and null both give false.
         */
        public boolean isUpload() {
            return TextUtils.equals("up", direction);
        }
    }

    public static class SybedorUnsupportSyncFile implements Serializable {
        public String other;
        public String path;
        public String reason;
        public String filePath;
        public long size;

        public SybedorUnsupportSyncFile(String filePath, long size) {
            this.filePath = filePath;
            this.size = size;
        }

        public SybedorUnsupportSyncFile() {
        }
    }

    public static class SybedorWebToken {
        public String token;
        public String appId;

        public SybedorWebToken() {
        }

        public SybedorWebToken(String appId, String token) {
            this.appId = appId;
            this.token = token;
        }
    }

    /**
     * The MAC filter of the Wi-Fi: model 0 is the black list, 1 the white list. macfilter holds the
     * filtered MACs, flist the devices known to the router, list the devices now attached.
     */
    public static class WifiMacFilterInfo {
        public int model;
        public boolean enable;
        public RouterApi.MacFilterElement[] macfilter;
        public RouterApi.ClientDeviceInfo[] flist;
        public RouterApi.ClientDeviceInfo[] list;

        /**
         * A null macfilter counts as empty.
         */
        public int getFilteredSize() {
            return macfilter == null ? 0 : macfilter.length;
        }

        /**
         * Alias of getFilteredSize.
         */
        public int getMacCount() {
            return getFilteredSize();
        }

        /**
         * An index outside the list gives null instead of throwing.
         */
        public String getMacAt(int index) {
            return index >= 0 && index < getFilteredSize() ? macfilter[index].mac : null;
        }

        /**
         * Alias of getMacAt, with the same null for an index outside the list.
         */
        public String getFilteredMac(int index) {
            return getMacAt(index);
        }
    }

    /**
     * Push switches of the router: auth asks before a new device joins, quiet keeps those asks silent.
     */
    public static class WifiPushSettings {
        public boolean quiet;
        public boolean auth;
    }

    /** Traffic figures of one client device. */
    public static class Statistics {
        public String dev;
        public long download;
        public long upload;
        public int activets;
        public int onlinets;
        public int online;
        public int maxdownloadspeed;
        public int maxuploadspeed;
        public int upspeed;
        public int downspeed;
    }

    /** A type that writes itself as a JSON object. */
    public interface ToJSON {
        JSONObject toJson() throws JSONException;
    }

    /** One Wi-Fi band (or the guest Wi-Fi) of the router. */
    public static class WifiInfo {
        public String deviceName;
        public String txPower;
        public boolean status;
        public boolean enabled = true;
        public String ssid;
        public String password;
        public String ifname;
        public String encryption;
        public String channel;
        public String mode;
        public String txpwr;
        public String keyType;
    }

    /** The WAN link of the router; ipv4Object is the first IPv4 address, when there is one. */
    public static class WanInfo {
        public int status;
        public int link;
        public int uptime;
        public String mtu;
        public String override_dns;
        public String override_dns2;
        public RouterApi.Ipv4Object ipv4Object;
        public String wanType;
        public String username;
        public String password;
    }

    /** State of a WPS pairing: 0 idle, 2 connected, 8 and 9 failed. */
    public static class WpsStatus {
        public int state;

        /**
         * json must be non-null and hold "state", else JSONException.
         */
        public static RouterApi.WpsStatus parse(JSONObject json) throws JSONException {
            RouterApi.WpsStatus status = new RouterApi.WpsStatus();
            status.state = json.getInt("state");
            return status;
        }
    }

    /** USB driver state of the router: 0 no disk, 2 initialising (progress in %), 4 and 5 done. */
    public static class UsbStatus {
        public int status;
        public int progress;
        public boolean capacity;
        public boolean speed;

        /**
         * json must be non-null; missing keys give 0 or false.
         */
        public static RouterApi.UsbStatus parse(JSONObject json) {
            RouterApi.UsbStatus usbStatus = new RouterApi.UsbStatus();
            usbStatus.status = json.optInt("status");
            usbStatus.progress = json.optInt("progress");
            usbStatus.capacity = json.optBoolean("capacity");
            usbStatus.speed = json.optBoolean("speed");
            return usbStatus;
        }
    }

    /** An account found by the cloud; userId -1 means no such account. */
    public static class UserInfo {
        public long userId = -1;
        public String nickName;
        public String avatarUrl;
    }

    /** Answer to an unmount: result/taskId of the router's task, or code and the paths that went away. */
    public static class UnmountDiskResult {
        public int result;
        public String taskId;
        public int code;
        public List<String> paths = new ArrayList<String>();
    }

    /** Yeelink bulbs that the router found; raw is the third party's reply as text. */
    public static class YeeLinkDeviceList {
        public int code;
        public String info;
        public String raw;
        public List<RouterApi.YeeLinkDeviceList.YeeLinkDevice> devices = new ArrayList<RouterApi.YeeLinkDeviceList.YeeLinkDevice>();

        public static class YeeLinkDevice {
            public String mac;
            public String name;
            public int red;
            public int green;
            public int blue;
            public int brightness;
        }

        /** raw is a JSON array of {mac, name, r, g, b, bright}. */
        public static List<RouterApi.YeeLinkDeviceList.YeeLinkDevice> parseDevices(String raw) throws JSONException {
            // mac is required per entry; name defaults to "" and r, g, b and bright to 0:
            // [{"mac":"AA","r":255}] gives one device with red 255 and green, blue and brightness
            // 0.
            List<RouterApi.YeeLinkDeviceList.YeeLinkDevice> devices = new ArrayList<RouterApi.YeeLinkDeviceList.YeeLinkDevice>();
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                RouterApi.YeeLinkDeviceList.YeeLinkDevice device = new RouterApi.YeeLinkDeviceList.YeeLinkDevice();
                device.mac = obj.getString("mac");
                device.name = obj.optString("name");
                device.red = obj.optInt("r");
                device.green = obj.optInt("g");
                device.blue = obj.optInt("b");
                device.brightness = obj.optInt("bright");
                devices.add(device);
            }
            return devices;
        }
    }

    /** A module (remote, switch...) joined to the router's smart-home hub. */
    public static class SHSubDevice {
        public int id;
        public String name;
        public String mac;
        public String bindDevice;
        public int zigbeeType;
        public int status;
        public int type;
        public int deviceType;
        /** The hub (remote module) the sub-device is learnt on. */
        public int deviceId;
        /** Just added: the list shows it flagged as new until it is first drawn. */
        public boolean isNew;

        public SHSubDevice() {
        }

        public SHSubDevice(int id, String name, String mac, String bindDevice, int zigbeeType) {
            this.id = id;
            this.name = name;
            this.mac = mac;
            this.bindDevice = bindDevice;
            this.zigbeeType = zigbeeType;
        }

        /**
         * Reads one entry of "module_list"; id, name and mac are required. deviceType falls back to
         * type.
         */
        public static RouterApi.SHSubDevice fromJson(JSONObject json) throws JSONException {
            // For {"id":5,"name":"tv","mac":"AA","type":2} the result has status 0, deviceType 2,
            // deviceId 0, bindDevice "" and zigbeeType 0.
            RouterApi.SHSubDevice device = new RouterApi.SHSubDevice(json.getInt("id"), json.getString("name"),
                    json.getString("mac"), json.optString("bind_device"), json.optInt("zigbee_type"));
            device.status = json.optInt("module_status");
            device.type = json.optInt("type");
            device.deviceType = json.optInt("device_type", device.type);
            device.deviceId = json.optInt("device_id");
            return device;
        }
    }

    /**
     * An air-conditioner remote as the router keeps it: whether it is set up, the modes and wind
     * speeds the unit supports, and its last state (power 1 on, 0 off; temperature within
     * minTemperature..maxTemperature).
     */
    public static class SHSubDeviceDetailAirCon {
        public boolean configured;
        public boolean supportsAutoMode;
        public boolean supportsHeatMode;
        public boolean supportsColdMode;
        public boolean supportsDryMode;
        public boolean supportsLowWind;
        public boolean supportsMiddleWind;
        public boolean supportsHighWind;
        public boolean supportsAutoWind;
        public int powerState;
        public int mode;
        public int windSpeed;
        public int temperature;
        public int minTemperature;
        public int maxTemperature;

        /**
         * Reads the first entry of the "info" array of sub_device_info (type 250). Modes: 1 auto,
         * 2 heat, 3 cold, 4 dry; wind speeds: 0 auto, 1 low, 2 middle, 3 high. A null object (no
         * unit learnt yet) gives an unconfigured detail.
         */
        public static RouterApi.SHSubDeviceDetailAirCon fromJson(JSONObject json) {
            RouterApi.SHSubDeviceDetailAirCon detail = new RouterApi.SHSubDeviceDetailAirCon();
            if (json == null) {
                return detail;
            }
            detail.configured = json.optInt("configured") == 1;
            detail.powerState = json.optInt("power");
            detail.temperature = json.optInt("temperature");
            detail.windSpeed = json.optInt("wind_speed");
            detail.mode = json.optInt("work_mode");
            detail.maxTemperature = json.optInt("max_temperature");
            detail.minTemperature = json.optInt("min_temperature");
            JSONArray modes = json.optJSONArray("modes");
            JSONArray winds = json.optJSONArray("wind_speeds");
            detail.supportsAutoMode = has(modes, 1);
            detail.supportsHeatMode = has(modes, 2);
            detail.supportsColdMode = has(modes, 3);
            detail.supportsDryMode = has(modes, 4);
            detail.supportsAutoWind = has(winds, 0);
            detail.supportsLowWind = has(winds, 1);
            detail.supportsMiddleWind = has(winds, 2);
            detail.supportsHighWind = has(winds, 3);
            return detail;
        }

        /**
         * A null array or one without the value gives false; entries that are not ints read as -1,
         * which matches no mode or wind value. Modes [1,3] thus mark only auto and cold.
         */
        private static boolean has(JSONArray values, int value) {
            for (int i = 0; values != null && i < values.length(); i++) {
                if (values.optInt(i, -1) == value) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A common remote as the router keeps it: its keys, learned or not. */
    public static class SHSubDeviceDetailCommon {
        public List<RouterApi.SHSubDeviceKey> keys = new ArrayList<RouterApi.SHSubDeviceKey>();

        /** Reads the "info" array of sub_device_info: one entry a key. */
        public static RouterApi.SHSubDeviceDetailCommon fromJson(JSONArray info) throws JSONException {
            // info must be non-null; every entry must be an object with a "name", else
            // JSONException.
            RouterApi.SHSubDeviceDetailCommon detail = new RouterApi.SHSubDeviceDetailCommon();
            for (int i = 0; i < info.length(); i++) {
                detail.keys.add(RouterApi.SHSubDeviceKey.fromJson(info.getJSONObject(i)));
            }
            return detail;
        }
    }

    /** One key of a smart-home module: its index, state, name and attribute. */
    public static class SHSubDeviceKey implements RouterApi.ToJSON {
        public int id;
        public int index;
        public int keyId;
        public int status;
        public String name;
        public String attribute;

        public SHSubDeviceKey() {
        }

        /**
         * keyId starts equal to index, and id stays 0.
         */
        public SHSubDeviceKey(int index, int status, String name, String attribute) {
            this.index = index;
            this.keyId = index;
            this.status = status;
            this.name = name;
            this.attribute = attribute;
        }

        /**
         * name is required; index and status default to 0 and attribute to "".
         */
        public static RouterApi.SHSubDeviceKey fromJson(JSONObject json) throws JSONException {
            return new RouterApi.SHSubDeviceKey(json.optInt("index"), json.optInt("status"),
                    json.getString("name"), json.optString("attribute"));
        }

        /**
         * The plain form includes the index.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return toJson(true);
        }

        /** withIndex false leaves the index out, for a key the router is to number itself. */
        public JSONObject toJson(boolean withIndex) throws JSONException {
            JSONObject json = new JSONObject();
            if (withIndex) {
                json.put("index", index);
            }
            json.put("status", status);
            json.put("name", name);
            json.put("attribute", attribute);
            return json;
        }
    }

    /** What one action of a scene sends to the device it drives. */
    public static abstract class SHSceneItemPayload {
        /** The device driven, and how long the action keeps it busy (ms). */
        public String mac;
        public long duration;

        public abstract JSONObject toJson() throws JSONException;
    }

    /** A payload that is sent as the JSON object it holds. */
    public static class SHSceneItemPayloadCommon extends RouterApi.SHSceneItemPayload {
        public JSONObject data;
        public String command;

        /**
         * data must be non-null; command, mac and duration are copied out of it, but toJson
         * returns data itself, so later changes to data show up in the written form while the
         * copied fields do not follow.
         */
        public SHSceneItemPayloadCommon(JSONObject data) {
            this.data = data;
            this.command = data.optString("command");
            this.mac = data.optString("mac");
            this.duration = data.optLong("duration");
        }

        @Override
        public JSONObject toJson() {
            return data;
        }
    }

    /** A key sent through a remote module (infrared/RF) joined to the hub: which module and key. */
    public static class SHSceneItemPayloadRemoteModule extends RouterApi.SHSceneItemPayload {
        public String command;
        public int deviceId;
        public int subDeviceId;
        public int keyIndex;
        public int keyCode;
        public long totalLength;

        /**
         * Writes all eight fields, mac and duration included, under the keys parsePayload reads
         * for the "remote" type.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("command", command).put("device_id", deviceId)
                    .put("sub_device_id", subDeviceId).put("key_index", keyIndex).put("key_code", keyCode)
                    .put("total_length", totalLength).put("mac", mac).put("duration", duration);
        }
    }

    /** An air conditioner operation sent through a remote module. */
    public static class SHSceneItemPayloadRemoteAircon extends RouterApi.SHSceneItemPayload {
        public String command;
        public int deviceId;
        public int subDeviceId;
        public int value;
        public int power;

        /**
         * Writes command, device_id, sub_device_id, value and power, the keys parsePayload reads
         * for "remote_aircon".
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("command", command).put("device_id", deviceId)
                    .put("sub_device_id", subDeviceId).put("value", value).put("power", power);
        }
    }

    /** Switches the smart switch with this mac on (value 1) or off (0). */
    public static class SHSceneItemPayloadSwitch extends RouterApi.SHSceneItemPayload {
        public String command;
        public int value;
        public int status;

        /**
         * Writes mac along with command, value and status.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("command", command).put("mac", mac).put("value", value).put("status", status);
        }
    }

    /** A router download (thunder) action, given by its code. */
    public static class SHSceneItemPayloadThunder extends RouterApi.SHSceneItemPayload {
        public int code;
        public int action;

        /**
         * Writes only code and action.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("code", code).put("action", action);
        }
    }

    /** A command to a miio device (or one of its sub-devices) with this mac. */
    public static class SHSceneItemPayloadMiioDevice extends RouterApi.SHSceneItemPayload {
        public String command;
        public long pdId;
        public long sdId;
        public java.util.List commands;

        /**
         * A null commands list is written as an empty array; otherwise each element goes into the
         * JSONArray as it is.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("command", command).put("mac", mac).put("pd_id", pdId).put("sd_id", sdId)
                    .put("commands", commands == null ? new JSONArray() : new JSONArray(commands));
        }
    }

    /** Sets the brightness level of the smart bulb with this mac. */
    public static class SHSceneItemPayloadBulbOperation extends RouterApi.SHSceneItemPayload {
        public int level;

        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("mac", mac).put("level", level);
        }
    }

    /** Keeps the device with this mac off the internet for duration ms. */
    public static class SHSceneItemExtraWanForbidden extends RouterApi.SHSceneItemExtra {
        public String mac;
        public long duration;

        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("mac", mac).put("duration", duration);
        }
    }

    /** Keeps the Wi-Fi (or the router) down for duration ms. */
    public static class SHSceneItemExtraWifiDown extends RouterApi.SHSceneItemExtra {
        public long duration;

        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("duration", duration);
        }
    }

    /** One action of a smart-home scene: which device, what it is sent, and after what delay (ms). */
    public static class SmartHomeSceneItem {
        public String type;
        public String platform;
        public String deviceType;
        public String deviceName;
        public String actionName;
        public String name;
        public String model;
        public String vendor;
        public String thirdParty;
        public String keyName;
        public String source;
        public String description;
        public long delay;
        public boolean enabled = true;
        public RouterApi.SHSceneItemPayload payload;
        public RouterApi.SHSceneItemExtra extra;

        /**
         * Writes type, platform, the device and action names, delay, and payload and extra when
         * set; name, model, vendor, thirdParty, keyName, source, description and enabled are not
         * written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("platform", platform);
            json.put("device_type", deviceType);
            json.put("device_name", deviceName);
            json.put("action_name", actionName);
            json.put("delay", delay);
            if (payload != null) {
                json.put("payload", payload.toJson());
            }
            if (extra != null) {
                json.put("extra", extra.toJson());
            }
            return json;
        }

        /**
         * The payload and extra are read back into the classes the item's type writes them with;
         * a payload of any other type is kept as a common payload.
         */
        public static RouterApi.SmartHomeSceneItem fromJson(JSONObject json) throws JSONException {
            RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
            item.type = json.getString("type");
            item.platform = json.optString("platform");
            item.deviceType = json.optString("device_type");
            item.deviceName = json.optString("device_name");
            item.actionName = json.optString("action_name");
            item.delay = json.optLong("delay");
            JSONObject payload = json.optJSONObject("payload");
            if (payload != null) {
                item.payload = parsePayload(item.type, payload);
            }
            // extra is kept only for "normal_wan_forbidden" (mac and duration) and for
            // "normal_wifi_down" or "normal_shutdown" (duration), matched ignoring case; for any
            // other type it is dropped. type itself is required, and the other strings default to
            // "".
            JSONObject extra = json.optJSONObject("extra");
            if (extra != null && item.type.equalsIgnoreCase("normal_wan_forbidden")) {
                RouterApi.SHSceneItemExtraWanForbidden wanForbidden = new RouterApi.SHSceneItemExtraWanForbidden();
                wanForbidden.mac = extra.optString("mac");
                wanForbidden.duration = extra.optLong("duration");
                item.extra = wanForbidden;
            } else if (extra != null && (item.type.equalsIgnoreCase("normal_wifi_down") || item.type.equalsIgnoreCase("normal_shutdown"))) {
                RouterApi.SHSceneItemExtraWifiDown wifiDown = new RouterApi.SHSceneItemExtraWifiDown();
                wifiDown.duration = extra.optLong("duration");
                item.extra = wifiDown;
            }
            return item;
        }

        /**
         * Picks the payload class from type, ignoring case: remote, remote_aircon, switch,
         * normal_thunder, miio_sub_device and bulb each have one, and mac and duration are then
         * read for all of them. Any other type returns a SHSceneItemPayloadCommon at once, whose
         * constructor reads mac and duration itself. For type "Bulb" and {"mac":"AA","level":50}
         * the result is a bulb payload with level 50, mac "AA" and duration 0.
         */
        private static RouterApi.SHSceneItemPayload parsePayload(String type, JSONObject json) {
            RouterApi.SHSceneItemPayload payload;
            if (type.equalsIgnoreCase("remote")) {
                RouterApi.SHSceneItemPayloadRemoteModule remote = new RouterApi.SHSceneItemPayloadRemoteModule();
                remote.command = json.optString("command");
                remote.deviceId = json.optInt("device_id");
                remote.subDeviceId = json.optInt("sub_device_id");
                remote.keyIndex = json.optInt("key_index");
                remote.keyCode = json.optInt("key_code");
                remote.totalLength = json.optLong("total_length");
                payload = remote;
            } else if (type.equalsIgnoreCase("remote_aircon")) {
                RouterApi.SHSceneItemPayloadRemoteAircon aircon = new RouterApi.SHSceneItemPayloadRemoteAircon();
                aircon.command = json.optString("command");
                aircon.deviceId = json.optInt("device_id");
                aircon.subDeviceId = json.optInt("sub_device_id");
                aircon.value = json.optInt("value");
                aircon.power = json.optInt("power");
                payload = aircon;
            } else if (type.equalsIgnoreCase("switch")) {
                RouterApi.SHSceneItemPayloadSwitch sw = new RouterApi.SHSceneItemPayloadSwitch();
                sw.command = json.optString("command");
                sw.value = json.optInt("value");
                sw.status = json.optInt("status");
                payload = sw;
            } else if (type.equalsIgnoreCase("normal_thunder")) {
                RouterApi.SHSceneItemPayloadThunder thunder = new RouterApi.SHSceneItemPayloadThunder();
                thunder.code = json.optInt("code");
                thunder.action = json.optInt("action");
                payload = thunder;
            } else if (type.equalsIgnoreCase("miio_sub_device")) {
                RouterApi.SHSceneItemPayloadMiioDevice miio = new RouterApi.SHSceneItemPayloadMiioDevice();
                miio.command = json.optString("command");
                miio.pdId = json.optLong("pd_id");
                miio.sdId = json.optLong("sd_id");
                miio.commands = new ArrayList<Object>();
                JSONArray commands = json.optJSONArray("commands");
                // A missing commands array leaves an empty list; elements are kept as the JSON
                // values they are.
                for (int i = 0; commands != null && i < commands.length(); i++) {
                    miio.commands.add(commands.opt(i));
                }
                payload = miio;
            } else if (type.equalsIgnoreCase("bulb")) {
                RouterApi.SHSceneItemPayloadBulbOperation bulb = new RouterApi.SHSceneItemPayloadBulbOperation();
                bulb.level = json.optInt("level");
                payload = bulb;
            } else {
                return new RouterApi.SHSceneItemPayloadCommon(json);
            }
            payload.mac = json.optString("mac");
            payload.duration = json.optLong("duration");
            return payload;
        }
    }

    /** A scene: its id (0 before the router numbered it), name, launch and actions. */
    public static class SmartHomeScene {
        public int id;
        public int type;
        public String name;
        public boolean enabled = true;
        public RouterApi.Launch launch;
        public List<RouterApi.SmartHomeSceneItem> items = new ArrayList<RouterApi.SmartHomeSceneItem>();

        /**
         * id is required. launch is null when absent, and items is cleared before refilling, so
         * parsing into a reused scene replaces its actions instead of adding to them; a missing
         * action_list leaves items empty.
         */
        public void parse(JSONObject json) throws JSONException {
            id = json.getInt("id");
            type = json.optInt("type");
            name = json.optString("name");
            JSONObject launchJson = json.optJSONObject("launch");
            launch = launchJson != null ? RouterApi.Launch.parse(launchJson) : null;
            items.clear();
            JSONArray actions = json.optJSONArray("action_list");
            if (actions != null) {
                for (int i = 0; i < actions.length(); i++) {
                    items.add(RouterApi.SmartHomeSceneItem.fromJson(actions.getJSONObject(i)));
                }
            }
        }

        /**
         * Writes id, name, launch when set, and every item in list order; type and enabled are not
         * written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            if (launch != null) {
                json.put("launch", launch.toJson());
            }
            JSONArray actions = new JSONArray();
            for (RouterApi.SmartHomeSceneItem item : items) {
                actions.put(item.toJson());
            }
            json.put("action_list", actions);
            return json;
        }

        /**
         * A fresh scene filled by parse, so it throws JSONException under the same conditions.
         */
        public static RouterApi.SmartHomeScene fromJson(JSONObject json) throws JSONException {
            RouterApi.SmartHomeScene scene = new RouterApi.SmartHomeScene();
            scene.parse(json);
            return scene;
        }
    }
}
