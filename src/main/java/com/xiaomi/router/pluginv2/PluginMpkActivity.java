/*
 * Shows a plugin package opened from a local file and lets the user install it on the router, or
 * open it once installed. onCreate parses the file into an AvailablePluginV2 and a manifest JSON
 * object, both kept in fields that later steps read, and populateViews then fills the screen.
 * Installing uploads the package to the router, asks PluginManager to install the uploaded path,
 * then polls install status through a Handler message until it ends. The progressDialog field is
 * shared by installPlugin, the polling callbacks and the error paths, and each closer nulls it so
 * later checks skip it.
 */
package com.xiaomi.router.pluginv2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.SplashActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AvailablePluginV2;
import com.xiaomi.router.api.RouterApi.InstalledPluginV2;
import com.xiaomi.router.api.RouterApi.PluginInstallStatusV2;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.common.log.MyLog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.LocalFileListInteractor$UploadAsynTask;
import com.xiaomi.router.statistics.RouterStatistics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.dorvofen.Setting;
import org.dorvofen.parser.ConfigParser;

public class PluginMpkActivity extends BaseActivity {
    @InjectView(R.id.plugin_back)
    ImageView mBackBtn;

    @InjectView(R.id.plugin_detail_title)
    TextView mTitle;

    @InjectView(R.id.plugin_detail_icon)
    ImageView mIcon;

    @InjectView(R.id.plugin_detail_content)
    TextView mDescription;

    @InjectView(R.id.plugin_detail_operation)
    TextView mOperationBtn;

    @InjectView(R.id.plugin_detail_panel)
    SlidingUpPanelLayout mSlidingUpPanel;
    @InjectView(R.id.plugin_detail_drag_bar)

    View mDragBar;

    /**
     * Set only by parseMpkFile in onCreate; later methods read it without a null check, so they
     * rely on the file branch having succeeded.
     */
    RouterApi.AvailablePluginV2 plugin;

    private ImageWorker imageWorker;

    private static String manifestEntryName = "manifest";

    /**
     * Holds the manifest's settings as strings after parseMpkFile; onPluginOpertaionClick reads
     * control_url from it when opening an installed plugin.
     */
    JSONObject manifestJson;

    /**
     * Its only message, 0, runs pollInstallStatus, which is how delayed polls are queued and
     * cancelled.
     */
    Handler handler;

    /**
     * Created by installPlugin and set to null whenever it is dismissed, so the null checks
     * elsewhere tell whether an install dialog is still showing.
     */
    XQProgressDialog progressDialog;

