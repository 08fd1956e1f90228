/*
 * Shows the router-offline detection result screen: after binding views it titles the page and
 * renders the light-status tip as two joined strings, with the second part restyled. Tapping one
 * of four light-colour options stores a code in lightType and opens
 * DetectionResultLightStatusActivity with it as the "light_type" extra. The no-see option opens
 * DetectionResultLightNoSeeActivity instead.
 */
package com.xiaomi.router.client.detection;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

/**
 * 路由器离线
 */
public class DetectionResultRouterOfflineActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_light_tip)
    TextView mLightTip;

    // 0: off, 1: orange, 2: red, 3: blue
    private int lightType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_result_router_offline);
        // Must follow setContentView, since binding searches the inflated layout for the annotated
        // ids.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.detection_network)).showReturnButton();

        // 设置重点字体
        setClickableTip(mLightTip, R.dimen.common_textsize_2,
                R.string.detection_light_status_tip1, R.string.detection_light_status_tip2);
    }

    @OnClick(R.id.tv_light_no_see)
    void OnLightNoSeeTipClick() {
        Intent intent = new Intent(this, DetectionResultLightNoSeeActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_light_off, R.id.tv_light_orange, R.id.tv_light_red, R.id.tv_light_blue})
    void OnLightStatusClick(View view) {
        // An id that matches no case leaves lightType at its previous value, which is initially
        // -1, and that value is still sent.
        switch (view.getId()) {
            case R.id.tv_light_off:
                lightType = 0;
                break;
            case R.id.tv_light_orange:
                lightType = 1;
                break;
            case R.id.tv_light_red:
                lightType = 2;
                break;
            case R.id.tv_light_blue:
                lightType = 3;
                break;
            default:
                break;
        }
        Intent intent = new Intent(this, DetectionResultLightStatusActivity.class);
        intent.putExtra("light_type", lightType);
        startActivity(intent);
    }

    /**
     * order and specialLight are string resource ids, and textSizeRes is a dimension resource used
     * only for the highlighted part.
     */
    private void setClickableTip(TextView textView, final int textSizeRes, int order, int specialLight) {
        String normal_tip = getResources().getString(order);
        String speical_tip = getResources().getString(specialLight);
        SpannableString textSpanned = new SpannableString(normal_tip + speical_tip);

        // The span covers exactly the second string and its onClick does nothing, so it only
        // changes how that part is drawn; for example, a 12-character first string and a
        // 5-character second string give a span from index 12 to 17.
        textSpanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link colour and size with resource values and turns off the
                // underline that ClickableSpan draws by default.
                ds.setColor(getResources().getColor(R.color.black_50_transparent));
                ds.setTextSize(getResources().getDimension(textSizeRes));
                ds.setUnderlineText(false);
            }
        }, normal_tip.length(), (normal_tip + speical_tip).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(textSpanned);
        // LinkMovementMethod routes touches to clickable spans, and highlight colour 0 is fully
        // transparent, so a press shows no highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }
}
