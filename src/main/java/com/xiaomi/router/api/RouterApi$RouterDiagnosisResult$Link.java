package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

/**
 * Filled by Gson; renaming the field changes what gets read.
 */
@KeepFields
public class RouterApi$RouterDiagnosisResult$Link {
    public boolean status;
}
