package com.xiaomi.router.api;

import com.xiaomi.router.utils.GsonHelper;
import com.xiaomi.router.utils.KeepFields;

@KeepFields
public class RouterApi$NetSpeed {
    /**
     * Gson fills this by reflection, so renaming the field changes parsing.
     */
    public float bandwidth;

    public static RouterApi$NetSpeed parse(String content) {
        return GsonHelper.fromJsonWithOption(content, RouterApi$NetSpeed.class, 1);
    }
}
