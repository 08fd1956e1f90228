/*
 * Lists unsupported sync files, one row each, showing the file name, a type icon, and the size
 * followed by the parent folder path. Each row reuses list_item_file with its check box hidden and
 * its status text used for the path. Names and paths come from filePath after a fixed-length
 * prefix is cut off. Row backgrounds follow the same single, head, middle and tail scheme as the
 * other sync lists.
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
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorUnsupportSyncFile;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.io.File;
import java.util.List;
import com.xiaomi.router.common.util.DisplayUtil;

public class UnsupportedFileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private int count;

	private List<RouterApi.SybedorUnsupportSyncFile> files;

	private FileIconHelper iconHelper;

	public UnsupportedFileAdapter(Context context,
			List<RouterApi.SybedorUnsupportSyncFile> files) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = files;
		this.iconHelper = new FileIconHelper(context);
		setFiles(files);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setFiles(List<RouterApi.SybedorUnsupportSyncFile> files) {
		this.files = files;
		// A null list counts as 0 rows, so getView is never called with it.
		count = files == null ? 0 : files.size();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; an invalid position throws from List.get.
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouterApi.SybedorUnsupportSyncFile file = files.get(position);
		UnsupportedFileAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new UnsupportedFileAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_file, parent,
					false);
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.pathView = (TextView) convertView
					.findViewById(R.id.status_text);
			// Middle ellipsizing keeps both the start and the end of a long path visible.
			holder.pathView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.checkBox.setVisibility(View.GONE);
			holder.imageWorker = new ImageWorker(context);
			holder.imageWorker.setImageCache(ImageCacheManager.getImageCache(context,
					"common_image_cache"));
		} else {
			holder = (UnsupportedFileAdapter$ViewHolder) convertView.getTag();
		}

		String sybedorPath = file.filePath;
		// The first userdiskPrefixLength characters are dropped. A filePath shorter than that
		// throws StringIndexOutOfBoundsException.
		String path = sybedorPath.substring(SybedorConstants.userdiskPrefixLength);
		File pathFile = new File(path);
		String name = pathFile.getName();
		holder.nameView.setText(name);
		// A default image is set first; setFileIcon below then picks an icon from the file name.
		holder.icon.setImageResource(R.drawable.sybedor_status_item_bg);
		// A throwaway FileInfo marked as not a directory, built only so FileIconHelper can pick an
		// icon by name.
		FileInfo info = new FileInfo();
		info.setDirectory(false);
		info.setFileName(name);
		iconHelper.setFileIcon(info, holder.icon, false);
		// The size is multiplied by 1048576 before formatting, so a size of 3 is passed as
		// 3145728. If the path has no parent, getParent returns null and the text ends in "null".
		holder.pathView.setText("(" + DisplayUtil.formatFileSize(file.size * 1024L * 1024L) + ")"
				+ pathFile.getParent());

		// With count 2, position 0 gets head and position 1 gets tail; no row gets middle.
		if (count == 1) {
			convertView
					.setBackgroundResource(R.drawable.sybedor_sync_bg_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.sybedor_sync_bg_head);
		} else if (position == count - 1) {
			convertView.setBackgroundResource(R.drawable.sybedor_sync_bg_tail);
		} else {
			convertView
					.setBackgroundResource(R.drawable.sybedor_sync_bg_middle);
		}
		return convertView;
	}

}
