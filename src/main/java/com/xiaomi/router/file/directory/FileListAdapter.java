/*
 * Supplies the rows of a ListView of FileInfo entries and reuses row views through a ViewHolder
 * kept in each row's tag. setFiles, setEditMode and onDragStateChanged update adapter state and
 * trigger a redraw, and getView reads that state to set checkbox visibility, the checkbox drawable
 * and row dimming. Type 99 entries are drawn as a back row that shows a path, type 100 entries get
 * no checkbox, and directories with a known name get a short description. Checked state is not
 * stored here; it is read from the ListView on each bind.
 */
package com.xiaomi.router.file.directory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.CheckStateHelper;
import com.xiaomi.router.common.widget.listview.BatchDragListener;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileIconHelper;

import java.util.HashMap;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements BatchDragListener.DragStateListener {
    /**
     * Maps exact directory names to description strings. The lookup is case-sensitive, and
     * getDescResId returns -1 for any name not in the map.
     */
    private static final HashMap<String, Integer> descResIds = new HashMap<>();

    static {
        descResIds.put("TDDOWNLOAD", R.string.file_directory_desc_xunlei_download);
        descResIds.put("ThunderDB", R.string.file_directory_desc_xunlei_db);
        descResIds.put("xiaomi_config", R.string.file_directory_desc_router_config);
        descResIds.put("xiaomi_router", R.string.file_directory_desc_router_extend_package);
    }
    private Context context;
    private List<FileResponseData.FileInfo> files;
    FileIconHelper iconLoader;
    /**
     * When true, checkboxes use the edit-style drawable.
     */
    boolean editMode;
    /**
     * When false, every row hides its checkbox, whatever its type.
     */
    private boolean selectable;
    /**
     * While true, rows whose checkbox is checked are drawn at 0.2 alpha.
     */
    private boolean dimChecked;

    public FileListAdapter(Context context, List<FileResponseData.FileInfo> files) {
        this.context = context;
        // The list is held by reference, and a null list gives zero rows through getCount.
        this.files = files;
        iconLoader = new FileIconHelper(context);
    }

    public void setFiles(List<FileResponseData.FileInfo> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * 设置编辑模式
     *
     * @param selectable 是否处于多选状态
     * @param editMode   是否需要做按钮常亮处理
     */
    public void setEditMode(boolean selectable, boolean editMode) {
        this.selectable = selectable;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void onDragStateChanged(boolean dimChecked, boolean shouldNotify) {
        // With shouldNotify false the flag changes without a redraw, and it takes effect on the
        // next getView.
        this.dimChecked = dimChecked;
        if (shouldNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null == files ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFileInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id can point to a different file after setFiles.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public FileResponseData.FileInfo getFileInfo(int position) {
        // There is no bounds check, so an out-of-range position throws from List.get.
        return files.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        // A new row is inflated and its holder stored as the tag. A recycled row reuses its
        // holder, so every view below must be set on each call to overwrite values left from
        // another position.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        FileResponseData.FileInfo fileInfo = getFileInfo(position);

        viewHolder.nameView.setText(fileInfo.getDisplayName());

        // icon
        if (fileInfo.getType() == 99) {
            // Type 99 is the back row. Its path is shown in local or volume display form, chosen
            // by FileVolumeHelper.isOtherStoragePath.
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.infoView.setVisibility(View.VISIBLE);
            if (FileVolumeHelper.isOtherStoragePath(fileInfo.getPath())) {
                viewHolder.infoView.setText(FileVolumeHelper.toLocalDisplayPath(fileInfo.getPath()));
            } else {
                viewHolder.infoView.setText(FileVolumeHelper.toVolumeDisplayPath(fileInfo.getPath()));
            }
            viewHolder.fileIcon.setImageResource(R.drawable.file_list_icon_back);
            // Cancelling a pending load stops a recycled row's earlier thumbnail request from
            // drawing over the back icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.fileIcon);
        } else {
            // The type icon is set first. A thumbnail, if there is one, is then loaded over it
            // through the router tunnel URI.
            iconLoader.setFileIcon(fileInfo, viewHolder.fileIcon, true);
            if (fileInfo.hasThumb() && !TextUtils.isEmpty(fileInfo.getThumbnail())) {
                ImageLoader.getInstance().displayImage(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(fileInfo.getThumbnail()),
                        viewHolder.fileIcon);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.fileIcon);
            }
            if (fileInfo.isDirectory()) {
                // 特殊目录
                int descResId = getDescResId(fileInfo.getName());
                // Example: a directory named ThunderDB gets " | " plus its description string. Any
                // other name gets null text, and the view is hidden.
                viewHolder.descView.setText(descResId > 0 ? " | " + context.getString(descResId) : null);
                viewHolder.descView.setVisibility(descResId > 0 ? View.VISIBLE : View.GONE);
                viewHolder.infoView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
                viewHolder.infoView.setVisibility(View.VISIBLE);
                viewHolder.infoView.setText(context.getString(
                        R.string.file_list_item_info_file_format, fileInfo.getFormatedTime(),
                        StringFormatUtils.formatBytes(fileInfo.getSize())));
            }
            // For a volume, the info line is shown again and replaced by the entry's description,
            // whether or not it is a directory.
            if (fileInfo.isVolume()) {
                viewHolder.infoView.setVisibility(View.VISIBLE);
                viewHolder.infoView.setText(fileInfo.getDescription());
            }
        }
        // checkbox
        viewHolder.checkActionArea.setOnClickListener(null);
        // Reset on every bind because rows are recycled.
        viewHolder.checkActionArea.setClickable(false);
        // An opening directory shows its progress bar. The checkbox visibility set in this block
        // is overridden below by disableCheck.
        if (fileInfo.isDirectory() && fileInfo.isOpening()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.openProgress.setVisibility(View.VISIBLE);
        } else if (fileInfo.getType() == 99) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.openProgress.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.VISIBLE);
            viewHolder.openProgress.setVisibility(View.GONE);
        }

        // parent must be a ListView. Header views shift positions, so the checked lookup adds the
        // header count: with one header, adapter position 0 is list position 1.
        ListView listView = (ListView) parent;
        viewHolder.checkBox.setChecked(CheckStateHelper.isItemChecked((AbsListView) parent, listView.getHeaderViewsCount() + position));
        boolean disableCheck = fileInfo.getType() == 100 || fileInfo.getType() == 99 || !selectable;
        // This overrides the checkbox visibility set above: types 100 and 99, or an adapter that
        // is not selectable, hide the checkbox.
        viewHolder.checkBox.setVisibility(disableCheck ? View.GONE : View.VISIBLE);
        viewHolder.checkBox.setButtonDrawable(editMode ? R.drawable.common_list_check_icon_edit : R.drawable.common_list_check_icon);
        // Uses the checked state set just above, so dimming follows the ListView's selection.
        if (dimChecked && viewHolder.checkBox.isChecked()) {
            viewHolder.fileListItem.setAlpha(0.2f);
        } else {
            viewHolder.fileListItem.setAlpha(1.0f);
        }
        return rowView;
    }

    public static int getDescResId(String fileName) {
        // A null or empty name, or a name not in the map, gives -1, which callers test with > 0.
        return TextUtils.isEmpty(fileName) || !descResIds.containsKey(fileName) ? -1 : descResIds.get(fileName);
    }

    interface PositionListener {
        void onPositionChanged(int pos);
    }

    /**
     * ButterKnife fills these fields from the row view in the constructor, and the generated
     * binder's unbind clears them.
     */
    public static class ViewHolder {
        @BindView(R.id.file_list_item)
        public View fileListItem;
        @BindView(R.id.file_icon)
        public ImageView fileIcon;
        @BindView(R.id.file_name)
        public TextView nameView;
        @BindView(R.id.file_directory_desc)
        public TextView descView;
        @BindView(R.id.file_info)
        public TextView infoView;
        @BindView(R.id.file_item_action)
        public View checkActionArea;
        @BindView(R.id.file_list_item_selector)
        public CheckBox checkBox;

        @BindView(R.id.file_list_open_progress)
        public ProgressBar openProgress;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
