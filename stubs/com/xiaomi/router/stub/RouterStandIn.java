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
                .put("modules", router.capabilities()));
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
            // The current app (its user agent names it: " APP/") reads the bands as the cloud's relay
            // gives them, the router's own answer: the current layout.
            if (params.get(";agent").contains(" APP/")) {
                return router.calls.get("/r/api/xqnetwork/wifi_detail_all").answer(params, router);
            }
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
            router.state.put("wifi.bsd", params.getOrDefault("bsd", router.state.getOrDefault("wifi.bsd", "0")));
            return ok();
        });
        on("/api/xqnetwork/set_wan", (params, router) -> {
            String type = params.getOrDefault("wanType", "");
            if (type.isEmpty() || ("pppoe".equals(type) && params.getOrDefault("pppoeName", "").isEmpty())) {
                return new JSONObject().put("code", 1523).put("msg", "Missing WAN settings");
            }
            router.state.put("wan.type", type);
            router.state.put("wan.proto", type); // as the current generation's wan_info reads it
            router.state.put("wan.username", params.getOrDefault("pppoeName", ""));
            router.state.put("wan.password", params.getOrDefault("pppoePwd", ""));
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
        // 2: 5 GHz) the scanned total, its occupied part, the current channel and each channel's
        // noise score (state channel.B.*; scores CHANNEL:SCORE, lower is quieter): the best channel
        // is the quietest, and the newer check reads the current and best channel's scores and the
        // current one's ranking (1 the quietest); set_channel moves a band (channel1, channel2) to
        // the given channel.
        for (int band = 1; band <= 2; band++) {
            state.put("channel." + band + ".current", band == 1 ? "1" : "149");
            state.put("channel." + band + ".scores", band == 1 ? "1:60;6:20;11:40" : "149:50;36:10;44:30");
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
                Map<String, Integer> scores = new HashMap<>();
                for (String score : router.state.get("channel." + band + ".scores").split(";")) {
                    scores.put(score.split(":")[0], Integer.parseInt(score.split(":")[1]));
                }
                String current = router.state.get("channel." + band + ".current");
                String best = java.util.Collections.min(scores.entrySet(), Map.Entry.comparingByValue()).getKey();
                int score = scores.getOrDefault(current, 100);
                answer.put(band == 1 ? "2G" : "5G", new JSONObject().put("total", total).put("occupied", occupied)
                        .put("cchannel", Integer.parseInt(current)).put("schannel", Integer.parseInt(best))
                        .put("cscore", score).put("sscore", scores.get(best))
                        .put("ranking", 1 + scores.values().stream().filter(other -> other < score).count()));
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
        settingCalls();
        parentControlCalls();
        guestWiFiCalls();
        fileCalls();
        menuCalls();
        toolboxCalls();
        diskBackupCalls();
        upgradeCalls();
        deviceCalls();
        networkCalls();
        taskCalls();
        coreCalls();
        photoBackupCalls();
        appModuleCalls();
        feedbackCalls();
        accountCalls();
        passportCalls();
        signedInCalls();
        storageCalls();
        transferCalls();
        olderGenerationCalls();
        smartHomeCalls();
        olderPluginCalls();
        pluginCalls();
        pluginInstallCalls();
        sweepCalls();
        storageTabCalls();
        rentAndSwitchCalls();
        scanCalls();
        photoBackupUploadCalls();
        server.createContext("/", this::handle);
    }

    /**
     * The router's settings screens: the Wi-Fi bands in the current generation's layout (wifiN.*),
     * USB 3.0 (usb.u3), the indicator light (led.on), automatic
     * updates (ota.*), name and location (routerName, routerLocale), system info, work mode
     * (kv.work_mode: 0 normal, 1 wireless relay, 2 wired relay) and WAN (wan.proto and its
     * account, address and DNS), the VPN servers (vpn.ids, vpn.ID.*; vpn.current, connected while
     * vpn.connectedAt is set) and smart VPN filters (smartvpn.*), the smart devices that take the
     * Wi-Fi settings (the plug), the parental-control switch (parentControl.showUsedApp), the admin
     * password, the value-added features' texts (vasText.KEY.title/desc, in English) and the
     * disk's read-only mode (samba.readonly, data center calls 41 and 31).
     */
    private void settingCalls() {
        state.put("usb.u3", "1");
        state.put("led.on", "1");
        state.put("ota.auto", "1");
        state.put("ota.plugin", "1");
        state.put("ota.time", "4");
        state.put("routerLocale", "");
        state.put("wan.ip", "100.64.0.2");
        state.put("wan.gateway", "100.64.0.1");
        state.put("vpn.ids", "");
        state.put("vpn.nextId", "1");
        state.put("smartvpn.switch", "0");
        state.put("smartvpn.mode", "1");
        state.put("parentControl.showUsedApp", "1");
        state.put("vas.invalid_page", "1");
        state.put("vasText.invalid_page.title", "Invalid page redirect");
        state.put("vasText.invalid_page.desc", "Shows a help page for addresses that cannot be reached");
        state.put("samba.readonly", "0");
        on("/api/misystem/get_usb_u3", (params, router) -> ok().put("enable", Integer.parseInt(router.state.get("usb.u3"))));
        on("/api/misystem/usb_u3", (params, router) -> {
            router.state.put("usb.u3", params.getOrDefault("enable", router.state.get("usb.u3")));
            return ok();
        });
        // Without "on" it reads the light; with it, it sets it.
        on("/api/misystem/led", (params, router) -> {
            router.state.put("led.on", params.getOrDefault("on", router.state.get("led.on")));
            return ok().put("status", Integer.parseInt(router.state.get("led.on")));
        });
        // The app's registration once it has its local access (RouterBridge): it reads nothing back.
        on("/api/misystem/register", (params, router) -> ok());
        // The iperf server of the LAN speed tests, switched on (1) before a test and off (0) after it.
        on("/api/misystem/iperf", (params, router) -> {
            router.state.put("iperf.on", params.getOrDefault("switch", "0"));
            return ok();
        });
        on("/api/misystem/ota", (params, router) -> ok().put("auto", Integer.parseInt(router.state.get("ota.auto")))
                .put("plugin", Integer.parseInt(router.state.get("ota.plugin"))).put("time", Integer.parseInt(router.state.get("ota.time"))));
        on("/api/misystem/set_ota", (params, router) -> {
            for (String key : new String[] {"auto", "plugin", "time"}) {
                router.state.put("ota." + key, params.getOrDefault(key, router.state.get("ota." + key)));
            }
            return ok();
        });
        on("/api/misystem/router_name", (params, router) ->
                ok().put("name", router.state.get("routerName")).put("locale", router.state.get("routerLocale")));
        on("/api/misystem/set_router_name", (params, router) -> {
            if (params.getOrDefault("name", "").isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "name missing");
            }
            router.state.put("routerName", params.get("name"));
            router.state.put("routerLocale", params.getOrDefault("locale", ""));
            return ok();
        });
        on("/api/xqsystem/system_info", (params, router) -> ok().put("routerName", router.state.get("routerName"))
                .put("romVersion", router.state.get("romVersion")).put("romChannel", "release")
                .put("hardware", router.state.get("hardware")).put("upTime", 3600));
        on("/api/xqnetwork/mode", (params, router) -> ok().put("mode", Integer.parseInt(router.state.get("kv.work_mode"))));
        on("/api/xqnetwork/wan_info", (params, router) -> {
            boolean isStatic = "static".equals(router.state.get("wan.proto"));
            String ip = isStatic ? router.state.get("wan.staticIp") : router.state.get("wan.ip");
            String mask = isStatic ? router.state.get("wan.staticMask") : "255.255.255.0";
            String gateway = isStatic ? router.state.get("wan.staticGateway") : router.state.get("wan.gateway");
            JSONArray dns = new JSONArray();
            for (String key : new String[] {"wan.dns1", "wan.dns2"}) {
                if (!router.state.getOrDefault(key, "").isEmpty()) {
                    dns.put(router.state.get(key));
                }
            }
            return ok().put("info", new JSONObject().put("status", 1).put("link", 1).put("uptime", 3600).put("mtu", "1480")
                    .put("ipv4", new JSONArray().put(new JSONObject().put("ip", ip).put("mask", mask)))
                    .put("gateWay", gateway).put("dnsAddrs", dns.optString(0, gateway)).put("dnsAddrs1", dns.optString(1, ""))
                    .put("details", new JSONObject().put("wanType", router.state.get("wan.proto"))
                            .put("username", router.state.getOrDefault("wan.username", ""))
                            .put("password", router.state.getOrDefault("wan.password", ""))
                            .put("ipaddr", ip).put("netmask", mask).put("gateway", gateway).put("dns", dns)));
        });
        on("/api/xqsystem/vpn", (params, router) -> {
            JSONArray list = new JSONArray();
            JSONObject current = null;
            for (String id : router.macs("vpn.ids")) {
                JSONObject server = new JSONObject().put("id", id).put("auto", Integer.parseInt(router.state.get("vpn." + id + ".auto")));
                for (String key : new String[] {"oname", "server", "username", "password", "proto"}) {
                    server.put(key, router.state.get("vpn." + id + "." + key));
                }
                list.put(server);
                current = id.equals(router.state.get("vpn.current")) ? server : current;
            }
            return ok().put("list", list).putOpt("current", current);
        });
        on("/api/xqsystem/set_vpn", (params, router) -> {
            if (params.getOrDefault("server", "").isEmpty() || params.getOrDefault("proto", "").isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "server or protocol missing");
            }
            String id = params.getOrDefault("id", "");
            if (id.isEmpty()) {
                id = router.state.get("vpn.nextId");
                router.state.put("vpn.nextId", String.valueOf(Integer.parseInt(id) + 1));
            }
            for (String key : new String[] {"oname", "server", "username", "password", "proto", "auto"}) {
                router.state.put("vpn." + id + "." + key, params.getOrDefault(key, "auto".equals(key) ? "0" : ""));
            }
            java.util.Set<String> ids = router.macs("vpn.ids");
            ids.add(id);
            router.state.put("vpn.ids", String.join(";", ids));
            return ok();
        });
        on("/api/xqsystem/del_vpn", (params, router) -> {
            java.util.Set<String> ids = router.macs("vpn.ids");
            if (!ids.remove(params.getOrDefault("id", ""))) {
                return new JSONObject().put("code", 1629).put("msg", "no such vpn server");
            }
            router.state.put("vpn.ids", String.join(";", ids));
            router.state.keySet().removeIf(key -> key.startsWith("vpn." + params.get("id") + "."));
            return ok();
        });
        // conn 1 connects the given server (it becomes the current one), 0 disconnects.
        on("/api/xqsystem/vpn_switch", (params, router) -> {
            if ("1".equals(params.get("conn"))) {
                if (!router.macs("vpn.ids").contains(params.getOrDefault("id", ""))) {
                    return new JSONObject().put("code", 1629).put("msg", "no such vpn server");
                }
                router.state.put("vpn.current", params.get("id"));
                router.state.put("vpn.connectedAt", String.valueOf(System.currentTimeMillis() / 1000));
            } else {
                router.state.remove("vpn.connectedAt");
            }
            return ok();
        });
        // 0 connected (with its uptime in seconds), 4 disconnected.
        on("/api/xqsystem/vpn_status", (params, router) -> {
            String since = router.state.get("vpn.connectedAt");
            return since == null ? ok().put("status", 4).put("uptime", 0)
                    : ok().put("status", 0).put("uptime", System.currentTimeMillis() / 1000 - Long.parseLong(since));
        });
        on("/api/misystem/smartvpn_info", (params, router) -> ok().put("info", new JSONObject()
                .put("switch", Integer.parseInt(router.state.get("smartvpn.switch")))
                .put("mode", Integer.parseInt(router.state.get("smartvpn.mode")))
                .put("status", router.state.containsKey("vpn.connectedAt") ? 1 : 0)
                .put("mlist", new JSONArray(router.macs("smartvpn.macs"))).put("ulist", new JSONArray(router.macs("smartvpn.urls")))));
        on("/api/misystem/smartvpn_switch", (params, router) -> {
            router.state.put("smartvpn.switch", params.getOrDefault("enable", "0"));
            router.state.put("smartvpn.mode", params.getOrDefault("mode", router.state.get("smartvpn.mode")));
            return ok();
        });
        // opt 0 adds the entries (";"-separated), 1 removes them.
        for (String[] filter : new String[][] {{"/api/misystem/smartvpn_mac", "macs", "smartvpn.macs"}, {"/api/misystem/smartvpn_url", "url", "smartvpn.urls"}}) {
            on(filter[0], (params, router) -> {
                java.util.Set<String> entries = router.macs(filter[2]);
                for (String entry : params.getOrDefault(filter[1], "").split(";")) {
                    if ("1".equals(params.get("opt"))) {
                        entries.remove(entry);
                    } else if (!entry.isEmpty()) {
                        entries.add(entry);
                    }
                }
                router.state.put(filter[2], String.join(";", entries));
                return ok();
            });
        }
        // The smart devices on the router's network that can take its new Wi-Fi settings: the plug.
        on("/s/api/get_miot_device_tokens", (params, router) -> {
            JSONArray list = new JSONArray();
            if (router.state.get("routerId").equals(params.get("routerID")) && router.plug != null) {
                String device = "device." + PlugStandIn.MAC + ".";
                list.put(new JSONObject().put("did", String.valueOf(PlugStandIn.DID)).put("ip", router.state.get(device + "ip"))
                        .put("name", router.state.get(device + "name")).put("model", PlugStandIn.MODEL)
                        .put("bssid", router.state.get("mac")).put("r_token", router.plug.state.get("token"))
                        .put("is_online", "1".equals(router.state.get(device + "online"))).put("is_support", true)
                        .put("xq_bssid_type", "2.4G"));
            }
            return ok().put("data", new JSONObject().put("list", list));
        });
        on("/s/api/get_parent_control", (params, router) -> ok().put("data",
                new JSONObject().put("showUsedApp", Integer.parseInt(router.state.get("parentControl.showUsedApp")))));
        on("/s/api/set_parent_control", (params, router) -> {
            router.state.put("parentControl.showUsedApp", params.getOrDefault("showUsedApp", "0"));
            return ok();
        });
        // A new admin password without the old one (the cloud's call for the router's super admin).
        on("/api/misystem/password", (params, router) -> {
            if (params.getOrDefault("newPwd", "").isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "password missing");
            }
            router.state.put("password", params.get("newPwd"));
            router.state.remove("passwordHash");
            return ok();
        });
        // The texts of the features the router can switch (vas.KEY), as the server's file for the
        // app's language gives them: a map by key, with no code.
        on("/data/new_feature_switch/en_US", (params, router) -> {
            JSONObject features = new JSONObject();
            for (String key : router.state.keySet()) {
                if (key.startsWith("vasText.") && key.endsWith(".title")) {
                    String name = key.substring("vasText.".length(), key.length() - ".title".length());
                    features.put(name, new JSONObject().put("title", router.state.get(key))
                            .put("desc", router.state.getOrDefault("vasText." + name + ".desc", "")).put("weight", 1));
                }
            }
            return features;
        });
        // "info" is KEY=VALUE.
        on("/api/misystem/vas_switch", (params, router) -> {
            String[] pair = params.getOrDefault("info", "").split("=", 2);
            if (pair.length < 2 || !router.state.containsKey("vas." + pair[0])) {
                return new JSONObject().put("code", 1523).put("msg", "no such feature");
            }
            router.state.put("vas." + pair[0], pair[1]);
            return ok();
        });
        // The Wi-Fi bands (wifiN.* of the older calls; 1: 2.4 GHz, 2: 5 GHz, 3: guest) as the current
        // generation reads them through the cloud's relay (/r/...): on/off as status 1/0.
        on("/r/api/xqnetwork/wifi_detail_all", (params, router) -> {
            JSONArray info = new JSONArray();
            for (int band = 1; band <= 3; band++) {
                String prefix = "wifi" + band + ".";
                info.put(new JSONObject().put("ssid", router.state.get(prefix + "ssid")).put("password", router.state.get(prefix + "pwd"))
                        .put("encryption", router.state.get(prefix + "encryption")).put("txpwr", router.state.get(prefix + "txpwr"))
                        .put("status", Integer.parseInt(router.state.get(prefix + "on"))).put("enabled", 1).put("channel", "0").put("hidden", 0));
            }
            return ok().put("bsd", Integer.parseInt(router.state.getOrDefault("wifi.bsd", "0"))).put("info", info);
        });
        onDataCenter(41, (params, router) -> ok().put("readonly", "1".equals(router.state.get("samba.readonly"))));
        onDataCenter(31, (params, router) -> {
            router.state.put("samba.readonly", params.getOrDefault("readonly", "0"));
            return ok();
        });
    }

    /**
     * The feedback's router log: each upload of the router's log (feedback.romLogs, a count) gives
     * the key under which the feedback's log upload names it. The download accelerator's service
     * (XunleiApi, reached through cloud.base): the accelerator account bound to each account
     * (xunlei.user.ACCOUNT), its name, VIP level, accelerations and monthly traffic in bytes
     * (xunlei.UID.*), the access keys issued to accounts (xunlei.key.KEY) and the routers bound to
     * an accelerator account by their id for it (xunlei.device.ID, .inited once set up).
     */
    private void feedbackCalls() {
        on("/api/misystem/log_upload", (params, router) -> {
            router.state.merge("feedback.romLogs", "1", (count, one) -> String.valueOf(Integer.parseInt(count) + 1));
            return ok().put("key", "romlog-" + router.state.get("feedback.romLogs"));
        });
        state.put("xunlei.user.10001", "80001"); // the account server's account
        state.put("xunlei.80001.nickname", "Router Fan");
        state.put("xunlei.80001.vip", "0");
        state.put("xunlei.80001.accelerations", "12");
        state.put("xunlei.80001.flux", String.valueOf(3L << 30));
        state.put("xunlei.80001.capacity", String.valueOf(10L << 30));
        on("/platform", (params, router) -> {
            String uid = router.state.get("xunlei.user." + router.state.getOrDefault("xunlei.key." + params.get("token"), ""));
            switch (params.getOrDefault("cmd", "")) {
                case "checkBind":
                    return new JSONObject().put("result", 0).put("binded", router.state.containsKey("xunlei.user." + params.get("mid")));
                case "queryFlux":
                    return uid == null ? new JSONObject().put("result", 1)
                            : new JSONObject().put("result", 0).put("count", Integer.parseInt(router.state.get("xunlei." + uid + ".accelerations")));
                case "deviceInit":
                    boolean bound = params.getOrDefault("uid", "").equals(router.state.get("xunlei.device." + params.get("pid")));
                    if (bound) {
                        router.state.put("xunlei.device." + params.get("pid") + ".inited", "1");
                    }
                    return new JSONObject().put("result", bound ? 0 : 1);
                default:
                    return new JSONObject().put("result", -1);
            }
        });
        on("/third/getToken", (params, router) -> {
            if (!router.state.containsKey("xunlei.user." + params.get("userId"))) {
                return new JSONObject().put("code", 1).put("msg", "no accelerator account");
            }
            String key = sha1Hex("xunlei-key" + params.get("userId"));
            router.state.put("xunlei.key." + key, params.get("userId"));
            return ok().put("data", new JSONObject().put("key", key).put("modifyTime", System.currentTimeMillis() / 1000));
        });
        on("/get_user_info", (params, router) -> {
            String uid = router.state.get("xunlei.user." + router.state.getOrDefault("xunlei.key." + params.get("access_token"), ""));
            return uid == null ? new JSONObject().put("result", 1).put("msg", "invalid access token")
                    : new JSONObject().put("result", 0).put("uid", uid).put("nickname", router.state.get("xunlei." + uid + ".nickname"))
                            .put("isvip", "1".equals(router.state.get("xunlei." + uid + ".vip")));
        });
        on("/1/getDeviceInfo", (params, router) -> {
            String uid = router.state.get("xunlei.device." + params.get("deviceId"));
            return uid == null ? new JSONObject().put("rtn", 101)
                    : new JSONObject().put("rtn", 0).put("uid", uid).put("pid", params.get("deviceId")).put("status", "1");
        });
        on("/unionBind", (params, router) -> { // the account (tuid) binds the router to its accelerator account
            String uid = router.state.get("xunlei.user." + params.get("tuid"));
            if (uid == null || !params.getOrDefault("tuid", "").equals(router.state.get("xunlei.key." + params.get("access_token")))) {
                return new JSONObject().put("rtn", 1).put("status", 1).put("msg", "not allowed");
            }
            router.state.put("xunlei.device." + params.get("device_id"), uid);
            return new JSONObject().put("rtn", 0).put("status", 0);
        });
        on("/cache", (params, router) -> { // the VIP status, as a query string
            String uid = params.getOrDefault("userid", "");
            String vip = router.state.getOrDefault("xunlei." + uid + ".vip", "0");
            return new JSONObject() {
                @Override
                public String toString() {
                    return "ret=0&userid=" + uid + "&isvip=" + vip + "&level=" + vip + "&vas_type=0";
                }
            };
        });
        on("/high_speed_channel/query_flux", (params, router) -> { // its JSON body names the one key issued
            for (String key : router.state.keySet()) {
                String uid = key.startsWith("xunlei.key.") ? router.state.get("xunlei.user." + router.state.get(key)) : null;
                if (uid != null) {
                    return new JSONObject().put("result", 0).put("remain", Long.parseLong(router.state.get("xunlei." + uid + ".flux")))
                            .put("capacity", Long.parseLong(router.state.get("xunlei." + uid + ".capacity")));
                }
            }
            return new JSONObject().put("result", 1).put("message", "invalid access token");
        });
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
     * What the list menus' entries set on the router: a download added by its address (call 504)
     * joins the router's own downloads (rdownload.* of storageCalls), unfinished, its file named
     * after the address; an address already there is refused (2010) unless asked again over the
     * task it names (redownload 1, dupId). The administrators' add button looks an account up by
     * id in the cloud (the signed-in account.id and cloud.users, ';'-separated; -1 when there is
     * none) and invites it: an open invitation (admin.invitations) to that user (invitee.ID).
     */
    private void menuCalls() {
        state.put("cloud.users", "10002");
        on("/s/invitation/lookupUser", (params, router) -> {
            String id = params.getOrDefault("id", "");
            boolean known = id.equals(router.state.get("account.id")) || router.macs("cloud.users").contains(id);
            return ok().put("userId", known ? Long.parseLong(id) : -1).put("nickName", known ? "User " + id : "");
        });
        on("/s/invitation/inviteByAccount", (params, router) -> {
            String id = String.valueOf(System.currentTimeMillis());
            router.state.put("admin.invitations", router.state.getOrDefault("admin.invitations", "") + ";" + id);
            router.state.put("invitee." + id, params.getOrDefault("invitee", ""));
            return ok().put("invitationId", Long.parseLong(id)).put("initTime", Long.parseLong(id));
        });
        onDataCenter(504, (params, router) -> {
            java.util.Set<String> ids = router.macs("rdownload.ids");
            String url = params.getOrDefault("url", "");
            for (String id : ids) {
                if (url.equals(router.state.get("rdownload." + id + ".url")) && !"1".equals(params.get("redownload"))) {
                    return new JSONObject().put("code", 2010).put("msg", "duplicate url");
                }
            }
            ids.remove(params.getOrDefault("dupId", ""));
            String id = String.valueOf(System.nanoTime());
            String name = url.substring(url.lastIndexOf('/') + 1);
            router.state.put("rdownload." + id + ".url", url);
            router.state.put("rdownload." + id + ".path", "/userdisk/data/Download/" + name);
            router.state.put("rdownload.ids", String.join(";", ids) + ";" + id);
            return ok().put("info", new JSONObject().put("id", id).put("type", 0).put("downloadStatus", 1).put("address", url)
                    .put("localFileName", "/userdisk/data/Download/" + name).put("fileTotalSize", 0).put("downloadSpeed", 0)
                    .put("fileDownloadedSize", 0));
        });
    }

    /**
     * The toolbox's tools. Access control: the intruder blocking's status (arn_status: arn.open and
     * .level of deviceCalls, the list mode from the MAC filter, the Wi-Fi and admin passwords'
     * levels from their strength, the count of blocked records), the MAC filter's mode
     * (set_wifi_macfilter), the push switches (push.auth, push.quiet) and the records of blocked
     * devices (risk.log: a JSON array of {mac, name, count, eventID, ts}, newest first, read in
     * pages). Security: the protection log (those records as its "hitchHiker" part, with
     * protect.NAME for the other parts), the firewall switches (security.KEY, read by arn_security)
     * and the cloud's switches (security.iot_firewall, .anti_intrusion_firewall). Reports: the
     * daily report's switch (dailyreport.enabled) and the weekly reports (weekreport.times, their
     * times in ms). Statistics: the disk's space and its files by kind (from the disk tree of
     * fileCalls), its SMART values (disk.smart: NAME=flag,value entries, read once a reading was
     * started: disk.smart.read) and the virus scan (virus.status 1 scanning / 0 done, virus.percent,
     * virus.start in s; virus.file.PATH names the virus of an infected file of the tree).
     */
    private void toolboxCalls() {
        state.put("push.auth", "0");
        state.put("push.quiet", "0");
        state.put("risk.log", "[{\"mac\":\"3C:00:00:00:00:09\",\"name\":\"Stranger\",\"count\":3,\"eventID\":1001,\"ts\":1797000000000}]");
        state.put("dailyreport.enabled", "true");
        state.put("weekreport.times", String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
        state.put("disk.smart", "Raw_Read_Error_Rate=-,0;Reallocated_Sector_Ct=-,0;Power_On_Hours=-,1200;Temperature_Celsius=-,38");
        // The MAC filter in its white list mode counts as the white list (2), else the black list (1).
        on("/api/misystem/arn_status", (params, router) -> ok()
                .put("open", Integer.parseInt(router.state.get("arn.open")))
                .put("wifimode", "1".equals(router.state.get("macfilter.enable")) && "1".equals(router.state.get("macfilter.model")) ? 2 : 1)
                .put("count", new JSONArray(router.state.get("risk.log")).length())
                .put("level", Integer.parseInt(router.state.get("arn.level")))
                .put("wifilevel", passwordLevel(router.state.get("wifi1.pwd")))
                .put("adminlevel", passwordLevel(router.state.get("password"))));
        on("/api/xqnetwork/set_wifi_macfilter", (params, router) -> {
            String model = params.getOrDefault("model", "");
            if (!model.equals("0") && !model.equals("1")) {
                return new JSONObject().put("code", 1523).put("msg", "no such model: " + model);
            }
            router.state.put("macfilter.model", model);
            router.state.put("macfilter.enable", "1".equals(params.get("enable")) ? "1" : "0");
            return ok();
        });
        on("/api/xqsystem/push_settings", (params, router) -> ok()
                .put("auth", "1".equals(router.state.get("push.auth"))).put("quiet", "1".equals(router.state.get("push.quiet"))));
        on("/api/xqsystem/push_switch", (params, router) -> {
            router.state.put("push.auth", params.getOrDefault("auth", router.state.get("push.auth")));
            router.state.put("push.quiet", params.getOrDefault("quiet", router.state.get("push.quiet")));
            return ok();
        });
        // start is the index the page begins at ("" the first); next is that of the page after.
        on("/s/risk_device_log", (params, router) -> {
            JSONArray log = new JSONArray(router.state.get("risk.log"));
            String start = params.getOrDefault("start", "");
            int from = start.isEmpty() ? 0 : Integer.parseInt(start);
            int to = Math.min(log.length(), from + Integer.parseInt(params.getOrDefault("limit", "20")));
            JSONArray items = new JSONArray();
            for (int i = from; i < to; i++) {
                items.put(log.get(i));
            }
            return ok().put("data", new JSONObject().put("items", items).put("next", to < log.length() ? String.valueOf(to) : ""));
        });
        on("/s/risk_protection_log", (params, router) -> {
            JSONArray history = new JSONArray();
            int total = 0;
            for (String name : new String[] {"hitchHiker", "DNSHijack", "privacyLeak", "virusFile", "maliciousUrl"}) {
                JSONArray list = new JSONArray();
                JSONArray events = new JSONArray("hitchHiker".equals(name) ? router.state.get("risk.log")
                        : router.state.getOrDefault("protect." + name, "[]"));
                int count = 0;
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    count += event.optInt("count", 1);
                    list.put("hitchHiker".equals(name) ? new JSONObject(event.toString()).put("deviceName", event.optString("name")) : event);
                }
                total += count;
                if (list.length() > 0) {
                    history.put(new JSONObject().put("name", name).put("count", count).put("list", list));
                }
            }
            JSONObject data = new JSONObject().put("count", total);
            return ok().put("data", "true".equals(params.get("withHistory")) ? data.put("history", history) : data);
        });
        // info: the switches to set, by their keys in arn_security's answer, which this answers.
        on("/api/misystem/arn_security_switch", (params, router) -> {
            JSONObject info = new JSONObject(params.getOrDefault("info", "{}"));
            for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String value = String.valueOf(info.getInt(key));
                router.state.put("wifi_arn".equals(key) ? "arn.open" : "app_security_v2".equals(key) ? "security.app" : "security." + key, value);
            }
            return router.calls.get("/api/misystem/arn_security").answer(params, router);
        });
        Call switchStatus = (params, router) -> ok().put("data", new JSONObject()
                .put("iot_firewall", router.state.getOrDefault("security.iot_firewall", "false"))
                .put("anti_intrusion_firewall", router.state.getOrDefault("security.anti_intrusion_firewall", "false")));
        on("/s/security_center/switch_status", switchStatus);
        on("/s/security_center/set_switch", (params, router) -> {
            String name = params.getOrDefault("name", "");
            if (!name.equals("iot_firewall") && !name.equals("anti_intrusion_firewall")) {
                return new JSONObject().put("code", 1523).put("msg", "no such switch: " + name);
            }
            router.state.put("security." + name, String.valueOf(Boolean.parseBoolean(params.get("enable"))));
            return switchStatus.answer(params, router);
        });
        on("/s/daily_report/get_state", (params, router) -> ok().put("data", new JSONObject()
                .put("enabled", Boolean.parseBoolean(router.state.get("dailyreport.enabled")))));
        on("/s/daily_report/set_state", (params, router) -> {
            router.state.put("dailyreport.enabled", String.valueOf(new JSONObject(params.getOrDefault("state", "{}")).optBoolean("enabled")));
            return ok();
        });
        // The reports made between start and end (in either order), newest first.
        on("/s/report/weekly/list", (params, router) -> {
            long start = Long.parseLong(params.getOrDefault("start", "0"));
            long end = Long.parseLong(params.getOrDefault("end", "0"));
            JSONArray list = new JSONArray();
            for (String time : router.macs("weekreport.times")) {
                long made = Long.parseLong(time);
                if (made >= Math.min(start, end) && made <= Math.max(start, end)) {
                    String text = "Weekly report of " + router.state.get("routerName");
                    list.put(new JSONObject().put("iconUrl", "").put("weibo", text).put("qzone", text).put("weixin", text).put("miliao", "")
                            .put("url", "http://" + router.host() + "/cloud/report/weekly?deviceId=" + params.get("deviceId") + "&time=" + made));
                }
            }
            return ok().put("data", new JSONObject().put("list", list));
        });
        // The disk's space (sizes as text) and its files by kind, from the disk tree.
        onDataCenter(26, (params, router) -> {
            long capacity = Long.parseLong(router.state.get("volume.capacity"));
            long used = 0;
            for (long[] kind : router.filesByKind().values()) {
                used += kind[1];
            }
            JSONObject space = new JSONObject().put("capacity", String.valueOf(capacity))
                    .put("available", String.valueOf(capacity - used)).put("free", String.valueOf(capacity - used));
            return ok().put("capacity", space.get("capacity")).put("available", space.get("available"))
                    .put("free", space.get("free")).put("detail", new JSONObject().put("harddisk", space));
        });
        onDataCenter(76, (params, router) -> {
            JSONObject info = new JSONObject();
            for (Map.Entry<String, long[]> kind : router.filesByKind().entrySet()) {
                info.put(kind.getKey(), new JSONObject().put("count", kind.getValue()[0]).put("size", kind.getValue()[1]));
            }
            return ok().put("harddisk", new JSONObject().put("info", info).put("isIndexing", false));
        });
        // 104 (the quick scan) and 105 (the full reading) start a reading of the disk's SMART
        // values, which 107 then answers (type 1 quick, 2 full; 3 and 4 stop it).
        Call startSmartReading = (params, router) -> {
            router.state.put("disk.smart.read", "1");
            return ok();
        };
        onDataCenter(104, startSmartReading);
        onDataCenter(105, startSmartReading);
        onDataCenter(107, (params, router) -> {
            String type = params.getOrDefault("type", "");
            if ("3".equals(type) || "4".equals(type)) {
                router.state.remove("disk.smart.read");
                return ok();
            }
            if (!"1".equals(router.state.get("disk.smart.read"))) {
                return new JSONObject().put("code", 1523).put("msg", "no reading of the disk started");
            }
            JSONObject data = new JSONObject();
            for (String entry : router.macs("disk.smart")) {
                String[] value = entry.substring(entry.indexOf('=') + 1).split(",");
                data.put(entry.substring(0, entry.indexOf('=')), new JSONArray().put(value[0]).put(value[1]));
            }
            return ok().put("status", 0).put("data", data);
        });
        // The virus scan: 109 starts (action 0) or stops it (1); each 110 moves a running scan on
        // by half; 111 deletes infected files (action 2 all, else those in "delete"), at once,
        // so 112 then answers the deletion done.
        onDataCenter(109, (params, router) -> {
            if ("1".equals(params.get("action"))) {
                router.state.put("virus.status", "0");
                return ok().put("status", 0);
            }
            if ("1".equals(router.state.get("virus.status"))) {
                return ok().put("status", 1);
            }
            router.state.put("virus.status", "1");
            router.state.put("virus.percent", "0");
            router.state.put("virus.start", String.valueOf(System.currentTimeMillis() / 1000));
            return ok().put("status", 0);
        });
        onDataCenter(110, (params, router) -> {
            int status = Integer.parseInt(router.state.getOrDefault("virus.status", "0"));
            int percent = Integer.parseInt(router.state.getOrDefault("virus.percent", "0"));
            if (status == 1) {
                percent = Math.min(100, percent + 50);
                router.state.put("virus.percent", String.valueOf(percent));
                router.state.put("virus.status", percent == 100 ? "0" : "1");
            }
            JSONArray untreated = new JSONArray();
            int scanned = 0;
            for (String key : new java.util.TreeSet<>(router.state.keySet())) {
                if (key.startsWith("file./") && !"dir".equals(router.state.get(key))) {
                    String path = key.substring("file.".length());
                    scanned++;
                    if (router.state.containsKey("virus.file." + path)) {
                        untreated.put(new JSONObject().put("name", path.substring(path.lastIndexOf('/') + 1))
                                .put("path", path).put("virus", router.state.get("virus.file." + path)));
                    }
                }
            }
            return ok().put("status", Integer.parseInt(router.state.getOrDefault("virus.status", "0"))).put("percent", percent)
                    .put("totalFound", scanned).put("virusNum", untreated.length()).put("current", new JSONArray())
                    .put("untreated", untreated).put("startTime", Long.parseLong(router.state.getOrDefault("virus.start", "0")));
        });
        onDataCenter(111, (params, router) -> {
            JSONArray unknown = new JSONArray();
            JSONArray paths = new JSONArray();
            if ("2".equals(params.get("action"))) {
                for (String key : router.state.keySet()) {
                    if (key.startsWith("virus.file.")) {
                        paths.put(key.substring("virus.file.".length()));
                    }
                }
            } else {
                paths = new JSONArray(params.getOrDefault("delete", "[]"));
            }
            for (int i = 0; i < paths.length(); i++) {
                String path = paths.getString(i);
                if (router.state.remove("virus.file." + path) == null || removePath(router, path).getInt("code") != 0) {
                    unknown.put(path);
                }
            }
            router.state.put("virus.clean.unknown", unknown.toString());
            return ok().put("status", 0);
        });
        onDataCenter(112, (params, router) -> ok().put("status", 0).put("unable", new JSONArray())
                .put("unknown", new JSONArray(router.state.getOrDefault("virus.clean.unknown", "[]"))));
    }

    /** A password's strength as the router rates it: 1 plain, 2 long or mixed, 3 long and mixed. */
    private static int passwordLevel(String password) {
        boolean mixed = password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
        return 1 + (password.length() >= 12 ? 1 : 0) + (mixed ? 1 : 0);
    }

    /** The files of the disk tree by kind (movie, photo, music, doc, other): their count and size. */
    private Map<String, long[]> filesByKind() {
        Map<String, long[]> kinds = new java.util.LinkedHashMap<>();
        for (String kind : new String[] {"movie", "photo", "music", "doc", "other"}) {
            kinds.put(kind, new long[2]);
        }
        for (Map.Entry<String, String> e : state.entrySet()) {
            if (e.getKey().startsWith("file./") && !"dir".equals(e.getValue())) {
                String name = e.getKey().toLowerCase();
                String extension = name.substring(name.lastIndexOf('.') + 1);
                String kind = extension.matches("mp4|mkv|avi|mov|rmvb") ? "movie" : extension.matches("jpg|jpeg|png|gif|heic") ? "photo"
                        : extension.matches("mp3|flac|wav|aac|ape") ? "music" : extension.matches("txt|doc|docx|pdf|xls|xlsx|ppt|pptx") ? "doc" : "other";
                kinds.get(kind)[0]++;
                kinds.get(kind)[1] += Long.parseLong(e.getValue());
            }
        }
        return kinds;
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

    /**
     * The plugins' icons (the cloud's /plugin/icon/ID/WIDTHxHEIGHT/VERSION): a plain placeholder
     * of the asked size, one filled square, for every plugin; the text that recommends a plugin;
     * and the intruder protection's status,
     * on while the router's blocking is (arn.open), for as long as it has been on (arn.since, the
     * time it was first seen on, in ms).
     */
    private void pluginInstallCalls() {
        server.createContext("/cloud/plugin/icon/", exchange -> {
            String[] size = exchange.getRequestURI().getPath().split("/")[5].split("x"); // /cloud/plugin/icon/ID/WxH/VERSION
            java.awt.image.BufferedImage icon = new java.awt.image.BufferedImage(
                    Integer.parseInt(size[0]), Integer.parseInt(size[1]), java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = icon.createGraphics();
            g.setColor(new java.awt.Color(0x3F7FBF));
            g.fillRect(0, 0, icon.getWidth(), icon.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(icon, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        // the text of the first of the asked plugins (appIdList, ","-separated) that the market offers
        on("/s/vipPlugin/recommend/text", (params, router) -> {
            for (String id : params.getOrDefault("appIdList", "").split(",")) {
                if (router.macs("pluginv2.available").contains(id)) {
                    return ok().put("data", new JSONObject().put("appId", id).put("name", router.state.get("pluginv2." + id + ".name"))
                            .put("text", router.state.getOrDefault("pluginv2." + id + ".summary", ""))
                            .put("url", "http://" + router.host() + "/cloud/plugins/" + id + "/index.html"));
                }
            }
            return new JSONObject().put("code", 1523).put("msg", "no plugin of " + params.get("appIdList"));
        });
        on("/s/api/get_protection_status", (params, router) -> {
            if (!"1".equals(router.state.get("arn.open"))) {
                router.state.remove("arn.since");
                return ok().put("protection_enabled", false).put("duration", 0);
            }
            long since = Long.parseLong(router.state.computeIfAbsent("arn.since", key -> String.valueOf(System.currentTimeMillis())));
            return ok().put("protection_enabled", true).put("duration", System.currentTimeMillis() - since);
        });
    }

    /**
     * The list menus' entries that the other calls leave unanswered: the guest Wi-Fi's clearing of
     * the guests let in through sharing (guest.share.blacklist or guest.share.whitelist,
     * ';'-separated MACs, by the call's blacklist 1 or 0), and the refusal of an invitation to the
     * account (invitation.ID, as an accepted or removed one is marked).
     */
    private void sweepCalls() {
        on("/misns/wifi_share_clear", (params, router) -> {
            router.state.remove("1".equals(params.get("blacklist")) ? "guest.share.blacklist" : "guest.share.whitelist");
            return ok();
        });
        on("/s/invitation/refuse", (params, router) -> {
            router.state.put("invitation." + params.get("invitationId"), "refused");
            return ok();
        });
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
     * A phone file uploaded into a folder of the router's disk (a multipart POST to /upload: the
     * file and its target folder): it joins the file.PATH tree with its size, its text kept in
     * file.data.PATH when it is text, and the answer gives the name it is saved under.
     */
    private void transferCalls() {
        on("/upload", (params, router) -> {
            String dir = trimSlash(params.getOrDefault("target", ""));
            if (!"dir".equals(router.state.get("file." + dir)) || params.get("file") == null) {
                return new JSONObject().put("code", 1056).put("msg", "no such folder: " + dir);
            }
            String name = URLDecoder.decode(params.getOrDefault("file.filename", ""), StandardCharsets.UTF_8);
            String path = dir + "/" + name;
            byte[] data = params.get("file").getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(data, StandardCharsets.UTF_8);
            router.state.put("file." + path, String.valueOf(data.length));
            router.state.put("file.time." + path, String.valueOf(System.currentTimeMillis() / 1000));
            if (java.util.Arrays.equals(text.getBytes(StandardCharsets.UTF_8), data)) {
                router.state.put("file.data." + path, text);
            } else {
                router.state.remove("file.data." + path);
            }
            return ok().put("savename", name);
        });
    }

    /**
     * Disk backup (state keys diskbackup.*): the sources, target and label of the last backup,
     * its schedule, and the sizes of folders on the router's disk. A started backup copies at once,
     * so the status then reads complete with the time of that run (in seconds).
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
            router.state.put("diskbackup.lastTime", String.valueOf(System.currentTimeMillis() / 1000));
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
                            .put("latestBackupTime", router.state.getOrDefault("diskbackup.lastTime", "0")));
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
     * The router's neighbourhood and its users: MiNET (smart devices that ask to join, state
     * minet.*: the switches, the joining's state and the devices waiting, minet.devs with
     * minet.dev.ID = name|mac), mesh nodes (the node stand-in in range, those joined in mesh.nodes
     * as "MAC locale"), the newer channel check (the older one's state), the networks the router
     * sees for a migration (extend.ssids, extend.SSID = band|channel|encryption|inited) and its
     * disk's top folders, zigbee sub-devices (zigbee.macs, zigbee.MAC.name), children's
     * protection (device.MAC.childProtection), a device's detail, the administrators
     * (account.id, admin.members, admin.invitations), the guest Wi-Fi's WeChat binding
     * (wechat.bound.ROUTERID), the rent's journal (wifirent.journal: type|date|desc|amount
     * entries, ';'-separated), and the devices' display config with the product, company and model
     * the user picks per device (display.*, device.MAC.userProduct/userCompany/userModel).
     */
    private void networkCalls() {
        state.put("minet.enable", "1");
        state.put("minet.express", "0");
        state.put("minet.state", "STATE_IDLE");
        state.put("minet.devState", "0");
        state.put("minet.devs", "1");
        state.put("minet.dev.1", "Air purifier|28:6C:07:00:00:10");
        on("/api/misystem/minet_get_cfg", (params, router) -> ok().put("data", new JSONObject().put("support", 1)
                .put("enable", Integer.parseInt(router.state.get("minet.enable")))
                .put("express", Integer.parseInt(router.state.get("minet.express")))));
        on("/api/misystem/minet_set_cfg", (params, router) -> {
            router.state.put("minet.enable", params.getOrDefault("enable", router.state.get("minet.enable")));
            router.state.put("minet.express", params.getOrDefault("express", router.state.get("minet.express")));
            return ok();
        });
        on("/api/misystem/minet_get_state", (params, router) -> ok().put("data", new JSONObject()
                .put("curr_state", router.state.get("minet.state")).put("cycle", 0)
                .put("dev_state", Integer.parseInt(router.state.get("minet.devState")))
                .put("last_succ_dev", router.state.getOrDefault("minet.lastDev", ""))));
        // ctrl 1 starts looking for devices, 2 stops.
        on("/api/misystem/minet_ctrl_state", (params, router) -> {
            router.state.put("minet.state", "1".equals(params.get("ctrl")) ? "STATE_SCANNING" : "STATE_IDLE");
            router.state.put("minet.devState", "0");
            return ok();
        });
        on("/api/misystem/minet_list_dev", (params, router) -> {
            JSONObject devices = new JSONObject();
            for (String id : router.macs("minet.devs")) {
                String[] dev = router.state.get("minet.dev." + id).split("\\|");
                devices.put(id, new JSONObject().put("dev_name", dev[0]).put("name", dev[0]).put("mac", dev[1])
                        .put("minet_id", Integer.parseInt(id)));
            }
            return ok().put("data", devices);
        });
        // A granted device (devid: its MiNET id, or its MAC) joins the router's network: it leaves
        // the waiting list and is listed.
        on("/api/misystem/minet_grant_dev", (params, router) -> {
            String id = params.getOrDefault("devid", "");
            for (String waiting : router.macs("minet.devs")) {
                if (router.state.get("minet.dev." + waiting).toUpperCase().endsWith("|" + id.toUpperCase())) {
                    id = waiting;
                }
            }
            String dev = router.state.remove("minet.dev." + id);
            if (dev == null) {
                return new JSONObject().put("code", 1523).put("msg", "no such device: " + params.get("devid"));
            }
            java.util.Set<String> waiting = router.macs("minet.devs");
            waiting.remove(id);
            router.state.put("minet.devs", String.join(";", waiting));
            String[] parts = dev.split("\\|");
            router.addDevice(parts[1], parts[0], "192.168.31." + (20 + router.macs("device.macs").size()), 1, "minet");
            router.state.put("minet.state", "STATE_IDLE");
            router.state.put("minet.devState", "3");
            router.state.put("minet.lastDev", parts[0]);
            return ok();
        });
        on("/api/xqnetwork/scan_mesh_node", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            MeshNodeStandIn node = MeshNodeStandIn.nearby();
            if (node != null && !router.state.getOrDefault("mesh.nodes", "").contains(node.mac)) {
                list.put(new JSONObject().put("mac", node.mac).put("ssid", node.name).put("model", "mesh")
                        .put("rssi", String.valueOf(node.rssi)).put("meshListUrl", ""));
            }
            return ok().put("list", list);
        });
        on("/api/xqnetwork/add_mesh_node", (params, router) -> {
            String nodes = router.state.getOrDefault("mesh.nodes", "");
            router.state.put("mesh.nodes", (nodes.isEmpty() ? "" : nodes + ",") + params.get("mac") + " " + params.getOrDefault("locate", ""));
            return ok();
        });
        on("/api/xqnetwork/get_addnode_status", (params, router) ->
                ok().put("status", router.state.getOrDefault("mesh.nodes", "").contains(params.getOrDefault("mac", "?")) ? 0 : 1));
        on("/s/admin/meshTopology", (params, router) -> {
            org.json.JSONArray children = new org.json.JSONArray();
            int i = 0;
            for (String node : router.state.getOrDefault("mesh.nodes", "").split(",")) {
                if (!node.isEmpty()) {
                    String mac = node.split(" ", 2)[0];
                    children.put(new JSONObject().put("status", "online").put("devid", "mesh-" + mac).put("routerName", "Mesh " + mac)
                            .put("hardware", "mesh").put("ip", "192.168.31." + (2 + i++)).put("lan_mac", mac).put("wanmac", mac)
                            .put("isMain", false).put("locale", node.contains(" ") ? node.split(" ", 2)[1] : "")
                            .put("upnode", router.state.get("mac")).put("backhauls", "2").put("backhaulsQa", "1"));
                }
            }
            return ok().put("childMeshInfos", children);
        });
        on("/s/admin/dismissChildMesh", (params, router) -> {
            java.util.List<String> kept = new java.util.ArrayList<>();
            for (String node : router.state.getOrDefault("mesh.nodes", "").split(",")) {
                if (!node.isEmpty() && !("mesh-" + node.split(" ", 2)[0]).equals(params.get("deviceId"))) {
                    kept.add(node);
                }
            }
            router.state.put("mesh.nodes", String.join(",", kept));
            return ok();
        });
        for (String call : new String[] {"channel_scan_start", "channel_scan_result", "set_channel"}) {
            on("/api/misystem/" + call, calls.get("/api/xqnetwork/" + call));
        }
        state.put("extend.ssids", "OldRouter");
        state.put("extend.OldRouter", "2g|6|psk2|2");
        on("/api/misystem/extendwifi_scanlist", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String ssid : router.macs("extend.ssids")) {
                String[] wifi = router.state.get("extend." + ssid).split("\\|");
                list.put(new JSONObject().put("ssid", ssid).put("band", wifi[0]).put("channel", Integer.parseInt(wifi[1]))
                        .put("encryption", wifi[2]).put("enctype", "ccmp").put("wsc_configstatus", Integer.parseInt(wifi[3]))
                        .put("wsc_devicename", "XiaoMiRouter").put("wsc_modelname", router.state.get("hardware")).put("signal", 80));
            }
            return ok().put("list", list);
        });
        on("/api/xqsystem/extendwifi_get_root_dir_useage", (params, router) -> {
            String root = router.state.get("volume.path") + "/";
            org.json.JSONArray info = new org.json.JSONArray();
            for (String key : new java.util.TreeSet<>(router.state.keySet())) {
                String name = key.startsWith("file." + root) ? key.substring(("file." + root).length()) : "";
                if (!name.isEmpty() && !name.contains("/")) {
                    boolean dir = "dir".equals(router.state.get(key));
                    info.put(new JSONObject().put("name", name).put("path", root + name).put("type", dir ? 1 : 0)
                            .put("size", dir ? 0 : Long.parseLong(router.state.get(key))).put("ishidden", name.startsWith(".")));
                }
            }
            return ok().put("remote_router_id", router.state.get("routerId")).put("info", info);
        });
        on("/api/xqsystem/device_list_zigbee", (params, router) -> {
            org.json.JSONArray nodes = new org.json.JSONArray();
            for (String mac : router.macs("zigbee.macs")) {
                nodes.put(new JSONObject().put("mac", mac).put("nickname", router.state.get("zigbee." + mac + ".name"))
                        .put("icon", "zigbee.png").put("parent", router.state.get("mac")));
            }
            return ok().put("mac", router.state.get("mac")).put("nodes", nodes).put("list", new org.json.JSONArray());
        });
        on("/s/children_protection/enable", (params, router) -> {
            String mac = params.getOrDefault("mac", "").toUpperCase();
            if (!router.state.containsKey("device." + mac + ".name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + mac);
            }
            router.state.put("device." + mac + ".childProtection", params.getOrDefault("status", "false"));
            return ok();
        });
        on("/api/misystem/device_detail", (params, router) -> {
            String p = "device." + params.getOrDefault("mac", "").toUpperCase() + ".";
            if (!router.state.containsKey(p + "name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + params.get("mac"));
            }
            return ok().put("info", new JSONObject().put("mac", params.get("mac").toUpperCase()).put("name", router.state.get(p + "name"))
                    .put("dhcpname", router.state.get(p + "origin")).put("origin_name", router.state.get(p + "origin"))
                    .put("type", new JSONObject().put("n", router.state.get(p + "type")).put("c", 0).put("p", 0))
                    .put("push", "1".equals(router.state.getOrDefault(p + "push", "0")))
                    .put("authority", new JSONObject().put("wan", !"0".equals(router.state.get(p + "wan")))
                            .put("lan", !"0".equals(router.state.get(p + "lan"))).put("admin", "1".equals(router.state.get(p + "admin")))
                            .put("pridisk", "1".equals(router.state.get(p + "pridisk")))));
        });
        on("/s/device/adminList", (params, router) -> {
            org.json.JSONArray admins = new org.json.JSONArray().put(new JSONObject()
                    .put("userId", Long.parseLong(router.state.get("account.id"))).put("name", "User " + router.state.get("account.id")));
            for (String user : router.macs("admin.members")) {
                admins.put(new JSONObject().put("userId", Long.parseLong(user)).put("name", "User " + user));
            }
            return ok().put("adminList", admins).put("invitations", openInvitations(router));
        });
        on("/s/sns/wechat_bind_stat", (params, router) -> ok().put("data", new JSONObject()
                .put("bound", Integer.parseInt(router.state.getOrDefault("wechat.bound." + params.get("routerId"), "0")))));
        on("/s/sns/unbind_wechat", (params, router) -> {
            router.state.put("wechat.bound." + params.get("routerId"), "0");
            return ok();
        });
        state.put("wifirent.journal", "income|2026-12-14|Guest Wi-Fi|200");
        on("/s/wifirent/get_host_account_journal", (params, router) -> {
            String[] journal = router.state.get("wifirent.journal").split(";");
            String start = params.getOrDefault("start", "");
            int from = start.isEmpty() ? 0 : Integer.parseInt(start);
            int to = Math.min(journal.length, from + Integer.parseInt(params.getOrDefault("size", "20")));
            org.json.JSONArray list = new org.json.JSONArray();
            for (int i = from; i < to; i++) {
                String[] item = journal[i].split("\\|");
                if (item.length == 4) {
                    list.put(new JSONObject().put("type", item[0]).put("date", item[1]).put("desc", item[2]).put("amount", Long.parseLong(item[3])));
                }
            }
            return ok().put("data", new JSONObject().put("next_start_id", to < journal.length ? String.valueOf(to) : "").put("list", list));
        });
        // The devices' display config: a text file (display.config) of a [display_config] section
        // (tab-separated: number, company, product, model, name, icon) and a [term_table] (key,
        // text), served under /display_config with its MD5 and its time stamp (display.ts).
        state.put("display.ts", "1765843200");
        state.put("display.config", "[display_config]\n1\tdefault\tdefault\tdefault\tDevice\tdevice.png\n"
                + "2\tacme\tphone\tA1\tPhone\tphone.png\n3\tacme\tphone\tA2\tPhone\tphone.png\n4\tglobex\tcomputer\tdefault\tComputer\tcomputer.png\n"
                + "[term_table]\ndefault\tOther\nphone\tPhone\ncomputer\tComputer\nacme\tAcme\nglobex\tGlobex\nA1\tA1\nA2\tA2\n");
        server.createContext("/display_config", exchange -> {
            byte[] text = state.get("display.config").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        });
        on("/s/api/device_display_config", (params, router) -> {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(router.state.get("display.config").getBytes(StandardCharsets.UTF_8));
                return ok().put("data", new JSONObject().put("data_url", "http://" + router.host() + "/display_config?locale=" + params.get("locale"))
                        .put("data_md5", hex(md5)).put("ts", Long.parseLong(router.state.get("display.ts"))));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        });
        // The product, company and model the user picked for a device (device.MAC.userProduct, ...).
        on("/s/api/update_device_setting", (params, router) -> {
            String p = "device." + params.getOrDefault("mac", "").toUpperCase() + ".";
            if (!router.state.containsKey(p + "name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + params.get("mac"));
            }
            for (String key : new String[] {"product", "company", "model"}) {
                router.state.put(p + "user" + Character.toUpperCase(key.charAt(0)) + key.substring(1), params.getOrDefault(key, ""));
            }
            return ok();
        });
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
        // The MAC of the phone that asks, as the router sees it: the phone among its devices.
        on("/api/xqsystem/device_mac", (params, router) -> {
            for (String mac : router.macs("device.macs")) {
                if ("phone".equals(router.state.get("device." + mac + ".type"))) {
                    return ok().put("mac", mac);
                }
            }
            return new JSONObject().put("code", 1508).put("msg", "no phone among the devices");
        });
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
                        .put("product", router.state.get(p + "type")).put("connectionType", 1)
                        .put("childrenProtectionEnabled", Boolean.parseBoolean(router.state.get(p + "childProtection")))
                        .put("userSpecified", router.state.containsKey(p + "userProduct")).put("userSpecifyProduct", router.state.get(p + "userProduct"))
                        .put("userSpecifyCompany", router.state.get(p + "userCompany")).put("userSpecifyModel", router.state.get(p + "userModel")));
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
                        .put("added", router.macs("macfilter.macs").contains(mac))
                        .put("statistics", new JSONObject().put("dev", mac).put("online", Integer.parseInt(router.state.get(p + "online"))))
                        .put("company", new JSONObject().put("icon", router.state.get(p + "type") + ".png")));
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
        // The security summary of the router tab: Wi-Fi intruder blocking (arn.open), the app
        // security check (security.app) and the firewalls (security.KEY), 1 when on.
        on("/api/misystem/arn_security", (params, router) -> {
            JSONObject answer = ok().put("wifi_arn", Integer.parseInt(router.state.getOrDefault("arn.open", "1")))
                    .put("app_security_v2", Integer.parseInt(router.state.getOrDefault("security.app", "1")));
            for (String key : new String[] {"anti_hijack", "malicious_url_firewall", "virus_file_firewall", "privacy_protection"}) {
                answer.put(key, Integer.parseInt(router.state.getOrDefault("security." + key, "1")));
            }
            return answer;
        });
    }

    /**
     * The task manager (data center calls 642 and 643): 642 starts a query of what runs on the
     * router, 643 answers it, not ready until 642 was asked. The programs are state keys
     * task.ID.name/cpu/mem (cpu and mem in percent, as the screens show them), listed in task.ids; "system" is the router itself.
     */
    private void taskCalls() {
        state.put("task.ids", "system;downloader;samba");
        state.put("task.system.name", "system");
        state.put("task.system.cpu", "12");
        state.put("task.system.mem", "16");
        state.put("task.downloader.name", "Downloader");
        state.put("task.downloader.cpu", "7");
        state.put("task.downloader.mem", "8");
        state.put("task.samba.name", "File sharing");
        state.put("task.samba.cpu", "2");
        state.put("task.samba.mem", "3");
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
    /** The invitations still open: admin.invitations, less those removed or accepted (invitation.ID). */
    private static org.json.JSONArray openInvitations(RouterStandIn router) throws JSONException {
        org.json.JSONArray invitations = new org.json.JSONArray();
        for (String id : router.macs("admin.invitations")) {
            if (!router.state.containsKey("invitation." + id)) {
                invitations.put(new JSONObject().put("id", Long.parseLong(id))
                        .put("userId", Long.parseLong(router.state.getOrDefault("invitee." + id, "-1"))));
            }
        }
        return invitations;
    }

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
     * (state key guest.info.ROUTERID); a router never set up has the guest network off, with the
     * guest band's name and password (wifi3.*).
     */
    private void guestWiFiCalls() {
        on("/sns/wifi_share_info", (params, router) -> {
            String info = router.state.get("guest.info." + params.getOrDefault("routerId", ""));
            return ok().put("info", info != null ? new JSONObject(info)
                            : new JSONObject().put("guest", 0).put("share", 0).put("type", "user").put("sns", new org.json.JSONArray())
                                    .put("data", new JSONObject().put("ssid", router.state.get("wifi3.ssid"))
                                            .put("password", router.state.get("wifi3.pwd")).put("encryption", router.state.get("wifi3.encryption"))))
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
     * state "bound" is 1, with its location and its part in a mesh, whcRole), their online states, whether a serial number is bound, a fresh token for
     * reaching the router through the cloud, and the batch calls for settings (state keys
     * kv.NAME, e.g. kv.work_mode) and topology graphs.
     */
    private void coreCalls() {
        state.put("bound", "1");
        state.put("online", "1");
        state.put("kv.work_mode", "0");
        state.put("whcRole", "0"); // its part in a mesh: 0 the main router, 1 a node
        on("/s/admin/deviceList", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            if ("1".equals(router.state.get("bound"))) {
                list.put(new JSONObject().put("id", router.state.get("routerId")).put("serial", router.state.get("serial"))
                        .put("name", router.state.get("routerName")).put("hardware", router.state.get("hardware"))
                        .put("rom", router.state.get("romVersion")).put("isSuperAdmin", 1).put("capabilities", router.capabilities())
                        .put("work_mode", router.state.get("kv.work_mode")).put("whc_role", router.state.get("whcRole"))
                        .put("router_locale", router.state.get("routerLocale"))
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
     * The personal centre, push, cache clean, promotions, feedback and resource search: the
     * account's users card (account.id with account.name), the experience plan (privacy: 1 joined),
     * the push's do-not-disturb (push.dnd: its JSON as the app sends it) and the Wi-Fi the phone
     * is on (push.wifi.DEVICEID), the plugins' caches (plugin.ID.cache in bytes, for plugin.ids;
     * a clean frees them, cacheclean.ids those being cleaned), the promotions by type
     * (recommend.TYPE: a JSON list), the hot searches (search.top: ";"-separated titles) and the
     * search experiments (search.experiment.KEY), the feedback's question types (feedback.wideTags,
     * feedback.wideTag.ID with its .tags, feedback.tag.ID) and the feedbacks and logs received
     * (feedback.last, feedback.logs).
     */
    private void appModuleCalls() {
        state.put("account.name", "Router User");
        state.put("privacy", "0");
        state.put("plugin.4.cache", String.valueOf(120L << 20));
        state.put("recommend.boost_wifi", "[{\"title\":\"Speed limit\",\"description\":\"Share the line fairly\","
                + "\"buttonText\":\"Open\",\"buttonColor\":\"#FF6000\",\"iconUrl\":\"\",\"actionType\":\"openEmbeddedTool\","
                + "\"actionValue\":{\"embeddedId\":\"qos\"}}]");
        state.put("recommend.router_cache_clean", "[{\"title\":\"Disk statistics\",\"description\":\"What fills the disk\","
                + "\"buttonText\":\"Open\",\"buttonColor\":\"#FF6000\",\"iconUrl\":\"\",\"actionType\":\"openEmbeddedTool\","
                + "\"actionValue\":{\"embeddedId\":\"disk_statistics\"}}]");
        state.put("search.top", "The Long Road;Night Train");
        state.put("search.experiment.xunlei_inner_visitor", "1");
        state.put("feedback.wideTags", "1");
        state.put("feedback.wideTag.1", "Wi-Fi");
        state.put("feedback.wideTag.1.tags", "11;12");
        state.put("feedback.tag.11", "The Wi-Fi drops");
        state.put("feedback.tag.12", "The Wi-Fi is slow");
        on("/pass/usersCard", (params, router) -> {
            org.json.JSONArray cards = new org.json.JSONArray();
            for (String id : params.getOrDefault("ids", "").split(",")) {
                if (id.equals(router.state.get("account.id"))) {
                    cards.put(new JSONObject().put("userId", id).put("miliaoNick", router.state.get("account.name"))
                            .put("aliasNick", router.state.get("account.name")).put("miliaoIcon", ""));
                }
            }
            return ok().put("data", new JSONObject().put("list", cards));
        });
        on("/api/xqsystem/privacy", (params, router) -> ok().put("privacy", Integer.parseInt(router.state.get("privacy"))));
        on("/api/xqsystem/set_privacy", (params, router) -> {
            String privacy = params.getOrDefault("privacy", "");
            if (!privacy.equals("0") && !privacy.equals("1")) {
                return new JSONObject().put("code", 1523).put("msg", "invalid privacy");
            }
            router.state.put("privacy", privacy);
            return ok();
        });
        on("/s/xmpush/get_do_not_disturb", (params, router) -> ok().put("payload", new JSONObject(router.state.getOrDefault("push.dnd",
                "{\"pushEnabled\":true,\"dndEnabled\":false,\"startHour\":23,\"startMinute\":0,\"endHour\":8,\"endMinute\":0}"))));
        on("/s/xmpush/set_do_not_disturb", (params, router) -> {
            router.state.put("push.dnd", new JSONObject(params.getOrDefault("payload", "{}")).toString());
            return ok();
        });
        on("/s/xmpush/wifi_info", (params, router) -> {
            router.state.put("push.wifi." + params.getOrDefault("deviceId", ""), params.getOrDefault("ssid", ""));
            return ok();
        });
        onDataCenter(637, (params, router) -> {
            org.json.JSONArray usages = new org.json.JSONArray();
            for (String id : router.macs("plugin.ids")) {
                usages.put(new JSONObject().put("id", id).put("name", router.state.get("plugin." + id + ".name"))
                        .put("updateTime", "0").put("hasComputed", true)
                        .put("usedSize", Long.parseLong(router.state.getOrDefault("plugin." + id + ".cache", "0"))));
            }
            return ok().put("data", usages);
        });
        onDataCenter(639, (params, router) -> {
            java.util.Set<String> ids = new java.util.LinkedHashSet<>(java.util.Arrays.asList(params.getOrDefault("id", "").split(";")));
            ids.remove("");
            if (ids.isEmpty() || !router.macs("plugin.ids").containsAll(ids)) {
                return new JSONObject().put("code", 1523).put("msg", "no such plugin: " + params.get("id"));
            }
            for (String id : ids) {
                router.state.put("plugin." + id + ".freed", router.state.getOrDefault("plugin." + id + ".cache", "0"));
                router.state.put("plugin." + id + ".cache", "0");
            }
            router.state.put("cacheclean.ids", String.join(";", ids));
            return ok();
        });
        onDataCenter(640, (params, router) -> {
            org.json.JSONArray cleaned = new org.json.JSONArray();
            for (String id : router.macs("cacheclean.ids")) {
                cleaned.put(new JSONObject().put("id", id).put("hasCleared", true)
                        .put("freeSize", Long.parseLong(router.state.get("plugin." + id + ".freed"))));
            }
            return ok().put("data", cleaned);
        });
        on("/s/recommend/list", (params, router) -> ok().put("data", new JSONObject()
                .put("list", new org.json.JSONArray(router.state.getOrDefault("recommend." + params.get("key"), "[]")))));
        on("/s/search/top", (params, router) -> {
            org.json.JSONArray movies = new org.json.JSONArray();
            for (String title : router.macs("search.top")) {
                movies.put(new JSONObject().put("title", title).put("poster", "").put("score", "8.0")
                        .put("actionType", 1).put("actionValue", title).put("xiaomiEngine", "xunlei"));
            }
            return ok().put("data", new JSONObject().put("list", movies));
        });
        on("/data/search_experiment_json", (params, router) -> {
            JSONObject experiments = new JSONObject();
            for (Map.Entry<String, String> e : router.state.entrySet()) {
                if (e.getKey().startsWith("search.experiment.")) {
                    experiments.put(e.getKey().substring("search.experiment.".length()), e.getValue());
                }
            }
            return experiments;
        });
        // The cloud drive's synced folders (sybedor.synced: ";"-separated paths): call 87 sets
        // those of the folders it sends that are on the disk, call 86 lists them.
        onDataCenter(86, (params, router) -> {
            org.json.JSONArray synced = new org.json.JSONArray();
            for (String path : router.macs("sybedor.synced")) {
                synced.put(new JSONObject().put("id", synced.length() + 1).put("name", path.substring(path.lastIndexOf('/') + 1))
                        .put("path", path).put("status", 1).put("children", new org.json.JSONArray()));
            }
            return ok().put("sybedor", synced);
        });
        onDataCenter(87, (params, router) -> {
            org.json.JSONArray folders = new org.json.JSONArray(params.getOrDefault("selDir", "[]"));
            java.util.List<String> synced = new java.util.ArrayList<>();
            for (int i = 0; i < folders.length(); i++) {
                String path = trimSlash(folders.getJSONObject(i).optString("path"));
                if ("dir".equals(router.state.get("file." + path))) {
                    synced.add(path);
                }
            }
            router.state.put("sybedor.synced", String.join(";", synced));
            return ok().put("result", 0);
        });
        on("/get/usertags", (params, router) -> {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String wide : router.macs("feedback.wideTags")) {
                org.json.JSONArray tags = new org.json.JSONArray();
                for (String tag : router.macs("feedback.wideTag." + wide + ".tags")) {
                    tags.put(new JSONObject().put("tagId", tag).put("tagContent", router.state.get("feedback.tag." + tag))
                            .put("wideTagId", wide).put("wideTag", router.state.get("feedback.wideTag." + wide)));
                }
                list.put(new JSONObject().put("wideTagId", wide).put("wideTag", router.state.get("feedback.wideTag." + wide)).put("tags", tags));
            }
            return ok().put("data", new JSONObject().put("list", list));
        });
        on("/log/common/app", (params, router) -> {
            router.state.merge("feedback.logs", "1", (count, one) -> String.valueOf(Integer.parseInt(count) + 1));
            return ok().put("msg", "log-" + router.state.get("feedback.logs"));
        });
        on("/report/feedback", (params, router) -> {
            JSONObject data = new JSONObject(params.getOrDefault("data", "{}"));
            if (data.optString("content").isEmpty() || data.optString("tagId").isEmpty()) {
                return new JSONObject().put("code", 1523).put("msg", "content or tag missing");
            }
            router.state.put("feedback.last", data.getString("tagId") + ":" + data.getString("content"));
            return ok();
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
        // router's private id the user was invited to, invitation.sponsor.USER: the account that invited them).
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
            router.state.put("invitation.sponsor." + params.get("user"), router.state.get("account.id"));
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
            return ok().put("data", new JSONObject().put("members", members).put("invitations", openInvitations(router)));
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
            router.state.put("invitation." + params.getOrDefault("id", params.get("invitationId")), "accepted");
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

    /**
     * The router's capabilities (state capability.NAME: 1 on, e.g. builtin_hdd for a built-in disk),
     * which the cloud's router list and init_info's modules name.
     */
    private JSONObject capabilities() throws JSONException {
        JSONObject capabilities = new JSONObject();
        for (Map.Entry<String, String> e : state.entrySet()) {
            if (e.getKey().startsWith("capability.")) {
                capabilities.put(e.getKey().substring("capability.".length()), Integer.parseInt(e.getValue()));
            }
        }
        return capabilities;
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
     * invitation.admin.ACCOUNT not yet accepted or removed, from invitation.sponsor.ACCOUNT), the guest Wi-Fi's active window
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
                String sponsor = router.state.get("invitation.sponsor." + router.state.get("account.id"));
                invitations.put(new JSONObject().put("id", 1).put("deviceId", deviceId).putOpt("sponsorId", sponsor)
                        .putOpt("sponsorName", sponsor == null ? null : "User " + sponsor)
                        .put("deviceName", router.state.get("routerName")).put("hardwareVersion", router.state.get("hardware")));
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
            java.util.List<String> keys = new java.util.ArrayList<>(java.util.Arrays.asList(params.getOrDefault("key", "").split(",")));
            if (keys.contains("all")) { // every feature the router can switch
                router.state.keySet().stream().filter(key -> key.startsWith("vas.")).forEach(key -> keys.add(key.substring(4)));
            }
            for (String key : keys) {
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

    /**
     * A router call that needs the token of the router's login (";stok=" in its path), or that the
     * cloud relays for the signed-in account (signed: handle() checked its service token) to the
     * router bound to it.
     */
    private static Call authorized(Call call) {
        return (params, router) -> router.state.containsKey("token") && router.state.get("token").equals(params.get(";stok"))
                || params.containsKey("_nonce") && "1".equals(router.state.get("bound"))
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
     * The current generation's plugin market and the plugins on the router, on the older market's
     * state (pluginv2.available with pluginv2.ID.name and .summary, pluginv2.installed) and the
     * categories of each (pluginv2.ID.category, ","-separated: "tool" or "resource" and tags):
     * the market by category, the recommended ones (offered and not installed) and the installed
     * list; call 603 installs the plugin of the given id on the router, and 604 tells each asked
     * id's install status (";"-separated ids; 4 installed, 0 not); the older centre's latest
     * version of one. And the file tunnel's: the router's test file (/opt/filetunnel/test_file)
     * and the STUN server's answer, the address and port that it sees the request come from.
     */
    private void pluginCalls() {
        state.put("pluginv2.available", "app.notes;app.share");
        state.put("pluginv2.app.notes.name", "Notes");
        state.put("pluginv2.app.notes.summary", "Notes kept on the router");
        state.put("pluginv2.app.notes.category", "tool");
        state.put("pluginv2.app.share.name", "Shared folders");
        state.put("pluginv2.app.share.summary", "The disk's folders for the network");
        state.put("pluginv2.app.share.category", "resource");
        state.put("pluginv2.installed", "app.notes");
        on("/s/plugin/v3/list", (params, router) -> ok().put("data", new JSONObject().put("list",
                router.plugins(router.macs("pluginv2.available"), params.get("category")))));
        on("/s/plugin/v3/recommend/list", (params, router) -> {
            java.util.Set<String> offered = router.macs("pluginv2.available");
            offered.removeAll(router.macs("pluginv2.installed"));
            return ok().put("data", new JSONObject().put("list", router.plugins(offered, null)));
        });
        on("/s/plugin/v3/install/list", (params, router) -> ok().put("data", new JSONObject().put("list",
                router.plugins(router.macs("pluginv2.installed"), null))));
        onDataCenter(603, (params, router) -> {
            String id = params.getOrDefault("pluginID", "");
            if (!router.macs("pluginv2.available").contains(id)) {
                return new JSONObject().put("code", 1523).put("msg", "no plugin " + id);
            }
            java.util.Set<String> installed = router.macs("pluginv2.installed");
            installed.add(id);
            router.state.put("pluginv2.installed", String.join(";", installed));
            return ok();
        });
        onDataCenter(604, (params, router) -> {
            org.json.JSONArray statuses = new org.json.JSONArray();
            for (String id : params.getOrDefault("ids", "").split(";")) {
                statuses.put(new JSONObject().put("id", id).put("appid", id).put("progress", 100)
                        .put("status", router.macs("pluginv2.installed").contains(id) ? 4 : 0));
            }
            return ok().put("data", statuses).put("plugins", statuses); // as either generation reads it
        });
        // the older plugin centre's latest version of a market plugin (its upgrade check)
        on("/s/plugin/v2/latest/detail", (params, router) -> {
            String id = params.getOrDefault("appId", "");
            if (!router.macs("pluginv2.available").contains(id)) {
                return new JSONObject().put("code", 1523).put("msg", "no plugin " + id);
            }
            String name = router.state.get("pluginv2." + id + ".name");
            String url = "http://" + router.host() + "/cloud/plugins/" + id + ".mpk";
            return ok().put("appId", id).put("appName", name).put("icon", "")
                    .put("description", router.state.getOrDefault("pluginv2." + id + ".summary", ""))
                    .put("category", router.state.getOrDefault("pluginv2." + id + ".category", "tool")).put("downloadCout", 0)
                    .put("version", "1.0").put("deviceId", params.getOrDefault("deviceId", ""))
                    .put("inRouter", router.macs("pluginv2.installed").contains(id)).put("packageName", "plugin." + id)
                    .put("downloadUrl", url).put("packageId", id);
        });
        state.put("file./opt/filetunnel/test_file", String.valueOf(64 * 1024));
        on("/tunnel/stun", (params, router) -> {
            String[] seen = params.get(";remote").split(" ");
            return ok().put("ip", seen[0]).put("port", Integer.parseInt(seen[1]));
        });
    }

    /** The market's plugins of those ids (of the category, if one is given), as MpkPlugin reads them. */
    private org.json.JSONArray plugins(java.util.Set<String> ids, String category) throws JSONException {
        org.json.JSONArray plugins = new org.json.JSONArray();
        for (String id : ids) {
            java.util.List<String> categories = java.util.Arrays.asList(state.getOrDefault("pluginv2." + id + ".category", "tool").split(","));
            if (category == null || category.isEmpty() || categories.contains(category)) {
                plugins.put(new JSONObject().put("appId", id).put("name", state.get("pluginv2." + id + ".name"))
                        .put("summary", state.getOrDefault("pluginv2." + id + ".summary", ""))
                        .put("introduction", state.getOrDefault("pluginv2." + id + ".summary", ""))
                        .put("category", new org.json.JSONArray(categories)).put("type", 0).put("status", 0)
                        .put("developerName", "Router").put("updateTime", "0").put("appVersion", "1.0")
                        .put("mipkUrl", "http://" + host() + "/cloud/plugins/" + id + ".mpk")
                        .put("controlUrl", "http://" + host() + "/cloud/plugins/" + id + "/index.html"));
            }
        }
        return plugins;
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

    /**
     * A phone's photo backed up (an upload with backupType and the phone's id, no target): it goes
     * into that phone's backup folder (backup.dir.ID, made on the disk on the first upload), and
     * its SHA-1 (of the whole file, as the app hashes photos up to 4 MB) joins backup.hashes.
     */
    private void photoBackupUploadCalls() {
        Call upload = calls.get("/upload");
        on("/upload", (params, router) -> {
            String dir = router.state.get("backup.dir." + params.get("id"));
            if (!params.containsKey("backupType") || dir == null) {
                return upload.answer(params, router);
            }
            router.state.putIfAbsent("file." + dir.substring(0, dir.lastIndexOf('/')), "dir");
            router.state.putIfAbsent("file." + dir, "dir");
            params.put("target", dir);
            JSONObject answer = upload.answer(params, router);
            if (answer.getInt("code") == 0) {
                try {
                    byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(params.get("file").getBytes(StandardCharsets.ISO_8859_1));
                    String held = router.state.get("backup.hashes");
                    router.state.put("backup.hashes", (held.isEmpty() ? "" : held + ",") + hex(sha1));
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
            return answer;
        });
    }

    /**
     * The storage screen's photo and video tabs (data center call 55): the disk's files of the
     * asked category (image or video, by their extension) under rootPath, newest first, a page of
     * "count" from the numeric cursor; each video carries a hash of its path as its id and its
     * file name as its title.
     */
    private void storageTabCalls() {
        onDataCenter(55, (params, router) -> {
            boolean video = "video".equals(params.get("category"));
            String extensions = video ? ".mp4.mkv.avi.mov.rmvb.flv.wmv.m4v.ts." : ".jpg.jpeg.png.gif.bmp.webp.";
            String root = "file." + trimSlash(params.getOrDefault("rootPath", router.state.get("volume.path"))) + "/";
            java.util.List<String> paths = new java.util.ArrayList<>();
            for (Map.Entry<String, String> e : router.state.entrySet()) {
                String key = e.getKey();
                int dot = key.lastIndexOf('.');
                if (key.startsWith(root) && !"dir".equals(e.getValue()) && dot > key.lastIndexOf('/')
                        && extensions.contains(key.substring(dot).toLowerCase() + ".")) {
                    paths.add(key.substring("file.".length()));
                }
            }
            java.util.function.Function<String, Long> time = path -> Long.parseLong(router.state.getOrDefault("file.time." + path, "0"));
            paths.sort(java.util.Comparator.comparing(time).reversed().thenComparing(java.util.Comparator.naturalOrder()));
            int start = Integer.parseInt(params.getOrDefault("cursor", "0"));
            int end = Math.min(paths.size(), start + Integer.parseInt(params.getOrDefault("count", "60")));
            JSONArray items = new JSONArray();
            for (String path : paths.subList(Math.min(start, end), end)) {
                JSONObject item = new JSONObject().put("path", path).put("ts", time.apply(path))
                        .put("size", Long.parseLong(router.state.get("file." + path)));
                items.put(video ? item.put("hash", sha1Hex(path)).put("movieName", path.substring(path.lastIndexOf('/') + 1)) : item);
            }
            return ok().put("items", items).put("hasMore", end < paths.size()).put("hasUpdate", true)
                    .put("isIndexing", false).put("cursor", end).put("newCursor", String.valueOf(end))
                    .put("ts", System.currentTimeMillis() / 1000);
        });
    }

    /**
     * The rent mode's promotion (wifirent.active.url, .desc, .lable, .count, .msg; none without a
     * url), its visitors by day (wifirent.visits: "yyyy-MM-dd|count" entries, newest first) and
     * whether it may close (not while a renter still has time, wifirent.remainTime); a device's
     * online notification (device.MAC.push, which device_detail reads) and the Wi-Fi settings'
     * easy-connect and AIoT scan switches (miotrelay.on, miscan.on).
     */
    private void rentAndSwitchCalls() {
        on("/s/guest_wifi/get_active_state", (params, router) -> {
            JSONObject active = new JSONObject();
            for (String key : new String[] {"url", "desc", "lable", "count", "msg"}) {
                active.put(key, router.state.getOrDefault("wifirent.active." + key, ""));
            }
            return ok().put("data", active);
        });
        state.put("wifirent.visits", "2026-12-14|1");
        on("/s/guest_wifi/get_wifirent_visit_history", (params, router) -> {
            JSONArray history = new JSONArray();
            int count = 0;
            for (String day : router.macs("wifirent.visits")) {
                String[] visit = day.split("\\|");
                history.put(new JSONObject().put("date", visit[0]).put("count", Integer.parseInt(visit[1])));
                count += Integer.parseInt(visit[1]);
            }
            return ok().put("data", new JSONObject().put("count", count).put("history", history));
        });
        on("/s/guest_wifi/check_close_wifi", (params, router) -> {
            String remain = router.state.getOrDefault("wifirent.remainTime", "");
            return ok().put("data", new JSONObject().put("canClose", remain.isEmpty()).put("remainTime", remain));
        });
        on("/api/xqsystem/dev_notify", (params, router) -> {
            String p = "device." + params.getOrDefault("mac", "").toUpperCase() + ".";
            if (!router.state.containsKey(p + "name")) {
                return new JSONObject().put("code", 1001).put("msg", "no such device: " + params.get("mac"));
            }
            router.state.put(p + "push", "1".equals(params.get("notify")) ? "1" : "0");
            return ok();
        });
        for (String name : new String[] {"miotrelay", "miscan"}) {
            state.put(name + ".on", "1");
            on("/api/xqnetwork/get_" + name + "_switch", (params, router) -> ok().put("enabled", router.state.get(name + ".on")));
            on("/api/xqnetwork/" + name + "_switch", (params, router) -> {
                router.state.put(name + ".on", "1".equals(params.get("on")) ? "1" : "0");
                return ok();
            });
        }
    }

    /**
     * A device's IoT security scan: its open TCP ports (device.MAC.ports, space-separated) and
     * those of ftp, telnet and ssh that take a weak password (device.MAC.weak.PROTOCOL), read once
     * a scan of it was started (scan.KIND.MAC: the address scanned). The router's speed test: once
     * started, its result is the line's band (qos.band.up/down, KB/s). The disk's sync from an
     * older router (disksync.*: status 0 none, 1 waiting, 2 computing, 3 syncing, 4 done, 5 paused,
     * 6 cancelled; the sizes synced and to sync, its time and error): data center 119 reads it, 120
     * pauses (type 0) or cancels (1) it, 121 starts it again. Data center 635: whether the plugins'
     * caches together reach cacheclean.limit bytes. The features' texts (vasText.*, the one set it
     * has) for each language the app runs in (AppConstants.getSupportedLocales). The cloud's statistics intake (StatisticsApi,
     * StatUploader, DeviceActionClient): the path ends in the id of what reports (the phone "1", a
     * router its id, "0" when unknown); the encrypted report is counted under it, not read.
     */
    private void scanCalls() {
        state.put("device." + PlugStandIn.MAC + ".ports", "23 80");
        state.put("device." + PlugStandIn.MAC + ".weak.telnet", "23");
        for (String kind : new String[] {"portscan", "weakdetect"}) {
            on("/api/misystem/start_" + kind, (params, router) -> {
                String mac = params.getOrDefault("mac", "").toUpperCase();
                if (!router.state.containsKey("device." + mac + ".ip")) {
                    return new JSONObject().put("code", 1659).put("msg", "no such device: " + mac);
                }
                router.state.put("scan." + kind + "." + mac, params.getOrDefault("ip", ""));
                return ok();
            });
            on("/api/misystem/get_" + kind + "_result", (params, router) -> {
                String mac = params.getOrDefault("mac", "").toUpperCase();
                String ip = router.state.get("scan." + kind + "." + mac);
                if (ip == null) {
                    return new JSONObject().put("code", 1660).put("msg", "no scan of " + mac);
                }
                JSONObject answer = ok().put("mac", mac).put("ip", ip);
                if (kind.equals("portscan")) {
                    return answer.put("tcp_port", router.state.getOrDefault("device." + mac + ".ports", "")).put("udp_port", "");
                }
                for (String protocol : new String[] {"ftp", "telnet", "ssh"}) {
                    answer.put(protocol + "_weak_detect", router.state.getOrDefault("device." + mac + ".weak." + protocol, ""));
                }
                return answer;
            });
        }
        on("/api/misystem/speed_test", (params, router) -> {
            router.state.put("speedtest.started", "1");
            return ok();
        });
        on("/api/misystem/speed_test_result", (params, router) -> !router.state.containsKey("speedtest.started") ? ok().put("status", 0)
                : ok().put("status", 2).put("up", Float.parseFloat(router.state.get("qos.band.up")))
                        .put("down", Float.parseFloat(router.state.get("qos.band.down"))));
        for (String key : new String[] {"status", "synced", "total", "time", "error"}) {
            state.put("disksync." + key, "0");
        }
        onDataCenter(119, (params, router) -> ok().put("status", Integer.parseInt(router.state.get("disksync.status")))
                .put("hasSyncDataSize", Long.parseLong(router.state.get("disksync.synced")))
                .put("needSyncDataSize", Long.parseLong(router.state.get("disksync.total")))
                .put("timestamp", router.state.get("disksync.time")).put("errorCode", Integer.parseInt(router.state.get("disksync.error"))));
        onDataCenter(120, (params, router) -> {
            if (!"1235".contains(router.state.get("disksync.status"))) {
                return new JSONObject().put("code", 1097).put("msg", "not syncing");
            }
            router.state.put("disksync.status", "0".equals(params.get("type")) ? "5" : "6");
            return ok();
        });
        onDataCenter(121, (params, router) -> {
            if ("0".equals(router.state.get("disksync.status"))) {
                return new JSONObject().put("code", 1100).put("msg", "no sync to start again");
            }
            router.state.put("disksync.status", "3");
            router.state.put("disksync.error", "0");
            return ok();
        });
        state.put("cacheclean.limit", String.valueOf(100L << 20));
        onDataCenter(635, (params, router) -> {
            long cached = 0;
            for (String id : router.macs("plugin.ids")) {
                cached += Long.parseLong(router.state.getOrDefault("plugin." + id + ".cache", "0"));
            }
            return ok().put("needClean", cached >= Long.parseLong(router.state.get("cacheclean.limit")));
        });
        for (String locale : new String[] {"zh_CN", "zh_TW", "en", "ko"}) {
            on("/data/new_feature_switch/" + locale, calls.get("/data/new_feature_switch/en_US"));
        }
        server.createContext("/cloud/action/device/", exchange -> {
            state.merge("statReports." + exchange.getRequestURI().getPath().substring("/cloud/action/device/".length()), "1",
                    (count, one) -> String.valueOf(Integer.parseInt(count) + 1));
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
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
            case "get_multiple_scene_setting": { // the scenes of ids start_id to end_id, both included
                JSONArray list = new JSONArray();
                for (int i = 0; i < scenes.length(); i++) {
                    int sceneId = scenes.getJSONObject(i).optInt("id");
                    if (sceneId >= payload.optInt("start_id") && sceneId <= payload.optInt("end_id")) {
                        list.put(scenes.get(i));
                    }
                }
                return ok().put("scene_list", list);
            }
            case "get_single_scene_setting":
                return ok().putOpt("scene", at < 0 ? null : scenes.get(at));
            case "scene_setting":
            case "scene_update": {
                if ("scene_setting".equals(command) && at < 0) {
                    id = id <= 0 ? nextSmartHomeId() : id; // a scene of a fixed id keeps it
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
        byte[] request = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parts(request, type, params);
        } else {
            parse(new String(request, StandardCharsets.UTF_8), params);
        }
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
        params.put(";remote", exchange.getRemoteAddress().getAddress().getHostAddress() + " " + exchange.getRemoteAddress().getPort());
        params.put(";agent", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
        Call call = null;
        String matched = ""; // the longest suffix that the path ends with
        for (Map.Entry<String, Call> entry : calls.entrySet()) {
            if (path.endsWith(entry.getKey()) && entry.getKey().length() > matched.length()) {
                call = entry.getValue();
                matched = entry.getKey();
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
        // the account server's answers start with its guard, which the app skips (not the users
        // card's, read as it comes); the user, pass token and service token they carry it also
        // sets as cookies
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
        byte[] bytes = ((path.contains("/pass/") && !path.endsWith("/usersCard") ? "&&&START&&&" : "") + body).getBytes(StandardCharsets.UTF_8);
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

    /**
     * A multipart body's parts by name: a text part's value, a file part's bytes (as ISO-8859-1
     * text, one char a byte) with its file name under NAME.filename.
     */
    private static void parts(byte[] body, String contentType, Map<String, String> into) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile(" filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (file.find()) {
                into.put(name.group(1) + ".filename", file.group(1));
                into.put(name.group(1), value);
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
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
