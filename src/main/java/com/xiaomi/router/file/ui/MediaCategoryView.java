/*
 * Drives a pull-to-refresh grid with sticky headers for one volume's media, and shows one of four
 * states: need-wifi, loading, empty or content. setVisibleState and loadVolume first check that
 * media can be read locally or through the tunnel. A new load cancels the request held in
 * currentRequestId and passes loading to the base class. Subclasses supply the adapter, paging
 * through hasMore and loadMore, opening and download, and updateContentView moves the list into
 * the adapter. In edit mode, selectedPositions holds the checked indexes, and every change goes
 * through refreshSelection.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.file.adapter.MediaGridAdapter;
import com.xiaomi.router.file.helper.RouterMediaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base of the image and video grids of the explorer: a pull-to-refresh grid over one of
 * RouterMediaManager's media lists. Pulling down reloads the volume, pulling up loads the next
 * page; a long click enters edit mode, where clicks check items for download.
 */
public abstract class MediaCategoryView extends CategoryView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnRefreshListener2<StickyGridHeadersGridView>, IEditableListView {

    protected PullToRefreshGridView pullToRefreshView;
    protected StickyGridHeadersGridView gridView;
    protected View loadingView;
    protected View emptyView;
    protected View needWifiView;
    protected View footerView;
    protected List<RouterApi.MediaFileItem> mediaItems;
    /**
     * Id of the media request to cancel before each new load or pull-down.
     */
    protected long currentRequestId;
    /**
     * Indexes into mediaItems, not item ids; this same set object is handed to the adapter.
     */
    protected HashSet<Integer> selectedPositions = new HashSet<Integer>();
    protected MediaGridAdapter adapter;
    private TextView needWifiText;
    private boolean editMode;
    private CheckStateChangedListener checkStateListener;

    public MediaCategoryView(Context context) {
        this(context, null);
    }

    public MediaCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean hasMore();

    public abstract void loadMore(RouterApi.RouterVolumeInfo volume, AsyncResponseHandler<Void> handler);

    protected abstract RouterApi.MediaCategory getMediaCategory();

    protected abstract MediaGridAdapter createAdapter();

    protected abstract void openMediaItem(RouterApi.MediaFileItem item);

    protected abstract void startDownload();

    protected void setNeedWifiView(TextView textView) {
        needWifiText = textView;
        // Video and image grids show different need-wifi text, chosen by getMediaCategory.
        needWifiText.setText(getMediaCategory() == RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO
                ? R.string.file_video_need_wifi : (int) R.string.file_image_need_wifi);
    }

    /** Media lists are read over the local network or the tunnel only. */
    private boolean canLoadMedia() {
        return XMRouterApplication.routerManager.isLocalAccess()
                || XMRouterApplication.routerManager.isTunnelAvailable();
    }

    /** Shows one of the grid, loading, empty or need-wifi views and hides the others. */
    protected void showStateView(View view) {
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        needWifiView.setVisibility(view == needWifiView ? VISIBLE : GONE);
        // The refresh view stays visible for the empty and grid states, so an empty list can still
        // be pulled down to reload; only loading and need-wifi hide it. Passing gridView hides all
        // three state views.
        pullToRefreshView.setVisibility(view == needWifiView || view == loadingView ? GONE : VISIBLE);
    }

    /** Puts the current media list into the grid and shows the empty view when it has none. */
    protected void updateContentView() {
        pullToRefreshView.onRefreshComplete();
        // The first call creates the adapter and gives it the selection set itself, so later
        // changes to selectedPositions reach it without another call; later calls only swap in the
        // current list.
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setCheckedPositions(selectedPositions);
            gridView.setAdapter(adapter);
        } else {
            adapter.replaceItems(mediaItems);
        }
        footerView.setVisibility(hasMore() ? VISIBLE : GONE);
        // With more pages the grid can also be pulled up, which reaches onPullUpToRefresh; without
        // them only a top pull is offered and the footer is hidden.
        pullToRefreshView.setMode(hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        showStateView(mediaItems == null || mediaItems.isEmpty() ? emptyView : gridView);
    }

    @Override
    public void setVisibleState(boolean visible) {
        super.setVisibleState(visible);
        // Without local or tunnel access no load is tried and only the need-wifi view is shown.
        if (!canLoadMedia()) {
            showStateView(needWifiView);
        } else if (visible || mediaItems == null || mediaItems.isEmpty()) {
            if (getCurrentVolume() != null) {
                showStateView(loadingView);
                onLoadVolume(getCurrentVolume(), null);
            }
        } else {
            updateContentView();
        }
    }

