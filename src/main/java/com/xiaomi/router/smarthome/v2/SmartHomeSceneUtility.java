/*
 * Static helpers that turn RouterApi scene data into display values. They build a scene's title,
 * description and summary, and pick its icon from the launch type. They also decide each scene
 * item's icon and online flag by matching the item's MAC or device id against the device lists
 * held by ClientDeviceManager. An item type with no rule keeps the defaults in SceneItemInfo:
 * offline, with the generic cell icon.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ClientIconMap;
import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

public class SmartHomeSceneUtility {

    public static String getSceneName(RouterApi.SmartHomeScene scene) {
        return scene.name;
    }

    /**
     * Builds the title, a space, then "device action;" for each item, and drops the last
     * character. For example, title "T" with items (Lamp, on) and (Fan, off) gives "T Lamp on;Fan
     * off". With no items, the trailing space is removed instead.
     */
    public static String getSceneDescription(RouterApi.SmartHomeScene scene) {
        StringBuilder result = new StringBuilder();
        result.append(getSceneTitle(XMRouterApplication.instance, scene)).append(" ");
        for (RouterApi.SmartHomeSceneItem item : scene.items) {
            result.append(item.deviceName).append(" ").append(item.actionName).append(";");
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * Picks the icon by launch type. A null launch or CLICK keeps the default, TIMER and GO_HOME
     * get their own icons, and any other type gets the away-home icon.
     */
    public static int getSceneIcon(RouterApi.SmartHomeScene scene) {
        int iconRes = R.drawable.smart_home_scence_default;
        if (scene.launch != null && scene.launch.type != RouterApi.Launch.LAUNCH_TYPE.CLICK) {
            if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
                iconRes = R.drawable.smart_home_scene_icon_timer;
            } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME) {
                iconRes = R.drawable.smart_home_scene_execute_go_home;
            } else {
                iconRes = R.drawable.smart_home_scene_execute_away_home;
            }
        }
        return iconRes;
    }

    /**
     * Joins device and action names with no separator. For example, (Lamp, on) gives "Lampon", and
     * a scene with no items gives "".
     */
    public static String getSceneItemsSummary(RouterApi.SmartHomeScene scene) {
        String summary = "";
        for (RouterApi.SmartHomeSceneItem item : scene.items) {
            summary += item.deviceName + item.actionName;
        }
        return summary;
    }

    /**
     * Returns null only for a null item. Any other item gets an info object whose fields change
     * only when a rule below matches.
     */
    public static SceneItemInfo getSceneItemInfo(RouterApi.SmartHomeSceneItem item) {
        SceneItemInfo info = null;
        if (item != null) {
            info = new SceneItemInfo();
            if (item.type.equalsIgnoreCase("normal_wifi_down")
                    || item.type.equalsIgnoreCase("normal_shutdown")
                    || item.type.equalsIgnoreCase("normal_thunder")) {
                // These network-event items always count as online. Only the icon depends on
                // whether the router model is R1D.
                info.online = true;
                boolean isR1D = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D;
                if (isR1D) {
                    info.iconRes = R.drawable.smart_home_scene_icon_internet_disconnect;
                } else {
                    info.iconRes = R.drawable.smart_home_scene_icon_internet_enable;
                }
            } else if (item.type.equalsIgnoreCase("mibox")
                    || item.type.equalsIgnoreCase("mitv")) {
                // Here online means a client device with the same MAC, compared ignoring case,
                // that reports itself online. The icon is set whether or not a match is found.
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getClientDevices()) {
                    if (item.payload.mac.equalsIgnoreCase(c.mac) && c.isOnline()) {
                        info.online = true;
                        break;
                    }
                }
                if (item.type.equalsIgnoreCase("mitv")) {
                    info.iconRes = R.drawable.smart_home_scene_icon_mitv;
                } else {
                    info.iconRes = R.drawable.smart_home_scene_icon_mibox;
                }
            } else if (item.type.equalsIgnoreCase("lutuo_bulb")) {
                // For these types, applyOnlineIcon changes the icon only when the device is
                // online, so an offline item keeps the default icon.
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_bulb);
            } else if (item.type.equalsIgnoreCase("miio_lamp")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_bulb);
            } else if (item.type.equalsIgnoreCase("fan")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_fan);
            } else if (item.type.equalsIgnoreCase("coffee")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_coffee);
            } else if (item.type.equalsIgnoreCase("miio_aircleaner")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_airclear);
            } else if (item.type.equalsIgnoreCase("miio_curtain")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_curtain);
            } else if (item.type.equalsIgnoreCase("lutuo_switch")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_switch);
            } else if (item.type.equalsIgnoreCase("switch")) {
                // Unlike mibox/mitv, the switch icon is set only together with a match, so an
                // offline switch keeps the default icon.
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getClientDevices()) {
                    if (item.payload.mac.equalsIgnoreCase(c.mac) && c.isOnline()) {
                        info.online = true;
                        info.iconRes = R.drawable.smart_home_scene_icon_switch;
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("bulb")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_bulb);
            } else if (item.type.equalsIgnoreCase("normal_wan_forbidden")) {
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getClientDevices()) {
                    // The MAC comes from the item's extra rather than its payload. The icon comes
                    // from the matched client's company icon and is kept only when the map returns
                    // a positive id.
                    if (((RouterApi.SHSceneItemExtraWanForbidden) item.extra).mac.equalsIgnoreCase(c.mac)
                            && c.isOnline()) {
                        info.online = true;
                        int iconId = ClientIconMap.getIconResId(c.company.icon);
                        if (iconId > 0) {
                            info.iconRes = iconId;
                        }
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("yeelight")) {
                applyOnlineIcon(item, info, R.drawable.smart_home_scene_icon_switch);
            } else if (item.type.equalsIgnoreCase("plug")) {
                // Any smart-home device with a matching MAC counts as online. Unlike the
                // client-device branches, there is no isOnline check.
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getSmartHomeDevices()) {
                    if (item.payload.mac.equalsIgnoreCase(c.mac)) {
                        info.online = true;
                        info.iconRes = R.drawable.smart_home_scene_icon_switch;
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("yunyi_camera")) {
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getSmartHomeDevices()) {
                    if (item.payload.mac.equalsIgnoreCase(c.mac)) {
                        info.online = true;
                        info.iconRes = R.drawable.smart_home_scene_icon_camera;
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("remote") ||
                    item.type.equalsIgnoreCase("remote_aircon")) {
                // Searches sub-devices for one whose deviceId matches the payload. Devices that do
                // not match are skipped with continue.
                for (RouterApi.SHSubDevice device : ClientDeviceManager.getInstance().getSubDevices()) {
                    int newIconRes = 0;
                    if (item.type.equalsIgnoreCase("remote_aircon")) {
                        if (((RouterApi.SHSceneItemPayloadRemoteAircon) item.payload).deviceId == device.deviceId) {
                            newIconRes = R.drawable.smart_home_scene_icon_airconditioner;
                            info.online = true;
                        } else {
                            continue;
                        }
                    } else if (item.type.equalsIgnoreCase("remote")) {
                        if (((RouterApi.SHSceneItemPayloadRemoteModule) item.payload).deviceId == device.deviceId) {
                            info.online = true;
                            // A device type with no case here leaves newIconRes at 0. For example,
                            // type 204 sets online but not the icon, so the loop goes on searching
                            // and the icon may stay at the default.
                            switch (device.deviceType) {
                                case 200:
                                case 201:
                                    newIconRes = R.drawable.smart_home_scene_icon_mibox;
                                    break;
                                case 202:
                                    newIconRes = R.drawable.smart_home_scene_icon_mitv;
                                    break;
                                case 203:
                                    newIconRes = 2130837754;
                                    break;
                                case 205:
                                case 206:
                                case 207:
                                    newIconRes = R.drawable.smart_home_scene_icon_tv;
                                    break;
                                case 300:
                                    newIconRes = R.drawable.smart_home_scene_icon_fan;
                                    break;
                                case 301:
                                    newIconRes = R.drawable.smart_home_scene_icon_curtain;
                                    break;
                            }
                        } else {
                            continue;
                        }
                    }

                    // The loop stops only once an icon has been chosen.
                    if (newIconRes > 0) {
                        info.iconRes = newIconRes;
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("miio_sub_device")) {
                // Only MiioSubDevice entries are checked. A null payload skips every device, which
                // leaves the item offline with the default icon.
                for (RouterApi.ClientDevice c : ClientDeviceManager.getInstance().getSmartHomeDevices()) {
                    if (c instanceof MiioSubDevice) {
                        MiioSubDevice device = (MiioSubDevice) c;
                        int newIconRes = 0;

                        if (item.payload != null) {
                            if (((RouterApi.SHSceneItemPayloadMiioDevice) item.payload).mac.equalsIgnoreCase(device.mac)) {
                                info.online = true;
                                // The sub-device's sdModel picks the icon. A model not listed here
                                // leaves newIconRes at 0, so the loop keeps searching while online
                                // is already true.
                                if (device.sdModel.equalsIgnoreCase("aircon")) {
                                    newIconRes = R.drawable.smart_home_scene_icon_airconditioner;
                                } else if (device.sdModel.equalsIgnoreCase("apple-tv")) {
                                    newIconRes = 2130837754;
                                } else if (device.sdModel.equalsIgnoreCase("common-device") ||
                                        device.sdModel.equalsIgnoreCase("common-tv") ||
                                        device.sdModel.equalsIgnoreCase("common-smart-tv")) {
                                    newIconRes = R.drawable.smart_home_scene_icon_tv;
                                } else if (device.sdModel.equalsIgnoreCase("mibox-1") ||
                                        device.sdModel.equalsIgnoreCase("mibox-1s")) {
                                    newIconRes = R.drawable.smart_home_scene_icon_mibox;
                                } else if (device.sdModel.equalsIgnoreCase("fan")) {
                                    newIconRes = R.drawable.smart_home_scene_icon_fan;
                                } else if (device.sdModel.equalsIgnoreCase("curtain")) {
                                    newIconRes = R.drawable.smart_home_scene_icon_curtain;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }

                        if (newIconRes > 0) {
                            info.iconRes = newIconRes;
                            break;
                        }

                    }
                }

            }
            //else default icon

        }

        return info;
    }



    /**
     * Sets online and the icon together, and only when ClientDeviceManager reports the payload's
     * MAC as online. The item's payload must be non-null.
     */
    private static void applyOnlineIcon(RouterApi.SmartHomeSceneItem item, SceneItemInfo info, int onlineIcon) {
        String deviceMac = item.payload.mac;
        if (ClientDeviceManager.getInstance().isDeviceOnline(deviceMac)) {
            info.online = true;
            info.iconRes = onlineIcon;
        }
    }


    /**
     * Chooses the title from the same launch-type branches as getSceneIcon. A timer gets the timer
     * description, and go-home or leave-home gets the place name followed by a suffix.
     */
    public static String getSceneTitle(Context context, RouterApi.SmartHomeScene scene) {
        String title = context.getString(R.string.smart_home_scene_execute_click_title);
        if (scene.launch != null && scene.launch.type != RouterApi.Launch.LAUNCH_TYPE.CLICK) {
            if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
                title = SmartHomeSceneTimerActivity.describeTimer(context, scene.launch.timer);
            } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME) {
                // Uses the custom place name when it is non-empty, and falls back to the default
                // name otherwise.
                String name = !TextUtils.isEmpty(scene.launch.goHome.name) ? scene.launch.goHome.name : scene.launch.goHome.defaultName;
                title = name + context.getString(R.string.smart_home_scene_execute_auto_arrive_suffix);
            } else {
                String name = !TextUtils.isEmpty(scene.launch.leaveHome.name) ? scene.launch.leaveHome.name : scene.launch.leaveHome.defaultName;
                title = name + context.getString(R.string.smart_home_scene_execute_auto_away_suffix);
            }
        }
        return title;
    }

    /**
     * The defaults stand for an offline item with the generic cell icon, and they stay when no
     * rule in getSceneItemInfo matches.
     */
    public static class SceneItemInfo {
        public boolean online;
        public int iconRes = R.drawable.smart_home_cell_icon_default;
    }

}
