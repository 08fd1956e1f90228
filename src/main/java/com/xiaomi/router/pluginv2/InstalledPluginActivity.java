/*
 * Shows the plugins installed on the router in a grid, swapping to an empty hint when there are
 * none, and offers ways to add more: browsing the available list, scanning a barcode that yields
 * an install URL, or picking a local file to upload and install. The grid adapter wraps the list
 * PluginManager returns, and every path that changes plugins ends by refreshing that manager and
 * calling onDataChanged to redraw. The activity is the manager's listener only between onResume
 * and onPause. Results from the scanner and file picker come back through onActivityResult,
 * matched by the request codes started in more and uploadLocalPlugin.
 */
package com.xiaomi.router.pluginv2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.LauncherBackUtil;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.barcodescanner.CaptureActivity;
import com.xiaomi.router.common.CheckStatusHandlerTask;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.file.mediafilepicker.LocalExplorerActivity;
import com.xiaomi.router.statistics.RouterStatistics;

public class InstalledPluginActivity extends BaseActivity implements PluginManager.PluginDataChangeListener {
    private static int[] moreMenuLabelIds = {
            R.string.plugin_install_from_barcode,
            R.string.plugin_upload_from_local,
    };
    @InjectView(R.id.installed_plugins_grid)
    GridView mInstalledPluginsGrid;
    @InjectView(R.id.empty_view)
    View mEmptyView;
    @InjectView(R.id.empty_hint)
    TextView mEmptyHint;
    @InjectView(R.id.more)
    ImageView mMore;
    /**
     * Always holds this activity; the cast to Activity in installFromUrl relies on that.
     */
    Context context;
    /**
     * Built once in onCreate over the list object PluginManager returned then, and never given a
     * new one, so the grid changes only as that same list does.
     */
    private PluginAdapter adapter;
    /**
     * Shared with the polling callbacks in installFromUrl, which null-check it because the refresh
     * callbacks set it to null after dismissing.
     */
    XQProgressDialog progressDialog;
    /**
     * Polling task for a URL install, created before the install request is sent so that the
     * request's success handler can start it.
     */
    CheckStatusHandlerTask statusTask;
    private boolean pluginsLoaded = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch from the smart-home entry point gets its own enter animation; close plays the
        // matching exit animation for the same extra.
        if (getIntent().hasExtra("source") && getIntent().getStringExtra("source").equals("smarthome_launch")) {
            this.overridePendingTransition(R.anim.open_enter, R.anim.anim_fade_out);
        }
        setContentView(R.layout.installed_plugins_view);
        context = this;
        ButterKnife.inject(this);
        adapter = new PluginAdapter(context, PluginManager.getInstance().getInstalledPlugins());
        mInstalledPluginsGrid.setAdapter(adapter);
        mEmptyHint.setText(R.string.plugin_no_installed);
        adapter.isEmpty();
        // Same empty-or-grid toggle as onDataChanged, applied to whatever the manager already
        // holds so the first frame is right before onResume refreshes.
        if (adapter.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mInstalledPluginsGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mInstalledPluginsGrid.setVisibility(View.VISIBLE);
        }
        // On the R1CM model the more button is made invisible, which keeps its space in the layout
        // but removes the barcode and local-upload menu.
        boolean isFunctionOff = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1CM;
        if (isFunctionOff){
            mMore.setVisibility(View.INVISIBLE);
        }
        LauncherBackUtil.readLaunchSource(this);
    }

    /**
     * Installs from a URL in two stages: the router is asked to start the install, and only after
     * that request succeeds does statusTask begin polling the current install status each tick
     * until it reports done or failed.
     */
    void installFromUrl(String url) {
        progressDialog = new XQProgressDialog(this);
        progressDialog.setProgressMessage(getString(R.string.common_processing));
        progressDialog.setIndeterminateMode(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        statusTask = new CheckStatusHandlerTask((Activity) context, false);
        statusTask.setCallback(new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void onTick(final Handler handler) {
                XMRouterApplication.routerManager.getCurrentPluginStatus(new AsyncResponseHandler<RouterApi.PluginInstallStatusV2>() {
                    @Override
                    public void onSuccess(RouterApi.PluginInstallStatusV2 result) {
                        handleInstallStatus(result);
                    }

                    public void handleInstallStatus(RouterApi.PluginInstallStatusV2 result) {
                        int pluginProgress = result.progress;
                        int status = result.status;
                        // Status 3 or 4, or progress of 100 or more, ends polling as a success:
                        // the dialog holds at 99 until the installed list is refreshed, then
                        // closes with a success toast. Status 0 closes it with a failure toast.
                        // Any other status shows the reported progress and polls again, so
                        // progress 45 shows 45 and schedules another tick.
                        if (status == 3 || status == 4 || pluginProgress >= 100) {
                            if (progressDialog != null) {
                                progressDialog.setProgress(99);
                            }
                            PluginManager.getInstance().refreshInstalledPlugins(new IPluginListener<Void>() {
                                @Override
                                public void onSuccess(Void entity) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    // The refresh can complete after the user has left, so the
                                    // list and toast are only updated while the activity is still
                                    // running.
                                    if (!isFinishing()) {
                                        onDataChanged();
                                        Toast.makeText(InstalledPluginActivity.this, getString(R.string.plugin_install_succeed), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(RouterError error) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });
                        } else if (status == 0) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                Toast.makeText(context, R.string.router_upgrade_install_failed, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.setProgress(pluginProgress);
                            }
                            // Polling continues only through this call and the one in onFailure;
                            // the finished and failed branches stop it by not scheduling.
                            statusTask.scheduleNextTick();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A failed status query is retried on the next tick rather than ending the
                        // install.
                        statusTask.scheduleNextTick();
                    }
                });
            }
        }, 1000);
        // If the install request itself fails, polling never starts; the dialog is closed and a
        // failure toast shown.
        XMRouterApplication.routerManager.installPluginByUrl(url.trim(), new AsyncResponseHandler<RouterApi.PluginInstallStatusV2>() {
            @Override
            public void onSuccess(RouterApi.PluginInstallStatusV2 result) {
                handleInstallStatus(result);
            }

            public void handleInstallStatus(RouterApi.PluginInstallStatusV2 result) {
                statusTask.start();
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, R.string.plugin_install_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and clearing in onPause means manager notifications reach onDataChanged
        // only while this activity is in the foreground.
        PluginManager.getInstance().setInstalledListener(this);
        // An empty list before the manager's first load is treated as not yet known: a spinner is
        // shown and the empty hint hidden so the no-plugins text does not appear before the load
        // finishes. Otherwise the list is refreshed silently and errors are ignored, keeping what
        // is already shown.
        if (PluginManager.getInstance().getInstalledPlugins().size() == 0 && !PluginManager.initialized) {
            final XQProgressDialogSimple dialog = new XQProgressDialogSimple(this);
            dialog.show();
            mEmptyView.setVisibility(View.GONE);
            PluginManager.getInstance().refreshInstalledPlugins(new IPluginListener<Void>() {
                @Override
                public void onSuccess(Void entity) {
                    if (dialog != null) {
                        dialog.dismiss();
                        onDataChanged();
                    }
                }

                @Override
                public void onError(RouterError error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, R.string.plugin_load_error_tip, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            PluginManager.getInstance().refreshInstalledPlugins(new IPluginListener<Void>() {
                @Override
                public void onSuccess(Void entity) {
                    onDataChanged();
                }

                @Override
                public void onError(RouterError error) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PluginManager.getInstance().setInstalledListener(null);
    }

    /**
     * Opens the catalogue of available plugins; installs made there reach this grid through the
     * refresh in onResume when the user returns.
     */
    @OnClick(R.id.install_plugin)
    protected void onInstallPlugin() {
        RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_plugin_install");  //统计
        Intent intent = new Intent(context, AvailablePluginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views injected in onCreate.
        ButterKnife.reset(this);
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
        adapter.isEmpty();
        if (adapter.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mInstalledPluginsGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mInstalledPluginsGrid.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
        // The closing animation is overridden after finish only for the smart-home launch source,
        // matching the enter animation chosen in onCreate.
        if (getIntent() != null && getIntent().hasExtra("source")
                && "smarthome_launch".equals(getIntent().getStringExtra("source"))) {
            this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @OnClick(R.id.more)
    public void more() {
        // The menu is built per click: with the barcode feature enabled it has two entries,
        // otherwise only local upload.
        final String[] labels;
        if (RouterModule.isBarcodePluginEnabled()) {
            labels = new String[]{
                    getString(R.string.plugin_install_from_barcode),
                    getString(R.string.plugin_upload_from_local),
            };
        } else {
            labels = new String[]{
                    getString(R.string.plugin_upload_from_local)
            };
        }
        new MLAlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Entries are matched by label rather than by which, because index 0 is
                        // the barcode scan in one menu and local upload in the other.
                        if (labels[which].equals(getString(R.string.plugin_install_from_barcode))) {
                            Intent getpic = new Intent(context, CaptureActivity.class);
                            getpic.putExtra("dialog_title", getString(R.string.plugin_install_from_barcode_tips));
                            // Request code 100 is matched in onActivityResult, which reads the
                            // scanned URL from result_url.
                            startActivityForResult(getpic, 100);
                        } else if (labels[which].equals(getString(R.string.plugin_upload_from_local))) {
                            uploadLocalPlugin();
                        }
                    }
                }).show();
    }

    public void uploadLocalPlugin() {
        RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_plugin_upload2install");
        // Local upload needs the router's local API; without it the user is told the device is not
        // connected and no picker opens.
        if (!XMRouterApplication.routerManager.isLocalApiAvailable()) {
            Toast.makeText(this, R.string.remote_error_device_not_connected, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(context, LocalExplorerActivity.class);
            intent.putExtra("plugin", true);
            // The picker targets /userdisk/data, and onActivityResult builds the install path from
            // that same folder plus the returned name, so both must change together.
            intent.putExtra("target", "/userdisk/data");
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Installs a file already on the router, then refreshes the installed list before closing the
     * non-cancelable dialog; the dialog closes whether the refresh succeeds or not, and an install
     * error shows the router's message and logs its code.
     */
    private void installPluginFromPath(String path) {
        final XQProgressDialog dialog = new XQProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setProgressMessage(getString(R.string.common_processing));
        dialog.show();
        PluginManager.getInstance().installPlugin(path, new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void entity) {
                RouterStatistics.recordEventWithExtras(InstalledPluginActivity.this, true, "plugin_install", "local_upload", ";");
                PluginManager.getInstance().refreshInstalledPlugins(new IPluginListener<Void>() {
                    @Override
                    public void onSuccess(Void entity) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!InstalledPluginActivity.this.isFinishing()) {
                            onDataChanged();
                            Toast.makeText(InstalledPluginActivity.this, getString(R.string.plugin_install_succeed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(RouterError error) {
                if (!isFinishing()) {
                    Toast.makeText(InstalledPluginActivity.this, RouterError.getMessage(error), Toast.LENGTH_LONG).show();
                }
                MyLog.e("plugin error:" + error.getCode());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 500 with result 501 comes from the local file picker and carries the chosen file
        // name in name; request 100 with RESULT_OK comes from the barcode scanner.
        if (requestCode == 500 && resultCode == 501) {
            if (data != null && data.hasExtra("name")) {
                String name = data.getStringExtra("name");
                installPluginFromPath("/userdisk/data/" + name);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Barcode scanner result
            String url = data.getStringExtra("result_url");
            // An empty or missing scanned URL starts no install.
            if (!TextUtils.isEmpty(url)) {
                RouterStatistics.recordEvent(GlobalData.getApp(), true, "download_create_by_barcode");  //统计
                installFromUrl(url.trim());
            }
        }
    }
}
