/*
 * Adapts AppModule.provideHelper to Dagger's Factory interface so the component can wrap it in a
 * caching provider. Every path, from get down to proxyProvideHelper, calls the module once per
 * call and rejects a null result with a NullPointerException; this factory caches nothing itself.
 */
package com.xiaomi.router.common.di;

import com.xiaomi.router.main.ThemeColorHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperFactory implements Factory {
    private final AppModule appModule;

    public HelperFactory(AppModule module) {
        this.appModule = module;
    }

    public ThemeColorHolder getHelper() {
        return provideHelper(appModule);
    }

    public static ThemeColorHolder provideHelper(AppModule instance) {
        return proxyProvideHelper(instance);
    }

    public static HelperFactory create(AppModule module) {
        return new HelperFactory(module);
    }

    public static ThemeColorHolder proxyProvideHelper(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return getHelper();
    }
}
