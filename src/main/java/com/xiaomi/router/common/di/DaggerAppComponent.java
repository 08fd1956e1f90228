/*
 * Implements AppComponent on top of one AppModule supplied through the Builder. initialize wraps
 * the ThemeColorHolder factory in DoubleCheck, so the first request creates the holder and later
 * requests reuse it. Router info, by contrast, is fetched from the module on every file fragment
 * injection. Only the title bar and file fragment injections set anything; the application,
 * download, setting and tools injections do nothing.
 */
package com.xiaomi.router.common.di;

import com.xiaomi.router.client.ClientTitleBar;
import com.xiaomi.router.client.ClientTitleBarMembersInjector;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.download.DownloadFragmentV3;
import com.xiaomi.router.file.FileFragmentInjector;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.ThemeColorHolder;
import com.xiaomi.router.setting.SettingFragment;
import com.xiaomi.router.toolbox.ToolsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {

    private AppModule appModule;

    private Provider<ThemeColorHolder> helperProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.helperProvider = DoubleCheck.provider(HelperFactory.create(builder.appModule));
        this.appModule = builder.appModule;
    }

    @Override
    public void injectApplication(XMRouterApplication baseApplication) {}

    @Override
    public void injectDownloadFragment(DownloadFragmentV3 downloadFragment) {

    }

    @Override
    public void injectSettingFragment(SettingFragment settingFragment) {

    }

    @Override
    public void injectToolsFragment(ToolsFragment toolsFragment) {

    }

    @Override
    public void injectTitleBar(ClientTitleBar clientTitleBar) {
        injectClientTitleBar(clientTitleBar);
    }

    @Override
    public void injectFileFragment(FileFragmentV3 fileFragment) {
        injectFileFragment2(fileFragment);
    }

    private ClientTitleBar injectClientTitleBar(ClientTitleBar instance) {
        ClientTitleBarMembersInjector.injectMainRouter(instance, helperProvider.get());
        return instance;
    }

    private FileFragmentV3 injectFileFragment2(FileFragmentV3 instance) {
        // Fetched fresh for each injection, so a fragment receives the router info current at that
        // moment; a null value throws before the fragment is touched.
        FileFragmentInjector.injectRouterInfo(instance, RouterInfoFactory.proxyProvideRouterInfo(appModule));
        return instance;
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // build refuses to run without a module, because initialize builds every provider from
            // it.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // A null module is rejected here, so build's check only catches a builder on which
            // appModule was never called.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

}
