package com.xiaomi.router.api;

import com.xiaomi.router.utils.GsonHelper;
import com.xiaomi.router.utils.KeepFields;

/**
 * Gson maps each lowercase field to one section object; a section absent from the JSON stays null.
 */
@KeepFields
public class RouterApi$RouterDiagnosisResult {

    public RouterApi$RouterDiagnosisResult$Wifi wifi;

    public RouterApi$RouterDiagnosisResult$Link link;

    public RouterApi$RouterDiagnosisResult$CpuTemp cputemp;

    public RouterApi$RouterDiagnosisResult$MemoryUse memoryuse;

    public RouterApi$RouterDiagnosisResult$Speed speed;

    public RouterApi$RouterDiagnosisResult$Disk disk;

    public RouterApi$RouterDiagnosisResult$Wan wan;

    public RouterApi$RouterDiagnosisResult$Ping ping;

    public RouterApi$RouterDiagnosisResult$GateWay gateway;

    public RouterApi$RouterDiagnosisResult$DnsStatus dnsstatus;

    public RouterApi$RouterDiagnosisResult$CpuAvg cpuavg;

    /**
     * Uses the same GsonHelper option value as NetSpeed.
     */
    public static RouterApi$RouterDiagnosisResult parse(String content) {
        return GsonHelper.fromJsonWithOption(content, RouterApi$RouterDiagnosisResult.class, 1);
    }

}
