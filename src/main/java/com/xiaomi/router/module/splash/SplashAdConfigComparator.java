/*
 * Sorts splash ad configs in ascending order by the natural ordering of their start field.
 */
package com.xiaomi.router.module.splash;

import com.xiaomi.router.common.api.model.SystemResponseData;

import java.util.Comparator;

class SplashAdConfigComparator implements Comparator<SystemResponseData.SplashAdConfig> {

    @Override
    public int compare(SystemResponseData.SplashAdConfig lhs, SystemResponseData.SplashAdConfig rhs) {
        return lhs.start.compareTo(rhs.start);
    }
}
