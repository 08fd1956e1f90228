/*
 * Posted from the service's onDestroy; running it ends the process unless a client is still bound.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService;

class SelfKillTask implements Runnable {

    final GarbageCollectService service;

    SelfKillTask(GarbageCollectService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelfProcess();
    }
}
