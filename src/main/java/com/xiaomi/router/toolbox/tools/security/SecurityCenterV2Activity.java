/*
 * Shows a protection screen: a header that reflects whether any listed protection is on, and a
 * list of protection items that are each toggled through a detail screen. onCreate builds a map of
 * items keyed by title string resource and fills the list the adapter shows. onResume loads the
 * status and the protected count in parallel, then the extra module states, and applyStatus pushes
 * each result into the items, header and list. A toggle comes back through onActivityResult and
 * onItemToggled into switchFirewall, which sends the change and applies it only on success. The
 * open button sends up to three requests, counted in openResults. Every request is held in one
 * CompositeSubscription, and applied changes are posted on EventBus as a SecurityStatusHolder.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.security.ProtectLogResponse;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.ScanView;
import com.xiaomi.router.common.widget.TitleDescriptionAndStatus;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SecurityCenterV2Activity extends BaseActivity {
    private static final String LAST_SECURITY_STATUS_FORMAT = "last_security_status_%s";
    /**
     * Request code for the detail screen that itemClickListener opens. onActivityResult reads
     * "title_id" and "check_status" from its result.
     */
    public static final int REQUEST_CODE_ITEM = 0x10;
    /**
     * Request code whose OK result carries the hitch-hiker status as the int extra "status".
     * onActivityResult applies it to the current status.
     */
    private static final int REQUEST_CODE_WIFI_BLOCK = 0x123;
    /**
     * Preference key holding whether protection was on the last time applyStatus ran. onCreate
     * reads it to colour the header before any response arrives.
     */
    private static final String PREF_LAST_OPENED = "security_center_last_opened";
    /**
     * Extra key under which the tapped SecurityItem is passed to the detail screen as a
     * Parcelable.
     */
    public static final String EXTRA_SECURITY_ITEM = "security_item";
    /**
     * Boolean intent extra. When true, the title changes, a fixed five-item list is shown, and
     * item or open-button taps only show a toast.
     */
    public static final String EXTRA_CHILD_PROTECTION_MODE = "bundle_key_child_protection_mode";

    @BindView(R.id.tvAppbarTitle)
    TextView tvAppbarTitle;

    @BindView(R.id.tool_security_top_area)
    View mTopAreaView;

    @BindView(R.id.tool_security_scan_view)
    ScanView mScanView;
    @BindView(R.id.tool_security_protected_count)
    TextView mProtectedCountView;
    @BindView(R.id.tool_security_protect_level)
    TextView mProtectLevelView;
    @BindView(R.id.tool_security_protecting_info)
    LinearLayout mProtectingInfoView;
    @BindView(R.id.tool_security_not_open)
    RelativeLayout mSecurityNotOpenView;
    @BindView(R.id.tool_security_open_btn)
    TextView mSecurityOpenBtn;

    @BindView(R.id.top_content_container)
    View mTopContaner;
    @BindView(R.id.content_container)
    RecyclerView mContentContainer;
    /**
     * Created on first use by showProgressDialog and reused for every later progress message.
     */
    CombinedProgressDialog progressDialog;
    /**
     * Every request subscription is added here so unsubscribeAll can cancel them together. It
     * becomes null after unsubscribeAll, and addSubscription then creates a new one.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Holds the same list instance as items, so changes to items appear after
     * notifyDataSetChanged.
     */
    SecurityItemAdapter adapter;
    List<SecurityItem> items;
    /**
     * Keyed by title string resource and holds every item, hidden ones included. items holds only
     * those displayed.
     */
    Map<Integer, SecurityItem> itemMap;
    /**
     * The status last applied. It stays null until the first status response, and switchFirewall
     * and openAllProtection change it in place.
     */
    SecurityStatusResponse securityStatus;
    boolean lastOpened = false;
    /**
     * Set once any item detail screen returns OK. After that, onResume no longer reloads, so the
     * status applied locally by the toggle stays on screen.
     */
    boolean hasChanged = false;
    /**
     * Shown by loadSecurityStatus and dismissed by either load's error handler or by
     * loadAdditionalStatus when it answers.
     */
    Dialog loadingDialog;
    /**
     * The single toggle request in flight. A new toggle unsubscribes it before sending its own.
     */
    Subscription networkSubscription;
    SharedPrefsHelper helper;
    /**
     * A copy of the status with the requested toggle applied. The success handler shows it and
     * posts it; on failure it is simply not used.
     */
    SecurityStatusResponse pendingStatus;
    /**
     * is entering SecurityCenter from OnlineCare
     */
    boolean childProtectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center_v2);
        ButterKnife.bind(this);

        // Defaults to false when the extra is absent.
        childProtectionMode = getIntent().getBooleanExtra(EXTRA_CHILD_PROTECTION_MODE, false);
        if (childProtectionMode) {
            tvAppbarTitle.setText(R.string.client_devices_child_online_care_security);
        }

        // Keys are title string resources, so onActivityResult can find an item by the "title_id"
        // the detail screen returns.
        itemMap = new HashMap<>();
        // The anti-hijack entry is created hidden, with icon 0 and sort order 0. It is never added
        // to the list in either mode, though applyStatus still sets its checked state.
        itemMap.put(R.string.tool_security_prevent_hijack_item_title, new SecurityItem(0, 0, R.string.tool_security_prevent_hijack_item_title, R.string.tool_security_prevent_hijack_item_desc, false, false, R.layout.layout_security_item_1, itemClickListener));
        // The first argument is the sort order. For example, web firewall at 10 sorts before virus
        // firewall at 0x14 (20).
        itemMap.put(R.string.tool_security_web_firewall_item_title, new SecurityItem(10, R.drawable.tool_security_web_firewall_icon, R.string.tool_security_web_firewall_item_title, R.string.tool_security_web_firewall_item_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_web_firewall_item_desc_more));
        itemMap.put(R.string.tool_security_prevent_virus_firewall_title, new SecurityItem(0x14, R.drawable.tool_security_virus_firewall_icon, R.string.tool_security_prevent_virus_firewall_title, R.string.tool_security_virus_firewall_item_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_virus_firewall_item_desc_more));
        // Visible only when the router reports smart home support at creation time.
        itemMap.put(R.string.tool_security_smart_home_title, new SecurityItem(0x17, R.drawable.tool_security_smart_home_icon, R.string.tool_security_smart_home_title, R.string.tool_security_smart_home_desc, isSmartHomeSupported(), false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_smart_home_desc_more));
        itemMap.put(R.string.tool_security_anti_hacking_title, new SecurityItem(0x1a, R.drawable.tool_security_anti_hacking_icon, R.string.tool_security_anti_hacking_title, R.string.tool_security_anti_hacking_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_anti_hacking_desc_more));
        itemMap.put(R.string.tool_security_hitch_hiker_title, new SecurityItem(0x1d, R.drawable.tool_security_hitch_hiker_icon, R.string.tool_security_hitch_hiker_title, R.string.tool_security_hitch_hiker_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_hitch_hiker_desc_more));
        itemMap.put(R.string.tool_security_app_download_title, new SecurityItem(0x1e, R.drawable.tool_security_app_download_icon, R.string.tool_security_app_download_title, R.string.tool_security_app_download_item_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_app_download_item_desc_more));
        itemMap.put(R.string.tool_security_private_protect_item_title, new SecurityItem(0x28, R.drawable.tool_security_private_protect_icon, R.string.tool_security_private_protect_item_title, R.string.tool_security_private_protect_item_desc, true, false, R.layout.layout_security_item_1, itemClickListener, R.string.tool_security_private_protect_item_desc_more));
        // Visible only when the router has an inner disk. It uses the second row layout and opens
        // the disk scan instead of the detail screen.
        itemMap.put(R.string.tool_security_disk_virus_clean_item_title, new SecurityItem(0x32, R.drawable.tool_security_disk_virus_clean_icon, R.string.tool_security_disk_virus_clean_item_title, R.string.tool_security_disk_virus_clean_item_desc, RouterBridge.getInstance().getRouterInfo().isHasInnerDisk(), false, R.layout.layout_security_item_2, virusScanClickListener));
        // check background data
        lastOpened = PreferenceUtil.getBoolean(getApplication(), PREF_LAST_OPENED, false);

        // Until status arrives, the header colour and status bar follow the state that applyStatus
        // last stored.
        if (lastOpened) {
            mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_5));
        } else {
            mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_3));
        }
        applyHeaderTheme(lastOpened);

        // throttleFirst lets the first tap through and drops others within 500 ms, so a quick
        // double tap sends one batch of open requests.
        RxView.clicks(mSecurityOpenBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (childProtectionMode) {
                            UiHelper.showToastRes(R.string.tool_security_to_security_center_settings);
                        } else {
                            openAllProtection();
                        }
                    }
                });

        mContentContainer.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        // The same list instance goes to the adapter and to items, so later adds and removes reach
        // the RecyclerView.
        mContentContainer.setAdapter(adapter = new SecurityItemAdapter(items = new ArrayList<>()));

        // In child mode these five items are shown in this fixed order, regardless of their
        // visible flag and without sorting.
        if (childProtectionMode) {
            items.add(itemMap.get(R.string.tool_security_web_firewall_item_title));
            items.add(itemMap.get(R.string.tool_security_prevent_virus_firewall_title));
            items.add(itemMap.get(R.string.tool_security_anti_hacking_title));
            items.add(itemMap.get(R.string.tool_security_hitch_hiker_title));
            items.add(itemMap.get(R.string.tool_security_private_protect_item_title));
        } else {
            // Iterating a HashMap gives no defined order, so the sort by sortOrder below is what
            // fixes the row order.
            for (Map.Entry<Integer, SecurityItem> entry : itemMap.entrySet()) {
                if (entry.getValue().isVisible()) {
                    items.add(entry.getValue());
                }
            }
            Collections.sort(items);
        }
    }

    /**
     * Reads the router info at each call. It decides the smart home item's visibility, the
     * app-download rule in applyStatus, and how many answers openAllProtection waits for.
     */
    private boolean isSmartHomeSupported() {
        return RouterBridge.getInstance().getRouterInfo().isCompileSmartHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a detail screen returns OK, reloading is skipped, keeping the locally applied
        // result.
        if (!hasChanged) {
            loadSecurityStatus();
        }
    }

    private void loadSecurityStatus() {
        // Cancelling the loading dialog closes the screen, because no status can be shown without
        // the response.
        loadingDialog = new LoadingDialog.LoadingBuilder(this)
                .setMessage(getString(R.string.common_refreshing))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
        // merge subscribes to both requests at once and forwards responses in arrival order. An
        // error from either ends the stream, and onError closes the screen.
        Observable<BaseResponse> observable = Observable.merge(requestSecurityStatus(), requestProtectLog());
        addSubscription(observable.subscribe(new Subscriber<BaseResponse>() {
            // These fields are local to this subscriber, so the count reaches the status whichever
            // response comes first. Log first with 12: count becomes 12, then the status arrives
            // and is applied with 12. Status first: it is applied with 0, then the log's 12
            // re-applies it.
            SecurityStatusResponse securityStatus;
            int count = 0;

            @Override
            public void onError(Throwable e) {
                SecurityCenterV2Activity.this.loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                RouterLog.error("loadScurityStatus:" + e.toString());
                finish();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse instanceof SecurityStatusResponse) {
                    securityStatus = (SecurityStatusResponse) baseResponse;
                    // The status takes whatever count the protect-log response has supplied so far;
                    // a later protect-log response updates it.
                    this.securityStatus.count = count;
                    // Smart home and anti-hacking are assumed on until loadAdditionalStatus
                    // replaces them with the router's answer.
                    this.securityStatus.smartHomeFirewall = true;
                    this.securityStatus.antiHackingFirewall = true;
                    applyStatus(this.securityStatus);
                    // loadAdditionalStatus writes to the activity's securityStatus field, which
                    // the applyStatus call just above has set, so it must run after it.
                    loadAdditionalStatus();
                    RouterLog.info("SecurityCenterV2 >> " + securityStatus);
                } else {
                    // The cast relies on the merged stream carrying only these two response types.
                    count = ((ProtectLogResponse) baseResponse).getProtectedCount();
                    if (this.securityStatus != null) {
                        this.securityStatus.count = count;
                        applyStatus(this.securityStatus);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Stores the status as current, adjusts the app-download row, copies each flag into its item,
     * then switches the header between the protecting and not-open states and refreshes the list.
     * A null status clears securityStatus and changes nothing else.
     */
    private void applyStatus(SecurityStatusResponse status) {
        securityStatus = status;
        if (securityStatus != null) {
            // The app-download row is shown only when the router lacks smart home support and
            // appSecurity is not -1. The visibility check ensures it is added to items at most
            // once. Otherwise it is removed from the displayed list only.
            if (!isSmartHomeSupported() && securityStatus.appSecurity != -1) {
                if (!itemMap.get(R.string.tool_security_app_download_title).isVisible()) {
                    itemMap.get(R.string.tool_security_app_download_title).setVisible(true);
                    items.add(itemMap.get(R.string.tool_security_app_download_title));
                    Collections.sort(items);
                }
            } else {
                items.remove(itemMap.get(R.string.tool_security_app_download_title));
            }
            // Integer flags count as on only when they equal 1, so both 0 and -1 show as off.
            itemMap.get(R.string.tool_security_prevent_hijack_item_title).setChecked(securityStatus.antiHijack == 1);
            itemMap.get(R.string.tool_security_private_protect_item_title).setChecked(securityStatus.privateFirewall == 1);
            itemMap.get(R.string.tool_security_prevent_virus_firewall_title).setChecked(securityStatus.virusFirewall == 1);
            itemMap.get(R.string.tool_security_web_firewall_item_title).setChecked(securityStatus.urlFirewall == 1);
            itemMap.get(R.string.tool_security_app_download_title).setChecked(securityStatus.appSecurity == 1);
            itemMap.get(R.string.tool_security_smart_home_title).setChecked(securityStatus.smartHomeFirewall);
            itemMap.get(R.string.tool_security_anti_hacking_title).setChecked(securityStatus.antiHackingFirewall);
            itemMap.get(R.string.tool_security_hitch_hiker_title).setChecked(securityStatus.wifiBlock == 1);
            RouterLog.info("SecurityCenterV2 >> wifiblock:" + securityStatus.wifiBlock);
            // Computed from the displayed items just updated, so hidden items do not count. In
            // child mode only the five listed items count.
            final boolean on = isProtectionOn();
            applyStatusBarColor();
            // When nothing shown is on, the checks on every mapped item are cleared, including
            // items not in the list.
            if (!on) {
                mScanView.stopAnimation();
                mProtectingInfoView.setVisibility(View.GONE);
                mSecurityNotOpenView.setVisibility(View.VISIBLE);
                mSecurityOpenBtn.setVisibility(View.VISIBLE);
                for (Map.Entry<Integer, SecurityItem> entry : itemMap.entrySet()) {
                    entry.getValue().setChecked(false);
                }
                mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_3));
            } else {
                mScanView.startAnimation();
                mProtectingInfoView.setVisibility(View.VISIBLE);
                mSecurityNotOpenView.setVisibility(View.GONE);
                // The count comes from the protect-log response. It shows 0 if that response has
                // not yet arrived.
                mProtectedCountView.setText(String.valueOf(securityStatus.count));
                mSecurityOpenBtn.setVisibility(View.INVISIBLE);
                mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_5));
            }
            applyHeaderTheme(on);
            // Persisted so the next onCreate can colour the header before loading.
            PreferenceUtil.putBoolean(getApplication(), PREF_LAST_OPENED, on);
            // Fades in the header and list on the first apply, when their alpha is below 1. Later
            // calls find alpha 1 and skip this.
            if (mTopContaner.getAlpha() < 1) {
                mTopContaner.animate().alpha(1).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
                mContentContainer.animate().alpha(1).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            }
            // A full refresh, since rows may have been added, removed or rechecked above.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the status bar color according to whether protection is enabled.
     */
    private void applyHeaderTheme(boolean isEnabled) {
        setStatusBarColorWithMode(isEnabled ? R.color.app_style_background_color_5 : R.color.app_style_background_color_3, false);
    }

    /**
     * Applies one toggle. type selects the field, from 2 to 9; onItemToggled supplies 3 to 9. The
     * live status is changed, copied into pendingStatus and sent, and the screen shows
     * pendingStatus only once the router answers.
     */
    private void switchFirewall(int type, boolean open) {
        // Cancels every running request, including an unfinished initial load or open-all batch,
        // before this one starts.
        unsubscribeAll();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        RouterLog.info("SecurityCenterV2 >> type: " + type + "  open:" + open);
        // Nothing can be changed before the first status response, so the toggle is dropped.
        if (securityStatus == null) {
            RouterLog.info("SecurityCenterV2-->mSecurityStatus is null");
            return;
        }
        // The live status is edited in place below, so this snapshot is restored on failure.
        // Without it, a failed request would leave the requested value in securityStatus.
        final SecurityStatusResponse previousStatus = securityStatus.clone();
        // Integer flags take 1 or 0, module flags take booleans. An unknown type changes nothing
        // but still sends the current firewall values.
        if (type == 2) {
            securityStatus.antiHijack = open ? 1 : 0;
        } else if (type == 3) {
            securityStatus.urlFirewall = open ? 1 : 0;
        } else if (type == 4) {
            securityStatus.virusFirewall = open ? 1 : 0;
        } else if (type == 5) {
            securityStatus.privateFirewall = open ? 1 : 0;
        } else if (type == 6) {//app download
            securityStatus.appSecurity = open ? 1 : 0;
        } else if (type == 7) {//smart home
            securityStatus.smartHomeFirewall = open;
        } else if (type == 8) {//anti hacking
            securityStatus.antiHackingFirewall = open;
        } else if (type == 9) {//hitch hiker
            securityStatus.wifiBlock = open ? 1 : 0;
        }

        // A separate copy, so later changes to securityStatus do not alter what the success
        // handler applies and posts.
        pendingStatus = securityStatus.clone();
        RouterLog.info("SecurityCenterV2 >> ts:" + pendingStatus);

        // A toggle still in flight is cancelled, and its callbacks see isUnsubscribed and deliver
        // nothing.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
        }
        Subscriber<SecurityStatusResponse> switchSecurityStatusSubscriber = new Subscriber<SecurityStatusResponse>() {
            @Override
            public void onError(Throwable e) {
                RouterLog.error("switchSecurityStatusSubscriber:" + e.toString());
                securityStatus = previousStatus;
                Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onNext(SecurityStatusResponse baseResponse) {
                // Applies the pending copy, not the router's response, then publishes the same
                // copy on EventBus.
                applyStatus(pendingStatus);
                Toast.makeText(getApplicationContext(), R.string.common_save_success, Toast.LENGTH_SHORT).show();
                ApiModels.SecurityStatusHolder holder = new ApiModels.SecurityStatusHolder();
                holder.securityStatus = pendingStatus;
                EventBus.getDefault().post(holder);
                dismissProgress();
            }

            @Override
            public void onCompleted() {
                dismissProgress();
            }
        };

        showProgress(R.string.common_operating);
        // Types 7 and 8 go to a module endpoint by name. Every other type resends all six firewall
        // integers from pendingStatus.
        if (type == 7) {
            networkSubscription = setModuleEnabled("iot_firewall", pendingStatus.smartHomeFirewall)
                    .subscribe(switchSecurityStatusSubscriber);
        } else if (type == 8) {
            networkSubscription = setModuleEnabled("anti_intrusion_firewall", pendingStatus.antiHackingFirewall)
                    .subscribe(switchSecurityStatusSubscriber);
        } else {
            networkSubscription = setFirewallStatus(pendingStatus.wifiBlock, pendingStatus.antiHijack, pendingStatus.urlFirewall, pendingStatus.virusFirewall,
                    pendingStatus.privateFirewall, pendingStatus.appSecurity)
                    .subscribe(switchSecurityStatusSubscriber);
        }
        addSubscription(networkSubscription);
    }

    /**
     * Records one entry per request answered in the current open-all batch: true for success,
     * false for failure. It is null when no batch is pending.
     */
    List<Boolean> openResults;

    /**
     * Sends the firewall request, the smart home module request when supported, and the
     * anti-intrusion request together. Each answer adds to openResults and calls onBatchCompleted,
     * which applies the status once all have answered. Running requests are not cancelled first.
     */
    public void openAllProtection() {
        openResults = new ArrayList<>();
        showProgress(R.string.tool_security_msg_security_opening);
        // Sends 1 for all six firewall flags, including appSecurity, whatever the app-download row
        // shows.
        addSubscription(setFirewallStatus(1, 1, 1, 1, 1, 1).subscribe(new Subscriber<SecurityStatusResponse>() {
            @Override
            public void onError(Throwable e) {
                openResults.add(false);
                dismissProgress();
                Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                onBatchCompleted(securityStatus);
            }

            @Override
            public void onNext(SecurityStatusResponse router) {
                openResults.add(true);
                securityStatus.wifiBlock = 1;
                securityStatus.antiHijack = 1;
                securityStatus.privateFirewall = 1;
                securityStatus.urlFirewall = 1;
                securityStatus.virusFirewall = 1;
                // Stored as 1 only when the app-download row is visible, otherwise -1, so
                // applyStatus keeps the row hidden.
                securityStatus.appSecurity = itemMap.get(R.string.tool_security_app_download_title).isVisible() ? 1 : -1;
                if (securityStatus != null) {
                    securityStatus.count = securityStatus.count;
                }
                onBatchCompleted(securityStatus);
            }

            @Override
            public void onCompleted() {

            }
        }));
        // This request is sent only when smart home is supported, matching the count of three that
        // onBatchCompleted expects in that case.
        if (isSmartHomeSupported()) {
            addSubscription(setModuleEnabled("iot_firewall", true).subscribe(new Subscriber<SecurityStatusResponse>() {
                @Override
                public void onError(Throwable e) {
                    openResults.add(false);
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                    onBatchCompleted(securityStatus);
                }

                @Override
                public void onNext(SecurityStatusResponse router) {
                    openResults.add(true);
                    securityStatus.smartHomeFirewall = true;
                    onBatchCompleted(securityStatus);
                }

                @Override
                public void onCompleted() {

                }
            }));
        }
        addSubscription(setModuleEnabled("anti_intrusion_firewall", true).subscribe(new Subscriber<SecurityStatusResponse>() {
            @Override
            public void onError(Throwable e) {
                openResults.add(false);
                dismissProgress();
                Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                onBatchCompleted(securityStatus);
            }

            @Override
            public void onNext(SecurityStatusResponse router) {
                openResults.add(true);
                securityStatus.antiHackingFirewall = true;
                onBatchCompleted(securityStatus);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Acts once the batch has the expected number of answers: 3 with smart home support, else 2.
     * Failures count as answers, so a mixed batch still applies whatever flags the successful
     * handlers set. With smart home, firewall success plus an anti-intrusion failure gives 2 and
     * waits; the third answer applies it. Resetting openResults to null makes later calls do
     * nothing.
     */
    private void onBatchCompleted(SecurityStatusResponse router) {
        // applies the result once every request of the batch has answered
        if (openResults != null && openResults.size() >= (isSmartHomeSupported() ? 3 : 2)) {
            dismissProgress();
            ApiModels.SecurityStatusHolder holder = new ApiModels.SecurityStatusHolder();
            holder.securityStatus = router;
            EventBus.getDefault().post(holder);
            applyStatus(router);
            openResults = null;
        }
    }

    @OnClick(R.id.tool_security_scan_area)
    public void onTopAreaClicked() {
        // The protect log screen opens only while some displayed item is on.
        if (isProtectionOn()) {
            startActivity(new Intent(this, ProtectLogActivity.class));
        }
    }

    /**
     * Fetches the smart home and anti-hacking module states after the main status, wrapping the
     * callback API in an Observable that is sent on subscribe.
     */
    private void loadAdditionalStatus() {
        Observable<SecurityStatusResponse> observable = Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {
            @Override
            public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.getAdditionalSecurityStatus(new ApiRequest.Callback<SecurityStatusResponse>() {

                    @Override
                    public void onSuccess(SecurityStatusResponse obj) {
                        // The isUnsubscribed check stops a late callback from delivering to a
                        // cancelled subscriber, for example after unsubscribeAll.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(obj);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }

                });
            }
        });
        addSubscription(observable.subscribe(new Subscriber<SecurityStatusResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the assumed on values stay, and unlike the first load the screen
                // stays open.
                SecurityCenterV2Activity.this.loadingDialog.dismiss();
                RouterLog.error("loadAdditionItemStatusFromNetWork:" + e.toString());
            }

            @Override
            public void onNext(SecurityStatusResponse baseResponse) {
                // With no data the status is not re-applied, but the loading dialog is still
                // dismissed.
                if (baseResponse.data != null) {
                    // Any value except the string "false" in any case, null included, counts as
                    // on.
                    securityStatus.smartHomeFirewall = !"false".equalsIgnoreCase(baseResponse.data.smartHomeFirewall);
                    securityStatus.antiHackingFirewall = !"false".equalsIgnoreCase(baseResponse.data.antiHackingFirewall);
                    applyStatus(securityStatus);
                }
                loadingDialog.dismiss();
            }
        }));
    }

    /**
     * Each subscription sends a new status request, because Observable.create runs this body per
     * subscriber. Success emits one response and completes.
     */
    private Observable<SecurityStatusResponse> requestSecurityStatus() {
        return Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {
            @Override
            public void call(Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.getSecurityStatus(new ApiRequest.Callback<SecurityStatusResponse>() {
                    @Override
                    public void onSuccess(SecurityStatusResponse obj) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(obj);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Same one-shot wrapping as requestSecurityStatus, for the protect log that supplies the
     * protected count.
     */
    private Observable<ProtectLogResponse> requestProtectLog() {
        return Observable.create(new Observable.OnSubscribe<ProtectLogResponse>() {
            @Override
            public void call(Subscriber<? super ProtectLogResponse> subscriber) {
                DeviceApi.getProtectLog(false, new ApiRequest.Callback<ProtectLogResponse>() {
                    @Override
                    public void onSuccess(ProtectLogResponse obj) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(obj);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends one module's on/off state by name and emits the router's reply once.
     */
    private Observable<SecurityStatusResponse> setModuleEnabled(final String moduleName, final boolean enabled) {
        return Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {
            @Override
            public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.setSecurityModuleEnabled(moduleName, enabled, new ApiRequest.Callback<SecurityStatusResponse>() {
                    @Override
                    public void onSuccess(SecurityStatusResponse obj) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(obj);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends all six firewall integers in one call. The argument order must match what
     * DeviceApi.setSecurityStatus takes.
     */
    private Observable<SecurityStatusResponse> setFirewallStatus(final int wifiBlock, final int antiHijack, final int urlFirewall, final int virusFirewall, final int privateFirewall, final int appSecurity) {
        return Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {
            @Override
            public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.setSecurityStatus(wifiBlock, antiHijack, urlFirewall, virusFirewall, privateFirewall, appSecurity, new ApiRequest.Callback<SecurityStatusResponse>() {

                    @Override
                    public void onSuccess(SecurityStatusResponse obj) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(obj);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }

                });
            }
        });
    }


    @Override
    public int getStatusBarColor() {
        // Derived from the displayed items: color 4 while any is on, color 3 otherwise.
        boolean affect = isProtectionOn();
        return getResources().getColor(affect ? R.color.app_style_background_color_4 : R.color.app_style_background_color_3);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing "status" extra gives 0, which applyStatus shows as off. The result is ignored
        // before the first status response.
        if (requestCode == REQUEST_CODE_WIFI_BLOCK && resultCode == RESULT_OK) {
            if (securityStatus != null) {
                securityStatus.wifiBlock = data.getIntExtra("status", 0);
                applyStatus(securityStatus);
            }
        }
        // The flag is set for any OK result, even with no change. Android delivers this before
        // onResume, so the resume that follows already skips reloading.
        if (requestCode == REQUEST_CODE_ITEM && resultCode == RESULT_OK) {
            hasChanged = true;
            if (!data.getExtras().isEmpty()) {
                int titleRes = data.getExtras().getInt("title_id", 0);
                boolean checked = data.getExtras().getBoolean("check_status");
                // Acts only for a known title whose returned state differs from its current check.
                // A missing title gives 0, which matches no item, so nothing is sent.
                if (null != itemMap.get(titleRes) && itemMap.get(titleRes).isChecked() != checked) {
                    onItemToggled(titleRes, checked);
                }
            }
        }
    }

    /**
     * Maps a title to its switchFirewall type. Titles without a case, such as anti-hijack and disk
     * virus clean, do nothing.
     */
    private void onItemToggled(int titleRes, boolean isChecked) {
        switch (titleRes) {
            case R.string.tool_security_anti_hacking_title:
                switchFirewall(8, isChecked);
                break;
            case R.string.tool_security_app_download_title:
                switchFirewall(6, isChecked);
                break;
            case R.string.tool_security_hitch_hiker_title:
                switchFirewall(9, isChecked);
                break;
            case R.string.tool_security_prevent_virus_firewall_title:
                switchFirewall(4, isChecked);
                break;
            case R.string.tool_security_private_protect_item_title:
                switchFirewall(5, isChecked);
                break;
            case R.string.tool_security_smart_home_title:
                switchFirewall(7, isChecked);
                break;
            case R.string.tool_security_web_firewall_item_title:
                switchFirewall(3, isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * After this, subscriptions is null until the next addSubscription. A composite that is
     * already unsubscribed is left in place.
     */
    protected void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * An unsubscribed CompositeSubscription would cancel anything added to it at once, so a fresh
     * one is created first.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * True if any displayed item is checked. A null or empty list counts as off.
     */
    private boolean isProtectionOn() {
        if (items == null || items.isEmpty())
            return false;
        for (SecurityItem item : items) {
            if (item.isChecked())
                return true;
        }
        return false;
    }

    /**
     * Opens the disk virus scan and records an analytics event. The child mode list never includes
     * the item that uses this listener.
     */
    View.OnClickListener virusScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SecurityCenterV2Activity.this, DiskVirusScanActivity.class);
            startActivity(intent);
            AnalyticsUtils.trackEvent(getApplicationContext(), "scan_kill_virus");
        }
    };

    /**
     * The view's tag is the SecurityItem set by onBindViewHolder. A parcelled copy goes to the
     * detail screen, and its result returns through onActivityResult under REQUEST_CODE_ITEM.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (childProtectionMode) {
                UiHelper.showToastRes(R.string.tool_security_to_security_center_settings);
            } else {
                Object item = v.getTag();
                if (item instanceof SecurityItem) {
                    Intent intent = new Intent(SecurityCenterV2Activity.this, SecurityCenterCommonItemV2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(EXTRA_SECURITY_ITEM, (SecurityItem) item);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_ITEM);
                }
            }
        }
    };

    /**
     * One row's data, ordered by sortOrder. The parcel carries every field except clickListener,
     * so a copy read from a parcel has a null listener.
     */
    static class SecurityItem implements Parcelable, Comparable {
        int sortOrder;
        int iconRes;
        int titleRes;
        int descRes;
        int moreDescRes;
        boolean visible;
        boolean checked;
        int viewType;
        View.OnClickListener clickListener;

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public SecurityItem(int sortOrder, int iconRes, int titleRes, int descRes, boolean visible, boolean checked, int viewType, View.OnClickListener clickListener) {
            this.sortOrder = sortOrder;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.visible = visible;
            this.checked = checked;
            this.viewType = viewType;
            this.clickListener = clickListener;
        }

        public SecurityItem(int sortOrder, int iconRes, int titleRes, int descRes, boolean visible, boolean checked, int viewType, View.OnClickListener clickListener, int moreDescRes) {
            this.sortOrder = sortOrder;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.visible = visible;
            this.checked = checked;
            this.viewType = viewType;
            this.clickListener = clickListener;
            this.moreDescRes = moreDescRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getDescRes() {
            return descRes;
        }

        public void setDescRes(int descRes) {
            this.descRes = descRes;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public int getMoreDescRes() {
            return moreDescRes;
        }

        public void setMoreDescRes(int moreDescRes) {
            this.moreDescRes = moreDescRes;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor, or the
            // fields shift.
            dest.writeInt(this.sortOrder);
            dest.writeInt(this.iconRes);
            dest.writeInt(this.titleRes);
            dest.writeInt(this.descRes);
            // Booleans are written as 1 or 0, and reading treats any non-zero byte as true.
            dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.viewType);
            dest.writeInt(this.moreDescRes);
        }

        protected SecurityItem(Parcel in) {
            this.sortOrder = in.readInt();
            this.iconRes = in.readInt();
            this.titleRes = in.readInt();
            this.descRes = in.readInt();
            this.visible = in.readByte() != 0;
            this.checked = in.readByte() != 0;
            this.viewType = in.readInt();
            this.moreDescRes = in.readInt();
        }

        public static final Creator<SecurityItem> CREATOR = new Creator<SecurityItem>() {
            @Override
            public SecurityItem createFromParcel(Parcel source) {
                return new SecurityItem(source);
            }

            @Override
            public SecurityItem[] newArray(int size) {
                return new SecurityItem[size];
            }
        };

        @Override
        public int compareTo(@NonNull Object o) {
            // Ascending by sortOrder. Web firewall (10) against virus firewall (20) gives -10, so
            // the web firewall row comes first.
            return sortOrder - ((SecurityItem) o).sortOrder;
        }
    }

    /**
     * Shows the shared items list. Each item's viewType is a layout resource id, which picks both
     * the layout and the holder type.
     */
    class SecurityItemAdapter extends RecyclerView.Adapter {
        List<SecurityItem> securityItems;

        public SecurityItemAdapter(List<SecurityItem> securityItem) {
            this.securityItems = securityItem;
        }

        @Override
        public int getItemCount() {
            return securityItems.size();
        }

        @NonNull
        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is itself a layout resource id, so it is inflated directly.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            androidx.recyclerview.widget.RecyclerView.ViewHolder vh;
            switch (viewType) {
                case R.layout.layout_security_item_1: {
                    vh = new StatusLayoutVH(itemView);
                    break;
                }
                case R.layout.layout_security_item_2: {
                    vh = new StatusMoreLayoutVH(itemView);
                    break;
                }
                // Unknown layouts fall back to the plain status holder.
                default: {
                    vh = new StatusLayoutVH(itemView);
                }
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder vh, int position) {
            switch (getItemViewType(position)) {
                case R.layout.layout_security_item_1: {
                    StatusLayoutVH holder = (StatusLayoutVH) vh;
                    holder.tds.setIcon(getResources().getDrawable(securityItems.get(position).getIconRes()));
                    holder.tds.setTitle(getString(securityItems.get(position).getTitleRes()));
                    holder.tds.setDescription(getString(securityItems.get(position).getDescRes()));
                    holder.tds.getStatusCheckBox().setChecked(securityItems.get(position).isChecked());
                    // The checkbox text follows the checked state, showing open or disabled.
                    holder.tds.getStatusCheckBox().setText(securityItems.get(position).isChecked() ? R.string.status_has_open : R.string.diskbackup_timer_disable);
                    break;
                }
                case R.layout.layout_security_item_2: {
                    StatusMoreLayoutVH holder = (StatusMoreLayoutVH) vh;
                    holder.tdsm.setIcon(getResources().getDrawable(securityItems.get(position).getIconRes()));
                    holder.tdsm.setTitle(getString(securityItems.get(position).getTitleRes()));
                    // Second-layout rows show no checked state.
                    holder.tdsm.setDescription(getString(securityItems.get(position).getDescRes()));
                    break;
                }
                default: {

                }
            }
            // Set on every bind because holders are recycled. The shared listener reads the tag to
            // learn which item was tapped.
            vh.itemView.setTag(securityItems.get(position));
            vh.itemView.setOnClickListener(securityItems.get(position).getClickListener());
        }

        @Override
        public int getItemViewType(int position) {
            return securityItems.get(position).viewType;
        }
    }

    /**
     * ButterKnife.bind in the constructor fills tds through its ViewBinder.
     */
    static class StatusLayoutVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tds)
        TitleDescriptionAndStatus tds;

        public StatusLayoutVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind in the constructor fills tdsm through its ViewBinder.
     */
    static class StatusMoreLayoutVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tdsm)
        TitleDescriptionStatusAndMore tdsm;

        public StatusMoreLayoutVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows a non-cancelable dialog with a show delay of 0.
     */
    private void showProgress(int msgId) {
        showProgressDialog(msgId, false, 0);
    }

    private void showProgressWithValue(int msgId, int value) {
        showProgressDialog(msgId, false, value);
    }

    /**
     * The dialog is created once and reused, so each call only replaces the message, the
     * cancelable flag and the delay. The third argument is passed to setShowDelay.
     */
    private void showProgressDialog(int msgId, boolean cancelable, int show) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }

        progressDialog.setMessage(getString(msgId));
        progressDialog.setCancelable(cancelable);
        progressDialog.setShowDelay(show);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Dismissing is skipped once the activity is finishing or destroyed.
        if (isActivityDestroyed() || isFinishing()) {

        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
