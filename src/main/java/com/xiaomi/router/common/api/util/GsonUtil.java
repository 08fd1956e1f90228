/*
 * Supplies two shared Gson instances and a copy helper. The bool-aware instance reads primitive
 * boolean fields leniently from JSON booleans, numbers, strings or null through a read-only
 * adapter. The plain instance backs convert, which copies a model into another class by
 * round-tripping it through JSON.
 */
package com.xiaomi.router.common.api.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.IOException;

public class GsonUtil {
    public static abstract class ReadOnlyTypeAdapter<T> extends TypeAdapter<T> {
        /**
         * Emits nothing for the value, so adapters of this kind support reading only.
         */
        @Override
        public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
        }
    }

    private static final TypeAdapter<Boolean> booleanAdapter = new ReadOnlyTypeAdapter<Boolean>() {

        @Override
        public Boolean read(com.google.gson.stream.JsonReader in) throws IOException {
            final JsonToken token = in.peek();

            switch (token) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NUMBER:
                    // Any non-zero integer is true, so 2 gives true and 0 gives false; nextInt
                    // throws for a non-integral number such as 1.5.
                    return in.nextInt() != 0;
                case STRING:
                    final String s = in.nextString();
                    // A string is false only when ContainerUtil.isEmptyString accepts it or it
                    // equals "0"; "false" therefore reads as true.
                    return !ContainerUtil.isEmptyString(s) && !"0".equals(s);
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    // Arrays and objects end up here.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
            }
        }
    };

    private static final Gson boolGson = new GsonBuilder()
            .registerTypeAdapter(boolean.class, booleanAdapter)
            .create();

    private static final Gson plainGson = new Gson();

    public static Gson getBoolGson() {
        return boolGson;
    }

    public static Gson getPlainGson() {
        return plainGson;
    }

    public static <A, T> T convert(A modelA, Class<T> bClass) {
        try {
            // Fields are matched by JSON name; any exception during the round trip yields null.
            return plainGson.fromJson(plainGson.toJson(modelA), bClass);
        } catch (Exception e) {
        }
        return null;
    }
}
