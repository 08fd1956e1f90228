/*
 * Backs a ListView with one row per entry directly inside a directory. The constructor lists the
 * directory once and wraps each File in a TrashFileItem, so the rows are fixed from then on.
 * getView fills a new or recycled row from that item's icon, name, time and formatted size.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

import java.io.File;
import java.util.ArrayList;

public class TrashFileAdapter extends BaseAdapter {

    private ArrayList<TrashFileItem> items = new ArrayList<TrashFileItem>();
    private Context context;
    private String rootPath;
    /**
     * Package-private and set before loadFiles runs, so it is already in place when each
     * TrashFileItem is built with this adapter.
     */
    int invalidDay;

    public TrashFileAdapter(Context context, String path, int day) {
        this.context = context;
        invalidDay = day;
        setRootPath(path);
        loadFiles(path);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since the item list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrashFileViewHolder holder;
        View ret;
        // A new row inflates the layout once and caches its five views in a holder stored as the
        // tag; a recycled row takes that holder back from its tag.
        if (convertView == null) {
            holder = new TrashFileViewHolder(this);
            ret = LayoutInflater.from(context).inflate(
                    R.layout.cleanacc_detail_list_item, null);

            holder.icon = (ImageView) ret.findViewById(R.id.icon);
            holder.name = (TextView) ret.findViewById(R.id.name);
            holder.time = (TextView) ret.findViewById(R.id.time);
            holder.unit = (TextView) ret.findViewById(R.id.unit);
            holder.size = (TextView) ret.findViewById(R.id.size);
            ret.setTag(holder);
        } else {
            holder = (TrashFileViewHolder) convertView.getTag();
            ret = convertView;
        }
        TrashFileItem f = (TrashFileItem) getItem(position);
        holder.icon.setImageResource(f.iconRes);
        holder.name.setText(f.name);
        holder.time.setText(f.time);
        // The first two entries of formatSize's result go to the size and unit views respectively.
        String[] formatRet = SizeFormatter.formatSize(f.size);
        holder.size.setText(formatRet[0]);
        holder.unit.setText(formatRet[1]);
        return ret;
    }

    private void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    private void loadFiles(String rootPath) {
        File file = new File(rootPath);
        File[] subFiles = file.listFiles();
        // 目录不存在或不可读时没有文件可列出
        if (subFiles == null) {
            return;
        }
        // Rows follow the order listFiles returns, which is not guaranteed; an empty directory
        // gives an empty list.
        for (int i = 0; i < subFiles.length; i++) {
            items.add(new TrashFileItem(this, subFiles[i]));
        }
    }
}
