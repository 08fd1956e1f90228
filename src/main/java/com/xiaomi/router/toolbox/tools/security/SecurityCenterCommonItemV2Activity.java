/*
 * Shows one security setting passed in as a parcelable extra: its icon, title, two descriptions
 * and an on/off switch. The switch writes straight into that item. Leaving through back or the
 * title bar's return button returns the item's checked state and title resource id as the result.
 * A missing item or empty extras shows a load-failure toast and closes the screen.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.OvalSwitch;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class SecurityCenterCommonItemV2Activity extends BaseActivity{

  /**
   * Result keys; the title resource id tells the caller which item changed.
   */
  public static final String EXTRA_CHECK_STATUS = "check_status";
  public static final String EXTRA_TITLE_ID = "title_id";
  @BindView(R.id.title_bar) TitleBar titleBar;

  @BindView(R.id.icon) ImageView mIcon;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.des) TextView mDes;
  @BindView(R.id.des_more) TextView mDesMore;
  @BindView(R.id.switch_btn) OvalSwitch mSwitch;

  private SecurityCenterV2Activity.SecurityItem securityItem;
  private Bundle extras;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security_center_common_item);
    ButterKnife.bind(this);

    titleBar.setTitle(getString(R.string.tool_security_center_title)).showReturnButton();
    titleBar.setBackgroundResource(R.color.app_style_background_color_5);
    setStatusBarColorWithMode(R.color.app_style_background_color_5,false);
    // Routed through onBackPressed so the title-bar return also sets the result.
    titleBar.showReturnButton(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    extras = getIntent().getExtras();
    securityItem = extras.getParcelable("security_item");
    // Checked before populateViews, which reads every field of the item.
    if (securityItem == null || extras.isEmpty()) {
      UiHelper.showToastRes(R.string.common_load_data_fail);
      finish();
      return;
    }

    populateViews();

    mSwitch.setOnCheckedChangeListener(new OvalSwitch.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(OvalSwitch s, boolean isChecked) {
        // Only the local item changes here; the new value reaches the caller through the result
        // set on back.
        securityItem.setChecked(isChecked);
      }
    });
  }

  private void populateViews() {
    mSwitch.setChecked(securityItem.checked);
    mIcon.setImageResource(securityItem.iconRes);
    mTitle.setText(securityItem.getTitleRes());
    mDes.setText(securityItem.getDescRes());
    mDesMore.setText(securityItem.getMoreDescRes());
  }

  /**
   * setResult must come before super.onBackPressed, which finishes the activity and delivers the
   * result.
   */
  @Override public void onBackPressed() {
    Bundle bundle = new Bundle();
    bundle.putBoolean(SecurityCenterCommonItemV2Activity.EXTRA_CHECK_STATUS, securityItem.checked);
    bundle.putInt(SecurityCenterCommonItemV2Activity.EXTRA_TITLE_ID, securityItem.getTitleRes());
    setResult(RESULT_OK, new Intent().putExtras(bundle));
    super.onBackPressed();
  }
}
