/*
 * Lists the router's online client devices in a pull-to-refresh list and lets the user allow or
 * deny each device's WAN and LAN access. onCreate builds the views, reads this phone's Wi-Fi MAC
 * and starts a fetch behind a progress dialog, and pulling the list down starts the same fetch
 * without one. Each successful fetch stores the router's list in the static allDevices, rebuilds
 * the static clientList through refreshDeviceList and notifies DeviceAdapter, which draws rows
 * only from clientList. The allow and deny calls each change one ability on the router, and only
 * on success do they update that device's authority field and redraw.
 */
package com.xiaomi.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.HttpBasedRouterApi;
import com.xiaomi.router.api.HttpBasedRouterApi.Ability;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ClientIconMap;
import com.xiaomi.router.client.ui.ClientInfoActivity;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ClientActivity extends BaseActivity {
	CustomPullDownRefreshListView listView;
	View emptyView;
	BaseAdapter adapter;
	/**
	 * Upper-cased MAC of this phone's Wi-Fi interface. Rows whose MAC matches it, ignoring case,
	 * are pinned first, marked, and protected from being denied access.
	 */
	String localMac = "";
	/**
	 * Static, so its contents outlive any one activity instance. It holds only online devices,
	 * with this phone's entry at index 0 when found.
	 */
	public static List<RouterApi.ClientDevice> clientList = new ArrayList<RouterApi.ClientDevice>();
	/**
	 * Raw list from the last successful fetch, offline devices included. It starts null, which
	 * refreshDeviceList treats as no devices.
	 */
	public static List<RouterApi.ClientDevice> allDevices;
	/**
	 * Counts of online devices seen on port 1 and on port 2, this phone included. A device on any
	 * other port adds to neither.
	 */
	public static int portOneCount, portTwoCount;

	Context activityContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyLog.log("test entry %s", this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_list);

		activityContext = this;
		
		// The static list may still hold rows from an earlier instance. Clearing it makes the
		// adapter draw nothing until this instance's fetch returns.
		clientList.clear();
		
		((TextView)findViewById(R.id.common_title)).setText(getString(R.string.client_top_title));
		
		((View)findViewById(R.id.common_left)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClientActivity.this.finish();
			}
		});
		
		emptyView = findViewById(R.id.blank_page);
		((TextView)findViewById(R.id.textView0)).setText(R.string.error_empty_client);
		
		listView = (CustomPullDownRefreshListView)findViewById(R.id.client_listview);
		adapter = new DeviceAdapter();
		listView.setAdapter(adapter);
		listView.setRefreshListener(new CustomPullDownRefreshListView.OnRefreshListener() {
			@Override
            public void onRefresh() {
				refreshClients();
            }
		});
		
		// getConnectionInfo can return null and the MAC can be empty. In both cases localMac keeps
		// its initial value.
		WifiInfo info = ((WifiManager)this.getSystemService(WIFI_SERVICE)).getConnectionInfo();
		if(info != null) {
			String localmac = info.getMacAddress();
			if(!TextUtils.isEmpty(localmac)) {
				localMac = localmac.toUpperCase();
			}
		}
		
		fetchClientsWithDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the current clientList and device fields whenever the activity comes back
		// to the foreground.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	// fetch data from allDevices, refresh clientList: filter out offline devices, count devices per port,
	// move current device to first position and sort rest devices.
	public void refreshDeviceList() {
		clientList.clear();
		portOneCount = 0;
		portTwoCount = 0;
		// Holds the device matching localMac. It is kept out of clientList during the sort so it
		// can be put first afterwards.
		RouterApi.ClientDevice mac = null;
		if(allDevices != null) {
			for (RouterApi.ClientDevice device : allDevices) {
				if (!device.isOnline()) {
					continue;
				}
				
				if (localMac.equalsIgnoreCase(device.mac)) {
					mac = device;
				} else {
					clientList.add(device);
				}
				
				// Counted after the current-device split, so the port totals include this phone's
				// own entry.
				if (device.port == 1)
					portOneCount++;
				else if (device.port == 2)
					portTwoCount++;
			}
		}
		// Sorts ascending by onlineTime. A device online 300 units sorts before one online 7200,
		// because 300 - 7200 is negative.
		Collections.sort(clientList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByUsage((RouterApi.ClientDevice)lhs, (RouterApi.ClientDevice)rhs);
			}

			public int compareByUsage(RouterApi.ClientDevice lhs, RouterApi.ClientDevice rhs) {
				return lhs.statistics.onlineTime - rhs.statistics.onlineTime;
			}
 		});
		// Inserted after sorting so this phone stays at index 0 whatever its online time.
		if (mac != null)
			clientList.add(0, mac);
	}
	
	private void fetchClientsWithDialog() {
		final XQProgressDialogSimple simple = XQProgressDialogSimple
				.showLoading(activityContext);
		
		XMRouterApplication.routerManager.getClientDeviceList(new AsyncResponseHandler<List<RouterApi.ClientDevice>>() {
			@Override
            public void onSuccess(List<RouterApi.ClientDevice> devices) {
				// Dismissed first in both callbacks, so the dialog closes whatever the outcome.
				simple.dismiss();
				allDevices = devices;
				refreshDeviceList();
				adapter.notifyDataSetChanged();
				// Tests clientList, which holds only online devices, so the empty view shows
				// whenever the list shows no rows.
				if (clientList.size() == 0)
					emptyView.setVisibility(View.VISIBLE);
				else
					emptyView.setVisibility(View.INVISIBLE);
            }

			@Override
            public void onFailure(RouterError error) {
				simple.dismiss();
				// Failure leaves allDevices, clientList and the empty view as they were, so the
				// old rows stay on screen.
				Toast.makeText(activityContext, R.string.client_fetch_failed, Toast.LENGTH_SHORT).show();
            }
		});
	}

	/**
	 * Get the latest device list from router and refresh the screen.
	 * Used after device list pulled down.
	 */
	final void refreshClients() {
		// Same flow as fetchClientsWithDialog but without a dialog. Both callbacks end the
		// pull-down indicator with finishRefreshing.
		XMRouterApplication.routerManager.getClientDeviceList(new AsyncResponseHandler<List<RouterApi.ClientDevice>>() {
			@Override
            public void onSuccess(List<RouterApi.ClientDevice> devices) {
				allDevices = devices;
				refreshDeviceList();
				adapter.notifyDataSetChanged();
				listView.finishRefreshing();
				if (clientList.size() == 0)
					emptyView.setVisibility(View.VISIBLE);
				else
					emptyView.setVisibility(View.INVISIBLE);
            }

			@Override
            public void onFailure(RouterError error) {
				Toast.makeText(activityContext, R.string.client_fetch_failed, Toast.LENGTH_SHORT).show();
				listView.finishRefreshing();
            }
		});
	}
	
	/**
	 * Draws a title row at position 0 followed by one row per clientList entry, with position p
	 * showing clientList.get(p - 1).
	 */
	class DeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if(clientList.size() > 0) {
				// Adds one extra row for the title. Three devices give a count of 4, with
				// positions 1 to 3 mapping to indexes 0 to 2. An empty list gives 0 rows, and the
				// empty view covers that case.
				count = clientList.size() + 1;
			}
			return count;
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
			// A new row is inflated for every position, so the defaults set below make up each
			// row's whole starting state.
			View rootView = ClientActivity.this.getLayoutInflater().inflate(R.layout.item_simplified_client, null);
			
			View titleView = rootView.findViewById(R.id.client_title_view);
			View itemView = rootView.findViewById(R.id.client_item_view);
			
			// position 0 and the slot after the last device show the title row
			if(position == 0 && clientList.size() > 0) {
				titleView.setVisibility(View.VISIBLE);
				itemView.setVisibility(View.GONE);
			} else if((clientList.size() == 0 && position == 0)
					|| (clientList.size() > 0 && position == clientList.size() + 1)) {
				titleView.setVisibility(View.VISIBLE);
				itemView.setVisibility(View.GONE);
			}else {
				titleView.setVisibility(View.GONE);
				itemView.setVisibility(View.VISIBLE);
				
				ImageView iconView = (ImageView)rootView.findViewById(R.id.client_icon);
				View labelview = rootView.findViewById(R.id.iv_client_tag_mark);
				TextView nameView = (TextView)rootView.findViewById(R.id.tv_client_info_name);
				TextView timeView = (TextView)rootView.findViewById(R.id.tv_client_usage_time);
				ImageView wanBtn = (ImageView)rootView.findViewById(R.id.iv_client_info_wifi);
				ImageView lanBtn = (ImageView)rootView.findViewById(R.id.iv_client_info_cable);
				
				// Sets the defaults kept when the lookups below find nothing: generic icon,
				// network_fail images, hidden current-device mark and blank texts.
				iconView.setImageResource(R.drawable.icon_client_default);
				wanBtn.setImageResource(R.drawable.network_fail);
				lanBtn.setImageResource(R.drawable.network_fail);
				labelview.setVisibility(View.INVISIBLE);
				
				nameView.setText("");
				timeView.setText("");
				
				// Position p maps to clientList index p - 1, and this check keeps that index
				// within the list.
				if(clientList.size() > 0 && (position - 1) < clientList.size()) {
					final RouterApi.ClientDevice device = clientList.get(position - 1);
					int imgId = ClientIconMap.getIconResId(device.company.icon);
					// A result above zero means the icon key was found. Otherwise the generic icon
					// stays.
					if(imgId > 0) {
						iconView.setImageResource(imgId);
					}
					
					if (localMac.equalsIgnoreCase(device.mac)) {
						labelview.setVisibility(View.VISIBLE);
					}

					String deviceName = device.name;
					// A device with no name falls back to its IP address.
					if (TextUtils.isEmpty(deviceName)) {
						deviceName = device.ip;
					}
					nameView.setText(deviceName);

					// An authority value of 0 means the ability is denied and swaps in
					// icon_set_fail. Any other value keeps network_fail.
					if (device.authority.wan == 0)
						wanBtn.setImageResource(R.drawable.icon_set_fail); // feature banned
					
					if (device.authority.lan == 0)
						lanBtn.setImageResource(R.drawable.icon_set_fail); // feature banned
					
					// Splits onlineTime into hours and remaining minutes. For 5430, 5430 / 3600 =
					// 1 hour and (5430 / 60) % 60 = 30 minutes.
					timeView.setText(getString(R.string.client_time_format, device.statistics.onlineTime / 3600, (device.statistics.onlineTime / 60) % 60));

					MyLog.log("call ClientInfoActivity", new Object[0]);

					// Opens ClientInfoActivity for this device, passing its MAC under the extra
					// key mac.
					rootView.findViewById(R.id.client_item_content).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activityContext, ClientInfoActivity.class);
							intent.putExtra("mac", device.mac);
							startActivity(intent);
						}
					});
					
					// A wan value of 1 means allowed, so a tap denies it, and any other value
					// makes the tap allow it. Denying this phone's own WAN is refused with a
					// toast, and no request is sent.
					wanBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (device.authority.wan == 1) {
								if (localMac.equalsIgnoreCase(device.mac)) {
									Toast.makeText(activityContext, R.string.client_ban_current_wan, Toast.LENGTH_SHORT).show();
									return;
								}
								denyWan(device.mac, device);
							} else {
								allowWan(device.mac, device);
							}
						}
					});
					
					// Same toggle for LAN access, including the refusal to deny this phone's own
					// entry.
					lanBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (device.authority.lan == 1) {
								if (localMac.equalsIgnoreCase(device.mac)) {
									Toast.makeText(activityContext, R.string.client_ban_current_lan, Toast.LENGTH_SHORT).show();
									return;
								}
								denyLan(device.mac, device);
							} else {
								allowLan(device.mac, device);
							}
						}
					});
				}
			}
			return rootView;
		}
		
		/**
		 * The first ability slot carries WAN and the second carries LAN, matching which authority
		 * field each success handler sets; the remaining slots get NONE. The cached device changes
		 * only after the router confirms, and then the list is redrawn. On failure the button
		 * keeps its old image.
		 */
		final void allowWan(final String mac, final RouterApi.ClientDevice device) {
			XMRouterApplication.routerManager.setAbilities(mac,
					HttpBasedRouterApi.Ability.ALLOW,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					new AsyncResponseHandler<Void>() {
						@Override
						public void onSuccess(Void v) {
							device.authority.wan = 1; // feature:WAN
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(RouterError error) {
							Toast.makeText(activityContext, R.string.client_set_failed, Toast.LENGTH_SHORT).show();
						}
					});
		}
		
		/**
		 * Mirror of allowWan with DENY in the WAN slot. Success sets authority.wan to 0, so the
		 * redraw shows icon_set_fail on the wifi button.
		 */
		final void denyWan(final String mac, final RouterApi.ClientDevice device) {
			XMRouterApplication.routerManager.setAbilities(mac,
					HttpBasedRouterApi.Ability.DENY,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					new AsyncResponseHandler<Void>() {
						@Override
						public void onSuccess(Void v) {
							device.authority.wan = 0; // feature:WAN
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(RouterError error) {
							Toast.makeText(activityContext, R.string.client_unset_failed, Toast.LENGTH_SHORT).show();
						}
					});
		}
		
		/**
		 * Puts ALLOW in the second, LAN slot. Its failure toast uses client_unset_failed, the same
		 * string as the deny paths.
		 */
		final void allowLan(final String mac, final RouterApi.ClientDevice device) {
			XMRouterApplication.routerManager.setAbilities(mac,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.ALLOW,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					new AsyncResponseHandler<Void>() {
						@Override
						public void onSuccess(Void v) {
							device.authority.lan = 1; // feature:LAN
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(RouterError error) {
							Toast.makeText(activityContext, R.string.client_unset_failed, Toast.LENGTH_SHORT).show();
						}
					});
		}
		
		/**
		 * Puts DENY in the LAN slot. On success authority.lan becomes 0, and the redraw shows
		 * icon_set_fail on the cable button.
		 */
		final void denyLan(final String mac, final RouterApi.ClientDevice device) {
			XMRouterApplication.routerManager.setAbilities(mac,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.DENY,
					HttpBasedRouterApi.Ability.NONE,
					HttpBasedRouterApi.Ability.NONE,
					new AsyncResponseHandler<Void>() {
						@Override
						public void onSuccess(Void v) {
							device.authority.lan = 0; // feature:LAN
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(RouterError error) {
							Toast.makeText(activityContext, R.string.client_unset_failed, Toast.LENGTH_SHORT).show();
						}
					});
		}
		
	}
}
