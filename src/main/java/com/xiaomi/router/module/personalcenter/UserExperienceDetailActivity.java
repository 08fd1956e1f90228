/*
 * Shows either a web page or the plan's license text under a titled bar. onCreate picks the source
 * from the launching intent: a non-empty string extra under urlExtraKey is loaded into the web
 * view, and otherwise the license string resource fills the text view.
 */
package com.xiaomi.router.module.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class UserExperienceDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the page address; an absent, null or empty value selects the license
     * text instead.
     */
    final public static String urlExtraKey = "url";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.detail)
    TextView mDetail;
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_detail_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.user_experience_improve_plan_details_title))
                .showReturnButton();

        // Only the chosen view is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(urlExtraKey))) {
            mWebview.setVisibility(View.VISIBLE);
            mWebview.loadUrl(getIntent().getStringExtra(urlExtraKey));
        } else {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(R.string.user_experience_improve_license);
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }
}
