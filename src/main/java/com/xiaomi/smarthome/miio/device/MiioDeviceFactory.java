/*
 * Maps router client devices to device objects and UI pages by parsing each client's origin_name
 * into a numeric id and a type code. Two name formats are accepted. One has three "-"-separated
 * parts: the second names the kind, and the third carries "miio" followed by the id. The other is
 * "_"-separated and starts with "miio"; its numeric second part is the id and also picks the type.
 * createDevice, createPage and getDeviceName get the type code from parseDeviceType and switch on
 * it, as do getIconResource and getTypeName for a type passed in. findDeviceByMac scans the shared
 * client device list.
 */
package com.xiaomi.smarthome.miio.device;

import android.text.TextUtils;

import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.page.AdouAirHumidifierPage;
import com.xiaomi.smarthome.miio.page.AirCleanerPage;
import com.xiaomi.smarthome.miio.page.CoffeePage;
import com.xiaomi.smarthome.miio.page.CurtainPage;
import com.xiaomi.smarthome.miio.page.ImasuFanPage;
import com.xiaomi.smarthome.miio.page.LampPage;
import com.xiaomi.smarthome.miio.page.MiioPage;
import com.xiaomi.smarthome.miio.page.SwitchPage;
import com.xiaomi.smarthome.miio.plug.PlugDevice;
import com.xiaomi.smarthome.miio.plug.PlugPage;

public class MiioDeviceFactory {
    /**
     * Linear, case-sensitive scan of ClientDeviceManager's list that returns the first client
     * whose mac equals the argument, or null; mac must be non-null because equals is called on it.
     */
    public static RouterApi.ClientDevice findDeviceByMac(String mac) {
        for (int i = 0; i < ClientDeviceManager.getInstance().getDeviceList().size(); i++) {
            if (mac.equals(((RouterApi.ClientDevice) ClientDeviceManager.getInstance().getDeviceList().get(i)).mac)) {
                return (RouterApi.ClientDevice) ClientDeviceManager.getInstance().getDeviceList().get(i);
            }
        }
        return null;
    }

    /**
     * Returns {did, type}, each -1 when not found. For example, "brand-purifier-miio1234" splits
     * into three parts; "miio1234" yields did 1234, and "purifier" yields MIIO_TYPE_AIR_CLEANER
     * (10005). An id outside int range fails to parse and leaves did at -1.
     */
    public static int[] parseDeviceType(RouterApi.ClientDevice device) {
        String[] values = device.origin_name.split("-");

        int type = -1;
        int did = -1;
        // Only a name with exactly three "-" parts uses this branch; any other count falls through
        // to the "_" format.
        if (values.length == 3) {
            // lastIndexOf takes the id after the final "miio", and +4 skips the four letters of
            // that prefix.
            int didExist = values[2].lastIndexOf("miio");
            if (didExist >= 0) {
                try {
                    did = Integer.parseInt(values[2].substring(didExist + 4));
                } catch (Exception e) {
                }
            }
            // The kind is matched exactly and case-sensitively; an unmatched kind leaves type at
            // -1 even when did was parsed.
            if (values[1].equals("purifier")) {
                type = MiioDevice.MIIO_TYPE_AIR_CLEANER;
            } else if (values[1].equals("rgb")) {
                type = MiioDevice.MIIO_TYPE_LAMP;
            } else if (values[1].equals("coffee")) {
                type = MiioDevice.MIIO_TYPE_COFFEE;
            } else if (values[1].equals("rgb") || values[1].equals("lantern")) {
                type = MiioDevice.MIIO_TYPE_LAMP;
            } else if (values[1].equals("light")) {
                type = MiioDevice.MIIO_TYPE_LIGHT;
            } else if (values[1].equals("humidifier")) {
                type = MiioDevice.MIIO_TYPE_AIR_HUMIDIFIER;
            } else if (values[1].equals("curtain")) {
                type = MiioDevice.MIIO_TYPE_CURTAIN;
            } else if (values[1].equals("fan")) {
                type = MiioDevice.MIIO_TYPE_FAN;
            } else if (values[1].equals("switch")) {
                type = MiioDevice.MIIO_TYPE_SWITCH;
            } else if (values[1].equals("plug")) {
                type = MiioDevice.MIIO_TYPE_PLUG;
            }

        } else {
            // Old format: "miio_502" gives did 502, and the switch below maps that id to
            // MIIO_TYPE_COFFEE. Any other id leaves type at -1. A non-numeric second part, or a
            // lone "miio" with nothing after it, is caught and leaves did at -1.
            String[] oldValues = device.origin_name.split("_");
            if (oldValues[0].equals("miio")) {
                try {
                    did = Integer.parseInt(oldValues[1]);
                } catch (Exception e) {

                }
                switch (did) {
                    case 502:
                        type = MiioDevice.MIIO_TYPE_COFFEE;
                        break;
                    case 513:
                        type = MiioDevice.MIIO_TYPE_LAMP;
                        break;
                    case 504:
                        type = MiioDevice.MIIO_TYPE_CURTAIN;
                        break;
                    case 508:
                        type = MiioDevice.MIIO_TYPE_AIR_CLEANER;
                        break;

                    default:
                        break;
                }
            }
        }

        return new int[]{did, type};
    }

