/*
 * Supplies three bindings to the component: the application it was built with, a ThemeColorHolder
 * created once from the application context, and the router info. Only the router info is
 * unscoped, so every request reads RouterBridge's current value again instead of reusing an
 * earlier one.
 */
package com.xiaomi.router.common.di;

import android.app.Application;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.ThemeColorHolder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

  private final Application application;

  public AppModule(XMRouterApplication baseApplication) {
    this.application = baseApplication;
  }

  @Provides
  @Singleton
  public Application provideApplication() {
    return application;
  }

  @Provides
  public CoreResponseData.RouterInfo provideRouterInfo() {
    return RouterBridge.getInstance().getRouterInfo();
  }

  @Provides @Singleton
  public ThemeColorHolder provideHelper(){
    return new ThemeColorHolder(application.getApplicationContext());
  }

}
