/*
 * Serves a caller-supplied list of BaseDeviceFragment pages: getItem returns the fragment at that
 * position and getCount returns the list size, so list order is page order. The list is kept by
 * reference, not copied.
 */
package com.xiaomi.router.device;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DevicePagerAdapter extends FragmentPagerAdapter {
    private List<BaseDeviceFragment> fragments;

    public DevicePagerAdapter(List<BaseDeviceFragment> fragments, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