    // 根据clientdevices中设备的信息，创建page对象
    public static MiioPage createPage(RouterApi.ClientDevice clientDevice) {
        // Creates the page class that matches the parsed type, with switch and light both using
        // SwitchPage. It passes the same client object to setDevice and to setClientDevice. An
        // unknown type or a null client gives null.
        MiioPage page = null;
        if (clientDevice != null) {
            String macWithColon = clientDevice.mac;
            macWithColon.replace(':', '-');

            int[] dType = parseDeviceType(clientDevice);
            int did = dType[0];
            int type = dType[1];
            String name = getDeviceName(clientDevice);
            switch (type) {
                case MiioDevice.MIIO_TYPE_FAN:
                    page = new ImasuFanPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_COFFEE:
                    page = new CoffeePage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_SWITCH:
                case MiioDevice.MIIO_TYPE_LIGHT:
                    page = new SwitchPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_LAMP:
                    page = new LampPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_CURTAIN:
                    page = new CurtainPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_AIR_HUMIDIFIER:
                    page = new AdouAirHumidifierPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_AIR_CLEANER:
                    page = new AirCleanerPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
                case MiioDevice.MIIO_TYPE_PLUG:
                    page = new PlugPage();
                    page.setDevice((MiioDevice) clientDevice);
                    break;
            }
            if (page != null)
                page.setClientDevice(clientDevice);
        }
        return page;
    }

    /**
     * Uses the same type switch as createPage but builds device objects, with the parsed did as
     * id, the dashed mac as token and the name from getDeviceName. did can be -1 when only the
     * kind was recognised. An unknown type or a null client returns null.
     */
    public static MiioDevice createDevice(RouterApi.ClientDevice clientDevice) {
        MiioDevice device = null;
        if (clientDevice != null) {
            // For example, "AA:BB:CC:DD:EE:FF" becomes "AA-BB-CC-DD-EE-FF".
            String macWithDash = clientDevice.mac.replace(':', '-');

            int[] dType = parseDeviceType(clientDevice);
            int did = dType[0];
            int type = dType[1];
            String name = getDeviceName(clientDevice);
            switch (type) {
                case MiioDevice.MIIO_TYPE_FAN:
                    device = new ImasuFanDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_COFFEE:
                    device = new CoffeeDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_SWITCH:
                case MiioDevice.MIIO_TYPE_LIGHT:
                    device = new SwitchDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_LAMP:
                    device = new LampDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_CURTAIN:
                    device = new CurtainDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_AIR_HUMIDIFIER:
                    device = new AdouAirHumidifierDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_AIR_CLEANER:
                    device = new AirCleanerDevice(did, macWithDash, clientDevice);
                    device.setName(name);
                    break;
                case MiioDevice.MIIO_TYPE_PLUG:
                    device = new PlugDevice(did, macWithDash, clientDevice);
                    // 名称为空或仍为旧型号 chuangmi-plug-v1 时，使用默认的插座名称和图标
                    if (clientDevice.name != null && !clientDevice.name.contains("chuangmi-plug-v1")) {
                        break;
                    }
                    // Sets the default name both through setName, which getName reads, and on the
                    // separate name field, then replaces company.icon. A non-null empty client
                    // name does not reach this point, so it keeps the name from getDeviceName.
                    device.setName(XMRouterApplication.instance.getString(2131232614));
                    device.name = XMRouterApplication.instance.getString(2131232614);
                    device.company.icon = "device_list_intelligent_plugin.png";
                    break;
            }
        }
        return device;
    }

