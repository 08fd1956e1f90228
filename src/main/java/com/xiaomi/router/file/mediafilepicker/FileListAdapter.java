/*
 * Adapter that renders file entries into recycled list rows and answers the editable list's
 * selection queries. A row's checked state comes from a set of positions supplied through
 * setSelectedItems. selectAll and clearSelection toggle a select-mode flag that is passed to each
 * row. The selected count and items are derived from the file list itself: all entries, or only
 * non-directories when filesOnly is set.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileIconHelper;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements IEditableListViewAdapter {

	private List<FileInfo> files;
	private LayoutInflater inflater;
	private Context context;
	private FileIconHelper iconHelper;
	private boolean filesOnly = false;
	private boolean selectMode = false;

	private int selectedPosition;

	/**
	 * Holds the set passed to setSelectedItems, not a copy, so clearSelection also empties the
	 * caller's set.
	 */
	private HashSet<Integer> selectedPositions = new HashSet<Integer>();
	private int maxPathSegments = 2;

	private View.OnClickListener itemClickListener;

	public FileListAdapter(Context context, List<FileInfo> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = list;
		this.iconHelper = new FileIconHelper(context);
	}

	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return getFileInfo(position);
	}

	/**
	 * Throws IndexOutOfBoundsException for a location outside 0 to getCount() minus one.
	 */
	public FileInfo getFileInfo(int location) {
		return files.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        FileListItem view;
        // Reuses the recycled row when one is given; the layout's root must be a FileListItem or
        // the cast fails.
        if (convertView == null) {
            view = (FileListItem) inflater.inflate(R.layout.file_explorer_list_item, parent, false);
        } else {
            view = (FileListItem) convertView;
        }

        boolean checked = selectedPositions.contains(position);
        view.bind(context, position, selectedPosition, files.get(position),
        		iconHelper, filesOnly, selectMode,checked, itemClickListener);

        FileInfo fi = files.get(position);
        String[] segments = new File(fi.getPath()).getAbsolutePath().split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < segments.length && i < maxPathSegments + 1; i++) {
        	sb.append("/").append(segments[i]);
        }

        return view;
	}

	@Override
	public void selectAll() {
		selectMode = true;
	}

	@Override
	public void clearSelection() {
		selectMode = false;
		selectedPositions.clear();
	}

	@Override
	public void setSelectedItems(HashSet<Integer> positions) {
		if (positions == null) {
			// Null resets to an empty set, so contains() in getView never sees null.
			selectedPositions = new HashSet<Integer>();
		} else {
			selectedPositions = positions;
		}
	}

	@Override
	public int getSelectedCount() {
		// With filesOnly, two folders and three files give 3; otherwise all 5 are counted.
		if (filesOnly) {
			int selectedCount = 0;
			for (FileInfo fi : files) {
				if (!fi.isDirectory()) {
					++selectedCount;
				}
			}
			return selectedCount;
		} else {
			return files.size();
		}
	}

	@Override
	public HashSet<Integer> getSelectedItems() {
		HashSet<Integer> selected = new HashSet<Integer>();
		// Indices match getSelectedCount: three files among five entries yield three positions.
		if (filesOnly) {
			for (int i = 0; i < files.size(); ++i) {
				if (!files.get(i).isDirectory()) {
					selected.add(i);
				}
			}
		} else {
			for (int i = 0; i < files.size(); ++i) {
				selected.add(i);
			}
		}
		return selected;
	}
}
