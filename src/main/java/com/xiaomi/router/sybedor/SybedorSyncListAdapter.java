/*
 * Binds one directory level of sync entries to list rows and marks each one with a sync status
 * that the router reported. setStatuses fills a map keyed by file name, getView looks up each
 * row's name in it, and setMode clears it whenever the sync switch changes state. After the item
 * rows come one or two text-only rows, whose number is set by showFooter. Each row's background is
 * chosen by its position out of getCount.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorFileSyncStatus;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;

import java.io.File;
import java.util.HashMap;
import java.util.List;

//用来显示status, 兼容根目录以及子目录的显示, adapter需要打开一个目录传入
//一个目录的list
public class SybedorSyncListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * When true, one more text row sits between the items and the last row.
	 */
	private boolean showFooter = false;

	// 从router处请求得到正在同步的文件的映射
	private HashMap<String, String> statusMap = new HashMap<String, String>();

	// 当前显示一层目录下文件夹以及文件的list
	private RouterApi.SybedorFileSyncStatus[] items;
	/**
	 * Number of item rows only; getCount adds the extra rows to it.
	 */
	private int itemCount;

	// 同步界面处于开启状态还是关闭状态
	private int mode;

	private String headerText;

	public SybedorSyncListAdapter(Context context,
			RouterApi.SybedorFileSyncStatus[] items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.headerText = context
				.getString(R.string.sybedor_sync_list_header_text);
		setItems(items);
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
		notifyDataSetChanged();
	}

	public void setStatuses(List<RouterApi.SybedorFileSyncStatus> statuses) {
		// A null list changes nothing, so statuses that were already set stay in place.
		if (statuses != null) {
			statusMap.clear();
			for (RouterApi.SybedorFileSyncStatus syncStatus : statuses) {
				// That one exact path is left out of the map, so no row gets a status from it.
				if (!TextUtils.equals(syncStatus.path,
						"/userdisk/data/<SYBEDOR_PATH>")) {
					// Keyed by the last path part only. Two paths with the same name in different
					// folders share one key, and the later one in the list wins.
					statusMap.put((new File(syncStatus.path)).getName(),
							syncStatus.status);
				}
			}
			notifyDataSetChanged();
		}
	}

	public boolean isShowFooter() {
		return showFooter;
	}

	public void setMode(int mode) {
		// 在快盘同步界面开关的状态改变的时候, 需要清楚之前router返回的状态信息
		// 因为已经不是同一个状态了
		this.mode = mode;
		// Clearing here means rows show the plain icon until setStatuses is called again.
		statusMap.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 3 items with showFooter true gives 5 rows, where positions 0 to 2 are items, 3
		// is the footer text and 4 is the last text. With no items and no footer, there is just 1
		// row.
		int count = itemCount + 1;
		if (showFooter) {
			count++;
		}
		return count;
	}

	// 当前显示一层目录的list
	public void setItems(RouterApi.SybedorFileSyncStatus[] items) {
		this.items = items;
		itemCount = items == null ? 0 : items.length;
		notifyDataSetChanged();
	}

	// 返回当前显示一层目录的list
	public RouterApi.SybedorFileSyncStatus[] getItems() {
		return this.items;
	}

	@Override
	public Object getItem(int position) {
		// The extra text rows have no backing item, so they return null.
		if (position >= itemCount) {
			return null;

		}
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SybedorSyncListAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new SybedorSyncListAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_sybedor_sync,
					parent, false);
			convertView.setTag(holder);
			holder.container = convertView
					.findViewById(R.id.sybedor_sync_item_container);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.status_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status_text);
			holder.statusText.setVisibility(View.GONE);
			holder.imageWorker = new ImageWorker(context);
			holder.imageWorker.setImageCache(ImageCacheManager.getImageCache(
					context, "common_image_cache"));
		} else {
			holder = (SybedorSyncListAdapter$ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so visibility is set again on every branch.
		if (position < itemCount) {
			holder.container.setVisibility(View.VISIBLE);
			RouterApi.SybedorFileSyncStatus item = items[position];
			String sybedorPath = item.path;
			File sybedorPathFile = new File(sybedorPath);
			String name = sybedorPathFile.getName();
			holder.nameView.setText(name);
			// 同步关闭时不显示同步路径状态
			if (statusMap.containsKey(name) && mode != SybedorSettingActivity.STATE_CLOSED) {
				String status = statusMap.get(name);
				if (TextUtils.equals("syncing", status)) {
					holder.icon
							.setImageResource(R.drawable.sybedor_syncing_item_bg_red);
				} else if (TextUtils.equals("syncComplete", status)) {
					holder.icon
							.setImageResource(R.drawable.sybedor_syncing_item_bg);
				} else {
					holder.icon
							.setImageResource(R.drawable.sybedor_status_item_bg);
				}
			} else {
				holder.icon.setImageResource(R.drawable.sybedor_status_item_bg);
			}
		} else if (position == getCount() - 1) {
			holder.container.setVisibility(View.GONE);
			holder.nameView
					.setText(R.string.sybedor_sync_list_add_unsync_text_1);
		} else if (showFooter) {
			holder.container.setVisibility(View.GONE);
			holder.nameView
					.setText(R.string.sybedor_sync_list_add_unsync_text_2);
		}
		// Same head, middle, tail and single scheme as the other adapters, but counted over
		// getCount, so the text rows are included. It is set on the content view rather than on
		// the row root.
		if (getCount() == 1) {
			convertView.findViewById(R.id.content).setBackgroundResource(
					R.drawable.sybedor_sync_bg_single);
		} else if (position == 0) {
			convertView.findViewById(R.id.content).setBackgroundResource(
					R.drawable.sybedor_sync_bg_head);
		} else if (position == getCount() - 1) {
			convertView.findViewById(R.id.content).setBackgroundResource(
					R.drawable.sybedor_sync_bg_tail);
		} else {
			convertView.findViewById(R.id.content).setBackgroundResource(
					R.drawable.sybedor_sync_bg_middle);
		}
		return convertView;
	}

}
