/*
 * Guides the user through adding a mesh node to the router: an intro page, a scan for nearby
 * nodes, choosing one, choosing its install room, then sending the add request and polling its
 * progress until success or failure. Every page change goes through mainHandler, whose callback
 * records the code in currentState, restyles the title bar and inflates that page into the single
 * ScrollView, replacing the previous page. Progress polling runs on stepHandler: each status reply
 * is mapped to a step message that redraws three step rows and schedules the next poll, until a
 * done or failed step hands control back to mainHandler. The chosen MAC, model and room are kept
 * in fields, and the Wi-Fi names fetched at start go into static BootstrapConstants values that
 * the success page reads.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.mesh.MeshInitStepBean;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MeshApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.GradientTextSpan;
import com.xiaomi.router.common.widget.activity.CommonWebV2Activity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.mesh.adapter.CreatingLocationAdapter;
import com.xiaomi.router.module.mesh.bean.RoomItem;
import com.xiaomi.router.module.mesh.meshwifi.adapter.MeshInitAdapter;
import com.xiaomi.router.module.mesh.meshwifi.adapter.MeshScanAdapter;
import com.xiaomi.router.module.mesh.ui.SafeHandler;
import com.xiaomi.router.setting.WiFiSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由器Mesh组网Activity
 */
public class MeshInitializationActivity extends BaseActivity {
    /**
     * Filled by the ViewBinder and null until ButterKnife.bind runs in onCreate; every page
     * handler on mainHandler writes to it.
     */
    @BindView(R.id.title_bar)
    TitleBarV2 mTitleBarV2;

    /**
     * Every page is inflated into this container by inflatePage, which removes the old page first.
     */
    @BindView(R.id.mesh_init_status)
    ScrollView mView;

    /**
     * mainHandler codes, one per page. Their order matters: onBackPressed lets the default back
     * run on STATE_ADD_DEFAULT or any value above STATE_EXTEND_ERROR.
     */
    private static final int STATE_ADD_DEFAULT = 11;//添加第一级路由器说明页
    private static final int STATE_NOT_FOUND = 12;//未找到路由器页
    private static final int STATE_SEARCHING = 13;//搜索路由器中
    private static final int STATE_SELECT_DEVICE = 14;//选择路由器
    private static final int STATE_SELECT_LOCATION = 15;//选择安装位置
    private static final int STATE_EXTENDING = 16;//连接中
    private static final int STATE_EXTEND_SUCCESS = 17;//连接成功
    private static final int STATE_EXTEND_ERROR = 18;//连接失败
    /**
     * Not a page: it reruns the scan after a pull-to-refresh. It still passes through the code
     * that stores currentState, so after a refresh currentState is 19 until the scan reply
     * switches pages.
     */
    private static final int MSG_REFRESH_SCAN = 19;//刷新搜索列表

    // 延网（拓扑生长）步骤状态码
    public static final int STEP_DONE = 0;
    /**
     * mapAddNodeStatus returns STEP_DONE to STEP_EXTENDING for router status 0 to 3; STEP_FAILED
     * falls to stepHandler's default branch and opens the error page.
     */
    public static final int STEP_IDLE = 1;
    public static final int STEP_SYNCING = 2;
    public static final int STEP_EXTENDING = 3;
    public static final int STEP_FAILED = 4;
    /**
     * Shares stepHandler's message codes with the step values, so it must stay distinct from 0 to
     * 4 and 10, or the switch and removeMessages would confuse them.
     */
    public static final int MSG_POLL_STATUS = 5; //轮询进度

    /**
     * Sent when the add request succeeds and handled like STEP_IDLE, so the first status poll runs
     * 5 seconds later.
     */
    public static final int STEP_SETTING_STARTED = 10; //延网开始

    /**
     * Replaced each time the device list or extending page is built.
     */
    private RecyclerView.LayoutManager layoutManager;
    private MeshScanAdapter scanAdapter;
    /**
     * Created by showExtendingPage; startAddMeshMode and the step messages call setSteps on it, so
     * they rely on that page having been built.
     */
    private MeshInitAdapter stepAdapter;

