// Stand-in for the smart-device SDK's MiioLocalRpcResponse (com.xiaomi.miio), which no registry
// serves: the callback that receives the text of a device's reply to a local RPC.
package com.xiaomi.miio;

public interface MiioLocalRpcResponse {
    void onResponse(String response);
}
