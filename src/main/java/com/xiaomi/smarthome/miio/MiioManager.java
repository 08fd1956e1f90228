/*
 * Manages Miio devices for the app. It keeps device and sub-device rows in the local database,
 * moves them to and from the cloud, finds devices on the local network, and routes requests to a
 * device either directly or through the cloud. Edits only change rows and set syncFlag to 1, and
 * set delFlag to 1 for deletes. syncUp later sends the flagged rows as commands, and syncDown
 * applies commands from the cloud; each runs on its own HandlerThread, with a result Handler that
 * quits the thread when done. A device config read from a raw JSON resource supplies the page
 * class and company of each sub-device model.
 */
package com.xiaomi.smarthome.miio;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RemoteRouterApi;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice.Company;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.api.model.SyncUpCommandBatchResult;
import com.xiaomi.smarthome.framework.sync.BaseSyncUpCommand;
import com.xiaomi.smarthome.miio.api.LocalMiioApi;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.api.RemoteMiioApi;
import com.xiaomi.smarthome.miio.config.MiioConfig;
import com.xiaomi.smarthome.miio.config.MiioDeviceConfig;
import com.xiaomi.smarthome.miio.config.MiioSubDeviceConfig;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice$Location;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiioManager {
    /** The system property that gives the address a device search goes to, instead of the Wi-Fi's broadcast address. */
    public static final String PROP_BROADCAST_ADDRESS = "miio.broadcast";
    /**
     * Holds the parsed config shared by every MiioManager. It is held weakly, so the garbage
     * collector may drop it; after that, loadConfig reads and parses the resource again.
     */
    private static WeakReference<MiioConfig> configCache;
    private Context context;
    private LocalMiioApi localApi;// 本地设备协议
    /**
     * Package-private because MiioManager$SyncDownRunnable calls remoteApi.syncDown directly.
     */
    RemoteMiioApi remoteApi;// 远端设备协议

    public MiioManager(Context context) {
        // 传入的参数很明显，是一个context
        this.context = context;

        // 初始化本地 & 网络的API
        localApi = new LocalMiioApi(context);
        remoteApi = new RemoteMiioApi(context);
    }

    public void updateDevice(String userId, String passToken, long timestamp) {
        // Only passes the user id, pass token and timestamp to remoteApi.setCredentials; no device
        // row is read or written.
        remoteApi.setCredentials(userId, passToken, timestamp);
    }

    // 根据登录状态刷新远端授权或重新登录
    public void ensureLogin(Activity activity, final AsyncResponseHandler<Void> handler) {
        // 如果当前是登录状态
        if (SHManager.getInstance().getAccount().isLoggedIn()) {
            // When signed in, the remote auth token is refreshed, and MiioManager$2 runs syncDown
            // if that succeeds. Otherwise a non-forced login runs, and MiioManager$1 runs syncDown
            // after it succeeds.
            remoteLogin(activity, (MiioAsyncResponseHandler) null);
        } else {
            login(false, null);
        }
    }

    public void login(boolean forceLogin, final AsyncResponseHandler<RemoteRouterApi.LoginResult> asyncResponseHandler) {
        // 登录远端，成功后向下同步
        remoteApi.login(forceLogin, new MiioManager$1(this, asyncResponseHandler));
    }

    // 尝试远程登录
    public void remoteLogin(Activity activity, final MiioAsyncResponseHandler<Void> handler) {
        remoteApi.refreshAuthToken(activity, new MiioManager$2(this));
    }

    // 获取配置文件
    public MiioConfig loadConfig() {
        // Parses only when there is no cached config or the garbage collector has cleared it.
        if (configCache == null || configCache.get() == null) {
            try {
                MiioConfig miioConfig = new MiioConfig();

                // 打开raw中的配置文件输入流
                InputStream openRawResource = context.getResources().openRawResource(2131034115);

                // 带Buffer的读取器
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
                StringWriter stringWriter = new StringWriter();
                // readLine :
                // 读取一个文本行。行的标志如下：\n(换行),\r(回车),\r紧随\n(组合回车符)。
                // 该字符串不包含结束的换行的信息。
                // 返回值 - 文本的字符串，如果流的结尾处返回null。
                try {
                    // The lines are joined with no separator, since readLine strips the line ends.
                    for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                        // 写到writer里
                        stringWriter.write(readLine);
                    }
                } finally {
                    // Closing the reader in finally also closes the raw resource stream beneath
                    // it, on success or on error.
                    bufferedReader.close();
                }

                // 获取配置
                JSONArray jsonArray = new JSONArray(stringWriter.toString());

                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    // 设备配置类
                    MiioDeviceConfig miioDeviceConfig = new MiioDeviceConfig();
                    // 它应该有该设备的配置信息
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    // 设备型号
                    miioDeviceConfig.model = jsonObject.optString("model");

                    // 子配置列表
                    JSONArray jsonArray2 = jsonObject.optJSONArray("sdlist");
                    int length2 = jsonArray2.length();

                    // 生成子设备配置
                    for (int j = 0; j < length2; j++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray2.get(j);
                        // 子设备配置
                        MiioSubDeviceConfig miioSubDeviceConfig = new MiioSubDeviceConfig();
                        // Each sub-device config copies its parent's model, so findCompany and
                        // findPageClass can compare both model and sdModel on it.
                        miioSubDeviceConfig.model = miioDeviceConfig.model;
                        miioSubDeviceConfig.sdModel = jsonObject2.optString("sdmodel");
                        miioSubDeviceConfig.name = jsonObject2.optString("name");

                        // 按键列表
                        JSONArray jsonArray3 = jsonObject2.optJSONArray("keys");
                        int length3 = jsonArray3.length();
                        for (int k = 0; k < length3; k++) {
                            String str = (String) jsonArray3.get(k);
                            miioSubDeviceConfig.keys.add(str);
                        }

                        miioSubDeviceConfig.pageClass = jsonObject2.optString("pageCls");
                        // Company.parse receives the company object, or null when it is absent.
                        miioSubDeviceConfig.company = RouterApi.ClientDevice.Company.parse(jsonObject2.optJSONObject("company"));
                        // 把子设备配置加入列表
                        miioDeviceConfig.subDeviceConfigs.add(miioSubDeviceConfig);
                    }

                    // 把设备配置加入配置
                    miioConfig.deviceConfigs.add(miioDeviceConfig);
                }
                // The cache is set only after the whole array has parsed. Any exception, such as a
                // missing sdlist or keys array or a key that is not a string, leaves configCache
                // as it was.
                configCache = new WeakReference(miioConfig);
            } catch (Exception e) {
            }
        }
        // Returns whatever the weak reference holds: the config just parsed or the one cached
        // earlier.
        return (MiioConfig) configCache.get();
    }

    // 查找设备配置
    public MiioDeviceConfig findDeviceConfig(String model) {
        // Linear scan that returns the first config whose model equals the argument, or null when
        // none does.
        MiioDeviceConfig miioDeviceConfig = null;
        Iterator it = loadConfig().deviceConfigs.iterator();
        while (true) {
            if (it.hasNext()) {
                MiioDeviceConfig miioDeviceConfig2 = (MiioDeviceConfig) it.next();
                if (miioDeviceConfig2.model.equals(model)) {
                    miioDeviceConfig = miioDeviceConfig2;
                    break;
                }
            } else {
                break;
            }
        }
        return miioDeviceConfig;
    }

    // 查找子设备配置
    public List<MiioSubDeviceConfig> getSubDeviceConfigs(MiioDevice miioDeviceInfo) {
        // Null when the device's model has no config; otherwise the config's own list is returned,
        // not a copy.
        MiioDeviceConfig findDeviceConfig = findDeviceConfig(miioDeviceInfo.model);
        if (findDeviceConfig != null) {
            return findDeviceConfig.subDeviceConfigs;
        }
        return null;
    }

    // 查找子设备的厂商信息
    public RouterApi.ClientDevice.Company findCompany(String model, String sdModel) {
        RouterApi.ClientDevice.Company company = null;
        MiioDeviceConfig findDeviceConfig = findDeviceConfig(model);
        if (findDeviceConfig != null) {
            for (MiioSubDeviceConfig miioSubDeviceConfig : findDeviceConfig.subDeviceConfigs) {
                // The model test always holds, since loadConfig copies the parent model into each
                // sub-device config, so in effect the first entry with a matching sdModel wins.
                // The result is null when either the model or the sdModel is not in the config.
                if (miioSubDeviceConfig.model.equals(model) && miioSubDeviceConfig.sdModel.equals(sdModel)) {
                    company = miioSubDeviceConfig.company;
                    break;
                }
            }
        }
        return company;
    }

    // 查找子配置类名
    public String findPageClass(String model, String sdModel) {
        String pageClass = null;
        MiioDeviceConfig findDeviceConfig = findDeviceConfig(model);
        if (findDeviceConfig != null) {
            for (MiioSubDeviceConfig miioSubDeviceConfig : findDeviceConfig.subDeviceConfigs) {
                // Same lookup as findCompany, but it gives pageClass.
                // MiioManager$AvailMiioSubDeviceAsyncTask drops a sub-device when either lookup
                // returns null.
                if (miioSubDeviceConfig.model.equals(model) && miioSubDeviceConfig.sdModel.equals(sdModel)) {
                    pageClass = miioSubDeviceConfig.pageClass;
                    break;
                }
            }
        }
        return pageClass;
    }

    // 获取广播地址
    private InetAddress getBroadcastAddress() throws UnknownHostException {
        // The setting miio.broadcast (the devices' stand-in on this machine in runs and tests)
        // stands before the Wi-Fi's own broadcast address.
        String override = System.getProperty(PROP_BROADCAST_ADDRESS);
        // A non-empty miio.broadcast system property replaces the DHCP-based address; a name that
        // cannot be resolved throws UnknownHostException.
        if (override != null && !override.isEmpty()) {
            return InetAddress.getByName(override);
        }
        // DHCP信息
        DhcpInfo dhcpInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();

        // 网络地址的主机位全部置1
        int broadcast = dhcpInfo.ipAddress & dhcpInfo.netmask | ~dhcpInfo.netmask;
        byte[] bytes = new byte[4];

        // 低字节在前
        for (int octet = 0; octet < 4; octet++) {
            bytes[octet] = (byte) ((broadcast >> (octet * 8)) & 255);
        }

        return InetAddress.getByAddress(bytes);
    }

    // 初始化设备列表
    public void initDevices(List<MiioDevice> list) {
        // A device whose row is missing or marked deleted keeps its current state; every other
        // device is initialised from its row.
        for (MiioDevice miioDeviceInfo : list) {
            MiioDeviceRecord miioDeviceRecord = MiioDeviceRecord.queryOne(miioDeviceInfo.did);
            if (!(miioDeviceRecord == null || miioDeviceRecord.delFlag == 1)) {
                miioDeviceInfo.init(miioDeviceRecord);
            }
        }
    }

    // 搜索局域网中的设备
    public void searchLocalDevices(MiioAsyncResponseHandler<List<MiioDevice>> miioAsyncResponseHandler) {
        // Results are handled on the main Looper, whatever thread starts the search.
        Handler resultHandler = new MiioManager$3(this, Looper.getMainLooper(), miioAsyncResponseHandler);

        try {
            // 向广播地址搜索设备
            MiioLocalAPI.searchDevices(getBroadcastAddress(), new MiioManager$4(this, resultHandler));
        } catch (IOException e) {
            // Reached on an IOException, such as an UnknownHostException from getBroadcastAddress;
            // message 2 makes MiioManager$3 call onFailure(null) on the main thread.
            resultHandler.sendEmptyMessage(2);
        }
    }

    // 检测是否为本地设备
    public boolean isLocalDevice(long did) {
        // True when any known device has this did and a LOCAL location; the scan does not stop at
        // the first match.
        boolean found = false;
        Iterator it = DeviceManager.getInstance().getMiioDevices().iterator();
        // 如果设备id与指定的一致，且位置信息为本地
        while (it.hasNext()) {
            MiioDevice miioDeviceInfo = (MiioDevice) it.next();
            if (miioDeviceInfo.did == did && miioDeviceInfo.location == MiioDevice$Location.LOCAL) {
                found = true;
            }
        }
        return found;
    }

    // 加载子设备
    public void loadSubDevices(List<MiioDevice> list, MiioAsyncResponseHandler<List<MiioSubDevice>> miioAsyncResponseHandler) {
        // The task receives the device list as params[0] and the handler as params[1], in that
        // order.
        new MiioManager$AvailMiioSubDeviceAsyncTask(this).execute(list, miioAsyncResponseHandler);
    }

    // 获取token
    public void queryBindState(long did, final MiioAsyncResponseHandler<String> miioAsyncResponseHandler) {
        MiioDevice miioDeviceInfo = null;
        Iterator it = DeviceManager.getInstance().getMiioDevices().iterator();
        while (true) {
            // Finds the first known device with this did; its mac and ip are used for the delegate
            // call.
            if (!it.hasNext()) {
                break;
            }
            MiioDevice miioDeviceInfo2 = (MiioDevice) it.next();
            if (miioDeviceInfo2.did == did) {
                miioDeviceInfo = miioDeviceInfo2;
                break;
            }
        }
        if (miioDeviceInfo == null) {
            // An unknown did fails at once, on the calling thread, with no MiioError.
            miioAsyncResponseHandler.onFailure(null);
            return;
        }
        // MiioManager$5 parses the token reply and passes the "token" string to the handler.
        XMRouterApplication.routerApi.miioDelegate(miioDeviceInfo.mac, miioDeviceInfo.ip, MiioMessageFactory.createTokenMessage(), null, did, 0L, new MiioManager$5(this, miioAsyncResponseHandler));
    }

    // 添加设备
    public void addDevice(MultiMiioDevice multiMiioDeviceInfo, String token, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        multiMiioDeviceInfo.userId = SHManager.getInstance().getAccount().getUserId();
        multiMiioDeviceInfo.token = token;
        // lastModified stays at -1 until an accepted sync sets it to the batch timestamp; delFlag
        // 0 makes syncUp build a modDevice command for this row.
        multiMiioDeviceInfo.lastModified = -1;
        multiMiioDeviceInfo.syncFlag = 1;
        multiMiioDeviceInfo.delFlag = 0;
        // The handler is told only whether the insert succeeded; nothing is sent to the cloud
        // here.
        if (MiioDeviceRecord.insert(multiMiioDeviceInfo.toMiioDeviceRecord())) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    // 移除多个设备
    public void removeDevice(MultiMiioDevice multiMiioDeviceInfo, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        multiMiioDeviceInfo.syncFlag = 1;
        multiMiioDeviceInfo.delFlag = 1;
        // The device row is only flagged, not deleted; it is removed from the database after a
        // delDevice command for it is accepted in syncUp.
        boolean update = multiMiioDeviceInfo.toMiioDeviceRecord().update();
        // Every sub-device row of the device is flagged the same way, but only the device row's
        // update decides success or failure.
        for (MiioSubDeviceRecord miioSubDeviceRecord : MiioSubDeviceRecord.querySome(multiMiioDeviceInfo.did)) {
            miioSubDeviceRecord.syncFlag = 1;
            miioSubDeviceRecord.delFlag = 1;
            miioSubDeviceRecord.update();
        }
        if (update) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    // 删除一个设备
    public boolean deleteDevice(long did) {
        // Precondition: a row for did must exist, since its fields are written without a null
        // check.
        MiioDeviceRecord miioDeviceRecord = MiioDeviceRecord.queryOne(did);
        miioDeviceRecord.syncFlag = 1;
        miioDeviceRecord.delFlag = 1;

        boolean update = miioDeviceRecord.update();
        for (MiioSubDeviceRecord miioSubDeviceRecord : MiioSubDeviceRecord.querySome(did)) {
            miioSubDeviceRecord.syncFlag = 1;
            miioSubDeviceRecord.delFlag = 1;
            // The returned flag is that of the last update written: the last sub-device row's
            // update when there are any, otherwise the device row's.
            update = miioSubDeviceRecord.update();
        }

        return update;
    }

    // 添加子设备
    public void addSubDevice(MiioSubDevice miioSubDeviceInfo, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        // The row is inserted exactly as toRecord builds it; this method sets no flags.
        if (MiioSubDeviceRecord.insert(miioSubDeviceInfo.toRecord())) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    // 重命名子设备
    public void renameSubDevice(MiioSubDevice miioSubDeviceInfo, String name, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        miioSubDeviceInfo.name = name;
        miioSubDeviceInfo.syncFlag = 1;
        // Setting delFlag to 0 also withdraws a pending delete of this sub-device that has not yet
        // been synced.
        miioSubDeviceInfo.delFlag = 0;
        if (miioSubDeviceInfo.toRecord().update()) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    // 更新子设备
    public void updateSubDevice(MiioSubDevice miioSubDeviceInfo, String key, String value, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        // The sub-device is changed in memory first and then written as a whole row through
        // toRecord.
        miioSubDeviceInfo.putSdCode(key, value);
        miioSubDeviceInfo.syncFlag = 1;
        miioSubDeviceInfo.delFlag = 0;
        if (miioSubDeviceInfo.toRecord().update()) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    public void setSubDeviceProps(MiioSubDevice miioSubDeviceInfo, HashMap<String, String> hashMap, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        // All pairs are applied before a single row update, so the handler gets one answer for the
        // whole map; an empty map still marks the row for sync.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            miioSubDeviceInfo.putSdCode(entry.getKey(), entry.getValue());
        }
        miioSubDeviceInfo.syncFlag = 1;
        miioSubDeviceInfo.delFlag = 0;
        if (miioSubDeviceInfo.toRecord().update()) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    // 删除一个子设备
    public void deleteSubDevice(MiioSubDevice miioSubDevice, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        miioSubDevice.syncFlag = 1;
        miioSubDevice.delFlag = 1;
        // Soft delete: the row stays until syncUp's delSubDevice command for it is accepted.
        if (miioSubDevice.toRecord().update()) {
            if (miioAsyncResponseHandler != null) {
                miioAsyncResponseHandler.onSuccess(null);
            }
        } else if (miioAsyncResponseHandler != null) {
            miioAsyncResponseHandler.onFailure(null);
        }
    }

    public void queryModelProps(String model, String sdModel, MiioAsyncResponseHandler<HashMap<String, String>> miioAsyncResponseHandler) {
        this.remoteApi.initSubDevice(model, sdModel, miioAsyncResponseHandler);
    }

    public void syncDown(MiioAsyncResponseHandler<Void> handler) {
        // Each call starts a new thread named SyncDown, and MiioManager$6 quits it once a result
        // arrives.
        HandlerThread thread = new HandlerThread("SyncDown");
        thread.start();
        Handler handler1 = new Handler(thread.getLooper());
        // 结果回调，完成后退出同步线程
        MiioManager$6 resultHandler = new MiioManager$6(this, handler, thread);
        // MiioManager$6 is built on the calling thread, so that thread must have a Looper and it
        // receives the result; the runnable itself runs on the new thread.
        handler1.post(new MiioManager$SyncDownRunnable(this, resultHandler));
    }

    // 同步删除设备
    public void syncDevice(long did, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        Map hashMap = new HashMap();
        List arrayList = new ArrayList();
        arrayList.add(Long.valueOf(did));
        hashMap.put("device", arrayList);
        // MiioManager$7 turns the list of rejected ids into success only when the list is empty.
        syncUp(hashMap, new MiioManager$7(this, miioAsyncResponseHandler));
    }

    // 同步删除子设备
    public void syncSubDevice(long sdId, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        Map hashMap = new HashMap();
        List arrayList = new ArrayList();
        arrayList.add(Long.valueOf(sdId));
        hashMap.put("subDevice", arrayList);
        // Same as syncDevice, but for one sub-device id; MiioManager$8 needs a non-null handler.
        syncUp(hashMap, new MiioManager$8(this, miioAsyncResponseHandler));
    }

    // 同步所有记录
    public void syncUpAll(MiioAsyncResponseHandler<List<Long>> miioAsyncResponseHandler) {
        Map hashMap = new HashMap();
        // The value for "all" is never read, so null is enough.
        hashMap.put("all", null);
        syncUp(hashMap, miioAsyncResponseHandler);
    }

    public void syncUp(Map<String, List<Long>> map, final MiioAsyncResponseHandler<List<Long>> miioAsyncResponseHandler) {
        HandlerThread thread = new HandlerThread("SyncUp");
        thread.start();
        Handler handler1 = new Handler(thread.getLooper());
        // 结果回调，完成后退出同步线程
        MiioManager$10 resultHandler = new MiioManager$10(this, miioAsyncResponseHandler, thread);
        // On success the handler gets the list of rejected ids; as with syncDown, the calling
        // thread needs a Looper for MiioManager$10.
        handler1.post(new MiioManager$SyncUpRunnable(this, map, resultHandler));
    }

    public void sendCommands(List<BaseSyncUpCommand> list, MiioAsyncResponseHandler<SyncUpCommandBatchResult> miioAsyncResponseHandler) {
        // Called by MiioManager$SyncUpRunnable from the sync thread; the reply goes to
        // MiioManager$SyncUpRunnable$1.
        this.remoteApi.syncUp(list, miioAsyncResponseHandler);
    }

    /**
     * Binds the device to the signed-in account with the token it gave; the reply goes to the
     * handler.
     */
    public void bindDevice(long did, String token, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        JSONObject params = new JSONObject();
        try {
            // The did is sent as a string in the params.
            params.put("did", String.valueOf(did));
            params.put("token", token);
        } catch (JSONException e) {
        }
        // Always goes through the cloud, unlike sendRequest.
        this.remoteApi.rpcCall(did, "bind", params.toString(), miioAsyncResponseHandler);
    }

    /**
     * Tells the device to start its firmware update; the device's reply goes to the handler.
     */
    public void startFirmwareUpgrade(long did, String token, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        // Routed by sendRequest, so a local device gets the message directly.
        sendRequest(did, token, MiioMessageFactory.createUpgradeMessage(), miioAsyncResponseHandler);
    }

    /**
     * Sends the stored row of an infrared hub up to the cloud, as syncDevice does for any device.
     */
    public void syncInfraRedDevice(long did, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        syncDevice(did, miioAsyncResponseHandler);
    }

    public void callRemoteMethod(long did, String method, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        // Always remote; the params come from MiioMessageFactory.createRpcMessage, not from the
        // caller.
        this.remoteApi.rpcCall(did, method, MiioMessageFactory.createRpcMessage(), miioAsyncResponseHandler);
    }

    public void sendRequest(long did, String token, String messageJson, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        // A local device gets the message over the local API with the token; otherwise the cloud
        // is used if it is available. If neither applies, the handler is never called.
        if (isLocalDevice(did)) {
            this.localApi.sendRequest(did, token, messageJson, miioAsyncResponseHandler);
        } else if (this.remoteApi.isAvailable()) {
            // messageJson is the whole message for the device; the cloud call takes its method and params.
            JSONObject message;
            try {
                message = new JSONObject(messageJson);
            } catch (JSONException e) {
                // Text that is not a JSON object is reported as a parse failure, and no network
                // call is made.
                miioAsyncResponseHandler.onFailure(MiioError.REMOTE_API_PARSE_RESPONSE_JSON_FAIL);
                return;
            }
            // Example: {"method":"m","params":[1,2]} is sent as method m with params text [1,2].
            this.remoteApi.rpcCall(did, message.optString("method"), String.valueOf(message.opt("params")), miioAsyncResponseHandler);
        }
    }

    public void editScene(String scene, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        this.remoteApi.editScene(scene, miioAsyncResponseHandler);
    }

    public void checkFirmwareUpdate(String did, int type, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        // These last methods pass their arguments straight to remoteApi with the same handler.
        this.remoteApi.getDeviceVersion(did, type, miioAsyncResponseHandler);
    }

    public void upgradeDevice(String did, int type, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        this.remoteApi.upgradeDevice(did, type, miioAsyncResponseHandler);
    }

    public void setRouterAlarm(String did, boolean enabled, int start, int end, MiioAsyncResponseHandler<Void> miioAsyncResponseHandler) {
        this.remoteApi.setRouterAlarm(did, enabled, start, end, miioAsyncResponseHandler);
    }

    public void getSceneConfig(String did, MiioAsyncResponseHandler<JSONObject> miioAsyncResponseHandler) {
        this.remoteApi.getSceneConfig(did, miioAsyncResponseHandler);
    }
}
