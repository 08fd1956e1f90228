/*
 * Shows one client device connected to the router: a header with icon, name, connection type,
 * current speed and total received traffic, plus an optional control bar and two tabs. The device
 * comes from the intent or, failing that, from a lookup by MAC address. showDevice then fills the
 * header, decides on the control bar and sets up the tabs. Tabs sit in a SparseArray keyed by
 * radio button id, and each TabHolder creates its fragment on first selection. switchTab hides all
 * created fragments, then shows the chosen one with the device and the shared progress dialog.
 */
package com.xiaomi.router.client;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.main.BaseFragmentActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ClientDetailActivity extends BaseFragmentActivity {

	public static final String KEY_CLIENT_DEVICE = "ClientDevice";
	
	public static final int TAB_SETTINGS_ID = R.id.tab_device_settings;
	/**
	 * 10 seconds, that is 10000 ms: the delay before refreshTask runs after each resume.
	 */
	public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);
	
	// widgets
	@BindView(R.id.game_flag)
	View mGameFlag;

	@BindView(R.id.bottom_bar)
	View controlBar;
	
	@BindView(R.id.control_bar_text)
	TextView controlBarText;
	
	ClientDevice device;
	
	@BindView(R.id.device_name)
	TextView deviceName;
	
	@BindView(R.id.device_connect_type)
	TextView deviceConnectType;
	
	@BindView(R.id.device_icon)
	ImageView deviceIcon;
	
	@BindView(R.id.device_net_speed)
	TextView deviceNetSpeed;

	@BindView(R.id.device_net_speed_unit)
	TextView deviceNetSpeedUnit;

	@BindView(R.id.device_net_flow)
	TextView deviceNetFlow;

	@BindView(R.id.device_net_flow_unit)
	TextView deviceNetFlowUnit;

	@BindView(R.id.tabs_bottom_line_left)
	View leftLine;
	

	@BindView(R.id.tabs_bottom_line_right)
	View rightLine;
	
	// Fields
	private boolean resumed2;
	
	// 各TAB共用同一个dialog
	private ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);
	
	/**
	 * Creates one fragment per tab lazily. fragment stays null until attach first runs, and
	 * getFragment lets switchTab hide only the fragments that exist.
	 */
	abstract class TabHolder {
		DeviceFragment fragment;
		abstract DeviceFragment attach(FragmentTransaction ft);
		DeviceFragment getFragment() {
			return fragment;
		}
	}
	
	private FragmentManager fragmentManager;
	
	private DeviceFragment currentFragment;

	private TabHolder settingsTab = new TabHolder() {

		@Override
		DeviceFragment attach(FragmentTransaction ft) {
			// The fragment is added to detail_body only once; later selections reuse it and just
			// show it again.
			if (fragment == null) {
				fragment = new ClientDetailSettingFragment();
				ft.add(R.id.detail_body, fragment);
			}
			return fragment;
		}
	};
	
	private TabHolder logTab = new TabHolder() {
		@Override
		DeviceFragment attach(FragmentTransaction ft) {
			if (fragment == null) {
				fragment = new ClientDetailLogFragment();
				ft.add(R.id.detail_body, fragment);
			}
			return fragment;
		}
	};
	
	/**
	 * Keys are radio button ids. setupTabs fills it, so switchTab finds a holder only after
	 * showDevice has run.
	 */
	private SparseArray<TabHolder> tabs = new SparseArray<>();

	/**
	 * Does its work only while resumed2 is true, which onResume sets and onPause clears.
	 */
	Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			if (resumed2) {
				refresh();
			}
		}

		private void refresh() {
		}
	};

	/**
	 * Posts a single delayed run on the shared handler. onPause removes it, so pausing within 10 s
	 * cancels it.
	 */
	private void scheduleRefresh() {
		HandlerManager.getHandler().postDelayed(refreshTask, REFRESH_INTERVAL_MILLIS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_device_detail_activity);
		ButterKnife.bind(this);
		// When the intent carries a ClientDevice it is shown at once. Otherwise the device is
		// looked up by the "mac" extra, using the current locale.
		this.device = (ClientDevice) getIntent().getSerializableExtra(KEY_CLIENT_DEVICE);
		if (this.device != null) {
        	showDevice();
		} else {
			String locale = getResources().getConfiguration().locale.toString();
			final String mac = getIntent().getStringExtra("mac");
			RouterLog.info("to find device by mac {}", (Object) mac);
			showProgressResId(R.string.common_load_data);
			// The progress dialog stays up until the callback. A null device means no match, so
			// the user sees a toast and the activity closes.
			DeviceApi.queryDeviceByMac(locale, mac, new DeviceApi.ClientDeviceCallback() {
				@Override
				public void onDevice(ClientDevice device) {
					if (device != null) {
						hideProgress();
						ClientDetailActivity.this.device = device;
						RouterLog.info("found device : mac {}, {}, name {}", device.mac, mac, ClientDeviceUtils.getDisplayName(device));
						showDevice();
					} else {
						hideProgress();
						Toast.makeText(ClientDetailActivity.this, R.string.client_device_not_found, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
			
		}
	}

	private void showDevice() {
		// Needed because showDevice can run from the asynchronous lookup callback after the
		// activity is gone.
		if (wasDestroyed()) {
			return;
		}
		if (this.device != null) {
			HashMap<String, String> params = new HashMap<>();
			// MIoT devices report their product name; every other device is grouped under
			// "common".
			params.put("device_type", ClientDeviceUtils.isMiotDevice(device) ? device.product : "common");
			AnalyticsUtils.trackEventWithMap(this, "router_client_detail", params);
		}
		populateHeader();
		updateControlBar();
		setupTabs();
		//setup first tab
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);
		// Checking the settings button fires the listener set in setupTabs, which calls switchTab
		// and creates the settings fragment. setupTabs must therefore run first.
		tabs.check(R.id.tab_device_settings);
	}
	
	private void updateControlBar() {
		// Only MIoT TVs and boxes are controllable, and the bar also needs a MIoT identity.
		// Example: an offline MIoT TV that is not smart-home compatible is controllable but
		// hidden, and that hide is logged.
		boolean controllable = ClientDeviceUtils.isMiotDevice(device) && (ClientDeviceUtils.isTv(device) || ClientDeviceUtils.isBox(device));
		boolean show = controllable && ClientDeviceUtils.hasMiotIdentity(device);
		// 非IOT设备只有在线的时候才显示
		if (show && !ClientDeviceUtils.isSmartHomeCompatible(device) && !device.isOnline()) {
			show = false;
		}
		if (controllable && !show) {
			RouterLog.info("Hide control bar for device id {}, mac {}, online {}, name {}", device.miot_id, device.mac, device.isOnline(), ClientDeviceUtils.getDisplayName(device));
		}
	
		controlBar.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			return;
		}
		//text
		int textId = ClientDeviceUtils.isTv(device) ? R.string.client_detail_open_tv_control_panel : R.string.client_detail_open_mibox_control_panel;
		// A controllable device that is not a TV is a box, so it gets the box panel text.
		controlBarText.setText(getString(textId));
		controlBarText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClientDeviceUtils.openSmartHome(ClientDetailActivity.this, device);
			}
		});
	}

	private void setupTabs() {
		// Registers both tabs and draws the lines for the settings tab, matching the button that
		// showDevice checks next.
		tabs.put(R.id.tab_device_log, logTab);
		tabs.put(R.id.tab_device_settings, settingsTab);
		updateTabLines(R.id.tab_device_settings);
		fragmentManager = getSupportFragmentManager();
		// This local RadioGroup shadows the tabs field for the rest of the method; the SparseArray
		// is used only by the puts above.
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (wasDestroyed()) {
					return;
				}
				// RadioGroup reports -1 when its check is cleared, so there is no tab to switch
				// to.
				if (checkedId == -1) {
					return;
				}
				switchTab(checkedId);
			}
		});	
	}

	private void updateTabLines(int checkedButtonId) {
		// With settings selected the left line is hidden and the right one shown; any other tab id
		// does the reverse.
		boolean left = (checkedButtonId == TAB_SETTINGS_ID);
		leftLine.setVisibility(left ? View.GONE:View.VISIBLE);
		rightLine.setVisibility(left ? View.VISIBLE:View.GONE);
	}

	/**
	 * checkedId must be one of the two ids put in setupTabs, because tabs.get returns null for any
	 * other id.
	 */
	private void switchTab(int checkedId) {
		
		updateTabLines(checkedId);
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		// Hides every fragment created so far, including the one about to be shown, so only the
		// chosen one is visible after commit.
		for (int i = 0; i < tabs.size(); i++) {
			DeviceFragment fragment = tabs.valueAt(i).getFragment();
			if (fragment != null) {
				ft.hide(fragment);
			}
		}

		TabHolder holder = tabs.get(checkedId);
		DeviceFragment fragment = holder.attach(ft);

		fragment.setDevice(this.device);
		fragment.setProgressDialog(this.progressDialog);
		ft.show(fragment);
		// commitAllowingStateLoss lets the transaction go through even after the activity state
		// was saved, at the cost of that change not being restored.
		ft.commitAllowingStateLoss();
		// refresh is called on the fragment object right away, while the committed transaction
		// itself runs later on the main thread.
		fragment.refresh();
		this.currentFragment = fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the tab shown last; if no tab has been selected yet, they are
		// dropped.
		DeviceFragment fragment = this.currentFragment;
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		resumed2 = true;
		scheduleRefresh();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		resumed2 = false;
		HandlerManager.getHandler().removeCallbacks(refreshTask);
		super.onPause();
	}
	
	public void hideProgress() {
		progressDialog.dismiss();
	}
	
	public void showProgressMessage(String message) {
		progressDialog.showMessage(message);
	}
	
	public void showProgressResId(int strId) {
		showProgressMessage(getString(strId));
	}
	
	private void populateHeader() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
														.cacheInMemory(true).cacheOnDisk(true)
														.showImageOnLoading(R.drawable.titlebar_client_details_id_default)
														.showImageForEmptyUri(R.drawable.titlebar_client_details_id_default)
														.showImageOnFail(R.drawable.titlebar_client_details_id_default)
														.build();
		// The icon loads from the device's detail URL. The default title bar drawable shows while
		// loading, for an empty URL and on failure, and images are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(this.device.getDetailUrl(), deviceIcon, options);
		
		deviceName.setText(ClientDeviceUtils.getDisplayName(device));
		// A result of -1 hides the label instead of showing any text.
		int connectTypeResId = connectionTypeLabel(device.connectionType);
		if (connectTypeResId != -1) {
			deviceConnectType.setVisibility(View.VISIBLE);
			deviceConnectType.setText(connectTypeResId);
		} else {
			deviceConnectType.setVisibility(View.GONE);
		}
		showCurrentSpeed();
		showTotalRx();
	}
	
	@OnClick(R.id.return_btn)
	void onBackBtn() {
		finish();
	}
	
	@OnClick(R.id.more_btn)
	void onMoreBtn() {
		Intent intent = new Intent(this, ClientDetailBriefActivity.class);
		intent.putExtra(ClientDetailBriefActivity.KEY_CLIENT_DEVICE, device);
		startActivity(intent);
	}
	
	private void showTotalRx() {
		showTotalFlow(device.totalRX);
	}

	private void showTotalFlow(long bytes) {
		ByteUnitFormatter.FormatDetail info = new ByteUnitFormatter.FormatDetail();
		// formatBytes fills info with a display value and its unit. They go to two separate views,
		// with the DIN typeface on the number.
		ByteUnitFormatter.formatBytes(bytes, info);
		
		SpannableString value = NumberFormatter.toSpannable(info.value);
		deviceNetFlow.setTypeface(TypefaceUtils.getDinTypeface(this));
		deviceNetFlow.setText(value);
		deviceNetFlowUnit.setText(info.unit);
	}
	
	private void showCurrentSpeed() {
		showSpeed(device.dSpeed);
	}
	
	private void showSpeed(long bytesPerSecond) {
		ByteUnitFormatter.FormatDetail fmtInfo = new ByteUnitFormatter.FormatDetail();
		// Same split as showTotalFlow, but formatSpeed formats the per-second rate.
		ByteUnitFormatter.formatSpeed(bytesPerSecond, fmtInfo);
		
		SpannableString value = NumberFormatter.toSpannable(fmtInfo.value);
		deviceNetSpeed.setTypeface(TypefaceUtils.getDinTypeface(this));
		deviceNetSpeed.setText(value);
		deviceNetSpeedUnit.setText(fmtInfo.unit);
	}
	

    /**
     * Maps 2, 3 and 4 to string ids. Every other type, including 1, returns -1, so the header
     * leaves the label out.
     */
    private int connectionTypeLabel(int connectionType) {
        switch (connectionType) {
            case 2:
                // 5G
                return R.string.client_device_connect_type_5G;
            case 3:
                // 访客网络
                return R.string.client_device_connect_type_guest;
            case 4:
                // 有线连接
                return R.string.client_device_connect_type_lan;
        }
        return -1;
    }
}
