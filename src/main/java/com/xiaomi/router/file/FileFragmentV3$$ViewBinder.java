/*
 * Binds FileFragmentV3's view fields and click handlers from a layout and returns an Unbinder that
 * reverses the binding. bind looks up each required view by id and casts it where the field has a
 * narrower type, then assigns it to the target. Clickable views also get a debouncing listener
 * that forwards to onPhoneTabClick or onViewClicked, and each of those views is kept in the
 * ViewBindings holder. The holder keeps them only so unbind can detach their listeners; unbind
 * nulls every bound field and may run once, since a second call throws.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

/**
 * Generic over T so a subclass of the fragment can be bound with the same code.
 */
public class FileFragmentV3$$ViewBinder<T extends FileFragmentV3> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created first so each clickable view can be recorded in it as soon as it
        // is found; createBindings is the hook a subclass can override to supply its own holder.
        ViewBindings<T> unbinder = createBindings(target);
        // findRequiredView throws instead of returning null when the id is absent from the layout,
        // and castView checks the view against the field's declared type; the quoted descriptions
        // only appear in those failure messages.
        target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitleView'"), R.id.title_bar_title, "field 'mTitleView'");
        target.mBtnMore = finder.castView(finder.findRequiredView(source, R.id.title_bar_more, "field 'mBtnMore'"), R.id.title_bar_more, "field 'mBtnMore'");
        // Fields declared as plain View need no cast, so the lookup result is assigned directly.
        target.mNoDiskView = finder.findRequiredView(source, R.id.file_router_no_external_disk_view, "field 'mNoDiskView'");
        target.mUsbDetectContainer = finder.findRequiredView(source, R.id.file_usb_detect_container, "field 'mUsbDetectContainer'");
        target.mSidebar = finder.findRequiredView(source, R.id.file_sidebar, "field 'mSidebar'");
        target.mTabContainer = finder.findRequiredView(source, R.id.file_tab_container, "field 'mTabContainer'");
        // One local is reused for each clickable lookup because the same view object must be cast
        // into the field, stored in the holder and given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.file_tab_phone, "field 'mTabPhone' and method 'onPhoneTabClick'");
        target.mTabPhone = finder.castView(view, R.id.file_tab_phone, "field 'mTabPhone'");
        // Stored so unbindViews can detach the listener; the target's field is nulled there, so
        // the holder needs its own reference to reach the view.
        unbinder.phoneTabView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not dispatch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        // All seven sidebar tabs forward to the same onPhoneTabClick, which tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.file_tab_folder, "field 'mTabFolder' and method 'onPhoneTabClick'");
        target.mTabFolder = finder.castView(view, R.id.file_tab_folder, "field 'mTabFolder'");
        unbinder.folderTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.file_tab_photo, "field 'mTabPhoto' and method 'onPhoneTabClick'");
        target.mTabPhoto = finder.castView(view, R.id.file_tab_photo, "field 'mTabPhoto'");
        unbinder.photoTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.file_tab_video, "field 'mTabVideo' and method 'onPhoneTabClick'");
        target.mTabVideo = finder.castView(view, R.id.file_tab_video, "field 'mTabVideo'");
        unbinder.videoTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.file_tab_usb, "field 'mTabUsb' and method 'onPhoneTabClick'");
        target.mTabUsb = finder.castView(view, R.id.file_tab_usb, "field 'mTabUsb'");
        unbinder.usbTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.file_tab_download, "field 'mTabDownload' and method 'onPhoneTabClick'");
        target.mTabDownload = finder.castView(view, R.id.file_tab_download, "field 'mTabDownload'");
        unbinder.downloadTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.file_tab_transfer, "field 'mTabTransfer' and method 'onPhoneTabClick'");
        target.mTabTransfer = finder.castView(view, R.id.file_tab_transfer, "field 'mTabTransfer'");
        unbinder.transferTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneTabClick(p0);
            }
        });
        target.mTabSidebar = finder.findRequiredView(source, R.id.tab_sidebar, "field 'mTabSidebar'");
        target.tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tips'"), R.id.tv_tips, "field 'tips'");
        // The hint banner and its close icon both forward to onViewClicked, which switches on the
        // clicked view's id.
        view = finder.findRequiredView(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError' and method 'onViewClicked'");
        target.layoutHintDevicesCError = finder.castView(view, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'");
        unbinder.hintErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRefreshView = finder.castView(finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView'"), R.id.common_white_refresh_view, "field 'mRefreshView'");
        target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'"), R.id.common_white_loading_view, "field 'mLoadingView'");
        target.fragmentContainer = finder.castView(finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
        target.mResourceDivider = finder.castView(finder.findRequiredView(source, R.id.file_tab_resource_divider, "field 'mResourceDivider'"), R.id.file_tab_resource_divider, "field 'mResourceDivider'");
        target.mFileDivider = finder.castView(finder.findRequiredView(source, R.id.file_tab_file_divider, "field 'mFileDivider'"), R.id.file_tab_file_divider, "field 'mFileDivider'");
        target.mTransferDivider = finder.castView(finder.findRequiredView(source, R.id.file_tab_transfer_divider, "field 'mTransferDivider'"), R.id.file_tab_transfer_divider, "field 'mTransferDivider'");
        // The close icon has no field on the target, only a click binding, so the holder is the
        // sole place it is kept.
        view = finder.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'onViewClicked'");
        unbinder.hintCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fragment keeps this holder and later calls unbind on it.
        return unbinder;
    }

    protected ViewBindings<T> createBindings(T target) {
        return new ViewBindings<>(target);
    }

    /**
     * Owns what is needed to undo bind: the target until unbind runs, and the clickable views
     * whose listeners must be removed.
     */
    protected static class ViewBindings<T extends FileFragmentV3> implements Unbinder {
        /**
         * Set to null by unbind; null marks these bindings as already cleared.
         */
        private T target;

        View phoneTabView;

        View folderTabView;

        View photoTabView;

        View videoTabView;

        View usbTabView;

        View downloadTabView;

        View transferTabView;

        View hintErrorView;

        View hintCloseView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of touching the fragment's fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            // Dropping the reference lets the fragment be collected even if the holder lives
            // longer.
            target = null;
        }

        /**
         * Listeners are detached from the held views because each anonymous listener captures
         * target; without this, a view that outlives the fragment would keep it reachable.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mTitleView = null;
            target.mBtnMore = null;
            target.mNoDiskView = null;
            target.mUsbDetectContainer = null;
            target.mSidebar = null;
            target.mTabContainer = null;
            phoneTabView.setOnClickListener(null);
            target.mTabPhone = null;
            folderTabView.setOnClickListener(null);
            target.mTabFolder = null;
            photoTabView.setOnClickListener(null);
            target.mTabPhoto = null;
            videoTabView.setOnClickListener(null);
            target.mTabVideo = null;
            usbTabView.setOnClickListener(null);
            target.mTabUsb = null;
            downloadTabView.setOnClickListener(null);
            target.mTabDownload = null;
            transferTabView.setOnClickListener(null);
            target.mTabTransfer = null;
            target.mTabSidebar = null;
            target.tips = null;
            hintErrorView.setOnClickListener(null);
            target.layoutHintDevicesCError = null;
            target.mRefreshView = null;
            target.mLoadingView = null;
            target.fragmentContainer = null;
            target.mResourceDivider = null;
            target.mFileDivider = null;
            target.mTransferDivider = null;
            hintCloseView.setOnClickListener(null);
        }
    }
}
