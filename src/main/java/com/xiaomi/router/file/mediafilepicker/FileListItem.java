/*
 * A list row for one file or folder that shows a checkbox, the name, a time-and-size line and a
 * thumbnail. onFinishInflate caches the child views, so bind can run only on an inflated row, and
 * it refills them from the FileInfo on every call.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.file.helper.FileIconHelper;

public class FileListItem extends LinearLayout{
    private ImageView icon;
    private TextView nameView;
	private TextView detailView;
	private CheckBox selector;
	private View selectorContainer;


	public FileListItem(Context context) {
		super(context);
	}

	public FileListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.file_list_item_icon);
		nameView = (TextView) findViewById(R.id.file_list_item_name);
		detailView = (TextView) findViewById(R.id.file_list_item_detail);
		selector = (CheckBox) findViewById(R.id.file_list_item_selector);
		selectorContainer = findViewById(R.id.file_list_item_selector_container);
	}

	/**
	 * The selector shows for MODE_SINGLE, and in MODE_NORMAL only for files, while MODE_MULTIPLE
	 * hides it. For example, a folder in MODE_NORMAL shows no selector.
	 */
	public void bind(Context context, int position, int editModeType, FileResponseData.FileInfo info, FileIconHelper iconHelper,
					 boolean isImageScrolling, boolean isChecked, boolean isSelectionMode, OnClickListener selectionClickListener) {

		// render selector
		selectorContainer.setVisibility((editModeType == EditableListView.MODE_SINGLE
				|| (editModeType == EditableListView.MODE_NORMAL && !info.isDirectory()))
				? View.VISIBLE : View.GONE);
		// A row is drawn checked only while selection mode is on, so checked flags do not show
		// outside it.
		selector.setChecked(isChecked && isSelectionMode);
		// The click listener passed in reads this Integer tag back as the row position.
		selectorContainer.setTag(position);
		selectorContainer.setOnClickListener(selectionClickListener);

		// render name
		nameView.setText(info.getName());
		// render detail
		String size;
		// Folders show their child count through a format string, and files show their size as
		// formatted by DisplayUtil.
		if(info.isDirectory()){
			size = context.getString(R.string.file_folder_children, info.getItemCount());
		}else{

			size = DisplayUtil.formatFileSize(info.getSize());
		}
		detailView.setText(info.getFormatedTime() + " | " + size);
		// render thumbnail
		iconHelper.setFileIcon(info, icon, false);
	}

}
