/*
 * Runs once in the background at client startup to fill the client's risk copy from the risk cache
 * and complete each risk's trust and visibility. Unlike CacheLoadTask, it notifies no listeners.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.List;

class CacheInitTask implements Runnable {

    final AntivirusClient client;

    CacheInitTask(AntivirusClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        long beginTime = System.currentTimeMillis();
        List<Risk> list = RiskCache.getRisks(client.context);
        // A null cache result leaves the current copy untouched.
        if (list != null) {
            client.risks.clear();
            client.risks.addAll(list);

            for (Risk risk : client.risks) {
                client.fillRiskDetails(risk);
            }
        }
        GuardianLog.logInfo("AVManagerClient", "initCacheData time = " + (System.currentTimeMillis() - beginTime));
    }

}
