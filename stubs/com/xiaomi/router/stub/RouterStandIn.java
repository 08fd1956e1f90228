// Stand-in for the router (a device with an HTTP API) and the cloud services behind it, which are
// not rebuilt: a plain HTTP server on loopback that keeps its state in memory and answers each call
// that the app makes with data worked out from the request and that state. The start command and
// the tests start it; start() points the app's router and cloud settings at it (system properties
// router.host and cloud.base, which the app reads where it names those addresses).
package com.xiaomi.router.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterStandIn {
    /** Answers one call: the request's parameters and the router's state in, the JSON body out. */
    public interface Call {
        JSONObject answer(Map<String, String> params, RouterStandIn router) throws JSONException;
    }

    /** The salt of the router's password hash (the login protocol's, as the app's API code has it). */
    private static final String SALT = "a2ffa5c9be07488bbb04a3a47d3c5f6a";

    private final HttpServer server;
    /** The smart plug on the router's network (PlugStandIn), answering on loopback UDP. */
    public PlugStandIn plug;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** The router's state: its settings by name. */
    public final Map<String, String> state = new ConcurrentHashMap<>();

    private RouterStandIn(HttpServer server) {
        this.server = server;
        state.put("routerName", "Router");
        state.put("inited", "1");
        state.put("romVersion", "2.0.0");
        state.put("hardware", "R3600");
        state.put("serial", "12345/A0000001");
        state.put("routerId", "00000000-0000-0000-0000-000000000001");
        state.put("countryCode", "CN");
        state.put("password", "admin");
        // Its MAC and LAN address, and its features (feature.NAME: "1" when on), as init_info
        // reports them: the older generation records the features of the router whose id is
        // that MAC, keyed by that address.
        state.put("mac", "28:6C:07:00:00:01");
        state.put("lanIp", "192.168.8.1");
        state.put("feature.share_folder", "1");
        on("/api/xqsystem/init_info", (params, router) -> ok()
                .put("mac", router.state.get("mac"))
                .put("ip", router.state.get("lanIp"))
                .put("extras", router.features())
                .put("inited", Integer.parseInt(router.state.get("inited")))
                .put("id", router.state.get("serial"))
                .put("routerId", router.state.get("routerId"))
                .put("routername", router.state.get("routerName"))
                .put("romversion", router.state.get("romVersion"))
                .put("hardware", router.state.get("hardware"))
                .put("countrycode", router.state.get("countryCode"))
                .put("deviceType", Integer.parseInt(router.state.getOrDefault("deviceType", "0")))
                .put("modules", new JSONObject()));
        on("/api/xqsystem/token", RouterStandIn::login);
        // The older generation's calls (api.HttpBasedRouterApi): its sign-in check, the three
        // Wi-Fi bands (1: 2.4 GHz, 2: 5 GHz, 3: guest), the WAN, power, reset, disk and status.
        on("/api/xqsystem/login", RouterStandIn::login);
        for (int band = 1; band <= 3; band++) {
            state.put("wifi" + band + ".on", band == 3 ? "0" : "1");
            state.put("wifi" + band + ".ssid", band == 1 ? "Router" : band == 2 ? "Router_5G" : "Router_Guest");
            state.put("wifi" + band + ".pwd", "12345678");
            state.put("wifi" + band + ".encryption", "mixed-psk");
            state.put("wifi" + band + ".txpwr", "mid");
        }
        on("/api/xqnetwork/wifi_detail_all", (params, router) -> {
            org.json.JSONArray info = new org.json.JSONArray();
            for (int band = 1; band <= 3; band++) {
                info.put(router.wifiInfo(band));
            }
            return ok().put("info", info);
        });
        on("/api/xqnetwork/wifi_detail", (params, router) ->
                ok().put("info", router.wifiInfo(Integer.parseInt(params.getOrDefault("wifiIndex", "1")))));
        on("/api/xqnetwork/set_all_wifi", (params, router) -> {
            for (int band = 1; band <= 3; band++) {
                for (String key : new String[]{"on", "ssid", "pwd", "encryption", "txpwr"}) {
                    String value = params.get(key + band);
                    if (value != null) {
                        router.state.put("wifi" + band + "." + key, value);
                    }
                }
            }
            return ok();
        });
        on("/api/xqnetwork/set_wan", (params, router) -> {
            String type = params.getOrDefault("wanType", "");
            if (type.isEmpty() || ("pppoe".equals(type) && params.getOrDefault("pppoeName", "").isEmpty())) {
                return new JSONObject().put("code", 1523).put("msg", "Missing WAN settings");
            }
            router.state.put("wan.type", type);
            for (String key : new String[]{"pppoeName", "pppoePwd", "staticIp", "staticMask", "staticGateway", "dns1", "mtu"}) {
                if (params.containsKey(key)) {
                    router.state.put("wan." + key, params.get(key));
                }
            }
            return ok();
        });
        on("/api/xqsystem/reboot", (params, router) -> {
            router.state.put("power", "rebooting");
            return ok();
        });
        on("/api/xqsystem/shutdown", (params, router) -> {
            router.state.put("power", "off");
            return ok();
        });
        on("/api/xqsystem/reset", (params, router) -> {
            // A reset leaves the router uninitialised; "format" 1 also wipes its disk.
            router.state.put("inited", "0");
            if ("1".equals(params.get("format"))) {
                router.state.put("disk.formatted", "1");
            }
            return ok();
        });
        on("/api/xqsystem/format_disk", (params, router) -> {
            router.state.put("disk.formatted", "1");
            return ok();
        });
        on("/api/xqsystem/usb_driver_install", (params, router) -> {
            router.state.put("usbStatus", "4");
            return ok();
        });
        // The USB driver's state (data center call 62): usbStatus, and while it installs its
        // progress in per cent (usbDriver.progress).
        onDataCenter(62, (params, router) -> ok()
                .put("status", Integer.parseInt(router.state.getOrDefault("usbStatus", "0")))
                .put("progress", Integer.parseInt(router.state.getOrDefault("usbDriver.progress", "0"))));
        on("/api/xqsystem/main_status_for_app", (params, router) -> {
            int online = 0;
            for (String mac : router.macs("device.macs")) {
                if ("1".equals(router.state.get("device." + mac + ".online"))) {
                    online++;
                }
            }
            return ok().put("upTime", "3600").put("connectDeviceCount", online)
                    .put("wanSpeed", 0).put("maxWanSpeed", 0).put("lanSpeed", 0).put("maxLanSpeed", 0)
                    .put("usbStatus", Integer.parseInt(router.state.getOrDefault("usbStatus", "0")))
                    .put("downloadingCount", 0).put("hasDownloading", 0).put("apmode", 0);
        });
        // The older channel check: a scan (status 1 until one was started), per band (1: 2.4 GHz,
        // 2: 5 GHz) the scanned total, its occupied part, the current and the best channel
        // (state channel.B.*); set_channel moves a band (channel1, channel2) to the given channel.
        for (int band = 1; band <= 2; band++) {
            state.put("channel." + band + ".current", band == 1 ? "1" : "149");
            state.put("channel." + band + ".best", band == 1 ? "6" : "36");
            state.put("channel." + band + ".total", band == 1 ? "1600" : "3200");
            state.put("channel." + band + ".occupied", band == 1 ? "400" : "800");
        }
        on("/api/xqnetwork/channel_scan_start", (params, router) -> {
            router.state.put("channel.scan", "done");
            return ok();
        });
        on("/api/xqnetwork/channel_scan_result", (params, router) -> {
            JSONObject answer = ok().put("status", router.state.containsKey("channel.scan") ? 0 : 1)
                    .put("channel0", Integer.parseInt(router.state.get("channel.1.current")))
                    .put("channel1", Integer.parseInt(router.state.get("channel.2.current")));
            for (int band = 1; band <= 2; band++) {
                int total = Integer.parseInt(router.state.get("channel." + band + ".total"));
                int occupied = Integer.parseInt(router.state.get("channel." + band + ".occupied"));
                answer.put(band == 1 ? "2G" : "5G", new JSONObject().put("total", total).put("occupied", occupied)
                        .put("cchannel", Integer.parseInt(router.state.get("channel." + band + ".current")))
                        .put("schannel", Integer.parseInt(router.state.get("channel." + band + ".best")))
                        .put("cscore", total == 0 ? 0 : (total - occupied) * 100 / total).put("sscore", 100));
            }
            return answer;
        });
        on("/api/xqnetwork/set_channel", (params, router) -> {
            for (int band = 1; band <= 2; band++) {
                String channel = params.get("channel" + band);
                if (channel != null) {
                    router.state.put("channel." + band + ".current", channel);
                }
            }
            return ok();
        });
        // The cloud's calls of the older app (OtherApi): the newest app version, crash reports and
        // the Xunlei binding of a router.
        state.put("appVersionCode", "1");
        state.put("appVersionName", "1.0");
        on("/cloud/app/version", (params, router) -> ok().put("data", new JSONObject()
                .put("versionCode", Integer.parseInt(router.state.get("appVersionCode")))
                .put("versionName", router.state.get("appVersionName"))
                .put("downloadUrl", "http://" + router.host() + "/cloud/app/download?version=" + router.state.get("appVersionCode"))
                .put("description", "Version " + router.state.get("appVersionName"))));
        // The older app's upgrade check (checkAppUpgrade): the newest app package, as
        // "name-version-BUILDsvc-channel-scope".
        // The current app's check (SystemApi.checkUpgrade) reads "data": whether the app given as
        // "version" is older than the newest, and the bound router's version (no newer ROM here).
        on("/s/upgrade/", (params, router) -> {
            org.json.JSONArray devices = new org.json.JSONArray();
            if ("1".equals(router.state.get("bound"))) {
                devices.put(new JSONObject().put("deviceId", router.state.get("routerId"))
                        .put("deviceName", router.state.get("routerName")).put("hardwareVersion", router.state.get("hardware"))
                        .put("romVersion", router.state.get("romVersion")).put("channel", "release")
                        .put("needUpgrade", false).put("upgradeSteps", new org.json.JSONArray()));
            }
            boolean newer = Integer.parseInt(router.state.get("appVersionCode")) > Integer.parseInt(params.getOrDefault("version", "0"));
            return ok().put("result", "app-" + router.state.get("appVersionName")
                    + "-" + router.state.get("appVersionCode") + "svc-" + params.getOrDefault("channel", "DEV") + "-all")
                    .put("data", new JSONObject().put("conflict", false).put("deviceInfo", devices)
                            .put("appInfo", new JSONObject().put("needUpgrade", newer)));
        });
        on("/cloud/app/report_exception", (params, router) -> {
            router.state.put("lastException", params.get("exception") + ": " + params.get("message"));
            return ok();
        });
        // The cloud's statistics intake (StatLogUploader through DeviceActionClient): the path ends
        // in the id type ("0" the phone, "1" the router); the encrypted report is counted, not read.
        for (String idType : new String[] {"0", "1"}) {
            on("/cloud/action/device/" + idType, (params, router) -> {
                router.state.merge("statReports." + idType, "1",
                        (count, one) -> String.valueOf(Integer.parseInt(count) + 1));
                return ok();
            });
        }
        // The smart-home relays: cameras' backup settings (request_camera) and key events to TVs
        // (request_mitv), answered from the "payload" parameter and kept in the state.
        on("/api/xqsmarthome/request_camera", RouterStandIn::requestCamera);
        on("/api/xqsmarthome/request_mitv", RouterStandIn::requestMitv);
        on("/cloud/xunlei/bind_info", (params, router) -> {
            String userId = router.state.get("xunleiUser." + params.get("routerId"));
            return ok().put("data", new JSONObject().put("isBound", userId != null)
                    .put("userId", userId == null ? "" : userId).put("isVip", false).put("vipLevel", 0));
        });
        // The cloud storage service (setting ksc.sdk.host): a request token for the QR sign-in,
        // which the router then confirms; the consumer must sign the call.
        on("/open/requestToken", (params, router) -> {
            if (params.get("oauth_consumer_key") == null || params.get("oauth_signature") == null) {
                return new JSONObject().put("code", 401).put("msg", "unsigned");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            router.state.put("ksc.requestToken", token);
            return ok().put("msg", "ok").put("oauth_token", token)
                    .put("oauth_token_secret", sha1Hex(token + params.get("oauth_consumer_key")));
        });
        qosCalls();
        parentControlCalls();
        guestWiFiCalls();
        fileCalls();
        diskBackupCalls();
        upgradeCalls();
        deviceCalls();
        taskCalls();
        coreCalls();
        photoBackupCalls();
        accountCalls();
        passportCalls();
        signedInCalls();
        storageCalls();
        olderGenerationCalls();
        smartHomeCalls();
        olderPluginCalls();
        server.createContext("/", this::handle);
    }

    /**
     * QoS (the router's bandwidth sharing): on/off and mode, the line's band (K), the shares of
     * the guest network and of the router itself, and per device a priority level or manual
     * limits (state keys qos.*, qos.dev.MAC.*).
     */
    private void qosCalls() {
        state.put("qos.on", "0");
        state.put("qos.mode", "0");
        state.put("qos.band.up", "12500");
        state.put("qos.band.down", "102400");
        on("/misystem/qos_switch", (params, router) -> {
            router.state.put("qos.on", params.getOrDefault("on", "0"));
            return ok();
        });
        on("/misystem/qos_mode", (params, router) -> {
            router.state.put("qos.mode", params.getOrDefault("mode", "0"));
            return ok();
        });
        on("/misystem/set_band", (params, router) -> {
            router.state.put("qos.band.up", params.getOrDefault("upload", router.state.get("qos.band.up")));
            router.state.put("qos.band.down", params.getOrDefault("download", router.state.get("qos.band.down")));
            return ok();
        });
        on("/misystem/set_band_app", (params, router) -> {
            router.state.put("qos.band.up", params.getOrDefault("upload", router.state.get("qos.band.up")));
            router.state.put("qos.band.down", params.getOrDefault("download", router.state.get("qos.band.down")));
            return ok();
        });
        on("/misystem/bandwidth_test", (params, router) -> {
            float up = Float.parseFloat(router.state.get("qos.band.up"));
            float down = Float.parseFloat(router.state.get("qos.band.down"));
            return ok().put("upload", up).put("download", down)
                    .put("bandwidth", down * 8 / 1024).put("bandwidth2", up * 8 / 1024);
        });
        on("/misystem/qos_guest", (params, router) -> {
            router.state.put("qos.guest.percent", params.getOrDefault("percent", "0"));
            router.state.put("qos.guest.percent_up", params.getOrDefault("percent_up", router.state.getOrDefault("qos.guest.percent_up", "0")));
            return ok();
        });
        on("/misystem/qos_xq", (params, router) -> {
            router.state.put("qos.local.percent", params.getOrDefault("percent", "0"));
            router.state.put("qos.local.percent_up", params.getOrDefault("percent_up", "0"));
            return ok();
        });
        on("/misystem/qos_limit", (params, router) -> {
            String mac = params.get("mac");
            if (mac == null || mac.isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "no mac");
            }
            String prefix = "qos.dev." + mac.toUpperCase() + ".";
            if ("1".equals(params.get("mode"))) {
                router.state.put(prefix + "level", params.getOrDefault("upload", "0"));
            } else {
                router.state.put(prefix + "up", params.getOrDefault("upload", "0"));
                router.state.put(prefix + "down", params.getOrDefault("download", "0"));
            }
            return ok();
        });
        on("/misystem/qos_set_dev_info", (params, router) -> {
            String prefix = "qos.dev." + params.getOrDefault("mac", "").toUpperCase() + ".";
            router.state.put(prefix + "up", params.getOrDefault("upload", "0"));
            router.state.put(prefix + "down", params.getOrDefault("download", "0"));
            return ok();
        });
        on("/misystem/qos_dev_info", (params, router) -> {
            String prefix = "qos.dev." + params.getOrDefault("mac", "").toUpperCase() + ".";
            return ok().put("status", qosStatus(router))
                    .put("band", new JSONObject().put("upload", Float.parseFloat(router.state.get("qos.band.up")))
                            .put("download", Float.parseFloat(router.state.get("qos.band.down"))))
                    .put("limit", new JSONObject().put("upload", Float.parseFloat(router.state.getOrDefault(prefix + "up", "0")))
                            .put("download", Float.parseFloat(router.state.getOrDefault(prefix + "down", "0"))));
        });
        on("/misystem/qos_info_new", (params, router) -> {
            JSONObject dict = new JSONObject();
            java.util.Set<String> macs = new java.util.TreeSet<>();
            String asked = params.get("macs");
            if (asked != null && !asked.isEmpty()) {
                for (String mac : asked.split(";")) {
                    macs.add(mac.toUpperCase());
                }
            } else {
                for (String key : router.state.keySet()) {
                    if (key.startsWith("qos.dev.")) {
                        macs.add(key.substring("qos.dev.".length(), key.lastIndexOf('.')));
                    }
                }
            }
            for (String mac : macs) {
                String prefix = "qos.dev." + mac + ".";
                dict.put(mac, new JSONObject().put("mac", mac)
                        .put("upmax", Float.parseFloat(router.state.getOrDefault(prefix + "up", "0")))
                        .put("downmax", Float.parseFloat(router.state.getOrDefault(prefix + "down", "0")))
                        .put("level", Integer.parseInt(router.state.getOrDefault(prefix + "level", "0"))));
            }
            return ok().put("status", qosStatus(router))
                    .put("band", new JSONObject().put("upload", Float.parseFloat(router.state.get("qos.band.up")))
                            .put("download", Float.parseFloat(router.state.get("qos.band.down"))))
                    .put("guest", new JSONObject().put("percent", Float.parseFloat(router.state.getOrDefault("qos.guest.percent", "0")))
                            .put("percent_up", Float.parseFloat(router.state.getOrDefault("qos.guest.percent_up", "0"))))
                    .put("local", new JSONObject().put("percent", Float.parseFloat(router.state.getOrDefault("qos.local.percent", "0")))
                            .put("percent_up", Float.parseFloat(router.state.getOrDefault("qos.local.percent_up", "0"))))
                    .put("dict", dict);
        });
    }

    /**
     * The older generation's plugin screens: the Top Movies list (topmovie.ids, ";"-separated, with
     * topmovie.ID.title), the one-key connect (WPS: wps lets the waiting device join, wps_status
     * answers 2 once it has, wps_cancel closes it; state wps.state), the QoS summary (qos.* of qosCalls) and the router's
     * cloud-disk account (data center call 32: sybedor.username, .uid, .used, .total; 1039 while
     * none is bound).
     */
    private void olderPluginCalls() {
        on("/s/plugins/builtin/moviesTop/list", (params, router) -> {
            org.json.JSONArray movies = new org.json.JSONArray();
            for (String id : router.macs("topmovie.ids")) {
                movies.put(new JSONObject().put("movieId", id).put("rate", 8.0).put("rateCount", 100)
                        .put("image", "").put("infoUrl", "").put("title", router.state.get("topmovie." + id + ".title")));
            }
            return ok().put("movies", movies);
        });
        on("/api/xqsystem/wps", (params, router) -> {
            router.state.put("wps.state", "2");
            return ok();
        });
        on("/api/xqsystem/wps_status", (params, router) ->
                ok().put("state", Integer.parseInt(router.state.getOrDefault("wps.state", "0")))
                        .put("status", Integer.parseInt(router.state.getOrDefault("wps.state", "0"))));
        on("/api/xqsystem/wps_cancel", (params, router) -> {
            router.state.put("wps.state", "0");
            return ok();
        });
        on("/api/xqnetwork/qos_info", (params, router) -> ok()
                .put("enabled", Integer.parseInt(router.state.get("qos.on")))
                .put("mode", Integer.parseInt(router.state.get("qos.mode")))
                .put("uploadBand", (int) Float.parseFloat(router.state.get("qos.band.up")))
                .put("downloadBand", (int) Float.parseFloat(router.state.get("qos.band.down"))));
        // The plugin market (pluginv2.available: ";"-separated app ids, with pluginv2.ID.name and
        // .summary) and the plugins installed on the router (pluginv2.installed): call 602 installs
        // the package at pluginPath (the market's address of its .mpk), call 601 lists them.
        on("/s/plugin/v2/list", (params, router) -> {
            org.json.JSONArray apps = new org.json.JSONArray();
            for (String id : router.macs("pluginv2.available")) {
                String name = router.state.get("pluginv2." + id + ".name");
                String summary = router.state.getOrDefault("pluginv2." + id + ".summary", "");
                String url = "http://" + router.host() + "/cloud/plugins/" + id + ".mpk";
                apps.put(new JSONObject().put("appId", id).put("appName", name).put("name", name)
                        .put("icon", "").put("marketIcon", "").put("description", summary).put("summary", summary)
                        .put("category", params.getOrDefault("category", "official")).put("downloadCout", 0)
                        .put("version", "1.0").put("packageName", "plugin." + id).put("packageId", id)
                        .put("downloadUrl", url).put("mipkUrl", url).put("introduction", "")
                        .put("inRouter", router.macs("pluginv2.installed").contains(id)));
            }
            return ok().put("appList", apps);
        });
        onDataCenter(602, (params, router) -> {
            String path = params.getOrDefault("pluginPath", "");
            for (String id : router.macs("pluginv2.available")) {
                if (path.endsWith("/" + id + ".mpk")) {
                    java.util.Set<String> installed = router.macs("pluginv2.installed");
                    installed.add(id);
                    router.state.put("pluginv2.installed", String.join(";", installed));
                    return ok();
                }
            }
            return new JSONObject().put("code", 1523).put("msg", "no plugin package at " + path);
        });
        // Enabling one of the router's plugins (the older plugin centre's, plugin.ID.enabled).
        onDataCenter(605, (params, router) -> {
            String id = params.getOrDefault("pluginID", "");
            if (!router.macs("plugin.ids").contains(id)) {
                return new JSONObject().put("code", 1523).put("msg", "no plugin " + id);
            }
            router.state.put("plugin." + id + ".enabled", "true");
            return ok();
        });
        onDataCenter(601, (params, router) -> {
            org.json.JSONArray plugins = new org.json.JSONArray();
            for (String id : router.macs("pluginv2.installed")) {
                String name = router.state.get("pluginv2." + id + ".name");
                plugins.put(new JSONObject().put("appid", id).put("id", id).put("name", name).put("title", name)
                        .put("status", 4).put("version", 1).put("pluginVersion", "1.0").put("upgradeFlag", 0)
                        .put("iconForDetail", "").put("developer", "Router").put("introduction", "")
                        .put("capability", 0).put("devId", router.state.get("routerId"))
                        .put("rootPath", "/userdisk/appdata/" + id).put("type", 0).put("limitSize", 0)
                        .put("controlUrl", "/plugins/" + id + "/index.html"));
            }
            return ok().put("pluginList", plugins);
        });
        onDataCenter(32, (params, router) -> !router.state.containsKey("sybedor.username")
                ? new JSONObject().put("code", 1039).put("msg", "no cloud-disk account")
                : ok().put("username", router.state.get("sybedor.username"))
                        .put("uid", Integer.parseInt(router.state.getOrDefault("sybedor.uid", "1")))
                        .put("quota_used", router.state.getOrDefault("sybedor.used", "0"))
                        .put("quota_total", router.state.getOrDefault("sybedor.total", "0")));
    }

    /** The data center's calls (one path, told apart by the payload's "api" number). */
    private final Map<Integer, Call> dataCenterCalls = new ConcurrentHashMap<>();

    /**
     * Registers the answer to the data center call number api: its payload's fields come in as the
     * parameters. Parts whose calls go to /api/xqdatacenter/request register them here.
     */
    public RouterStandIn onDataCenter(int api, Call call) {
        dataCenterCalls.put(api, call);
        return this;
    }

    /**
     * The router's disk (file.PATH keys: "dir" for a folder, else the file's size; file.time.PATH
     * its modify time in seconds; file.data.PATH a file's text, if given): its volume, folder
     * listings, new folders, removal, batch delete, unmount and downloads, worked out from that
     * tree.
     */
    private void fileCalls() {
        state.put("volume.path", "/userdisk/data");
        state.put("volume.capacity", String.valueOf(1L << 40));
        state.put("file./userdisk/data", "dir");
        on("/api/xqdatacenter/request", (params, router) -> {
            JSONObject payload = new JSONObject(params.getOrDefault("payload", "{}"));
            Call call = router.dataCenterCalls.get(payload.optInt("api", -1));
            if (call == null) {
                return new JSONObject().put("code", 404).put("msg", "no such data center call: " + payload.opt("api"));
            }
            Map<String, String> fields = new HashMap<>();
            for (java.util.Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, String.valueOf(payload.get(key)));
            }
            return call.answer(fields, router);
        });
        // A movie collection's files (state movie.ID.files, ';'-separated paths on the disk),
        // each with its size from the disk tree; the older generation reads them as movieSet.edges.
        onDataCenter(58, (params, router) -> {
            org.json.JSONArray movies = new org.json.JSONArray();
            org.json.JSONArray edges = new org.json.JSONArray();
            for (String path : router.macs("movie." + params.get("movieId") + ".files")) {
                String size = router.state.get("file." + path);
                if (size == null || "dir".equals(size)) {
                    continue;
                }
                movies.put(new JSONObject().put("path", path).put("fileSize", Long.parseLong(size))
                        .put("parentMovieId", params.get("movieId")));
                edges.put(new JSONObject().put("id", params.get("movieId")).put("path", path)
                        .put("name", path.substring(path.lastIndexOf('/') + 1)));
            }
            return ok().put("movies", movies).put("movieSet", new JSONObject().put("edges", edges));
        });
        onDataCenter(17, (params, router) -> {
            long used = 0;
            for (Map.Entry<String, String> e : router.state.entrySet()) {
                if (e.getKey().startsWith("file./") && !"dir".equals(e.getValue())) {
                    used += Long.parseLong(e.getValue());
                }
            }
            long capacity = Long.parseLong(router.state.get("volume.capacity"));
            return ok().put("allpath", new org.json.JSONArray().put(new JSONObject()
                    .put("label", "Disk").put("path", router.state.get("volume.path"))
                    .put("capacity", capacity).put("available", capacity - used).put("type", 0)))
                    // the same volume as the older generation's API reads it
                    .put("volumes", new org.json.JSONArray().put(new JSONObject().put("id", 0).put("state", 1)
                            .put("usedAsBackup", 0).put("label", "Disk").put("total", capacity)
                            .put("free", capacity - used).put("path", router.state.get("volume.path"))
                            .put("sharePath", 0)));
        });
        Call list = (params, router) -> {
            String dir = trimSlash(params.getOrDefault("path", router.state.get("volume.path")));
            if (!"dir".equals(router.state.get("file." + dir))) {
                return new JSONObject().put("code", 1056).put("msg", "no such folder: " + dir);
            }
            java.util.List<String> children = new java.util.ArrayList<>();
            for (String key : router.state.keySet()) {
                if (key.startsWith("file." + dir + "/") && key.indexOf('/', ("file." + dir + "/").length()) < 0) {
                    children.add(key.substring("file.".length()));
                }
            }
            java.util.Collections.sort(children);
            int start = Integer.parseInt(params.getOrDefault("startPos", "0"));
            int len = Integer.parseInt(params.getOrDefault("len", String.valueOf(children.size())));
            org.json.JSONArray info = new org.json.JSONArray();
            for (int i = start; i < Math.min(children.size(), start + len); i++) {
                String path = children.get(i);
                String value = router.state.get("file." + path);
                boolean folder = "dir".equals(value);
                int count = 0;
                for (String key : router.state.keySet()) {
                    if (folder && key.startsWith("file." + path + "/") && key.indexOf('/', ("file." + path + "/").length()) < 0) {
                        count++;
                    }
                }
                info.put(new JSONObject().put("name", path.substring(path.lastIndexOf('/') + 1)).put("path", path)
                        .put("type", folder ? 1 : 0).put("size", folder ? 0 : Long.parseLong(value))
                        .put("itemsCount", count)
                        .put("isShared", folder && "true".equals(router.state.get("share." + path)))
                        .put("modifyTime", Long.parseLong(router.state.getOrDefault("file.time." + path, "0"))));
            }
            return ok().put("info", info);
        };
        onDataCenter(16, list);
        onDataCenter(95, list);
        // the older generation's listing: the same entries, as "items"
        onDataCenter(3, (params, router) -> {
            JSONObject answer = list.answer(params, router);
            return answer.has("info") ? answer.put("items", answer.get("info")) : answer;
        });
        onDataCenter(6, (params, router) -> {
            String path = trimSlash(params.getOrDefault("path", ""));
            String parent = path.substring(0, Math.max(0, path.lastIndexOf('/')));
            if (!"dir".equals(router.state.get("file." + parent))) {
                return new JSONObject().put("code", 1056).put("msg", "no such folder: " + parent);
            }
            if (router.state.containsKey("file." + path)) {
                return new JSONObject().put("code", 1057).put("msg", "exists: " + path);
            }
            router.state.put("file." + path, "dir");
            router.state.put("file.time." + path, String.valueOf(System.currentTimeMillis() / 1000));
            return ok().put("path", path);
        });
        onDataCenter(15, (params, router) -> removePath(router, params.getOrDefault("path", "")));
        onDataCenter(2, (params, router) -> {
            for (String path : params.getOrDefault("path", "").split(";")) {
                if (!path.isEmpty()) {
                    JSONObject answer = removePath(router, path);
                    if (answer.getInt("code") != 0) {
                        return answer;
                    }
                }
            }
            return ok();
        });
        // The cloud's film details, by movie id (movie.ID.rating/year/types/areas/directors/actors/
        // description, lists joined with ","); a movie it does not know has empty details.
        on("/cloud/movie/detail", (params, router) -> {
            String prefix = "movie." + params.getOrDefault("movieId", "") + ".";
            return new JSONObject().put("info", new JSONObject()
                    .put("rating", Float.parseFloat(router.state.getOrDefault(prefix + "rating", "0")))
                    .put("year", Integer.parseInt(router.state.getOrDefault(prefix + "year", "0")))
                    .put("types", list(router.state.get(prefix + "types")))
                    .put("areas", list(router.state.get(prefix + "areas")))
                    .put("directors", list(router.state.get(prefix + "directors")))
                    .put("actors", list(router.state.get(prefix + "actors")))
                    .put("description", router.state.getOrDefault(prefix + "description", "")));
        });
        onDataCenter(78, (params, router) -> {
            String path = trimSlash(params.getOrDefault("path", ""));
            router.state.put("unmounted." + path, "1");
            return ok().put("errorCode", 0).put("umountPaths", new org.json.JSONArray().put(path));
        });
    }

    /**
     * The router's storage as the storage screens read it: the USB status (usbStatus, and
     * usb.extdisk, the external disks plugged in), the phones bound to the disk (storage.phones,
     * ";"-separated MACs, that call 75 adds or removes), and the downloads the router makes itself
     * (rdownload.ids, ";"-separated, each rdownload.ID.url/path/size/done/status/finished, status 4
     * when complete), which call 503 lists (type 1: the unfinished ones only) and 523 counts unfinished.
     */
    private void storageCalls() {
        on("/api/misystem/router_common_status", (params, router) -> ok().put("usb_status", new JSONObject()
                .put("status", Integer.parseInt(router.state.getOrDefault("usbStatus", "0")))
                .put("progress", Integer.parseInt(router.state.getOrDefault("usbDriver.progress", "0")))
                .put("extdisk", Integer.parseInt(router.state.getOrDefault("usb.extdisk", "0")))));
        onDataCenter(75, (params, router) -> {
            java.util.Set<String> phones = router.macs("storage.phones");
            if (Boolean.parseBoolean(params.get("isAdd"))) {
                phones.add(params.getOrDefault("mac", ""));
            } else {
                phones.remove(params.getOrDefault("mac", ""));
            }
            router.state.put("storage.phones", String.join(";", phones));
            return ok();
        });
        onDataCenter(503, (params, router) -> {
            org.json.JSONArray completed = new org.json.JSONArray();
            org.json.JSONArray uncompleted = new org.json.JSONArray();
            for (String id : router.macs("rdownload.ids")) {
                String prefix = "rdownload." + id + ".";
                int status = Integer.parseInt(router.state.getOrDefault(prefix + "status", "1"));
                JSONObject task = new JSONObject().put("id", id).put("type", 0).put("downloadStatus", status)
                        .put("address", router.state.get(prefix + "url")).put("localFileName", router.state.get(prefix + "path"))
                        .put("fileTotalSize", Long.parseLong(router.state.getOrDefault(prefix + "size", "0")));
                if (status == 4) {
                    completed.put(task.put("finishedTime", Long.parseLong(router.state.getOrDefault(prefix + "finished", "0"))));
                } else {
                    uncompleted.put(task.put("downloadSpeed", 0)
                            .put("fileDownloadedSize", Long.parseLong(router.state.getOrDefault(prefix + "done", "0"))));
                }
            }
            return ok().put("uncompletedList", uncompleted)
                    .put("completedList", "1".equals(params.get("type")) ? new org.json.JSONArray() : completed);
        });
        onDataCenter(523, (params, router) -> {
            int count = 0;
            for (String id : router.macs("rdownload.ids")) {
                count += "4".equals(router.state.get("rdownload." + id + ".status")) ? 0 : 1;
            }
            return ok().put("count", count);
        });
    }

    /**
     * Disk backup (state keys diskbackup.*): the sources, target and label of the last backup,
     * its schedule, and the sizes of folders on the router's disk. A started backup copies at once,
     * so the status then reads complete with the time of that run.
     */
    private void diskBackupCalls() {
        onDataCenter(79, (params, router) -> {
            String sources = params.getOrDefault("sources", "[]");
            if (new org.json.JSONArray(sources).length() == 0 || params.getOrDefault("target", "").isEmpty()) {
                return new JSONObject().put("code", 1607).put("msg", "no sources or target");
            }
            router.state.put("diskbackup.sources", sources);
            router.state.put("diskbackup.target", params.get("target"));
            router.state.put("diskbackup.label", params.getOrDefault("label", ""));
            router.state.put("diskbackup.lastTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date()));
            return ok();
        });
        onDataCenter(80, (params, router) -> {
            router.state.put("diskbackup.sources", params.getOrDefault("sources", "[]"));
            router.state.put("diskbackup.target", params.getOrDefault("target", ""));
            router.state.put("diskbackup.label", params.getOrDefault("label", ""));
            router.state.put("diskbackup.regular", params.getOrDefault("enableRegularBackup", "false"));
            router.state.put("diskbackup.timer", params.getOrDefault("regularBackupTime", "0"));
            return ok();
        });
        onDataCenter(82, (params, router) -> {
            JSONObject answer = ok().put("status", 0).put("errorCode", 0)
                    .put("overstatus", new JSONObject().put("days", 0)
                            .put("latestBackupTime", router.state.getOrDefault("diskbackup.lastTime", "")));
            if ("true".equals(params.get("needBasicInfo")) && router.state.containsKey("diskbackup.target")) {
                answer.put("basicInfo", new JSONObject()
                        .put("label", router.state.getOrDefault("diskbackup.label", ""))
                        .put("sources", new org.json.JSONArray(router.state.getOrDefault("diskbackup.sources", "[]")))
                        .put("target", router.state.get("diskbackup.target"))
                        .put("enableRegularBackup", Boolean.parseBoolean(router.state.getOrDefault("diskbackup.regular", "false")))
                        .put("timer", Integer.parseInt(router.state.getOrDefault("diskbackup.timer", "0"))));
            }
            return answer;
        });
        onDataCenter(83, (params, router) -> {
            router.state.put("diskbackup.sizePaths", params.getOrDefault("paths", "[]"));
            return ok();
        });
        onDataCenter(84, (params, router) -> {
            org.json.JSONArray paths = new org.json.JSONArray(router.state.getOrDefault("diskbackup.sizePaths", "[]"));
            org.json.JSONArray infos = new org.json.JSONArray();
            for (int i = 0; i < paths.length(); i++) {
                String path = trimSlash(paths.getString(i));
                long size = 0;
                for (Map.Entry<String, String> e : router.state.entrySet()) {
                    if ((e.getKey().equals("file." + path) || e.getKey().startsWith("file." + path + "/"))
                            && !"dir".equals(e.getValue())) {
                        size += Long.parseLong(e.getValue());
                    }
                }
                infos.put(new JSONObject().put("path", path).put("size", size).put("status", 0));
            }
            return ok().put("infos", infos);
        });
    }

    /**
     * ROM upgrade of the router and its sub-devices (state keys upgrade.DEVICE.*): upgrade_rom
     * takes the package's address, hash and size and starts the download; each upgrade_status
     * query then moves it on (download by 25% a query, then flashing, verifying, and idle again
     * with the new ROM); flash_permission records that the app saw the flashing.
     */
    private void upgradeCalls() {
        on("/api/xqsystem/upgrade_rom", (params, router) -> {
            String url = params.getOrDefault("url", "");
            if (url.isEmpty() || params.getOrDefault("hash", "").isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "no package");
            }
            String prefix = "upgrade." + params.getOrDefault("deviceId", router.state.get("routerId")) + ".";
            router.state.put(prefix + "url", url);
            router.state.put(prefix + "hash", params.get("hash"));
            router.state.put(prefix + "size", params.getOrDefault("filesize", "0"));
            router.state.put(prefix + "state", "1");
            router.state.put(prefix + "progress", "0");
            return ok();
        });
        on("/api/xqsystem/upgrade_status", (params, router) -> {
            String prefix = "upgrade." + params.getOrDefault("deviceId", router.state.get("routerId")) + ".";
            int state = Integer.parseInt(router.state.getOrDefault(prefix + "state", "0"));
            int progress = Integer.parseInt(router.state.getOrDefault(prefix + "progress", "0"));
            JSONObject answer = ok().put("state", state).put("progress", progress);
            if (state >= 1 && state <= 3) {
                progress = Math.min(100, progress + 25);
                router.state.put(prefix + "progress", String.valueOf(progress));
                router.state.put(prefix + "state", progress == 100 ? "4" : "2");
            } else if (state == 4) {
                router.state.put(prefix + "state", "5");
            } else if (state == 5) {
                router.state.put(prefix + "state", "0");
                router.state.remove(prefix + "progress");
            }
            return answer;
        });
        on("/api/xqsystem/flash_permission", (params, router) -> {
            router.state.put("upgrade." + params.getOrDefault("deviceId", router.state.get("routerId")) + ".flashing",
                    params.getOrDefault("permission", "0"));
            return ok();
        });
    }

    private static org.json.JSONArray list(String joined) {
        org.json.JSONArray array = new org.json.JSONArray();
        if (joined != null && !joined.isEmpty()) {
            for (String item : joined.split(",")) {
                array.put(item);
            }
        }
        return array;
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** Removes a file, or a folder with all it holds; the volume's root stays. */
    private static JSONObject removePath(RouterStandIn router, String rawPath) throws JSONException {
        String path = trimSlash(rawPath);
        if (!router.state.containsKey("file." + path) || path.equals(router.state.get("volume.path"))) {
            return new JSONObject().put("code", 1056).put("msg", "no such file: " + path);
        }
        router.state.keySet().removeIf(key -> key.equals("file." + path) || key.startsWith("file." + path + "/")
                || key.equals("file.time." + path) || key.startsWith("file.time." + path + "/")
                || key.equals("file.data." + path) || key.startsWith("file.data." + path + "/"));
        return ok();
    }

    /**
     * Connected devices and Wi-Fi access control: the devices the router has seen (state keys
     * device.MAC.name/ip/online/type, listed in device.macs), their nicknames, the MAC filter
     * (macfilter.enable, macfilter.model 0 black / 1 white, macfilter.macs) and the hitch-hiker
     * blocking switch and level (arn.*).
     */
    private void deviceCalls() {
        addDevice("28:6C:07:00:00:01", "Phone", "192.168.31.10", 1, "phone");
        addDevice("28:6C:07:00:00:02", "Laptop", "192.168.31.11", 1, "computer");
        addDevice("28:6C:07:00:00:03", "Tablet", "192.168.31.12", 0, "pad");
        // The smart plug (PlugStandIn) at its loopback address, named as such devices name themselves.
        addDevice(PlugStandIn.MAC, PlugStandIn.HOST_NAME, "127.0.0.1", 1, "plug");
        state.put("macfilter.enable", "0");
        state.put("macfilter.model", "0");
        state.put("macfilter.macs", "");
        state.put("arn.open", "0");
        state.put("arn.level", "1");
        on("/s/api/device_list", (params, router) -> {
            org.json.JSONArray devices = new org.json.JSONArray();
            for (String mac : router.macs("device.macs")) {
                String p = "device." + mac + ".";
                devices.put(new JSONObject().put("mac", mac).put("name", router.state.get(p + "name"))
                        .put("originName", router.state.get(p + "origin")).put("ip", router.state.get(p + "ip"))
                        .put("online", Integer.parseInt(router.state.get(p + "online")))
                        .put("wan", Integer.parseInt(router.state.getOrDefault(p + "wan", "1")))
                        .put("dSpeed", Long.parseLong(router.state.getOrDefault(p + "dSpeed", "0"))).put("uSpeed", Long.parseLong(router.state.getOrDefault(p + "uSpeed", "0")))
                        .put("product", router.state.get(p + "type")).put("connectionType", 1));
            }
            return ok().put("devices", devices).put("riskDevices", new org.json.JSONArray())
                    .put("storageDevices", new org.json.JSONArray()).put("requestDevices", new org.json.JSONArray());
        });
        on("/s/api/set_device_nickname", (params, router) -> {
            String mac = params.getOrDefault("mac", "").toUpperCase();
            if (!router.state.containsKey("device." + mac + ".name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + mac);
            }
            String nickname = params.getOrDefault("nickname", "");
            router.state.put("device." + mac + ".name", nickname.isEmpty() ? router.state.get("device." + mac + ".origin") : nickname);
            return ok();
        });
        on("/api/xqnetwork/wifi_macfilter_info", (params, router) -> {
            org.json.JSONArray filtered = new org.json.JSONArray();
            for (String mac : router.macs("macfilter.macs")) {
                filtered.put(new JSONObject().put("mac", mac).put("name", router.state.getOrDefault("device." + mac + ".name", mac)));
            }
            org.json.JSONArray all = new org.json.JSONArray();
            for (String mac : router.macs("device.macs")) {
                String p = "device." + mac + ".";
                all.put(new JSONObject().put("mac", mac).put("name", router.state.get(p + "name"))
                        .put("origin_name", router.state.get(p + "origin")).put("ip", router.state.get(p + "ip"))
                        .put("online", Integer.parseInt(router.state.get(p + "online"))).put("type", router.state.get(p + "type"))
                        .put("added", router.macs("macfilter.macs").contains(mac)));
            }
            return ok().put("enable", "1".equals(router.state.get("macfilter.enable")))
                    .put("model", Integer.parseInt(router.state.get("macfilter.model")))
                    .put("macfilter", filtered).put("flist", all).put("list", all);
        });
        // model 0 edits the black list, 1 the white list; option 0 adds the MACs, 1 removes them.
        on("/api/xqnetwork/edit_device", (params, router) -> {
            String model = params.getOrDefault("model", "0");
            if (!model.equals(router.state.get("macfilter.model"))) {
                return new JSONObject().put("code", 1523).put("msg", "the filter is in the other mode");
            }
            java.util.Set<String> macs = router.macs("macfilter.macs");
            for (String mac : params.getOrDefault("mac", "").split(";")) {
                if (mac.isEmpty()) {
                    continue;
                }
                if ("0".equals(params.getOrDefault("option", "0"))) {
                    macs.add(mac.toUpperCase());
                } else {
                    macs.remove(mac.toUpperCase());
                }
            }
            router.state.put("macfilter.macs", String.join(";", macs));
            return ok();
        });
        // The children's daily reports: per day (report.days), the MACs seen that day (report.DAY).
        state.put("report.days", "20261213;20261214");
        state.put("report.20261213", "28:6C:07:00:00:01");
        state.put("report.20261214", "28:6C:07:00:00:01;28:6C:07:00:00:02");
        on("/s/mac_report/daily/list", (params, router) -> {
            org.json.JSONArray reports = new org.json.JSONArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (String day : router.state.getOrDefault("report.days", "").split(";")) {
                if (day.isEmpty()) {
                    continue;
                }
                org.json.JSONArray macs = new org.json.JSONArray();
                for (String mac : router.macs("report." + day)) {
                    macs.put(mac);
                    seen.add(mac);
                }
                reports.put(new JSONObject().put("date", day).put("macList", macs));
            }
            org.json.JSONArray devices = new org.json.JSONArray();
            for (String mac : seen) {
                devices.put(new JSONObject().put("mac", mac).put("name", router.state.get("device." + mac + ".name"))
                        .put("originName", router.state.get("device." + mac + ".origin")));
            }
            return ok().put("data", new JSONObject().put("macList", devices).put("reportList", reports));
        });
        on("/api/misystem/arn_switch", (params, router) -> {
            if (params.containsKey("open")) {
                router.state.put("arn.open", params.get("open"));
            }
            if (params.containsKey("level")) {
                router.state.put("arn.level", params.get("level"));
            }
            if (params.containsKey("mode")) {
                router.state.put("arn.mode", params.get("mode"));
            }
            return ok();
        });
        // The security summary of the router tab: Wi-Fi intruder blocking (arn.open) and the
        // app security check (security.app), 1 when on.
        on("/api/misystem/arn_security", (params, router) -> ok()
                .put("wifi_arn", Integer.parseInt(router.state.getOrDefault("arn.open", "1")))
                .put("app_security_v2", Integer.parseInt(router.state.getOrDefault("security.app", "1"))));
    }

    /**
     * The task manager (data center calls 642 and 643): 642 starts a query of what runs on the
     * router, 643 answers it, not ready until 642 was asked. The programs are state keys
     * task.ID.name/cpu/mem (mem in K), listed in task.ids; "system" is the router itself.
     */
    private void taskCalls() {
        state.put("task.ids", "system;downloader;samba");
        state.put("task.system.name", "system");
        state.put("task.system.cpu", "12");
        state.put("task.system.mem", "40960");
        state.put("task.downloader.name", "Downloader");
        state.put("task.downloader.cpu", "7");
        state.put("task.downloader.mem", "20480");
        state.put("task.samba.name", "File sharing");
        state.put("task.samba.cpu", "2");
        state.put("task.samba.mem", "8192");
        state.put("task.queried", "0");
        onDataCenter(642, (params, router) -> {
            router.state.put("task.queried", "1");
            return ok();
        });
        onDataCenter(643, (params, router) -> {
            if (!"1".equals(router.state.get("task.queried"))) {
                return ok().put("hasQueried", 0);
            }
            org.json.JSONArray apps = new org.json.JSONArray();
            JSONObject system = null;
            int cpu = 0;
            int mem = 0;
            for (String id : router.state.getOrDefault("task.ids", "").split(";")) {
                if (id.isEmpty()) {
                    continue;
                }
                JSONObject app = new JSONObject().put("id", id).put("name", router.state.get("task." + id + ".name"))
                        .put("status", 5).put("cpu", Integer.parseInt(router.state.get("task." + id + ".cpu")))
                        .put("mem", Integer.parseInt(router.state.get("task." + id + ".mem")));
                cpu += app.getInt("cpu");
                mem += app.getInt("mem");
                if ("system".equals(id)) {
                    system = app;
                } else {
                    apps.put(app);
                }
            }
            return ok().put("hasQueried", 1).put("appInfos", apps).put("system", system)
                    .put("total", new JSONObject().put("id", "total").put("name", "total").put("status", 5).put("cpu", cpu).put("mem", mem));
        });
    }

    public void addDevice(String mac, String name, String ip, int online, String type) {
        String p = "device." + mac + ".";
        state.put(p + "name", name);
        state.put(p + "origin", name);
        state.put(p + "ip", ip);
        state.put(p + "online", String.valueOf(online));
        state.put(p + "type", type);
        java.util.Set<String> macs = macs("device.macs");
        macs.add(mac);
        state.put("device.macs", String.join(";", macs));
    }

    /** The MACs kept under a state key, ';'-separated, in their order. */
    private java.util.Set<String> macs(String key) {
        java.util.Set<String> macs = new java.util.LinkedHashSet<>();
        for (String mac : state.getOrDefault(key, "").split(";")) {
            if (!mac.isEmpty()) {
                macs.add(mac);
            }
        }
        return macs;
    }

    /**
     * Parental control per device: on/off and mode (state keys parctl.MAC.enable/mode) and its
     * timers (parctl.MAC.timer.ID = enable|frequency|from-to), numbered by parctl.nextId.
     */
    private void parentControlCalls() {
        state.put("parctl.nextId", "1");
        on("/misystem/netacctl_status", (params, router) -> ok().put("status", parentControlStatus(params.get("mac"), router)));
        on("/misystem/netacctl_set", (params, router) -> {
            String prefix = "parctl." + params.getOrDefault("mac", "").toUpperCase() + ".";
            router.state.put(prefix + "enable", params.getOrDefault("enable", "0"));
            if (params.get("mode") != null) {
                router.state.put(prefix + "mode", params.get("mode"));
            }
            return ok().put("status", parentControlStatus(params.get("mac"), router));
        });
        on("/misystem/parctl_info", (params, router) -> {
            String prefix = "parctl." + params.getOrDefault("mac", "").toUpperCase() + ".timer.";
            org.json.JSONArray info = new org.json.JSONArray();
            for (String key : new java.util.TreeSet<>(router.state.keySet())) {
                if (key.startsWith(prefix)) {
                    String[] timer = router.state.get(key).split("\\|", -1);
                    org.json.JSONArray frequency = new org.json.JSONArray();
                    for (String day : timer[1].split(",")) {
                        if (!day.isEmpty()) {
                            frequency.put(Integer.parseInt(day));
                        }
                    }
                    String[] seg = timer[2].split("-", 2);
                    info.put(new JSONObject().put("id", key.substring(prefix.length()))
                            .put("mac", params.get("mac")).put("enable", Integer.parseInt(timer[0]))
                            .put("frequency", frequency)
                            .put("timeseg", new JSONObject().put("from", seg[0]).put("to", seg.length > 1 ? seg[1] : "")));
                }
            }
            return ok().put("info", info);
        });
        on("/misystem/parctl_add", (params, router) -> {
            String id = router.state.get("parctl.nextId");
            router.state.put("parctl.nextId", String.valueOf(Integer.parseInt(id) + 1));
            router.state.put("parctl." + params.getOrDefault("mac", "").toUpperCase() + ".timer." + id,
                    params.getOrDefault("enable", "0") + "|" + params.getOrDefault("frequency", "") + "|" + params.getOrDefault("timeseg", ""));
            return ok().put("id", id);
        });
        on("/misystem/parctl_update", (params, router) -> {
            String key = "parctl." + params.getOrDefault("mac", "").toUpperCase() + ".timer." + params.get("id");
            if (!router.state.containsKey(key)) {
                return new JSONObject().put("code", 1629).put("msg", "no such timer");
            }
            router.state.put(key, params.getOrDefault("enable", "0") + "|" + params.getOrDefault("frequency", "") + "|" + params.getOrDefault("timeseg", ""));
            return ok();
        });
        on("/misystem/parctl_delete", (params, router) -> {
            String key = "parctl." + params.getOrDefault("mac", "").toUpperCase() + ".timer." + params.get("id");
            return router.state.remove(key) != null ? ok() : new JSONObject().put("code", 1629).put("msg", "no such timer");
        });
    }

    /**
     * The guest Wi-Fi's sharing settings per router, kept as the JSON text the app saved
     * (state key guest.info.ROUTERID); a router never set up has the guest network off.
     */
    private void guestWiFiCalls() {
        on("/sns/wifi_share_info", (params, router) -> {
            String info = router.state.get("guest.info." + params.getOrDefault("routerId", ""));
            return ok().put("info", info != null ? new JSONObject(info)
                            : new JSONObject().put("guest", 0).put("share", 0).put("type", "user").put("sns", new org.json.JSONArray()))
                    .put("data", new JSONObject().put("wifichainActivated", false).put("wifiRentEnabledCount", 0));
        });
        on("/sns/wifi_share_switch", (params, router) -> {
            String info = params.get("info");
            if (info == null) {
                return new JSONObject().put("code", 1523).put("msg", "no info");
            }
            router.state.put("guest.info." + params.getOrDefault("routerId", ""), new JSONObject(info).toString());
            return ok();
        });
        // The host's rental account (in fen): its balance (wifirent.balance) and its WeChat
        // withdrawal account, empty until one is bound (wifirent.wx.id, .name, .realName, .identity).
        on("/s/wifirent/get_host_account", (params, router) -> {
            long balance = Long.parseLong(router.state.getOrDefault("wifirent.balance", "0"));
            JSONObject wechat = new JSONObject().put("account_id", router.state.getOrDefault("wifirent.wx.id", ""))
                    .put("nickname", router.state.getOrDefault("wifirent.wx.name", ""))
                    .put("real_name", router.state.getOrDefault("wifirent.wx.realName", ""))
                    .put("id_card", router.state.getOrDefault("wifirent.wx.identity", ""));
            return ok().put("data", new JSONObject().put("balance", balance).put("can_withdrawn_money", balance)
                    .put("all_active_balance", balance).put("withdraw_accounts", new JSONObject().put("wechat_pay", wechat)));
        });
    }

    private static JSONObject parentControlStatus(String mac, RouterStandIn router) throws JSONException {
        String prefix = "parctl." + (mac == null ? "" : mac.toUpperCase()) + ".";
        return new JSONObject().put("enable", Integer.parseInt(router.state.getOrDefault(prefix + "enable", "0")))
                .put("mode", router.state.getOrDefault(prefix + "mode", "none"));
    }

    private static JSONObject qosStatus(RouterStandIn router) throws JSONException {
        return new JSONObject().put("on", Integer.parseInt(router.state.get("qos.on")))
                .put("mode", Integer.parseInt(router.state.get("qos.mode")));
    }

    /**
     * The cloud's calls about the account's routers: the list of bound routers (this one while
     * state "bound" is 1), their online states, whether a serial number is bound, a fresh token for
     * reaching the router through the cloud, and the batch calls for settings (state keys
     * kv.NAME, e.g. kv.work_mode) and topology graphs.
     */
    private void coreCalls() {
        state.put("bound", "1");
        state.put("online", "1");
        state.put("kv.work_mode", "0");
        on("/s/admin/deviceList", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            if ("1".equals(router.state.get("bound"))) {
                // its capabilities (capability.NAME: 1 on), e.g. builtin_hdd for a built-in disk
                JSONObject capabilities = new JSONObject();
                for (Map.Entry<String, String> e : router.state.entrySet()) {
                    if (e.getKey().startsWith("capability.")) {
                        capabilities.put(e.getKey().substring("capability.".length()), Integer.parseInt(e.getValue()));
                    }
                }
                list.put(new JSONObject().put("id", router.state.get("routerId")).put("serial", router.state.get("serial"))
                        .put("name", router.state.get("routerName")).put("hardware", router.state.get("hardware"))
                        .put("rom", router.state.get("romVersion")).put("isSuperAdmin", 1).put("capabilities", capabilities)
                        .put("work_mode", router.state.get("kv.work_mode"))
                        .put("status", "1".equals(router.state.get("online")) ? "online" : "offline")
                        .put("countryCode", router.state.get("countryCode")));
            }
            return ok().put("deviceList", list);
        });
        on("/s/admin/deviceStatusList", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            if ("1".equals(router.state.get("bound"))) {
                list.put(new JSONObject().put("deviceId", router.state.get("routerId"))
                        .put("status", "1".equals(router.state.get("online")) ? "online" : "offline"));
            }
            return ok().put("deviceStatusList", list);
        });
        on("/s/device/isDeviceBound", (params, router) -> ok().put("result",
                "1".equals(router.state.get("bound")) && router.state.get("serial").equals(params.get("serialNumber"))));
        on("/api/xqsystem/renew_token", (params, router) -> {
            if (!"1".equals(router.state.get("bound"))) {
                return new JSONObject().put("code", 401).put("msg", "router not bound");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            router.state.put("token", token);
            return ok().put("token", token);
        });
        on("/s/batch/kv", (params, router) -> {
            JSONObject kv = new JSONObject();
            if (router.state.get("routerId").equals(params.get("deviceId"))) {
                for (String key : params.getOrDefault("keys", "").split(",")) {
                    if (router.state.containsKey("kv." + key)) {
                        kv.put(key, router.state.get("kv." + key));
                    }
                }
            }
            return ok().put("kv", kv);
        });
        on("/s/batch/topo_graph", (params, router) -> {
            JSONObject data = new JSONObject();
            for (String id : params.getOrDefault("deviceIds", "").split(",")) {
                if (id.equals(router.state.get("routerId"))) {
                    org.json.JSONArray leafs = new org.json.JSONArray();
                    for (String mac : router.macs("device.macs")) {
                        leafs.put(new JSONObject().put("mac", mac));
                    }
                    data.put(id, ok().put("show", 1).put("graph", new JSONObject()
                            .put("mac", router.state.getOrDefault("mac", "28:6C:07:00:00:00")).put("leafs", leafs)));
                } else if (!id.isEmpty()) {
                    data.put(id, new JSONObject().put("code", 1001).put("show", 0));
                }
            }
            return ok().put("data", data);
        });
    }

    /**
     * The photo backup's data-center calls (BackupApi): the backup disk, each phone's folder
     * (state backup.dir.DEVICEID, made on first ask under /userdisk/data/Backup), and which photo
     * and thumbnail hashes the router holds (state backup.hashes, backup.thumbs: comma lists).
     */
    private void photoBackupCalls() {
        state.put("backup.hashes", "");
        state.put("backup.thumbs", "");
        onDataCenter(77, (params, router) -> ok().put("deviceId", router.state.get("routerId"))
                .put("rootPath", router.state.get("volume.path")));
        onDataCenter(88, (params, router) -> {
            String deviceId = params.getOrDefault("deviceId", "");
            if (deviceId.isEmpty()) {
                return new JSONObject().put("code", 1616).put("msg", "invalid device id");
            }
            String key = "backup.dir." + deviceId;
            if (!router.state.containsKey(key)) {
                router.state.put(key, router.state.get("volume.path") + "/Backup/" + deviceId);
            }
            String path = router.state.get(key);
            return ok().put("name", path.substring(path.lastIndexOf('/') + 1)).put("path", path);
        });
        onDataCenter(89, (params, router) -> ok().put("exist",
                params.getOrDefault("path", "").equals(router.state.get("backup.dir." + params.getOrDefault("deviceId", "")))));
        onDataCenter(54, (params, router) -> ok().put("hashes", held(router.state.get("backup.hashes"), params.get("hash"))));
        onDataCenter(67, (params, router) -> ok().put("hashes", held(router.state.get("backup.thumbs"), params.get("hash"))));
    }

    /**
     * The older generation's data-center calls: the cloud drive's sync switch and state (state
     * sybedor.syncState: "syncing" or "paused"), and moving files on the disk (call 57: path and
     * target are ";" lists matched by position; each entry goes into its target folder).
     */
    private void olderGenerationCalls() {
        state.put("sybedor.syncState", "syncing");
        onDataCenter(42, (params, router) -> {
            router.state.put("sybedor.syncState", "syncing");
            return ok();
        });
        onDataCenter(43, (params, router) -> {
            router.state.put("sybedor.syncState", "paused");
            return ok();
        });
        onDataCenter(22, (params, router) -> ok().put("state", router.state.get("sybedor.syncState")));
        // Binding a mobile to the cloud-disk account: call 36 sends a code (the number's last six
        // digits, kept as sybedor.code.MOBILE), call 37 takes the number with that code and keeps
        // it as sybedor.mobile; a wrong code answers 1601.
        onDataCenter(36, (params, router) -> {
            String mobile = params.getOrDefault("mobile", "");
            router.state.put("sybedor.code." + mobile, mobile.substring(Math.max(0, mobile.length() - 6)));
            return ok();
        });
        onDataCenter(37, (params, router) -> {
            String mobile = params.getOrDefault("mobile", "");
            if (!params.getOrDefault("verifyCode", "").equals(router.state.get("sybedor.code." + mobile))) {
                return new JSONObject().put("code", 1601).put("msg", "wrong verify code");
            }
            router.state.put("sybedor.mobile", mobile);
            return ok();
        });
        // The cloud's side of the older generation's account calls: whether routers are bound
        // (state bound.ROUTERID, "true" unless set) and the account's routers (this router).
        on("/cloud/admin/bound_status", (params, router) -> {
            org.json.JSONArray routers = new org.json.JSONArray(params.getOrDefault("routers", "[]"));
            JSONObject bound = new JSONObject();
            for (int i = 0; i < routers.length(); i++) {
                String routerId = routers.getJSONObject(i).getString("routerId");
                bound.put(routerId, Boolean.parseBoolean(router.state.getOrDefault("bound." + routerId, "true")));
            }
            return ok().put("bound", bound);
        });
        on("/cloud/admin/routers", (params, router) -> ok().put("routers",
                "false".equals(router.state.get("bound." + router.state.get("routerId"))) ? new org.json.JSONArray()
                        : new org.json.JSONArray().put(new JSONObject()
                .put("routerId", router.state.get("routerId"))
                .put("routerPrivateId", router.state.get("routerId"))
                .put("routerName", router.state.get("routerName"))
                .put("routerModel", router.state.get("hardware")))));
        // Unbinding the router (deviceID: its private id, here its id) takes it off the account.
        on("/s/admin/unbind", (params, router) -> {
            router.state.put("bound." + params.getOrDefault("deviceID", ""), "false");
            return ok();
        });
        // The router's address told to the cloud (kept as localRouter; answers known unless
        // localRouter.known is "false"), the router's info by the account's ids, and the router's
        // name reported to the cloud (reported.DEVICEID).
        on("/s/admin/local_router", (params, router) -> {
            router.state.put("localRouter", params.getOrDefault("ip", "") + " " + params.getOrDefault("mac", ""));
            return ok().put("known", !"false".equals(router.state.get("localRouter.known")));
        });
        on("/s/admin/router_info", (params, router) -> ok().put("info", new JSONObject()
                .put("routerId", router.state.get("routerId"))
                .put("routerPrivateId", router.state.get("routerId"))
                .put("routerName", router.state.get("routerName"))
                .put("routerModel", router.state.get("hardware"))));
        // A Weixin QR ticket for a router on the account (deviceId: its private id): one per
        // router and app id, issued once and kept (weixin.ticket.APPID.DEVICEID).
        on("/s/weixin/qr_ticket", (params, router) -> {
            String device = params.getOrDefault("deviceId", "");
            if (!device.equals(router.state.get("routerId")) || "false".equals(router.state.get("bound." + device))) {
                return new JSONObject().put("code", 1001).put("msg", "no such router on the account: " + device);
            }
            String ticket = router.state.computeIfAbsent("weixin.ticket." + params.getOrDefault("appId", "") + "." + device,
                    key -> UUID.randomUUID().toString());
            return ok().put("data", new JSONObject().put("qr_ticket", ticket));
        });
        on("/admin/report_router", (params, router) -> {
            router.state.put("reported." + params.getOrDefault("deviceID", ""), params.getOrDefault("name", ""));
            return ok();
        });
        // A router name waiting to be taken (namePending.status 1, with oldName and newName),
        // which clearing sets back to 0.
        on("/api/xqsystem/check_router_name_pending", (params, router) -> ok()
                .put("status", Integer.parseInt(router.state.getOrDefault("namePending.status", "0")))
                .putOpt("oldName", router.state.get("namePending.oldName"))
                .putOpt("newName", router.state.get("namePending.newName")));
        on("/api/xqsystem/clear_router_name_pending", (params, router) -> {
            router.state.put("namePending.status", "0");
            return ok();
        });
        onDataCenter(57, (params, router) -> {
            String[] paths = params.getOrDefault("path", "").split(";");
            String[] targets = params.getOrDefault("target", "").split(";");
            if (paths.length != targets.length) {
                return new JSONObject().put("code", 1602).put("msg", "paths and targets differ in number");
            }
            for (int i = 0; i < paths.length; i++) {
                String from = paths[i];
                String to = targets[i] + from.substring(from.lastIndexOf('/'));
                for (String key : new java.util.ArrayList<>(router.state.keySet())) {
                    for (String prefix : new String[]{"file.", "file.time.", "file.data."}) {
                        if (key.equals(prefix + from) || key.startsWith(prefix + from + "/")) {
                            router.state.put(prefix + to + key.substring((prefix + from).length()), router.state.remove(key));
                        }
                    }
                }
            }
            return ok();
        });
        // Renames (moves) the file or folder source to target, with what lies under it.
        onDataCenter(50, (params, router) -> {
            String from = params.getOrDefault("source", "");
            String to = params.getOrDefault("target", "");
            if (!router.state.containsKey("file." + from) || router.state.containsKey("file." + to)) {
                return new JSONObject().put("code", 1602).put("msg", "no such source or target exists");
            }
            for (String key : new java.util.ArrayList<>(router.state.keySet())) {
                for (String prefix : new String[]{"file.", "file.time.", "file.data."}) {
                    if (key.equals(prefix + from) || key.startsWith(prefix + from + "/")) {
                        router.state.put(prefix + to + key.substring((prefix + from).length()), router.state.remove(key));
                    }
                }
            }
            return ok();
        });
        // Shared folders (state share.PATH "true" while shared): call 90 shares the ";" list add and
        // unshares remove, call 92 unshares sharedPath and shares localPath, and call 91 applies the
        // settings again, answering the shared folders.
        onDataCenter(90, (params, router) -> share(router, params.get("add"), params.get("remove")));
        onDataCenter(92, (params, router) -> share(router, params.get("localPath"), params.get("sharedPath")));
        // The older generation's device list (api.HttpBasedRouterApi.getDeviceList): the devices
        // of deviceCalls, as "list", with what each may reach (device.MAC.wan/lan/admin/pridisk,
        // 1 allowed, 0 denied; internet and LAN allowed unless set), which set_mac_filter sets.
        on("/api/xqsystem/device_list", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String mac : router.macs("device.macs")) {
                String p = "device." + mac + ".";
                list.put(new JSONObject().put("mac", mac).put("name", router.state.get(p + "name"))
                        .put("origin_name", router.state.get(p + "origin")).put("ip", router.state.get(p + "ip"))
                        .put("online", Integer.parseInt(router.state.get(p + "online"))).put("type", "wifi")
                        .put("authority", new JSONObject().put("wan", Integer.parseInt(router.state.getOrDefault(p + "wan", "1")))
                                .put("lan", Integer.parseInt(router.state.getOrDefault(p + "lan", "1")))
                                .put("admin", Integer.parseInt(router.state.getOrDefault(p + "admin", "0")))
                                .put("pridisk", Integer.parseInt(router.state.getOrDefault(p + "pridisk", "0")))));
            }
            return ok().put("list", list);
        });
        on("/api/xqsystem/set_mac_filter", (params, router) -> {
            String mac = params.getOrDefault("mac", "").toUpperCase();
            if (!router.state.containsKey("device." + mac + ".name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + mac);
            }
            for (String ability : new String[] {"wan", "lan", "admin", "pridisk"}) {
                if (params.containsKey(ability)) {
                    router.state.put("device." + mac + "." + ability, params.get(ability));
                }
            }
            return ok();
        });
        // The cloud's plugins of a router (state plugin.ID.name / .enabled, listed in plugin.ids)
        // and the invitations (invitation.ID: "accepted" or "removed"; invitation.admin.USER: the
        // router's private id the user was invited to).
        state.put("plugin.ids", "4;7");
        state.put("plugin.4.name", "Top Movies");
        state.put("plugin.4.enabled", "true");
        state.put("plugin.7.name", "Xunlei");
        state.put("plugin.7.enabled", "false");
        on("/s/plugin/list", (params, router) -> {
            org.json.JSONArray plugins = new org.json.JSONArray();
            for (String id : router.macs("plugin.ids")) {
                plugins.put(new JSONObject().put("id", id).put("appId", id).put("deviceId", params.getOrDefault("deviceID", ""))
                        .put("enabled", Boolean.parseBoolean(router.state.get("plugin." + id + ".enabled")))
                        .put("type", 0).put("name", router.state.get("plugin." + id + ".name"))
                        .put("publisher", "Router").put("iconUrl", ""));
            }
            return ok().put("plugins", plugins);
        });
        on("/s/invitation/admin", (params, router) -> {
            router.state.put("invitation.admin." + params.get("user"), params.getOrDefault("deviceID", ""));
            return ok().put("invitation", new JSONObject().put("id", 1).put("user", params.get("user")));
        });
        // The router's administrators (admin.members: ';'-separated user ids) and the invitations
        // still open (admin.invitations: ids, less those removed or accepted), as "/admin/list"
        // gives them in its data.
        on("/s/admin/list", (params, router) -> {
            org.json.JSONArray members = new org.json.JSONArray();
            for (String user : router.macs("admin.members")) {
                members.put(new JSONObject().put("userId", Long.parseLong(user)).put("nickname", "User " + user));
            }
            org.json.JSONArray invitations = new org.json.JSONArray();
            for (String id : router.macs("admin.invitations")) {
                if (!router.state.containsKey("invitation." + id)) {
                    invitations.put(new JSONObject().put("id", Long.parseLong(id)));
                }
            }
            return ok().put("data", new JSONObject().put("members", members).put("invitations", invitations));
        });
        on("/s/invitation/remove_admin", (params, router) -> {
            java.util.Set<String> members = router.macs("admin.members");
            members.remove(params.get("id"));
            router.state.put("admin.members", String.join(";", members));
            return ok();
        });
        on("/s/invitation/remove", (params, router) -> {
            router.state.put("invitation." + params.get("id"), "removed");
            return ok();
        });
        on("/invitation/accept", (params, router) -> {
            router.state.put("invitation." + params.get("id"), "accepted");
            return ok();
        });
        onDataCenter(91, (params, router) -> {
            org.json.JSONArray shared = new org.json.JSONArray();
            for (String key : new java.util.TreeSet<>(router.state.keySet())) {
                if (key.startsWith("share.") && "true".equals(router.state.get(key))) {
                    shared.put(key.substring("share.".length()));
                }
            }
            return ok().put("shared", shared);
        });
    }

    /** The router's features (state feature.NAME) by name. */
    private JSONObject features() throws JSONException {
        JSONObject features = new JSONObject();
        for (Map.Entry<String, String> e : state.entrySet()) {
            if (e.getKey().startsWith("feature.")) {
                features.put(e.getKey().substring("feature.".length()), e.getValue());
            }
        }
        return features;
    }

    /** Marks the folders of the ";" list add shared and those of remove not; either may be absent. */
    private static JSONObject share(RouterStandIn router, String add, String remove) throws JSONException {
        for (String path : (remove == null ? "" : remove).split(";")) {
            if (!path.isEmpty()) {
                router.state.remove("share." + path);
            }
        }
        for (String path : (add == null ? "" : add).split(";")) {
            if (!path.isEmpty()) {
                router.state.put("share." + path, "true");
            }
        }
        return ok();
    }

    /** The hashes of the comma list asked that the comma list held contains. */
    private static org.json.JSONArray held(String held, String asked) {
        java.util.Set<String> have = new java.util.HashSet<>(java.util.Arrays.asList(held.split(",")));
        org.json.JSONArray found = new org.json.JSONArray();
        for (String hash : (asked == null ? "" : asked).split(",")) {
            if (!hash.isEmpty() && have.contains(hash)) {
                found.put(hash);
            }
        }
        return found;
    }

    /**
     * First setup of a new router and its binding to the account: the WAN check and setting
     * (state wan.*: type 1 PPPoE, 2 DHCP, 99 cable out), the PPPoE account caught from the old
     * router (pppoe.caught.*), the upstream networks a relay can join (relay.ssid), the setup that
     * names the router, sets its Wi-Fi and replaces the admin password (the new one's hash comes
     * encrypted under the old one's), the secret the router gives for binding and the cloud's
     * register call that binds it with that secret; then the account's privacy consent and the
     * dialog message shown once per user (message.*). The router's calls need its login token.
     */
    private void accountCalls() {
        state.put("wan.type", "2");
        state.put("wan.proto", "dhcp");
        state.put("relay.ssid", "Upstream");
        on("/api/xqnetwork/check_wan_type", authorized((params, router) -> {
            JSONObject answer = ok().put("wanType", Integer.parseInt(router.state.get("wan.type")));
            if ("1".equals(router.state.get("wan.type"))) {
                answer.put("pppoeName", router.state.getOrDefault("wan.username", ""))
                        .put("pppoePassword", router.state.getOrDefault("wan.password", ""));
            }
            return answer;
        }));
        on("/api/misystem/set_wan", authorized((params, router) -> {
            String proto = params.getOrDefault("proto", "");
            if (!proto.equals("dhcp") && !proto.equals("pppoe") && !proto.equals("static")) {
                return new JSONObject().put("code", 1523).put("msg", "invalid proto");
            }
            if (proto.equals("pppoe") && (params.get("username") == null || params.get("password") == null)) {
                return new JSONObject().put("code", 1524).put("msg", "pppoe account missing");
            }
            router.state.put("wan.proto", proto);
            router.state.put("wan.type", proto.equals("pppoe") ? "1" : "2");
            router.state.put("wan.username", params.getOrDefault("username", ""));
            router.state.put("wan.password", params.getOrDefault("password", ""));
            return ok();
        }));
        // PPPoE dials (status 2) when an account is set, and fails (3) without one; 0 for DHCP.
        on("/api/misystem/pppoe_status", authorized((params, router) -> {
            boolean pppoe = "pppoe".equals(router.state.get("wan.proto"));
            int status = !pppoe ? 0 : router.state.getOrDefault("wan.username", "").isEmpty() ? 3 : 2;
            return ok().put("proto", router.state.get("wan.proto")).put("status", status);
        }));
        on("/api/xqnetwork/pppoe_catch", authorized((params, router) -> ok()
                .put("name", router.state.getOrDefault("pppoe.caught.name", ""))
                .put("passwd", router.state.getOrDefault("pppoe.caught.password", ""))
                .put("service", "")));
        on("/api/xqnetwork/wifi_list", authorized((params, router) -> ok().put("list", new org.json.JSONArray()
                .put(new JSONObject().put("ssid", router.state.get("relay.ssid")).put("band", "2g").put("channel", 6)
                        .put("bandwidth", 20).put("signal", 80).put("encryption", "mixed-psk").put("enctype", "TKIPAES")))));
        Call setup = authorized(RouterStandIn::setup);
        on("/api/misystem/set_router_normal", setup);
        on("/api/misystem/set_router_lanap_init", setup);
        on("/api/misystem/set_router_wifiap", setup);
        on("/api/misystem/set_router_wifiap_init", setup);
        Call secret = authorized((params, router) -> {
            if (!router.state.containsKey("bindSecret")) {
                router.state.put("bindSecret", sha1Hex(router.state.get("routerId") + router.state.get("token")));
            }
            return ok().put("info", router.state.get("bindSecret"));
        });
        on("/api/xqdatacenter/identify_device", secret);
        on("/api/xqsystem/router_bind_ok", secret);
        on("/s/register", (params, router) -> {
            if (!router.state.containsKey("bindSecret") || !router.state.get("bindSecret").equals(params.get("d"))) {
                return new JSONObject().put("code", 1601).put("msg", "invalid router secret");
            }
            router.state.put("bound", "1");
            return ok().put("id", router.state.get("routerId")).put("serial", router.state.get("serial"))
                    .put("name", router.state.get("routerName")).put("hardware", router.state.get("hardware"))
                    .put("rom", router.state.get("romVersion")).put("isSuperAdmin", 1)
                    .put("countryCode", router.state.get("countryCode"));
        });
        on("/s/userPrivacy/agree", (params, router) -> {
            router.state.put("privacy.agreed", "1");
            return ok();
        });
        on("/s/userPrivacy/disagree", (params, router) -> {
            router.state.put("privacy.agreed", "0");
            return ok();
        });
        on("/s/message/get", (params, router) -> {
            org.json.JSONArray data = new org.json.JSONArray();
            String id = router.state.get("message.id");
            if (id != null && !router.state.containsKey("message.read." + params.get("userId") + "." + id)) {
                data.put(new JSONObject().put("messageId", id).put("title", router.state.getOrDefault("message.title", ""))
                        .put("content", router.state.getOrDefault("message.content", "")));
            }
            return ok().put("data", data);
        });
        on("/s/message/read", (params, router) -> {
            router.state.put("message.read." + params.get("userId") + "." + params.get("messageId"), "1");
            return ok();
        });
    }

    /**
     * The account server (its paths end in /pass/..., reached through cloud.base as the account
     * base address): the one account (account.id, account.password) signs in with its password and
     * gets a pass token; a service's token (serviceToken) and its ssecurity are issued at sign-in
     * or later for the pass token, and the cloud's signed calls must carry that token and are
     * encrypted with that ssecurity. Errors as the account server gives them: 70016 wrong password,
     * 20003 no such user.
     */
    private void passportCalls() {
        state.put("account.id", "10001");
        state.put("account.password", "router-account");
        on("/pass/serviceLoginAuth2", (params, router) -> {
            if (!router.state.get("account.id").equals(params.get("user"))) {
                return new JSONObject().put("code", 20003).put("desc", "no such user");
            }
            if (!router.state.get("account.password").equals(params.get("password"))) {
                return new JSONObject().put("code", 70016).put("desc", "wrong password");
            }
            router.state.put("account.passToken", UUID.randomUUID().toString().replace("-", ""));
            router.state.put("account.sid", params.getOrDefault("sid", ""));
            return router.issueServiceToken().put("passToken", router.state.get("account.passToken"));
        });
        // The phone's internet check (RouterConstants.getNetworkDetectUrl): this machine is online.
        on("/connect/detect.json", (params, router) -> ok().put("msg", "success"));
        // A service's token for the pass token (a parameter, or the cookie the account server
        // set): the signed-in service's own token as issued, another service's a token of its own
        // (serviceToken.SID); its location (/pass/sts) hands the token over as a cookie.
        on("/pass/serviceLogin", (params, router) -> {
            String passToken = router.state.get("account.passToken");
            if (passToken == null || !passToken.equals(params.getOrDefault("passToken", params.get("cookie.passToken")))
                    || !router.state.get("account.id").equals(params.getOrDefault("userId", params.get("cookie.userId")))) {
                return new JSONObject().put("code", 70016).put("desc", "invalid pass token");
            }
            String sid = params.getOrDefault("sid", "");
            if (!sid.equals(router.state.get("account.sid"))) {
                router.state.putIfAbsent("serviceToken." + sid, UUID.randomUUID().toString().replace("-", ""));
            }
            String token = router.state.getOrDefault("serviceToken." + sid, router.state.get("serviceToken"));
            return ok().put("userId", router.state.get("account.id")).put("serviceToken", token)
                    .put("ssecurity", router.state.get("ssecurity")).put("nonce", 1)
                    .put("location", "http://" + router.host() + "/cloud/pass/sts?sid=" + sid + "&t=" + token);
        });
        on("/pass/sts", (params, router) -> ok().put("serviceToken", params.getOrDefault("t", "")));
    }

    /**
     * The cloud's calls that the signed-in main screen and its tabs make: push and client
     * registration (push.id, client.ID.version), the invitations to the account (those of
     * invitation.admin.ACCOUNT not yet accepted or removed), the guest Wi-Fi's active window
     * (guestwifi.window), the router's clock, its health (ping: 0 good), notices (none), setting
     * backups (confbackup.enable), value-added features (vas.KEY) and its id for Xunlei.
     */
    private void signedInCalls() {
        on("/s/xmpush/v2", (params, router) -> {
            router.state.put("push.id", params.getOrDefault("pushId", ""));
            return ok();
        });
        on("/s/client/register", (params, router) -> {
            router.state.put("client." + params.get("clientId") + ".version", params.getOrDefault("version", ""));
            return ok();
        });
        on("/s/invitation/all", (params, router) -> {
            org.json.JSONArray invitations = new org.json.JSONArray();
            String deviceId = router.state.get("invitation.admin." + router.state.get("account.id"));
            if (deviceId != null && !router.state.containsKey("invitation.1")) {
                invitations.put(new JSONObject().put("id", 1).put("deviceId", deviceId)
                        .put("deviceName", router.state.get("routerName")).put("hardware", router.state.get("hardware")));
            }
            return ok().put("invitations", invitations);
        });
        on("/s/guest_wifi/get_active_window", (params, router) ->
                ok().put("data", new JSONObject().put("url", router.state.getOrDefault("guestwifi.window", ""))));
        on("/api/misystem/sys_time", (params, router) -> {
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            return ok().put("time", new JSONObject().put("timezone", "CST-8").put("year", now.getYear())
                    .put("month", now.getMonthValue()).put("day", now.getDayOfMonth()).put("hour", now.getHour())
                    .put("min", now.getMinute()).put("sec", now.getSecond()));
        });
        on("/s/diagnosis/ping", (params, router) -> ok().put("data", new JSONObject().put("state", 0)));
        on("/s/message/notice", (params, router) -> ok().put("data", new JSONObject()));
        on("/s/router_conf/get_all", (params, router) -> ok().put("data", new JSONObject()
                .put("list", new org.json.JSONArray())
                .put("enable", Integer.parseInt(router.state.getOrDefault("confbackup.enable", "0")))));
        on("/api/misystem/vas_info", (params, router) -> {
            JSONObject vas = new JSONObject();
            for (String key : params.getOrDefault("key", "").split(",")) {
                if (router.state.containsKey("vas." + key)) {
                    vas.put(key, Integer.parseInt(router.state.get("vas." + key)));
                }
            }
            return ok().put("vas", vas);
        });
        on("/s/device/idForXunlei", (params, router) -> ok().put("data", new JSONObject()
                .put("deviceId", router.state.get("routerId")).put("idForVendor", sha1Hex("xunlei" + router.state.get("routerId")))));
    }

    /**
     * Issues the account's service token and ssecurity (each sign-in new ones): the answer carries
     * them with the user and its encrypted id.
     */
    public JSONObject issueServiceToken() throws JSONException {
        byte[] security = new byte[16];
        new java.security.SecureRandom().nextBytes(security);
        state.put("serviceToken", UUID.randomUUID().toString().replace("-", ""));
        state.put("ssecurity", Base64.getEncoder().encodeToString(security));
        return ok().put("userId", state.get("account.id")).put("cUserId", sha1Hex("cUserId" + state.get("account.id")))
                .put("serviceToken", state.get("serviceToken")).put("ssecurity", state.get("ssecurity"))
                .put("nonce", new java.security.SecureRandom().nextLong() & Long.MAX_VALUE);
    }

    /**
     * The setup of a new router: oldPwd must be sha1(nonce + the hash of the admin password the
     * router holds); newPwd is the new password's hash, AES-encrypted with the old hash as key
     * (its first 16 characters, CBC, the app's IV). The router then holds the name, the Wi-Fi and
     * the new password, counts as set up and answers its address and network names.
     */
    private static JSONObject setup(Map<String, String> params, RouterStandIn router) throws JSONException {
        String nonce = params.getOrDefault("nonce", "");
        if (!sha1Hex(nonce + router.passwordHash()).equalsIgnoreCase(params.getOrDefault("oldPwd", ""))) {
            return new JSONObject().put("code", 1553).put("msg", "Invalid old password");
        }
        String newHash;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(router.passwordHash().substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[]{100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32}));
            newHash = new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(params.getOrDefault("newPwd", ""))),
                    StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return new JSONObject().put("code", 1554).put("msg", "Invalid new password");
        }
        String ssid = params.containsKey("nssid") ? params.get("nssid") : params.getOrDefault("ssid", "");
        if (ssid.isEmpty()) {
            return new JSONObject().put("code", 1555).put("msg", "ssid missing");
        }
        router.state.put("passwordHash", newHash);
        router.state.put("routerName", params.getOrDefault("name", router.state.get("routerName")));
        router.state.put("wifi.ssid", ssid);
        router.state.put("wifi.password", params.containsKey("npassword") ? params.get("npassword") : params.getOrDefault("password", ""));
        if (params.containsKey("nssid")) {
            router.state.put("relay.joined", params.getOrDefault("ssid", ""));
        }
        router.state.put("inited", "1");
        String ssid5g = params.containsKey("nssid5G") ? params.get("nssid5G") : ssid + "_5G";
        return ok().put("ip", router.host()).put("ssid", ssid).put("ssid5G", ssid5g);
    }

    /** The hash of the admin password the router holds: sha1(password + SALT). */
    private String passwordHash() {
        return state.containsKey("passwordHash") ? state.get("passwordHash") : sha1Hex(state.get("password") + SALT);
    }

    /** A router call that needs the token of the router's login (";stok=" in its path). */
    private static Call authorized(Call call) {
        return (params, router) -> router.state.containsKey("token") && router.state.get("token").equals(params.get(";stok"))
                ? call.answer(params, router) : new JSONObject().put("code", 401).put("msg", "Invalid token");
    }

    /**
     * The router's login: the app sends a nonce and sha1(nonce + sha1(password + SALT)), worked out
     * from the password the user typed; the router works out the same from the password it holds.
     */
    private static JSONObject login(Map<String, String> params, RouterStandIn router) throws JSONException {
        String nonce = params.getOrDefault("nonce", "");
        String expected = sha1Hex(nonce + router.passwordHash());
        if (!expected.equalsIgnoreCase(params.getOrDefault("password", ""))) {
            return new JSONObject().put("code", 401).put("msg", "Invalid password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        router.state.put("token", token);
        return ok().put("token", token).put("name", router.state.get("routerName"));
    }

    /** One Wi-Fi band as the older app reads it (wifi_detail). */
    private JSONObject wifiInfo(int band) throws JSONException {
        String prefix = "wifi" + band + ".";
        return new JSONObject()
                .put("enabled", "1".equals(state.get(prefix + "on")))
                .put("ssid", state.get(prefix + "ssid"))
                .put("password", state.get(prefix + "pwd"))
                .put("encryption", state.get(prefix + "encryption"))
                .put("txPower", state.get(prefix + "txpwr"));
    }

    static String sha1Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key of a signed cloud call (one with a nonce): base64 of the account's ssecurity and of
     * the nonce, their SHA-256 in hex, read as base64; null for a call that is not signed. Its
     * parameters come RC4-encrypted with that key, and so goes the answer.
     */
    private byte[] signedKey(String nonce) {
        if (nonce == null) {
            return null;
        }
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(Base64.getDecoder().decode(state.get("ssecurity")));
            return Base64.getDecoder().decode(hex(sha256.digest(Base64.getDecoder().decode(nonce))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes in lower-case hex. */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** RC4 with the key, its first 1024 bytes of key stream dropped. */
    private static byte[] rc4(byte[] key, byte[] data) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("ARCFOUR");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
            cipher.update(new byte[1024]);
            byte[] out = cipher.update(data);
            return out == null ? new byte[0] : out; // an empty value (update gives null for none)
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a stand-in on a free loopback port and points the app's settings at it. */
    public static RouterStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        RouterStandIn router = new RouterStandIn(server);
        server.start();
        System.setProperty("router.host", router.host());
        System.setProperty("cloud.base", "http://" + router.host() + "/cloud");
        System.setProperty("ksc.sdk.host", router.host());
        router.plug = PlugStandIn.start();
        System.setProperty("miio.port", String.valueOf(router.plug.port()));
        System.setProperty("miio.broadcast", "127.0.0.1");
        DeviceCloudStandIn.register(router, router.plug);
        System.setProperty("miio.cloud.base", "http://" + router.host() + "/miot");
        return router;
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers the answer to the calls whose path ends with pathSuffix. */
    public RouterStandIn on(String pathSuffix, Call call) {
        calls.put(pathSuffix, call);
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("router.host");
        System.clearProperty("cloud.base");
        System.clearProperty("ksc.sdk.host");
        plug.stop();
        System.clearProperty("miio.port");
        System.clearProperty("miio.broadcast");
        System.clearProperty("miio.cloud.base");
    }

    /** get_all answers a camera's backup settings; set_config stores the given ones. */
    static JSONObject requestCamera(Map<String, String> params, RouterStandIn router) throws JSONException {
        JSONObject payload = new JSONObject(params.getOrDefault("payload", "{}"));
        String key = "camera." + payload.optString("did") + ".";
        String command = payload.optString("command");
        if ("set_config".equals(command)) {
            JSONObject config = payload.optJSONObject("config");
            if (config == null) {
                return new JSONObject().put("code", 1523).put("msg", "config missing");
            }
            for (String name : new String[] {"enable", "days", "hd", "custom_dir"}) {
                if (config.has(name)) {
                    router.state.put(key + name, config.get(name).toString());
                }
            }
            return ok();
        }
        if (!"get_all".equals(command)) {
            return new JSONObject().put("code", 1522).put("msg", "unknown command " + command);
        }
        String dir = router.state.getOrDefault(key + "custom_dir", router.state.get("volume.path"));
        JSONObject config = new JSONObject().put("enable", router.state.getOrDefault(key + "enable", "no"))
                .put("days", Integer.parseInt(router.state.getOrDefault(key + "days", "1")))
                .put("hd", router.state.getOrDefault(key + "hd", "yes"));
        JSONObject backup = new JSONObject().put("path", dir + "/camera/" + payload.optString("did"))
                .put("file", router.state.getOrDefault(key + "file", ""))
                .put("space", Long.parseLong(router.state.getOrDefault("volume.capacity", "0")))
                .put("isRunning", "yes".equals(config.getString("enable")) ? "yes" : "no")
                .put("config", config);
        return ok().put("backup", backup);
    }

    /** keyevent logs the key sent to the TV with this mac; isalive answers for a TV that got one. */
    static JSONObject requestMitv(Map<String, String> params, RouterStandIn router) throws JSONException {
        JSONObject payload = new JSONObject(params.getOrDefault("payload", "{}"));
        String key = "mitv." + payload.optString("mac") + ".keys";
        switch (payload.optString("command")) {
            case "keyevent":
                String keys = router.state.get(key);
                router.state.put(key, (keys == null ? "" : keys + ",") + payload.optString("keycode"));
                return ok();
            case "isalive":
                return router.state.containsKey(key) ? ok() : new JSONObject().put("code", 1524).put("msg", "tv not found");
            default:
                return new JSONObject().put("code", 1522).put("msg", "unknown command " + payload.optString("command"));
        }
    }

    /**
     * The smart-home hub of the router (request, request_smartcontroller, request_miio): its
     * remote-control modules and their keys, key study, air-conditioner recognition and control,
     * switches, scenes, quick connect (kuailian) of new devices and the miio relay. State keys
     * sh.*: modules and scenes as JSON arrays, keys per module, studies, recognitions and switch
     * states by module or MAC.
     */
    private void smartHomeCalls() {
        state.put("sh.modules", "[]");
        state.put("sh.scenes", "[]");
        state.put("sh.nextId", "1");
        on("/api/xqsmarthome/request", (params, router) -> router.smartHome(new JSONObject(params.getOrDefault("payload", "{}"))));
        on("/api/xqsmarthome/request_smartcontroller", (params, router) -> router.smartScene(new JSONObject(params.getOrDefault("payload", "{}"))));
        on("/api/xqsmarthome/request_miio", (params, router) -> router.smartMiio(new JSONObject(params.getOrDefault("payload", "{}"))));
    }

    private int nextSmartHomeId() {
        int id = Integer.parseInt(state.get("sh.nextId"));
        state.put("sh.nextId", String.valueOf(id + 1));
        return id;
    }

    private static int indexOfId(JSONArray list, String key, int id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optInt(key, -1) == id) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject smartHome(JSONObject payload) throws JSONException {
        String command = payload.optString("command");
        JSONArray modules = new JSONArray(state.get("sh.modules"));
        int moduleId = payload.optInt("module_id", payload.optInt("id", -1));
        String keysKey = "sh.keys." + moduleId;
        JSONArray keys = new JSONArray(state.getOrDefault(keysKey, "[]"));
        int index = payload.optInt("index", -1);
        switch (command) {
            case "module_list": {
                String mac = payload.optString("mac");
                JSONArray list = new JSONArray();
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject module = modules.getJSONObject(i);
                    if (mac.isEmpty() || mac.equalsIgnoreCase(module.getString("bind_device"))) {
                        list.put(module);
                    }
                }
                return ok().put("module_list", list);
            }
            case "module_add":
            case "module_add_init": {
                int id = nextSmartHomeId();
                modules.put(new JSONObject().put("id", id).put("device_id", id).put("name", payload.optString("name"))
                        .put("mac", payload.optString("mac")).put("bind_device", payload.optString("mac"))
                        .put("zigbee_type", 0).put("module_status", 1).put("type", payload.optInt("type")));
                state.put("sh.modules", modules.toString());
                JSONArray initKeys = payload.optJSONArray("key_list");
                state.put("sh.keys." + id, initKeys == null ? "[]" : initKeys.toString());
                return ok().put("moudle_id", id);
            }
            case "module_delete":
            case "module_update": {
                int at = indexOfId(modules, "id", moduleId);
                if (at < 0) {
                    return new JSONObject().put("code", 1601).put("msg", "no module " + moduleId);
                }
                if ("module_delete".equals(command)) {
                    modules.remove(at);
                    state.remove(keysKey);
                } else {
                    modules.getJSONObject(at).put("name", payload.optString("name"));
                }
                state.put("sh.modules", modules.toString());
                return ok();
            }
            case "key_list":
                return ok().put("key_list", keys);
            case "key_add":
            case "key_delete": {
                int at = indexOfId(keys, "index", index);
                if (at >= 0) {
                    keys.remove(at);
                } else if ("key_delete".equals(command)) {
                    return new JSONObject().put("code", 1602).put("msg", "no key " + index);
                }
                if ("key_add".equals(command)) {
                    keys.put(new JSONObject().put("index", index).put("status", payload.optInt("status"))
                            .put("name", payload.optString("name")).put("attribute", payload.optString("attribute")));
                }
                state.put(keysKey, keys.toString());
                return ok();
            }
            case "key_study":
                state.put("sh.study." + moduleId + "." + index, "1");
                return ok();
            case "key_study_cancel":
                state.remove("sh.study." + moduleId + "." + index);
                return ok();
            case "key_study_status": {
                // A running study takes the next signal: the key counts as learned from then on.
                if (state.remove("sh.study." + moduleId + "." + index) == null) {
                    return ok().put("studyStatus", 2);
                }
                int at = indexOfId(keys, "index", index);
                if (at >= 0) {
                    keys.getJSONObject(at).put("status", 1);
                } else {
                    keys.put(new JSONObject().put("index", index).put("status", 1).put("name", "").put("attribute", ""));
                }
                state.put(keysKey, keys.toString());
                return ok().put("studyStatus", 0);
            }
            case "key_send":
                state.put("sh.lastKey", moduleId + ":" + index);
                return ok();
            case "custom_group_key": {
                int id = nextSmartHomeId();
                JSONArray group = payload.optJSONArray("key_list");
                state.put("sh.group." + moduleId + "." + id, new JSONObject().put("name", payload.optString("name"))
                        .put("key_list", group == null ? new JSONArray() : group).toString());
                return ok().put("moudleid", id);
            }
            case "get_key": {
                String group = state.get("sh.group." + moduleId + "." + index);
                return ok().put("key_list", group == null ? new JSONArray() : new JSONObject(group).getJSONArray("key_list"));
            }
            case "switch_operation":
                state.put("sh.switch." + payload.optString("mac"), String.valueOf(index));
                return ok();
            case "get_device": {
                // A smart switch (type 2): on or off as switch_operation left it, drawing the power
                // (W) of its load while on.
                String mac = payload.optString("mac");
                int on = Integer.parseInt(state.getOrDefault("sh.switch." + mac, "0"));
                return ok().put("model", new JSONArray().put(new JSONObject().put("type", 2).put("mac", mac)
                        .put("status", on).put("name", mac)
                        .put("power", on == 1 ? Double.parseDouble(state.getOrDefault("sh.switch.power." + mac, "0")) : 0)));
            }
            case "sub_device_info": {
                if (payload.optInt("type") == 250) {
                    // An air conditioner remote: set up once aircon_init chose a unit (its calls
                    // name the module by type), then in the state the last operation left.
                    String unit = "sh.aircon." + payload.optString("mac") + ".250";
                    JSONObject op = new JSONObject(state.getOrDefault("sh.aircon.op." + payload.optString("mac") + ".250",
                            "{\"power\":0,\"temperature\":26,\"wind_speed\":0,\"work_mode\":1}"));
                    return ok().put("info", new JSONArray().put(op.put("configured", state.getOrDefault(unit, "").startsWith("{") ? 1 : 0)
                            .put("min_temperature", 16).put("max_temperature", 30)
                            .put("modes", new JSONArray("[1,2,3,4]")).put("wind_speeds", new JSONArray("[0,1,2,3]"))));
                }
                JSONArray info = new JSONArray();
                for (int i = 0; i < keys.length(); i++) {
                    info.put(keys.getJSONObject(i));
                }
                return ok().put("info", info);
            }
            case "aircon_recognize":
                state.put("sh.aircon." + payload.optString("mac") + "." + moduleId, "recognizing");
                return ok();
            case "aircon_recognize_cancel":
                state.remove("sh.aircon." + payload.optString("mac") + "." + moduleId);
                return ok();
            case "aircon_recognize_status": {
                String recognition = state.get("sh.aircon." + payload.optString("mac") + "." + moduleId);
                if (recognition == null) {
                    return ok().put("status", 3).put("process", 0);
                }
                return ok().put("status", 0).put("process", 100);
            }
            case "aircon_init":
                state.put("sh.aircon." + payload.optString("mac") + "." + moduleId,
                        new JSONObject().put("name", payload.optString("name")).put("url", payload.optString("url")).toString());
                return ok();
            case "aircon_operation":
                state.put("sh.aircon.op." + payload.optString("mac") + "." + moduleId, new JSONObject()
                        .put("power", payload.optInt("power")).put("temperature", payload.optInt("temperature"))
                        .put("wind_speed", payload.optInt("wind_speed")).put("work_mode", payload.optInt("work_mode"))
                        .put("key", payload.optInt("key")).toString());
                return ok();
            case "smartconfig_cancel":
                state.remove("sh.kuailian.triggered");
                return ok();
            default:
                return new JSONObject().put("code", 1600).put("msg", "unknown command " + command);
        }
    }

    private JSONObject smartScene(JSONObject payload) throws JSONException {
        String command = payload.optString("command");
        JSONArray scenes = new JSONArray(state.get("sh.scenes"));
        int id = payload.optInt("id", -1);
        int at = indexOfId(scenes, "id", id);
        switch (command) {
            case "get_scene_setting":
                return ok().put("scene_list", scenes);
            case "scene_setting":
            case "scene_update": {
                if ("scene_setting".equals(command) && at < 0) {
                    id = nextSmartHomeId();
                } else if (at < 0) {
                    return new JSONObject().put("code", 1701).put("msg", "no scene " + id);
                } else {
                    scenes.remove(at);
                }
                JSONObject scene = new JSONObject().put("id", id).put("name", payload.optString("name"));
                for (String name : new String[] {"launch", "action_list"}) {
                    if (payload.has(name)) {
                        scene.put(name, payload.get(name));
                    }
                }
                scenes.put(scene);
                state.put("sh.scenes", scenes.toString());
                return ok().put("id", id);
            }
            case "scene_start":
            case "scene_stop":
            case "scene_delete":
                if (at < 0) {
                    return new JSONObject().put("code", 1701).put("msg", "no scene " + id);
                }
                if ("scene_delete".equals(command)) {
                    scenes.remove(at);
                    state.put("sh.scenes", scenes.toString());
                }
                if ("scene_start".equals(command)) {
                    state.put("sh.scene.running." + id, "1");
                } else {
                    state.remove("sh.scene.running." + id);
                }
                return ok();
            case "is_scene_processing":
                return ok().put("is_processing", state.containsKey("sh.scene.running." + id) ? 1 : 0);
            default:
                return new JSONObject().put("code", 1700).put("msg", "unknown command " + command);
        }
    }

    private JSONObject smartMiio(JSONObject payload) throws JSONException {
        String command = payload.optString("command");
        switch (command) {
            case "status_kuailian":
                // The devices that joined by quick connect since it was triggered, one MAC a line.
                return ok().put("message", state.getOrDefault("sh.kuailian", ""));
            case "trigger_all1":
                state.put("sh.kuailian.triggered", "1");
                return ok();
            case "clean_status_kuailian":
                state.put("sh.kuailian", "");
                return ok();
            case "lutuo_control":
                state.put("sh.lutuo." + payload.optString("mac"), String.valueOf(payload.optInt("value")));
                state.put("sh.lutuoSeen." + payload.optString("mac"), String.valueOf(System.currentTimeMillis() / 1000));
                return ok();
            case "lutuo_device_list": {
                JSONArray devices = new JSONArray();
                for (Map.Entry<String, String> entry : state.entrySet()) {
                    if (entry.getKey().startsWith("sh.lutuo.")) {
                        // Its state (value 1 on) and when it last reported, in epoch seconds.
                        String mac = entry.getKey().substring(9);
                        devices.put(new JSONObject().put("did", devices.length() + 1).put("code", 0)
                                .put("info", mac).put("response", "ok").put("statuInfo", entry.getValue())
                                .put("mac", mac).put("value", Integer.parseInt(entry.getValue()))
                                .put("lastupdate", Long.parseLong(state.getOrDefault("sh.lutuoSeen." + mac, "0"))));
                    }
                }
                return ok().put("retode", 0).put("device_list", devices);
            }
            case "delegate": {
                // The router hands the JSON-RPC body to the miio device at the address and gives its
                // reply (and the token it reports) back.
                JSONObject reply = PlugStandIn.call(payload.optString("ip"), payload.optString("body", "{}"));
                if (reply == null) {
                    return new JSONObject().put("code", 1801).put("msg", "no device answers at " + payload.optString("ip"));
                }
                JSONObject result = reply.optJSONObject("result");
                return ok().put("data", reply).put("token", result == null ? "" : result.optString("token"));
            }
            default:
                return new JSONObject().put("code", 1800).put("msg", "unknown command " + command);
        }
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (path.endsWith("/api/xqdatacenter/download")) {
            download(exchange, params.getOrDefault("path", ""));
            return;
        }
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        // A signed call comes from the signed-in account: its cookie carries the issued token.
        if (params.get("_nonce") != null && (state.get("serviceToken") == null
                || !("serviceToken=" + state.get("serviceToken")).equals(cookie(exchange, "serviceToken")))) {
            byte[] refused = "{\"code\":401,\"msg\":\"invalid service token\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, refused.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refused);
            }
            return;
        }
        byte[] key = signedKey(params.get("_nonce"));
        if (key != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!"_nonce".equals(param.getKey()) && !"signature".equals(param.getKey())) {
                    param.setValue(new String(rc4(key, Base64.getDecoder().decode(param.getValue())), StandardCharsets.UTF_8));
                }
            }
        }
        for (String name : new String[] {"userId", "passToken"}) {
            String pair = cookie(exchange, name);
            if (pair != null) {
                params.put("cookie." + name, pair.substring(name.length() + 1));
            }
        }
        int stok = path.indexOf(";stok=");
        if (stok >= 0) {
            int end = path.indexOf('/', stok + 6);
            params.put(";stok", path.substring(stok + 6, end < 0 ? path.length() : end));
        }
        Call call = null;
        for (Map.Entry<String, Call> entry : calls.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                call = entry.getValue();
            }
        }
        int status = 200;
        String body;
        try {
            body = call != null ? call.answer(params, this).toString()
                    : new JSONObject().put("code", 404).put("msg", "no such call: " + path).toString();
            if (call == null) {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        // the account server's answers start with its guard, which the app skips; the user, pass
        // token and service token they carry it also sets as cookies
        if (path.contains("/pass/") && status == 200) {
            JSONObject answer = null;
            try {
                answer = new JSONObject(body);
            } catch (JSONException e) {
                // not an object: no cookies
            }
            for (String name : new String[] {"userId", "passToken", "serviceToken"}) {
                if (answer != null && !answer.optString(name).isEmpty()) {
                    exchange.getResponseHeaders().add("Set-Cookie", name + "=" + answer.optString(name) + "; Path=/");
                }
            }
        }
        byte[] bytes = ((path.contains("/pass/") ? "&&&START&&&" : "") + body).getBytes(StandardCharsets.UTF_8);
        if (key != null) {
            bytes = Base64.getEncoder().encode(rc4(key, bytes));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A file of the router's disk, byte by byte: its text when file.data.PATH holds one, else as
     * many bytes as its size says (byte i is i % 251); a Range header asks for the rest from an
     * offset, as a resumed download does.
     */
    private void download(HttpExchange exchange, String rawPath) throws IOException {
        String path = trimSlash(rawPath);
        String size = state.get("file." + path);
        if (size == null || "dir".equals(size)) {
            byte[] body = "{\"code\":1056,\"msg\":\"no such file\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        byte[] content;
        String text = state.get("file.data." + path);
        if (text != null) {
            content = text.getBytes(StandardCharsets.UTF_8);
        } else {
            content = new byte[(int) Long.parseLong(size)];
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) (i % 251);
            }
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring("bytes=".length()).split("-")[0];
            from = Math.min(content.length, start.isEmpty() ? 0 : Integer.parseInt(start));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content, from, content.length - from);
        }
    }

    /** The request's cookie "name=value" of that name, or null. */
    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : header.split(";")) {
                if (pair.trim().startsWith(name + "=")) {
                    return pair.trim();
                }
            }
        }
        return null;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
