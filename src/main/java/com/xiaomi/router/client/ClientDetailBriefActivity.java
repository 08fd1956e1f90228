/*
 * Lists basic facts about one client device as label and value rows under a header: its connection
 * type, its MAC address and each of its IP addresses. onCreate builds InfoItem rows from the
 * ClientDevice passed in the intent, and ClientInfoAdapter serves those rows to the list view. The
 * rows are built once, and nothing changes infoItems afterwards.
 */
package com.xiaomi.router.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientDetailBriefActivity extends BaseActivity {

	public static final String KEY_CLIENT_DEVICE = "ClientDevice";
	
	// fields
	
	ClientDevice device;
	
	ArrayList<InfoItem> infoItems = new ArrayList<InfoItem>();
	
	// widgets
	
	@BindView(R.id.device_info_list_view)
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Serializable obj = getIntent().getSerializableExtra(KEY_CLIENT_DEVICE);
		// Without a ClientDevice extra the method returns before setContentView and binding, so
		// the screen stays empty and listView stays null.
		if (obj == null || !(obj instanceof ClientDevice)) {
			return;
		}
		setContentView(R.layout.client_device_detail_brief_activity);
		ButterKnife.bind(this);
		this.device = (ClientDevice) obj;
		
		UiHelper.setTitle(this, ClientDeviceUtils.getDisplayName(device));
		
		// connectionTypeLabel returns a string id, so this call picks the int, int constructor and
		// resolves both label and value to text.
		InfoItem item = new InfoItem(this,
				R.string.client_detail_info_connection_type,
				connectionTypeLabel());
		infoItems.add(item);
		// A null MAC becomes an empty value rather than null text.
		item = new InfoItem(this, R.string.client_detail_info_mac_address, device.mac == null ? "" : device.mac);
		infoItems.add(item);
		// Several addresses give one IP row each. With none, the single ip field is used as the
		// value, even when it is null.
		if (CollectionUtils.isEmpty(device.allIps)) {
			item = new InfoItem(this, R.string.client_detail_info_ip_address, device.ip);
			infoItems.add(item);
		} else {
			for (String ip : device.allIps) {
				item = new InfoItem(this, R.string.client_detail_info_ip_address, ip);
				infoItems.add(item);
			}
		}

		// Inflated against listView with attachToRoot false so it gets list layout params.
		// ListView then places it above the adapter's rows.
		View header = LayoutInflater.from(this).inflate(R.layout.client_device_detail_brief_list_header, listView, false);
		listView.addHeaderView(header);
		
		ClientInfoAdapter adapter = new ClientInfoAdapter();
		listView.setAdapter(adapter);
		AnalyticsUtils.trackEvent(this, "router_client_info");
	}

	@OnClick(R.id.module_a_3_return_btn)
	void onBackBtn() {
		this.onBackPressed();
	}
	
	/**
	 * Types 1 to 5 each have their own label, and any other value falls back to the 2.4G label.
	 */
	private int connectionTypeLabel() {
		switch (this.device.connectionType) {
		
	    // 2.4G 连接
		case 1:
	    	return R.string.client_detail_info_connection_24g;

	    // 5G 连接
	    case 2:
	    	return R.string.client_detail_info_connection_5g;
	
	    // 访客网络
	    case 3:
	        return R.string.client_detail_info_connection_guest;
	
	    // 有线连接
	    case 4:
	    	return R.string.client_detail_info_connection_lan;
	    	
	    // Zigbee连接
	    case 5:
	    	return R.string.client_detail_info_connection_zigbee;

	    default:
	    	return R.string.client_detail_info_connection_24g;
		}
	}
	
	
	
	/**
	 * One row: a label resolved from a string id, and a value that is either given directly or
	 * resolved from an id.
	 */
	private static class InfoItem {
		private  InfoItem(String label, String value) {
			super();
			this.value = value;
			this.label = label;
		}

		private  InfoItem(Context context, int labelId, String value) {
			super();
			this.label = context.getString(labelId);
			this.value  = value;
		}
		
		private  InfoItem(Context context, int labelId, int valueId) {
			super();
			this.label = context.getString(labelId);
			this.value  = context.getString(valueId);
		}
		
		private  String label;
		private String value;
		
	}
	private class ClientInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infoItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (position < 0 || position >= infoItems.size()) {
				return null;
			}
			return infoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is offered. The row layout's root must be a
			// HorizontalTitleDescriptionView for the cast below to work.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(ClientDetailBriefActivity.this);
				view = inflater.inflate(R.layout.client_device_detail_brief_list_item, parent, false);
			}
			InfoItem item = infoItems.get(position);
			HorizontalTitleDescriptionView hview = (HorizontalTitleDescriptionView) view;
			hview.setTitleAndDescription(item.label, item.value);
			
			return view;
		}
	}
}
