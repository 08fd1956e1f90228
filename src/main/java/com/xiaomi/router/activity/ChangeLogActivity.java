/*
 * Shows a change log page: the URL passed in the "changelog" intent extra loads into a WebView
 * under a fixed title, and the return button closes the screen. ButterKnife.inject must follow
 * setContentView because the injected views are looked up in that layout.
 */
package com.xiaomi.router.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;

public class ChangeLogActivity extends BaseActivity {

    @InjectView(R.id.navigate_bar_return_btn) ImageView mModuleA3ReturnBtn;
    @InjectView(R.id.navigate_bar_title) TextView mTitle;
    @InjectView(R.id.content) WebView mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_about_changelog);
        ButterKnife.inject(this);

        String changeLog = getIntent().getStringExtra("changelog");
        WebSettings webSettings = mContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        // Delegates to the default shouldOverrideUrlLoading. Setting any WebViewClient keeps link
        // navigation inside this WebView instead of handing the URL to another app.
        mContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mContent.loadUrl(changeLog);
        mTitle.setText(R.string.mi_news_page_title);
    }

    @OnClick(R.id.navigate_bar_return_btn)
    public void onClose() {
        finish();
    }
}
