/*
 * Shows and edits the router's security protection settings. On each resume it fetches the
 * router's security status and then its protect log, in that order. It merges the log's protected
 * count into the status and redraws the screen through refreshStatus, which also saves whether
 * protection was open so the next launch starts with matching colors. A switch toggle sends all
 * protection values at once, including an edited copy of the current status. On success the screen
 * keeps that copy; on failure it redraws the values from before the toggle. The open button turns
 * every protection on in one request, and both kinds of successful update post a sticky EventBus
 * event carrying the new status. All Rx work is tracked in a CompositeSubscription that
 * cancelPendingRequest disposes and addSubscription recreates.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobileguardian.MobileGuardian;
import com.jakewharton.rxbinding.view.RxView;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.security.ProtectLogResponse;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ScanView;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SecurityCenterActivity extends BaseActivity {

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

    @BindView(R.id.tool_security_support_info)
    TextView mSecuritySupportInfoView;

    @BindView(R.id.tool_security_open_btn)
    TextView mSecurityOpenBtn;

    @BindView(R.id.tool_security_prevent_hijack_item)
    TitleDescriptionAndSwitcher mPreventHijackItem;

    @BindView(R.id.tool_security_web_firewall_item)
    TitleDescriptionAndSwitcher mWebFirewallItem;

    @BindView(R.id.tool_security_virus_firewall_item)
    TitleDescriptionAndSwitcher mVirusFirewallItem;

    @BindView(R.id.tool_security_private_protect_item)
    TitleDescriptionAndSwitcher mPrivateProtectItem;

    @BindView(R.id.tool_security_app_download_item)
    TitleDescriptionAndSwitcher mAppSecurityItem;

    @BindView(R.id.tool_security_disk_virus_clean_item)
    TitleDescriptionStatusAndMore mDiskVirusClenItem;

    @BindView(R.id.top_content_container)
    View mTopContaner;

    @BindView(R.id.content_container)
    View mContentContainer;

    /**
     * Request code matched in onActivityResult; a result carrying it updates wifiBlock and redraws
     * the screen.
     */
    private static final int REQUEST_WIFI_BLOCK = 291;

    /**
     * Can be unsubscribed and set to null by cancelPendingRequest, so always add through
     * addSubscription rather than directly.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The latest settings request from applySetting; it is unsubscribed before a newer one is
     * sent.
     */
    Subscription requestSubscription;
    Dialog loadingDialog;
    /**
     * The status currently drawn, or null until the first load finishes. refreshStatus compares it
     * with the incoming status to decide whether to restart the scan animation.
     */
    SecurityStatusResponse securityStatus;

    private static final String LAST_OPENED_KEY = "security_center_last_opened";
    private static final String LAST_STATUS_KEY_FORMAT = "last_security_status_%s";

    /**
     * Read from preferences in onCreate; it decides the top and status bar colors until a real
     * status arrives.
     */
    boolean lastOpened = false;
    /**
     * Stays -1 until loadStatus receives a status. It is sent unchanged in every update request.
     */
    private int wifiBlock = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        ButterKnife.bind(this);

        // The disk virus item appears only when the current router reports an inner disk.
        mDiskVirusClenItem.setVisibility((RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk()) ? View.VISIBLE : View.GONE);
        // Each switch passes a fixed id to applySetting, which maps it to one status field: 2 is
        // antiHijack, 3 urlFirewall, 4 virusFirewall, 5 privateFirewall and 6 appSecurity.
        mPreventHijackItem.getSlidingButton().setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySetting(2, isChecked);
            }
        });
        mPrivateProtectItem.getSlidingButton().setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySetting(5, isChecked);
            }
        });
        mVirusFirewallItem.getSlidingButton().setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySetting(4, isChecked);
            }
        });
        mWebFirewallItem.getSlidingButton().setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySetting(3, isChecked);
            }
        });
        mAppSecurityItem.getSlidingButton().setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySetting(6, isChecked);
            }
        });

        // 读取上次的开启状态
        this.lastOpened = PreferenceUtil.getBoolean(getApplication(), LAST_OPENED_KEY, false);
        // Until refreshStatus runs, the top area takes the look of the last saved open state.
        if (lastOpened) {
            mTopAreaView.setBackgroundResource(R.drawable.common_top_black_bg);
        } else {
            mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_3));
        }

        applyStatusBarColor();
        // throttleFirst lets only the first tap in each 500 ms window through, so a burst of taps
        // sends one enable request.
        RxView.clicks(mSecurityOpenBtn).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                enableAllProtection();
            }
        });

        // Stays on screen until refreshStatus or a load error dismisses it; cancelling it closes
        // the activity.
        loadingDialog = new CommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.splash_loading))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the log or scan screens reloads the status.
        loadStatus();
    }

    private void loadStatus() {
        // concat subscribes to fetchProtectLog only after fetchStatus completes, so the status
        // always arrives before the count. A failure in either request goes to onError, which
        // closes the screen.
        Subscription loadSubscription = Observable.concat(fetchStatus(), fetchProtectLog()).subscribe(new Subscriber<BaseResponse>() {
            SecurityStatusResponse status;
            int protectedCount = 0;

            @Override
            public void onNext(BaseResponse baseResponse) {
                handleResponse(baseResponse);
            }

            @Override
            public void onCompleted() {
                // The status is set by now because fetchStatus emits before it completes. For
                // example, a status followed by a log with 12 protected entries sets count to 12,
                // which refreshStatus then shows.
                status.count = protectedCount;
                refreshStatus(status);
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                finish();
            }

            public void handleResponse(BaseResponse baseResponse) {
                if (baseResponse instanceof SecurityStatusResponse) {
                    status = (SecurityStatusResponse) baseResponse;
                    // Kept for later update requests, which must send the router's current Wi-Fi
                    // block value back.
                    wifiBlock = status.wifiBlock;
                } else {
                    protectedCount = ((ProtectLogResponse) baseResponse).getProtectedCount();
                }
            }
        });
        addSubscription(loadSubscription);
    }

    private void refreshStatus(final SecurityStatusResponse status) {
        loadingDialog.dismiss();

        // True on the first draw, when either status is null, or when the open flag changes. A
        // first load that comes back open starts the animation; a toggle that leaves protection
        // open does not restart it.
        boolean justFinishedScan = securityStatus == null || status == null
                || securityStatus.isOpen() != status.isOpen();
        securityStatus = status;
        // A null status is drawn as closed.
        boolean open = securityStatus != null && securityStatus.isOpen();
        applyStatusBarColor();

        if (justFinishedScan) {
            if (open) {
                mScanView.startAnimation();
            } else {
                mScanView.stopAnimation();
            }
        }

        // An appSecurity of -1 hides the app item. enableAllProtection writes -1 back when the
        // item is hidden, so it stays hidden.
        mAppSecurityItem.setVisibility(securityStatus == null || securityStatus.appSecurity == -1 ? View.GONE : View.VISIBLE);
        // The closed branch unchecks every switch and shows the open button in place of the
        // protected count.
        if (!open) {
            mScanView.stopAnimation();
            mProtectingInfoView.setVisibility(View.GONE);
            mSecurityNotOpenView.setVisibility(View.VISIBLE);
            mSecuritySupportInfoView.setVisibility(View.INVISIBLE);
            mSecurityOpenBtn.setVisibility(View.VISIBLE);
            mPreventHijackItem.setEnabled(false);
            mPrivateProtectItem.setEnabled(false);
            mVirusFirewallItem.setEnabled(false);
            mWebFirewallItem.setEnabled(false);
            mPreventHijackItem.getSlidingButton().setChecked(false);
            mPrivateProtectItem.getSlidingButton().setChecked(false);
            mVirusFirewallItem.getSlidingButton().setChecked(false);
            mWebFirewallItem.getSlidingButton().setChecked(false);
            mAppSecurityItem.getSlidingButton().setChecked(false);

            mTopAreaView.setBackgroundColor(getResources().getColor(R.color.app_style_background_color_3));
        } else {
            mProtectingInfoView.setVisibility(View.VISIBLE);
            mSecurityNotOpenView.setVisibility(View.GONE);
            mProtectedCountView.setText(String.valueOf(securityStatus.count));
            mSecuritySupportInfoView.setVisibility(View.VISIBLE);
            mSecurityOpenBtn.setVisibility(View.INVISIBLE);
            mPreventHijackItem.setEnabled(true);
            mPrivateProtectItem.setEnabled(true);
            mVirusFirewallItem.setEnabled(true);
            mWebFirewallItem.setEnabled(true);
            // Each switch is checked only when its field equals exactly 1.
            mPreventHijackItem.getSlidingButton().setChecked(securityStatus.antiHijack == 1);
            mPrivateProtectItem.getSlidingButton().setChecked(securityStatus.privateFirewall == 1);
            mVirusFirewallItem.getSlidingButton().setChecked(securityStatus.virusFirewall == 1);
            mWebFirewallItem.getSlidingButton().setChecked(securityStatus.urlFirewall == 1);
            mAppSecurityItem.getSlidingButton().setChecked(securityStatus.appSecurity == 1);

            mTopAreaView.setBackgroundResource(R.drawable.common_top_black_bg);
        }
        // 保存状态
        if (securityStatus != null) {
            PreferenceUtil.putBoolean(getApplication(), LAST_OPENED_KEY, securityStatus.isOpen());
        }

        // The containers fade in on the first draw where they are not yet fully opaque; later
        // calls skip this because alpha is already 1.
        if (mTopContaner.getAlpha() < 1f) {
            mTopContaner.animate().alpha(1.0f).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            mContentContainer.animate().alpha(1.0f).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    private void applySetting(int id, boolean isChecked) {
        // This disposes every tracked subscription, including a running load or enable request, so
        // their callbacks no longer fire. addSubscription then starts a fresh composite.
        cancelPendingRequest();

        // Redrawing the unchanged status puts the toggled switch back to its previous position.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            refreshStatus(securityStatus);
        } else {
            // Kept so that a refused change puts the switches back to the values before this toggle.
            final SecurityStatusResponse saved = securityStatus.clone();
            // For example, turning the web firewall on passes id 3, which sets urlFirewall to 1.
            // The other fields keep their values, and all of them are sent.
            if (id == 2) {
                securityStatus.antiHijack = isChecked ? 1 : 0;
            } else if (id == 3) {
                securityStatus.urlFirewall = isChecked ? 1 : 0;
            } else if (id == 4) {
                securityStatus.virusFirewall = isChecked ? 1 : 0;
            } else if (id == 5) {
                securityStatus.privateFirewall = isChecked ? 1 : 0;
            } else if (id == 6) {
                securityStatus.appSecurity = isChecked ? 1 : 0;
            }
            // securityStatus has already been edited in place, so success redraws this copy and
            // failure redraws saved, restoring the pre-toggle values.
            final SecurityStatusResponse updated = securityStatus.clone();
            if (requestSubscription != null){
                requestSubscription.unsubscribe();
            }
            requestSubscription = requestSecurityUpdate(wifiBlock, updated.antiHijack, updated.urlFirewall,
                    updated.virusFirewall, updated.privateFirewall, updated.appSecurity)
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse baseResponse) {
                            refreshStatus(updated);
                            Toast.makeText(getApplicationContext(), R.string.common_save_success, Toast.LENGTH_SHORT).show();
                            // 发出通知
                            ApiModels.SecurityStatusHolder event = new ApiModels.SecurityStatusHolder();
                            event.securityStatus = updated;
                            // A sticky post also reaches subscribers that register later, and
                            // gives them the newest status.
                            EventBus.getDefault().postSticky(event);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            refreshStatus(saved);
                            Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                        }
                    });
            addSubscription(requestSubscription);
        }
    }

    public void enableAllProtection() {
        // Cancelling this dialog only closes it; the request keeps running and its result is still
        // applied.
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage((CharSequence) getString(R.string.tool_security_msg_security_opening));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMax(1000);
        progressDialog.show();
        // wifiBlock is passed through unchanged, while all five protections are set to 1.
        addSubscription(requestSecurityUpdate(wifiBlock, 1, 1, 1, 1, 1).subscribe(new Subscriber<SecurityStatusResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SecurityStatusResponse status) {
                applyStatus(status);
            }

            public void applyStatus(SecurityStatusResponse status) {
                progressDialog.dismiss();
                // The redraw and the event take their values from the locally known state rather
                // than the response's fields.
                status.wifiBlock = wifiBlock;
                status.antiHijack = 1;
                status.privateFirewall = 1;
                status.urlFirewall = 1;
                status.virusFirewall = 1;
                // 1 is sent to the router either way, but the local value stays -1 while the item
                // is hidden.
                status.appSecurity = ViewUtils.isVisible(mAppSecurityItem) ? 1 : -1;
                if (securityStatus != null) {
                    // No protect log is fetched here, so the count shown is carried over from the
                    // previous status.
                    status.count = securityStatus.count;
                }
                // 发出通知
                ApiModels.SecurityStatusHolder event = new ApiModels.SecurityStatusHolder();
                event.securityStatus = status;
                EventBus.getDefault().postSticky(event);
                refreshStatus(status);
            }
        }));
    }

    @OnClick({R.id.tool_security_disk_virus_clean_item, R.id.tool_security_phone_virus_clean_item})
    public void onItemClicked(View view) {
        switch (view.getId()) {
            // Opens the MobileGuardian antivirus module; each branch logs its own analytics event
            // after starting the screen.
            case R.id.tool_security_phone_virus_clean_item:
                MobileGuardian.getInstance().startAntivirusModule(this);
                // 安全中心-手机杀毒
                AnalyticsUtils.trackEvent(getApplicationContext(), "mobile_kill_virus");
                break;
            case R.id.tool_security_disk_virus_clean_item:
                Intent intent = new Intent(this, DiskVirusScanActivity.class);
                startActivity(intent);
                // 安全中心-硬盘安全
                AnalyticsUtils.trackEvent(getApplicationContext(), "scan_kill_virus");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tool_security_scan_area)
    public void onTopAreaClicked() {
        // The protect log opens only while protection is on; taps in the closed state do nothing.
        if (securityStatus != null && securityStatus.isOpen()) {
            Intent intent = new Intent(this, ProtectLogActivity.class);
            startActivity(intent);
        }
    }

    private Observable<SecurityStatusResponse> fetchStatus() {
        // Each subscribe sends a new request. Results arriving after unsubscribe are dropped, and
        // a RouterError becomes a Throwable carrying its text.
        return Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {
            @Override
            public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.getSecurityStatus(new ApiRequest.ResponseCallback<SecurityStatusResponse>() {
                    @Override
                    public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(securityStatusResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError errorMsg) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(errorMsg.toString()));
                        }
                    }
                });
            }
        });
    }

    private Observable<ProtectLogResponse> fetchProtectLog() {
        return Observable.create(new Observable.OnSubscribe<ProtectLogResponse>() {
            @Override
            public void call(final Subscriber<? super ProtectLogResponse> subscriber) {
                DeviceApi.getProtectLog(false, new ApiRequest.ResponseCallback<ProtectLogResponse>() {
                    @Override
                    public void onSuccess(ProtectLogResponse protectLogResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(protectLogResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError errorMsg) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(errorMsg.toString()));
                        }
                    }
                });
            }
        });
    }

    /**
     * The values are captured now, but nothing is sent until the returned Observable is
     * subscribed.
     */
    private Observable<SecurityStatusResponse> requestSecurityUpdate(final int wifiBlock, final int antiHijack,
                                                                     final int urlFirewall, final int virusFirewall,
                                                                     final int privateFirewall, final int appSecurity) {
        return Observable.create(new Observable.OnSubscribe<SecurityStatusResponse>() {

            @Override
            public void call(final Subscriber<? super SecurityStatusResponse> subscriber) {
                DeviceApi.setSecurityStatus(wifiBlock, antiHijack, urlFirewall, virusFirewall, privateFirewall, appSecurity, new ApiRequest.ResponseCallback<SecurityStatusResponse>() {
                    @Override
                    public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(securityStatusResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError errorMsg) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(errorMsg.toString()));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        // Before any status loads, the saved lastOpened value chooses the color.
        boolean open = securityStatus == null ? lastOpened : securityStatus.isOpen();
        return getResources().getColor(open ? R.color.app_style_background_color_4 : R.color.app_style_background_color_3);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WIFI_BLOCK && resultCode == RESULT_OK && securityStatus != null) {
            // A missing "status" extra sets wifiBlock to 0.
            securityStatus.wifiBlock = data.getIntExtra("status", 0);
            refreshStatus(securityStatus);
        }
    }

    protected void cancelPendingRequest() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            // A CompositeSubscription that has been unsubscribed immediately unsubscribes anything
            // added to it later, so it is dropped here and replaced in addSubscription.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    protected void addSubscription(Subscription subscription) {
        // Covers both the null left by cancelPendingRequest and a composite that is already
        // unsubscribed.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }
}
