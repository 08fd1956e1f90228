/*
 * Singleton, built on the application context, that opens the account settings screen for the
 * plugin. showAndLoadAccount shows a non-cancelable progress dialog and then requests the account
 * from the router. The callbacks dismiss that shared dialog and launch the settings activity with
 * the account fields as extras. For two error codes they route to the plugin's own activity
 * instead, and for any other error they show the error message. It also adds a local guide feed
 * while the current time is before a fixed cutoff.
 */
package com.xiaomi.router.plugin.sybedor;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.feed.FeedManager;
import com.xiaomi.router.feed.LocalFeed;
import com.xiaomi.router.feed.LocalFeed.LocalFeedType;
import com.xiaomi.router.sybedor.SybedorSettingActivity;
import com.xiaomi.router.plugin.ui.PluginSybedorActivity;

import java.util.Calendar;

public class SybedorPluginManager {

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static SybedorPluginManager instance;
	public static String pluginName = "sybedor_plugin";
	private static String installedExtra = "extra_kp_installed";
	
	XQProgressDialog progressDialog;
	private Context context;
	
	public static SybedorPluginManager getInstance() {
		if (instance == null) {
			instance = new SybedorPluginManager(XMRouterApplication.instance);
		}
		return instance;
    }

	public void showGuideFeedIfNeeded() {
	    Calendar startHidingDate = Calendar.getInstance();
        startHidingDate.set(2015, 0, 31); // 2015年1月31日
        long time = startHidingDate.getTimeInMillis();
        // Once the cutoff passes, no guide feed is added.
        if (System.currentTimeMillis() < time)
            FeedManager.getInstance().addLocalFeed(new LocalFeed(LocalFeedType.TYPE_SYBEDOR_SYNC_GUIDE));
    }
	
	private SybedorPluginManager(Context context) {
		this.context = context;
	}
	
    public void showAndLoadAccount(Context context){
    	progressDialog = new XQProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setProgressMessage(context.getString(R.string.common_processing));
		progressDialog.show();
		// loadAccountInfo's callbacks read this dialog, so it must be assigned before the request
		// starts.
		loadAccountInfo(context);
	}

	/**
	 * The context passed here, not the stored application one, starts the next activity and shows
	 * the toast.
	 */
	public void loadAccountInfo(final Context context) {
		XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object accountInfo) {
                showAccountSettings((RouterApi.SybedorAccountInfo) accountInfo);
            }

            public void showAccountSettings(RouterApi.SybedorAccountInfo accountInfo) {
            	if (progressDialog.isShowing()){
            		progressDialog.dismiss();
            	}
                // Each account field goes out under its own extra key for the settings screen.
                Intent intent = new Intent(context, SybedorSettingActivity.class);
                intent.putExtra("account_uid", accountInfo.uid);
                intent.putExtra("account_type", accountInfo.accountType);
                intent.putExtra("account_name", accountInfo.username);
                intent.putExtra("account_mobile", accountInfo.mobile);
                intent.putExtra("account_total_space", accountInfo.totalSpace);
                intent.putExtra("account_used_space", accountInfo.usedSpace);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(RouterError error) {
            	if (progressDialog.isShowing()){
            		progressDialog.dismiss();
            	}
            	
                int errCode = error.getCode();
                // These two codes open the plugin activity, flagged as launched from the explorer;
                // any other failure only shows the error text.
                if (errCode == 1039 || errCode == 1031){
                    Intent intent = new Intent(context, PluginSybedorActivity.class);
                    intent.putExtra("extra_plugin_id", PluginActivity.sybedorPluginId);
                    intent.putExtra("launch_from_explorer", true);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
}
