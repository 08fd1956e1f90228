// Stand-in for the smart-device SDK's MiioLocalRpcResult (com.xiaomi.miio), which no registry
// serves: one device that answered a search, with its id, mac and token.
package com.xiaomi.miio;

public class MiioLocalRpcResult {
    public long did;
    public String mac;
    public String token;
    public String ip;
}
