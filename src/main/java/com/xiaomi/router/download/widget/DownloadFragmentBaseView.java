/*
 * Base frame view for a download list screen that switches between loading, error, empty and list
 * states and links a list adapter to an action-bar editor for multi-select editing. A fragment
 * hands itself in through attachFragment, which runs initViews, binds the adapter, takes the
 * editor from the hosting activity and routes the adapter's toggle-button clicks to the subclass's
 * onToggleClick. The list's checked-item count drives back-press handling and the two-item check.
 */
package com.xiaomi.router.download.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.download.DownloadDownloadBaseFragment;
import com.xiaomi.router.main.MainActivity;

import java.util.List;

public abstract class DownloadFragmentBaseView extends FrameLayout {

    protected Activity activity = null;
    protected DownloadDownloadBaseFragment fragment = null;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    protected ListView listView;
    protected AnimExpandableListAdapter adapter;
	ActionBarEditor editor;

    protected abstract boolean onToggleClick(View container, int position);

    public DownloadFragmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadFragmentBaseView(Context context) {
        super(context);
    }

    /**
     * Must run before the state methods. The initViews call has to leave listView and adapter
     * non-null, because both are used right after it. The view's context must be a MainActivity,
     * or the cast throws ClassCastException.
     */
    public void attachFragment(DownloadDownloadBaseFragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        initViews();
        listView.setAdapter(adapter);
		editor = ((MainActivity)getContext()).actionBarEditor;
        adapter.setOnToggleButtonClickListener(new AnimExpandableListAdapter.OnToggleButtonClickLisenter() {
            @Override
            public boolean onToggleButtonClick(View view, View view2, int i) {
                return onToggleClick(view, i);
            }
        });

    }

    protected void onItemsAdded(List<String> addedItems) {
    }

    protected void onItemsRemoved(List<String> removedItems) {
    }


    /**
     * The base lookup fills only the three state views, so overrides must assign listView and
     * adapter. If loadingView stays null, showLoading and updateViews do nothing.
     */
    protected void initViews() {
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        emptyView = findViewById(R.id.empty_view);
    }

    public abstract void setItemChecked(String hash, boolean checked);

    public abstract void setItemsChecked(List<String> hashes, boolean checked);

    /**
     * Returns true and ends editing only while at least one row is checked; with nothing checked,
     * the caller handles back itself.
     */
    public boolean handleBackPress() {
        boolean consumed = false;
        if (hasCheckedItems()) {
			editor.endEditing();
            consumed = true;
        }
        return consumed;
    }

    public boolean hasCheckedItems() {
        return ListViewChoiceCompat.getCheckedItemCount(listView) != 0;
    }

    public boolean handleOption(int numId) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Leaves edit mode first, then hides loading and error, and shows the empty view when the
     * adapter has zero rows or the list otherwise.
     */
    public void updateViews(boolean forEdit) {
        if (loadingView == null) return;
		exitEditMode();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            listView.setVisibility(GONE);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // for EditMode
    ////////////////////////////////////////////////////////////////////////////////////////////////



    public boolean isTwoItemsChecked() {
        return ListViewChoiceCompat.getCheckedItemCount(listView) == 2;
    }

    public abstract void exitEditMode();


}
