/*
 * Shows the mesh tree for the current router: the main gateway router and its child mesh nodes.
 * Exactly one child is drawn as an animated two-node picture, and any other count is drawn as a
 * list. Each resume or swipe refresh runs loadData, which checks connectivity. It then calls
 * loadRouterList, which on success chains into loadMeshTree to fetch the topology and fill
 * childInfos. childInfos is shared by the add button, the list adapter and the detail openers.
 * progressDialog is shared by the loads and the add flow. Failure paths fall back to an offline
 * header and an empty child list, and set the HTTP client builder's timeouts to 30 seconds.
 */
package com.xiaomi.router.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.client.yeelight.ChildMeshAdapter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.MeshApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.MeshDeviceDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The header, picture and list containers all start hidden in onCreate; only a finished load or
 * the offline path makes them visible.
 */
public class MeshTreeActivity extends BaseFragmentActivity {
    private RelativeLayout mainLayout;
    private FrameLayout gifLayout;
    private LinearLayout listLayout;
    private ImageView capGifIcon, reGifIcon;
    private ImageView gsmAnimView,fiveAnimView,netLineAnimView,electricityAnimView;
    private TextView capOfflineText, reOfflineText;
    private FrameAnimator gsmAnimator,fiveAnimator,netLineAnimator,electricityAnimator;
    private TextView capGifText, reGifText;
    private TextView mainMeshText, mainMeshStateText;
    /**
     * Captured from the layout before any state change, so showOnlineState can restore the
     * original colors after an offline state has turned the text red.
     */
    private ColorStateList mainMeshStateDefaultColors;
    private TextView addText;
    private ImageView backView;
    private Button deepTestButton;
    private TextView connectHelpText;
    private RecyclerView childList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Null until the first load finishes or the offline state is shown; after that it always holds
     * a list, possibly empty. The add button treats null as "not loaded yet".
     */
    private List<MeshTreeResponse.ChildMeshInfos> childInfos;
    private ChildMeshAdapter adapter;
    private Context context;
    /**
     * Holds the pending router-list request, so that a new load or onDestroy can cancel it.
     */
    protected ApiRequest request;

