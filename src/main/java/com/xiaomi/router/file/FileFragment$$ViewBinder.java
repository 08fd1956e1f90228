/*
 * Binds FileFragment's views from a source by resource id, wires three click handlers, and returns
 * an Unbinder that later undoes the work. bind looks up each required view through the Finder,
 * casts it to its field's type and stores it on the target. The three clickable views are also
 * kept on the holder so unbind can detach their listeners. The holder keeps the target until
 * unbind, which nulls every field bind set and refuses a second call. createHolder is the
 * protected hook through which a subclass can supply its own holder.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;
import com.xiaomi.router.common.widget.TabFragmentPager;

public class FileFragment$$ViewBinder<T extends FileFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any lookup so each clickable view can be recorded on it as
        // soon as it is found.
        ViewBinderHolder<T> holder = createHolder(target);
        // The description string names the field (and click method) so that, in ButterKnife, a
        // missing required view fails with a message saying which binding it was.
        View view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // castView converts to the field's declared type; a view of the wrong class in the layout
        // is reported against the same field name.
        target.mTitleBar = (FrameLayout) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitleView'");
        target.mTitleView = (TextView) finder.castView(view, R.id.title_bar_title, "field 'mTitleView'");
        view = (View) finder.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mBtnVolumeSwitch' and method 'onVolumeSwitchButtonClicked'");
        target.mBtnVolumeSwitch = (ImageView) finder.castView(view, R.id.title_bar_volume_switch, "field 'mBtnVolumeSwitch'");
        // Kept on the holder because unbindViews must reach this exact view to remove its listener
        // after the target's field is cleared.
        holder.volumeSwitchView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, so quick double taps run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View v) {
                // The anonymous listener captures target, which is why unbindViews removes it;
                // otherwise the view would keep the fragment reachable.
                target.onVolumeSwitchButtonClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_bar_more, "field 'mBtnMore' and method 'onMenuMoreClicked'");
        target.mBtnMore = (ImageView) finder.castView(view, R.id.title_bar_more, "field 'mBtnMore'");
        holder.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View v) {
                target.onMenuMoreClicked(v);
            }
        });
        // The tab host uses the framework id android.R.id.tabhost, not one from the app's R class.
        view = (View) finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
        target.mTabHost = (TabFragmentPager) finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
        view = (View) finder.findRequiredView(source, R.id.fragment_pager, "field 'mFragmentPager'");
        target.mFragmentPager = (CustomViewPager) finder.castView(view, R.id.fragment_pager, "field 'mFragmentPager'");
        view = (View) finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView' and method 'onErrorClicked'");
        target.mRefreshView = (ViewGroup) finder.castView(view, R.id.common_white_refresh_view, "field 'mRefreshView'");
        holder.refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View v) {
                // onErrorClicked takes no argument, so the clicked view is not forwarded here,
                // unlike the other two handlers.
                target.onErrorClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mLoadingView = (LinearLayout) finder.castView(view, R.id.common_white_loading_view, "field 'mLoadingView'");
        view = (View) finder.findRequiredView(source, R.id.file_router_no_external_disk_view, "field 'mNoExternalDiskView'");
        target.mNoExternalDiskView = (ViewGroup) finder.castView(view, R.id.file_router_no_external_disk_view, "field 'mNoExternalDiskView'");
        view = (View) finder.findRequiredView(source, R.id.transfer_massage_container, "field 'mTransferMassageContainer'");
        target.mTransferMassageContainer = (FrameLayout) finder.castView(view, R.id.transfer_massage_container, "field 'mTransferMassageContainer'");
        // The caller must keep this Unbinder and call unbind when the view goes away, or the
        // fields and listeners stay set.
        return holder;
    }

    protected ViewBinderHolder<T> createHolder(T target) {
        return new ViewBinderHolder<>(target);
    }

    /**
     * Holds the target plus the three views that received listeners; a null target marks the
     * bindings as already released.
     */
    protected static class ViewBinderHolder<T extends FileFragment> implements Unbinder {
        View moreView;
        View refreshView;
        private T target;
        View volumeSwitchView;

        protected ViewBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of silently nulling fields on a fragment that may
            // have been bound again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // unbindViews runs before target is cleared because it needs the target to null its
            // fields.
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mTitleView = null;
            // volumeSwitchView, moreView and refreshView are the same objects as the target's
            // fields; clearing their listeners drops the references back to the target.
            this.volumeSwitchView.setOnClickListener(null);
            target.mBtnVolumeSwitch = null;
            this.moreView.setOnClickListener(null);
            target.mBtnMore = null;
            target.mTabHost = null;
            target.mFragmentPager = null;
            this.refreshView.setOnClickListener(null);
            target.mRefreshView = null;
            target.mLoadingView = null;
            target.mNoExternalDiskView = null;
            target.mTransferMassageContainer = null;
        }
    }
}
