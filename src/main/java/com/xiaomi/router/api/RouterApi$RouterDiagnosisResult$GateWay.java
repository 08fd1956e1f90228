package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

/**
 * Filled by Gson; renaming a field changes what gets read.
 */
@KeepFields
public class RouterApi$RouterDiagnosisResult$GateWay {
    public boolean status;

    public int lost;
}
