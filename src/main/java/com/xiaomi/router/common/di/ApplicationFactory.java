/*
 * Provides the Application held by an AppModule through Dagger's Factory interface. get,
 * getApplication and provideApplication all end in proxyProvideApplication, which calls the module
 * and throws a NullPointerException with the given message if the result is null. Because the raw
 * Factory type is implemented, get returns Object and callers must cast it.
 */
package com.xiaomi.router.common.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory {
    private final AppModule appModule;

    public ApplicationFactory(AppModule module) {
        this.appModule = module;
    }

    public Application getApplication() {
        return provideApplication(appModule);
    }

    public static Application provideApplication(AppModule instance) {
        return proxyProvideApplication(instance);
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    public static Application proxyProvideApplication(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return getApplication();
    }
}
