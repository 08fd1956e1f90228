package com.xiaomi.router.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

/**
 * Subclasses implement read only; writing through this adapter emits nothing.
 */
public abstract class RouterApi$ReadOnlyJsonTypeAdapter<T> extends TypeAdapter<T> {
    // Read-only adapter: writing is a no-op
    @Override
    public void write(JsonWriter out, T value) {
    }
}
