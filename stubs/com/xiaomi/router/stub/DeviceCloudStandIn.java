// Stand-in for the smart devices' cloud (an outside server, which is not rebuilt), served by the
// router stand-in's HTTP server under /miot (the setting miio.cloud.base, which RouterStandIn.start
// sets), with its state in the router stand-in's state (keys miot.*): the devices that reported to
// it (miot.known.DID: model, address and token), each account's session (miot.session.USER: the
// service token it logged in with), bound devices (miot.devices.USER) and sub-devices
// (miot.subdevices.USER), the newest firmware per model (miot.latest.MODEL), scenes and alarms.
// Every call but login needs the session of its userId and serviceToken (else code -1). It reaches
// a device by handing the JSON-RPC message to it over loopback UDP (PlugStandIn.call).
package com.xiaomi.router.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

final class DeviceCloudStandIn {
    private DeviceCloudStandIn() {
    }

    static void register(RouterStandIn router, PlugStandIn plug) {
        // The plug reported itself (model, address, token) to the cloud.
        router.state.put("miot.known." + PlugStandIn.DID, "{\"model\":\"" + PlugStandIn.MODEL
                + "\",\"ip\":\"127.0.0.1\",\"token\":\"" + plug.state.get("token") + "\"}");
        router.state.put("miot.latest." + PlugStandIn.MODEL, PlugStandIn.LATEST_FIRMWARE);
        router.on("/miot/user/login", (params, r) -> {
            String user = params.getOrDefault("userId", "");
            String token = params.getOrDefault("serviceToken", "");
            if (user.isEmpty() || token.isEmpty()) {
                return error(-1, "no account");
            }
            r.state.put("miot.session." + user, token);
            return RouterStandIn.ok().put("result", new JSONObject().put("ssecurity", RouterStandIn.sha1Hex(user + token).substring(0, 24)));
        });
        on(router, "/miot/device/rpc", DeviceCloudStandIn::rpc);
        on(router, "/miot/sync/down", DeviceCloudStandIn::syncDown);
        on(router, "/miot/sync/up", DeviceCloudStandIn::syncUp);
        on(router, "/miot/subdevice/init", (user, data, r) -> RouterStandIn.ok().put("result", new JSONObject(
                r.state.getOrDefault("miot.sdcodes." + data.optString("model") + "." + data.optString("sdmodel"), "{}"))));
        on(router, "/miot/device/version", (user, data, r) -> {
            JSONObject device = bound(r, user, data.optLong("did"));
            JSONObject info = device == null ? null : ask(r, data.optLong("did"), "miIO.info", new JSONArray());
            if (info == null) {
                return error(-2, "device not bound or offline");
            }
            String current = info.getJSONObject("result").optString("fw_ver");
            String latest = r.state.getOrDefault("miot.latest." + device.optString("model"), current);
            return RouterStandIn.ok().put("result", new JSONObject().put("curr", current).put("latest", latest)
                    .put("isLatest", current.equals(latest)).put("updating", false).put("description", ""));
        });
        on(router, "/miot/device/upgrade", (user, data, r) -> {
            JSONObject reply = bound(r, user, data.optLong("did")) == null ? null : ask(r, data.optLong("did"), "miIO.ota", new JSONArray());
            // On success the result is an empty object and the device's own reply is dropped; only
            // a null reply (device unbound, unknown or silent) is an error.
            return reply == null ? error(-2, "device not bound or offline") : RouterStandIn.ok().put("result", new JSONObject());
        });
        on(router, "/miot/device/alarm", (user, data, r) -> {
            r.state.put("miot.alarm." + data.optString("did"), data.toString());
            return RouterStandIn.ok();
        });
        on(router, "/miot/scene/edit", (user, data, r) -> {
            r.state.put("miot.scene." + data.optString("identify"), data.toString());
            return RouterStandIn.ok().put("result", new JSONObject().put("st_id", data.optInt("st_id")));
        });
        on(router, "/miot/scene/get", (user, data, r) -> RouterStandIn.ok().put("result",
                new JSONObject(r.state.getOrDefault("miot.scene." + data.optString("did"), "{}"))));
    }

