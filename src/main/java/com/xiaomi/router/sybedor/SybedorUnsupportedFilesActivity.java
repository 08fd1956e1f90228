/*
 * Shows the files that cannot be synced, passed in as a serialized list in the "files" extra,
 * using the base sync list layout with the select-all toggle hidden. The base onCreate calls
 * loadData before the title is set here.
 */
package com.xiaomi.router.sybedor;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorUnsupportSyncFile;

import java.util.ArrayList;

/**
 * 不支持同步的文件
 */
public class SybedorUnsupportedFilesActivity extends SybedorSyncListActivity
		implements View.OnClickListener {

	private ArrayList<RouterApi.SybedorUnsupportSyncFile> files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.sybedor_unsupposed_files_title));
		setHintText(getString(R.string.sybedor_unsupposed_files_hint));
	}

	@Override
	public void loadData() {

		// Runs inside super.onCreate. A missing extra leaves files null, and the adapter then
		// shows no rows.
		files = (ArrayList<RouterApi.SybedorUnsupportSyncFile>) getIntent()
				.getSerializableExtra("files");
		findViewById(R.id.select_all_toggle).setVisibility(View.GONE);
		setListAdapter(new UnsupportedFileAdapter(this, files));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Unlike the base class, which calls onBackPressed, the back button here ends the
			// activity directly.
			finish();
			break;
		default:
			break;
		}
	}
}