    @Override
    public void loadVolume(RouterApi.RouterVolumeInfo volume, AsyncResponseHandler<Void> handler) {
        if (!canLoadMedia()) {
            showStateView(needWifiView);
            return;
        }
        // Loads replace rather than queue: the earlier request is cancelled first.
        RouterMediaManager.getInstance().cancelRequest(currentRequestId);
        // The loading view appears only while there is nothing to show; reloading over existing
        // items keeps the grid on screen.
        if (mediaItems == null || mediaItems.isEmpty()) {
            showStateView(loadingView);
        }
        super.loadVolume(volume, handler);
    }

    @Override
    public void onRefresh() {
        if (getCurrentVolume() != null) {
            loadVolume(getCurrentVolume(), null);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        // Without a volume or media access the pull indicator is stopped at once and no request is
        // made.
        if (getCurrentVolume() == null || !canLoadMedia()) {
            refreshView.onRefreshComplete();
            return;
        }
        RouterMediaManager.getInstance().cancelRequest(currentRequestId);
        onLoadVolume(getCurrentVolume(), new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            // This handler stops the indicator only on failure; updateContentView also calls
            // onRefreshComplete each time it redraws the grid.
            @Override
            public void onFailure(RouterError error) {
                pullToRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        // A pull-up when no further page exists is ended at once without a request.
        if (getCurrentVolume() == null || !hasMore() || !canLoadMedia()) {
            refreshView.onRefreshComplete();
            return;
        }
        loadMore(getCurrentVolume(), new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(RouterError error) {
                pullToRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= mediaItems.size()) {
            return;
        }
        // In edit mode a click toggles the item's check instead of opening it.
        if (editMode) {
            setItemChecked(position);
        } else {
            openMediaItem(mediaItems.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= mediaItems.size()) {
            return false;
        }
        if (!editMode) {
            enterEditMode();
        }
        // A long click that starts edit mode checks the pressed item as the first selection, since
        // enterEditMode has just emptied the set; in edit mode it toggles like a click. Returning
        // true consumes the press so no item click follows.
        setItemChecked(position);
        return true;
    }

    @Override
    public void clearSelection() {
        if (editMode) {
            // In edit mode clearing goes through the activity's exitEditMode rather than the base
            // class.
            activity.exitEditMode();
        } else {
            super.clearSelection();
        }
    }

    @Override
    public void enterEditMode() {
        editMode = true;
        selectedPositions.clear();
        // The view registers itself with the activity's edit callback and turns the explorer pager
        // off until exitEditMode turns it back on; the selection always starts empty.
        activity.getEditModeCallback().setEditableView(this);
        explorerView.setPagerEnabled(false);
        refreshSelection();
    }

    @Override
    public void exitEditMode() {
        editMode = false;
        selectedPositions.clear();
        explorerView.setPagerEnabled(true);
        refreshSelection();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    @Override
    public boolean isAllSelected() {
        // An empty or missing list is never all selected; with 4 items it is true only when the
        // set holds 4 positions.
        return mediaItems != null && !mediaItems.isEmpty() && selectedPositions.size() == mediaItems.size();
    }

    @Override
    public boolean hasSelection() {
        return !selectedPositions.isEmpty();
    }

    @Override
    public void setCheckStateListener(CheckStateChangedListener listener) {
        checkStateListener = listener;
    }

    @Override
    public void showMoreMenu() {
    }

    @Override
    public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
        return new ArrayList<FileActionMenu.MoreItemData>();
    }

    @Override
    public void selectAll() {
        selectedPositions.clear();
        // Selects each index from 0 to size minus 1: with 3 items the set becomes {0, 1, 2}.
        for (int i = 0; i < mediaItems.size(); i++) {
            selectedPositions.add(i);
        }
        refreshSelection();
    }

    @Override
    public void deselectAll() {
        selectedPositions.clear();
        refreshSelection();
    }

    /** Media items are removed in the list view only; the grid leaves edit mode. */
    @Override
    public void deleteSelected() {
        activity.exitEditMode();
    }

    @Override
    public void downloadSelected() {
        // The download starts only with a selection, but edit mode is left either way.
        if (!selectedPositions.isEmpty()) {
            startDownload();
        }
        activity.exitEditMode();
    }

    @Override
    public void setItemChecked(int position) {
        // Toggles by trying removal first: with {2}, checking 2 removes it and leaves {}, while
        // checking 5 finds nothing to remove and gives {2, 5}.
        if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        refreshSelection();
    }

    @Override
    public boolean isAllChecked() {
        return isAllSelected();
    }

    @Override
    public void refreshSelection() {
        if (adapter != null) {
            // Outside edit mode the adapter gets null, so no check marks show; the listener hears
            // every change, clears included.
            adapter.setCheckedPositions(editMode ? selectedPositions : null);
            adapter.notifyDataSetChanged();
        }
        if (checkStateListener != null) {
            checkStateListener.onCheckStateChanged();
        }
    }
}
