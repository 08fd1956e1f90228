/*
 * Runs batch edit mode for the download list: it listens to the action bar and action menu, copies
 * the list's checked items into both, and forwards menu actions to the list view. setListView must
 * come first, because the other methods use the list view and its checkable helper without null
 * checks.
 */
package com.xiaomi.router.remotedownload.helper;

import com.xiaomi.router.remotedownload.ui.RemoteDownloadActionBar;
import com.xiaomi.router.remotedownload.ui.RemoteDownloadActionMenu;
import com.xiaomi.router.remotedownload.ui.RemoteDownloadListView;
import com.xiaomi.router.remotedownload.ui.RemoteDownloadListView.IRemoteDownloadListViewCheckable;
import com.xiaomi.router.remotedownload.ui.RemoteDownloadView;

public class RemoteDownloadEditor implements  RemoteDownloadActionBar.IActionBarListener,
		RemoteDownloadActionMenu.IActionMenuListener{
    
    private RemoteDownloadActionBar actionBar;
    
    private RemoteDownloadActionMenu actionMenu;
    
    private RemoteDownloadListView listView = null;
    
    private IRemoteDownloadListViewCheckable listViewCheckable = null;
    
    private RemoteDownloadView.DownloadListAdapter listAdapter = null;
    
    /**
     * Either view may be null; every later call on a null view is skipped.
     */
    public RemoteDownloadEditor(RemoteDownloadActionBar actionBar, RemoteDownloadActionMenu actionMenu) {
        this.actionBar = actionBar;
        this.actionMenu = actionMenu;
        if (this.actionBar != null) {
            this.actionBar.setActionBarListener(this);
        }
        if (this.actionMenu != null) {
            this.actionMenu.setActionMenuListener(this);
        }
    }
    
    public void setListView(RemoteDownloadListView lv) {
    	listView = lv;
    	listViewCheckable = listView.getRemoteDownloadListViewCheckable();
    	listAdapter = listView.getRemoteDownloadListViewAdapter();
    }
    
    public void enterEditMode() {
        
        if (actionBar != null) {
            actionBar.show(true);
        }
        if (actionMenu != null) {
        	// The menu is told whether the list holds completed tasks.
        	actionMenu.showMenu(true,listView.isCompleteList());
        }

        if (listAdapter != null) {
        	listAdapter.enterEditMode();
        }
    }

    /**
     * Leaves edit mode. The bar and menu always hide with animation, and animate is passed only to
     * the list view. Nothing happens until a list view is set.
     */
    public void setEditMode(boolean animate) {

    	if(listView != null){
			if (actionBar != null) {
				actionBar.hide(true);
			}
			if (actionMenu != null) {
				actionMenu.hideMenu(true);
			}
			if (listAdapter != null) {
				listAdapter.exitEditMode();
			}
			if (listView != null) {
				listView.setEditing(animate);
			}
		}
    }
    
    /**
     * Copies the current check state into the views: the bar shows the count and the select-all
     * state, the menu is enabled only when at least one item is checked, and the adapter gets the
     * checked items.
     */
    public void refreshSelection() {
        if (actionBar != null) {
            actionBar.setTitleCount(listViewCheckable.isCheckable(), listViewCheckable.getCheckedCount());
            actionBar.setRightEnabled(listViewCheckable.isCheckable(), listViewCheckable.isAllChecked());
        }
        
        if (actionMenu != null){
        	actionMenu.setMenuEnabled(listViewCheckable.getCheckedCount() != 0);
        }
        
        if (listAdapter != null) {
        	listAdapter.setSelectedPositions(listViewCheckable.getCheckedItems());
        }
        
    }
    
    @Override
    public void onLeftAction() {
        setEditMode(true);
    }
    
    @Override
    public void onRightAction() {
        // Works as a select-all toggle: when everything is checked it clears all, otherwise it
        // checks all.
        if (listViewCheckable.isAllChecked()) {
            listViewCheckable.deselectAll();
        } else {
            listViewCheckable.selectAll();
        }
    }

	@Override
	public void onStart() {
		// Each batch action runs on the list view first and then leaves edit mode; only this one
		// animates the list view.
		listView.onBatchCopy();
		setEditMode(true);
	}

	@Override
	public void onPause() {
		listView.onBatchPause();
		setEditMode(false);
	}

	@Override
	public void onDelete() {
		listView.onBatchDelete();
		setEditMode(false);
	}

	@Override
	public void onMore() {
		listView.onBatchDelete();
		setEditMode(false);
	}
}
