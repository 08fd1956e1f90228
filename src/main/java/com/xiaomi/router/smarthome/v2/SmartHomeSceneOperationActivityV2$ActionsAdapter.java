/*
 * Lists the scene's actions as read-only rows, one for each entry of scene.items, read from the
 * activity on every call. Each row shows the device and action names, plus an offline label for
 * actions that initItemEnabled marked false.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;

class SmartHomeSceneOperationActivityV2$ActionsAdapter extends BaseAdapter {
	final SmartHomeSceneOperationActivityV2 activity;
	@InjectView(R.id.smart_home_scene_item_content)
	TextView mContent;
	@InjectView(R.id.smart_home_scene_item_offline)
	TextView mOffline;

	SmartHomeSceneOperationActivityV2$ActionsAdapter(SmartHomeSceneOperationActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scene.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.smart_home_scene_details_item, null);
		}
		// Injection writes into this adapter's own fields, so mContent and mOffline point at the
		// row currently being bound.
		ButterKnife.inject(this, view);
		mOffline.setVisibility(View.GONE);
		RouterApi.SmartHomeSceneItem item = activity.scene.items.get(position);
		mContent.setText(item.deviceName + item.actionName);

		// itemEnabled must have at least as many entries as scene.items; initItemEnabled builds it
		// from the same list.
		if (!activity.itemEnabled[position]) {
			mOffline.setVisibility(View.VISIBLE);
		}

		view.setEnabled(false);
		view.setClickable(false);
		view.setFocusable(false);
		return view;
	}
}