    /**
     * Each of the three step builders clears and refills this one list and returns it.
     */
    private List<MeshInitStepBean> stepList = new ArrayList<>();
    /**
     * Latest scan result, replaced on each successful scan and handed to MeshScanAdapter;
     * onItemClick indexes into it.
     */
    List<SystemResponseData.ScanMeshNode> scanNodes = new ArrayList<>();
    /**
     * Child count from the topology request, checked against maxNodeCount before a search may
     * start; it keeps its last value when the request fails or the reply has no child list.
     */
    private int meshNodeCount;
    /**
     * Starts at 1, which matches no page code, and is overwritten when onCreate's
     * STATE_ADD_DEFAULT message is handled.
     */
    private int currentState = 1;
    /**
     * This counts failed status polls across the whole attempt. It is reset when an attempt starts,
     * when status 0 arrives, on the success page and in onDestroy.
     */
    private int retryCount;

    /**
     * Localized room name from the location grid, sent with the add request.
     */
    private String selectedLocation;
    /**
     * MAC of the node tapped in the scan list, used by the add request and by every status poll;
     * set to an empty string each time the device list is shown.
     */
    private String selectedMac;
    /**
     * Used only to choose the node picture on the extending page.
     */
    private String selectedModel;
    /**
     * Set only when the device list page is built, so it is null while a scan started from the
     * search page is running.
     */
    SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    // 最大Mesh节点数
    private int maxNodeCount;
    // API请求
    protected ApiRequest scanRequest; //扫描请求
    protected ApiRequest addNodeStatusRequest;//查询组网状态请求
    protected ApiRequest addMeshModeRequest;//开启延网模式请求
    // 状态机与轮询
    SafeHandler mainHandler;
    /**
     * Runs the progress loop of the extending page.
     */
    SafeHandler stepHandler;

