package com.xiaomi.router.api;

import com.xiaomi.router.utils.GsonHelper;
import com.xiaomi.router.utils.KeepFields;

@KeepFields
public class RouterApi$RouterDiagnosisTime {
    public long code;

    public long currentTime;

    public long timestamp;

    public String msg;

    /**
     * Parsed by field name; code is a long here, not an int as in ResponseHeadInfo.
     */
    public static RouterApi$RouterDiagnosisTime parse(String content) {
        return GsonHelper.fromJson(content, RouterApi$RouterDiagnosisTime.class);
    }
}
