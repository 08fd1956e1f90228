/*
 * Exposes AppModule.provideRouterInfo through Dagger's Factory interface and through static
 * helpers that the component calls directly. Each call asks the module again, which reads
 * RouterBridge's current router info. A null result becomes a NullPointerException instead of
 * reaching the injected object.
 */
package com.xiaomi.router.common.di;

import com.xiaomi.router.common.api.model.CoreResponseData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterInfoFactory implements Factory {
    private final AppModule appModule;

    public RouterInfoFactory(AppModule module) {
        this.appModule = module;
    }

    public CoreResponseData.RouterInfo getRouterInfo() {
        return provideRouterInfo(appModule);
    }

    public static CoreResponseData.RouterInfo provideRouterInfo(AppModule instance) {
        return proxyProvideRouterInfo(instance);
    }

    public static RouterInfoFactory create(AppModule module) {
        return new RouterInfoFactory(module);
    }

    public static CoreResponseData.RouterInfo proxyProvideRouterInfo(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideRouterInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return getRouterInfo();
    }
}
