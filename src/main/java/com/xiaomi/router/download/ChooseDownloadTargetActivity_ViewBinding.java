/*
 * Connects a ChooseDownloadTargetActivity to its layout: loading, content and error views, a
 * router ListView, a back-to-mobile row with its checkbox, and confirm and cancel buttons. Four of
 * these views get debounced click listeners that pass the clicked view to the activity's handlers.
 * Each clicked view is also stored in this object, so unbind can clear the activity's fields first
 * and still remove every listener afterwards. The one-argument constructor searches the activity's
 * whole window.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ChooseDownloadTargetActivity_ViewBinding implements Unbinder {
    private ChooseDownloadTargetActivity target;
    /**
     * These are the views that carry click listeners, kept until unbind removes them. cancelView
     * is the only one with no matching activity field.
     */
    private View errorView;
    private View backRowView;
    private View confirmView;
    private View cancelView;

    @UiThread
    public ChooseDownloadTargetActivity_ViewBinding(ChooseDownloadTargetActivity target) {
        // Searches from the decor view so any id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseDownloadTargetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRoot = null;
        target.mLoadingView = null;
        target.mContentContainer = null;
        target.mErrorView = null;
        target.mRouterListView = null;
        target.mBackRow = null;
        target.mCheckToBack = null;
        target.mBtnConfirm = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the unbound activity.
        errorView.setOnClickListener(null);
        errorView = null;
        backRowView.setOnClickListener(null);
        backRowView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }

    @UiThread
    public ChooseDownloadTargetActivity_ViewBinding(final ChooseDownloadTargetActivity target, View source) {
        this.target = target;

        target.mContentRoot = Utils.findRequiredView(source, R.id.root_view, "field 'mContentRoot'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_progressbar, "field 'mLoadingView'");
        target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        // No cast is needed because the field accepts a plain View. Tapping this failure view
        // calls onFailViewClicked.
        View view = Utils.findRequiredView(source, R.id.router_list_fail, "field 'mErrorView' and method 'onFailViewClicked'");
        target.mErrorView = view;
        errorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFailViewClicked(p0);
            }
        });
        target.mRouterListView = Utils.findRequiredViewAsType(source, R.id.router_list, "field 'mRouterListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.back_to_mobile_container, "field 'mBackRow' and method 'onBackToMobileCheckClicked'");
        target.mBackRow = view;
        backRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackToMobileCheckClicked(p0);
            }
        });
        // No listener is set on the checkbox here; the back row bound just above is the clickable
        // view.
        target.mCheckToBack = Utils.findRequiredViewAsType(source, R.id.checbox_back_to_mobile, "field 'mCheckToBack'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClickPositiveButton'");
        target.mBtnConfirm = view;
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPositiveButton(p0);
            }
        });
        // The cancel button is needed only for its listener, so it is looked up without being
        // assigned to the activity.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickNegativeButton'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNegativeButton(p0);
            }
        });
    }
}
