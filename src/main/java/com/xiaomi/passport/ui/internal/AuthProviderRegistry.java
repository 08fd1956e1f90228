package com.xiaomi.passport.ui.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The ways of signing in that the app has, known by their names.
 */
public final class AuthProviderRegistry {
    private static final Map<String, AuthProvider> PROVIDERS = new HashMap<>();

    private AuthProviderRegistry() {
    }

    public static synchronized void register(AuthProvider provider) {
        PROVIDERS.put(provider.getName(), provider);
    }

    /** The provider registered under name, or null. */
    public static synchronized AuthProvider findProvider(String name) {
        return PROVIDERS.get(name);
    }
}
