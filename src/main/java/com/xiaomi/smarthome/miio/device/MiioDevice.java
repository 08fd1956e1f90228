/*
 * Base class for router-attached devices: it holds identity, binding and sync fields and sends
 * JSON command strings through the shared router API with the device's ip, id and token.
 * Subclasses supply the status query payload, parse replies and implement open and close.
 * updateState sends that payload, and the response handler feeds the reply back before calling the
 * state-change hooks. Static helpers parse a numeric id and a model from a client device's origin
 * name, and a model-keyed table creates MultiMiioDevice instances by reflection. init and
 * toMiioDeviceRecord copy the persisted fields from and to a database record.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.device.ir.InfraRedDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class MiioDevice extends DeviceBase {
    public static final String TAG = MiioDevice.class.getSimpleName();

    public static final int MIIO_TYPE_FAN = 10001;
    public static final int MIIO_TYPE_COFFEE = 10002;
    public static final int MIIO_TYPE_LIGHT = 10003;
    public static final int MIIO_TYPE_CURTAIN = 10004;
    public static final int MIIO_TYPE_AIR_CLEANER = 10005;
    public static final int MIIO_TYPE_AIR_HUMIDIFIER = 10006;
    public static final int MIIO_TYPE_SWITCH = 10007;
    public static final int MIIO_TYPE_LAMP = 10008;
    public static final int MIIO_TYPE_INFRARED = 10009;
    public static final int MIIO_TYPE_PLUG = 10010;

    public MiioDevice$Location location;

    private static final String MIIO_PREFIX = "miio";
    private static final String SEPARATOR = "_";

    /**
     * A device counts as bound only when both userId and token are non-empty; clear() sets userId
     * to "", so a cleared device reports unbound.
     */
    public boolean isBinded() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public int bindFlag;
    /**
     * Binding token, read by isBinded and persisted in records; requests are sent with mToken
     * instead, which the three-argument constructor sets.
     */
    public String token;
    public long did;

    public String userId;
    public String model;

    public long lastModified;
    public int syncFlag;
    public int delFlag;

    public int pid;
    public boolean isOnline;

    public static long getMiioDid(RouterApi.ClientDevice clientDevice) {
        return clientDevice != null ? getMiioDid(clientDevice.origin_name) : 0;
    }

    /**
     * Takes the last "_"-separated segment and, if it starts with "miio", parses the remainder as
     * a long; for example "lamp_miio12345" gives 12345. An empty name, a missing prefix or a
     * non-numeric tail gives 0, which isMiioDevice reads as not a device of this kind.
     */
    public static long getMiioDid(String name) {
        long did = 0;
        if (TextUtils.isEmpty(name)) return did;

        String[] split = name.split(SEPARATOR);
        String miioIdPart = split[split.length - 1];
        if (miioIdPart.startsWith(MIIO_PREFIX)) {
            try {
                // Parse errors are swallowed, so did keeps its initial 0.
                did = Long.parseLong(miioIdPart.substring(MIIO_PREFIX.length()));
            } catch (Exception e) {
            }
        }
        return did;
    }

    public static boolean isMiioDevice(RouterApi.ClientDevice clientDevice) {
        return getMiioDid(clientDevice) != 0;
    }

    /**
     * The model is the text before the first "_" of origin_name, or the whole name if it has no
     * "_"; a null device or empty origin name gives "".
     */
    public static String getModel(RouterApi.ClientDevice clientDevice) {
        String model = "";
        if (clientDevice != null && !TextUtils.isEmpty(clientDevice.origin_name)) {
            String[] split = clientDevice.origin_name.split(SEPARATOR);
            try {
                model = split[0];
            } catch (Exception e) {
            }
        }
        return model;
    }

    /**
     * Only resets the sync state: token, did, mId and mToken keep their values.
     */
    public void clear() {
        userId = "";
        location = MiioDevice$Location.UNKNOWN;
        lastModified = 0;
        syncFlag = 0;
        delFlag = 0;
    }

    public long mId;

    public String mToken;

    public boolean mIsOpen = false;

    public MiioDevice() {
    }

    public String getIp() {
        return ip;
    }

    /**
     * mId and mToken become the id and token sent with every request through sendCommand; the
     * client device is handed to DeviceBase.
     */
    public MiioDevice(int id, String token, RouterApi.ClientDevice device) {
        super(device);
        mId = id;
        mToken = token;
    }

    public long getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }

    String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * 查询设备状态
     */
    public void updateState() {
        // When a subclass returns null from getUpdatePayload, nothing is sent and no handler
        // callback runs.
        JSONObject result = getUpdatePayload();
        if (result != null) {
            sendCommand(result.toString(), new MiioDevice$1(this));
        }
    }

    /**
     * 打开设备
     */
    public abstract void openDevice();

    /**
     * 关闭设备
     */
    public abstract void closeDevice();

    /**
     * 获取查询的支持（由子类指定查询那些属性，查询属性的返回值）
     */
    protected abstract JSONObject getUpdatePayload();

    /**
     * 处理查询结果
     */
    protected abstract void onReceiveStatus(JSONObject jsonObject);


    /**
     * Every command goes through the shared router API with this device's ip, mId and mToken; the
     * handler gets the reply or the error.
     */
    public void sendCommand(String cmd, AsyncResponseHandler<JSONObject> handler) {
        XMRouterApplication.routerApi.sendMiioRequest(cmd, ip, mId, mToken, handler);
    }

    @Override
    public void opShortCut() {
        // Toggles based on the cached mIsOpen flag, not on a fresh query.
        if (isOpen()) {
            closeDevice();
        } else {
            openDevice();
        }
    }

    @Override
    public CharSequence getStatusDescription(Context context) {
        return isOpen() ? context.getString(2131232240) : context.getString(2131232241);
    }

    public boolean isMultiMiioDevice() {
        return false;
    }

    /**
     * Model-to-class table for getMiioDeviceInstance; the spellings with "-" and with "." both map
     * to the same class.
     */
    private static Map<String, Class<?>> sDeviceMap = new HashMap<String, Class<?>>();

    static {
        // Infrared
        sDeviceMap.put("xiaomi-ir-v1", InfraRedDevice.class);
        sDeviceMap.put("xiaomi.ir.v1", InfraRedDevice.class);

    }

    /**
     * Looks up the model and calls the class's no-argument constructor. An unknown model, or an
     * instantiation or access failure (which is printed), returns null. The cast requires every
     * registered class to be a MultiMiioDevice.
     */
    public static MultiMiioDevice getMiioDeviceInstance(String model) {
        Class cls = sDeviceMap.get(model);
        if (cls != null) {
            try {
                return (MultiMiioDevice) cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the persisted fields from a record; did is not read here, although toMiioDeviceRecord
     * writes it.
     */
    public void init(MiioDeviceRecord record) {
        userId = record.userId;
        token = record.token;
        lastModified = record.lastModified;
        syncFlag = record.syncFlag;
        delFlag = record.delFlag;

    }

    public MiioDeviceRecord toMiioDeviceRecord() {
        MiioDeviceRecord record = new MiioDeviceRecord();
        record.userId = userId;
        record.did = did;
        record.token = token;
        record.lastModified = lastModified;
        record.syncFlag = syncFlag;
        record.delFlag = delFlag;
        return record;
    }
}
