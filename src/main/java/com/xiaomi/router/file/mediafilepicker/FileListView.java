/*
 * List view for picking files in which a tap on a directory row reports that directory's name
 * through notifyItemChecked, and a tap on a file row toggles its selection through selectionState;
 * canGoBack always answers true.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.xiaomi.router.common.api.model.FileResponseData;

/**
 * List view for browsing and picking files
 */

public class FileListView extends EditableListView {

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileListView(Context context) {
		super(context);
	}

	@Override
	protected void initItemClickListener() {
		//点击逻辑
		//如果点击的是目录就进入下一层
        //如果是文件的话，交给 selectionState 处理
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

				// Every adapter item must be a FileResponseData.FileInfo, because the cast fails
				// for any other type.
				FileResponseData.FileInfo fileInfo = (FileResponseData.FileInfo) parent .getItemAtPosition(position);

				if (fileInfo.isDirectory()) {
					// Directory rows are never toggled; the false flag hands only the name to the
					// inherited handler.
					notifyItemChecked(fileInfo.getName(), false);
                }else {
                    selectionState.toggleItem(view,position);
                }
			}
		});
	}

	@Override
	protected void initExtras() {

	}


	@Override
	public boolean canGoBack() {
		return true;
	}
}
