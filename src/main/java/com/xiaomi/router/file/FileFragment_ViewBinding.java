/*
 * Binds a FileFragment's title bar, pager, status views and transfer message container to its
 * fields with ButterKnife. It wires three of them, the volume switch, the more button and the
 * refresh view, to debounced click handlers on the fragment. The binder keeps those three views so
 * unbind can remove their listeners after clearing the fragment's fields. The constructor must run
 * before the fragment uses the fields, and unbind may run only once.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;
import com.xiaomi.router.common.widget.TabFragmentPager;

public class FileFragment_ViewBinding implements Unbinder {
    private FileFragment target;

    /**
     * Held only for unbind, which detaches their click listeners.
     */
    private View volumeSwitchView;

    private View moreView;

    private View refreshView;

    @UiThread
    public FileFragment_ViewBinding(final FileFragment target, View source) {
        this.target = target;

        // The title bar is typed as FrameLayout here, so the view at this id must be a FrameLayout
        // or a subclass, or the lookup throws.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mBtnVolumeSwitch' and method 'onVolumeSwitchButtonClicked'");
        target.mBtnVolumeSwitch = Utils.castView(view, R.id.title_bar_volume_switch, "field 'mBtnVolumeSwitch'", ImageView.class);
        volumeSwitchView = view;
        // Debouncing lets a quick double tap on the volume switch reach
        // onVolumeSwitchButtonClicked only once. This handler receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVolumeSwitchButtonClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_bar_more, "field 'mBtnMore' and method 'onMenuMoreClicked'");
        target.mBtnMore = Utils.castView(view, R.id.title_bar_more, "field 'mBtnMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuMoreClicked(p0);
            }
        });
        // The tab host uses the framework id android.R.id.tabhost rather than an app id, so the
        // layout must declare it with that id.
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabFragmentPager.class);
        target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'mFragmentPager'", CustomViewPager.class);
        view = Utils.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView' and method 'onErrorClicked'");
        target.mRefreshView = Utils.castView(view, R.id.common_white_refresh_view, "field 'mRefreshView'", ViewGroup.class);
        refreshView = view;
        // Clicking the refresh view calls onErrorClicked, dropping the clicked view argument.
        // Debouncing keeps a double tap to one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onErrorClicked();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
        target.mNoExternalDiskView = Utils.findRequiredViewAsType(source, R.id.file_router_no_external_disk_view, "field 'mNoExternalDiskView'", ViewGroup.class);
        target.mTransferMassageContainer = Utils.findRequiredViewAsType(source, R.id.transfer_massage_container, "field 'mTransferMassageContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileFragment target = this.target;
        // A second call throws because the first already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTitleView = null;
        target.mBtnVolumeSwitch = null;
        target.mBtnMore = null;
        target.mTabHost = null;
        target.mFragmentPager = null;
        target.mRefreshView = null;
        target.mLoadingView = null;
        target.mNoExternalDiskView = null;
        target.mTransferMassageContainer = null;

        // Listener removal needs the views still referenced, so each listener is removed before
        // its view is nulled.
        volumeSwitchView.setOnClickListener(null);
        volumeSwitchView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
