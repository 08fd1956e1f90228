package com.xiaomi.router.pluginv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

/**
 * Page of one installed plugin: its control page, which the router serves, shown in a web view.
 * The plugin comes in the PLUGIN_INFO extra; one given without its control page is looked up
 * among the installed plugins by appId.
 */
public class PluginActivity extends BaseActivity {
    public static final String PLUGIN_INFO = "plugin_info";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_v2_activity);

        RouterApi.PluginV2 plugin = (RouterApi.PluginV2) getIntent().getSerializableExtra(PLUGIN_INFO);
        String controlUrl = null;
        if (plugin instanceof RouterApi.InstalledPluginV2) {
            controlUrl = ((RouterApi.InstalledPluginV2) plugin).controlUrl;
        }
        if (TextUtils.isEmpty(controlUrl) && plugin != null) {
            RouterApi.InstalledPluginV2 installed = PluginManager.getInstance().getInstalledPlugin(plugin.appId);
            controlUrl = installed == null ? null : installed.controlUrl;
        }
        if (plugin == null || TextUtils.isEmpty(controlUrl)) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.plugin_v2_title)).setText(plugin.name);
        findViewById(R.id.plugin_v2_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.plugin_v2_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A control page given as a path is served by the router this phone manages.
        String url = controlUrl.startsWith("/")
                ? XMRouterApplication.routerManager.getLocalApi().resolveUrl(controlUrl) : controlUrl;
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
