/*
 * Shows whether the current router is bound to an account in a companion app, and lets the user
 * download, install or launch that app. onCreate looks up the plugin in PluginActivity.pluginList
 * by the intent's id and asks the router for bind info. The reply is saved to app preferences and
 * to a hidden file on external storage, and showBindInfo uses it to choose which layouts and
 * buttons appear. A click on the install button launches the app if a new enough version is
 * installed; otherwise it opens the installer on a finished download or enqueues one with
 * DownloadManager, which a Handler polls every second. The shared flags bound and downloadComplete
 * decide which button shows progress and what the next click does.
 */
package com.xiaomi.router.plugin.ui;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.OtherApi;
import com.xiaomi.router.api.OtherApi.XunleiBindInfo;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.provider.XunleiBindProvider;
import com.xiaomi.router.provider.XunleiBindProvider.XunleiBindInfoPreference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

public class PluginXunleiActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	RouterApi.Plugin plugin;
	/**
	 * Starts true until bind info arrives. When bound, the secondary button carries the download
	 * state; otherwise the primary button does.
	 */
	boolean bound = true;
	TextView primaryButton;
	TextView secondaryButton;
	TextView unbindButton;
	ImageWorker imageWorker;
	View downloadLayout;
	View bindLayout;
	ImageView iconView;
	TextView tipView;
	TextView infoText;
	TextView nameText;
	TextView descText;
	private DownloadManager downloadManager = null;
	/**
	 * Id returned by enqueue; polling relies on startDownload having set both this and
	 * downloadManager first.
	 */
	private long downloadId = 0;
	File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIWiFi/download");
	String apkPath;
	Handler handler;
	/**
	 * Set when a download succeeds and cleared in onResume once the app is found installed, so a
	 * click reopens the installer instead of downloading again.
	 */
	boolean downloadComplete = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_xunlei_activity);
		context = this;
		imageWorker = new ImageWorker(this);
		imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
	
		// Matching ignores case and the first match wins; an empty id or a null list leaves plugin
		// null.
		final String pluginId = getIntent().getStringExtra("extra_plugin_id");
		if (!TextUtils.isEmpty(pluginId)) {
			if (PluginActivity.pluginList != null) {
				for (RouterApi.Plugin plugin : PluginActivity.pluginList) {
					if (pluginId.equalsIgnoreCase(plugin.pluginId)){
						this.plugin = plugin;
						break;
					}
				}
			}
		}

		// Returning after finish keeps the view lookups and network calls below from running
		// without a plugin.
		if (plugin == null) {
			finish();
			return;
		}

		// An empty introduction is taken to mean details were never loaded; fetchPluginInfo fills
		// them in and then loads the icon.
		if (TextUtils.isEmpty(plugin.introduction)) {
			fetchPluginInfo();
		} else {
			loadPluginIcon();
		}

		findViewById(R.id.back_btn).setOnClickListener(this);
		primaryButton = (TextView) findViewById(R.id.btn_bind_install);
		secondaryButton = (TextView) findViewById(R.id.btn_install_launch);
		unbindButton = (TextView) findViewById(R.id.btn_unbind);
		downloadLayout = findViewById(R.id.download_info_layout);
		bindLayout = findViewById(R.id.bind_info_layout);
		iconView = (ImageView) findViewById(R.id.head_icon);
		tipView = (TextView) findViewById(R.id.tip);
		infoText = (TextView) findViewById(R.id.bind_info);
		nameText = (TextView) findViewById(R.id.name);
		descText = (TextView) findViewById(R.id.bind_desc);
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		unbindButton.setOnClickListener(this);

		// A plain file at this path would make mkdirs fail, so it is deleted first.
		if (!downloadDir.exists() || downloadDir.isFile()) {
			if (downloadDir.isFile()) {
				downloadDir.delete();
			}
			downloadDir.mkdirs();
		}
		// Initial download target; pollDownloadProgress later rebuilds it from the download's
		// title in the same directory.
		apkPath = downloadDir.getAbsoluteFile() + "/yunbo.apk";

		// Polls the download state every second while it is still going on
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 100 is the only one used. pollDownloadProgress returns false after
				// success or failure, which ends the loop, and onDestroy removes any pending
				// message.
				case 100:
					if (pollDownloadProgress()) {
						sendEmptyMessageDelayed(100, 1000);
					}
					break;
				}
			}
		};
		
		// The action buttons stay hidden until bind info arrives, so none can be pressed before
		// bound is known.
		bindLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		unbindButton.setVisibility(View.GONE);
		primaryButton.setVisibility(View.GONE);

		// The dialog is dismissed on both success and failure; on failure only a toast appears and
		// the layouts stay hidden.
		final XQProgressDialog dialog = XQProgressDialog.showProgress(context, null, getString(R.string.common_waiting), true);
		new OtherApi().getXunleiBindInfo(XMRouterApplication.routerManager.getRouterInfo().routerPrivateId, new AsyncResponseHandler() {

			@Override
			public void onSuccess(Object obj) {
				saveBindInfo((XunleiBindInfo) obj);
			}

			public void saveBindInfo(XunleiBindInfo info) {
				dialog.dismiss();
				bound = info.isBound;
				String existedInfo;
				// When bound, the serialized string carries the router id, bound and VIP flags and
				// user id, with extra and token empty; otherwise the provider's unbound string is
				// used. launchXunlei reads the same preference back.
				if (bound) {
					XunleiBindInfoPreference preference = new XunleiBindInfoPreference();
					preference.routerId = XMRouterApplication.routerManager.getRouterInfo().routerPrivateId;
					preference.bound = info.isBound;
					preference.vip = info.isVip;
					preference.userId = info.userId;
					preference.extra = "";
					preference.token = "";
					existedInfo = preference.serialize();
					PreferenceUtils.putAppString("pref_xunlei_bind_info", existedInfo);
				} else {
					existedInfo = XunleiBindProvider.getUnboundInfo();
					PreferenceUtils.putAppString("pref_xunlei_bind_info", existedInfo);
				}
				if (DisplayUtil.isExternalStorageAvailable()) {
					// The bind info is also stored as .xlboxinfo on external storage
					File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".xlboxinfo");
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
						out.write(existedInfo.getBytes("UTF-8"));
					} catch (FileNotFoundException e) {
						MyLog.logException(e);
					} catch (IOException e) {
						MyLog.logException(e);
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								MyLog.logException(e);
							}
						}
					}
				}
				showBindInfo(info);
			}

			@Override
			public void onFailure(RouterError error) {
				dialog.dismiss();
				Toast.makeText(context, R.string.tip_deviceinfo_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	void loadPluginIcon() {
		// Requests the detail icon decoded at 720 by 720.
		HttpImage image = new HttpImage(plugin.iconForDetail, 720, 720);
		ImageView headIcon = (ImageView) findViewById(R.id.plugin_icon);
		imageWorker.loadImage(image, headIcon);
	}

	public void fetchPluginInfo() {
		XMRouterApplication.routerApi.getPluginDetail(plugin.pluginId, new AsyncResponseHandler() {

			@Override
			public void onSuccess(Object obj) {
				updatePluginInfo((RouterApi.Plugin) obj);
			}

			// Copies four fields onto the object taken from pluginList, so that shared list entry
			// also gains the details.
			public void updatePluginInfo(RouterApi.Plugin retrivePlugin) {
				plugin.iconForDetail = retrivePlugin.iconForDetail;
				plugin.version = retrivePlugin.version;
				plugin.introduction = retrivePlugin.introduction;
				plugin.developer = retrivePlugin.developer;
				loadPluginIcon();
			}

			@Override
			public void onFailure(RouterError error) {
				Toast.makeText(context, R.string.plugin_page_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	void startDownload() {
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse("http://m.down.sandai.net/cloudplay_android/CloudPlay_xmly.apk");
		// Only creates the public Downloads folder; the request itself writes to apkPath under
		// downloadDir.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
		Request request = new Request(uri);
		// Either mobile or Wi-Fi may be used, roaming included.
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE|Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(true);
		Uri apkUri = Uri.fromFile(new File(apkPath));
		request.setDestinationUri(apkUri);
		downloadId = downloadManager.enqueue(request);
		// The first poll runs at once; pollDownloadProgress schedules the later ones.
		handler.sendEmptyMessage(100);
		// The button chosen matches the one showBindInfo made visible for this bind state.
		if (bound) {
			secondaryButton.setText(R.string.tip_cloudplugin_downloading);
			secondaryButton.setEnabled(false);
		} else {
			primaryButton.setText(R.string.tip_cloudplugin_downloading);
			primaryButton.setEnabled(false);
		}
	}

	/**
	 * Returns true while polling should go on: for running, pending or paused downloads, and also
	 * when the cursor is null or empty, since retry is never cleared then.
	 */
	final boolean pollDownloadProgress() {
		boolean retry = true;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		if (cursor != null && cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int name = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int totalBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int currentBytes = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = cursor.getString(name);
			int size = cursor.getInt(totalBytes);
			int downloaded = cursor.getInt(currentBytes);
			apkPath = downloadDir.getAbsoluteFile() + "/" + title;
			switch (status) {
			case DownloadManager.STATUS_RUNNING:
				// Multiplying by 100L avoids int overflow; for example, 2,500,000 of 10,000,000
				// bytes gives 250,000,000 / 10,000,000 = 25 percent. An unknown or zero size shows
				// 0.
				String progress = getString(R.string.tip_cloudplugin_download_progress, size > 0 ? (int) (downloaded * 100L / size) : 0);
				if (bound) {
					secondaryButton.setText(progress);
				} else {
					primaryButton.setText(progress);
				}
				break;
			// Success opens the installer at once and re-enables the button; downloadComplete
			// makes the next click reopen the installer.
			case DownloadManager.STATUS_SUCCESSFUL:
				retry = false;
				downloadComplete = true;
				installApk();
				if (bound) {
					secondaryButton.setText(R.string.tip_cloudplugin_install);
					secondaryButton.setEnabled(true);
				} else {
					primaryButton.setText(R.string.tip_cloudplugin_install_launch);
					primaryButton.setEnabled(true);
				}
				break;
			// Failure only re-enables the button; downloadComplete stays false, so the next click
			// starts a new download.
			case DownloadManager.STATUS_FAILED:
				retry = false;
				if (bound) {
					secondaryButton.setText(R.string.tip_cloudplugin_install);
					secondaryButton.setEnabled(true);
				} else {
					primaryButton.setText(R.string.tip_cloudplugin_install_launch);
					primaryButton.setEnabled(true);
				}
				break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return retry;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the installer, a now-installed app clears downloadComplete so the next
		// click launches it.
		refreshInstallState();

	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeMessages(100);
		}
		super.onDestroy();
	}

	void refreshInstallState() {
		if (isXunleiInstalled()) {
			downloadComplete = false;
		}
	}

	boolean isXunleiInstalled() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo("com.xunlei.cloud", 0);
		} catch (NameNotFoundException e) {
			MyLog.logException(e);
		}
		// A missing package throws and leaves pi null. An installed version code below 27 counts
		// as not installed, so a click downloads again.
		return pi != null && pi.versionCode >= 27;
	}

	void launchXunlei() {
		Intent intent = new Intent();
		// Passes the stored bind string as an extra, which is empty if nothing was ever saved;
		// finish keeps Back from returning here.
		String existedInfo = PreferenceUtils.getAppString("pref_xunlei_bind_info", "");
		ComponentName cn = new ComponentName("com.xunlei.cloud", "com.xunlei.cloud.LoadingActivity");
		intent.putExtra("from", "com.xiaomi.router");
		intent.setComponent(cn);
		intent.putExtra("xlboxinfo", existedInfo);
		startActivity(intent);
		finish();
	}

	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri apkUri = Uri.fromFile(new File(apkPath));
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * info is read only in the bound branch, so the unbind path can pass null.
	 */
	void showBindInfo(XunleiBindInfo info) {
		if (bound) {
			bindLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.VISIBLE);
			unbindButton.setVisibility(View.VISIBLE);
			primaryButton.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(info.avatarUrl)) {
				// The avatar URL is decoded before loading, and the default head bitmap is set as
				// the placeholder shown until it loads.
				HttpImage image = new HttpImage(URLDecoder.decode(info.avatarUrl), 120, 120);

				image.bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.common_head_image_default))
						.getBitmap();
				imageWorker.loadImage(image, iconView);
			} else {
				iconView.setImageResource(2130838348);
			}
			// The tip was hidden above and is shown again only for VIP users, with their level.
			if (info.isVip) {
				tipView.setVisibility(View.VISIBLE);
				tipView.setText(getString(R.string.plugin_vip_user, info.vipLevel));
			}
			nameText.setText(info.name);
			descText.setText(info.desc);
			infoText.setText(info.detail);
		} else {
			bindLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			secondaryButton.setVisibility(View.GONE);
			unbindButton.setVisibility(View.GONE);
			primaryButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_unbind:
			XMRouterApplication.routerManager.unbindXunleiAccount(new AsyncResponseHandler() {

				@Override
				public void onSuccess(Object obj) {
					unbindXunlei((Void) obj);
				}

				// Clears bound and stores the unbound string, so a later launch passes the unbound
				// info; the view then switches to the download layout.
				public void unbindXunlei(Void v) {
					bound = false;
					PreferenceUtils.putAppString("pref_xunlei_bind_info", XunleiBindProvider.getUnboundInfo());
					showBindInfo(null);
				}

				@Override
				public void onFailure(RouterError error) {
					Toast.makeText(context, R.string.tip_cloudplugin_unbind_failed, Toast.LENGTH_SHORT).show();
				}

			});
			break;
		// Both buttons share one flow: launch if installed, else install a finished download, else
		// start one.
		case R.id.btn_bind_install:
		case R.id.btn_install_launch:
			if (isXunleiInstalled()) {
				launchXunlei();
			} else {
				if (downloadComplete) {
					installApk();
				} else {
					startDownload();
				}
			}
			break;
		}
	}
}
