/*
 * Copies view references from the GuestWiFiConnectHistoryActivity layout into the activity's five
 * annotated fields, and returns an object that later clears them. bind looks up each id through
 * the Finder, casts the view to the field's type and assigns it. The returned
 * ConnectHistoryUnbinder holds the activity until unbind, which nulls the same five fields. The
 * fields assigned in bind and cleared in unbind must stay in step with the activity's @BindView
 * fields.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiConnectHistoryActivity$$ViewBinder<T extends GuestWiFiConnectHistoryActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder comes from an overridable factory, so a subclass can supply one that clears
        // extra fields.
        ConnectHistoryUnbinder<T> unbinder = this.createUnbinder(target);
        // Each required lookup carries a field description, so a missing or wrong-typed view is
        // reported by field name. ButterKnife's findRequiredView fails rather than assigning null.
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
        target.mHeaderList = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.connect_history_header_list, "field \'mHeaderList\'"), R.id.connect_history_header_list, "field \'mHeaderList\'");
        target.mListView = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.connect_history_list, "field \'mListView\'"), R.id.connect_history_list, "field \'mListView\'");
        target.mEmptyView = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.common_white_empty_view, "field \'mEmptyView\'"), R.id.common_white_empty_view, "field \'mEmptyView\'");
        target.mEmptyText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.common_white_empty_text, "field \'mEmptyText\'"), R.id.common_white_empty_text, "field \'mEmptyText\'");
        return unbinder;
    }

    protected ConnectHistoryUnbinder<T> createUnbinder(T target) {
        return new ConnectHistoryUnbinder(target);
    }

    protected static class ConnectHistoryUnbinder<T extends GuestWiFiConnectHistoryActivity> implements Unbinder {
        private T target;

        protected ConnectHistoryUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that was already used, so a second unbind call
            // throws instead of doing nothing.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Dropping the target after clearing the fields releases the activity, and it arms
                // the double-unbind check above.
                this.target = null;
            }
        }

        /**
         * Subclasses may override this to clear more fields, while the public unbind stays final
         * so the null check and target reset always run.
         */
        protected void unbind(T target) {
            target.mTitleBar = null;
            target.mHeaderList = null;
            target.mListView = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
        }
    }
}
