/*
 * Base for download list screens that switch a list between loading, refresh, empty and content
 * states and pass list selection to subclass hooks. attach() must run once the view is inflated.
 * It stores the fragment and its activity, looks up the state views, binds the adapter to the
 * list, takes the edit action bar from the hosting MainActivity and routes adapter item clicks to
 * onItemClicked(). listView and adapter are not assigned here, so they must already be non-null
 * when attach() runs. Each show or update method leaves just one of the four areas visible.
 */
package com.xiaomi.router.download.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.download.BaseDownloadFragment;
import com.xiaomi.router.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadView extends FrameLayout {
    protected Activity activity = null;
    protected BaseDownloadFragment fragment = null;
    protected ListView listView;
    protected AnimExpandableListAdapter adapter;
    protected View loadingView;
    protected View refreshView;
    protected View emptyView;
    ActionBarEditController editActionBar;

    public BaseDownloadView(Context context) {
        super(context);
    }

    public BaseDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void findViews() {
        loadingView = findViewById(R.id.common_white_loading_view);
        refreshView = findViewById(R.id.common_white_refresh_view);
        emptyView = findViewById(R.id.common_empty_view);
    }

    /**
     * The view's Context is cast to MainActivity, so this view must be hosted in that activity or
     * attach() throws ClassCastException.
     */
    public void attach(BaseDownloadFragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        findViews();
        listView.setAdapter(adapter);
        editActionBar = ((MainActivity) getContext()).editActionBarHelper;
        // Whatever onItemClicked() returns is handed back to the adapter as this interceptor's
        // result, so each subclass decides per click.
        adapter.setInterceptor(new AnimExpandableListAdapter.ItemClickInterceptor() {
            @Override
            public boolean onInterceptClick(View itemView, View childView, final int position) {
                return onItemClicked(itemView, position);
            }
        });
    }

    public abstract void onItemSelected(String path, boolean selected);

    protected void onPathsAdded(List<String> paths) {
    }

    protected void onPreparePaths(List<String> paths) {
    }

    protected void onPathsSelected(List<String> paths) {
    }

    public abstract void onBatchAction(List<String> paths, boolean hasDir);

    public boolean onMenuItem(int actionId) {
        return false;
    }

    protected abstract boolean onItemClicked(View itemView, int position);

    /**
     * Back is consumed only while the list reports a choice mode, and stopping the edit bar takes
     * the place of normal back navigation.
     */
    public boolean handleBackPress() {
        if (hasCheckedItems()) {
            editActionBar.stopEditing();
            return true;
        }
        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void reloadData();

    public boolean hasCheckedItems() {
        // A non-zero mode from ChoiceModeCompat counts as having checked items. isAllSelected()
        // compares the same value against 2.
        return ChoiceModeCompat.getChoiceMode(listView) != 0;
    }

    /**
     * Walks every list position and keeps those set in the checked array. The paths of non-null
     * DownloadFileInfo items go to onPathsSelected() in position order, and with nothing checked
     * the hook gets an empty list.
     */
    public void collectSelectedPaths() {
        List<String> selectedPaths = new ArrayList<String>();
        SparseBooleanArray checkedPositions = ChoiceModeCompat.getCheckedItemPositions(listView);
        for (int i = 0; i < listView.getCount(); i++) {
            if (checkedPositions.get(i)) {
                DownloadFileInfo info = (DownloadFileInfo) adapter.getItem(i);
                if (info != null) {
                    selectedPaths.add(info.path());
                }
            }
        }
        onPathsSelected(selectedPaths);
    }

    public void showLoading() {
        // loadingView stays null until findViews() finds it, and state changes asked for before
        // then are ignored.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(VISIBLE);
        refreshView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
    }

    public void showRefresh() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(GONE);
        refreshView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
    }

    public void updateContentVisibility(boolean isRefreshResult) {
        if (loadingView == null) {
            return;
        }
        // Data is reloaded before the count check so the empty-or-list choice reflects the fresh
        // adapter. For example, zero items shows emptyView and hides the list.
        reloadData();
        loadingView.setVisibility(GONE);
        refreshView.setVisibility(GONE);
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return ChoiceModeCompat.getChoiceMode(listView) == 2;
    }
}