    // The panel height is set once, on the first layout pass.
    boolean firstLayout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail_mpk_activity);
        ButterKnife.inject(this);
        if (!XMRouterApplication.routerManager.initialized) {
            // not ready yet: go through the splash screen
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        // The listener fires on every layout pass, so firstLayout limits the height change to the
        // first one.
        mSlidingUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // Panel height is the full panel height minus 291 dp in pixels; for example,
                    // 1920 px at density 3.0 gives 1920 - 873 = 1047 px.
                    int panelHeight = mSlidingUpPanel.getHeight() - (int) (291 * getResources().getDisplayMetrics().density);
                    mSlidingUpPanel.setPanelHeight(panelHeight);
                    firstLayout = false;
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        pollInstallStatus();
                        break;
                }
            }
        };

        Intent intent = getIntent();
        // Only ACTION_VIEW intents are handled; any other action finishes the activity at once.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            if (intent.getScheme().equals("file")) {
                plugin = parseMpkFile(uri);
                if (plugin == null) {
                    Toast.makeText(this, R.string.plugin_invalid_file, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The file's own path replaces any mipkUrl read from the manifest, because
                    // this path is what gets uploaded on install.
                    plugin.mipkUrl = uri.getPath();
                    populateViews();
                }
            } else if (intent.getScheme().equals("http") || intent.getScheme().equals("https")) {
                // remote packages are not handled
            } else {
                // unknown scheme.
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Fills the title and description, makes mDragBar the panel's drag handle and sets the button
     * label. An empty introduction first fetches plugin detail through PluginManager before the
     * image loads; otherwise the image loads at once. imageWorker must exist before
     * loadDetailImage runs, which is why it is created here first.
     */
    private void populateViews() {
        mTitle.setText(plugin.name);
        mDescription.setText(plugin.introduction);
        mSlidingUpPanel.setDragView(mDragBar);
        updateOperationButton();
        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
        if (TextUtils.isEmpty(plugin.introduction)) {
            loadPluginDetail();
        } else {
            loadDetailImage();
        }
    }

    /**
     * The label follows plugin.installed, which callers set before calling this once an install
     * ends or is reported as already done.
     */
    final void updateOperationButton() {
        if (plugin.installed) {
            mOperationBtn.setText(R.string.plugin_open);
        } else {
            mOperationBtn.setText(R.string.plugin_install);
        }
    }

    /**
     * Looks up detail by appId and version; on success it shows the image, and on error it only
     * shows a toast.
     */
    private void loadPluginDetail() {
        PluginManager.getInstance().refreshPluginDetail(plugin.appId, plugin.version, new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void obj) {
                loadDetailImage();
            }

            @Override
            public void onError(RouterError routerError) {
                Toast.makeText(PluginMpkActivity.this, R.string.plugin_market_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests plugin.detailImage at 720 by 720 into mIcon through the cache set up in
     * populateViews, then shows the introduction again.
     */
    final void loadDetailImage() {
        HttpImage httpImage = new HttpImage(plugin.detailImage, 720, 720);
        imageWorker.loadImage(httpImage, mIcon);
        mDescription.setText(plugin.introduction);
    }

    @OnClick(R.id.plugin_back)
    public void close() {
        // RESULT_OK is returned for the back button, so a caller that started this activity for a
        // result gets an OK result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Opens the plugin when it is installed, otherwise starts an install. The open path copies the
     * identity fields from plugin and the control URL from manifestJson into an InstalledPluginV2,
     * passes it to PluginActivity and finishes this screen.
     */
    @OnClick(R.id.plugin_detail_operation)
    public void onPluginOpertaionClick() {
        if (plugin.installed) {
            // open the plugin
            Intent intent = new Intent(this, PluginActivity.class);
            RouterApi.InstalledPluginV2 installedPluginV2 = new RouterApi.InstalledPluginV2();
            installedPluginV2.appId = plugin.appId;
            installedPluginV2.name = plugin.name;
            installedPluginV2.developer = plugin.developer;
            installedPluginV2.controlUrl = manifestJson.optString("control_url");
            installedPluginV2.installed = true;
            intent.putExtra(PluginActivity.PLUGIN_INFO, installedPluginV2);
            startActivity(intent);
            finish();
        } else {
            // Install needs router support for plugin v2 and is refused on the R1CM model, each
            // case with its own long toast.
            if (XMRouterApplication.routerManager.supportsPluginV2()) {
                if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1CM) {
                    Toast.makeText(this, R.string.download_r1cm_not_supported, Toast.LENGTH_LONG).show();
                } else {
                    // The one local package file is uploaded into /userdisk/data on the router by
                    // a thread-pool task.
                    List<FileInfo> fileAddList = new ArrayList<>();
                    fileAddList.add(FileInfo.fromPath(plugin.mipkUrl));
                    String uploadDstFolder = "/userdisk/data";
                    AsyncTaskUtils.executeOnThreadPool(new LocalFileListInteractor$UploadAsynTask(this, fileAddList, uploadDstFolder,
                                    null, new AsyncResponseHandler<List<String>>() {
                                @Override
                                public void onSuccess(List<String> httpResult) {
                                    installUploadedPlugin(httpResult);
                                }

                                public void installUploadedPlugin(List<String> httpResult) {
                                    // The first name in the upload result is joined to the target
                                    // folder; for example, a result of x.mpk gives
                                    // /userdisk/data/x.mpk.
                                    installPlugin(uploadDstFolder + "/" + httpResult.get(0));
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    // An upload failure shows a short toast and starts no install.
                                    Toast.makeText(PluginMpkActivity.this,
                                            R.string.failure_tip_short,
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                    ), new Void[]{});
                }
            } else {
                Toast.makeText(this, R.string.plugin_install_not_supported, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the uploaded package path to PluginManager, then shows a non-cancelable installing
     * dialog that stays until polling or an error closes it. The dialog is assigned after the
     * install call is made, so the callbacks can only see it if they run after this method
     * returns.
     */
    private void installPlugin(String mpkPath) {
        // install from /userdisk/data
        PluginManager.getInstance().installPlugin(mpkPath, new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void obj) {
                // A successful request only starts the install; pollInstallStatus follows it to
                // the end, and a plugin_install statistic is recorded.
                pollInstallStatus();
                RouterStatistics.trackEvent(PluginMpkActivity.this, true, "plugin_install", plugin.appId, ";");
            }

            @Override
            public void onError(RouterError routerError) {
                // A plugin already on the router counts as installed, so the button switches to
                // open instead of showing an error.
                if (routerError == RouterError.ERROR_DATACENTER_PLUGIN_ALREADY_INSTALLED) {
                    plugin.installed = true;
                    updateOperationButton();
                } else {
                    Toast.makeText(PluginMpkActivity.this, RouterError.getMessage(routerError), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
        progressDialog = new XQProgressDialog(this);
        progressDialog.setMessage(getString(R.string.plugin_installing));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fetches this plugin's status. It then finishes the install, schedules another poll 1000 ms
     * later through message 0, or, when the query fails, ends polling.
     */
    final void pollInstallStatus() {
        ArrayList<String> appIdList = new ArrayList<>();
        appIdList.add(plugin.appId);
        // Status is asked for this one appId, so the handler reads only the first entry of the
        // result list.
        XMRouterApplication.routerManager.getPluginInstallStatus(appIdList, new AsyncResponseHandler<List<RouterApi.PluginInstallStatusV2>>() {
            @Override
            public void onSuccess(List<RouterApi.PluginInstallStatusV2> httpResult) {
                checkInstallProgress(httpResult);
            }

            public void checkInstallProgress(List<RouterApi.PluginInstallStatusV2> httpResult) {
                int progress = httpResult.get(0).progress;
                int status = httpResult.get(0).status;
                // status 3 or 4, or full progress, ends the polling
                if (status == 3 || status == 4 ||
                        progress >= 100) {
                    if (progressDialog != null) {
                        // Progress stops at 99 while the installed-plugins list refreshes; the
                        // dialog closes when that refresh returns, whether it succeeds or fails.
                        progressDialog.setProgress(99);
                    }
                    // installation has ended: refresh the installed plugins
                    PluginManager.getInstance().refreshInstalledPlugins(new IPluginListener<Void>() {
                        @Override
                        public void onSuccess(Void obj) {
                            // Only a successful refresh marks the plugin installed and relabels
                            // the button; on error the dialog closes and the label stays
                            // unchanged.
                            plugin.installed = true;
                            updateOperationButton();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }

                        @Override
                        public void onError(RouterError routerError) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });
                    // Removing any pending message 0 ends the poll loop.
                    handler.removeMessages(0);
                } else {
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                    // Each unfinished poll schedules exactly one more, so polls run about a second
                    // apart until an end state or a failure.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed status request closes the progress dialog and ends polling.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    Toast.makeText(PluginMpkActivity.this, R.string.plugin_install_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns the plugin described by the package's manifest. It returns null when the file is
     * missing, has no manifest entry, or fails anywhere in reading or parsing, since every
     * Throwable is logged and swallowed. The file starts with a 16-byte header, then a 4-byte
     * little-endian length and that many bytes of index info, then another 4-byte length, and the
     * rest is read as a zip stream. As a side effect it replaces manifestJson.
     */
    protected RouterApi.AvailablePluginV2 parseMpkFile(Uri uri) {
        RouterApi.AvailablePluginV2 plugin = null;
        File file = new File(uri.getPath());
        if (file.exists()) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file));
                in.skipBytes(16);
                byte[] tmpBuf = new byte[4];
                in.read(tmpBuf);
                int indexInfoSize = readLittleEndianInt(tmpBuf);
                in.skip(indexInfoSize);

                in.read(tmpBuf, 0, 4);
                int resInfoSize = readLittleEndianInt(tmpBuf);

                // The zip reader starts right after the second length field, so the bytes before
                // it must be consumed exactly.
                ZipInputStream zipInputStream = new ZipInputStream(in);

                byte[] manifestData = null;
                ZipEntry zipEntry = null;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    // Scanning stops at the first entry named manifest, and its data is read to
                    // the end of that entry.
                    if (zipEntry.getName().equals(manifestEntryName)) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }

                        manifestData = bos.toByteArray();
                        break;
                    }
                }
                zipInputStream.close();
                in.close();

                if (manifestData == null) {
                    return null;
                }

                new String(manifestData, "UTF-8");
                // The manifest is parsed as a UTF-8 settings file, and each setting's value is
                // stored in manifestJson as a string under its key.
                ConfigParser parser = new ConfigParser(new ByteArrayInputStream(manifestData), "UTF-8");
                Map<String, Setting> infoMap = parser.parse().getSettings();
                manifestJson = new JSONObject();
                for (String key : infoMap.keySet()) {
                    Setting setting = infoMap.get(key);
                    manifestJson.put(key, setting.getValue().toString());
                }
                // parsePluginInfo throws JSONException when plugin_id or name is missing, and the
                // catch below turns that into a null result.
                plugin = parsePluginInfo(manifestJson);
            } catch (Throwable t1) {
                MyLog.e(t1.getMessage());
            }
        }
        return plugin;
    }

    /**
     * Builds an AvailablePluginV2 from manifest keys. plugin_id and name are required, and the
     * other fields fall back to an empty string through optString. installed always starts false.
     */
    private RouterApi.AvailablePluginV2 parsePluginInfo(JSONObject pluginJson) throws JSONException {
        RouterApi.AvailablePluginV2 plugin = new RouterApi.AvailablePluginV2();
        plugin.appId = pluginJson.getString("plugin_id");
        plugin.name = pluginJson.getString("name");
        plugin.marketIcon = pluginJson.optString("market_icon");
        plugin.detailImage = pluginJson.optString("detail_image");
        plugin.developer = pluginJson.optString("developer");
        plugin.version = pluginJson.optString("version");
        plugin.introduction = pluginJson.optString("introduction");
        plugin.mipkUrl = pluginJson.optString("mipkUrl");
        plugin.summary = pluginJson.optString("summary");
        plugin.installed = false;
        return plugin;
    }

    /**
     * Reads the first four bytes with the lowest byte first; for example, bytes 0x10 0x00 0x00
     * 0x00 give 16.
     */
    private int readLittleEndianInt(byte[] buf) {
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }
}
