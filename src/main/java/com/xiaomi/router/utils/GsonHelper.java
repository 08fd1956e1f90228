package com.xiaomi.router.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One shared Gson for turning replies into objects and objects into JSON text.
 */
public class GsonHelper {
    /** Option bit: JSON keys are the field names in lower case with underscores. */
    public static final int OPTION_UNDERSCORE_NAMES = 1;

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJsonWithOption(String json, Class<T> cls, int option) {
        GsonBuilder builder = new GsonBuilder();
        if ((option & OPTION_UNDERSCORE_NAMES) != 0) {
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        return builder.create().fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