    interface SignedCall {
        JSONObject answer(String user, JSONObject data, RouterStandIn router) throws JSONException;
    }

    /** A call that needs the account's session: userId and the serviceToken it logged in with. */
    private static void on(RouterStandIn router, String path, SignedCall call) {
        router.on(path, (params, r) -> {
            String user = params.getOrDefault("userId", "");
            String session = r.state.get("miot.session." + user);
            if (session == null || !session.equals(params.get("serviceToken"))) {
                return error(-1, "not logged in");
            }
            return call.answer(user, new JSONObject(params.getOrDefault("data", "{}")), r);
        });
    }

    private static ArrayList<String> keys(JSONObject object) {
        ArrayList<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject devices(RouterStandIn r, String key) throws JSONException {
        return new JSONObject(r.state.getOrDefault(key, "{}"));
    }

    private static JSONObject bound(RouterStandIn r, String user, long did) throws JSONException {
        return devices(r, "miot.devices." + user).optJSONObject(String.valueOf(did));
    }

    /** The device's reply to method, or null when the cloud does not know it or it does not answer. */
    private static JSONObject ask(RouterStandIn r, long did, String method, Object params) throws JSONException {
        String known = r.state.get("miot.known." + did);
        if (known == null) {
            return null;
        }
        // The request id is the low 16 bits of System.nanoTime(), so ids are not sequential and
        // two calls can share one.
        return PlugStandIn.call(new JSONObject(known).getString("ip"),
                new JSONObject().put("id", (int) (System.nanoTime() & 0xffff)).put("method", method).put("params", params).toString());
    }

    /** bind (the device's did and token) binds a device to the account; any other method goes to a bound device. */
    private static JSONObject rpc(String user, JSONObject data, RouterStandIn r) throws JSONException {
        long did = data.optLong("did");
        String method = data.optString("method");
        if ("bind".equals(method)) {
            String known = r.state.get("miot.known." + did);
            JSONObject params = data.optJSONObject("params");
            // Binding needs the token that the device reported to the cloud in register, not one
            // the account sent earlier.
            if (known == null || params == null || !new JSONObject(known).getString("token").equals(params.optString("token"))) {
                return error(-1, "unknown device or wrong token");
            }
            JSONObject devices = devices(r, "miot.devices." + user);
            devices.put(String.valueOf(did), new JSONObject().put("did", did).put("token", params.optString("token"))
                    .put("model", new JSONObject(known).getString("model")).put("name", new JSONObject(known).getString("model"))
                    .put("lmod", System.currentTimeMillis()));
            r.state.put("miot.devices." + user, devices.toString());
            return RouterStandIn.ok().put("result", new JSONObject().put("did", did));
        }
        if (bound(r, user, did) == null) {
            return error(-1, "device not bound to this account");
        }
        JSONObject reply = ask(r, did, method, data.opt("params"));
        if (reply == null) {
            return error(-2, "device offline");
        }
        if (reply.has("code") && reply.optInt("code") != 0) {
            return error(-5, reply.optString("message"));
        }
        Object result = reply.opt("result");
        return RouterStandIn.ok().put("result", result instanceof JSONObject ? result : new JSONObject().put("result", result));
    }

    /**
     * The changes the phone is to make: the account's devices and sub-devices it lacks or holds
     * older (add/mod), and those it holds that the account no longer has (del).
     */
    private static JSONObject syncDown(String user, JSONObject data, RouterStandIn r) throws JSONException {
        JSONObject devices = devices(r, "miot.devices." + user);
        JSONObject subDevices = devices(r, "miot.subdevices." + user);
        JSONObject held = new JSONObject();
        JSONArray items = data.optJSONArray("items");
        JSONArray changes = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean sub = "subDevice".equals(item.optString("type"));
            String key = sub ? item.optLong("did") + "/" + item.optLong("sdid") : String.valueOf(item.optLong("did"));
            held.put((sub ? "s" : "d") + key, item.optLong("lmod"));
            // An item the phone holds under a key the account lacks becomes a del change; holding
            // a key the account has still counts in held for the add/mod pass below.
            if (!(sub ? subDevices : devices).has(key)) {
                changes.put(new JSONObject().put("type", sub ? "delSubDevice" : "delDevice").put("lmod", System.currentTimeMillis())
                        .put("param", new JSONObject().put("did", item.optLong("did")).put("sdid", item.optLong("sdid"))));
            }
        }
        for (JSONObject kept : new JSONObject[] {devices, subDevices}) {
            String kind = kept == devices ? "d" : "s";
            for (String key : keys(kept)) {
                JSONObject record = kept.getJSONObject(key);
                // Example: the phone holds device 42 with lmod 100 and the account's record has
                // lmod 150, so a modDevice change carrying the record is sent; with lmod 150 or
                // more nothing is sent.
                if (!held.has(kind + key) || held.getLong(kind + key) < record.getLong("lmod")) {
                    String type = (held.has(kind + key) ? "mod" : "add") + (kind.equals("d") ? "Device" : "SubDevice");
                    changes.put(new JSONObject().put("type", type).put("lmod", record.getLong("lmod")).put("param", record));
                }
            }
        }
        return RouterStandIn.ok().put("result", new JSONObject().put("items", changes));
    }

