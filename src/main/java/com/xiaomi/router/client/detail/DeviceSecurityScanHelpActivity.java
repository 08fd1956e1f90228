/*
 * Shows a help page of five questions whose answers open and close when their question is tapped.
 * The click wiring and field binding come from the binder run by ButterKnife.bind in onCreate.
 * onClickQA maps the tapped question to its answer, and toggleAnswer flips that answer's
 * visibility and the question's arrow icon. The open or closed state is read from the answer view
 * itself, so the activity keeps no state of its own.
 */
package com.xiaomi.router.client.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DeviceSecurityScanHelpActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @OnClick({R.id.tvQuestion1, R.id.tvQuestion2, R.id.tvQuestion3, R.id.tvQuestion4,R.id.tvQuestion5})
    public void onClickQA(View view) {
        switch (view.getId()) {
            case R.id.tvQuestion1:
                toggleAnswer(tvQuestion1, tvAnswer1);
                break;
            case R.id.tvQuestion2:
                toggleAnswer(tvQuestion2, tvAnswer2);
                break;
            case R.id.tvQuestion3:
                toggleAnswer(tvQuestion3, tvAnswer3);
                break;
            case R.id.tvQuestion4:
                toggleAnswer(tvQuestion4, tvAnswer4);
                break;
            case R.id.tvQuestion5:
                toggleAnswer(tvQuestion5, tvAnswer5);
                break;
        }
    }
    /**
     * Only GONE counts as closed. A GONE answer is shown with the up arrow, while a VISIBLE or
     * INVISIBLE one is hidden with the down arrow. So an answer whose layout starts GONE opens on
     * the first tap.
     */
    private void toggleAnswer(TextView question, TextView answer) {
        if (answer.getVisibility() == View.GONE) {
            // The arrow is the right-hand compound drawable; passing 0 for the other three sides
            // leaves them empty.
            question.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.update_detail_up, 0);
            answer.setVisibility(View.VISIBLE);
        } else {
            question.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.update_detail_down, 0);
            answer.setVisibility(View.GONE);
        }
    }
    /**
     * These fields are declared after the methods but filled by the binder during
     * ButterKnife.bind, before any click can reach onClickQA.
     */
    @BindView(R.id.tvQuestion1)
    TextView tvQuestion1;
    @BindView(R.id.tvAnswer1)
    TextView tvAnswer1;
    @BindView(R.id.tvQuestion2)
    TextView tvQuestion2;
    @BindView(R.id.tvAnswer2)
    TextView tvAnswer2;
    @BindView(R.id.tvQuestion3)
    TextView tvQuestion3;
    @BindView(R.id.tvAnswer3)
    TextView tvAnswer3;
    @BindView(R.id.tvQuestion4)
    TextView tvQuestion4;
    @BindView(R.id.tvAnswer4)
    TextView tvAnswer4;
    @BindView(R.id.tvQuestion5)
    TextView tvQuestion5;
    @BindView(R.id.tvAnswer5)
    TextView tvAnswer5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_security_scan_help);
        ButterKnife.bind(this);

        mTitlebar.setTitle(getString(R.string.common_help)).showReturnButton();
        mTitlebar.setBackgroundResource(R.color.app_style_background_color_6);
        setStatusBarColorWithMode(R.color.app_style_background_color_6, false);
    }


}
