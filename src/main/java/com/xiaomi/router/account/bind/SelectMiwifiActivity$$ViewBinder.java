/*
 * Wires the views of SelectMiwifiActivity's layout to its fields and click handlers, then returns
 * an Unbinder that reverses the wiring. bind looks up each required view by id in the source,
 * casts it into the target's field and attaches a listener that forwards to the activity. The
 * views that carry listeners are also kept in the unbinder. unbind must run at most once, after
 * bind, and it clears the listeners and fields so the activity no longer holds its views.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectMiwifiActivity$$ViewBinder<T extends SelectMiwifiActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createBinding(target);
        // The description string is only used to build the error message when the view is missing
        // or has the wrong type. The same view serves both the list field and the item-click
        // handler.
        View view = (View) finder.findRequiredView(source, R.id.bind_select_miwifi_list, "field 'mMiwifiList' and method 'onItemClick'");
        target.mMiwifiList = (ListView) finder.castView(view, R.id.bind_select_miwifi_list, "field 'mMiwifiList'");
        // Kept so unbindViews can remove the item listener later.
        unbinder.miwifiListView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int i, long j) {
                // Only the raw position is forwarded. It counts the header row added in setupList,
                // which onItemClick skips at position 0.
                target.onItemClick(i);
            }
        });
        target.mBluetoothMeshList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.bind_bluetooth_select_miwifi_list, "field 'mBluetoothMeshList'"), R.id.bind_bluetooth_select_miwifi_list, "field 'mBluetoothMeshList'");
        target.emptyLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_list, "field 'emptyLayout'"), R.id.empty_list, "field 'emptyLayout'");
        target.mPregressLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.progress_list, "field 'mPregressLayout'"), R.id.progress_list, "field 'mPregressLayout'");
        View retryView = (View) finder.findRequiredView(source, R.id.select_no_find_router, "field 'mNoFindRputer' and method 'onNoFindRouter'");
        target.mNoFindRputer = (TextView) finder.castView(retryView, R.id.select_no_find_router, "field 'mNoFindRputer'");
        unbinder.noFindRouterView = retryView;
        // The debouncing listener ignores clicks that come right after one it already accepted, so
        // a quick double tap runs onNoFindRouter once.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onNoFindRouter();
            }
        });
        View retryView2 = (View) finder.findRequiredView(source, R.id.select_miwifi_retry, "field 'mRetryScan' and method 'onRefresh'");
        target.mRetryScan = (TextView) finder.castView(retryView2, R.id.select_miwifi_retry, "field 'mRetryScan'");
        unbinder.retryView = retryView2;
        retryView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onRefresh();
            }
        });
        // The back button has no field, so its view lives only in the unbinder, where it is kept
        // for listener removal.
        View backView = (View) finder.findRequiredView(source, R.id.bind_select_miwifi_back, "method 'onBack'");
        unbinder.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onBack();
            }
        });
        return unbinder;
    }

    /**
     * Overridable hook that creates the unbinder before any view is bound.
     */
    protected ViewBinderUnbinder<T> createBinding(T activity) {
        return new ViewBinderUnbinder<>(activity);
    }

    protected static class ViewBinderUnbinder<T extends SelectMiwifiActivity> implements Unbinder {
        View backView;
        private T activity;
        View miwifiListView;
        View noFindRouterView;
        View retryView;

        protected ViewBinderUnbinder(T activity) {
            this.activity = activity;
        }

        /**
         * A second call throws, because the activity reference is cleared after the first.
         */
        @Override
        public final void unbind() {
            T t = this.activity;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(t);
            this.activity = null;
        }

        /**
         * Detaches every listener set in bind and nulls each bound field. The back view only loses
         * its listener, because it was never stored on the activity.
         */
        protected void unbindViews(T activity) {
            ((AdapterView) this.miwifiListView).setOnItemClickListener(null);
            activity.mMiwifiList = null;
            activity.mBluetoothMeshList = null;
            activity.emptyLayout = null;
            activity.mPregressLayout = null;
            this.noFindRouterView.setOnClickListener(null);
            activity.mNoFindRputer = null;
            this.retryView.setOnClickListener(null);
            activity.mRetryScan = null;
            this.backView.setOnClickListener(null);
        }
    }
}
