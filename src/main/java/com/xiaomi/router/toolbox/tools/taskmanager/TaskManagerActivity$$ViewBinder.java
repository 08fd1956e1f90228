/*
 * Wires TaskManagerActivity's layout to its fields and click handlers through ButterKnife. bind
 * looks up each required view by id, casts it to the field's type and assigns it, and sets
 * debounced listeners on the back button and the load-failure view. It returns a ViewBindings
 * object that keeps the two clickable views, so a later unbind can detach their listeners and null
 * every bound field. bind must run after the content view is set, because findRequiredView throws
 * when an id is missing.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ArcProgress;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

public class TaskManagerActivity$$ViewBinder<T extends TaskManagerActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so that each clickable view can be recorded in it as soon as it is bound.
        ViewBindings<T> viewBindings = createBindings(target);
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        View view;
        // The description names both the field and the method, so a failed lookup reports every
        // use of this id.
        view = (View) finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mLoadFailView' and method 'onLoadFailViewClicked'");
        target.mLoadFailView = view;
        viewBindings.loadFailView = view;
        // DebouncingOnClickListener drops clicks that come in rapid succession, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoadFailViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.common_white_loading_text, "field 'mLoadingTextView'");
        target.mLoadingTextView = (TextView) finder.castView(view, R.id.common_white_loading_text, "field 'mLoadingTextView'");
        view = (View) finder.findRequiredView(source, R.id.task_list, "field 'mTaskListView'");
        target.mTaskListView = (StickyListHeadersListView) finder.castView(view, R.id.task_list, "field 'mTaskListView'");
        view = (View) finder.findRequiredView(source, R.id.cpu_usage, "field 'mCpuView'");
        target.mCpuView = (ArcProgress) finder.castView(view, R.id.cpu_usage, "field 'mCpuView'");
        view = (View) finder.findRequiredView(source, R.id.memory_usage, "field 'mMemView'");
        target.mMemView = (ArcProgress) finder.castView(view, R.id.memory_usage, "field 'mMemView'");
        view = (View) finder.findRequiredView(source, R.id.client_pullrefresh_framelayout, "field 'mPullRefreshLayout'");
        target.mPullRefreshLayout = (PullRefreshClassicFrameLayout) finder.castView(view, R.id.client_pullrefresh_framelayout, "field 'mPullRefreshLayout'");
        // The back button has no field on the target; it is kept only in viewBindings so that its
        // listener can be cleared later.
        view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        viewBindings.btnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onBtnBackClicked();
            }
        });
        return viewBindings;
    }

    protected ViewBindings<T> createBindings(T target) {
        return new ViewBindings<T>(target);
    }

    protected static class ViewBindings<T extends TaskManagerActivity> implements Unbinder {
        private T target;

        View btnBack;

        View loadFailView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first one.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Clears listeners through the views kept in this object rather than through target
         * fields, since the back button is not stored on the target.
         */
        protected void unbindViews(T target) {
            target.mLoadingView = null;
            loadFailView.setOnClickListener(null);
            target.mLoadFailView = null;
            target.mLoadingTextView = null;
            target.mTaskListView = null;
            target.mCpuView = null;
            target.mMemView = null;
            target.mPullRefreshLayout = null;
            btnBack.setOnClickListener(null);
        }
    }
}
