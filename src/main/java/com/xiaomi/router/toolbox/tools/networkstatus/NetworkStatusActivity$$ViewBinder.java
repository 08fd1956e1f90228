/*
 * Binds the network status screen's views for ButterKnife. bind looks up each required view by id
 * in the source, casts it and assigns it to the activity's fields. It also gives the action button
 * a debounced click listener that calls onDoActionBtnClick. The returned unbinder holds the target
 * and the button view, so unbind can clear those fields and the listener; a second call to unbind
 * throws.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkStatusActivity$$ViewBinder<T extends NetworkStatusActivity> implements ViewBinder<T> {

    /**
     * Routes a tap on the action button to the activity; the DebouncingOnClickListener base
     * decides when doClick runs.
     */
    class DoActionClickListener extends DebouncingOnClickListener {
        final NetworkStatusActivity target;

        DoActionClickListener(NetworkStatusActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.onDoActionBtnClick();
        }
    }

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The unbinder is made before any lookup so it can keep the button view for later listener
        // removal.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mScanResultView = (View) finder.findRequiredView(source, R.id.scan_result_view, "field 'mScanResultView'");
        target.mOptimizeCount = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.optimize_count, "field 'mOptimizeCount'"), R.id.optimize_count, "field 'mOptimizeCount'");
        target.listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        // The button is fetched once as a plain View because it is used both for the field cast
        // and for the listener; the description names both, for the error text if the view is
        // missing.
        View view = (View) finder.findRequiredView(source, R.id.do_action_btn, "field 'mDoActionBtn' and method 'onDoActionBtnClick'");
        target.mDoActionBtn = (TextView) finder.castView(view, R.id.do_action_btn, "field 'mDoActionBtn'");
        // Kept so unbindFields can detach the click listener from this exact view.
        unbinder.view = view;
        view.setOnClickListener(new DoActionClickListener(target));
        return unbinder;
    }

    /**
     * A subclass can override this factory to return its own ViewUnbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends NetworkStatusActivity> implements Unbinder {
        private T target;
        View view;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind nulls the target after the first call, so this check makes a repeated unbind
            // throw instead of clearing again.
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(t);
            this.target = null;
        }

        protected void unbindFields(T activity) {
            activity.mTitleBar = null;
            activity.mScanResultView = null;
            activity.mOptimizeCount = null;
            activity.listview = null;
            this.view.setOnClickListener(null);
            activity.mDoActionBtn = null;
        }
    }
}
