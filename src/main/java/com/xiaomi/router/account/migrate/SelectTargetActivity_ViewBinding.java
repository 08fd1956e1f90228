/*
 * Connects a SelectTargetActivity to its layout through ButterKnife. The constructors look up the
 * title, loading, empty-state and list views by resource id and store them in the activity's
 * fields. They route list item taps, the back button and the refresh button to onItemClick, onBack
 * and onRefresh. unbind reverses this wiring and can run once per binding.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectTargetActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it
     * already ran.
     */
    private SelectTargetActivity target;
    /**
     * Views that carry a listener are kept here so unbind can detach their listeners; the back and
     * refresh buttons have no activity field, so this is the binding's only reference to them.
     */
    private View backView;
    private View refreshView;
    private View listView;

    @UiThread
    public SelectTargetActivity_ViewBinding(SelectTargetActivity selectTargetActivity) {
        // Lookups start at the window's decor view, so setContentView must already have run;
        // otherwise a required view is missing and ButterKnife throws IllegalStateException naming
        // the quoted field or method.
        this(selectTargetActivity, selectTargetActivity.getWindow().getDecorView());
    }

    @UiThread
    public SelectTargetActivity_ViewBinding(final SelectTargetActivity selectTargetActivity, View view) {
        this.target = selectTargetActivity;
        selectTargetActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.bootstrap_select_target_title, "field 'mTitle'", TextView.class);
        selectTargetActivity.mLoadingView = Utils.findRequiredViewAsType(view, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
        selectTargetActivity.mLoadingText = Utils.findRequiredViewAsType(view, R.id.common_white_loading_text, "field 'mLoadingText'", TextView.class);
        selectTargetActivity.mEmptyView = Utils.findRequiredViewAsType(view, R.id.common_white_empty_view, "field 'mEmptyView'", LinearLayout.class);
        selectTargetActivity.mEmptyText = Utils.findRequiredViewAsType(view, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
        // Looked up once as a plain View because it serves both the mListView field and the item
        // listener; castView then checks that it is a ListView before assigning it.
        View list = Utils.findRequiredView(view, R.id.bootstrap_select_target_list, "field 'mListView' and method 'onItemClick'");
        selectTargetActivity.mListView = Utils.castView(list, R.id.bootstrap_select_target_list, "field 'mListView'", ListView.class);
        this.listView = list;
        ((AdapterView<?>) list).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position reaches the activity: a tap on the third row calls
                // onItemClick(2), and the parent, row view and id are dropped.
                selectTargetActivity.onItemClick(position);
            }
        });
        View back = Utils.findRequiredView(view, R.id.bootstrap_select_target_back, "method 'onBack'");
        this.backView = back;
        // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts to
        // the main thread has run, so near-simultaneous taps reach onBack once.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                selectTargetActivity.onBack();
            }
        });
        View refresh = Utils.findRequiredView(view, R.id.bootstrap_select_target_refresh, "method 'onRefresh'");
        this.refreshView = refresh;
        refresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                selectTargetActivity.onRefresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTargetActivity selectTargetActivity = this.target;
        if (selectTargetActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fields are nulled so the activity stops holding views after teardown. The listeners
        // are detached so the views stop holding the activity through the anonymous listeners.
        this.target = null;
        selectTargetActivity.mTitle = null;
        selectTargetActivity.mLoadingView = null;
        selectTargetActivity.mLoadingText = null;
        selectTargetActivity.mEmptyView = null;
        selectTargetActivity.mEmptyText = null;
        selectTargetActivity.mListView = null;
        ((AdapterView<?>) this.listView).setOnItemClickListener(null);
        this.listView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }
}
