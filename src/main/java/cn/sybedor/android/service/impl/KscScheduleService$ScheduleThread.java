/*
 * Worker thread for one scheduling pass: it runs executeTask and re-arms the alarm only when at
 * least one task succeeded.
 */
package cn.sybedor.android.service.impl;

class KscScheduleService$ScheduleThread extends Thread {
    final KscScheduleService scheduleService;
    
    KscScheduleService$ScheduleThread(KscScheduleService scheduleService) {
        super();
        this.scheduleService = scheduleService;
    }
    
    @Override
    public void run() {
        try {
            if (scheduleService.executeTask()) {
                scheduleService.setNextAlarm(false);
            }
        } finally {
            // The reference is cleared under the service's monitor, which doSchedule and
            // needKeepService also take, so a new pass can start even if executeTask throws.
            synchronized (scheduleService) {
                scheduleService.mScheduleThread = null;
            }
        }
    }
}
