/*
 * Routes an incoming deep-link Intent to the screen it names. handleIntent first asks for a router
 * switch when the link carries a routerId other than the current router's. It then sends miwifi
 * links to handleSchemeLink, which switches on the URI host, and http links to native.miwifi.com
 * to handleNativeLink, which switches on the path. Share links pass through handleDownloadResource
 * and openShareList. MainActivity.instance is checked to reach a running main screen; when it is
 * null, MainActivity is started instead.
 */
package com.xiaomi.router.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.BatchShareUrlResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.module.splash.SplashActivity;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.BackupMediaTool;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.QosTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkHandler {
    @Deprecated
    public static final String QOS_HOST = "qos";
    @Deprecated
    public static final String IMG_BACKUP_HOST = "img_backup";
    @Deprecated
    public static final String DOWNLOAD_RESOURCE_HOST = "downloadresource";
    @Deprecated
    public static final String TAB_HOST = "tab";
    public static final String TOOL_HOST = "tool";
    public static final String MESH_TREE_HOST = "mesh_tree";

    /**
     * An Intent without data is ignored. The router switch is requested before dispatch, and
     * dispatch does not wait for it. Any other scheme, and http links to other hosts, get only the
     * router switch.
     */
    public static void handleIntent(final Activity activity, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // getQueryParameter throws UnsupportedOperationException on opaque URIs, so those yield no
        // routerId.
        String routerId = data.isOpaque() ? null : data.getQueryParameter("routerId");
        // With no running MainActivity, one is started, but the routerId is not passed to it.
        if (!TextUtils.isEmpty(routerId)
                && !routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
            if (MainActivity.instance != null) {
                MainActivity.instance.trySwitchRouter(routerId, true);
            } else {
                activity.startActivityIfNeeded(new Intent(activity, MainActivity.class), -1);
            }
        }

        if (data.getScheme().equals("miwifi")) {
            handleSchemeLink(activity, intent);
        } else if (data.getScheme().equals("http")
                && data.getHost().equals("native.miwifi.com")) {
            handleNativeLink(activity, intent);
        }
    }

    /**
     * Only the /foreground path is recognised, bringing the app forward through the splash screen;
     * any other path shows an unknown-URL toast.
     */
    private static void handleNativeLink(final Activity activity, Intent intent) {
        Uri data = intent.getData();
        data.getQueryParameter("routerId");
        String path = data.getPath();
        switch (path) {
            case "/foreground":
                Intent intentMain = new Intent(Intent.ACTION_MAIN);
                intentMain.addCategory(Intent.CATEGORY_LAUNCHER);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intentMain.setClass(activity, SplashActivity.class);
                activity.startActivity(intentMain);
                break;
            default:
                Toast.makeText(activity, R.string.url_not_known, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private static void handleSchemeLink(final Activity activity, Intent intent) {
        Uri data = intent.getData();

        String routerId = data.isOpaque() ? null : data.getQueryParameter("routerId");
        // A null host becomes the empty string because switching on a null String throws
        // NullPointerException; the empty string then takes the default branch.
        switch (data.getHost() == null ? "" : data.getHost()) {
            case QOS_HOST:
                new QosTool().open(activity);
                break;
            case DOWNLOAD_RESOURCE_HOST:
                handleDownloadResource(activity, data);
                break;
            case IMG_BACKUP_HOST:
                new BackupMediaTool().open(activity);
                break;
            case TAB_HOST:
                // Outside MainActivity, a copy of the whole intent, data included, is re-sent to
                // MainActivity and nothing more is done here.
                if (!(activity instanceof MainActivity)) {
                    Intent newIntent = new Intent(intent);
                    newIntent.setClass(activity, MainActivity.class);
                    activity.startActivity(newIntent);
                    return;
                }
                String tabTag = data.getQueryParameter("tab");
                String subTabTag = data.getQueryParameter("subtab");
                if (TextUtils.isEmpty(tabTag)) {
                    tabTag = "0";
                }
                if (TextUtils.isEmpty(subTabTag)) {
                    subTabTag = "0";
                }
                if (MainActivity.instance != null) {
                    try {
                        Bundle bundle = new Bundle();
                        // The subtab is stored twice, as an int under show_tab and as the raw
                        // string under FileFragment.KEY_TAB; for subtab=1 that is 1 and "1". A
                        // non-numeric value such as tab=x aborts the switch and is only logged.
                        bundle.putInt("show_tab", Integer.valueOf(subTabTag));
                        bundle.putString(FileFragment.KEY_TAB, subTabTag);
                        MainActivity.instance.switchTab(Integer.valueOf(tabTag), bundle);
                    } catch (NumberFormatException e) {
                        RouterLog.error9(e);
                    }
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                break;
            case TOOL_HOST:
                String type = data.getQueryParameter("type");
                String id = data.getQueryParameter("id");
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                    return;
                }
                // embeded looks up a built-in tool by id; mpk looks up a tool installed on the
                // router named by routerId; any other type does nothing.
                if (type.equals("embeded")) {
                    Tool tool = ToolManager.getInstance().findToolById(id);
                    if (tool != null) {
                        tool.open(activity);
                    }
                } else if (type.equals("mpk")) {
                    String subtype = data.getQueryParameter("subtype");
                    MpkTool tool = ToolManager.getInstance().findInstalledTool(routerId, id);
                    if (tool != null) {
                        if (tool.isAvailable()) {
                            tool.open(activity);
                        } else {
                            Toast.makeText(activity, R.string.tool_not_available, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The tool is not installed, so the tool market opens on the subtype
                        // category, forced to refresh, showing the detail for this id.
                        Intent toolMarket = new Intent(activity, ToolMarketActivity.class);
                        toolMarket.putExtra("category", subtype);
                        toolMarket.putExtra("force_update", true);
                        toolMarket.putExtra("show_mpk_detail", id);
                        activity.startActivity(toolMarket);
                    }
                }
                break;
            default:
                Intent intentMain = new Intent(Intent.ACTION_MAIN);
                intentMain.addCategory(Intent.CATEGORY_LAUNCHER);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intentMain.setClass(activity, SplashActivity.class);
                activity.startActivity(intentMain);
                break;
        }
    }

    /**
     * A non-empty k is sent to the server as a session key to fetch the share list; otherwise each
     * repeated url parameter becomes one entry whose name and url both start as the parameter
     * text.
     */
    private static void handleDownloadResource(final Activity activity, Uri uri) {
        String sessionKey = uri.getQueryParameter("k");
        if (!TextUtils.isEmpty(sessionKey)) {
            // The request completes asynchronously and its callbacks hold the activity; a response
            // with null data opens nothing, and an error shows its message as a toast.
            DownloadApi.getShareUrls(sessionKey, new ApiRequest.Callback2<BatchShareUrlResult.GetShareUrlsResult>() {
                @Override
                public void deliverResponse(BatchShareUrlResult.GetShareUrlsResult result) {
                    if (result.data != null) {
                        openShareList(activity, result.data.list);
                    }
                }

                @Override
                public void deliverError(RouterError error) {
                    Toast.makeText(activity, error.getMsg(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            try {
                // No url parameters still gives an empty list, so the share tab opens with no
                // entries; an exception here, including from decoding, is logged and nothing
                // opens.
                List<String> urls = uri.getQueryParameters("url");
                ArrayList<BatchShareUrlResult.UrlInfo> urlInfos = new ArrayList<>();
                if (urls.size() > 0) {
                    for (String url : urls) {
                        BatchShareUrlResult.UrlInfo urlInfo = new BatchShareUrlResult.UrlInfo();
                        urlInfo.name = url;
                        urlInfo.url = url;
                        urlInfos.add(urlInfo);
                    }
                }
                openShareList(activity, urlInfos);
            } catch (Exception e) {
                RouterLog.error9(e);
            }
        }
    }

    /**
     * Decodes each url in place from URL-safe Base64, so callers must pass encoded values. name is
     * not touched, so entries built from the query keep the encoded text as their name. The list
     * goes into a bundle with show_tab 1 for tab 2.
     */
    private static void openShareList(Activity activity, ArrayList<BatchShareUrlResult.UrlInfo> shareUrls) {
        for (BatchShareUrlResult.UrlInfo data : shareUrls) {
            data.url = new String(Base64.decode(data.url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", shareUrls);
        bundle.putInt("show_tab", 1);
        // Only a running MainActivity receives the bundle. MainActivity is started in every case,
        // and a newly created one gets no list.
        if (MainActivity.instance != null) {
            MainActivity.instance.switchTab(2, bundle);
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
