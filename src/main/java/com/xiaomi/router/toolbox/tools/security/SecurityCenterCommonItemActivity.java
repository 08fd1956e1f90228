/*
 * Shows one of four security-center toggle items, chosen by an id in the launching intent, and
 * hands the switch state back to the caller when the user leaves. onCreate sets up the views and
 * title bar, reads item_type and item_type_check_status from the extras, then lets updateView fill
 * in the icon and texts. Toggling the switch only updates checkStatus in memory. onBackPressed
 * returns that value under check_status, with the item id under view_id, as a RESULT_OK result.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.app.Activity;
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
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

@Deprecated
public class SecurityCenterCommonItemActivity extends BaseActivity {

    /**
     * Keys of the result extras only; the incoming extras use different keys.
     */
    public static final String EXTRA_VIEW_ID = "view_id";
    public static final String EXTRA_CHECK_STATUS = "check_status";

    /**
     * Zero means no item was given; any other value is a resource id matched in updateView.
     */
    private int itemType = 0;
    private Bundle extras;
    private boolean checkStatus;

    /**
     * Left package-private so the generated binder can assign these fields directly.
     */
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.des)
    TextView mDes;
    @BindView(R.id.des_more)
    TextView mDesMore;
    @BindView(R.id.switch_btn)
    OvalSwitch mSwitch;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center_common_item);
        ButterKnife.bind(this);

        titleBar.setTitle(getString(R.string.tool_security_center_title)).apply();
        titleBar.setBackgroundResource(R.color.app_style_background_color_5);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing extras bundle becomes an empty one, so the reads below fall back to 0 and
        // false.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        itemType = extras.getInt("item_type", 0);
        checkStatus = extras.getBoolean("item_type_check_status");

        // A bundle without item_type also yields 0 here, so this ends the screen with a toast.
        if (itemType == 0 || extras.isEmpty()) {
            ToastUtil.show(R.string.common_load_data_fail);
            finish();
            // finish does not stop onCreate, so this return keeps updateView and the listener
            // setup from running.
            return;
        }

        // Runs before the listener is attached, so the setChecked call inside it cannot reach that
        // listener.
        updateView();

        mSwitch.setOnCheckedChangeListener(new OvalSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(OvalSwitch switchView, boolean isChecked) {
                checkStatus = isChecked;
            }
        });
    }

    private void updateView() {
        mSwitch.setChecked(checkStatus);

        // An id that matches no case leaves the layout's default icon and texts, while the switch
        // still shows checkStatus.
        switch (itemType) {
            case R.id.tool_security_app_download_item:
                mIcon.setImageResource(R.drawable.tool_security_app_download_icon);
                mTitle.setText(R.string.tool_security_app_download_title);
                mDes.setText(R.string.tool_security_app_download_item_desc);
                mDesMore.setText(R.string.tool_security_app_download_item_desc_more);
                break;
            case R.id.tool_security_virus_firewall_item:
                mIcon.setImageResource(R.drawable.tool_security_virus_firewall_icon);
                mTitle.setText(R.string.tool_security_prevent_virus_firewall_title);
                mDes.setText(R.string.tool_security_virus_firewall_item_desc);
                mDesMore.setText(R.string.tool_security_virus_firewall_item_desc_more);
                break;
            case R.id.tool_security_web_firewall_item:
                mIcon.setImageResource(R.drawable.tool_security_web_firewall_icon);
                mTitle.setText(R.string.tool_security_web_firewall_item_title);
                mDes.setText(R.string.tool_security_web_firewall_item_desc);
                mDesMore.setText(R.string.tool_security_web_firewall_item_desc_more);
                break;
            case R.id.tool_security_private_protect_item:
                mIcon.setImageResource(R.drawable.tool_security_private_protect_icon);
                mTitle.setText(R.string.tool_security_private_protect_item_title);
                mDes.setText(R.string.tool_security_private_protect_item_desc);
                mDesMore.setText(R.string.tool_security_private_protect_item_desc_more);
                break;
        }
    }

    /**
     * Both the system back key and the title bar's back button come here. setResult has to run
     * before super.onBackPressed so the result is set before the activity finishes. The early
     * finish in onCreate skips this path and returns no result.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_CHECK_STATUS, checkStatus);
        bundle.putInt(EXTRA_VIEW_ID, itemType);
        setResult(
                Activity.RESULT_OK,
                new Intent().putExtras(bundle)
        );
        super.onBackPressed();
    }
}
