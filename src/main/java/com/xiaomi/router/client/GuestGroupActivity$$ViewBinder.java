/*
 * Binds the guest device screen's views into the activity's fields and sends clicks on its two
 * open buttons to the activity's onViewClicked. bind must run after the layout is set, because
 * every lookup is required and fails when a view is absent. It returns a holder that keeps both
 * button views, so unbind can later null the fields and detach both listeners. That holder may be
 * unbound only once.
 */
package com.xiaomi.router.client;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestGroupActivity$$ViewBinder<T extends GuestGroupActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Built through an overridable factory so a subclass can supply a holder that clears extra
        // fields; the holder is filled in as views are found below.
        BindingHolder<T> unbinder = createUnbinder(target);

        // The description string only labels the field in the error raised when the id is missing
        // from the layout or the view has the wrong type.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mEmptyView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_empty, "field 'mEmptyView'"), R.id.guest_group_empty, "field 'mEmptyView'");
        target.mEmptyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_empty_text, "field 'mEmptyText'"), R.id.guest_group_empty_text, "field 'mEmptyText'");
        target.mEmptyTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_empty_tip, "field 'mEmptyTip'"), R.id.guest_group_empty_tip, "field 'mEmptyTip'");
        // Looked up once because the same view becomes the field, is kept in the holder and gets
        // the click listener.
        View view = (View) finder.findRequiredView(source, R.id.guest_group_empty_open_button, "field 'mEmptyOpenButton' and method 'onViewClicked'");
        target.mEmptyOpenButton = (TextView) finder.castView(view, R.id.guest_group_empty_open_button, "field 'mEmptyOpenButton'");
        unbinder.emptyOpenButtonView = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one is
        // handled, so a quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mDeviceView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_device, "field 'mDeviceView'"), R.id.guest_group_device, "field 'mDeviceView'");
        target.mDeviceOpen = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_device_open, "field 'mDeviceOpen'"), R.id.guest_group_device_open, "field 'mDeviceOpen'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_device_swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.guest_group_device_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.guest_group_device_recycler_view, "field 'mRecyclerView'"), R.id.guest_group_device_recycler_view, "field 'mRecyclerView'");
        // This button has no field on the activity, so the holder's reference is the only way
        // clearFields can detach its listener.
        unbinder.deviceOpenButtonView = (View) finder.findRequiredView(source, R.id.guest_group_device_open_button, "method 'onViewClicked'");
        unbinder.deviceOpenButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        return unbinder;
    }

    protected BindingHolder<T> createUnbinder(T target) {
        return new BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends GuestGroupActivity> implements Unbinder {

        /**
         * Set to null by unbind, which is how a second unbind call is detected.
         */
        private T target;

        View emptyOpenButtonView;
        View deviceOpenButtonView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            final T target = this.target;
            // A repeated unbind throws instead of clearing an activity whose fields are already
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            this.target = null;
        }

        /**
         * Relies on bind having stored both button views. Every field set in bind is nulled here,
         * and both listeners are removed so the views stop calling into the activity.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
            target.mEmptyTip = null;
            emptyOpenButtonView.setOnClickListener(null);
            target.mEmptyOpenButton = null;
            target.mDeviceView = null;
            target.mDeviceOpen = null;
            target.mSwipeRefreshLayout = null;
            target.mRecyclerView = null;

            deviceOpenButtonView.setOnClickListener(null);
        }
    }
}
