/*
 * Router file browser view that switches between a list of router volumes and a directory listing
 * inside one volume. Loading, navigation and file operations go through a FileListInteractor that
 * reports the current path. Each request takes a small response handler class that calls back into
 * this view's package-private fields and methods. setLoading, updateFileList, showVolumeList and
 * the shared progress dialog are the state those handlers share. init(activity) must run before
 * anything else because it binds the child views, adapter, interactor and dialog, while gallery
 * paths are display forms converted by toDisplayPath and toVolumePath.
 */
package com.xiaomi.router.file.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.adapter.FileListAdapter;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileListInteractor;
import com.xiaomi.router.file.helper.FilePasteHelper;
import com.xiaomi.router.file.helper.FileType;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.RouterFileListInteractor;
import com.xiaomi.router.sybedor.SybedorConstants;
import com.xiaomi.router.common.stat.StatReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RouterFileExplorerView extends LinearLayout
		implements EditableListView.IEditableListViewOperationListener, FilePathGallery.IPathItemClickListener {

	/**
	 * Holds one row per volume; package-private so the unmount handler can remove a row.
	 */
	LinearLayout volumeListContainer;
	private FilePathGallery pathGallery;
	private ProgressBar progressBar;
	private View fileContainer;
	private EditableListView fileListView;
	private View emptyView;
	private FileListAdapter adapter;

	RouterFileExplorerActivity activity;
	FileListInteractor interactor;
	Context context;
	/**
	 * Null until setVolumes receives a non-empty list.
	 */
	List<RouterApi.RouterVolumeInfo> volumes = null;
	/**
	 * Null while the volume list is shown; set only once a volume's root listing has loaded. The
	 * path conversions read its path and need it non-null.
	 */
	RouterApi.RouterVolumeInfo currentVolume = null;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<FileInfo> fileInfos = new ArrayList<FileInfo>();
	String action;
	/**
	 * Allowed file extensions; null means every file passes.
	 */
	String[] fileTypes = null;
	/**
	 * Optional display root that replaces the volume path in the gallery; when set, back at the
	 * interactor root closes the activity.
	 */
	String rootPath = null;
	XQProgressDialog progressDialog;
	/**
	 * Read by the paste poll runnable and its handler; while true, no further poll is made or
	 * shown.
	 */
	boolean cancelled = false;
	Handler handler = new Handler();
	/**
	 * Posted on handler every two seconds by the paste progress handler while a paste runs.
	 */
	Runnable pollPasteProgress = new RouterFileExplorerView$2(this);

	public RouterFileExplorerView(Context context) {
		this(context, null);
	}

	public RouterFileExplorerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setFileType(String fileType) {
        if (TextUtils.isEmpty(fileType)) {
            fileTypes = null;
            return;
        }

        int index = fileType.indexOf('/');
        // index > 0 rejects a leading slash and the length check rejects a trailing one, so "/mp4"
        // and "video/" both clear the filter.
        if (index > 0 && fileType.length() > index + 1) {
            String firstType = fileType.substring(0, index);
            String secondType = fileType.substring(index + 1);

            if (secondType.equals("*")) {
                if (firstType.equals("video")) {
                    fileTypes = FileType.VIDEO;
                } else if (firstType.equals("audio")) {
                    fileTypes = FileType.AUDIO;
                } else if (firstType.equals("picture")) {
                    fileTypes = FileType.PICTURE;
                }
            } else {
                // Entries are compared with equals against the extension, so "mp4, mkv" would keep
                // " mkv" with its space and never match.
                fileTypes = secondType.split(",");
            }
        } else {
            fileTypes = null;
        }
	}
	
	/**
	 * Directories always pass so the user can keep navigating. A file passes if the filter is null
	 * or empty, or if its extension equals one entry exactly, case included.
	 */
	boolean matchesFileType(FileInfo fi) {
	    if (fi.isDirectory()) {
            return true;
        }

        if (fileTypes == null || fileTypes.length == 0) {
            return true;
        }

        for (int i = 0; i < fileTypes.length; i++) {

            if (fileTypes[i].equals(FileUtil.getExtension(fi.getName()))) {
                return true;
            }
            
        }

        return false;
	}
	
	/**
	 * Binds the child views and builds the adapter, interactor and progress dialog; the layout
	 * must already be inflated, and this must run before any loading method.
	 */
	public void init(RouterFileExplorerActivity activity) {
		this.activity = activity;
		context = getContext();

		pathGallery = (FilePathGallery) findViewById(R.id.router_file_path_gallery);
		pathGallery.setPathItemClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.router_file_explorer_loading_progress);
		volumeListContainer = (LinearLayout) findViewById(R.id.file_explorer_volume_list_container);
		fileContainer = findViewById(R.id.file_explorer_file_container);
		fileListView = (EditableListView) findViewById(R.id.file_list);
		fileListView.setOperationListener(this);
		fileListView.setEditModeCallback(this.activity.getEditModeCallback());
		// The adapter wraps fileInfos itself, which is why updateFileList mutates that list in
		// place.
		adapter = new FileListAdapter(context, fileInfos);
		fileListView.setAdapter(adapter);
		emptyView = findViewById(R.id.empty_view);
		TextView tv = (TextView) emptyView.findViewById(R.id.no_file_text);
		tv.setText(R.string.no_file_msg);

		interactor = new RouterFileListInteractor(context);

		progressDialog = new XQProgressDialog(this.activity);
	}

	/**
	 * Opens a single volume directly with an optional display root, skipping the volume list.
	 */
	public void init(RouterApi.RouterVolumeInfo volume, String rootPath) {
		this.rootPath = rootPath;
		showVolumeList(false);
		loadVolumeFiles(volume, null);
	}

	/**
	 * Ignores null or empty input, keeping any earlier volumes and rows. Otherwise it gives the
	 * adapter the path of the first volume with index 0 as root, rebuilds every row and calls
	 * showVolumeList with the flag, so false shows the file container instead.
	 */
	public void setVolumes(List<RouterApi.RouterVolumeInfo> volumes, boolean isMenuEnabled) {
		if (volumes == null || volumes.size() == 0) {
			return;
		}

		this.volumes = volumes;

		for (RouterApi.RouterVolumeInfo volumeInfo : this.volumes) {
			if (volumeInfo.index == 0) {
				adapter.setRootPath(volumeInfo.path);
				break;
			}
		}

		// Old rows are removed first so rows stay one-to-one with the new volumes.
		volumeListContainer.removeAllViews();
		for (RouterApi.RouterVolumeInfo volume : this.volumes) {
			volumeListContainer.addView(createVolumeView(volume));
		}

		showVolumeList(isMenuEnabled);
	}

	/**
	 * Index 0 gets the local icon and name, index 2 the USB ones, and any other index the
	 * hard-disk ones; the delete button's listener is built with this row so the unmount handler
	 * can remove it.
	 */
	private View createVolumeView(RouterApi.RouterVolumeInfo volume) {
		View itemView = LayoutInflater.from(activity).inflate(
				R.layout.file_explorer_volume_item, null);
		if (volume.index == 0) {
			((ImageView) itemView
					.findViewById(R.id.file_explorer_volume_item_icon))
					.setImageResource(R.drawable.ic_storage_local);
			((TextView) itemView.findViewById(R.id.volume_name))
					.setText(R.string.disk_local_name);
		} else if (volume.index == 2) {
			((ImageView) itemView
					.findViewById(R.id.file_explorer_volume_item_icon))
					.setImageResource(R.drawable.ic_storage_usb);
			((TextView) itemView.findViewById(R.id.volume_name))
					.setText(R.string.disk_usb_name);
		} else {

			((ImageView) itemView
					.findViewById(R.id.file_explorer_volume_item_icon))
					.setImageResource(R.drawable.ic_storage_hd);
			((TextView) itemView.findViewById(R.id.volume_name))
					.setText(R.string.disk_hard_name);
		}

		// only removable disks other than the local and USB volumes can be removed
		if (volume.index != 0 && volume.index != 2) {
			View deleteBtn = itemView
					.findViewById(R.id.file_explorer_volume_item_delete_btn);
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(new RouterFileExplorerView$3(this, volume, itemView));
		}

		// The tag carries the volume to the shared row listener, which reads it back on tap.
		itemView.setTag(volume);
		itemView.setOnClickListener(itemClickListener);
		return itemView;
	}

	/**
	 * One listener serves every row and depends on the tag set in createVolumeView.
	 */
	private OnClickListener itemClickListener = new RouterFileExplorerView$1(this);

	/**
	 * Turns the spinner on and loads the volume root; the volume becomes current only in the
	 * response handler, and handler may be null.
	 */
	void loadVolumeFiles(final RouterApi.RouterVolumeInfo volume,
			final AsyncResponseHandler<Void> handler) {
		setLoading(true);

		interactor.loadRoot(volume.path, new RouterFileExplorerView$4(this, volume, handler));
	}

	/**
	 * Loads the listing at a router path; the response handler replaces the shown list.
	 */
	private void setCurrentPath(String path) {
		setLoading(true);

		interactor.openDirectory(path, new RouterFileExplorerView$5(this));
	}

	/**
	 * Reloads whatever path the interactor currently reports, as done after a delete or a paste.
	 */
	final void refresh() {
		setLoading(true);

		interactor.openDirectory(interactor.getPath(), new RouterFileExplorerView$6(this));
	}

	/**
	 * With no current volume, or with the interactor at its root, goes back to the volume list;
	 * otherwise it loads the parent directory.
	 */
	private void navigateUp() {
		if (currentVolume == null || interactor.isAtRoot()) {
			showVolumeList(true);
		} else {
			setLoading(true);

			interactor.loadParent(new RouterFileExplorerView$7(this));
		}
	}

	/**
	 * Mutates the caller's list: hidden and non-matching entries are removed from it in place, and
	 * the rest are sorted with the interactor's sorter and copied into the adapter's list. It then
	 * updates the gallery, toggles the empty view and ends loading. The gallery step needs
	 * currentVolume to be set.
	 */
	void updateFileList(List<FileInfo> fileInfos) {
		// drop hidden files and files of other types
		Iterator<FileInfo> iterator = fileInfos.iterator();
		while (iterator.hasNext()) {
        	FileInfo info = iterator.next();
        	if (!info.isHidden() && matchesFileType(info)) {
        		continue;
        	}
        	
        	iterator.remove();
        }
		Collections.sort(fileInfos, interactor.getSorter().getComparator());

		// clear plus addAll rather than reassignment, because the adapter holds this list object.
		this.fileInfos.clear();
		this.fileInfos.addAll(fileInfos);
		adapter.notifyDataSetChanged();

		pathGallery.setPath(toDisplayPath(interactor.getPath()));
		showEmptyView(this.fileInfos.isEmpty());

		setLoading(false);
	}

	private void showEmptyView(boolean isEmpty) {
		if (isEmpty) {
			fileListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			fileListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * With true, it shows the volume rows and resets browsing: it nulls the current volume, calls
	 * loadRoot with a null path and handler, empties the file list, sets the gallery to the
	 * default label and notifies the activity. With false, it only swaps visibility and keeps all
	 * state.
	 */
	void showVolumeList(boolean isShow) {
		if (isShow) {
			volumeListContainer.setVisibility(View.VISIBLE);
			fileContainer.setVisibility(View.GONE);

			currentVolume = null;
			interactor.loadRoot(null, null);
			fileInfos.clear();
			pathGallery.setPath(activity
					.getString(R.string.file_explorer_default_path_gallery));

			activity.onVolumeChanged();
		} else {
			volumeListContainer.setVisibility(View.GONE);
			fileContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps the volume path prefix for rootPath if set, else for the default label, a separator
	 * and the volume name; paths outside the volume come back unchanged. For example, volume path
	 * "/vol1" with rootPath "/Videos" turns "/vol1/a" into "/Videos/a".
	 */
	private String toDisplayPath(String origPath) {
		if (origPath.startsWith(currentVolume.path)) {
			if (rootPath != null && rootPath.length() > 0) {
				origPath = rootPath
						+ origPath.substring(currentVolume.path.length());
			} else {
				String defRootPath = activity
						.getString(R.string.file_explorer_default_path_gallery)
						+ File.separator;
				origPath = defRootPath + getCurrentVolumeName()
						+ origPath.substring(currentVolume.path.length());
			}
		}

		return origPath;
	}
	
	/**
	 * Reverses toDisplayPath. It strips rootPath, or else the default label plus separator and
	 * then the volume name, and puts the volume path back; "/Videos/a" with rootPath "/Videos" and
	 * volume path "/vol1" gives "/vol1/a".
	 */
	private String toVolumePath(String origPath) {
		if (rootPath != null && rootPath.length() > 0) {
			if (origPath.startsWith(rootPath)) {
				origPath = currentVolume.path + origPath.substring(rootPath.length());
			}
		} else {
			String defRootPath = activity
					.getString(R.string.file_explorer_default_path_gallery)
					+ File.separator;
			if (origPath.startsWith(defRootPath)) {
				origPath = origPath.substring(defRootPath.length());
			}
			
			// This check runs even when the label prefix was absent, so a path that merely starts
			// with the volume name is mapped too.
			if (origPath.startsWith(getCurrentVolumeName())) {
                origPath = currentVolume.path + origPath.substring(getCurrentVolumeName().length());
            }
			
		}

		return origPath;
	}

	/**
	 * Uses the same index-to-name mapping as the volume rows, so display paths match the row
	 * labels.
	 */
	private String getCurrentVolumeName() {
		String name;
		if (currentVolume.index == 0) {
			name = activity.getString(R.string.disk_local_name);
		} else if (currentVolume.index == 2) {
			name = activity.getString(R.string.disk_usb_name);
		} else {
			name = activity.getString(R.string.disk_hard_name);
		}

		return name;
	}

	/**
	 * The order of checks matters. A visible volume list, or a set display root with the
	 * interactor at its root, closes the activity as cancelled. Otherwise, edit mode is left
	 * first, and only outside edit mode does back navigate up.
	 */
	public void handleBack() {
		if (volumeListContainer.getVisibility() == View.VISIBLE) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else if (rootPath != null && rootPath.length() > 0
				&& interactor.isAtRoot()) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else if (fileListView.isEditMode()) {
			exitEditMode();
		} else {
			navigateUp();
		}
	}

	private void exitEditMode() {
		if (fileListView.isEditMode()) {
			activity.exitEditMode();
		}
	}

	void updateMenuState(boolean enableDownloadMenu, boolean enableMoreMenu) {
	}

	@Override
	public void onPathItemClick(String path) {
		if (path.equals(activity
				.getString(R.string.file_explorer_default_path_gallery))) {
			// Skips resetting again when the volume list is already shown.
			if (volumeListContainer.getVisibility() != View.VISIBLE) {
				exitEditMode();
				showVolumeList(true);
			}
		} else {
			// Gallery items are display paths, so each is mapped back to a router path before
			// comparing or opening.
			path = toVolumePath(path);

			// Comparison ignores case, so tapping the current directory's own item does not reload
			// it.
			if (!path.equalsIgnoreCase(interactor.getPath())) {
				exitEditMode();
				setCurrentPath(path);
			}
		}
	}

	@Override
	public void onDirectoryOpen(String path) {
		setCurrentPath(path);
	}

	@Override
	public void onEditModeEnter() {
		updateMenuState(false, false);
	}

	@Override
	public void onEditModeExit() {
		updateMenuState(true, false);
	}

	@Override
	public void onPositionChanged(int checkedCount) {
	}

	/**
	 * Calls SybedorConstants.refreshPath with the current path and the new name, then asks the
	 * interactor to create the folder; its handler shows the returned listing.
	 */
	public void onCreateFolder(String newName) {
		setLoading(true);
		SybedorConstants.refreshPath(activity, getCurrentPath(), newName, 0, 1);
		interactor.createFolder(newName, new RouterFileExplorerView$9(this));
	}

	/**
	 * For GET_CONTENT, it returns the item's router path as the result data and closes. For VIEW,
	 * it starts a video viewer on the router file URL, but only over a local connection; otherwise
	 * it toasts. Any other action does nothing.
	 */
	@Override
	public void onItemOpen(Object object) {
		FileInfo info = (FileInfo) object;

		if (Intent.ACTION_GET_CONTENT.equals(action)) {
			Intent intent = new Intent();
			intent.setData(Uri.parse(info.getPath()));
			RouterFileExplorerView.this.activity.setResult(
					Activity.RESULT_OK, intent);
			RouterFileExplorerView.this.activity.finish();
		} else if (Intent.ACTION_VIEW.equals(action)) {
			if (XMRouterApplication.routerManager.isLocalConnection()) {
				String url = XMRouterApplication.routerManager.getFileUrl(info.getPath());
				Intent intent = new Intent();
				intent.setDataAndType(Uri.parse(url), "video/*");
				RouterFileExplorerView.this.activity.startActivity(intent);
			} else {
				Toast.makeText(context, "不支持远程查看", Toast.LENGTH_SHORT).show();
			}
		}
	}

    /**
     * Builds a new list from the checked positions through the adapter, so callers can keep it
     * while the selection changes.
     */
    private List<FileInfo> getSelectedFiles() {
        List<FileInfo> files = new ArrayList<FileInfo>();

        for (Integer index : fileListView.getEditableListViewCheckable().getCheckedPositions()) {
            files.add((FileInfo) adapter.getItem(index));
        }

        return files;
    }

	/**
	 * Downloads the selected files to a fixed target path; the stat is logged before the request
	 * is made.
	 */
	@Override
	public void onDownload() { // download
		StatReporter.log(GlobalData.getAppContext(), true, "file_download_count");
		String targetPath = "MIWiFi/download";
		if (!XMRouterApplication.routerManager.isConnected()) {
		    // prefix of the current path up to the volume root; not used further
		    String currentPath = interactor.getPath();
	        String[] path = currentPath.split("/");
	        StringBuilder sb = new StringBuilder();
	        int level = adapter.getPathDepth();
	        for (int i = 1; ((i < path.length) && i < (level + 1)); i++) {
	            sb.append("/").append(path[i]);
	        }
		}
		
		interactor.downloadFiles(getSelectedFiles(), targetPath, new RouterFileExplorerView$10(this));
	}

    /**
     * Does nothing with an empty selection; otherwise it asks for confirmation, and only the
     * positive button starts the delete on the captured list.
     */
    @Override
    public void onDelete() {
        final List<FileInfo> files = getSelectedFiles();
        if (files == null || files.size() == 0) {
            return;
        }

        new MLAlertDialog.Builder(activity).setTitle(R.string.dialog_title_1).setMessage(
                R.string.delete_confirm_msg).setPositiveButton(R.string.dialog_yes_1,
                new RouterFileExplorerView$11(this, files)).setNegativeButton(R.string.dialog_cancel, null).create()
                .show();

    }

	/**
	 * Stores the current selection in the paste helper singleton with flag false and logs the copy
	 * stat.
	 */
	@Override
	public void onSelectAll() {
		StatReporter.log(GlobalData.getAppContext(), true, "file_copy_count");
		FilePasteHelper.getInstance().setPendingFiles(getSelectedFiles(), false);
		updateMenuState(true, false);
	}

	/**
	 * Stores the current selection in the paste helper singleton with flag true and logs the cut
	 * stat.
	 */
	@Override
	public void onDeselectAll() {
		StatReporter.log(GlobalData.getAppContext(), true, "file_cut_count");
		FilePasteHelper.getInstance().setPendingFiles(getSelectedFiles(), true);
		updateMenuState(true, false);
	}

	@Override
	public void onMoreMenuClick() {
	}

	@Override
	public void onEditStateChanged(boolean checked) {
	}

	/**
	 * Router path as the interactor reports it, not the display form shown in the gallery.
	 */
	public String getCurrentPath() {
		return interactor.getPath();
	}

	@Override
	public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
		return null;
	}

	/**
	 * Returns the live list backing the adapter, not a copy.
	 */
	public List<FileInfo> getFileInfoList() {
		return fileInfos;
	}
}
