/*
 * Shows a web changelog page after a router firmware update and, when the user leaves it, reports
 * every listed feature as switched on. showIfNeeded compares the ROM version with the one saved
 * for that device and channel, asks the router which value-added switches it has, fetches matching
 * title and description configs for the current locale and starts this activity with them.
 * onCreate sorts the configs by weight, encodes them into the page URL and loads it; back or
 * confirm then calls markFeaturesSeen, which sends the switches, saves the version on success and
 * finishes.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WebSslUtils;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统升级后，新功能开关界面
 */
public class NewFeatureSwitchActivity extends BaseActivity {

    public static final String EXTRA_DATA = "data";
    private static final String EXTRA_ROUTER_INFO = "router_info";

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.confirm)
    TextView confirm;
    private NewFeatureSwitchActivity activity;
    private List<SystemResponseData.NewFeatureItemConfig> features;
    private SystemResponseData.RouterVersionInfo routerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be requested before content
        // is set; it enables the progress bar driven by the chrome client below.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.new_feature_switch_activity);
        ButterKnife.bind(this);
        activity = this;
        features = (List<SystemResponseData.NewFeatureItemConfig>) getIntent().getSerializableExtra(EXTRA_DATA);
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_ROUTER_INFO);
        // A missing or wrongly typed router-info extra closes the screen at once; an empty feature
        // list is still accepted.
        if (serializable == null || !(serializable instanceof SystemResponseData.RouterVersionInfo)) {
            finish();
            return;
        }
        routerInfo = (SystemResponseData.RouterVersionInfo) serializable;
        if(features==null || TextUtils.isEmpty(routerInfo.changelogUrl)){
            finish();
            return;
        }
        // Sorts descending by weight: for weights 3 and 5, (3 - 5) * -1 = 2, so the weight-5 item
        // comes first.
        Collections.sort(features, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareWeight((SystemResponseData.NewFeatureItemConfig) lhs,
                        (SystemResponseData.NewFeatureItemConfig) rhs);
            }
            public int compareWeight(SystemResponseData.NewFeatureItemConfig lhs, SystemResponseData.NewFeatureItemConfig rhs) {
                return (lhs.weight - rhs.weight) * -1;
            }
        });

        StatLogUploader.log(this, false, "business-guide-triggered");

        WebSettings webSettings = webview.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        //支持屏幕缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // The page receives {"new_feature":["title:desc", ...]}; the array is attached before it
        // is filled, and since the object holds that same array, later entries still appear in its
        // output.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        WebSslUtils.removeJavascriptInterfaces(webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports 0 to 100 while Activity progress runs 0 to 10000, so 50
                // percent becomes 5000.
                activity.setProgress(newProgress * 100);
            }
        });

        try {
            jsonObject.put("new_feature", jsonArray);
            for (SystemResponseData.NewFeatureItemConfig item : features) {
                jsonArray.put(item.title + ":" + item.desc);
            }
            // URL-safe alphabet with no line breaks, so the encoded JSON can go straight into the
            // data query parameter; getBytes uses the platform default charset.
            String dataStr = new String(Base64.encode(jsonObject.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
            String changelogUrl = routerInfo.changelogUrl + "?data=" + dataStr;
            webview.loadUrl(changelogUrl);
        } catch (JSONException e) {
            RouterLog.e(e);
        }
    }

    public boolean supportsSwipeBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Reports the features before the default back handling finishes the activity; the
        // isFinishing check in the callback then avoids a second finish.
        markFeaturesSeen();
        super.onBackPressed();
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
        markFeaturesSeen();
        // MainActivity starts here, while this screen finishes only when the switch request
        // returns.
        startActivity(new Intent(activity, MainActivity.class));
    }

    private void markFeaturesSeen() {
        String statusParams = "";
        for (SystemResponseData.NewFeatureItemConfig item : features) {
            // Keys a and b give "a=1,b=1," with a trailing comma, plus one stat event per key such
            // as business-a-1-1.
            statusParams += String.format("%s=%d,", item.key, 1);
            StatLogUploader.log(this, false, String.format("business-%s-%d-%d",item.key,1,1));
        }
        RouterApi2.setVasSwitch(statusParams, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Same key format as showIfNeeded; saving the current ROM version stops the screen
                // from appearing again for this device, channel and version. On failure nothing is
                // saved, so it can appear again later.
                String key = String.format("changelog_%s_%s_%s", NewFeatureSwitchActivity.this.routerInfo.deviceId,
                        NewFeatureSwitchActivity.this.routerInfo.channel, NewFeatureSwitchActivity.this.routerInfo.romVersion);
                PreferenceUtil.putString2(activity, key, NewFeatureSwitchActivity.this.routerInfo.romVersion);
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    public static void showIfNeeded(final Context context, final SystemResponseData.RouterVersionInfo info) {

        // Only routers with country code "CN" take part, and a null info skips everything.
        if (info != null && "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            final String key = String.format("changelog_%s_%s_%s", info.deviceId, info.channel, info.romVersion);
            // With nothing saved the stored version defaults to "0", so any ROM version that
            // parses above it passes the check.
            String localVersion = PreferenceUtil.getString3(context, key, "0");
            long local = VersionUtils.parseVersionNumber(info.romVersion, 3);
            long old = VersionUtils.parseVersionNumber(localVersion, 3);
            // Continues only when the current ROM is strictly newer than the saved one; an equal
            // version means this changelog was already handled.
            if (local > old) {
                RouterApi2.getNewFeatureSwitch("new", new ApiRequest.Callback2<SystemResponseData.NewFeatureSwitchResponse>() {
                    @Override
                    public void onSuccess(SystemResponseData.NewFeatureSwitchResponse response) {
                        // A response without vas is treated as an empty map, which leads straight
                        // to a launch with no features.
                        if (response.vas == null) {
                            response.vas = new HashMap<>();
                        }
                        fetchFeatureConfigs(context, response.vas, info);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                });
            }
        }
    }

    private static void fetchFeatureConfigs(final Context context, final Map<String, Integer> vas, final SystemResponseData.RouterVersionInfo info) {
        // The locale tag in Locale.toString form, such as zh_CN, selects the config file for the
        // device language.
        String tag = context.getResources().getConfiguration().locale.toString();
        String url = String.format(RouterConstants.getApiBaseUrl() + "/data/new_feature_switch/%s", tag);
        final ArrayList<SystemResponseData.NewFeatureItemConfig> configs = new ArrayList<>();
        // With no switches the activity still launches with an empty list, so only the changelog
        // page appears.
        if (vas == null || vas.isEmpty()) {
            launchActivity(context, info, configs);
            return;
        }

        RouterApi2.getNewFeatureConfig(url, new GenericRequest.Callback2<SystemResponseData.NewFeatureConfigResponse>() {
            @Override
            public void onSuccess(SystemResponseData.NewFeatureConfigResponse response) {
                // Keeps only keys the router reported that the config also contains, filling in
                // each item's key for markFeaturesSeen; order follows the map and is set later by
                // the weight sort.
                for (String key : vas.keySet()) {
                    if (response.containsKey(key)) {
                        SystemResponseData.NewFeatureItemConfig item = response.get(key);
                        item.key = key;
                        configs.add(item);
                    }
                }
                launchActivity(context, info, configs);
            }

            @Override
            public void onFailure(RouterError error) {
            }
        });
    }

    private static void launchActivity(Context context, SystemResponseData.RouterVersionInfo info,
                                       ArrayList<SystemResponseData.NewFeatureItemConfig> configs) {
        Intent intent = new Intent(context, NewFeatureSwitchActivity.class);
        intent.putExtra(EXTRA_DATA, configs);
        intent.putExtra(EXTRA_ROUTER_INFO, info);
        context.startActivity(intent);
    }
}
