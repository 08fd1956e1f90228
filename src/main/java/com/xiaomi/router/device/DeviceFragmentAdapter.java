package com.xiaomi.router.device;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import java.util.List;

/**
 * Pages come from the list given at construction, in list order.
 */
public class DeviceFragmentAdapter extends b0_2 {

    /**
     * Kept by reference, so later changes to the caller's list change the pages.
     */
    private List<DeviceBaseFragment> fragments;

    public DeviceFragmentAdapter(List<DeviceBaseFragment> list, FragmentManager fm) {
        super(fm);
        fragments = list;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }
}