    /**
     * Keeps the client's name unless it is empty or equals origin_name ignoring case. In that case
     * it uses the type name, and falls back to origin_name when getTypeName returns "" (unknown
     * types and the plug type). For example, a client named "miio_502" shows the coffee type name.
     * origin_name must be non-null.
     */
    public static String getDeviceName(RouterApi.ClientDevice clientDevice) {
        String name = clientDevice.name;
        // 未设置名称时显示类型名称，类型未知时显示原始名称
        if (clientDevice.origin_name.equalsIgnoreCase(clientDevice.name)
                || TextUtils.isEmpty(clientDevice.name)) {
            int[] dType = parseDeviceType(clientDevice);
            int did = dType[0];
            int type = dType[1];

            name = getTypeName(type);
            if (TextUtils.isEmpty(name)) {
                name = clientDevice.origin_name;
            }
        }
        return name;
    }

    /**
     * Returns a drawable resource id per type, or -1 for any type not listed; light and lamp share
     * one icon, and plug and switch share another.
     */
    public static int getIconResource(int type) {
        int icon = -1;
        switch (type) {
            case MiioDevice.MIIO_TYPE_FAN:
                icon = 2130837805;
                break;
            case MiioDevice.MIIO_TYPE_COFFEE:
                icon = 2130837774;
                break;
            case MiioDevice.MIIO_TYPE_LIGHT:
            case MiioDevice.MIIO_TYPE_LAMP:
                icon = 2130837809;
                break;
            case MiioDevice.MIIO_TYPE_CURTAIN:
                icon = 2130837803;
                break;
            case MiioDevice.MIIO_TYPE_AIR_HUMIDIFIER:
                icon = 2130837795;
                break;
            case MiioDevice.MIIO_TYPE_AIR_CLEANER:
                icon = 2130837855;
                break;
            case MiioDevice.MIIO_TYPE_PLUG:
            case MiioDevice.MIIO_TYPE_SWITCH:
                icon = 2130837812;
                break;
        }
        return icon;
    }

    /**
     * Display names per type. Plug, infrared and unknown types return "", which getDeviceName
     * treats as having no type name.
     */
    public static String getTypeName(int type) {
        String typeString = "";
        switch (type) {
            case MiioDevice.MIIO_TYPE_FAN:
                typeString = "风扇";
                break;
            case MiioDevice.MIIO_TYPE_COFFEE:
                typeString = "咖啡机";
                break;
            case MiioDevice.MIIO_TYPE_LIGHT:
                typeString = "灯炮";
                break;
            case MiioDevice.MIIO_TYPE_LAMP:
                typeString = "彩灯带";
                break;
            case MiioDevice.MIIO_TYPE_CURTAIN:
                typeString = "窗帘";
                break;
            case MiioDevice.MIIO_TYPE_AIR_HUMIDIFIER:
                typeString = "空气加湿器";
                break;
            case MiioDevice.MIIO_TYPE_AIR_CLEANER:
                typeString = "空气净化器";
                break;
            case MiioDevice.MIIO_TYPE_SWITCH:
                typeString = "开关";
                break;
        }
        return typeString;
    }

}
