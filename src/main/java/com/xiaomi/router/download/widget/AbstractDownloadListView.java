/*
 * Base FrameLayout for download file lists, which switches among a loading view, a refresh view,
 * an empty view and the list, and manages multi-select through the main activity's action-bar edit
 * helper. Subclasses must create the list view and adapter, then call attachFragment, which finds
 * the status views, binds the adapter and sends item toggles to onItemToggle. Later calls to
 * updateViewState reload data through refreshData and show either the list or the empty view.
 * collectSelectedPaths turns checked rows into file paths for the onFilesSelected hook.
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
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditHelper;
import com.xiaomi.router.download.BaseDownloadFragment;
import com.xiaomi.router.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDownloadListView extends FrameLayout {
    protected Activity activity = null;
    protected BaseDownloadFragment fragment = null;
    protected ListView listView;
    protected AnimExpandableListAdapter adapter;
    protected View loadingView;
    protected View refreshView;
    protected View emptyView;

    /**
     * Taken from the hosting MainActivity in attachFragment and used to leave edit mode on back
     * press.
     */
    ActionBarEditHelper actionBarEdit;

    public AbstractDownloadListView(Context context) {
        super(context);
    }

    public AbstractDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void showFiles(List<String> files, boolean clearSelection);

    public abstract void navigateTo(String parent, boolean clearSelection);

    public abstract void refreshData();

    protected void onFilesSelected(List<String> files) {
    }

    protected abstract boolean onItemToggle(View itemView, final int position);

    protected void onItemsDeleted(List<String> ids) {
    }

    protected void onItemsMoved(List<String> ids) {
    }

    protected void findStatusViews() {
        loadingView = findViewById(R.id.common_white_loading_view);
        refreshView = findViewById(R.id.common_white_refresh_view);
        emptyView = findViewById(R.id.common_empty_view);
    }

    /**
     * listView and adapter must already be assigned by the subclass, since both are used here, and
     * the view's context must be a MainActivity or the cast fails.
     */
    public void attachFragment(BaseDownloadFragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        findStatusViews();
        listView.setAdapter(adapter);
        actionBarEdit = ((MainActivity)getContext()).actionBarEditHelper;
        // The listener's return value is passed straight back from onItemToggle, so each subclass
        // decides how a tap on a row is handled.
        adapter.setItemToggleListener(new AnimExpandableListAdapter.ItemToggleListener() {
            @Override
            public boolean onToggle(View itemView, View itemInnerView, int position) {
                return onItemToggle(itemView, position);
            }
        });
    }

    public void showLoading() {
        // loadingView stays null until findStatusViews runs, so status calls made before
        // attachFragment do nothing.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void showRefresh() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void updateViewState(boolean resetExpand) {
        if (loadingView == null) {
            return;
        }
        // Reloads first so the adapter count checked below reflects the new data; for example, a
        // count of 0 shows the empty view and hides the list.
        refreshData();
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);

        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean handleActivityRequest(int requestCode) {
        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean hasSelection() {
        // Any choice mode other than none counts as being in selection mode.
        return ListViewChoiceCompat.getChoiceMode(listView) != ListView.CHOICE_MODE_NONE;
    }

    public boolean isAllSelected() {
        return ListViewChoiceCompat.getChoiceMode(listView) == ListView.CHOICE_MODE_MULTIPLE;
    }

    public boolean handleBackPress() {
        if (hasSelection()) {
            // Ending the action-bar edit session consumes the back press, so the caller should not
            // also go back.
            actionBarEdit.finish();
            return true;
        }
        return false;
    }

    public void collectSelectedPaths() {
        ArrayList<String> result = new ArrayList<String>();
        SparseBooleanArray booleanArray = ListViewChoiceCompat.getCheckedItemPositions(listView);
        // Walks every list position and keeps only the checked ones; for example, with rows 0 and
        // 2 checked, both have their info looked up and their paths collected in list order.
        for (int i = 0; i < listView.getCount(); i++) {
            if (booleanArray.get(i)) {
                DownloadFileInfo info = (DownloadFileInfo) adapter.getItem(i);
                // Rows whose adapter item is null are skipped, so the result can be shorter than
                // the number of checked rows.
                if (info != null) {
                    result.add(info.path());
                }
            }
        }
        // The base hook does nothing, so only subclasses that override it act on the collected
        // paths.
        onFilesSelected(result);
    }

}
