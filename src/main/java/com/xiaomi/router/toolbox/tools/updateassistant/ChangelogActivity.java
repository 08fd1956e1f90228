/*
 * Shows a changelog web page whose URL comes from the intent extra named by CHANGELOG, inside a
 * WebView with JavaScript and wide-viewport support. The title bar always offers a return button.
 * When the intent carries "router_id", it also offers a settings button that opens
 * UpdateSettingActivity with all of this screen's extras. That button is enabled only if the
 * "device_online" extra is true. Views must be bound right after setContentView, because both
 * fields stay null until then.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class ChangelogActivity extends BaseActivity {

    /**
     * Kept so the anonymous click listener can use the activity as the Intent context, since
     * inside that listener `this` is the listener.
     */
    private Activity activity;

    /**
     * The extra key under which callers pass the URL to load.
     */
    public static final String CHANGELOG = "changelog";

    @BindView(R.id.title_bar)
    TitleBar mTitle;

    @BindView(R.id.content)
    WebView mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_changelog_activity);

        // Binding must follow setContentView, because the lookups search the layout just inflated.
        ButterKnife.bind(this);

        activity = this;

        mTitle.setTitle(getString(R.string.upgrade_has_update_title));
        mTitle.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String routerId = intent.getStringExtra("router_id");
        // Without a router id the title bar shows no settings button at all.
        if (routerId != null) {
            mTitle.showMoreButton(R.drawable.common_titlebar_setting, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, UpdateSettingActivity.class);
                    // Copies every extra, including router_id and device_online, so the settings
                    // screen sees the same router context.
                    intent.putExtras(activity.getIntent());
                    startActivity(intent);
                }
            });
            // A missing extra defaults to false, so the button stays disabled unless the caller
            // says the device is online.
            mTitle.getmTitleBarMoreBtn().setEnabled(getIntent().getBooleanExtra("device_online", false));
        }

        String url = getIntent().getStringExtra(CHANGELOG);

        WebSettings settings = mContent.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // With wide viewport on, the page's viewport meta tag is honoured, and with overview mode
        // off the page is not zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(false);

        // Installing any WebViewClient keeps link navigation inside this WebView, and the override
        // returns the default result, so links load here rather than in another app.
        mContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mContent.loadUrl(url);
    }
}
