// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.bg.module.wifidetect;

public interface IWifiDetectListener {
    void onResult(int result);
}
