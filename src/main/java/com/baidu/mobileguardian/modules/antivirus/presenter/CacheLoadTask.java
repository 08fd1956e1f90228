/*
 * Reloads the client's risk copy from the risk cache after a cache change, fills in trust and
 * visibility for each risk, and then tells registered listeners. CacheObserver posts it through
 * loadCacheAsync.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.Process;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.List;

class CacheLoadTask implements Runnable {

    final AntivirusClient client;

    CacheLoadTask(AntivirusClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        long beginTime = System.currentTimeMillis();
        List<Risk> list = RiskCache.getRisks(client.context);
        if (list != null) {
            client.risks.clear();
            client.risks.addAll(list);
            for (Risk risk : client.risks) {
                client.fillRiskDetails(risk);
            }
            // Listeners are notified only after a successful read.
            client.notifyListeners();
        }
        GuardianLog.logInfo("AVManagerClient", "loadCache time = " + (System.currentTimeMillis() - beginTime) + "   , pid = " + Process.myPid());
    }
}
