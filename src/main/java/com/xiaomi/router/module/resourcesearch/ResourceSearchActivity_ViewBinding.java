/*
 * Binds the resource search screen: the search field, a clear icon, the title search bar, result
 * and history lists, a focus-holder layout, the back button and the history container. Three
 * clickable views route taps to clearSearch, onBackBtn and onClearHistoryClick on the activity.
 * The binding keeps each of them so unbind can detach the listeners, which capture the activity.
 * Lookups run in declaration order against the decor view, so the layout must be set before
 * construction.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ResourceSearchActivity_ViewBinding implements Unbinder {
    private ResourceSearchActivity target;
    /**
     * The clear-history button appears here only; the activity has no field for it, so this is its
     * sole reference.
     */
    private View searchClearView;
    private View backBtnView;
    private View clearHistoryBtnView;

    @UiThread
    public ResourceSearchActivity_ViewBinding(ResourceSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ResourceSearchActivity resourceSearchActivity = this.target;
        if (resourceSearchActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind throw above instead of repeating the
        // teardown.
        this.target = null;
        resourceSearchActivity.mSearchEditText = null;
        resourceSearchActivity.mSearchClear = null;
        resourceSearchActivity.mTitleSearch = null;
        resourceSearchActivity.mListView = null;
        resourceSearchActivity.mRequestFocusView = null;
        resourceSearchActivity.mBackBtn = null;
        resourceSearchActivity.mHistoryView = null;
        resourceSearchActivity.mHistoryListView = null;
        // Detach the listeners so the views no longer reference the activity through the captured
        // target.
        this.searchClearView.setOnClickListener(null);
        this.searchClearView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
        this.clearHistoryBtnView.setOnClickListener(null);
        this.clearHistoryBtnView = null;
    }

    @UiThread
    public ResourceSearchActivity_ViewBinding(final ResourceSearchActivity target, View source) {
        this.target = target;
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditText'", EditText.class);
        // Shared lookup for the field and the handler; the view must be an ImageView or castView
        // throws.
        View view = Utils.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'clearSearch'");
        target.mSearchClear = Utils.castView(view, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
        this.searchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.clearSearch();
            }
        });
        target.mTitleSearch = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'mTitleSearch'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mRequestFocusView = Utils.findRequiredViewAsType(source, R.id.request_focus_view, "field 'mRequestFocusView'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
        target.mBackBtn = Utils.castView(view2, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
        this.backBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onBackBtn();
            }
        });
        // Bound untyped, so the history container may be any View subclass.
        target.mHistoryView = Utils.findRequiredView(source, R.id.history_view, "field 'mHistoryView'");
        target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.history_list_view, "field 'mHistoryListView'", ListView.class);
        // Handler-only lookup: the view is never cast, but it must exist, or the constructor
        // throws after all earlier fields have been assigned.
        View view3 = Utils.findRequiredView(source, R.id.clear_history_btn, "method 'onClearHistoryClick'");
        this.clearHistoryBtnView = view3;
        // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap on
        // clear-history reaches the handler once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClearHistoryClick();
            }
        });
    }
}
