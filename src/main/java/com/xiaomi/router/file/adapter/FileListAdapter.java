/*
 * Feeds a list view with one FileListItem row per file entry. Each row gets its data, an icon
 * helper, and the current filesOnly, edit and checked states through bindItem. In filesOnly mode
 * only non-directory entries count as selectable, so getSelectableCount and getSelectablePositions
 * both skip directories and agree in size. It also records how deep the browsing root path is, for
 * callers reading getPathDepth.
 */
package com.xiaomi.router.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.ui.FileListItem;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements IEditableListViewAdapter {
	private Context context;
	private List<FileInfo> files;
	private LayoutInflater inflater;
	private FileIconHelper iconHelper;
	private boolean filesOnly = false;
	private boolean editMode = false;
	private HashSet<Integer> checkedPositions = new HashSet<>();

	// 浏览文件时最上层目录的深度（通常为2，即/root）
	private int pathDepth = 2;

	public FileListAdapter(Context context, List<FileInfo> files) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.files = files;
		this.iconHelper = new FileIconHelper(this.context);
	}

	public void setRootPath(String path) {
		// Depth is the number of pieces after splitting the absolute path on slashes. /root splits
		// into an empty string and root, giving 2, and /root/a gives 3.
		pathDepth = new File(path).getAbsolutePath().split("/").length;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public int getPathDepth() {
        return pathDepth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileListItem item;
        if(convertView == null) {
            // The root of the inflated layout is a FileListItem. A recycled view is reused and
            // fully rebound on each call.
            item = (FileListItem)inflater.inflate(R.layout.file_list_item, parent, false);
        } else {
            item = (FileListItem)convertView;
        }

        item.bindItem(context, files.get(position), iconHelper, filesOnly, editMode, checkedPositions.contains(position));
        return item;
    }

	@Override
	public void setFilesOnly(boolean filesOnly) {
		this.filesOnly = filesOnly;
	}

	@Override
	public void startEditing() {
		editMode = true;
	}

	@Override
	public void stopEditing() {
		editMode = false;
		checkedPositions.clear();
	}

	@Override
	public void setCheckedPositions(HashSet<Integer> checkedPositions) {
		// Null becomes an empty set. Otherwise the caller's set is kept as is, and stopEditing
		// later clears that same object.
		if (checkedPositions == null) {
			this.checkedPositions = new HashSet<>();
		} else {
			this.checkedPositions = checkedPositions;
		}
	}

	@Override
	public int getSelectableCount() {
		// For the entries dir, a.txt and b.txt this returns 2, matching the two positions 1 and 2
		// that getSelectablePositions yields.
		if (filesOnly) {
			int count = 0;
			for (FileInfo f : files) {
				if (!f.isDirectory()) {
					count++;
				}
			}
			return count;
		}
		return files.size();
	}

    @Override
    public HashSet<Integer> getSelectablePositions() {
        HashSet<Integer> positions = new HashSet<>();
        if (filesOnly) {
            for (int i = 0; i  < files.size(); i++) {
                if (!files.get(i).isDirectory()) {
                    positions.add(i);
                }
            }
        } else {
            for (int i = 0; i < files.size(); i++) {
                positions.add(i);
            }
        }
        return positions;
    }
}
