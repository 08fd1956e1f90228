/*
 * Backs a list of folder rows, each bound to a SyncStatus entry from the folder-selection screen,
 * with a check box that shows and flips that entry's status. Rows reuse holders stored in their
 * tags. The background drawable depends on each row's place in the list: single, head, middle or
 * tail. toggleItem changes the shared SyncStatus objects in place, so the caller that passed in
 * the array sees the new status values.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;

import java.io.File;

public class SelectFolderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private int count;
	private SybedorSelectSyncFoldersActivity.SyncStatus[] items;

	public SelectFolderAdapter(Context context, SybedorSelectSyncFoldersActivity.SyncStatus[] items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		setItems(items);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setItems(SybedorSelectSyncFoldersActivity.SyncStatus[] items) {
		this.items = items;
		// A null array is kept as given but counts as 0 rows, so getView is never asked for an
		// item.
		count = items == null ? 0 : items.length;
		notifyDataSetChanged();
	}

	public SybedorSelectSyncFoldersActivity.SyncStatus[] getItems() {
		return items;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here, unlike toggleItem; an index outside the array throws.
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SybedorSelectSyncFoldersActivity.SyncStatus item = items[position];
		SelectFolderAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new SelectFolderAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_file, parent,
					false);
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.status_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// Hidden by default; it is set again on every bind below because a recycled row may
			// have had it shown.
			holder.statusText.setVisibility(View.GONE);
			// Each newly inflated row gets its own ImageWorker, attached to the image cache named
			// common_image_cache.
			holder.imageWorker = new ImageWorker(context);
			holder.imageWorker.setImageCache(ImageCacheManager.getImageCache(
					context, "common_image_cache"));
		} else {
			holder = (SelectFolderAdapter$ViewHolder) convertView.getTag();
		}
		String sybedorPath = item.path;
		File sybedorPathFile = new File(sybedorPath);
		String name = sybedorPathFile.getName();
		holder.nameView.setText(name);
		holder.icon.setImageResource(R.drawable.sybedor_status_item_bg);
		// Only the exact string "0" gives an unchecked box; any other value, null included, shows
		// as checked.
		if ("0".equals(item.status)) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(true);
		}
		// Entries whose source is sync_remote get the warning icon and prompt. Both views are
		// reset to GONE otherwise, so recycled rows do not keep the warning.
		if (TextUtils.equals(item.source, "sync_remote")) {
			holder.statusIcon.setImageResource(R.drawable.sybedor_sync_waring);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(R.string.sybedor_select_sync_unsync_prompt);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}
		// Example with count 3: position 0 gets head, 1 gets middle, 2 gets tail. With count 1,
		// the single drawable wins before the position checks.
		if (count == 1) {
			convertView
					.setBackgroundResource(R.drawable.sybedor_sync_bg_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.sybedor_sync_bg_head);
		} else if (position == count - 1) {
			convertView
					.setBackgroundResource(R.drawable.sybedor_sync_bg_tail);
		} else {
			convertView
					.setBackgroundResource(R.drawable.sybedor_sync_bg_middle);
		}
		return convertView;
	}

	public void toggleItem(int position) {
		// Out-of-range positions are ignored silently.
		if (position >= 0 && count > position) {
			SybedorSelectSyncFoldersActivity.SyncStatus item = items[position];
			// "0" becomes "1", and any other value, null included, becomes "0". This matches how
			// getView picks the check box state.
			if (TextUtils.equals("0", item.status)) {
				item.status = "1";
			} else {
				item.status = "0";
			}
			notifyDataSetChanged();
		}

	}

}