    /** Applies each command (id, action, data) to the account: ret 1 done, 0 refused (a device not bound to it). */
    private static JSONObject syncUp(String user, JSONObject data, RouterStandIn r) throws JSONException {
        JSONObject devices = devices(r, "miot.devices." + user);
        JSONObject subDevices = devices(r, "miot.subdevices." + user);
        long now = System.currentTimeMillis();
        JSONArray results = new JSONArray();
        JSONArray commands = data.optJSONArray("commands");
        for (int i = 0; commands != null && i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            JSONObject params = command.optJSONObject("data");
            String did = params == null ? "" : String.valueOf(params.optLong("did"));
            boolean done = devices.has(did);
            switch (command.optString("action")) {
                case "addDevice":
                case "modDevice":
                    if (done) {
                        devices.getJSONObject(did).put("token", params.optString("token")).put("lmod", now);
                    }
                    break;
                case "delDevice":
                    devices.remove(did);
                    for (String key : keys(subDevices)) {
                        if (key.startsWith(did + "/")) {
                            subDevices.remove(key);
                        }
                    }
                    break;
                case "addSubDevice":
                case "modSubDevice":
                    if (done) {
                        subDevices.put(did + "/" + params.optLong("sdid"), new JSONObject().put("did", params.optLong("did"))
                                .put("sdid", params.optLong("sdid")).put("model", devices.getJSONObject(did).optString("model"))
                                .put("sdmodel", params.optString("sdmodel")).put("sdname", params.optString("sdname"))
                                .put("sdcodes", String.valueOf(params.opt("sdcodes"))).put("lmod", now));
                    }
                    break;
                case "delSubDevice":
                    subDevices.remove(did + "/" + params.optLong("sdid"));
                    done = true;
                    break;
                default:
                    done = false;
            }
            // delDevice always reports ret 1, even for a did not bound to the account, since
            // removing a missing key changes nothing.
            results.put(new JSONObject().put("id", command.optInt("id")).put("ret", done || command.optString("action").equals("delDevice") ? 1 : 0));
        }
        r.state.put("miot.devices." + user, devices.toString());
        r.state.put("miot.subdevices." + user, subDevices.toString());
        return RouterStandIn.ok().put("result", new JSONObject().put("timestamp", now).put("result", results));
    }
}
