/*
 * Lets the user pick which router volume disk backups go to, and returns the choice to the caller.
 * onCreate reads the current target path from the launch intent and attaches an adapter over the
 * shared volumes list. It then asks FileApi for the router's volumes while a refreshing dialog is
 * up. On success the volumes are filtered into that list and the adapter refreshes, marking the
 * row that matches the current path. Tapping a row returns its path and label with RESULT_OK and
 * closes the screen; a failed request only shows a toast, leaving the list empty.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.dialog.progress.SimpleProgressDialog;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiskBackupChooseTargetActivity extends BaseActivity {

	/**
	 * Intent key for the path of the current target, which decides the marked row.
	 */
	public static final String EXTRA_TARGET = "extra_target";

	/**
	 * Result keys for the chosen volume's path and its display label.
	 */
	public static final String RESULT_TARGET = "result_target";
	public static final String RESULT_TARGET_LABEL = "result_target_label";

	@BindView(R.id.back_btn)ImageView mBackBtn;
	@BindView(R.id.listview)ListView mListview;


	/**
	 * Null when the caller passed no target; then no row is marked.
	 */
	String targetPath;

	Context context;

	TargetAdapter adapter;

	/**
	 * Filled only by the volume-list success callback. The adapter reads it directly, so each
	 * change must be followed by notifyDataSetChanged.
	 */
	List<FileResponseData.RouterVolumeInfo> volumes = new ArrayList<FileResponseData.RouterVolumeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.diskbackup_choose_target_activity);
		// Binding must follow setContentView so the views exist, and must precede any use of
		// mListview below.
		ButterKnife.bind(this);

		readTargetFromIntent();

		adapter = new TargetAdapter();
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto volumes because the list has no header views added.
				FileResponseData.RouterVolumeInfo info = (FileResponseData.RouterVolumeInfo) adapter.getItem(position);
				Intent data = new Intent();
				data.putExtra(RESULT_TARGET, info.path);
				data.putExtra(RESULT_TARGET_LABEL, info.label);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		final SimpleProgressDialog dialog = SimpleProgressDialog.createRefreshingDialog(context);
		FileApi.getVolumeList(new TypedCallback<FileResponseData.RouterVolumeList>() {
			@Override
			public void onSuccess(FileResponseData.RouterVolumeList result) {
				// Both callbacks dismiss the dialog first, whichever way the request ends.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// only non-zero volume types can be backup targets
				for (FileResponseData.RouterVolumeInfo info : result.allPath) {
					if (info.type != 0) {
						volumes.add(info);
					}
				}
				// Without this call the list keeps showing the empty data it started with.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(RouterError error) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Nothing is retried; the user is left with an empty list and can go back.
				Toast.makeText(context, R.string.diskbackup_get_target_error, Toast.LENGTH_SHORT).show();
			}
		});
	}



	void readTargetFromIntent() {
		Intent intent = getIntent();
		targetPath = intent.getStringExtra(EXTRA_TARGET);
	}

	@OnClick(R.id.back_btn)
	void onBackBtn() {
		// This path sets no result, so the caller gets the default canceled result.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class TargetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return volumes.size();
		}

		@Override
		public Object getItem(int position) {
			return volumes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// No stable ids are used, so every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so the text, radio and color below must be set
			// again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.diskbackup_choose_target_item, parent, false);
			}

			// Each row shows the label, then the available and total space formatted from byte
			// counts.
			FileResponseData.RouterVolumeInfo info = volumes.get(position);
			((TextView) convertView.findViewById(R.id.choose_target_item_text))
					.setText(getString(R.string.diskbackup_choose_target_item_text, info.label, StringFormatUtils.formatBytes(info.available), StringFormatUtils.formatBytes(info.capacity)));

			// highlight the currently selected target
			if (info.path.equalsIgnoreCase(targetPath)) {
				convertView.findViewById(R.id.choose_target_item_radio).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.choose_target_item_text)).setTextColor(getResources().getColor(R.color.common_textcolor_5));
			} else {
				convertView.findViewById(R.id.choose_target_item_radio).setVisibility(View.INVISIBLE);
				((TextView) convertView.findViewById(R.id.choose_target_item_text)).setTextColor(getResources().getColor(R.color.common_textcolor_1));
			}

			return convertView;
		}
	}
}
