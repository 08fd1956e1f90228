// Stand-in for a mesh node (a router that is set up over Bluetooth LE), which is not rebuilt: one
// node in memory that the BluetoothKit stand-in (com.inuker.bluetooth.library.BluetoothClient)
// finds by its advertisement and connects to. It takes the set-up requests that the mesh screens
// write (JSON, in packets whose first byte holds the last packet's and this packet's index) and
// answers each on its paired characteristic in pages (first byte: page and page count), worked
// out from the request and its state. Given the Wi-Fi name and password of the router stand-in
// it stands beside, it joins that router, which then lists it (state mesh.nodes); given another
// name, a node of role "0" starts its own network under it.
package com.xiaomi.router.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MeshNodeStandIn {
    /** Where the node sends its answers: a notification of value on characteristic. */
    public interface Notifier {
        void notify(UUID characteristic, byte[] value);
    }

    public static final UUID SERVICE = UUID.fromString("8CBEBE02-0001-0002-0003-010203040506");
    private static final int PAGE = 19;
    private static volatile MeshNodeStandIn nearby;

    public final String mac;
    public final String name;
    public final int rssi;
    /** The node's state: LED, WAN (wan.cable "0" when unplugged, wan.type), set-up and joining. */
    public final Map<String, String> state = new HashMap<>();
    private final RouterStandIn router;
    private final Map<UUID, ByteArrayOutputStream> partial = new HashMap<>();

    private MeshNodeStandIn(String mac, String name, int rssi, RouterStandIn router) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.router = router;
        state.put("wan.cable", "1");
        state.put("wan.type", "dhcp");
        state.put("rom", "1");
    }

    /** Powers a node on beside router, in Bluetooth range of the phone. */
    public static MeshNodeStandIn start(RouterStandIn router) {
        nearby = new MeshNodeStandIn("C8:5C:CC:00:00:01", "Mesh-0001", -55, router);
        return nearby;
    }

    public static void stop() {
        nearby = null;
    }

    /** The node in range, or null. */
    public static MeshNodeStandIn nearby() {
        return nearby;
    }

    /** Its advertisement: flags, its name and the maker's data (8F 03 88, ROM version, 00 00). */
    public synchronized byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[31];
        int i = 0;
        record[i++] = 2;
        record[i++] = 0x01;
        record[i++] = 0x06;
        record[i++] = (byte) (nameBytes.length + 1);
        record[i++] = 0x09;
        System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
        i += nameBytes.length;
        byte[] maker = {(byte) 0x8F, 0x03, (byte) 0x88, (byte) Integer.parseInt(state.get("rom")), 0, 0};
        record[i++] = (byte) (maker.length + 1);
        record[i++] = (byte) 0xFF;
        System.arraycopy(maker, 0, record, i, maker.length);
        return record;
    }

    /** The node's characteristics are those of its one service: requests go in on an odd one. */
    public boolean offers(UUID service, UUID characteristic) {
        return SERVICE.equals(service) && characteristic.getMostSignificantBits() == SERVICE.getMostSignificantBits()
                && (characteristic.getLeastSignificantBits() >> 8) == (SERVICE.getLeastSignificantBits() >> 8);
    }

    /** Takes one written packet; once a request is whole, answers it through notifier. */
    public synchronized void write(UUID characteristic, byte[] packet, Notifier notifier) {
        ByteArrayOutputStream buffer = partial.computeIfAbsent(characteristic, k -> new ByteArrayOutputStream());
        int last = (packet[0] & 0xF0) >> 4;
        int index = packet[0] & 0x0F;
        if (index == 0) {
            buffer.reset();
        }
        buffer.write(packet, 1, packet.length - 1);
        if (index < last) {
            return;
        }
        partial.remove(characteristic);
        String answer;
        try {
            answer = answer(new JSONObject(buffer.toString(StandardCharsets.UTF_8))).toString();
        } catch (JSONException e) {
            answer = "{\"code\":\"1\"}";
        }
        // The answer goes out on the paired characteristic (the request's + 1), in pages.
        UUID reply = new UUID(characteristic.getMostSignificantBits(), characteristic.getLeastSignificantBits() + 1);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        int pages = (bytes.length + PAGE - 1) / PAGE;
        for (int page = 1; page <= pages; page++) {
            int from = (page - 1) * PAGE;
            int length = Math.min(PAGE, bytes.length - from);
            byte[] value = new byte[length + 1];
            value[0] = (byte) ((page << 4) | pages);
            System.arraycopy(bytes, from, value, 1, length);
            notifier.notify(reply, value);
        }
    }

    private static JSONObject code(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        if (request.has("setled")) {
            state.put("led", request.getString("setled"));
            return code("0");
        }
        if (request.has("getwantype")) {
            // 99: no cable in the WAN port; 1: a PPPoE server answers on it; 2: DHCP.
            String type = !"1".equals(state.get("wan.cable")) ? "99" : "pppoe".equals(state.get("wan.type")) ? "1" : "2";
            return code("0").put("wantype", type);
        }
        if (request.has("wanType")) {
            return setWan(request);
        }
        if (request.has("getps") || request.has("getpppoe")) {
            // The PPPoE account is read from the old router over the WAN cable.
            String account = router.state.get("wan.pppoeName");
            if (!"pppoe".equals(router.state.get("wan.type")) || account == null) {
                return code("4");
            }
            state.put("wan.pppoeName", account);
            state.put("wan.pppoePwd", router.state.getOrDefault("wan.pppoePwd", ""));
            return code("0").put("name", account).put("passwd", state.get("wan.pppoePwd"));
        }
        if (request.has("ssid") || request.has("role")) {
            return setWifi(request);
        }
        if (request.has("getwifiret")) {
            return join();
        }
        if (request.has("getmm")) {
            if (!"joined".equals(state.get("wifi.state"))) {
                return code("2");
            }
            // The link's quality, 0-255, from the signal of the router it joined.
            return code("0").put("metric", String.valueOf(Math.max(0, Math.min(255, (rssi + 100) * 4))));
        }
        if (request.has("setbt")) {
            String bt = request.getString("setbt");
            if (!"0".equals(bt) && !"1".equals(bt)) {
                return code("1");
            }
            state.put("bt", bt);
            return code("0");
        }
        return code("1");
    }

    private JSONObject setWan(JSONObject request) throws JSONException {
        String type = request.getString("wanType");
        if ("pppoe".equals(type)) {
            if (request.optString("pppoeName").isEmpty() || request.optString("pppoePwd").isEmpty()) {
                return code("2");
            }
            state.put("wan.pppoeName", request.getString("pppoeName"));
            state.put("wan.pppoePwd", request.getString("pppoePwd"));
        } else if ("static".equals(type)) {
            if (!isAddress(request.optString("staticIp"))) {
                return code("4");
            }
            if (!isAddress(request.optString("staticMask"))) {
                return code("5");
            }
            if (!isAddress(request.optString("dns1"))) {
                return code("6");
            }
            if (request.getString("staticIp").equals(router.state.get("lanIp"))) {
                return code("7");
            }
            state.put("wan.staticIp", request.getString("staticIp"));
        } else if (!"dhcp".equals(type)) {
            return code("1");
        }
        state.put("wan.type", type);
        return code("0");
    }

    private static boolean isAddress(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private JSONObject setWifi(JSONObject request) throws JSONException {
        if (request.optString("locale").isEmpty() || request.optString("role").isEmpty()) {
            return code("1");
        }
        String ssid = request.optString("ssid");
        if (ssid.isEmpty() || ssid.getBytes(StandardCharsets.UTF_8).length > 32) {
            return code("4");
        }
        String password = request.optString("password");
        if (!"2".equals(request.optString("encryption", "0")) && (password.length() < 8 || password.length() > 63)) {
            return code("2");
        }
        state.put("locale", request.getString("locale"));
        state.put("role", request.getString("role"));
        state.put("ssid", ssid);
        state.put("password", password);
        state.put("wifi.state", "joining");
        return code("0");
    }

    /** The joining's result: the router stand-in's Wi-Fi of that name takes the node, or not. */
    private JSONObject join() throws JSONException {
        if (state.get("wifi.state") == null) {
            return code("1");
        }
        String ssid = state.get("ssid");
        for (int band = 1; band <= 2; band++) {
            if (ssid.equals(router.state.get("wifi" + band + ".ssid"))) {
                if (!state.get("password").equals(router.state.get("wifi" + band + ".pwd"))) {
                    state.put("wifi.state", "refused");
                    return code("2");
                }
                state.put("wifi.state", "joined");
                String nodes = router.state.getOrDefault("mesh.nodes", "");
                if (!nodes.contains(mac)) {
                    router.state.put("mesh.nodes", (nodes.isEmpty() ? "" : nodes + ",") + mac + " " + state.get("locale"));
                }
                return code("0");
            }
        }
        if ("0".equals(state.get("role"))) {
            state.put("wifi.state", "joined");
            return code("0");
        }
        // No router of that name in range: still searching.
        return code("3");
    }
}
