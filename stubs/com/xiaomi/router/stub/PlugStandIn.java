// Stand-in for a smart plug on the home network (an outside device, which is not rebuilt): it
// answers the smart devices' local JSON-RPC over UDP on loopback, on a port of its own (the
// setting miio.port, which RouterStandIn.start sets), with its state in memory: power and USB
// output on or off, its token and firmware. miIO.info and miIO.token report it, get_prop reads the
// named properties, set_on/set_off and set_usb_on/set_usb_off switch its outputs, miIO.ota updates
// its firmware to the newest, miIO.config_router keeps the Wi-Fi it is told to join; any other
// method is answered with an error.
package com.xiaomi.router.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlugStandIn {
    public static final long DID = 75001;
    public static final String MODEL = "chuangmi-plug-v1";
    public static final String MAC = "28:6C:07:00:00:20";
    /** The plug's name as the router sees it: model and device id, as such devices name themselves. */
    public static final String HOST_NAME = MODEL + "_miio" + DID;
    public static final String LATEST_FIRMWARE = "1.2.6";

    /** The plug's state: on, usb_on ("true"/"false"), token, fw_ver, ssid. */
    public final Map<String, String> state = new ConcurrentHashMap<>();
    private final DatagramSocket socket;

    private PlugStandIn(DatagramSocket socket) {
        this.socket = socket;
        state.put("on", "false");
        state.put("usb_on", "false");
        state.put("token", UUID.randomUUID().toString().replace("-", ""));
        state.put("fw_ver", "1.2.4");
    }

    public static PlugStandIn start() throws IOException {
        PlugStandIn plug = new PlugStandIn(new DatagramSocket(0, InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(plug::serve, "plug-stand-in");
        thread.setDaemon(true);
        thread.start();
        return plug;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String reply;
                try {
                    reply = answer(new JSONObject(new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8))).toString();
                } catch (JSONException e) {
                    reply = "{\"code\":-5,\"message\":\"not a JSON-RPC request\"}";
                }
                byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    JSONObject answer(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject().put("id", request.optInt("id"));
        String method = request.optString("method");
        switch (method) {
            case "miIO.info":
                return reply.put("result", new JSONObject().put("did", DID).put("mac", MAC).put("model", MODEL)
                        .put("token", state.get("token")).put("fw_ver", state.get("fw_ver")));
            case "miIO.token":
                return reply.put("result", new JSONObject().put("token", state.get("token")));
            case "get_prop": {
                JSONArray names = request.optJSONArray("params");
                JSONArray values = new JSONArray();
                for (int i = 0; names != null && i < names.length(); i++) {
                    String value = state.get(names.optString(i));
                    values.put(value == null ? JSONObject.NULL : ("true".equals(value) || "false".equals(value)) ? (Object) Boolean.valueOf(value) : value);
                }
                return reply.put("result", values);
            }
            case "set_on":
            case "set_off":
            case "set_usb_on":
            case "set_usb_off":
                state.put(method.startsWith("set_usb") ? "usb_on" : "on", String.valueOf(method.endsWith("_on")));
                return reply.put("result", new JSONArray().put("ok"));
            case "miIO.ota":
                state.put("fw_ver", LATEST_FIRMWARE);
                return reply.put("result", new JSONArray().put("ok"));
            case "miIO.config_router": {
                JSONObject params = request.optJSONObject("params");
                state.put("ssid", params == null ? "" : params.optString("ssid"));
                return reply.put("result", new JSONArray().put("ok"));
            }
            default:
                return reply.put("code", -5).put("message", "method not supported: " + method);
        }
    }

    /**
     * Sends a JSON-RPC body to the device at ip and gives its reply, or null when no device there
     * answers. Only loopback addresses are reached (the devices of this machine's network).
     */
    public static JSONObject call(String ip, String body) {
        if (ip == null || !ip.matches("[0-9.]+")) {
            return null;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress address = InetAddress.getByName(ip);
            if (!address.isLoopbackAddress()) {
                return null;
            }
            socket.setSoTimeout(3000);
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, address, Integer.getInteger("miio.port", 54321)));
            byte[] buffer = new byte[8192];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // no answer within the time (SocketTimeoutException), or none that reads
            return null;
        }
    }
}
