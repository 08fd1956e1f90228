/*
 * Screen that shows the router's guest WiFi state and lets the user switch it on or off and choose
 * how guests join: social login, a business mode on V3 and later, or a password. onCreate wires
 * the views, then loadGuestWiFiInfo fetches GuestWiFiInfo into mGuestWiFiInfo, which drives the
 * switch and the three mode rows. Each change edits a clone and sends it through
 * saveGuestWiFiInfo; a failed save redraws from the old info. WeChat binding and business
 * selection leave this screen, so bind-type fields and request codes 5001–5003 carry the starting
 * control until onRestart or onActivityResult completes or reverts it.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiBusinessConfig;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiConnectResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiInfoResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiSnsConfig;
import com.xiaomi.router.common.api.model.CoreResponseData.WXBoundResult;
import com.xiaomi.router.common.api.model.weixin.GetQRTicketResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.api.util.api.WeixinApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuestWiFiActivity extends BaseActivity {
    /**
     * Preference flag that limits the direct-request prompt to one showing while the preference is
     * kept; it is written before the dialog opens.
     */
    private static final String PREF_KEY_DIRECT_REQUEST_PROMPT_SHOWN = "pref_direct_request_prompt_shown";
    /**
     * Records which control started a WeChat bind or a business selection. BIND_TYPE_SNS means the
     * main switch, BIND_TYPE_PASSWORD means a mode-row tap, and NO_BIND_TYPE means a settings
     * entry that has nothing to revert.
     */
    private static final int BIND_TYPE_SNS = 1;
    private static final int BIND_TYPE_PASSWORD = 2;
    private static final int NO_BIND_TYPE = 99;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.guest_wifi_icon)
    ImageView mIcon;
    @BindView(R.id.guest_wifi_numbers)
    TextView mNumbers;
    @BindView(R.id.guest_wifi_icon_text)
    LinearLayout mIconText;
    @BindView(R.id.guest_wifi_loading)
    TextView mLoading;
    @BindView(R.id.guest_wifi_retry)
    TextView mRetry;
    @BindView(R.id.guest_wifi_switcher)
    TitleDescriptionAndSwitcher mSwitcher;
    @BindView(R.id.guest_wifi_sns)
    TitleDescriptionCheckerAndMore mSns;
    @BindView(R.id.guest_wifi_business)
    TitleDescriptionCheckerAndMore mBusiness;
    @BindView(R.id.guest_wifi_password)
    TitleDescriptionCheckerAndMore mPassword;
    /**
     * Last state the router accepted, or returned from a settings screen; null until the first
     * load succeeds. Edits are made on clones and are stored here only after a successful save.
     */
    private GuestWiFiInfo mGuestWiFiInfo;
    /**
     * Cached visit-history response; once it is set, refreshConnectHistoryView reuses it instead
     * of asking the router again.
     */
    private GuestWiFiConnectResult mConnectResult;
    private CombinedProgressDialog mProgressDialog;
    private com.tencent.mm.sdk.openapi.IWXAPI mWxApi;
    private MLAlertDialog mDialog;
    /**
     * Passed to UiHelper.setCheckedSilently whenever code, not the user, moves the switch.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    /**
     * Bind source recorded only after WeChat was actually launched; onRestart reads it and then
     * resets it.
     */
    private int mPendingBindType = NO_BIND_TYPE;
    /**
     * Bind source of the WeChat connect dialog while that dialog is showing; its dismiss callback
     * resets it to NO_BIND_TYPE.
     */
    private int mDialogBindType = NO_BIND_TYPE;
    /**
     * One-shot flag that onRestart sets before it flips the switch or a mode row. The switch
     * listener or onSns consumes it and clears it.
     */
    private boolean mSuppressSwitch = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_activity);
        ButterKnife.bind(this);
        // The more button opens the clear/help menu, and the return button closes the screen.
        mTitleBar.setTitle(getString(R.string.guest_wifi_title))
                .showMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenu();
                    }
                })
                .showReturnButton();
        mTitleBar.clearBackground();
        // Version ordinals are compared, so only V3 and later routers show the business row.
        mBusiness.setVisibility(GuestWiFiConstants.getVersion().ordinal() >= GuestWiFiConstants.Version.V3.ordinal()
                ? View.VISIBLE : View.GONE);
        mNumbers.setTypeface(TypefaceUtils.getDinTypeface(this));

        // Builds the text "failed + space + retry" and makes only the retry part a colored,
        // tappable link. Example: with a 12-character start (space included) and a 5-character
        // middle, both spans cover columns 12 to 17.
        String start = getString(R.string.guest_wifi_load_failed) + " ";
        String middle = getString(R.string.guest_wifi_load_retry);
        String contentText = start + middle;
        SpannableString spannableString = new SpannableString(contentText);

        int startColumn = start.length();
        int endColumn = start.length() + middle.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loadGuestWiFiInfo();
            }
        };
        spannableString.setSpan(clickableSpan, startColumn, endColumn, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textcolor_4)),
                startColumn, endColumn, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of zero hides the tint that appears when the link is tapped, and
        // LinkMovementMethod is what lets the ClickableSpan receive that tap.
        mRetry.setHighlightColor(0);
        mRetry.setText(spannableString);
        mRetry.setMovementMethod(LinkMovementMethod.getInstance());
        
        // The SSID line stays disabled until info with data has loaded. A tap then opens the
        // settings that fit the current mode: password settings when not shared, business settings
        // for business mode on V3 and later, and social settings for any other shared type. A
        // business type below V3 matches no branch and does nothing.
        mLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mGuestWiFiInfo.isShared()) {
                    openGuestWiFiSettings(false, false, false);
                } else if (GuestWiFiConstants.getVersion().ordinal() >= GuestWiFiConstants.Version.V3.ordinal()
                        && "business".equals(mGuestWiFiInfo.getType())) {
                    onBusinessMoreClicked();
                } else if (!"business".equals(mGuestWiFiInfo.getType())) {
                    openSnsSettings();
                }
            }
        });
        // Every path through this handler either saves a changed clone or puts the controls back
        // without firing this listener again.
        mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<String, String> params = new HashMap<>();
                params.put("switch", isChecked ? "on" : "off");
                AnalyticsUtils.trackEventWithMap(GuestWiFiActivity.this, "guestWiFi_switch", params);
                if (isChecked && !mPassword.isChecked()) {
                    // Turn guest wifi on and it's shared.
                    if (mSns.isChecked()) {
                        // mSuppressSwitch is true only when onRestart flipped the switch after a
                        // WeChat bind. It flows on as startWxShare, so the share prompt follows
                        // the save only in that case.
                        checkWxBindStatus(true, mSuppressSwitch);
                    } else if (mBusiness.isChecked()) {
                        selectBusiness(true);
                    } else {
                        // No row is checked when the info is shared as business on a router below
                        // V3, because setModeChecked clears all three rows. The switch is reverted
                        // silently and the user is asked to pick a mode.
                        UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                        Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_select_mode_tip, Toast.LENGTH_SHORT).show();
                    }
                } else if (isChecked) {
                    // Turn guest wifi on and remain not shared.
                    checkPasswordWarning(true);
                } else {
                    // Turn guest wifi off.
                    try {
                        // Switching off edits a clone, so mGuestWiFiInfo keeps the router's state
                        // if the save fails; if cloning fails, the switch goes back on.
                        GuestWiFiInfo info = (GuestWiFiInfo) mGuestWiFiInfo.clone();
                        info.setEnabled(false);
                        saveGuestWiFiInfo(info, false);
                    } catch (CloneNotSupportedException e) {
                        UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), true, mSwitchListener);
                    }
                }
                // Cleared after every change, so a flag set by onRestart affects only the one
                // callback it triggered.
                mSuppressSwitch = false;
            }
        };
        // Registered after the rows are wired, but before the load that first sets the switch
        // silently.
        mSwitcher.getSlidingButton().setOnCheckedChangeListener(mSwitchListener);
        mSns.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSnsSettings();
            }
        });
        mBusiness.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBusinessMoreClicked();
            }
        });
        mPassword.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuestWiFiSettings(false, false, false);
            }
        });
        // The dialog cannot be cancelled, so each request callback that showed it is also the one
        // that dismisses it.
        mProgressDialog = new CombinedProgressDialog(GuestWiFiActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        loadGuestWiFiInfo();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mGuestWiFiInfo != null) {
            if (mDialog != null) {
                // Back from WeChat: close the connect dialog and take over its pending source.
                mPendingBindType = mDialogBindType;
                mDialog.dismiss();
                mDialog = null;
            }
            // After a bind that started from the switch, the switch is turned on again if social
            // mode is still selected. setChecked fires the listener with mSuppressSwitch set,
            // which checks binding again and then offers sharing.
            if (mPendingBindType == BIND_TYPE_SNS) {
                ignoreRouterSwitch = true;
                if (!mSwitcher.getSlidingButton().isChecked() && mSns.isChecked()) {
                    mSuppressSwitch = true;
                    mSwitcher.getSlidingButton().setChecked(true);
                }
            } else if (mPendingBindType == BIND_TYPE_PASSWORD) {
                ignoreRouterSwitch = true;
                if (mGuestWiFiInfo.isEnabled() && !mSns.isChecked()) {
                    mSuppressSwitch = true;
                    onSns();
                }
            }
        }
        // Reset on every restart, so a pending bind is acted on only at the first return.
        mPendingBindType = NO_BIND_TYPE;
    }
    
    private void showMoreMenu() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.guest_wifi_more_clear));
        // The help item is added only for routers that report country code CN, so menu position 1
        // exists only then.
        if ("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            items.add(getString(R.string.guest_wifi_more_help));
        }
        ListPopupHelper.showListPopup(this, items.toArray(new String[items.size()]), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        new MLAlertDialog.MLAlertBuilder(GuestWiFiActivity.this).setMessageRes(R.string.common_hint)
                                .setTitleRes(R.string.guest_wifi_clear_guest_white_list_tip)
                                .setNegativeButton(R.string.common_cancel, null)
                                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearGuestWhiteList();
                                    }
                                }).show();
                        break;
                    case 1:
                        Intent intent = new Intent(GuestWiFiActivity.this, CommonWebActivity.class);
                        intent.putExtra("common_web_title", getString(R.string.guest_wifi_more_help));
                        intent.putExtra("common_web_url", "http://help.router.example/guest-wifi");
                        intent.putExtra("need_current_router", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * Clears the guest white list on the router behind the blocking progress dialog. The result is
     * reported only by a toast, and the shown state is not reloaded.
     */
    private void clearGuestWhiteList() {
        mProgressDialog.setMessage(getString(R.string.common_waiting));
        mProgressDialog.show();
        RouterApi3.clearWifiShare(RouterBridge.getInstance().getRouterInfo().routerPrivateId, true, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mProgressDialog.dismiss();
                Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_clear_guest_white_list_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                mProgressDialog.dismiss();
                Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_clear_guest_white_list_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * On V3 and later, shows the visitor-count badge in place of the icon only while guest WiFi is
     * shared in business mode; in other states it shows the plain icon. The history is fetched
     * once, then reused from mConnectResult.
     */
    private void refreshConnectHistoryView() {
        if (GuestWiFiConstants.getVersion().ordinal() < GuestWiFiConstants.Version.V3.ordinal()) return;
        if (mGuestWiFiInfo == null || !mGuestWiFiInfo.isShared() || !"business".equals(mGuestWiFiInfo.getType())) {
            mIcon.setVisibility(View.VISIBLE);
            mIconText.setVisibility(View.GONE);
        } else if (mConnectResult == null) {
            RouterApi.getGuestWifiVisitHistory(RouterBridge.getInstance().getRouterInfo().routerPrivateId, 2,
                    new ApiRequest.Callback2<GuestWiFiConnectResult>() {
                @Override
                public void onSuccess(final GuestWiFiConnectResult result) {
                    if (isActivityDestroyed()) return;
                    mConnectResult = result;
                    // A non-null result with null data is still cached, so later calls neither
                    // fetch again nor show the badge.
                    if (result != null && result.data != null) {
                        mNumbers.setText(String.valueOf(result.data.count));
                        mIconText.setVisibility(View.VISIBLE);
                        mIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(RouterError error) {
                    // mConnectResult stays null here, so the next refresh asks the router again.
                    RouterLog.error("Get guest wifi connect history failed!");
                }
            });
        } else if (mConnectResult.data != null) {
            mIconText.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.GONE);
        }
    }
    
    @OnClick(R.id.guest_wifi_icon_text)
    void onConnectHistory() {
        Intent intent = new Intent(this, GuestWiFiConnectHistoryActivity.class);
        // Without cached history, the history screen is opened with no history extra.
        if (mConnectResult != null && mConnectResult.data != null && mConnectResult.data.history != null) {
            intent.putExtra("key_connect_history", (Serializable) mConnectResult.data.history);
        }
        startActivity(intent);
    }
    
    @OnClick(R.id.guest_wifi_sns)
    void onSns() {
        // Already checked: only the one-shot flag is cleared.
        if (mSns.isChecked()) {
            mSuppressSwitch = false;
            return;
        }
        // The row is checked at once. When guest WiFi is on, the WeChat bind check then either
        // saves the change or reverts the rows; when it is off, only the rows change and the
        // choice applies at the next switch-on.
        setModeChecked(true, "user");
        if (mGuestWiFiInfo.isEnabled()) {
            checkWxBindStatus(false, mSuppressSwitch);
        }
        mSuppressSwitch = false;
    }
    
    @OnClick(R.id.guest_wifi_business)
    void onBusiness() {
        if (mBusiness.isChecked()) {
            return;
        }
        // Checked at once. When guest WiFi is on, selectBusiness either saves with a valid config
        // or opens the selection screen, recording this row as the source.
        setModeChecked(true, "business");
        if (mGuestWiFiInfo.isEnabled()) {
            selectBusiness(false);
        }
    }
    
    @OnClick(R.id.guest_wifi_password)
    void onPassword() {
        if (mPassword.isChecked()) {
            return;
        }
        // Password mode keeps the current type and only unshares. When guest WiFi is on, a warning
        // may appear first if the network has no password.
        setModeChecked(false, mGuestWiFiInfo.getType());
        if (mGuestWiFiInfo.isEnabled()) {
            checkPasswordWarning(false);
        }
    }
    
    /**
     * Shows the loading line and disables every control until the router answers, so no handler
     * can run while mGuestWiFiInfo is unset. On error only the retry link shows, and the controls
     * stay disabled.
     */
    private void loadGuestWiFiInfo() {
        mLoading.setText(R.string.guest_wifi_loading_data);
        mLoading.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);
        mLoading.setEnabled(false);
        setControlsEnabled(false);
        RouterApi.getGuestWifiShareInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<GuestWiFiInfoResult>() {
            @Override
            public void onSuccess(final GuestWiFiInfoResult result) {
                if (isActivityDestroyed()) return;
                setControlsEnabled(true);
                // The router's info replaces any local state. The views, the history badge and the
                // one-time prompt are then derived from it, in that order.
                mGuestWiFiInfo = result.info;
                refreshGuestWiFiViews();
                refreshConnectHistoryView();
                showDirectRequestPrompt();
            }

            @Override
            public void onError(RouterError error) {
                if (isActivityDestroyed()) return;
                mRetry.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Each row and its more button receive clicks separately, so both are switched.
     */
    private void setControlsEnabled(boolean enabled) {
        mSwitcher.setEnabled(enabled);
        mSwitcher.getSlidingButton().setEnabled(enabled);
        mSns.setEnabled(enabled);
        mSns.getMoreButton().setEnabled(enabled);
        mBusiness.setEnabled(enabled);
        mBusiness.getMoreButton().setEnabled(enabled);
        mPassword.setEnabled(enabled);
        mPassword.getMoreButton().setEnabled(enabled);
    }
    
    private void showDirectRequestPrompt() {
        // Prompts only when the version is above V1, guest WiFi is on and shared as "user", a
        // social list exists without direct requests, and the flag is still unset. Because the
        // flag is written before the dialog shows, ignoring the prompt also counts as shown.
        if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal() && mGuestWiFiInfo.isEnabled()
                && mGuestWiFiInfo.isShared() && "user".equals(mGuestWiFiInfo.getType())
                && mGuestWiFiInfo.sns != null && !mGuestWiFiInfo.snsContainDirectRequest()
                && !PreferenceUtil.getBoolean(this, PREF_KEY_DIRECT_REQUEST_PROMPT_SHOWN, false)) {
            PreferenceUtil.putBoolean(this, PREF_KEY_DIRECT_REQUEST_PROMPT_SHOWN, true);
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.guest_wifi_direct_reqeust_prompt)
                    .setPositiveButton(R.string.common_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openGuestWiFiSettings(true, true, false);
                        }
                    }).setNegativeButton(R.string.common_ignore, null).show();
        }
    }
    
    /**
     * Redraws from mGuestWiFiInfo, and is also the rollback after a failed save. The switch is set
     * silently, so a redraw never triggers a save.
     */
    private void refreshGuestWiFiViews() {
        if (mGuestWiFiInfo.data != null) {
            mLoading.setText(getString(R.string.guest_wifi_load_success, mGuestWiFiInfo.data.ssid));
            mLoading.setEnabled(true);
        }
        UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), mGuestWiFiInfo.isEnabled(), mSwitchListener);
        setModeChecked(mGuestWiFiInfo.isShared(), mGuestWiFiInfo.getType());
    }
    
    /**
     * Leaves at most one row checked. Not shared gives password. Shared with "business" on V3 and
     * later gives business. Shared with any other type gives social. Shared "business" below V3
     * gives no row, since that row is hidden.
     */
    private void setModeChecked(boolean isShared, String type) {
        if (isShared) {
            if (GuestWiFiConstants.getVersion().ordinal() >= GuestWiFiConstants.Version.V3.ordinal()
                    && "business".equals(type)) {
                mSns.setChecked(false);
                mBusiness.setChecked(true);
            } else if (!"business".equals(type)) {
                mSns.setChecked(true);
                mBusiness.setChecked(false);
            } else {
                mSns.setChecked(false);
                mBusiness.setChecked(false);
            }
            mPassword.setChecked(false);
        } else {
            mSns.setChecked(false);
            mBusiness.setChecked(false);
            mPassword.setChecked(true);
        }
    }
    
    private void checkPasswordWarning(final boolean fromSwitch) {
        // Warns only when leaving a shared state whose info has no data, or whose data reports no
        // encryption; in all other cases the save goes ahead directly.
        if (mGuestWiFiInfo.isShared() && (mGuestWiFiInfo.data == null || mGuestWiFiInfo.data.encryptionIsNone())) {
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.guest_wifi_password_tip)
                    .setNegativeButton(R.string.common_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing "set" reverts the starting control (switch off, or
                            // social/business row reselected), then opens settings with
                            // key_force_enabled true.
                            if (fromSwitch) {
                                UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                            } else {
                                setModeChecked(true, mGuestWiFiInfo.getType());
                            }
                            openGuestWiFiSettings(false, false, true);
                        }
                    }).setPositiveButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableWithoutSharing(fromSwitch);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling reverts the starting control the same way as "set", but
                            // opens nothing.
                            if (fromSwitch) {
                                UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                            } else {
                                setModeChecked(true, mGuestWiFiInfo.getType());
                            }
                        }
                    })
                    .show();
        } else {
            enableWithoutSharing(fromSwitch);
        }
    }
    
    /**
     * Saves a clone with enabled true and shared false. If cloning fails, the starting control is
     * reverted as in the warning dialog.
     */
    private void enableWithoutSharing(boolean fromSwitch) {
        try {
            GuestWiFiInfo info = (GuestWiFiInfo) mGuestWiFiInfo.clone();
            info.setEnabled(true);
            info.setShared(false);
            saveGuestWiFiInfo(info, false);
        } catch (CloneNotSupportedException e) {
            if (fromSwitch) {
                UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
            } else {
                setModeChecked(true, mGuestWiFiInfo.getType());
            }
        }
    }
    
    private void showWxConnectDialog(final int type) {
        View content = LayoutInflater.from(this).inflate(R.layout.guest_wifi_sns_bind_view, null);
        // The dialog's bind type is stored after show() and cleared by the dismiss callback, which
        // lets onRestart tell that it was open. Confirming requests a QR ticket for that type.
        mDialog = new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.guest_wifi_wx_connect_title)
                .setTitleRes(R.string.guest_wifi_wx_connect_tip)
                .setView(content, 0, (int) DisplayUtil.dp2px(this, 6.0F), 0, (int) DisplayUtil.dp2px(this, 6.0F))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.guest_wifi_sns_connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtils.trackEvent(GuestWiFiActivity.this, "guestWiFi_wechat_join");
                        requestWxQrTicket(type);
                    }
                }).setDismissCallback(new MLAlertDialog.DismissCallback() {

                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        mDialog = null;
                        mDialogBindType = NO_BIND_TYPE;
                    }
                }).show();
        mDialogBindType = type;
    }
    
    private void openSnsSettings() {
        // When guest WiFi is already shared as "user", social settings open directly. In other
        // cases binding is checked first, and an unbound router gets the connect dialog with
        // NO_BIND_TYPE, so nothing is reverted on return.
        if (mGuestWiFiInfo.isShared() && "user".equals(mGuestWiFiInfo.getType())) {
            openGuestWiFiSettings(true, true, false);
        } else {
            mProgressDialog.setMessage(getString(R.string.common_waiting));
            mProgressDialog.show();
            RouterApi.getWechatBindStat(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.Callback2<WXBoundResult>() {
                @Override
                public void onSuccess(WXBoundResult result) {
                    mProgressDialog.dismiss();
                    if (result.status.isBound()) {
                        openGuestWiFiSettings(true, false, false);
                    } else {
                        showWxConnectDialog(NO_BIND_TYPE);
                    }
                }

                @Override
                public void onError(RouterError error) {
                    mProgressDialog.dismiss();
                    Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_get_wx_connect_status_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /**
     * Asks the router whether WeChat is bound. If bound, enableSnsSharing saves, and the progress
     * dialog stays up until that save ends. If unbound or on error, the starting control is
     * reverted. An unbound result then opens the connect dialog, tagged BIND_TYPE_SNS for the
     * switch and BIND_TYPE_PASSWORD for a row.
     */
    private void checkWxBindStatus(final boolean fromSwitch, final boolean bound) {
        mProgressDialog.setMessage(getString(R.string.common_waiting));
        mProgressDialog.show();
        RouterApi.getWechatBindStat(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<WXBoundResult>() {
            @Override
            public void onSuccess(WXBoundResult result) {
                if (result.status.isBound()) {
                    enableSnsSharing(bound);
                } else {
                    mProgressDialog.dismiss();
                    if (fromSwitch) {
                        UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                    } else {
                        // Redraws the rows from the stored info, undoing the early check made in
                        // onSns.
                        setModeChecked(mGuestWiFiInfo.isShared(), mGuestWiFiInfo.getType());
                    }
                    showWxConnectDialog(fromSwitch ? BIND_TYPE_SNS : BIND_TYPE_PASSWORD);
                }
            }

            @Override
            public void onError(RouterError error) {
                mProgressDialog.dismiss();
                if (fromSwitch) {
                    UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                } else {
                    setModeChecked(mGuestWiFiInfo.isShared(), mGuestWiFiInfo.getType());
                }
                Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_get_wx_connect_status_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    private void requestWxQrTicket(final int type) {
        // The message from the last use of the progress dialog is shown again, since none is set
        // here.
        mProgressDialog.show();
        WeixinApi.getWeixinQrTicket("YOUR_WECHAT_APP_ID", RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<GetQRTicketResult>() {
            @Override
            public void onSuccess(GetQRTicketResult result) {
                mProgressDialog.dismiss();
                launchWxAuth(result.data.qrTicket, type);
            }

            @Override
            public void onError(RouterError error) {
                mProgressDialog.dismiss();
                Toast.makeText(GuestWiFiActivity.this, R.string.guest_wifi_wx_connect_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Opens the business profile named by toUserName, with the ticket as extMsg.
     */
    private void launchWxAuth(String ticket, int type) {
        if (mWxApi == null) {
            // Created on first use from the application; shareToWechat depends on it having been
            // set here.
            mWxApi = XMRouterApplication.getWxApi();
        }
        if (mWxApi.isWXAppInstalled()) {
            com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req req = new com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req();
            req.extMsg = ticket;
            req.profileType = 1;
            req.toUserName = "YOUR_WECHAT_BIZ_USERNAME";
            mWxApi.sendReq(req);
            // Recorded only after the request is sent, so onRestart acts only when WeChat was
            // launched; when WeChat is not installed, the pending type is left unchanged.
            mPendingBindType = type;
        } else {
            Toast.makeText(this, R.string.weixin_bind_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Builds an enabled info shared as "user" with "wechat" added to the social list. Above V1, a
     * default wechat config is added only when none exists. When startWxShare is true, the share
     * prompt follows a successful save.
     */
    private void enableSnsSharing(boolean startWxShare) {
        try {
            GuestWiFiInfo info = (GuestWiFiInfo) mGuestWiFiInfo.clone();
            info.setEnabled(true);
            info.setShared(true);
            info.setType("user");
            info.cloneSnsList(info.getSns());
            info.addSns("wechat");
            if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal()
                    && info.getSnsConfig("wechat") == null) {
                info.cloneSnsConfigMap(info.getSnsConfigMap());
                info.updateSnsConfig("wechat", new GuestWiFiSnsConfig());
            }
            saveGuestWiFiInfo(info, startWxShare);
        } catch (CloneNotSupportedException e) {
            // The progress dialog shown by checkWxBindStatus is dismissed here because no save
            // will run to dismiss it.
            mProgressDialog.dismiss();
            refreshGuestWiFiViews();
        }
    }
    
    private void onBusinessMoreClicked() {
        // A missing or invalid config opens selection with NO_BIND_TYPE, so a cancelled selection
        // reverts nothing; a valid config opens the business settings page.
        GuestWiFiBusinessConfig config = mGuestWiFiInfo.getBusinessConfig("dianping");
        if (config == null || !config.isValid()) {
            startBusinessSelect(NO_BIND_TYPE);
        } else {
            openBusinessSettingPage();
        }
    }
    
    private void selectBusiness(boolean fromSwitch) {
        GuestWiFiBusinessConfig config = mGuestWiFiInfo.getBusinessConfig("dianping");
        // Same test as above, but selection records the source, so a cancelled selection can
        // revert the switch or the rows; a valid config is saved directly.
        if (config == null || !config.isValid()) {
            startBusinessSelect(fromSwitch ? BIND_TYPE_SNS : BIND_TYPE_PASSWORD);
        } else {
            enableBusinessWithConfig(config);
        }
    }
    
    private void startBusinessSelect(int fromType) {
        Intent intent = new Intent(this, GuestWiFiBusinessSelectActivity.class);
        // The source goes out in the intent, and onActivityResult reads it back from the result
        // under the same key.
        intent.putExtra("key_config_business_source", fromType);
        startActivityForResult(intent, 5003);
    }
    
    /**
     * Switches guest WiFi on in shared business mode and stores the config under the business key.
     * If cloning fails, the views are redrawn from mGuestWiFiInfo.
     */
    private void enableBusinessWithConfig(GuestWiFiBusinessConfig config) {
        try {
            GuestWiFiInfo info = (GuestWiFiInfo) mGuestWiFiInfo.clone();
            info.setEnabled(true);
            info.setShared(true);
            info.setType("business");
            info.cloneBusinessList(info.getBusiness());
            info.addBusiness("dianping");
            info.cloneBusinessConfigMap(info.getBusinessConfigMap());
            info.updateBusinessConfig("dianping", config);
            saveGuestWiFiInfo(info, false);
        } catch (CloneNotSupportedException e) {
            refreshGuestWiFiViews();
        }
    }
    
    /**
     * Stores the config without touching the enabled, shared or type fields; used when selection
     * started from a settings entry.
     */
    private void saveBusinessConfig(GuestWiFiBusinessConfig config) {
        try {
            GuestWiFiInfo info = (GuestWiFiInfo) mGuestWiFiInfo.clone();
            info.cloneBusinessList(info.getBusiness());
            info.addBusiness("dianping");
            info.cloneBusinessConfigMap(info.getBusinessConfigMap());
            info.updateBusinessConfig("dianping", config);
            saveGuestWiFiInfo(info, false);
        } catch (CloneNotSupportedException e) {
            refreshGuestWiFiViews();
        }
    }
    
    /**
     * The single write path to the router. On success mGuestWiFiInfo becomes the sent info, and
     * only the badge is refreshed; the switch and rows are not redrawn. On failure the views are
     * redrawn from the old mGuestWiFiInfo, which undoes changes made before the save.
     */
    private void saveGuestWiFiInfo(final GuestWiFiInfo info, final boolean beforeSnsShare) {
        mProgressDialog.setMessage(getString(R.string.common_save));
        mProgressDialog.show();
        RouterApi.setWifiShareSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, info,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        mProgressDialog.dismiss();
                        mGuestWiFiInfo = info;
                        refreshConnectHistoryView();
                        // Only enableSnsSharing passes true here, so the share prompt follows only
                        // a save made after a WeChat bind.
                        if (beforeSnsShare) {
                            shareToWechat();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        mProgressDialog.dismiss();
                        refreshGuestWiFiViews();
                        Toast.makeText(GuestWiFiActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    private void shareToWechat() {
        // mWxApi is set only in launchWxAuth, so the prompt appears only after a WeChat launch in
        // this session. The install check is repeated on tap, because it can change while the
        // dialog is open.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            AnalyticsUtils.trackEvent(this, "guestWiFi_wechat_binding");
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.guest_wifi_wx_share_tip_title)
                    .setTitleRes(R.string.guest_wifi_wx_share_tip_message)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.guest_wifi_wx_share_tip_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWxApi.isWXAppInstalled()) {
                                AnalyticsUtils.trackEvent(GuestWiFiActivity.this, "guestWiFi_wechat_share_moment");
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = "http://app.router.example/wxwifi/index.html";
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = getString(R.string.guest_wifi_wx_share_text);
                                msg.description = getString(R.string.guest_wifi_wx_share_text);
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.guest_wifi_wx_share_icon);
                                if (thumb != null) {
                                    msg.setThumbImage(thumb);
                                }
                                com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
                                // The current time in milliseconds, as a string, serves as this
                                // request's transaction id.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.scene = 1;
                                req.message = msg;
                                mWxApi.sendReq(req);
                            } else {
                                Toast.makeText(GuestWiFiActivity.this, R.string.weixin_bind_app_not_installed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show();
        }
    }
    
    private void openGuestWiFiSettings(boolean forSns, boolean checkBind, boolean fromMode) {
        // key_check_bind_status is added only when forSns is true, and the current info always
        // goes with it; the result comes back under request code 5001.
        Intent intent = new Intent(this, GuestWiFiSettingActivity.class);
        intent.putExtra("key_for_sns", forSns);
        if (forSns) {
            intent.putExtra("key_check_bind_status", checkBind);
        }
        intent.putExtra("key_force_enabled", fromMode);
        intent.putExtra("key_guest_wifi_info", mGuestWiFiInfo);
        startActivityForResult(intent, 5001);
    }
    
    private void openBusinessSettingPage() {
        Intent intent = new Intent(this, GuestWiFiBusinessSettingActivity.class);
        intent.putExtra("key_guest_wifi_info", mGuestWiFiInfo);
        startActivityForResult(intent, 5002);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 5001 and 5002 return edited info, which replaces mGuestWiFiInfo as returned and is
        // then redrawn. Code 5003 returns a business selection.
        if (requestCode == 5001 || requestCode == 5002) {
            if (resultCode == RESULT_OK && data.hasExtra("result_guest_wifi_info")) {
                mGuestWiFiInfo = (GuestWiFiInfo) data.getSerializableExtra("result_guest_wifi_info");
                refreshGuestWiFiViews();
                refreshConnectHistoryView();
            }
        } else if (requestCode == 5003) {
            if (resultCode == RESULT_OK && data.hasExtra("key_business_config")) {
                GuestWiFiBusinessConfig config = (GuestWiFiBusinessConfig)
                        data.getSerializableExtra("key_business_config");
                // Example: a selection started from the switch returns BIND_TYPE_SNS (1), which is
                // not NO_BIND_TYPE (99), so business mode is switched on with the config.
                int sourceType = data.getIntExtra("key_config_business_source", NO_BIND_TYPE);
                if (sourceType != NO_BIND_TYPE) {
                    enableBusinessWithConfig(config);
                } else {
                    saveBusinessConfig(config);
                }
            } else if (data.hasExtra("key_config_business_source")) {
                int sourceType = data.getIntExtra("key_config_business_source", NO_BIND_TYPE);
                if (sourceType == BIND_TYPE_SNS) {
                    UiHelper.setCheckedSilently(mSwitcher.getSlidingButton(), false, mSwitchListener);
                } else if (sourceType == BIND_TYPE_PASSWORD) {
                    setModeChecked(mGuestWiFiInfo.isShared(), mGuestWiFiInfo.getType());
                }
            }
        }
    }
}
