/*
 * Shows media buckets in a grid, either to open one for browsing or, in backup mode, to pick
 * buckets and return their directories. onCreate starts retrieval on a worker handler, and results
 * come back through onRetrieveResult; meanwhile a one-shot global layout listener measures the
 * grid. Both paths call setupAdapter, which builds the adapter once the data and the column count
 * are both set, whichever arrives second. In backup mode, buckets matching the directories passed
 * in the intent start selected, and the Next button returns the selected buckets' directories.
 */
package com.xiaomi.router.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.ui.BackupViewHolder;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.utils.ScreenSizeUtil;
import com.xiaomi.router.widget.ImageGroupOutlineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGroupsActivity extends BaseActivity implements MediaFileRetriever.OnRetrieveResultListener {

	MediaFilesData filesData;
	/**
	 * Taken from the for_backup extra; it switches the layout, click handling, title buttons and
	 * view holder type.
	 */
	boolean forBackup;

	private GridView gridView;
	private final Handler workHandler = HandlerManager.getThreadHandler("Work");
	
	/**
	 * Directories whose buckets start selected; an empty list when the extra is absent.
	 */
	private List<String> initialDirectories;

	/**
	 * Ensures the adapter is built once, although both the data callback and the layout callback
	 * call setupAdapter.
	 */
	private boolean adapterReady; 
	int columnCount;
	MediaGroupsViewAdapter adapter;
	final static String MEDIA_TYPE_VIDEO = "media_type_video";
	final static String MEDIA_TYPE_IMAGES = "media_type_images";
	
	@Override 
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		Intent intent = getIntent();
		forBackup = intent.getBooleanExtra("for_backup", false);
		if (forBackup) {
			try {
				initialDirectories = getIntent().getStringArrayListExtra("backup_initial_directories");
				if (initialDirectories == null) {
					initialDirectories = ContainerUtil.newArrayList();
				}
				L.log("input dirs %d, %s", ContainerUtil.sizeOf(initialDirectories), TextUtils.join(" ", initialDirectories));
			} catch (ClassCastException e) {
				L.error("failed to get initial directories for bucket selection", e);
			}
		}
		setContentView(forBackup ? R.layout.mfp_main_backup : R.layout.mfp_main);
		String type = intent.getStringExtra("media_type");
		
		// Type 2 retrieves videos and 1 retrieves images. A missing or unrecognised extra falls to
		// 3, which retrieves all media through the backup candidate filter.
		if (MEDIA_TYPE_VIDEO.equals(type)) {
			startRetrieval(2);
		} else if (MEDIA_TYPE_IMAGES.equals(type)) {
			startRetrieval(1);
		} else {
			startRetrieval(3);
		}
		
		GridView gridView = (GridView) findViewById(R.id.grid_old);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index getBuckets, the same sorted list the view holders read, so a
				// position maps to the bucket shown in that cell.
				if (!forBackup) {
					MediaFileRetriever.BucketInfo bk = filesData.getBuckets().get(position);
					Intent intent = new Intent(MediaGroupsActivity.this, GroupDetailActivity.class);
					intent.putExtra("bucket_info", bk);
					intent.putExtra("media_type", filesData.getType());
					startActivityForResult(intent, 9999);
				} else {
					if (adapter != null) {
						adapter.toggleSelection(position);
					}
				}
			}
		});
		
		if (forBackup) {
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// A long press shows the bucket's directory as a toast and consumes the event,
					// even when no path can be derived.
					MediaFileRetriever.BucketInfo db = filesData.getBuckets().get(position);
					String path = filesData.getBucketPath(db);
					if (path != null) {
						Toast.makeText(MediaGroupsActivity.this, path, Toast.LENGTH_LONG).show();
					}
					
					return true;
				}
				
			});
		}

		this.gridView = gridView;
		observeLayout(gridView);
		
		if (forBackup) {
			UiUtil.setTitleText(this, R.string.mfp_backup_title);
			UiUtil.setButtonText(this, R.string.mfp_button_next, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					returnSelectedDirectories();
				}
			});
			
			this.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Back in backup mode reports a cancel; the non-backup back button finishes
					// without setting a result.
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
			
			
		} else {
			UiUtil.setTitleText(this,  MEDIA_TYPE_VIDEO.equals(getIntent().getStringExtra("media_type")) ? R.string.mfp_album_video : R.string.mfp_album_photo);
			this.findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}

	/**
	 * Any type other than 1 or 2 takes the all-media branch, which first limits files with the
	 * backup type filter.
	 */
	private void startRetrieval(int type) {
		MediaFileRetriever re = new MediaFileRetriever();
		if (type == 2) {
			re.retrieveVideos(this, workHandler, HandlerManager.getMainHandler(), this);
		} else if (type == 1) {
			re.retrieveImages(this, workHandler, HandlerManager.getMainHandler(), this);
		} else {
			re.setFileFilter(new MediaFileRetriever.FileFilter() {

				@Override
				public boolean accept(String path) {
					return BackupMediaTypeFilter.isBackupCandidate(path);
				}
				
			});
			re.retrieveAllMedia(this, workHandler, HandlerManager.getMainHandler(), this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRetrieveResult(int type, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedItems) {
		// A new data object is built on every result, but once adapterReady is set, setupAdapter
		// returns before touching the adapter.
		filesData = new MediaFilesData(type, groupedItems);

		setupAdapter(gridView, 2); 
	}

	private void setupAdapter(GridView gridView, int minColumn) {
		// columnCount stays 0 until the layout listener runs, and filesData stays null until
		// retrieval returns, so whichever finishes first returns here.
		if (adapterReady || columnCount == 0 || filesData == null) {
			return;
		}
		adapterReady = true;
		
		MediaGroupsViewAdapter$ViewCreator viewCreator = new MediaGroupsViewAdapter$ViewCreator() {

			@Override
			public View createView(Context context) {
				return new ImageGroupOutlineView(context);
			}

			@Override
			public MediaGroupsViewAdapter$ViewHolder createViewHolder() {
				return forBackup ? new BackupViewHolder() : new MediaFilePickerViewHolder();
			}
			
		};
		
		adapter = new MediaGroupsViewAdapter(this, viewCreator);
		adapter.setThumbWidth(columnCount);
		adapter.setThumbHeight(minColumn);
		adapter.setData(filesData);
		
		if (forBackup) {
			// findBucketsUnder can return null for empty directories; that null is passed to
			// selectBuckets unchanged.
			List<MediaFileRetriever.BucketInfo> initial = filesData.findBucketsUnder(initialDirectories);
			adapter.selectBuckets(initial);
		}
		gridView.setAdapter(adapter);
	}

	private void observeLayout(final GridView gridView) {
		ViewTreeObserverHelper.addGlobalLayoutListener(gridView, new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so padding and column setup run only on the
				// first layout pass.
				ViewTreeObserverHelper.removeGlobalLayoutListener(gridView, this);
				// On a 1080-pixel-wide screen this gives 120 pixels of side padding and an item
				// size of 150.
				int horizontalPadding = ScreenSizeUtil.getScreenWidth(MediaGroupsActivity.this) / 9; 
				int itemSize = horizontalPadding * 5 / 4; 
				int top = gridView.getPaddingTop();
				int bottom = gridView.getPaddingBottom();
				gridView.setPadding(horizontalPadding, top, horizontalPadding, bottom);			
				// Stores the column count that setupAdapter waits for before it builds the
				// adapter.
				columnCount = UiUtil.configureGridView(gridView, itemSize, 0, 2);
				setupAdapter(gridView, 2);
			}
			
		});
		
	}

	final void returnSelectedDirectories() {
		if (filesData == null || adapter == null) {
			return;
		}
		Intent intent = new Intent();
		// Each path is the parent directory of a selected bucket's first unit.
		ArrayList<String> paths = filesData.getPathsForBuckets(adapter.getSelectedBuckets());
		if (ContainerUtil.isNotEmpty(paths)) {
			L.log("selected directories : %s", TextUtils.join(",", paths));
			intent.putStringArrayListExtra("toUploadDirectories", paths);
		} else {
			L.log("empty selected directories");
		}
		// Result code 1001 is set even when nothing was selected; in that case the
		// toUploadDirectories extra is absent.
		setResult(1001, intent);
		finish();
	}


}
