/*
 * Shows a grid of router tools, plus a title-bar menu for installing a local .mpk package,
 * scanning a code for an install URL, or opening the tool market. onCreateView binds the views,
 * fills ToolAdapter from buildToolList, registers with EventBus and asks ToolManager to refresh.
 * After that, ToolEvent, ErrorModel and BadgeEvent subscribers rebuild or redraw the grid;
 * ToolEvent and BadgeEvent defer the work through pendingRefresh while the fragment is not
 * resumed. Menu actions come back through onActivityResult. A scanned URL goes to installMpk,
 * which hands it to the router and polls the install status. A picked file goes to uploadPlugin,
 * whose success continues in installMarketTool, and installMarketTool shares progressDialog with
 * installMpk.
 */
package com.xiaomi.router.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.UploadItem;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.badge.BadgeEvent;
import com.xiaomi.router.module.barcodescanner.CaptureActivity;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.view.ToolGridItemView;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolsFragment extends LazyPermissionFragment {

    /**
     * Router-side directory used twice: as the upload target for a picked package, and as the
     * bucket prefix when installMarketTool builds the remote path.
     */
    private static final String REMOTE_PLUGIN_DIR = "/userdisk/data";
    /**
     * Request codes tell the two results apart in onActivityResult: 100 is the scanner and 500
     * (REQUEST_CODE_PICK_FILE) is the local file picker.
     */
    private static final int REQUEST_CODE_SCAN = 100;
    /**
     * These three fields are filled by the view binder when onCreateView calls ButterKnife.bind.
     * They are null before then.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tool_system_tools)
    GridView mSystemToolsGrid;
    @BindView(R.id.title_bar_more)
    ImageView mTitleBarMore;
    /**
     * Created once in onCreateView. Later refreshes replace the contents of its list, not the
     * adapter itself.
     */
    ToolAdapter adapter;
    /**
     * Set when a tool event or a grid-related badge event arrives while the fragment is not
     * resumed. onActivate then calls notifyDataSetChanged and clears the flag.
     */
    private boolean pendingRefresh;
    private static final int REQUEST_CODE_PICK_FILE = 500;
    /**
     * Created only by installMpk; installMarketTool just updates and dismisses it if it exists.
     * Both success paths dismiss it and set it to null.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Polls the router's install status for a scanned package. It is replaced on every installMpk
     * call.
     */
    private Poller mpkPoller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tool_fragment_section, container, false);
        // Must run before the next line touches mTitleBar, because binding is what fills the
        // field.
        ButterKnife.bind(this,v);
        StatusBarUtil.adaptTitleBar(getActivity(),mTitleBar);

        mTitleBar.setTitle(getResources().getString(R.string.main_tools));
        mTitleBar.showMoreButton(R.drawable.title_bar_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolMenu();
            }
        });

        // The first list reflects the router info and cached USB status at this moment. Later
        // changes reach the grid only through updateActivation.
        ArrayList<Tool> tools = buildToolList();
        adapter = new ToolAdapter(getActivity(), tools);
        mSystemToolsGrid.setAdapter(adapter);
        // Subscribers can be called from here until the matching unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // Asks ToolManager to reload installed, recommended and market tools. The grid is not
        // rebuilt here.
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
        ToolManager.getInstance().refreshMarketTools(ToolManager.TOOL_CATEGORY);
        return v;
    }

    /**
     * The tools tagged tag_common_tool are always added, even with no router info. With a valid
     * router, the enabled tools of TOOL_CATEGORY are added next, then the display tools. On R1CM
     * the display tools are added only when a cached usb_status exists with status 4. On other
     * models they are added only when at least one of the three support flags is set.
     */
    private ArrayList<Tool> buildToolList() {
        ArrayList<Tool> tools = new ArrayList<>();
        List<Tool> preloadTool = ToolManager.getInstance().getToolsByTag("tag_common_tool");
        tools.addAll(preloadTool);
        final CoreResponseData.RouterInfo checkedRoute = RouterBridge.getInstance().getRouterInfo();
        if (checkedRoute != null && checkedRoute.isValid()) {
            tools.addAll(ToolManager.getInstance().getEnabledTools(ToolManager.TOOL_CATEGORY));
            if (checkedRoute.isR1CM()) {
                // The cache value is cast, so the entry under usb_status must be a
                // UDriverUsbStatus.
                UDriverUsbStatus usbStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
                if (usbStatus != null && usbStatus.status == 4) {
                    tools.addAll(ToolManager.getInstance().getDisplayTools(ToolManager.TOOL_CATEGORY,null));
                }
            } else if (checkedRoute.isSupportInstantInstallMpk() || checkedRoute.isSupportNetEasyUU() || checkedRoute.isSupportTencentGameTool()) {
                tools.addAll(ToolManager.getInstance().getDisplayTools(ToolManager.TOOL_CATEGORY,null));
            }
        }
        return tools;
    }

    /**
     * Picks one of four menu layouts and keeps it in menuKind, because the click handler only gets
     * a position and must map it back to an action. Example: a router with no inner disk, able to
     * install plugins and with neither game-tool flag set, gets kind 1. In that menu position 0
     * scans and position 1 opens the market.
     */
    private void showToolMenu() {
        String[] menuItems;
        // menuKind: 0 = install/scan/market, 1 = scan/market, 2 = market only, -1 = no entries
        final int menuKind;

        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        // Only an inner disk gives the three-entry menu, which includes manual install from a
        // local file.
        if(info.isHasInnerDisk()) {
            menuKind = 0;
            menuItems = new String[] {
                    getString(R.string.tool_manual_install),
                    getString(R.string.tool_download_barcoe),
                    getString(R.string.tool_add_remove),
            };
        } else {
            // Without an inner disk, plugin install is allowed for R3, R3P and R3G and for the two
            // game-tool flags. Otherwise it follows the cached USB status: a deployed system if
            // the router needs one on USB, any disk if not. With no cached status, install is not
            // allowed.
            boolean canInstallPlugin;
            if (info.isR3() || info.isR3P()|| info.isR3G() || info.isSupportNetEasyUU() || info.isSupportTencentGameTool()) {
                canInstallPlugin = true;
            } else {
                UDriverUsbStatus usbStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
                if (usbStatus != null) {
                    if (!RouterBridge.getInstance().getRouterInfo().needDeploySystemOnUsb()) {
                        canInstallPlugin = usbStatus.hasDisk();
                    } else {
                        canInstallPlugin = usbStatus.isSystemDeployed();
                    }
                } else {
                    canInstallPlugin = false;
                }

            }
            if (canInstallPlugin) {
                // With neither game-tool flag set, the menu offers scan and market.
                if (!info.isSupportNetEasyUU() && !info.isSupportTencentGameTool()) {
                menuKind = 1;
                menuItems = new String[] {
                        getString(R.string.tool_download_barcoe),
                        getString(R.string.tool_add_remove),
                };
            } else {
                if (info.isHasInnerDisk()) {
                    menuKind = 1;
                    menuItems = new String[] {
                            getString(R.string.tool_download_barcoe),
                            getString(R.string.tool_add_remove),
                    };
                } else {
                    // With a game-tool flag set and the inner-disk check false, only the market
                    // entry is offered.
                    menuKind = 2;
                    menuItems = new String[] {
                        getString(R.string.tool_add_remove),
                            };
                }
            }
        } else {
                // The popup still opens, with an empty list, and kind -1 matches no branch in the
                // click handler.
                menuKind = -1;
                menuItems = new String[0];
            }
        }

        ListPopupHelper.showListPopup(getActivity(), menuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kind 0, position 0 is manual install. It checks, in order, that the network is
                // up, that remote upload is possible and that storage permission is granted. Only
                // then does the picker open; its result returns under REQUEST_CODE_PICK_FILE.
                if (menuKind == 0 && position == 0) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!FileVolumeHelper.hasRemoteUploadCapability()) {
                        Toast.makeText(getActivity(), R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_LONG).show();
                        return;
                    }
                    checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
                        @Override
                        public void onContinue() {
                            FilePickParams params = new FilePickParams();
                            params.mode = "select_singla_file";
                            FilePickerLauncher.startLocalExplorer(ToolsFragment.this, params, REQUEST_CODE_PICK_FILE);
                        }

                        @Override
                        public void onCancel() {
                            UiHelper.showToastRes(R.string.toast_no_permission_storage);
                        }
                    }, Permission.Group.STORAGE);
                } else if (menuKind == 0 && position == 1 || menuKind == 1 && position == 0) {
                    requestPermission(getActivity(), R.string.permission_camera__scan_qrcode, new PermissionCallback() {
                        @Override
                        public void onContinue() {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            intent.putExtra("dialog_title", getString(R.string.tool_install_plugin_title));
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onCancel() {
                            UiHelper.showToastRes(R.string.toast_no_permission_camera);
                        }
                    }, new String[]{"android.permission.CAMERA"});
                } else if (menuKind == 1 && position == 1 || menuKind == 0 && position == 2 || menuKind == 2 && position == 0) {
                    Intent intent = new Intent(getContext(), ToolMarketActivity.class);
                    intent.putExtra("category", ToolManager.TOOL_CATEGORY);
                    // Started without a request code, so onActivityResult never sees the market
                    // screen.
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivate() {
        super.onActivate();
        if (pendingRefresh) {
            adapter.notifyDataSetChanged();
            pendingRefresh = false;
        }
        mTitleBar.getmTitleBarMoreBtn().setVisibility(View.VISIBLE);
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        // Outside country code CN the button is hidden. The USB checks that follow can only hide
        // it, never show it again.
        if("CN".equals(countryCode)) {
            mTitleBar.getmTitleBarMoreBtn().setVisibility(View.VISIBLE);
        }else {
            mTitleBar.getmTitleBarMoreBtn().setVisibility(View.GONE);
        }
        // When none of the three support flags is set, the button also depends on the cached USB
        // status. It is hidden when there is no cached status, when a needed system is not
        // deployed, when there is no disk (if no system is needed), and when deployment is needed
        // but the status is not 4.
        boolean support_usb = (info.isSupportInstantInstallMpk()|| info.isSupportNetEasyUU() || info.isSupportTencentGameTool());
        if(!support_usb){
            UDriverUsbStatus usbStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
            if (usbStatus!=null){
                if (info.needDeploySystemOnUsb()) {
                    if (!usbStatus.isSystemDeployed()) {
                        mTitleBar.getmTitleBarMoreBtn().setVisibility(View.GONE);
                    }
                }else {
                    if(!usbStatus.hasDisk()){
                        mTitleBar.getmTitleBarMoreBtn().setVisibility(View.GONE);
                    }
                }
            }else {
                mTitleBar.getmTitleBarMoreBtn().setVisibility(View.GONE);
            }
            if(info.needDeploySystemOnUsb() && (usbStatus == null || usbStatus.status != 4)){
                mTitleBar.getmTitleBarMoreBtn().setVisibility(View.GONE);
            }
        }
        AnalyticsUtils.onFragmentResumed(this);

        // Rebuilds the grid from the current router info on every activation, whether or not
        // pendingRefresh was set.
        updateActivation(true);
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
        ToolManager.getInstance().refreshMarketTools(ToolManager.TOOL_CATEGORY);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        AnalyticsUtils.onFragmentPaused(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request checks are separate ifs, but the codes differ, so at most one branch
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // The scanner returns the install URL in result_url. Surrounding whitespace is trimmed
            // before it goes to installMpk.
            final String url = data.getStringExtra("result_url").trim();
            installMpk(url);
        }
        if (requestCode == REQUEST_CODE_PICK_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> fileArray = data.getStringArrayListExtra("files");
                // Only the first picked file is used, and its name must end in .mpk, ignoring
                // case. Example: Plugin.MPK is accepted, while plugin.zip or an empty list shows
                // the invalid-package toast.
                if (fileArray.size() > 0 && fileArray.get(0).toLowerCase().endsWith(".mpk")) {
                    uploadPlugin(fileArray.get(0));
                } else {
                    Toast.makeText(getContext(), R.string.tool_invalid_mpk_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Uploads a local package to REMOTE_PLUGIN_DIR under its own non-cancelable dialog. On success
     * it hands the uploaded file's final path to installMarketTool; on error it only shows a
     * toast. Progress callbacks are ignored.
     */
    public void uploadPlugin(String filePath) {
        final CombinedProgressDialog dialog = new CombinedProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.tool_uploading));
        dialog.show();
        TransferListener uploadTrigger = new TransferListener() {
            @Override
            public void onTaskProgress(TransferTask task, long currentBytes, long totalBytes) {
            }

            @Override
            public void onTaskStatusChanged(TransferTask task, int status) {
                // Later status callbacks are dropped once the fragment is detached, because
                // installMarketTool calls getString, which needs the fragment attached.
                if (!isAdded()) {
                    return;
                }
                // The cast means this listener may only be attached to upload tasks.
                UploadTask uploadTask = (UploadTask) task;

                if (TransferStatus.isSuccess(status)) {
                    // The upload dialog is local to this method. installMarketTool updates the
                    // shared progressDialog only if installMpk left one in place.
                    installMarketTool(REMOTE_PLUGIN_DIR, uploadTask.getTask().getFinalPath() );
                    dialog.dismiss();
                    Toast.makeText(getAppContext(),R.string.tool_plugin_upload_success,Toast.LENGTH_SHORT).show();
                } else if (TransferStatus.isError(status)) {
                    dialog.dismiss();
                    Toast.makeText(getAppContext(),R.string.tool_plugin_upload_failed,Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The size passed to withNumber comes from File.length, which is 0 for a missing file.
        UploadItem uploadItem = new UploadItem.UploadItemBuilder(getAppContext())
                                .withNumber(new File(filePath).length())
                                .withLocalPath(filePath)
                                .setTag("no_notification")
                                .withSourceUrl(REMOTE_PLUGIN_DIR)// 插件上传路径为 /userdisk/data
                                .withFlag(false)
                                .withFileName(REMOTE_PLUGIN_DIR)
                                .withOptions(uploadTrigger)
                                .build();
        TransferStarter.startTransfer(getActivity(), uploadItem);
    }

    /**
     * Joins the bucket and the path with File.separator and passes the result to
     * ToolApi.getPluginPath. Example: /userdisk/data and plugin.mpk become
     * /userdisk/data/plugin.mpk. Any response is treated as a successful install: a toast is shown
     * and installed tools are refreshed.
     */
    void installMarketTool(String bucket,String filePath) {
        if (progressDialog != null) {
            progressDialog.setMessage(getString(R.string.tool_market_installing));
        }
        String remoteAbsPath = bucket+ File.separator + filePath;
        ToolApi.getPluginPath(null, remoteAbsPath,new ApiRequest.Callback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Both callbacks stop when the activity is gone or finishing, because the toast
                // needs it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                Toast.makeText(getActivity(), R.string.tool_install_success, Toast.LENGTH_LONG).show();
                // refresh plugin list
                ToolManager.getInstance().refreshInstalledTools();
            }

            @Override
            public void onError(RouterError error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), R.string.tool_install_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a determinate, non-cancelable dialog, prepares the poller with its callback, then
     * sends the URL to the router through getUrlData. Polling starts only after that request
     * succeeds. If getUrlData fails, the poller is never started and only the failure toast shows.
     */
    void installMpk(String mpkUrl) {
        progressDialog = new CombinedProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.tool_market_installing));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Replaced on every call, so mpkPoller always refers to the most recent install.
        mpkPoller = new Poller(getActivity(), false);
        mpkPoller.start(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                ToolApi.getSingleMpkInstallStatus(null, new ApiRequest.Callback<ToolResponseData.SingleMpkInstallStatus>() {
                    @Override
                    public void onResponse(ToolResponseData.SingleMpkInstallStatus singleMpkInstallStatus) {
                        // Example: status 2 with progress 40 sets the dialog to 40 and schedules
                        // the next poll.
                        int percent = singleMpkInstallStatus.progress;
                        int status = singleMpkInstallStatus.status;
                        // 4: install finished, 0: install failed, otherwise still in progress
                        if (status == 4) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            Toast.makeText(getActivity(), R.string.tool_install_success, Toast.LENGTH_LONG).show();
                            // refresh plugin list
                            ToolManager.getInstance().refreshInstalledTools();
                            return;
                        }
                        if (status == 0) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), R.string.tool_install_fail, Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.setProgress(percent);
                        }
                        // Polling ends because the status 4 and 0 branches return without
                        // rescheduling.
                        mpkPoller.reschedule(handler);
                    }

                    @Override
                    public void onError(RouterError error) {
                        // A failed status request is retried the same way as an install still in
                        // progress.
                        mpkPoller.reschedule(handler);
                    }
                });
            }
        }, 1000L);

        ToolApi.getUrlData(RouterBridge.getInstance().getRouterInfo().routerPrivateId, mpkUrl, new ApiRequest.Callback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                // The router has taken the request; the install status is polled until it ends.
                mpkPoller.start();
            }

            @Override
            public void onError(RouterError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), R.string.tool_install_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent model) {
        // While the fragment is not resumed, the rebuild is deferred. onActivate later redraws and
        // rebuilds the grid anyway.
        if (!isResumed()) {
            pendingRefresh = true;
            return;
        }
        updateActivation(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel error) {
        // Rebuilds right away, resumed or not, and reloads installed and recommended tools. The
        // market list is not reloaded here.
        updateActivation(true);
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
    }

    /**
     * With refresh true, the adapter's list is refilled in place from a fresh buildToolList and
     * the grid is redrawn. Every caller in this class passes true.
     */
    private void updateActivation(boolean refresh) {
        ToolManager.getInstance().getDisplayTools(ToolManager.TOOL_CATEGORY,null);
        if (refresh) {
            adapter.replaceItems(buildToolList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理工具页红点展示逻辑
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEvent event) {
        // Only the weekly-report and upgrade keys redraw the grid, deferred through pendingRefresh
        // when not resumed. That early return also skips the badge code below, which those keys
        // never reach anyway.
        boolean needUpdate = "TOOLS_WEEKLY_REPORT".equals(event.key) || "TOOLS_UPGRADE".equals(event.key);
        if (needUpdate) {
            if (!isResumed()) {
                pendingRefresh = true;
                return;
            }
            adapter.notifyDataSetChanged();
        }

        ImageView badgeViewTarget = null;
        int xOffDp = 20;
        // Only TOOLS_MARKET has a badge target, the more button, with a 5 dp horizontal offset.
        // Other keys leave the target null, so the 20 dp default is never applied.
        switch (event.key) {
            case "TOOLS_MARKET":
                badgeViewTarget = mTitleBarMore;
                xOffDp = 5;
                break;
            default:
                break;
        }

        // Converts dp to pixels before placing the badge. Example: where 1 dp is 2 px, offsets of
        // 5 dp and 10 dp become 10 px and 20 px.
        int xOff = (int) DisplayUtil.dpToPx(getActivity(), xOffDp);
        int yOff = (int) DisplayUtil.dpToPx(getActivity(), 10);
        if (badgeViewTarget != null) {
            if (event.shown) {
                BadgeHelper.showBadge(badgeViewTarget, xOff, yOff);
            } else {
                BadgeHelper.hideRedPoint(badgeViewTarget);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, which registers again when the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Backs the grid with a list it owns. replaceItems clears and refills that same list instead
     * of swapping the reference, and the caller must still call notifyDataSetChanged.
     */
    class ToolAdapter extends BaseAdapter {

        Context context;
        ArrayList<Tool> items;

        ToolAdapter(Context context, ArrayList<Tool> items) {
            this.context = context;
            this.items = items;
        }

        public void replaceItems(ArrayList<Tool> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are cast without a check, so the grid must only hold views inflated
            // from tool_grid_item_view_v2.
            ToolGridItemView itemView = convertView == null ? (ToolGridItemView) (LayoutInflater.from(context).inflate(R.layout.tool_grid_item_view_v2, parent, false)) : (ToolGridItemView) convertView;
            itemView.bindTool((Tool) getItem(position));
            return itemView;
        }
    }
}
