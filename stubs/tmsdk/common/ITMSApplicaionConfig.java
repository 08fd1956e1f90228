// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.common;

import java.util.HashMap;
import java.util.Map;

public interface ITMSApplicaionConfig {
    HashMap<String, String> config(Map<String, String> defaults);
}
