/*
 * Shows a detection result for the router's indicator light. The "light_type" extra, 0 to 3, picks
 * which of four explanation panels is visible. The tip texts get clickable parts that open the
 * broadband operator screen, a help web page or the customer service phone. Retry sends the user
 * back to MainActivity and closes this screen.
 */
package com.xiaomi.router.client.detection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

public class DetectionResultLightStatusActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.light_off_view)
    View mLightOffView;

    @BindView(R.id.light_orange_view)
    View mLightOrangeView;

    @BindView(R.id.light_red_view)
    View mLightRedView;

    @BindView(R.id.light_blue_view)
    View MLightBlueView;

    @BindView(R.id.tv_broadband_operator)
    TextView mBroadbandOperator;

    @BindView(R.id.tv_red_customer_service_tel)
    TextView mRedLightTel;

    @BindView(R.id.tv_light_off_customer_service_tel)
    TextView mLightOffTel;

    @BindView(R.id.tv_orange_customer_service_tel)
    TextView mOrangeLightTel;

    @BindView(R.id.tv_light_blue_tip)
    TextView mlightBlueTip;

    @BindView(R.id.tv_flash_red)
    TextView mFlashRed;

    @BindView(R.id.tv_flash_orange)
    TextView mFlashOrange;

    /**
     * Shared by the flash-red and flash-orange tips, so both open the same help page.
     */
    private String helpUrl = "http://bbs.example/t-11600650";

    /**
     * -1 means no valid value, and valid values are 0 to 3, as mapped in updateLightVisibility.
     */
    private int lightType =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_result_light_status);
        // Binding must come after setContentView, because findRequiredView searches the inflated
        // layout and throws if a view is missing.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.detection_result)).showReturnButton();

        // The default of -1 means a missing extra takes the error branch below.
        lightType = getIntent().getIntExtra("light_type",-1);
        // finish() does not end onCreate, so the setup below still runs, and with lightType -1
        // updateLightVisibility hides all four panels.
        if (lightType==-1){
            RouterLog.info3("DetectionResultLightStatusActivity,lightType is error= "+lightType);
            finish();
        }

        updateLightVisibility();

        // The tip's second string becomes a styled span; see setClickableTip for how the span
        // range is computed.
        setClickableTip(mlightBlueTip,R.dimen.font_size_9,R.string.detection_light_blue_tip_title1,R.string.detection_light_blue_tip_title2);
        ClickableSpanUtils.setActivityClickableText(mBroadbandOperator, R.string.detection_light_no_see_tip7, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
        ClickableSpanUtils.setWebClickableText(mFlashRed, R.string.detection_light_red_tip1, R.string.detection_light_red_tip12, R.color.common_textcolor_5, helpUrl);
        ClickableSpanUtils.setWebClickableText(mFlashOrange, R.string.detection_light_orange_tip31, R.string.detection_light_orange_tip32, R.color.common_textcolor_5, helpUrl);


        // A numeral and the ideographic comma U+3001 number the customer-service line in each
        // panel: 3 for the red and light-off panels, 4 for the orange one.
        String redLightTip = "3" + '\u3001' + getResources().getString(R.string.detection_light_tip_customer_service);
        String noLightTip =  "3" + '\u3001' + getResources().getString(R.string.detection_light_tip_customer_service);
        String orangeLightTip = "4" + '\u3001' + getResources().getString(R.string.detection_light_tip_customer_service);
        // All three panels dial the same customer service number.
        String tel = getResources().getString(R.string.customer_service_telephone);
        ClickableSpanUtils.setPhoneClickableText(mRedLightTel, redLightTip, tel, R.color.common_textcolor_5);
        ClickableSpanUtils.setPhoneClickableText(mLightOffTel, noLightTip, tel, R.color.common_textcolor_5);
        ClickableSpanUtils.setPhoneClickableText(mOrangeLightTel, orangeLightTip, tel, R.color.common_textcolor_5);
    }

    /**
     * At most one panel is visible: lightType 2 shows only mLightRedView, and any value outside 0
     * to 3 hides all four.
     */
    private void updateLightVisibility(){
        mLightOffView.setVisibility(lightType==0?View.VISIBLE:View.GONE);
        mLightOrangeView.setVisibility(lightType ==1?View.VISIBLE:View.GONE);
        mLightRedView.setVisibility(lightType==2?View.VISIBLE:View.GONE);
       MLightBlueView.setVisibility(lightType ==3?View.VISIBLE:View.GONE);
    }

    /**
     * fontsize is a dimension resource id, which updateDrawState turns into pixels through
     * getDimension each time the span is drawn.
     */
    private void setClickableTip(TextView tv,final int fontsize,int strid1,int strid2){
        String src1 = getResources().getString(strid1);
        String src2 = getResources().getString(strid2);

        // The span covers only src2: if src1 has 5 characters and src2 has 3, the range is [5, 8).
        SpannableString spannableString = new SpannableString(src1+src2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black_50_transparent));
                ds.setTextSize(getResources().getDimension(fontsize));
                ds.setUnderlineText(false);
            }

            // The click handler is empty, so the span only restyles src2 as half-transparent black
            // at the given size without an underline.
            @Override
            public void onClick(View widget) {

            }
        }, src1.length(), (src1 + src2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
        // Without LinkMovementMethod, a ClickableSpan gets no touch events. The transparent
        // highlight keeps the tapped text from flashing a color.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Package-private so the binder's click listener, in the same package, can call it.
     */
    @OnClick(R.id.tv_retry)
    void onRetryBtnClick() {
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. The extras
        // pass action 5 and key_exit false to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intent_action", 5);
        intent.putExtra("key_exit", false);
        startActivity(intent);
        // Finishing explicitly closes this screen even when MainActivity is not below it in the
        // task.
        finish();
    }
}
