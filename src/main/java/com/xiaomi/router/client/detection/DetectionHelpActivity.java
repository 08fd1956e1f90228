/*
 * Help screen of the detection feature. After binding its views, it sets the title and hands two
 * text views to ClickableSpanUtils. One is linked to BroadbandOperatorActivity and the other to a
 * customer-service phone number.
 */
package com.xiaomi.router.client.detection;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DetectionHelpActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_broadband)
    TextView mBroadband;
    @BindView(R.id.tv_customer)
    TextView mCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_help);
        // Must follow setContentView, because the bound fields are read right after.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getResources().getString(R.string.common_help)).showReturnButton();

        // Passes the help text, the broadband_service string, a link color and
        // BroadbandOperatorActivity as the target.
        ClickableSpanUtils.setActivityClickableText(mBroadband ,R.string.detection_help_9, R.string.broadband_service,
                R.color.common_textcolor_5, BroadbandOperatorActivity.class);

        // The literal "2.7" is prefixed to the customer-service tip before it is handed on with
        // the phone number string.
        String problem = "2.7" + getResources().getString(R.string.detection_light_tip_customer_service);
        String customer = getResources().getString(R.string.customer_service_telephone);
        ClickableSpanUtils.setPhoneClickableText(mCustomer, problem, customer, R.color.common_textcolor_5);



    }
}
