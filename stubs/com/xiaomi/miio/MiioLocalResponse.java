// Stand-in for the smart-device SDK's MiioLocalResponse (com.xiaomi.miio), which no registry
// serves: the callback told how a local request (such as a Wi-Fi set-up) ended.
package com.xiaomi.miio;

public interface MiioLocalResponse {
    void onResponse(MiioLocalResult result);
}