    /**
     * Created lazily and shared by the loads; addMesh replaces it with a new, non-cancelable
     * instance.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Code passed to the add screen: "0", "1" or "2", chosen in addMesh from the Wi-Fi encryption
     * name.
     */
    private String encryptionType = "0";

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Raised or lowered by setAnimationFlags from the child's backhauls bits, then read by
     * updateAnimations to start or pause each animator.
     */
    boolean gsmFlag = false, fiveFlag = false, electricityFlag = false, netLineFlag = false;
    /**
     * Start offset of the refresh spinner; its end offset is PADDING + 150, that is 50 and 200.
     */
    private static final int PADDING = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_tree);
        context = this;

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // The swipe listener installed here reruns loadData, which is the same path onResume
        // takes.
        initRefresh();

        gsmAnimView = (ImageView) findViewById(R.id.iv_gsm_animail);
        fiveAnimView = (ImageView) findViewById(R.id.iv_net_five_animail);
        netLineAnimView = (ImageView) findViewById(R.id.iv_net_line_animail);
        electricityAnimView = (ImageView) findViewById(R.id.iv_net_electricity_animail);

        // Each of the four animators gets its frame drawable ids from its own typed array and is
        // built with the same arguments. They are driven later by updateAnimations and
        // stopAnimations.
        int[] gsmIconIds = loadGsmIconIds();
        gsmAnimator = new FrameAnimator(gsmAnimView, gsmIconIds, 30, true);

        int[] fiveIconIds = loadFiveIconIds();
        fiveAnimator = new FrameAnimator(fiveAnimView, fiveIconIds, 30, true);

        int[] netLineIconIds = loadNetLineIconIds();
        netLineAnimator = new FrameAnimator(netLineAnimView, netLineIconIds, 30, true);

        int[] electricityIconIds = loadElectricityIconIds();
        electricityAnimator = new FrameAnimator(electricityAnimView, electricityIconIds, 30, true);

        capOfflineText = (TextView) findViewById(R.id.tv_mesh_gif_cap_offline);
        reOfflineText = (TextView) findViewById(R.id.tv_mesh_gif_re_offline);

        capGifIcon = (ImageView) findViewById(R.id.iv_mesh_gif_cap);
        reGifIcon = (ImageView) findViewById(R.id.iv_mesh_gif_re);
        capGifText = (TextView) findViewById(R.id.tv_mesh_gif_cap);
        reGifText = (TextView) findViewById(R.id.tv_mesh_gif_re);
        gifLayout = (FrameLayout) findViewById(R.id.fl_mesh_tree_gif);
        listLayout = (LinearLayout) findViewById(R.id.ll_mesh_tree_list);
        // Both stay hidden until loadMeshTree picks one of them by child count.
        gifLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);

        addText = (TextView) findViewById(R.id.tv_mesh_add);
        mainMeshText = (TextView) findViewById(R.id.tv_mainMesh);
        mainMeshStateText = (TextView) findViewById(R.id.tv_mainMeshState);
        // Saved before any state change, so the online state can go back to the layout's own
        // colors.
        mainMeshStateDefaultColors = mainMeshStateText.getTextColors();
        mainLayout = (RelativeLayout) findViewById(R.id.ll_mesh_main);
        mainLayout.setVisibility(View.GONE);

        capGifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRouterDetails();
            }
        });

        reGifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChildDetails(0);
            }
        });

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null means no tree has loaded yet, so the add screen opens directly with an
                // empty password and code "0". With three or more children a limit toast is shown
                // instead. For example, 2 children reach addMesh, while 3 show the toast.
                if (childInfos == null) {
                    openAddActivity("","0");
                } else if (childInfos.size() > 2) {
                    Toast.makeText(MeshTreeActivity.this, getText(R.string.mesh_manager_add_tip), Toast.LENGTH_SHORT).show();
                } else {
                    addMesh();
                }

            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRouterDetails();
            }
        });


        deepTestButton = (Button) findViewById(R.id.deep_test);
        deepTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only the mesh topology, not the router list. The dialog is created if
                // needed but not shown here, and loadMeshTree dismisses it on every outcome.
                if (progressDialog == null) {
                    progressDialog = new CombinedProgressDialog(MeshTreeActivity.this);
                }
                loadMeshTree();
            }
        });

        childList = (RecyclerView) findViewById(R.id.rv_child_mesh);
        connectHelpText = (TextView) findViewById(R.id.mesh_connet_help);

        backView = (ImageView) findViewById(R.id.mesh_tree_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        connectHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the online help page when a network is available, and otherwise the copy
                // bundled in the app assets. The help span and the list's extra item use the same
                // choice.
                if (NetworkUtils.isNetworkAvailable(MeshTreeActivity.this)) {
                    CommonWebActivity.start(MeshTreeActivity.this, "http://help.router.example/dist/d01/router_connection.html");
                } else
                    CommonWebActivity.start(MeshTreeActivity.this, "file:///android_asset/router_connection_mesh.html");
            }
        });

    }

    @Override
    protected void onResume() {
        // loadData runs before super.onResume, so every return to this screen triggers a fresh
        // load.
        loadData();
        super.onResume();
    }

    private void loadData() {
        // The layout manager must be set on the RecyclerView before updateAdapter attaches an
        // adapter; it is created only once.
        initLayoutManager();
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadRouterList();
        } else {
            // Without a network, no request is made: the spinner stops, a toast appears, and the
            // offline header with an empty child list is shown.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.common_network_unavailable), Toast.LENGTH_SHORT).show();
            showOfflineState();
        }
    }

    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.common_textcolor_5);
        refreshLayout.setProgressViewOffset(false, PADDING, PADDING + 150);
    }

    /**
     * Reads the frame drawable ids from the gsm typed array; an entry that is not a resource
     * becomes -1. The typed array is recycled before returning.
     */
    private int[] loadGsmIconIds() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.gsm);
        int len = typedArray.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }

    /**
     * Same as loadGsmIconIds, for the five array.
     */
    private int[] loadFiveIconIds() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.five);
        int len = typedArray.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }

    /**
     * Same as loadGsmIconIds, for the netline array.
     */
    private int[] loadNetLineIconIds() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.netline);
        int len = typedArray.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }

    /**
     * Same as loadGsmIconIds, for the electricity array.
     */
    private int[] loadElectricityIconIds() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.electricity);
        int len = typedArray.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }

    private void openRouterDetails() {
        // The main router is wrapped in the same ChildMeshInfos model used for children, so one
        // details screen handles both. Its fields are filled from the current router and the
        // header text, and wanmac takes the 2.4G BSSID.
        MeshTreeResponse.ChildMeshInfos childMeshInfos = new MeshTreeResponse.ChildMeshInfos();
        childMeshInfos.locale = mainMeshText.getText().toString().trim();
        childMeshInfos.devid = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        childMeshInfos.routerName = RouterBridge.getInstance().getCurrentRouter().routerName;
        childMeshInfos.wanmac = RouterBridge.getInstance().getCurrentRouter().bssid24G;
        childMeshInfos.status = RouterBridge.getInstance().getCurrentRouter().status;
        childMeshInfos.ip = RouterBridge.getInstance().getCurrentRouter().ip;
        childMeshInfos.hardware = RouterBridge.getInstance().getCurrentRouter().routerModel;

        Intent intent = new Intent(MeshTreeActivity.this, MeshDeviceDetailsActivity.class);
        // Type 0 marks the main router; openChildDetails sends 1 for a child.
        intent.putExtra("type", 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildMeshInfos", childMeshInfos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadRouterList() {
        // The dialog is created once and reused; its message and cancelable setting are set again
        // before each show.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
        }

        // While the dialog is already showing, the call returns without issuing a second request.
        // This covers, for example, a swipe made during a resume load.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(getString(R.string.common_refreshing));
        progressDialog.setCancelable(true);
        progressDialog.show();

        try {
            // Any earlier router-list request is cancelled before the new one replaces it in
            // request.
            cancelRequest();
            request= RouterApi.getRouterListWithTimeout(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
                @Override
                public void onResponse(CoreResponseData.RouterListResult result) {
                    // On success the dialog is left showing; loadMeshTree dismisses it once the
                    // topology arrives or fails.
                    mainLayout.setVisibility(View.VISIBLE);
                    showOnlineState();
                    loadMeshTree();
                }

                @Override
                public void onError(RouterError e) {
                    // On failure the dialog closes, timeouts are restored, and the offline header
                    // and empty child list are shown.
                    progressDialog.dismiss();
                    setNetworkTimeouts();
                    mainLayout.setVisibility(View.VISIBLE);
                    showOfflineState();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            },5);
        } catch (Exception e) {
            // An exception thrown while starting the request is handled like onError, and is also
            // logged.
            progressDialog.dismiss();
            setNetworkTimeouts();
            mainLayout.setVisibility(View.VISIBLE);
            showOfflineState();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            RouterLog.error9(e);
        }
    }

    private void showOfflineState() {
        // Shows the router's locale, or the unknown-status label when there is no current router,
        // followed by the gateway label. The state text is red "N/A", and the child list is
        // emptied through the adapter.
        mainLayout.setVisibility(View.VISIBLE);
        if (RouterBridge.getInstance().getCurrentRouter() != null) {
            mainMeshText.setText(RouterBridge.getInstance().getCurrentRouter().router_locale + getString(R.string.wan_static_gateway));
        } else {
            mainMeshText.setText(getString(R.string.network_status_unknow) + getString(R.string.wan_static_gateway));
        }
        mainMeshStateText.setTextColor(getResources().getColor(R.color.common_red_text_color));
        mainMeshStateText.setText("N/A");
        childInfos = new ArrayList<MeshTreeResponse.ChildMeshInfos>();
        updateAdapter();
    }

    private void showOnlineState() {
        // Unlike showOfflineState, this calls isValid on the current router without a null check,
        // so a current router must exist. The gateway label is wrapped in parentheses here.
        if (RouterBridge.getInstance().getCurrentRouter().isValid()) {
            mainMeshText.setText(RouterBridge.getInstance().getCurrentRouter().router_locale + "(" + getString(R.string.wan_static_gateway) + ")");
        } else {
            mainMeshText.setText(getString(R.string.network_status_unknow) + "(" + getString(R.string.wan_static_gateway) + ")");
        }

        // "Online" is shown only when the router is valid and its status equals "online"; that
        // branch restores the saved default colors.
        if (RouterBridge.getInstance().getCurrentRouter().isValid() && RouterBridge.getInstance().getCurrentRouter().status.equals("online")) {
            mainMeshStateText.setTextColor(mainMeshStateDefaultColors);
            setTextWithRes(mainMeshStateText, R.string.mesh_manager_wlan);
        } else {

            mainMeshStateText.setTextColor(getResources().getColor(R.color.common_red_text_color));
            mainMeshStateText.setText(R.string.common_offline);
        }
    }

    private void setTextWithRes(TextView view, int resId) {
        view.setText(resId);
    }

    /**
     * Joins two help strings and makes only the second part clickable. For example, if text1 has
     * 10 characters and text3 has 5, the span covers indices 10 to 15.
     */
    private void setConnectHelpText() {
        String text1 = getResources().getString(R.string.mesh_device_connect_help_1);
        String text3 = getResources().getString(R.string.mesh_device_connect_help_3);
        SpannableString spannableString = new SpannableString(text1 + text3);
        ClickableSpan click_span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (NetworkUtils.isNetworkAvailable(MeshTreeActivity.this)) {
                    CommonWebActivity.start(MeshTreeActivity.this, "http://help.router.example/dist/d01/router_connection.html");
                } else
                    CommonWebActivity.start(MeshTreeActivity.this, "file:///android_asset/router_connection_mesh.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {// 重写父类updateDrawState方法 改变文字颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_textcolor_5));// 前景色
                ds.setUnderlineText(false);// 去掉下划线
            }
        };

        spannableString.setSpan(click_span, text1.length(), (text1 + text3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectHelpText.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight hides the tap background.
        connectHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        connectHelpText.setHighlightColor(Color.TRANSPARENT);// 背景色
    }


    private void setAdapterListener() {
        adapter.setOnItemClickListener(new ChildMeshAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the child count is the item after the last child, and it
                // opens the help page. Any lower position opens that child's details.
                if (position == childInfos.size()) {
                    if (NetworkUtils.isNetworkAvailable(MeshTreeActivity.this)) {
                        CommonWebActivity.start(MeshTreeActivity.this, "http://help.router.example/dist/d01/router_connection.html");
                    } else
                        CommonWebActivity.start(MeshTreeActivity.this, "file:///android_asset/router_connection_mesh.html");
                } else {
                    openChildDetails(position);
                }
            }

            // Long clicks are received but do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void openChildDetails(int positon) {
        // Returns without action when no children are loaded, so tapping the picture's child icon
        // before a load has no effect.
        if (childInfos == null || childInfos.isEmpty()) {
            return;
        }
        MeshTreeResponse.ChildMeshInfos childMeshInfos = childInfos.get(positon);
        Intent intent = new Intent(MeshTreeActivity.this, MeshDeviceDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildMeshInfos", childMeshInfos);
        // Type 1 marks a child node; openRouterDetails sends 0 for the main router.
        intent.putExtra("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void addMesh() {

        // A new non-cancelable dialog replaces the shared one; openAddActivity dismisses it when
        // the Wi-Fi details call ends.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage(getString(R.string.setting_wifi_info_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Fetches the current router's Wi-Fi details so that the first entry's password and
        // encryption can be passed to the add screen.
        RouterApi3.getWifiDetailAll(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.WifiInfoResponse>() {
            @Override
            public void onResponse(SystemResponseData.WifiInfoResponse wifiInfoResponse) {
                if (wifiInfoResponse.info != null && !wifiInfoResponse.info.isEmpty()) {

                    String encryption = wifiInfoResponse.info.get(0).encryption;
                    // Maps the encryption name to a code: "mixed-psk" gives "0", "psk2" gives "1",
                    // "none" gives "2", and any other name gives "0". For example, "psk2" opens
                    // the add screen with "1".
                    switch (encryption) {
                        case "mixed-psk":
                            encryptionType = "0";
                            break;
                        case "psk2":
                            encryptionType = "1";
                            break;
                        case "none":
                            encryptionType = "2";
                            break;
                        default:
                            encryptionType = "0";
                            break;
                    }

                    openAddActivity(wifiInfoResponse.info.get(0).password,encryptionType);

                } else {
                    // An empty or missing info list closes the dialog and does not open the add
                    // screen.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(RouterError error) {
                BackupLogger.logError("MeshTreeActivity getWifiDetails onFailure " + error.name());
                // On error the add screen still opens, with an empty password and code "0".
                openAddActivity("","0");
            }
        });
    }


    private void openAddActivity(String password,String encryption) {
        Intent addDeviceIntent = new Intent(this, MeshAddActivity.class);
        // Type 12 is the mode the add screen receives from this screen; the shared dialog is
        // dismissed just before the screen starts.
        addDeviceIntent.putExtra("type", 12);
        addDeviceIntent.putExtra("password", password);
        addDeviceIntent.putExtra("encryption", encryption);
        progressDialog.dismiss();
        startActivity(addDeviceIntent);
    }


    private void updateAdapter() {
        // The adapter is created, attached and given its click listener only on the first call.
        // Later calls swap in the current children and notify a full data change.
        if (adapter == null) {
            adapter = new ChildMeshAdapter(this, 0, false, childInfos);
            childList.setAdapter(adapter);
            setAdapterListener();
        }
        adapter.setChildren(childInfos);
        adapter.notifyDataSetChanged();
    }

    private void loadMeshTree() {

        try {
            // Fetches the mesh topology, fills childInfos, and chooses between the picture and the
            // list. Every outcome dismisses the dialog, restores the timeouts and stops the
            // refresh spinner.
            MeshApi.getMeshTopologyWithTimeout(new ApiRequest.Callback2<MeshTreeResponse>() {
                @Override
                public void onResponse(MeshTreeResponse meshTreeResponse) {
                    setNetworkTimeouts();
                    // A null child list from the server becomes an empty list, so childInfos is
                    // never null after this line.
                    childInfos = meshTreeResponse.childMeshInfos != null ? meshTreeResponse.childMeshInfos : new ArrayList<MeshTreeResponse.ChildMeshInfos>();
                    updateAdapter();
                    progressDialog.dismiss();
                    // A null list from the server is treated as an empty list.
                    if (childInfos == null) {
                        listLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The picture is shown only for exactly one child; otherwise the list is
                        // shown. For example, 0 children show an empty list, 1 child shows the
                        // picture, and 2 children show the list.
                        gifLayout.setVisibility(childInfos.size() == 1 ? View.VISIBLE : View.GONE);
                        listLayout.setVisibility(childInfos.size() == 1 ? View.GONE : View.VISIBLE);
                        if (gifLayout.getVisibility() == View.VISIBLE) {

                            // The gateway's offline marker is shown unless its status is "online".
                            // When the router is not valid, the marker keeps its previous
                            // visibility.
                            if (RouterBridge.getInstance().getCurrentRouter().isValid()) {
                                capGifText.setText(RouterBridge.getInstance().getCurrentRouter().router_locale + getString(R.string.wan_static_gateway));
                                capOfflineText.setVisibility(RouterBridge.getInstance().getCurrentRouter().status.equals("online")? View.GONE : View.VISIBLE);
                            } else {
                                capGifText.setText(getString(R.string.network_status_unknow) + getString(R.string.wan_static_gateway));
                            }
                            reGifText.setText(childInfos.get(0).locale);
                            if (childInfos.get(0).status.equals("online")) {

                                // backhauls is parsed as an int bit mask to pick which link
                                // animations run. For example, "3" runs gsm and five and pauses
                                // the other two.
                                setAnimationFlags(Integer.parseInt(childInfos.get(0).backhauls));
                                updateAnimations();

                                // A positive backhaulsQa shows the strong-signal badge; zero or
                                // below shows the weak one. An empty value leaves the badge
                                // unchanged.
                                if (childInfos.get(0).backhaulsQa != null && !childInfos.get(0).backhaulsQa.isEmpty()) {
                                    reOfflineText.setText("");
                                    reOfflineText.setBackgroundDrawable(Integer.parseInt(childInfos.get(0).backhaulsQa) > 0 ? getResources().getDrawable(R.drawable.mesh_signal_strong) : getResources().getDrawable(R.drawable.mesh_signal_week));
                                }
                            } else {
                                // An offline child shows red offline text on white and pauses all
                                // four animations.
                                reOfflineText.setBackgroundColor(getResources().getColor(R.color.white));
                                reOfflineText.setText(R.string.common_offline);
                                reOfflineText.setTextColor(getResources().getColor(R.color.common_red_text_color));
                                stopAnimations();
                            }
                        }
                    }
                }

                @Override
                public void onError(RouterError error) {
                    // On error the list is emptied, but the picture and list containers keep their
                    // previous visibility.
                    progressDialog.dismiss();
                    setNetworkTimeouts();
                    childInfos = new ArrayList<MeshTreeResponse.ChildMeshInfos>();
                    updateAdapter();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            },5);
        } catch (Exception e) {
            // An exception while starting the request is handled like onError, and is also logged.
            progressDialog.dismiss();
            setNetworkTimeouts();
            childInfos = new ArrayList<MeshTreeResponse.ChildMeshInfos>();
            updateAdapter();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            RouterLog.error9(e);

        }
    }

    private void setNetworkTimeouts() {
        // Sets the connect, read and write timeouts on the shared client builder to 30 seconds
        // each, then calls rebuildHttpClient.
        RouterManager.getInstance(context).getClientBuilder().connectTimeout(30, TimeUnit.SECONDS);
        RouterManager.getInstance(context).getClientBuilder().readTimeout(30, TimeUnit.SECONDS);
        RouterManager.getInstance(context).getClientBuilder().writeTimeout(30, TimeUnit.SECONDS);
        RouterManager.getInstance(context).rebuildHttpClient();
    }


    /**
     * Pauses all four animators regardless of the flags.
     */
    private void stopAnimations() {
        stopAnimator(gsmAnimator);
        stopAnimator(fiveAnimator);
        stopAnimator(netLineAnimator);
        stopAnimator(electricityAnimator);
    }

    private void updateAnimations() {
        // Each animator runs only when its flag is set and is paused otherwise. For example,
        // backhauls "2" runs only the five animation.
        if (gsmFlag) {
            startAnimator(gsmAnimator);
        } else {
            stopAnimator(gsmAnimator);
        }

        if (fiveFlag) {
            startAnimator(fiveAnimator);
        } else {
            stopAnimator(fiveAnimator);
        }

        if (netLineFlag) {
            startAnimator(netLineAnimator);
        } else {
            stopAnimator(netLineAnimator);
        }

        if (electricityFlag) {
            startAnimator(electricityAnimator);
        } else {
            stopAnimator(electricityAnimator);
        }
    }

    /**
     * Each bit of the child's backhauls value raises one flag: 0x01 gsm, 0x02 five, 0x04
     * electricity, 0x08 netLine. For example, "5" is 0x01 | 0x04 and raises gsm and electricity. A
     * clear bit lowers its flag.
     */
    private void setAnimationFlags(int animationFlags) {
        // All flags are cleared first, so a bit that was set on an earlier load but is clear now
        // stops its animation.
        gsmFlag = fiveFlag = electricityFlag = netLineFlag = false;
        if ((animationFlags & 0x01) == 0x01) {
            gsmFlag = true;
        }
        if ((animationFlags & 0x02) == 0x02) {
            fiveFlag = true;
        }

        if ((animationFlags & 0x04) == 0x04) {
            electricityFlag = true;
        }

        if ((animationFlags & 0x08) >= 0x08) {
            netLineFlag = true;
        }

    }

    private void initLayoutManager() {
        // Created only once and shared across loads, because loadData runs on every resume and
        // refresh.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            childList.setLayoutManager(layoutManager);
        }
    }


    public void startAnimator(FrameAnimator animator) {
        animator.resume();
    }

    public void stopAnimator(FrameAnimator animator) {
        animator.setPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending router-list request when the screen is destroyed.
        cancelRequest();
    }

    private void cancelRequest() {
        // The field is cleared after cancelling, so later calls do nothing until a new request is
        // stored.
        if(request!=null ){
            request.cancel();
            request=null;
        }
    }
}
