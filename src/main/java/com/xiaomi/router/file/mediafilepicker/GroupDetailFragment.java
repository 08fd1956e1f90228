/*
 * Shows one bucket's media units in a grid and lets the user toggle selections up to a maximum
 * count. newInstance puts the type, bucket, limit and select-all flag into arguments and copies
 * the units into both the static and the per-instance list. onActivityCreated builds the
 * MediaGridAdapter from that list, applies the select-all flag and notifies the listener. Each
 * selection change calls the listener's loadMore with this fragment, which exposes counts and
 * paths through the SelectionHost methods. A layout listener scrolls the last toggled item back
 * into view when the grid gets shorter.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupDetailFragment extends LazyPermissionFragment
		implements AdapterView.OnItemClickListener, MediaFileRetriever.RetrieveCallback, SelectionHost {
	protected static final String TYPE_KEY = "type";
	protected static final String BUCKET_KEY = "bucket";
	protected static final String MAX_KEY = "max";
	protected static final String SELECT_ALL_KEY = "select_all";

	@BindView(R.id.grid_view)
	GridView mGridView;
	@BindView(R.id.common_white_loading_view)
	View mLoadingView;

	/**
	 * Last list set by newInstance. Each instance also keeps its own reference, and onDestroy
	 * sets this to null only while it still holds that instance's list.
	 */
	protected static ArrayList<MediaFileRetriever.MediaUnit> mediaUnits;

	private ArrayList<MediaFileRetriever.MediaUnit> ownMediaUnits;

	MediaGridAdapter adapter;
	private String mediaType;
	private int maxCount = Integer.MAX_VALUE;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	protected MediaGroupSelectionListener selectionChangeListener;

	public static GroupDetailFragment newInstance(String type, MediaFileRetriever.BucketInfo bucketInfo,
			ArrayList<MediaFileRetriever.MediaUnit> units, int maxCount, boolean selectAll) {
		final Bundle args = new Bundle();
		args.putString(TYPE_KEY, type);
		args.putSerializable(BUCKET_KEY, bucketInfo);
		// A limit of zero or less means no limit, so 0 is stored as Integer.MAX_VALUE.
		args.putInt(MAX_KEY, maxCount > 0 ? maxCount : Integer.MAX_VALUE);
		args.putBoolean(SELECT_ALL_KEY, selectAll);
		GroupDetailFragment fragment = new GroupDetailFragment();
		fragment.setArguments(args);
		// An instance whose ownMediaUnits is null falls back to this static list in
		// onActivityCreated.
		mediaUnits = new ArrayList<>(units);
		fragment.ownMediaUnits = mediaUnits;
		return fragment;
	}

	public void setSelectionChangeListener(MediaGroupSelectionListener selectionChangeListener) {
		this.selectionChangeListener = selectionChangeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.media_picker_detail, container, false);
		ButterKnife.bind(this, root);
		mGridView.setOnItemClickListener(this);
		// Scrolls the last toggled item back into view once the grid shrinks below its largest height.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			private int maxGridHeight = 0;
			private int itemBottom;
			private int itemHeight;

			@Override
			public void onGlobalLayout() {
				maxGridHeight = Math.max(maxGridHeight, mGridView.getHeight());

				// Only acts when the last toggled position is currently selected.
				if (adapter != null && adapter.isSelected(adapter.getLastToggledPosition())) {
					View itemView = ViewUtils.getVisibleChildView(mGridView, adapter.getLastToggledPosition());

					// At the grid's largest height the item's bottom and height are recorded; a
					// later, shorter layout uses them to scroll.
					if (mGridView.getHeight() == maxGridHeight && itemView != null) {
						itemBottom = itemView.getBottom();
						itemHeight = itemView.getHeight();
					} else {
						if (itemView != null && itemView.getBottom() > mGridView.getBottom()) {
							mGridView.post(new Runnable() {
								@Override
								public void run() {
									// Example: itemBottom 900, grid bottom 800, itemHeight 80
									// scrolls 100 + max(100, 80) = 200 pixels over 500 ms.
									mGridView.smoothScrollBy(itemBottom - mGridView.getBottom() + Math.max(100, itemHeight), 500);
									adapter.clearLastToggled();
								}
							});
						}
					}
				}
			}
		};
		ViewUtils.addGlobalLayoutListener(mGridView, layoutListener);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		mediaType = args.getString(TYPE_KEY);
		maxCount = args.getInt(MAX_KEY);
		// The units are already supplied, so the loading view is hidden at once.
		mLoadingView.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		if (ownMediaUnits == null) {
			ownMediaUnits = mediaUnits;
		}
		adapter = new MediaGridAdapter(getAppContext(), mediaType, ownMediaUnits);
		mGridView.setAdapter(adapter);
		// Notifying right after applying the flag lets the listener see the starting selection
		// count.
		adapter.selectAll(args.getBoolean(SELECT_ALL_KEY, false));
		notifySelectionChanged();
	}

	@Override
	public void onDestroyView() {
		// Undoes the addGlobalLayoutListener call from onCreateView, since the listener reads
		// mGridView and adapter.
		ViewUtils.removeGlobalLayoutListener(mGridView, layoutListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaUnits == ownMediaUnits) {
			mediaUnits = null;
		}
	}

	/**
	 * The units come from newInstance, so retrieval results are ignored here.
	 */
	@Override
	public void onResult(int type, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> bucketList) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int selected = adapter.getSelectedUnits().size();
		// Deselecting always works; a new selection needs the count below maxCount, so with a
		// limit of 9 and 9 selected a toast is shown instead.
		if (adapter.isSelected(position) || selected < maxCount) {
			adapter.toggleSelection(position);
			notifySelectionChanged();
		} else {
			String message = getString(R.string.file_select_media_reach_max_count, maxCount);
			// Images and video get their own messages; any other type keeps the general one.
			if (mediaType.equals("media_type_images")) {
				message = getString(R.string.file_select_photo_reach_max_count, maxCount);
			} else if (mediaType.equals("media_type_video")) {
				message = getString(R.string.file_select_video_reach_max_count, maxCount);
			}
			Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean isSelectMode() {
		return adapter.isAllSelected();
	}

	@Override
	public boolean isSelected(int position) {
		return adapter.isSelected(position);
	}

	@Override
	public void clearSelection() {
		// isSelectMode means everything is selected, so this deselects all when all are selected
		// and selects all otherwise.
		adapter.selectAll(!isSelectMode());
		notifySelectionChanged();
	}

	protected void notifySelectionChanged() {
		if (selectionChangeListener != null) {
			selectionChangeListener.loadMore(this);
		}
	}

	@Override
	public int getSelectedCount() {
		// Returns 0 before onActivityCreated creates the adapter; the other SelectionHost methods
		// use the adapter without this check.
		return adapter == null ? 0 : adapter.getSelectedCount();
	}

	@Override
	public void setSelectMode(int mode) {
		// The mode value is passed to toggleSelection as a position.
		adapter.toggleSelection(mode);
	}

	@Override
	public ArrayList<String> getSelectedPaths() {
		List<MediaFileRetriever.MediaUnit> selections = adapter.getSelectedUnits();
		// Paths follow the order of getSelectedUnits, and an empty selection gives an empty list.
		ArrayList<String> paths = new ArrayList<>(selections.size());
		for (MediaFileRetriever.MediaUnit unit : selections) {
			paths.add(unit.path);
		}
		return paths;
	}
}
