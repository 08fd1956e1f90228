/*
 * Runs a scan-and-fix flow for the router's security settings. A SecurityStatusResponse comes from
 * the launch intent or, when absent, is loaded on first window focus. From it the code builds scan
 * actions: Wi-Fi block, plus app security when the router supports it. Button clicks drive a state
 * machine through setState. SCAN runs scanItems in a TaskProgressHandler and ends in
 * SCAN_NEED_OPTIMIZE, SCAN_OK or SCAN_FAIL. OPTIMIZE runs the enabled results and OPTIMIZE_FINISH
 * counts successes. Success paths open PromoteActivity and finish, while scanItems, scanResults,
 * selectedItems and one adapter are shared across states.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.promote.PromoteActivity;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeItemView;
import com.xiaomi.router.toolbox.tools.networkoptimize.TaskProgressHandler;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ActionStatus;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class NetworkStatusActivity extends BaseActivity {

    /**
     * setState writes this state and updates the button; onDoActionBtnClick reads it to choose
     * what a tap does.
     */
    enum NetworkStatusState {
        SCAN,
        SCAN_OK,
        SCAN_FAIL,
        SCAN_NEED_OPTIMIZE,
        OPTIMIZE,
        OPTIMIZE_FINISH
    }

    /**
     * Indexed by count % 10, so only the last digit of a count is shown: a count of 12 shows
     * digit_two.
     */
    private static final int[] digitResources = {
            R.drawable.digit_zero,
            R.drawable.digit_one,
            R.drawable.digit_two,
            R.drawable.digit_three,
            R.drawable.digit_four,
            R.drawable.digit_five,
            R.drawable.digit_six,
            R.drawable.digit_seven,
            R.drawable.digit_eight,
            R.drawable.digit_nine};

    /**
     * Set to this in onCreate and used as the Context for toasts, scan actions and row inflation.
     */
    private BaseActivity activity;
    private CombinedProgressDialog progressDialog;

    /**
     * scanItems are the checks to run, scanResults the fix actions for items that need one, and
     * selectedItems the subset of scanResults enabled when the button is tapped.
     */
    private ArrayList<OptimizeAction.OptionalOptimizeAction> scanItems;
    private ArrayList<OptimizeAction.SwitchableAction> scanResults;
    private ArrayList<OptimizeAction.SwitchableAction> selectedItems;
    private ScanResultAdapter adapter;
    /**
     * Read by every scan action built in onWindowFocusChanged and setState(SCAN), so it must be
     * non-null before a scan starts.
     */
    private SecurityStatusResponse response;

    /**
     * Handlers for the most recent scan and optimize runs.
     */
    private TaskProgressHandler scanTask;
    private TaskProgressHandler optimizeTask;

    /**
     * Makes the setup in onWindowFocusChanged run only on the first focus gain, not each time the
     * window regains focus.
     */
    private boolean firstFocus = true;
    private NetworkStatusState state;

    /**
     * With optCount 0 there is nothing to fix, so this opens the promote screen with the scan-ok
     * text and safe icon instead of this activity; otherwise the count and response travel as
     * extras that onCreate reads back.
     */
    public static void start(Context context, int optCount, SecurityStatusResponse response) {
        if (optCount == 0) {
            startPromote(context, context.getString(R.string.network_status_scan_ok), "", R.drawable.network_status_safe_icon);
        } else {
            Intent intent = new Intent(context, NetworkStatusActivity.class);
            intent.putExtra("opt_count", optCount);
            intent.putExtra("status_response", response);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.scan_result_view)
    View mScanResultView;
    @BindView(R.id.optimize_count)
    ImageView mOptimizeCount;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.do_action_btn)
    TextView mDoActionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_status_activity);
        this.activity = this;
        ButterKnife.bind(this);

        mTitleBar.showReturnButton();
        mTitleBar.setTitle(getString(R.string.client_bar_network_status));
        mTitleBar.clearBackground();

        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Shows the count passed at launch, or digit_zero when the extra is missing;
        // onWindowFocusChanged may later replace it with the real result count.
        mOptimizeCount.setImageResource(digitResources[getIntent().getIntExtra("opt_count", 0) % 10]);
        Serializable extra = getIntent().getSerializableExtra("status_response");
        // Stays null when launched without a response, which makes the first focus call
        // loadSecurityStatus instead of building scan items.
        response = (extra == null ? null : (SecurityStatusResponse) extra);
    }

    /**
     * Shows a non-cancelable loading dialog while fetching the status. On success it stores the
     * response, broadcasts it on EventBus in a SecurityStatusHolder and enters SCAN. On failure it
     * toasts and closes the screen.
     */
    private void loadSecurityStatus() {
        progressDialog.setLoadingMessage((CharSequence) getString(R.string.common_loading_settting));
        progressDialog.show();
        DeviceApi.getSecurityStatus(new ApiRequest.Callback2<SecurityStatusResponse>() {
            @Override
            public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                // A null body is handled like a network failure, so the dialog is dismissed and
                // the activity closes.
                if (securityStatusResponse == null) {
                    onFailure(null);
                    return;
                }
                response = securityStatusResponse;
                progressDialog.dismiss();
                ApiModels.SecurityStatusHolder securityStatusHolder = new ApiModels.SecurityStatusHolder();
                securityStatusHolder.securityStatus = response;
                EventBus.getDefault().post(securityStatusHolder);
                setState(NetworkStatusState.SCAN);
            }

            @Override
            public void onFailure(RouterError routerError) {
                UiHelper.showToastRes(R.string.common_loading_settting_fail);
                progressDialog.dismiss();
                NetworkStatusActivity.this.finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On first focus with a response, scan items are built from the response and shown as
        // results at once; no scan task is started on this path.
        if (firstFocus) {
            firstFocus = false;
            if (response == null) {
                loadSecurityStatus();
                return;
            }
            // 中继模式不支持安全检测
            if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                Toast.makeText(activity, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            scanItems = new ArrayList<>();
            // The Wi-Fi block check is skipped only when the response reports 1; any other value
            // adds it.
            if (response.wifiBlock != 1) {
                scanItems.add(new WifiBlockActions.WifiBlockScanAction(activity, response));
            }
            // App security is skipped when it reports 1 or -1, or when the router lacks the
            // "security_center" capability.
            if (response.appSecurity != 1 && response.appSecurity != -1 && RouterBridge.getInstance().getRouterInfo().hasCapability("security_center")) {
                scanItems.add(new SecurityAppActions.SecurityScanAction(activity, response));
            }
            scanResults = new ArrayList<>();
            // Each item's optimize action is taken here directly, without startScan running first,
            // so every added check is listed as needing a fix.
            for (OptimizeAction.OptionalOptimizeAction optionalOptimizeAction : scanItems) {
                scanResults.add(optionalOptimizeAction.getOptimizeAction());
            }
            // The state and UI are set directly here rather than through setState, so the list
            // uses the plain adapter without the slide-in animation wrapper.
            if (scanResults.size() > 0) {
                state = NetworkStatusState.SCAN_NEED_OPTIMIZE;
                adapter = new ScanResultAdapter<>();
                listview.setAdapter(adapter);
                adapter.setItems(scanResults);
                adapter.notifyDataSetChanged();
                mScanResultView.setVisibility(View.VISIBLE);
                mDoActionBtn.setEnabled(true);
                mDoActionBtn.setText(R.string.network_status_opt_button);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_blue_fill_big);
                mDoActionBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
                mOptimizeCount.setImageResource(digitResources[scanResults.size() % 10]);
                return;
            }
            // No checks apply, so there is nothing to show and the screen closes.
            finish();
        }
    }

    @OnClick(R.id.do_action_btn)
    void onDoActionBtnClick() {
        switch (state) {
            case SCAN_FAIL:
                setState(NetworkStatusState.SCAN);
                return;
            case SCAN_NEED_OPTIMIZE:
                // Only actions the user left enabled are optimized. An empty selection or no
                // network shows a toast and keeps the SCAN_NEED_OPTIMIZE state.
                selectedItems = new ArrayList<>();
                for (OptimizeAction.SwitchableAction selectableItem : scanResults) {
                    if (selectableItem.isEnabled()) {
                        selectedItems.add(selectableItem);
                    }
                }
                if (selectedItems.size() == 0) {
                    Toast.makeText(activity, R.string.network_optimize_no_optize_items, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    setState(NetworkStatusState.OPTIMIZE);
                    return;
                }
            case OPTIMIZE:
                UiHelper.showToastRes(R.string.network_status_optimizing);
                return;
            case OPTIMIZE_FINISH:
                setState(NetworkStatusState.SCAN);
                return;
            default:
                return;
        }
    }

    /**
     * Runs scanItems through a TaskProgressHandler. When all finish, scanResults is rebuilt from
     * items whose needsOptimize is true, and failures are counted. Example: two items, none
     * needing a fix and one FAIL, gives SCAN_FAIL; with no FAIL it gives SCAN_OK.
     */
    void startScan() {
        TaskProgressHandler taskProgressHandler = new TaskProgressHandler<>(scanItems, new TaskProgressHandler.ProgressListener<OptimizeAction.OptionalOptimizeAction>() {
            @Override
            public void onItemStarted(int position, OptimizeAction.OptionalOptimizeAction optionalOptimizeAction) {
                // Scrolls the list at positions 0, 3, 6 and so on to follow progress, but not once
                // the activity is finishing.
                if (position % 3 == 0 && !NetworkStatusActivity.this.isFinishing()) {
                    NetworkStatusActivity.this.listview.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onProgress(OptimizeAction.OptionalOptimizeAction optionalOptimizeAction, float percent) {
            }

            @Override
            public void onFinished() {
                // The scan can end after the user has left; the guard stops state and UI changes
                // on a closing activity.
                if (NetworkStatusActivity.this.isFinishing()) {
                    return;
                }
                NetworkStatusActivity.this.scanResults = new ArrayList<>();
                int errorCount = 0;
                for (OptimizeAction.OptionalOptimizeAction optionalOptimizeAction : NetworkStatusActivity.this.scanItems) {
                    if (optionalOptimizeAction.needsOptimize()) {
                        NetworkStatusActivity.this.scanResults.add(optionalOptimizeAction.getOptimizeAction());
                    }
                    if (optionalOptimizeAction.getStatus() == ActionStatus.FAIL) {
                        errorCount++;
                    }
                }
                // Any item needing a fix takes priority over failed items, so failures only decide
                // between SCAN_OK and SCAN_FAIL when nothing needs fixing.
                if (NetworkStatusActivity.this.scanResults.size() > 0) {
                    NetworkStatusActivity.this.setState(NetworkStatusState.SCAN_NEED_OPTIMIZE);
                } else {
                    NetworkStatusActivity.this.setState(errorCount == 0 ? NetworkStatusState.SCAN_OK : NetworkStatusState.SCAN_FAIL);
                }
            }
        });
        scanTask = taskProgressHandler;
        taskProgressHandler.start();
    }

    /**
     * Runs selectedItems through a TaskProgressHandler. Only onFinished is used, moving to
     * OPTIMIZE_FINISH unless the activity is finishing.
     */
    void startOptimize() {
        TaskProgressHandler taskProgressHandler = new TaskProgressHandler<>(selectedItems, new TaskProgressHandler.ProgressListener<OptimizeAction.SwitchableAction>() {
            @Override
            public void onProgress(OptimizeAction.SwitchableAction selectableOptimizeAction, float percent) {
            }

            @Override
            public void onItemStarted(int position, OptimizeAction.SwitchableAction selectableOptimizeAction) {
            }

            @Override
            public void onFinished() {
                if (NetworkStatusActivity.this.isFinishing()) {
                    return;
                }
                NetworkStatusActivity.this.setState(NetworkStatusState.OPTIMIZE_FINISH);
            }
        });
        optimizeTask = taskProgressHandler;
        taskProgressHandler.start();
    }

    private void setState(NetworkStatusState state2) {
        // The state is stored before the UI work, so a tap during the scan or optimize started
        // below already sees the new state.
        state = state2;
        switch (state2) {
            case SCAN:
                // 中继模式不支持安全检测
                if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                    Toast.makeText(activity, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Unlike the first-focus path, a rescan always includes the Wi-Fi block check, and
                // app security is skipped only for -1 or a missing capability; response must be
                // non-null here.
                scanItems = new ArrayList<>();
                scanItems.add(new WifiBlockActions.WifiBlockScanAction(activity, response));
                if (response.appSecurity != -1 && RouterBridge.getInstance().getRouterInfo().hasCapability("security_center")) {
                    scanItems.add(new SecurityAppActions.SecurityScanAction(activity, response));
                }
                // A fresh adapter per scan also replaces any animation wrapper set by an earlier
                // SCAN_NEED_OPTIMIZE.
                adapter = new ScanResultAdapter<>();
                listview.setAdapter(adapter);
                adapter.setItems(scanItems);
                adapter.notifyDataSetChanged();
                mDoActionBtn.setText(R.string.network_status_scaning);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_white_fill);
                mDoActionBtn.setBackgroundResource(R.drawable.common_button);
                startScan();
                return;
            case SCAN_FAIL:
                mDoActionBtn.setEnabled(true);
                mDoActionBtn.setText(R.string.network_status_scan_again);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_blue_fill_big);
                mDoActionBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
                return;
            case SCAN_NEED_OPTIMIZE:
                mScanResultView.setVisibility(View.VISIBLE);
                mDoActionBtn.setEnabled(true);
                mDoActionBtn.setText(R.string.network_status_opt_button);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_blue_fill_big);
                mDoActionBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
                mOptimizeCount.setImageResource(digitResources[scanResults.size() % 10]);
                // Wraps the same adapter so result rows slide in from the bottom; setItems runs
                // before setAdapter so the wrapper first draws scanResults.
                com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter wrappedAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter);
                wrappedAdapter.setAbsListView(listview);
                adapter.setItems(scanResults);
                listview.setAdapter(wrappedAdapter);
                return;
            case OPTIMIZE:
                mDoActionBtn.setText(R.string.network_status_optimizing);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_white_fill);
                mDoActionBtn.setBackgroundResource(R.drawable.common_button);
                // The shared adapter, unwrapped, now shows only the selected actions while they
                // run.
                adapter.setItems(selectedItems);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                startOptimize();
                return;
            case OPTIMIZE_FINISH:
                // Counts successful fixes. Example: two selected, one SUCCESS, opens the promote
                // screen reporting 1 and closes. Zero successes toasts and turns the button into
                // scan-again, which a tap maps back to SCAN.
                int successCount = 0;
                for (OptimizeAction.SwitchableAction selectableOptimizeAction : selectedItems) {
                    if (selectableOptimizeAction.getStatus() == ActionStatus.SUCCESS) {
                        successCount++;
                    }
                }
                if (successCount > 0) {
                    startPromote(activity, getString(R.string.network_status_opted), getString(R.string.network_optimize_final_result_count, successCount), 0);
                    // Unlike loadSecurityStatus, this holder is posted with no securityStatus set.
                    EventBus.getDefault().post(new ApiModels.SecurityStatusHolder());
                    finish();
                    return;
                }
                UiHelper.showToastRes(R.string.network_status_opted_failed);
                mDoActionBtn.setEnabled(true);
                mDoActionBtn.setText(R.string.network_status_scan_again);
                mDoActionBtn.setTextAppearance(this, R.style.common_btn_big_blue_fill_big);
                mDoActionBtn.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
                return;
            case SCAN_OK:
                // Same outcome as start() with a zero count: the safe promote screen, then this
                // screen closes.
                startPromote(activity, getString(R.string.network_status_scan_ok), "", R.drawable.network_status_safe_icon);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Opens PromoteActivity with a fixed "wifi_status" type and this screen's title. An imageId of
     * 0 leaves out the image extra.
     */
    private static void startPromote(Context context, String text, String tip, int imageId) {
        Intent intent = new Intent(context, PromoteActivity.class);
        intent.putExtra("key_type", "wifi_status");
        intent.putExtra("key_title", context.getString(R.string.client_bar_network_status));
        if (imageId != 0) {
            intent.putExtra("key_image_id", imageId);
        }
        intent.putExtra("key_text", text);
        intent.putExtra("key_tip", tip);
        context.startActivity(intent);
    }

    /**
     * Holds the caller's list reference, not a copy, so changes to that list appear after
     * notifyDataSetChanged; a null list counts as zero rows.
     */
    class ScanResultAdapter<T extends OptimizeAction> extends BaseAdapter {

        private ArrayList<T> items;

        public void setItems(ArrayList<T> arrayList) {
            this.items = arrayList;
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused only if it is a NetworkOptimizeItemView; otherwise a row
            // is inflated without attaching it to the parent.
            if (view != null && view instanceof NetworkOptimizeItemView) {
                view = (NetworkOptimizeItemView) view;
            } else {
                view = (NetworkOptimizeItemView) LayoutInflater.from(NetworkStatusActivity.this.activity).inflate(R.layout.network_status_item_view, viewGroup, false);
            }
            ((NetworkOptimizeItemView) view).setData((OptimizeAction) getItem(i));
            return view;
        }
    }
}
