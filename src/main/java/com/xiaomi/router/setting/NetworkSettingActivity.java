/*
 * Lists the advanced network entries for WAN, VPN and business features; each click records an
 * analytics event and opens that entry's own settings screen.
 */
package com.xiaomi.router.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.wan.WanInfoActivity;

/**
 * Description: 高级网络设置
 */
public class NetworkSettingActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.setting_vpn)
	LinearLayout mVpn;
	@BindView(R.id.setting_business_feature)
	LinearLayout mBusinessFeature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_setting_activity);
		ButterKnife.bind(this);
		mTitleBar.setTitle(getString(R.string.setting_network)).showReturnButton();

		// VPN settings are hidden while the router works in relay mode.
		mVpn.setVisibility(RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() ?
				View.GONE : View.VISIBLE);
		// The business-feature row is hidden regardless of router state, unlike the VPN row, whose
		// visibility follows relay mode.
		mBusinessFeature.setVisibility(View.GONE);
	}

	@OnClick(R.id.setting_wan)
	void onWanSet() {
		// The event is recorded before the WAN screen starts; VPN and business-feature clicks
		// follow the same pattern with their own event names.
		AnalyticsUtils.recordEvent(this, "setting_wan");
		startActivity(new Intent(this, WanInfoActivity.class));
	}

	@OnClick(R.id.setting_vpn)
	void onVPNSet() {
		AnalyticsUtils.recordEvent(this, "setting_vpn");
		startActivity(new Intent(this, VPNSettingActivity.class));
	}

	@OnClick(R.id.setting_business_feature)
	void onBusinessFeatureSet() {
		AnalyticsUtils.recordEvent(this, "setting_business");
		startActivity(new Intent(this, BusinessFeatureSettingActivity.class));
	}
}
