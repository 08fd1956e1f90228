/*
 * Adapter for a list of router files. getView inflates a file_item row only when none is recycled
 * and keeps its views in a holder stored in the row's tag. It then sets name, icon and thumbnail,
 * and a second line by entry kind: type 99 entries show a display path with a point icon,
 * directories may show a description for a few known folder names, and files show time and size. A
 * second pass fills the right-hand area: a spinner for a directory being opened, nothing for type
 * 99, otherwise a checkbox driven by the ListView's choice state plus an arrow for directories
 * outside check mode. setFileList and setCheckMode change state and refresh the list.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterImageDownloader$RouterScheme;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.file.helper.FileIconHelper;

import java.util.HashMap;
import java.util.List;

public class FileListAdapter extends BaseAdapter{

    /**
     * Must not be null: getCount and getItem use it without a check.
     */
    private List<FileResponseData.FileInfo>    fileList;
    private Context           context;
    FileIconHelper      iconHelper;
    /**
     * In check mode every ordinary row shows its checkbox and has a clickable check area, and
     * directory arrows are hidden.
     */
    boolean             checkMode;
    FileListAdapter$OnItemCheckClickedListener checkListener;

    public FileListAdapter(Context context, List<FileResponseData.FileInfo> files, FileListAdapter$OnItemCheckClickedListener checkListener) {
        this.context = context;
        fileList = files;
        iconHelper = new FileIconHelper(context);
        this.checkListener = checkListener;
    }

    public void setFileList(List<FileResponseData.FileInfo> files) {
        this.fileList = files;
        this.notifyDataSetChanged();
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public FileResponseData.FileInfo getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FileListAdapter$ViewHolder holder;
        if (view == null) {
            // Inflating against parent without attaching applies the parent's layout params, and
            // the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
            holder = new FileListAdapter$ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FileListAdapter$ViewHolder) view.getTag();
        }
        FileResponseData.FileInfo info = getItem(position);
        holder.nameView.setText(info.getName());
        // Type 99 entries take this branch; cancelDisplayTask stops a thumbnail load still pending
        // from the row's earlier use from overwriting the point icon.
        if (info.getType() == 99) {
            holder.descView.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(RouterFileHelper.toDisplayPath(info.getPath()));
            holder.fileIcon.setImageResource(R.drawable.point_icon);
            ImageLoader.getInstance().cancelDisplayTask(holder.fileIcon);
        } else {
            iconHelper.setIcon(info, holder.fileIcon, true);
            // The thumbnail URL uses the server-supplied thumbnail through the TUNNEL scheme when
            // present, else a THUMB URL built from the router device id and the file path.
            if (info.hasThumb()) {
                String url;
                if (!TextUtils.isEmpty(info.getThumbnail())) {
                    url = RouterImageDownloader$RouterScheme.TUNNEL.wrap(info.getThumbnail());
                } else {
                    url = RouterImageDownloader$RouterScheme.THUMB.wrap(String.format("%s@router.example//%s", RouterFileHelper.getRouterDeviceId(), info.getPath()));
                }
                ImageLoader.getInstance().displayImage(url, holder.fileIcon);
            } else {
                // Without a thumbnail any pending load for this recycled icon is cancelled so an
                // earlier row's image cannot appear.
                ImageLoader.getInstance().cancelDisplayTask(holder.fileIcon);
            }
            if (info.isDirectory()) {
                int resId = getNameResId(info.getName());
                String desc = null;
                // getNameResId returns -1 for unknown names, so desc stays null and the line is
                // hidden; a known name such as "ThunderDB" gets " | " followed by its string.
                if (resId > 0) {
                    desc = " | " + context.getString(resId);
                }
                holder.descView.setText(desc);
                holder.descView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
                holder.infoView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(context.getString(R.string.file_item_info, info.getFormatedTime(), StringFormatUtils.formatSize(info.getSize())));
            }
        }
        // The listener and clickability are cleared on every bind because rows are recycled;
        // otherwise a row reused after check mode would keep a listener holding an old position.
        holder.checkActionArea.setOnClickListener(null);
        holder.checkActionArea.setClickable(false);
        // A directory being opened takes priority over the type 99 and check-mode cases.
        if (info.isDirectory() && info.isOpening()) {
            holder.openProgress.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.arrorView.setVisibility(View.GONE);
        } else if (info.getType() == 99) {
            holder.checkBox.setVisibility(View.GONE);
            holder.arrorView.setVisibility(View.GONE);
            holder.openProgress.setVisibility(View.GONE);
        } else {
            final boolean checkMode = this.checkMode;
            holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            if (checkMode) {
                holder.checkActionArea.setOnClickListener(new FileListAdapter$1(this, position));
                holder.checkActionArea.setClickable(true);
            }
            // Checked state comes from the ListView, whose positions count header rows: with one
            // header, adapter row 0 is list position 1. parent is cast to ListView, so the adapter
            // only works inside one.
            holder.checkBox.setChecked(ListViewChoiceCompat.isItemChecked((AbsListView) parent, ((ListView)parent).getHeaderViewsCount() + position));
            holder.arrorView.setVisibility(checkMode || !info.isDirectory() ? View.GONE : View.VISIBLE);
            holder.openProgress.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Maps folder names to description strings; the match is exact and case-sensitive.
     */
    private static final HashMap<String, Integer> nameToResIdMap = new HashMap<String, Integer>();

    static{
        nameToResIdMap.put("TDDOWNLOAD", R.string.file_item_info_desc_tddownload);
        nameToResIdMap.put("ThunderDB", R.string.file_item_info_desc_thunderdb);
        nameToResIdMap.put("xiaomi_config", R.string.file_item_info_desc_xiaomi_config);
        nameToResIdMap.put("xiaomi_router", R.string.file_item_info_desc_xiaomi_router);
    }

    private int getNameResId(String name) {
        int resId = -1;
        // A null or empty name returns -1, and the containsKey check avoids unboxing a null from
        // the map.
        if (!TextUtils.isEmpty(name) && nameToResIdMap.containsKey(name)) {
            resId = nameToResIdMap.get(name);
        }
        return resId;
    }
}
