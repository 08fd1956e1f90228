/*
 * Holds two shared Gson instances. The lenient one reads primitive boolean fields from JSON
 * booleans, numbers or strings, and the plain default one converts objects between types by
 * writing them to JSON and parsing the result back. Both are built once and returned as the same
 * objects on every call.
 */
package com.xiaomi.router.common.api.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.xiaomi.router.common.util.CollectionUtils;

import java.io.IOException;

public class GsonUtils {
    // Accepts booleans, numbers (non-zero is true) and strings (non-empty and not "0" is true)
    private static final TypeAdapter<Boolean> BOOLEAN_ADAPTER = new ReadOnlyTypeAdapter() {

        @Override
        public Object read(JsonReader reader) throws IOException {
            return readBoolean(reader);
        }

        public Boolean readBoolean(JsonReader reader) throws IOException {
            JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NULL:
                    reader.nextNull();
                    return null;
                case STRING:
                    String stringValue = reader.nextString();
                    // Apart from the empty check and "0", any text gives true, so the string
                    // "false" reads as true.
                    return !CollectionUtils.isNullOrEmpty(stringValue) && !"0".equals(stringValue);
                case NUMBER:
                    // nextInt only accepts integral values, so a fractional number such as 0.5
                    // throws instead of reading as true.
                    return reader.nextInt() != 0;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

    /**
     * Registered for the primitive boolean type only, so Boolean wrapper fields keep Gson's
     * default handling.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(boolean.class, BOOLEAN_ADAPTER)
            .create();

    private static final Gson plainGson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static Gson getPlainGson() {
        return plainGson;
    }

    /**
     * Subclasses supply only read; values written through such an adapter produce no output.
     */
    public static abstract class ReadOnlyTypeAdapter<T> extends TypeAdapter<T> {
        // Writing is not supported; nothing is written
        @Override
        public void write(JsonWriter writer, T value) throws IOException {
        }
    }

    /**
     * Fields with matching names carry over from src to the target type. Any exception, in either
     * serializing or parsing, yields null.
     */
    public static <A, T> T convert(A src, Class<T> type) {
        try {
            String json = plainGson.toJson(src);
            return plainGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
