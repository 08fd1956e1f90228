// Stand-in for the smart-device SDK's MiioLocalAPI (com.xiaomi.miio), which no registry serves: the
// local RPC to a smart device on the home network. The devices are outside machines that are not
// rebuilt; this sends the JSON payload to the device's address over UDP (port 54321, the devices'
// local RPC port) without the SDK's encryption, and hands the reply text, or an error reply with
// code -1 when the device does not answer, to the callback on a background thread. A search
// broadcasts a miIO.info request and collects the devices that answer (JSON with did, mac, token)
// within the timeout; a Wi-Fi set-up broadcasts the network's name and password and reports
// SUCCESS when a device acknowledges it, TIMEOUT otherwise. The port is the setting miio.port where
// one is set (the devices' stand-in on this machine listens on a port of its own), and the Wi-Fi
// set-up goes to the address of the setting miio.broadcast: without it there is no network here
// to reach, and the set-up ends in ERROR without sending.
package com.xiaomi.miio;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class MiioLocalAPI {
    static int port() {
        return Integer.getInteger("miio.port", 54321);
    }
    static final int TIMEOUT_MS = 5000;

    public static void async_rpc(final String ip, final String payload, final long did, final String token,
                                 final MiioLocalRpcResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                response.onResponse(rpc(ip, payload));
            }
        }, "miio-rpc-" + did).start();
    }

    static String rpc(String ip, String payload) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] data = payload.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port()));
            byte[] buffer = new byte[8192];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            try {
                return new JSONObject().put("code", -1).put("message", String.valueOf(e.getMessage())).toString();
            } catch (JSONException jsonException) {
                return "{\"code\":-1}";
            }
        }
    }

    public static void sendRpc(String ip, String payload, long did, String token, MiioLocalRpcResponse response) {
        async_rpc(ip, payload, did, token, response);
    }

    public static void searchDevices(final InetAddress broadcast, final MiioLocalDeviceListResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiioLocalDeviceListResult result = new MiioLocalDeviceListResult();
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setBroadcast(true);
                    socket.setSoTimeout(TIMEOUT_MS);
                    byte[] data = "{\"id\":1,\"method\":\"miIO.info\",\"params\":[]}".getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, broadcast, port()));
                    byte[] buffer = new byte[8192];
                    while (true) {
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        socket.receive(reply);
                        try {
                            JSONObject json = new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                            JSONObject info = json.optJSONObject("result") != null ? json.optJSONObject("result") : json;
                            MiioLocalRpcResult device = new MiioLocalRpcResult();
                            device.did = info.optLong("did");
                            device.mac = info.optString("mac");
                            device.token = info.optString("token");
                            device.ip = reply.getAddress().getHostAddress();
                            result.results.add(device);
                        } catch (JSONException e) {
                            // not a device reply
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // the search window is over
                } catch (IOException e) {
                    // no network to search: no devices
                }
                response.onDeviceListResult(result);
            }
        }, "miio-search").start();
    }

    public static void configureWifi(final String ssid, final String password, final String bssid,
                                     final String capabilities, final MiioLocalResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiioLocalResult result;
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setBroadcast(true);
                    socket.setSoTimeout(TIMEOUT_MS);
                    JSONObject params = new JSONObject().put("ssid", ssid).put("passwd", password)
                            .put("bssid", bssid).put("capabilities", capabilities);
                    byte[] data = new JSONObject().put("id", 1).put("method", "miIO.config_router")
                            .put("params", params).toString().getBytes(StandardCharsets.UTF_8);
                    String broadcast = System.getProperty("miio.broadcast");
                    if (broadcast == null) {
                        throw new IOException("no network to set up a device on");
                    }
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(broadcast), port()));
                    byte[] buffer = new byte[2048];
                    socket.receive(new DatagramPacket(buffer, buffer.length));
                    result = MiioLocalResult.SUCCESS;
                } catch (SocketTimeoutException e) {
                    result = MiioLocalResult.TIMEOUT;
                } catch (IOException | JSONException e) {
                    result = MiioLocalResult.ERROR;
                }
                if (response != null) {
                    response.onResponse(result);
                }
            }
        }, "miio-config-wifi").start();
    }
}
