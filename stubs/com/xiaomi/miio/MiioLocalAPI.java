// Stand-in for the smart-device SDK's MiioLocalAPI (com.xiaomi.miio), which no registry serves: the
// local RPC to a smart device on the home network. The devices are outside machines that are not
// rebuilt; this sends the JSON payload to the device's address over UDP (port 54321, the devices'
// local RPC port) without the SDK's encryption, and hands the reply text, or an error reply with
// code -1 when the device does not answer, to the callback on a background thread.
package com.xiaomi.miio;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class MiioLocalAPI {
    static final int PORT = 54321;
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
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), PORT));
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
}
