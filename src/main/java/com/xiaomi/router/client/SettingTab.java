/*
 * Client-detail tab for settings; its fragment is created on the first request and the same one is
 * returned afterward.
 */
package com.xiaomi.router.client;

import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.router.R;

class SettingTab extends ClientDetailActivity.Tab {
    final ClientDetailActivity activity;
    SettingTab(final ClientDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    ClientFragment2 createFragment(FragmentTransaction tx) {
        // Only the first call builds the fragment and hands it to tx; later calls skip the
        // transaction entirely.
        if (fragment == null) {
            fragment = new ClientDetailSettingFragment();
            tx.b(R.id.detail_body, fragment);
        }
        return fragment;
    }
}
