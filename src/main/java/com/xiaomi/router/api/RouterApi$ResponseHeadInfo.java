package com.xiaomi.router.api;

import com.xiaomi.router.utils.GsonHelper;
import com.xiaomi.router.utils.KeepFields;

@KeepFields
public class RouterApi$ResponseHeadInfo {
    public int code;

    public String info;

    /**
     * Gson fills code and info by field name, so renaming either changes parsing.
     */
    public static RouterApi$ResponseHeadInfo parse(String content) {
        return GsonHelper.fromJson(content, RouterApi$ResponseHeadInfo.class);
    }
}
