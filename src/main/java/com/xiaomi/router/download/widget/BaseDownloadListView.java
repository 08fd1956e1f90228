/*
 * Abstract base for download list screens. bindFragment must run before the display methods: it
 * records the fragment and activity, looks up the status views through bindViews, attaches the
 * subclass's adapter to listView and sends adapter clicks to handleItemClick. showLoading and
 * showData switch which view is visible, and hasItems and hasError read the list's choice mode.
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
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.download.DownloadFragment;
import com.xiaomi.router.main.MainActivity;

import java.util.List;

public abstract class BaseDownloadListView extends FrameLayout {
	protected AnimExpandableListAdapter adapter;

	protected ListView listView;
	protected View loadingView;
	protected View refreshView;
	protected View emptyView;
	protected Activity activity = null;
	protected DownloadFragment fragment = null;
	ActionBarEditor actionBar;

	public BaseDownloadListView(Context context) {
		super(context);
	}

	public BaseDownloadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindFragment(DownloadFragment fragment) {
		activity = fragment.getActivity();
		this.fragment = fragment;
		bindViews();
		// listView and adapter are not set in this class, so a subclass must assign both by the
		// time bindViews returns.
		listView.setAdapter(adapter);
		// The cast needs the view to be inflated in a MainActivity context; any other context
		// throws ClassCastException.
		actionBar = ((MainActivity) getContext()).editActionBar;
		adapter.setInterceptor(new AnimExpandableListAdapter.ClickInterceptor() {
			@Override
			public boolean onInterceptClick(View animView, View view, int position) {
				return handleItemClick(view, position);
			}
		});

	}

	protected abstract boolean handleItemClick(View view, int position);

	protected void bindViews() {
        loadingView = findViewById(R.id.common_white_loading_view);
        refreshView = findViewById(R.id.common_white_refresh_view);
        emptyView = findViewById(R.id.common_empty_view);
    }

	public boolean reloadIfNotEmpty() {
		// Editing stops only when the list is not in CHOICE_MODE_NONE.
		if(hasItems()){
			actionBar.stopEditing();
			return true;
		}
		return false;
	}

	public boolean hasItems() {
		// The result depends on the choice mode, not on item count: NONE gives false, while SINGLE
		// or MULTIPLE gives true.
		if(ChoiceModeCompat.getChoiceMode(listView)==ListView.CHOICE_MODE_NONE)
		{
			return false;
		}
		return true;
	}

	public abstract void loadData(String did, boolean loading);
    public void showLoading() {
		// A null loadingView means bindFragment has not run yet, so the call does nothing.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	public void showData(boolean success) {
		if (loadingView != null) {
			// refreshState runs first so the adapter count checked below is current; for example,
			// a count of 0 shows the empty view.
			refreshState();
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
	}

	public boolean hasError() {
		// True only in CHOICE_MODE_MULTIPLE.
		return ChoiceModeCompat.getChoiceMode(listView) == ListView.CHOICE_MODE_MULTIPLE;
	}

	public abstract void refreshState();

	public abstract void refreshItems(List<String> list,boolean extensionTaskJudge);

	protected void onItemsLoaded(List<String> items) {
	}

	protected void onItemsChanged(List<String> items) {

	}

	/**
	 * Returns false for every position unless a subclass overrides it.
	 */
	public boolean canSelectItem(int position){
		return false;
	}

	public void onActivityResult(int requestCode,int resultCode,Intent data){

	}
}
