/*
 * Screen that places a single PasswordModeFragment in the guest layout container and passes each
 * base-class refresh on to it; initView must run before refreshView, because refreshView relies on
 * the fragment field that initView sets.
 */
package com.xiaomi.router.module.guestwifi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VisitorWiFiActivity extends GuestWiFiActivityV2Base {
    private BaseModeFragment modeFragment;
    private TitleBar titleBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_visitor_wifi);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.wan_wired_relay_not_support_feature_2));

        // Looking up by the class-name tag lets a fragment restored after recreation be reused and
        // shown instead of adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PasswordModeFragment.class.getName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            modeFragment = new PasswordModeFragment();
            fragmentTransaction.add(R.id.guest_layout, modeFragment,
                    PasswordModeFragment.class.getName());
        } else {
            modeFragment = (BaseModeFragment) fragment;
            fragmentTransaction.show(fragment);
        }
        // Allows the commit even if the activity state was already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void refreshView() {
        this.modeFragment.refresh();
    }

}
