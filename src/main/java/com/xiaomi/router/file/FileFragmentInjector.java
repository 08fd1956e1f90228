/*
 * Dagger members injector for FileFragmentV3: each injectMembers call asks the provider for a
 * RouterInfo and writes it directly into the fragment's routerInfo field, so the field holds
 * whatever the provider returns at that moment.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.CoreResponseData;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FileFragmentInjector implements MembersInjector<FileFragmentV3> {
    private final Provider<CoreResponseData.RouterInfo> routerInfoProvider;

    public FileFragmentInjector(Provider<CoreResponseData.RouterInfo> routerInfoProvider) {
        this.routerInfoProvider = routerInfoProvider;
    }

    public static MembersInjector<FileFragmentV3> create(Provider<CoreResponseData.RouterInfo> routerInfoProvider) {
        return new FileFragmentInjector(routerInfoProvider);
    }

    @Override
    public void injectMembers(FileFragmentV3 instance) {
        injectRouterInfo(instance, this.routerInfoProvider.get());
    }

    /**
     * A plain field write with no check, so a null RouterInfo is stored as it is.
     */
    public static void injectRouterInfo(FileFragmentV3 instance, CoreResponseData.RouterInfo routerInfo) {
        instance.routerInfo = routerInfo;
    }
}
