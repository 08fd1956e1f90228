/*
 * Backs a list of FileResponseData.FileInfo rows. Each row is a FileListItem, bound with its
 * position, the stored mode, the select-mode flag and whether its index is in the selected set.
 * Selection is kept as a set of row indices. setSelection installs a set. getSelection builds one
 * that covers every row, or only non-directories when filesOnly is set, and getSelectionCount
 * returns that set's size without building it.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.file.helper.FileIconHelper;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class LocalFileListAdapter extends BaseAdapter implements SelectionModel {
    private Context context;
    private LayoutInflater inflater;
    private List<FileResponseData.FileInfo> items;
    private FileIconHelper helper;
    private boolean filesOnly = false;
    private View.OnClickListener itemClickListener;
    private boolean selectMode = false;
    /**
     * Holds row indices, so the entries point at different rows if items is reordered or shrunk
     * without a new set.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Number of segments in the current absolute path split on '/', counting the empty leading
     * one; it stays 2 until setCurrentPath runs.
     */
    private int depth = 2;
    private String currentPath;
    private int mode;

    public LocalFileListAdapter(Context context, List<FileResponseData.FileInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.helper = new FileIconHelper(context);
    }

    public void setItemClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void select(int mode) {
        this.mode = mode;
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
        // Example: "/mnt/usb" splits into "", "mnt" and "usb", so depth becomes 3; a null path
        // throws from the File constructor.
        depth = new File(this.currentPath).getAbsolutePath().split("/").length;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFileInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FileResponseData.FileInfo getFileInfo(int position) {
        return items.get(position);
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileListItem view;
        // The cast assumes the inflated layout's root is a FileListItem; any other root throws
        // ClassCastException.
        if (convertView == null) {
            view = (FileListItem) inflater.inflate(R.layout.file_local_list_item, parent, false);
        } else {
            view = (FileListItem) convertView;
        }
        view.bind(
                context,
                position,
                mode,
                items.get(position),
                helper,
                filesOnly,
                selectMode,
                selectedPositions.contains(position),
                itemClickListener);
        FileResponseData.FileInfo info = items.get(position);
        File file = new File(info.getPath());
        String[] parts = file.getAbsolutePath().split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length && i < depth + 1; i++) {
            sb.append("/").append(parts[i]);
        }
        return view;

    }

    @Override
    public void clearSelection() {
        // Only turns the select-mode flag on; the selected indices are kept.
        selectMode = true;
    }

    @Override
    public void selectAll() {
        // Leaves select mode and drops every selected index.
        selectMode = false;
        selectedPositions.clear();
    }

    @Override
    public void setSelection(HashSet<Integer> selection) {
        // A null argument resets to an empty set; a non-null set is stored by reference, so the
        // caller's later changes show up in getView.
        if (selection == null) {
            selectedPositions = new HashSet<>();
        } else {
            selectedPositions = selection;
        }
    }

    @Override
    public int getSelectionCount() {
        // Counts the rows getSelection would include: 3 files and 2 folders give 3 with filesOnly
        // set and 5 without it.
        if (filesOnly) {
            int sum = 0;
            for (FileResponseData.FileInfo item : items) {
                if (!item.isDirectory()) {
                    sum++;
                }
            }
            return sum;
        } else {
            return items.size();
        }
    }

    @Override
    public HashSet<Integer> getSelection() {
        HashSet<Integer> selection = new HashSet<>();
        if (filesOnly) {
            for (int i = 0; i < items.size(); i++) {
                FileResponseData.FileInfo item = items.get(i);
                if (!item.isDirectory()) {
                    selection.add(i);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                selection.add(i);
            }
        }
        return selection;
    }
}