    /**
     * maxNodeCount is read from the current router info when the activity object is created: 10 if
     * it supports mesh easy, otherwise 4.
     */
    public MeshInitializationActivity() {
        maxNodeCount = RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy() ? 10 : 4;

        /**
         * 触发场景：
         *
         * 1. 进入路由器组网activity，触发STATE_ADD_DEFAULT状态
         * 2. 在STATE_ADD_DEFAULT状态下，节点未满时点击开始寻找路由器，触发STATE_SEARCHING状态
         * 3. 在STATE_SELECT_DEVICE状态下，点击列表的路由器，触发STATE_SELECT_LOCATION状态
         * 4. 在STATE_SELECT_LOCATION状态下，点击“下一步”，触发STATE_EXTENDING状态
         * 5. 在STATE_EXTEND_SUCCESS状态下,点击“继续添加”，触发STATE_ADD_DEFAULT状态。点击“完成”，进入MainActivity
         * 6. 在STATE_EXTEND_ERROR状态下,点击“重试”，触发STATE_EXTENDING状态。点击“取消”，进入MainActivity
         */
        mainHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Stored before the page is built, so onBackPressed sees the page now shown.
                currentState = msg.what;
                updateTitleBarForState(msg.what);
                switch (msg.what) {
                    case STATE_ADD_DEFAULT:
                        showAddDefaultPage();
                        break;
                    case STATE_NOT_FOUND:
                        showNotFoundPage();
                        break;
                    case STATE_SEARCHING:
                        showSearchDevicePage();
                        break;
                    case STATE_SELECT_DEVICE:
                        showSelectDevicePage();
                        break;
                    case STATE_SELECT_LOCATION:
                        showSelectLocationPage();
                        break;
                    case STATE_EXTENDING:
                        showExtendingPage();
                        break;
                    case STATE_EXTEND_SUCCESS:
                        // stopStepTimers drops any step or poll message still queued, so the loop
                        // cannot restart on the result page.
                        retryCount = 0;
                        stopStepTimers();
                        showExtendSuccessPage();
                        break;
                    case STATE_EXTEND_ERROR:
                        // Same queue cleanup as success, so no queued poll or step redraw runs on
                        // the error page.
                        stopStepTimers();
                        showExtendErrorPage();
                        break;
                    case MSG_REFRESH_SCAN:
                        // The spinner is turned off again by stopRefreshing when the scan replies.
                        refreshLayout.setRefreshing(true);
                        scanMeshNodes();
                        break;
                }
                return false;
            }
        });
        stepHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // A freshly started request and router status 1 both show step one as current
                    // and poll again in 5 seconds.
                    case STEP_SETTING_STARTED:
                    case STEP_IDLE:
                        stepAdapter.setSteps(buildInitialSteps());
                        stepHandler.sendEmptyMessageDelayed(MSG_POLL_STATUS, 5000);
                        break;
                    case STEP_SYNCING:
                        stepAdapter.setSteps(buildSyncingSteps());
                        stepHandler.sendEmptyMessageDelayed(MSG_POLL_STATUS, 5000);
                        break;
                    case STEP_EXTENDING:
                        stepAdapter.setSteps(buildExtendingSteps());
                        // Extension checks are spaced 10 seconds apart instead of 5.
                        stepHandler.sendEmptyMessageDelayed(MSG_POLL_STATUS, 10000);// 10s
                        break;
                    // Status 0 ends the loop: no further poll is scheduled and the success page
                    // takes over.
                    case STEP_DONE:
                        mainHandler.sendEmptyMessage(STATE_EXTEND_SUCCESS);
                        break;
                    // Each poll reply posts one step message, and each progress step schedules the
                    // next poll, so polling goes on only while replies keep arriving.
                    case MSG_POLL_STATUS:
                        pollAddNodeStatus();
                        break;
                    // STEP_FAILED ends the attempt on the error page.
                    default:
                        mainHandler.sendEmptyMessage(STATE_EXTEND_ERROR);
                }
                return false;
            }
        });
    }

    /**
     * Removes every stepHandler code so no step redraw or poll fires later; a status request
     * already sent is not touched by this.
     */
    private void stopStepTimers() {
        stepHandler.removeMessages(STEP_SETTING_STARTED);
        stepHandler.removeMessages(STEP_IDLE);
        stepHandler.removeMessages(STEP_DONE);
        stepHandler.removeMessages(STEP_SYNCING);
        stepHandler.removeMessages(STEP_EXTENDING);
        stepHandler.removeMessages(MSG_POLL_STATUS);
    }

    /**
     * Drops every queued page change; onDestroy uses it so no page is built after the activity is
     * destroyed.
     */
    private void removeMainMessages() {
        mainHandler.removeMessages(STATE_ADD_DEFAULT);
        mainHandler.removeMessages(STATE_SEARCHING);
        mainHandler.removeMessages(STATE_NOT_FOUND);
        mainHandler.removeMessages(STATE_SELECT_LOCATION);
        mainHandler.removeMessages(MSG_REFRESH_SCAN);
        mainHandler.removeMessages(STATE_EXTENDING);
        mainHandler.removeMessages(STATE_EXTEND_SUCCESS);
        mainHandler.removeMessages(STATE_EXTEND_ERROR);
        mainHandler.removeMessages(STATE_SELECT_DEVICE);
    }

    /**
     * Only the extending page gets the dark title bar on the blue start colour with a matching
     * status bar; every other code, MSG_REFRESH_SCAN included, gets the light style on white.
     */
    private void updateTitleBarForState(int state) {
        if (state == STATE_EXTENDING) {
            mTitleBarV2.applyDarkStyle(this);
            mTitleBarV2.clearBackground();
            mTitleBarV2.setBackgroundResource(R.color.mesh_extending_blue_bg_start_color);

            setStatusBarColorWithMode(R.color.mesh_extending_blue_bg_start_color, true);
        } else {
            mTitleBarV2.applyLightStyle(this);
            mTitleBarV2.clearBackground();
            mTitleBarV2.setBackgroundResource(R.color.white);

            setStatusBarColorWithMode(R.color.white, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_initialization);
        // Must come before the first mainHandler message is handled, since every page handler uses
        // mTitleBarV2 and mView.
        ButterKnife.bind(this);
        setStatusBarColorWithMode(R.color.white, true);
        mTitleBarV2.setReturnListener(this::onBackClicked);
        // Shows the intro page, which also starts loading the topology count.
        mainHandler.sendEmptyMessage(STATE_ADD_DEFAULT);
        // Fills the static BootstrapConstants Wi-Fi values read later by the success page; no page
        // waits for it.
        loadWifiInfoAsync(); // 静默加载WiFi信息
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadTopologyInBackground() {
        XMRouterApplication.postTask(this::fetchTopology);
    }

    private void fetchTopology() {
        MeshApi.getMeshTopology(new ApiRequest.Listener<MeshTreeResponse>() {
            @Override
            public void onSuccess(MeshTreeResponse response) {
                // Every listener in the class opens with this check, so replies that arrive while
                // finishing or after destroy change nothing.
                if (isActivityDestroyed() || isFinishing()) return;
                if (response.childMeshInfos != null) {
                    // The count changes only when the reply carries a child list; a search click
                    // before this reply arrives uses the previous value.
                    meshNodeCount = response.childMeshInfos.size();
                    RouterLog.info("getTopologyResultMesh count is ,{}",meshNodeCount );
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("getTopologyResultMesh error is,{}",error.getMsg());
            }
        });
    }


    private void showAddMeshDialog() {
        // Shown when the node limit is reached; the formatted text includes maxNodeCount, and with
        // setCancelable(false) only the button closes it.
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.wifi_detect_tip_title)
                .setTitle(String.format(getString(R.string.mesh_add_dialog_message),maxNodeCount))
                .setPositiveButton(R.string.common_know_button, MeshInitializationActivity::dismissDialog)
                .setCancelable(false)
                .showCentered();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void loadWifiInfoAsync() {
        XMRouterApplication.postTask(this::fetchWifiInfo);
    }

    private void fetchWifiInfo() {
        RouterApi3.getWifiDetailAll(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Listener<SystemResponseData.WifiInfoResponse>() {
            @Override
            public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                if (isActivityDestroyed() || isFinishing()) return;
                // A reply is used only if its first two entries have names: entry 0 becomes ssid
                // and entry 1 ssid5g.
                if (response != null && response.info.get(0).name != null && response.info.get(1).name != null) {
                    // showExtendSuccessPage compares pendingSource with 1 to choose between one
                    // combined network and separate band names.
                    BootstrapConstants.pendingSource = response.bsd;
                    BootstrapConstants.ssid = response.info.get(0).name;
                    BootstrapConstants.ssid5g = response.info.get(1).name;
                    // On tri-band routers the name of the third entry goes into
                    // BootstrapConstants.password, which the tri-band success text shows as its
                    // third value.
                    if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                        BootstrapConstants.password = response.info.get(2).name;
                    }
                    RouterLog.info("Mesh init get wifi info bsd:,{}",BootstrapConstants.pendingSource );
                    RouterLog.info("Mesh init get wifi info 24G:,{}",BootstrapConstants.ssid );
                    RouterLog.info("Mesh init get wifi info 5G:,{}",BootstrapConstants.ssid5g );
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure the static fields keep whatever values they held before, and the
                // success page skips the Wi-Fi text if they are empty.
                if (isActivityDestroyed() || isFinishing()) return;
                RouterLog.info("Mesh init get wifi info error:,{}",error.getMsg() );
            }
        });
    }

    private void showAddDefaultPage() {
        //打开组网首页时调用
        cancelScanRequest();
        // Reloads meshNodeCount every time this page appears, for example after a node was added
        // and the user chose to add more.
        loadTopologyInBackground();
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_add_default));
        View view = inflatePage(R.layout.item_mesh_network_add_default);
        TextView continueBtn = view.findViewById(R.id.tv_start_search);
        continueBtn.setOnClickListener(this::onStartSearchClicked);
    }

    private void onStartSearchClicked(View view) {
        // Search is allowed only while the child count is at least two below maxNodeCount: with a
        // limit of 4, counts 0 to 2 go to search and 3 or more show the limit dialog; with 10 the
        // cut-off is 9.
        if (meshNodeCount < maxNodeCount - 1) {
            mainHandler.sendEmptyMessage(STATE_SEARCHING);
        } else {
            showAddMeshDialog();
        }
    }

    private void showSearchDevicePage() {
        //扫描设备列表
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_search_device));
        View view = inflatePage(R.layout.item_mesh_network_add_search);
        TextView cancelBtn = view.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(this::onCancelSearchClicked);
        // The reply picks the next page: a non-empty list opens device selection, while an empty
        // list or a failure opens the not-found page.
        scanMeshNodes();
    }

    private void onCancelSearchClicked(View view) {
        // cancelScanRequest nulls the field, so the second call made by showAddDefaultPage does
        // nothing.
        cancelScanRequest();
        mainHandler.sendEmptyMessage(STATE_ADD_DEFAULT);
    }

    private void scanMeshNodes() {
        scanRequest = RouterApi3.scanMeshNode(new ApiRequest.Listener<SystemResponseData.ScanMeshNodeResult>() {
            @Override
            public void onSuccess(SystemResponseData.ScanMeshNodeResult response) {
                if (isActivityDestroyed() || isFinishing()) return;
                // Cleared before the reply is inspected, so an empty reply leaves no old nodes for
                // the next list page.
                scanNodes.clear();
                stopRefreshing();
                // A null list and an empty list both count as not found.
                if (response.list != null && !response.list.isEmpty()) {
                    scanNodes.addAll(response.list);
                    mainHandler.sendEmptyMessage(STATE_SELECT_DEVICE);
                }else {
                    RouterLog.debug("getScanMeshNode response.list is empty");
                    mainHandler.sendEmptyMessage(STATE_NOT_FOUND);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (isActivityDestroyed() || isFinishing()) return;
                stopRefreshing();
                RouterLog.info("getScanMeshNode error:,{}",error.getCode() );
                mainHandler.sendEmptyMessage(STATE_NOT_FOUND);
            }
        });
    }

    /**
     * Only the link range is clickable and opens WiFiSettingActivity. before and after stay plain
     * text.
     */
    private void setClickableSpanText(TextView textView, String before, String link, String after) {
        // The clickable range runs from before.length() up to before.length() plus link.length(),
        // end excluded; for example a 6-character before and a 5-character link make characters 6
        // to 10 clickable.
        SpannableString ss = new SpannableString(before + link + after);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(MeshInitializationActivity.this, WiFiSettingActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from common_textcolor_5 and the default underline is
                // removed.
                ds.setColor(getResources().getColor(R.color.common_textcolor_5));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, before.length(), (before + link).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // LinkMovementMethod is what passes taps to the span; the transparent highlight hides the
        // pressed background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void showNotFoundPage() {
        //未找到设备
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_not_found_use_point));
        View view = inflatePage(R.layout.item_mesh_network_add_not_found);
        TextView tv_tip = view.findViewById(R.id.tip);
        String tip = tv_tip.getText().toString();
        int len = tip.length();
        // Characters 25 to 28 of the tip text become the link. A tip shorter than 29 characters
        // (a changed or missing string) is left as plain text rather than cut out of range.
        if (len >= 29) {
            setClickableSpanText(tv_tip, tip.substring(0, 25), tip.substring(25, 29), tip.substring(29, len));
        }

        TextView retryBtn = view.findViewById(R.id.tv_retry);
        TextView helpBtn = view.findViewById(R.id.help);
        retryBtn.setOnClickListener(v -> onRetryClicked(v));
        helpBtn.setOnClickListener(v -> onHelpClicked(v));
    }

    private void onRetryClicked(View view) {
        // Retry repeats the scan through the search page.
        mainHandler.sendEmptyMessage(STATE_SEARCHING);
    }

    private void onHelpClicked(View view) {
        // Opens the mesh help page in the in-app web activity.
        CommonWebV2Activity.open(this, "http://help.router.example/mesh_help/");
    }

    private void showExtendSuccessPage() {
        //延网成功
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_extend_success));
        View view = inflatePage(R.layout.item_mesh_network_add_success);
        TextView bsdtypeView = view.findViewById(R.id.mesh_bsd_type);
        TextView bsd_tipView = view.findViewById(R.id.mesh_bsd_tip);
        TextView wifiInfoView = view.findViewById(R.id.mesh_wifi_info);
        TextView continueBtn = view.findViewById(R.id.btn_add);
        TextView finishBtn = view.findViewById(R.id.btn_finish);
        continueBtn.setOnClickListener(v -> onAddMoreClicked(v));
        finishBtn.setOnClickListener(v -> onFinishClicked(v));

        boolean ishasThirdBandRouter = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();
        // The band tip is replaced only when pendingSource is not 1; with 1 the layout's own text
        // stays.
        if (BootstrapConstants.pendingSource != 1) {
            if (ishasThirdBandRouter) {
                bsd_tipView.setText(getString(R.string.mesh_init_success_wifi_info_tip1_third));
            }else {
                bsd_tipView.setText(getString(R.string.mesh_init_success_wifi_info_tip2_third));
            }
        }

        // The Wi-Fi text is filled only when both names were loaded; otherwise the layout's
        // default text remains.
        if ( !TextUtils.isEmpty(BootstrapConstants.ssid) && !TextUtils.isEmpty(BootstrapConstants.ssid5g)) {
            // pendingSource 1 shows one network named ssid; any other value lists ssid and ssid5g,
            // plus BootstrapConstants.password on tri-band routers.
            if (BootstrapConstants.pendingSource == 1) {
                bsdtypeView.setText(getString(ishasThirdBandRouter ? R.string.mesh_init_bsd_two_third : R.string.mesh_init_bsd_two));
                wifiInfoView.setText(getString(ishasThirdBandRouter ?R.string.mesh_init_success_wifi_info_2_third: R.string.mesh_init_success_wifi_info_2, BootstrapConstants.ssid));
            } else {
                bsdtypeView.setText(getString(ishasThirdBandRouter ? R.string.mesh_init_bsd_one_third : R.string.mesh_init_bsd_one));
                wifiInfoView.setText(ishasThirdBandRouter ?
                        getString(R.string.mesh_init_success_wifi_info_third, BootstrapConstants.ssid,BootstrapConstants.ssid5g,BootstrapConstants.password)
                        :  getString(R.string.mesh_init_success_wifi_info, BootstrapConstants.ssid, BootstrapConstants.ssid5g));
            }
        }
    }

    private void onAddMoreClicked(View view) {
        // Going back to the intro page reloads the topology count before another search.
        mainHandler.sendEmptyMessage(STATE_ADD_DEFAULT);
    }

    private void onFinishClicked(View view) {
        goToMainActivity();
    }

    private void showExtendErrorPage() {
        //延网失败
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_extend_error));
        View view = inflatePage(R.layout.item_mesh_network_add_error);
        TextView retryBtn = view.findViewById(R.id.btn_retry);
        TextView cancelBtn = view.findViewById(R.id.btn_finish);
        retryBtn.setOnClickListener(v -> onRetryExtendClicked(v));
        cancelBtn.setOnClickListener(v -> onErrorFinishClicked(v));
    }

    private void onRetryExtendClicked(View view) {
        // Retry rebuilds the extending page, which sends a new add request with the same node and
        // room.
        mainHandler.sendEmptyMessage(STATE_EXTENDING);
    }

    private void onErrorFinishClicked(View view) {
        goToMainActivity();
    }

    private void showSelectLocationPage() {
        //选择位置
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_select_dlocation));
        View view = inflatePage(R.layout.item_mesh_network_add_select_location);
        GridView gridView = view.findViewById(R.id.mesh_location_grid_view);
        List<RoomItem> darkRooms = RoomItem.getDarkRooms();
        CreatingLocationAdapter adapter = new CreatingLocationAdapter(this, 1, darkRooms);
        gridView.setAdapter(adapter);

        TextView nextView = view.findViewById(R.id.tv_next);
        // Next stays disabled until a room is tapped on this page, so a room has been picked
        // before the add request is sent.
        nextView.setEnabled(false);
        nextView.setOnClickListener(v -> onNextLocationClicked(v));

        gridView.setOnItemClickListener((parent, v, position, id) ->
                onLocationSelected(darkRooms, nextView, adapter, parent, v, position, id));
    }

    private void onNextLocationClicked(View view) {
        mainHandler.sendEmptyMessage(STATE_EXTENDING);
    }

    private void onLocationSelected(List<RoomItem> darkRooms, TextView nextView, CreatingLocationAdapter adapter,
                                    AdapterView<?> parent, View v, int position, long id) {
        // Single choice: every room is unmarked before the tapped one is marked, then the grid
        // redraws.
        for (RoomItem item : darkRooms) {
            item.selected = false;
        }
        nextView.setEnabled(true);
        darkRooms.get(position).selected = true;
        adapter.notifyDataSetChanged();
        // Stores the room's localized name, not its position; this name is what the add request
        // sends.
        selectedLocation = getString(darkRooms.get(position).nameRes);
    }

    private void showExtendingPage() {
        //延网中
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_extending));
        View view = inflatePage(R.layout.item_mesh_network_extending);
        ImageView imageView = view.findViewById(R.id.model_icon);
        // The picture comes from the model of the node tapped in the scan list.
        imageView.setImageResource(RouterModels.getMeshRealismIcon(selectedModel));
        RecyclerView recyclerView = view.findViewById(R.id.mesh_init_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before startAddMeshMode, which calls stepAdapter.setSteps at
        // once.
        stepAdapter = new MeshInitAdapter(this, buildInitialSteps());
        recyclerView.setAdapter(stepAdapter);
        // Every entry to this page, retry from the error page included, sends a new add request.
        startAddMeshMode();

    }

    private void showSelectDevicePage() {
        // Cleared so an earlier pick does not carry over; only tapping a node sets it again.
        selectedMac = "";
        mTitleBarV2.setTitle(getString(R.string.mesh_network_title_select_device));
        View view = inflatePage(R.layout.item_mesh_network_scan_node_result);
        RecyclerView recyclerView = view.findViewById(R.id.mesh_scan_list);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        // refreshLayout now points at this page's view, so each visit replaces it.
        setupRefreshLayout();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        scanAdapter = new MeshScanAdapter(this, scanNodes);
        recyclerView.setAdapter(scanAdapter);

        scanAdapter.setListener(new MeshScanAdapter.ScanItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are offset by one: position 0 does nothing, positions 1 to
                // size pick scanNodes 0 to size-1, and size+1 opens not-found; with 2 nodes,
                // positions 1 and 2 pick a node and 3 shows not-found.
                int pos = position - 1;
                if (pos >= 0 && pos < scanNodes.size()) {
                    selectedMac = scanNodes.get(pos).mac;
                    selectedModel = scanNodes.get(pos).model;
                    mainHandler.sendEmptyMessage(STATE_SELECT_LOCATION);
                } else if (pos == scanNodes.size()) {
                    // Called directly rather than through mainHandler, so currentState stays
                    // STATE_SELECT_DEVICE and the title bar style is not reapplied.
                    showNotFoundPage();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
    private void goToMainActivity() {
        Intent intent = new Intent(MeshInitializationActivity.this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it; this activity then finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void onScanRefreshed() {
        // The handler turns on the spinner and runs a new scan.
        mainHandler.sendEmptyMessage(MSG_REFRESH_SCAN);
    }

    private void setupRefreshLayout() {
        refreshListener = () -> onScanRefreshed();
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.common_textcolor_5);
    }

    private void stopRefreshing() {
        // refreshLayout is null until the device list has been shown, and a scan started from the
        // search page replies before that.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * Across the three builders, status 1 marks the current row, 2 the rows before it and 0 the
     * rows after it; here the first of three rows is current.
     */
    private List<MeshInitStepBean> buildInitialSteps() {
        stepList.clear();
        MeshInitStepBean item1 = new MeshInitStepBean();
        MeshInitStepBean item2 = new MeshInitStepBean();
        MeshInitStepBean item3 = new MeshInitStepBean();
        item1.title = getString(R.string.mesh_network_content_connect_mesh);
        item1.status = 1;
        item2.title = getString(R.string.mesh_network_content_connect_sync_tree);
        item2.status = 0;
        item3.title = getString(R.string.mesh_network_content_connect_extend_tree);
        item3.status = 0;
        stepList.add(item1);
        stepList.add(item2);
        stepList.add(item3);
        return stepList;
    }

    /**
     * Second row current and first row marked 2.
     */
    private List<MeshInitStepBean> buildSyncingSteps() {
        stepList.clear();
        MeshInitStepBean item1 = new MeshInitStepBean();
        MeshInitStepBean item2 = new MeshInitStepBean();
        MeshInitStepBean item3 = new MeshInitStepBean();
        item1.title = getString(R.string.mesh_network_content_connect_mesh);
        item1.status = 2;
        item2.title = getString(R.string.mesh_network_content_connect_sync_tree);
        item2.status = 1;
        item3.title = getString(R.string.mesh_network_content_connect_extend_tree);
        item3.status = 0;
        stepList.add(item1);
        stepList.add(item2);
        stepList.add(item3);
        return stepList;
    }

    /**
     * Third row current and the first two marked 2.
     */
    private List<MeshInitStepBean> buildExtendingSteps() {
        stepList.clear();
        MeshInitStepBean item1 = new MeshInitStepBean();
        MeshInitStepBean item2 = new MeshInitStepBean();
        MeshInitStepBean item3 = new MeshInitStepBean();
        item1.title = getString(R.string.mesh_network_content_connect_mesh);
        item1.status = 2;
        item2.title = getString(R.string.mesh_network_content_connect_sync_tree);
        item2.status = 2;
        item3.title = getString(R.string.mesh_network_content_connect_extend_tree);
        item3.status = 1;
        stepList.add(item1);
        stepList.add(item2);
        stepList.add(item3);
        return stepList;
    }

    /**
     * 加载子布局到 ScrollView 中
     */
    private View inflatePage(int layoutRes) {
        // Inflated without a parent, then added with -1 by -1, which is MATCH_PARENT for width and
        // height.
        View child = getLayoutInflater().inflate(layoutRes, null);
        // A ScrollView accepts only one direct child, so the old page must be removed before the
        // new one is added.
        mView.removeAllViews();
        mView.addView(child, -1, -1);
        return child;
    }

    @Override
    public void onBackPressed() {
        // On the intro page, or with currentState 19 after a pull-to-refresh, back uses the
        // default behaviour; every other state is handled inside the flow.
        if (currentState == STATE_ADD_DEFAULT || currentState > STATE_EXTEND_ERROR) {
            super.onBackPressed();
        } else {
            handleBackInProgress();
        }
    }

    private void handleBackInProgress() {
        // Extending asks for confirmation, location returns to the device list, and searching,
        // not-found, device list, success and error return to the intro page.
        switch (currentState) {
            case STATE_EXTENDING:
                showCancelDialog();
                break;
            case STATE_SELECT_LOCATION:
                mainHandler.sendEmptyMessage(STATE_SELECT_DEVICE);
                break;
            default:
                mainHandler.sendEmptyMessage(STATE_ADD_DEFAULT);
                break;
        }
    }

    private void showCancelDialog() {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.mesh_creating_back_tip)
                .setPositiveButton(R.string.common_ok_button, this::onCancelConfirmed)
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // Leaving finishes this activity, and onDestroy then cancels the add and status requests.
        goToMainActivity();
    }

    /**
     * Puts one GradientTextSpan over the whole text, from startColor to endColor.
     */
    public static SpannableStringBuilder buildColoredText(String text, int startColor, int endColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new GradientTextSpan(startColor, endColor), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 发起延网请求
     */
    public void startAddMeshMode() {
        // Redraws the rows at step one before the request is sent.
        stepAdapter.setSteps(buildInitialSteps());
        retryCount = 0;
        // The request carries the chosen node's MAC and room name; success starts the poll loop
        // through STEP_SETTING_STARTED, and failure sends STEP_FAILED, which stepHandler turns
        // into the error page.
        addMeshModeRequest =
                RouterApi3.addMeshNode(
                        selectedMac,
                        selectedLocation,
                        new ApiRequest.Listener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                if (isActivityDestroyed() || isFinishing()) return;
                                stepHandler.sendEmptyMessage(STEP_SETTING_STARTED);
                                RouterLog.debug("---Setting Mesh Start---");
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                if (isActivityDestroyed() || isFinishing()) return;
                                RouterLog.info("addMeshMode result error is:,{}",error.getCode() );
                                stepHandler.sendEmptyMessage(STEP_FAILED);
                            }
                        });
    }

    public void pollAddNodeStatus() {
        // Asks for progress on selectedMac; the numeric status is mapped to a step code and posted
        // to stepHandler.
        addNodeStatusRequest =
                RouterApi3.getAddNodeStatus(selectedMac, new ApiRequest.Listener<SystemResponseData.AddNodeStratusResult>() {
                    @Override
                    public void onSuccess(SystemResponseData.AddNodeStratusResult response) {
                        if (isActivityDestroyed() || isFinishing()) return;
                        stepHandler.sendEmptyMessage(mapAddNodeStatus(response.status));
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (isActivityDestroyed() || isFinishing()) return;
                        RouterLog.info("getAddNodeStatus error is:,{}",error.getCode() );
                        // Allows three retries 10 seconds apart: failures seen with retryCount 0,
                        // 1 and 2 schedule another poll, and the fourth, with retryCount 3, shows
                        // the error page.
                        if (retryCount <3) {
                            stepHandler.sendEmptyMessageDelayed(MSG_POLL_STATUS, 10000);
                            RouterLog.info("getAddNodeStatus error retry times is:,{}",retryCount );
                            retryCount++;
                        } else {mainHandler.sendEmptyMessage(STATE_EXTEND_ERROR);}
                    }
                });
    }

    /**
     * Maps router status 0 to 3 to the step codes; for example status 2 gives STEP_SYNCING and
     * status 7 gives STEP_FAILED.
     */
    private int mapAddNodeStatus(int code) {
        switch (code) {
            case 0:
                retryCount = 0;
                RouterLog.debug("---Setting Mesh Success---");
                return STEP_DONE;
            case 1:
                RouterLog.debug("---Setting Mesh Connecting---");
                return STEP_IDLE;
            case 2:
                RouterLog.debug("---Setting Mesh Syncing---");
                return STEP_SYNCING;
            case 3:
                RouterLog.debug("---Setting Mesh Extending---");
                return STEP_EXTENDING;
            default:
                return STEP_FAILED;
        }
    }


    /**
     * Each cancel method cancels the request and nulls its field, so calling it again does
     * nothing.
     */
    public void cancelAddMeshMode() {
        if (null != addMeshModeRequest) {
            addMeshModeRequest.cancel();
            addMeshModeRequest = null;
        }
    }

    public void cancelAddNodeStatus() {
        if (null != addNodeStatusRequest) {
            addNodeStatusRequest.cancel();
            addNodeStatusRequest = null;
        }
    }

    public void cancelScanRequest() {
        if (null != scanRequest) {
            scanRequest.cancel();
            scanRequest = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued step and page messages are removed first, so no handler callback builds or
        // redraws views after destroy; the pending requests are then cancelled.
        stopStepTimers();
        removeMainMessages();
        cancelScanRequest();
        cancelAddNodeStatus();
        cancelAddMeshMode();
        retryCount = 0;
        meshNodeCount = 0;
    }
}
