/*
 * Shows one available upgrade as a row with an icon, a name and a version. Fields are bound once
 * inflation finishes; then bindUpgradeInfo fills them, choosing icon and text format by upgrade
 * type.
 */
package com.xiaomi.router.upgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.VersionInfo;

public class VersionAlertItemView extends LinearLayout {

	@InjectView(R.id.upgrade_item_icon)
	ImageView mUpgradeIcon;

	@InjectView(R.id.upgrade_item_name)
	TextView mUpgradeName;

	@InjectView(R.id.upgrade_item_version)
	TextView mUpgradeVersion;

	@InjectView(R.id.upgrade_item_ly)
	VersionAlertItemView mUpgradeItem;

	Context context;

	public VersionAlertItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VersionAlertItemView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding here guarantees the layout's children exist; calling bindUpgradeInfo before
		// inflation finishes would hit null fields.
		ButterKnife.inject(this, this);
	}

	public void bindUpgradeInfo(VersionInfo.UpgradeInfo upgradeInfo) {

		if (upgradeInfo.upgradeType == VersionInfo.UpgradeType.ROM) {
			// hardware must be non-null for ROM entries, or equals throws; any value other than
			// "R1CM" gets the r1d icon.
			if (upgradeInfo.hardware.equals("R1CM")) {
				mUpgradeIcon.setImageResource(R.drawable.miui_upgrade_rom_r1cm);
			} else {
				mUpgradeIcon.setImageResource(R.drawable.miui_upgrade_rom_r1d);
			}
			mUpgradeName.setText(String.format("%s (%s)", upgradeInfo.name, UpgradeUtils.getRomChannelName(getContext(), upgradeInfo.channel)));
			mUpgradeVersion.setText(upgradeInfo.version);
		} else {
			mUpgradeIcon.setImageResource(R.drawable.miui_upgrade_rom_plugin);
			mUpgradeName.setText(upgradeInfo.name);
			// For example "10203" pads to "010203" and shows as "1.2.3".
			mUpgradeVersion.setText(formatVersion(upgradeInfo.version));
		}
	}

	// Left-pads the version to six digits and formats it as three dotted two-digit parts.
	private String formatVersion(String version) {
		while (version.length() < 6) {
			version = "0" + version;
		}
		// Parsing to int drops leading zeros in each part; characters past the sixth are ignored,
		// and non-digits make Integer.valueOf throw NumberFormatException.
		int h1 = Integer.valueOf(version.substring(0, 2));
		int h2 = Integer.valueOf(version.substring(2, 4));
		int h3 = Integer.valueOf(version.substring(4, 6));

		return String.format("%s.%s.%s", h1, h2, h3);
	}
}
