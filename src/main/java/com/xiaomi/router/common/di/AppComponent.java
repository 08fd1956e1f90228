/*
 * Declares the application-wide Dagger component built from AppModule. Each method injects one
 * kind of object: the application, one of four fragments, or the client title bar.
 * Singleton-scoped bindings are shared by all of them for the life of one component instance.
 */
package com.xiaomi.router.common.di;

import com.xiaomi.router.client.ClientTitleBar;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.download.DownloadFragmentV3;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.setting.SettingFragment;
import com.xiaomi.router.toolbox.ToolsFragment;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class})
@Singleton
public interface AppComponent {

    void injectApplication(XMRouterApplication baseApplication);

    void injectDownloadFragment(DownloadFragmentV3 downloadFragment);

    void injectFileFragment(FileFragmentV3 fileFragment);

    void injectSettingFragment(SettingFragment settingFragment);

    void injectToolsFragment(ToolsFragment toolsFragment);

    void injectTitleBar(ClientTitleBar clientTitleBar);

}
