/*
 * A row layout that shows the name and version of one available upgrade, with an icon chosen by
 * its type. Tapping the row opens ChangeLogActivity with that upgrade's changelog text. Child
 * views are bound when inflation finishes, so setUpgradeInfo must run after inflation. onClick
 * reads the stored upgradeInfo, so setUpgradeInfo must also run before the row can be tapped.
 */
package com.xiaomi.router.upgrade;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.activity.ChangeLogActivity;
import com.xiaomi.router.api.VersionInfo;

public class UpgradeItemView extends LinearLayout {

    @InjectView(R.id.upgrade_icon)
    ImageView mIcon;

    @InjectView(R.id.upgrade_router_name)
    TextView mName;

    @InjectView(R.id.upgrade_version)
    TextView mVersion;

    VersionInfo.UpgradeInfo upgradeInfo;

    /**
     * Kept from the constructor so onClick can start ChangeLogActivity.
     */
    Context context;

    public UpgradeItemView(Context context) {
        super(context);
        this.context = context;
    }

    public UpgradeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so before this call mIcon, mName and
        // mVersion are null.
        ButterKnife.inject(this, this);
    }

    public void setUpgradeInfo(VersionInfo.UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        mName.setText(upgradeInfo.name);
        mVersion.setText(upgradeInfo.version);
        // Only the ROM type gets the ROM drawable. Any other value, including a null upgradeType,
        // falls to the app icon.
        if (upgradeInfo.upgradeType == VersionInfo.UpgradeType.ROM) {
            mIcon.setImageResource(R.drawable.upgrade_rom);
        } else {
            mIcon.setImageResource(R.drawable.upgrade_app);
        }
    }

    @OnClick(R.id.upgrade_item)
    public void onClick() {
        Intent intent = new Intent(context, ChangeLogActivity.class);
        // The changelog text travels as the "changelog" string extra.
        intent.putExtra("changelog", upgradeInfo.changelog);
        context.startActivity(intent);
    }
}
