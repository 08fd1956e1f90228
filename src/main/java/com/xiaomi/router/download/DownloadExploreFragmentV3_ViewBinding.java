/*
 * Assigns the pager, its circle indicator and the resource container of a
 * DownloadExploreFragmentV3 from the source view. It also makes the search button call
 * onSearchResourceClick. unbind clears the three fields, then removes the button's listener
 * through the reference kept in searchResourceView.
 */
package com.xiaomi.router.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CirclePageIndicator;

public class DownloadExploreFragmentV3_ViewBinding implements Unbinder {
    private DownloadExploreFragmentV3 target;
    /**
     * The search button has no fragment field, so this is the only reference unbind can use to
     * detach it.
     */
    private View searchResourceView;

    @UiThread
    public DownloadExploreFragmentV3_ViewBinding(final DownloadExploreFragmentV3 target,
            View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTitlepageIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mTitlepageIndicator'", CirclePageIndicator.class);
        target.mResourceContainer = Utils.findRequiredView(source, R.id.resource_container, "field 'mResourceContainer'");
        // The description mentions only the method, so a missing id is reported against
        // onSearchResourceClick.
        View view = Utils.findRequiredView(source, R.id.search_resource_btn, "method 'onSearchResourceClick'");
        searchResourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on because the handler takes no arguments.
                target.onSearchResourceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadExploreFragmentV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTitlepageIndicator = null;
        target.mResourceContainer = null;

        searchResourceView.setOnClickListener(null);
        searchResourceView = null;
    }
}
