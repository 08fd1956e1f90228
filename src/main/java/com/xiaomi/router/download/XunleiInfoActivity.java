/*
 * Shows the account page for the current router: whether the signed-in user's account is bound,
 * the avatar and nickname, the VIP expiry, the total accelerate count and the remaining monthly
 * count. onCreate checks that a vendor id is present and closes the page if it is not. Each
 * onResume first redraws from cached results and then runs a chain of requests: bind check, then
 * user info, then device binding and VIP status in parallel, then the count queries. Results are
 * kept in a StatusCache stored in MemCache under a key per router id, so reopening the page shows
 * the last values at once and shows the progress dialog only for data never fetched. Every
 * callback returns early once statusCache has been set to null, which happens in finish() and
 * after an OK result from the unbind page.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.XunleiResponse;
import com.xiaomi.router.common.api.model.device.XunleiIdForVendorResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.circularimage.CircularImageView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

/**
 * 迅雷服务页面
 */
public class XunleiInfoActivity extends BaseActivity {

    /**
     * One progress dialog is shared by every request; each step sets its message, shows it if
     * needed, and dismisses it when its request succeeds or fails.
     */
    MLAlertDialog controller;
    /**
     * Kept so the anonymous callbacks can build Toasts and Intents, because inside them this is
     * the callback object.
     */
    private Context context;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pay_btn)
    View mPayBtn;
    @BindView(R.id.user_figure)
    CircularImageView mUserFigure;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.expire_time)
    TextView mExpireTime;
    @BindView(R.id.below_name_hint)
    TextView mBelowNameHint;
    @BindView(R.id.become_vip_btn)
    TextView mBecomeVIPBtn;
    @BindView(R.id.bind_account_btn)
    View mBindAccountBtn;
    @BindView(R.id.total_accelearate_count)
    TextView mTotalAccelearateCount;
    @BindView(R.id.month_accelerate_left)
    TextView mMonthAccelerateLeft;

    /**
     * Either the per-router entry from MemCache or null once finish() or an OK unbind result has
     * run; callbacks test for null before writing to it.
     */
    private StatusCache statusCache;
    /**
     * Built from the router id, so each router has its own cached results, e.g. id "abc" gives
     * "xunlei_cache_abc".
     */
    private String cacheKey;

    /**
     * Marks the return from the unbind page so onActivityResult can tell it apart from other
     * results.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunlei_activity);
        ButterKnife.bind(this);
        context = this;

        cacheKey = String.format("xunlei_cache_%s", RouterBridge.getInstance().getRouterInfo().routerId);
        // The cache entry is created only once per router; later visits reuse the same object and
        // its stored responses.
        if (!MemCache.getInstance().containsKey(cacheKey)) {
            MemCache.getInstance().put(cacheKey, new StatusCache());
        }
        statusCache = (StatusCache) MemCache.getInstance().get(cacheKey);

        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle(getString(R.string.download_xunlei_accelearate_title));
        mTitleBar.clearBackground();

        // The vendor id is needed by getDeviceInfo and unionBind. When it is missing the fetch is
        // started only so a later visit finds it set, the page closes at once, and a failed fetch
        // is silently ignored.
        if (TextUtils.isEmpty(XunleiApi.idForVendor)) {
            StatLogUploader.logPair(false, "idForVendor_mising",
                    RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            DeviceApi.getXunleiIdForVendor(new ApiRequest.Callback2<XunleiIdForVendorResponse>() {
                @Override
                public void deliverResponse(XunleiIdForVendorResponse response) {
                    // Stored in a static field, so the next time the activity opens it passes the
                    // check above.
                    XunleiApi.idForVendor = response.data.idForVendor;
                }

                @Override
                public void deliverError(RouterError error) {

                }
            });
            Toast.makeText(this, R.string.download_xunlei_id_for_vendor_error, Toast.LENGTH_LONG).show();
            finish();
            // Returning here skips creating the dialog; after finish() in onCreate the activity
            // goes straight to destruction, so onResume is not reached.
            return;
        }

        controller = new CombinedProgressDialog(this);
        // Not cancelable by the user; only the request callbacks dismiss it.
        controller.setCancelable(false);

        XunleiApi.ensureLogin(this, RouterBridge.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entry is read from MemCache again because statusCache may have been set to null;
        // values stored earlier in the same entry are still there.
        if (!MemCache.getInstance().containsKey(cacheKey)) {
            MemCache.getInstance().put(cacheKey, new StatusCache());
        }
        statusCache = (StatusCache) MemCache.getInstance().get(cacheKey);
        // Runs on every resume, so the page refreshes all data each time it comes to the front.
        checkAccountBinding();
    }

    /**
     * Renders whatever the cache holds first, with defaults or "unknown" for empty entries, then
     * refreshes from the network. The dialog appears only when the bind status has never been
     * fetched, so later visits refresh in the background.
     */
    private void checkAccountBinding() {
        updateBindUi();
        updateUserFigure();
        showTotalAccelerateCount();
        showMonthAccelerateLeft();
        showVipInfo();

        if (statusCache.bindStatus == null) {
            controller.setMessage(getString(R.string.download_xunlei_checking_account_bind_status));
            controller.show();
        }
        XunleiApi.checkXunleiBind(RouterBridge.getInstance().getAuthInfo().getUserId(),
                new GenericRequest.Callback2<XunleiResponse.XMAccountBindXunleiAccountStatus>() {

                    @Override
                    public void deliverResponse(XunleiResponse.XMAccountBindXunleiAccountStatus response) {
                        if (null == statusCache) {
                            return;
                        }
                        statusCache.bindStatus = response;
                        updateBindUi();
                        // Only a bound account continues the chain; an unbound account has nothing
                        // more to load, so the dialog is closed.
                        if (statusCache.bindStatus.binded) {
                            loadUserInfo();
                        } else {
                            if (controller.isShowing()) {
                                controller.dismiss();
                            }
                        }
                    }

                    @Override
                    public void deliverError(RouterError e) {
                        Toast.makeText(context, R.string.download_xunlei_check_error, Toast.LENGTH_LONG).show();
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }
                        // A failed bind check closes the page, because nothing else on it can load
                        // without that status.
                        finish();
                    }
                });
    }

    /**
     * Does nothing while bindStatus is null. When unbound, it hides the pay and VIP buttons and
     * shows the bind button and prompt text. When bound, it puts the user id in the hint and
     * leaves the pay button to showVipInfo.
     */
    private void updateBindUi() {
        if (null != statusCache.bindStatus) {
            if (statusCache.bindStatus.binded) {
                mBelowNameHint.setText(getString(R.string.download_xunlei_bind_xiaomi_account,
                        RouterBridge.getInstance().getAuthInfo().getUserId()));
                mBindAccountBtn.setVisibility(View.GONE);
            } else {
                mBindAccountBtn.setVisibility(View.VISIBLE);
                mPayBtn.setVisibility(View.GONE);
                mBecomeVIPBtn.setVisibility(View.GONE);
                mName.setText(R.string.download_bind_account);
                mBelowNameHint.setText(R.string.download_xunlei_bint_desc1);
            }
        }
    }

    /**
     * Called only after the bind check reports a bound account. On success it starts
     * checkDeviceBinding and loadVipStatus together, and both of them read userInfo.uid.
     */
    private void loadUserInfo() {
        if (null == statusCache.userInfo) {
            controller.setMessage(getString(R.string.download_xunlei_get_account_info));
            if (!controller.isShowing()) {
                controller.show();
            }
        }
        XunleiApi.getUserInfo(XunleiApi.accessKey, new GenericRequest.Callback2<XunleiResponse.UserInfo>() {
            @Override
            public void deliverResponse(XunleiResponse.UserInfo response) {
                if (null == statusCache) {
                    return;
                }
                statusCache.userInfo = response;
                updateUserFigure();
                checkDeviceBinding();
                loadVipStatus();
            }

            @Override
            public void deliverError(RouterError e) {
                Toast.makeText(context, R.string.download_xunlei_check_error, Toast.LENGTH_LONG).show();
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }
        });
    }

    /**
     * Without userInfo the default icon and an empty name are shown, so an empty cache does not
     * leave an old avatar on screen.
     */
    private void updateUserFigure() {
        if (null != statusCache.userInfo) {
            ImageLoader.getInstance().displayImage(statusCache.userInfo.figureurl3, mUserFigure);
            mName.setText(statusCache.userInfo.nickname);
        } else {
            mUserFigure.setImageResource(R.drawable.client_device_list_icon_admin);
            mName.setText("");
        }
    }

    /**
     * The dialog is shown only when none is visible and no count is cached, so a dialog already
     * opened by another step keeps its message.
     */
    private void loadTotalAccelerateCount() {
        if (!controller.isShowing() && statusCache.accelerateCountInfo == null) {
            controller.setMessage(getString(R.string.download_xunlei_checking_total_accelerate_status));
            controller.show();
        }

        XunleiApi.queryAccelerateCount(RouterBridge.getInstance(), XunleiApi.accessKey, new GenericRequest.Callback2<XunleiResponse.AccelerateCountInfo>() {
            @Override
            public void deliverResponse(XunleiResponse.AccelerateCountInfo response) {
                if (null == statusCache) {
                    return;
                }
                statusCache.accelerateCountInfo = response;
                showTotalAccelerateCount();
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }

            @Override
            public void deliverError(RouterError e) {
                RouterLog.error("getTotalAccelerateCount error");
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }
        });
    }

    void showTotalAccelerateCount() {
        if (statusCache.accelerateCountInfo != null) {
            // The count fills the common_times string, e.g. count 12 is passed as "12".
            mTotalAccelearateCount.setText(getResources().getString(R.string.common_times, String.valueOf(statusCache.accelerateCountInfo.count)));
        } else {
            mTotalAccelearateCount.setText(R.string.download_xunlei_unknow);
        }
    }

    private void loadMonthAccelerateLeft() {
        if (!controller.isShowing() && statusCache.highSpeedInfo == null) {
            controller.setMessage(getString(R.string.download_xunlei_checking_month_left_accelerate_status));
            controller.show();
        }
        XunleiApi.queryHighSpeedFlux(RouterBridge.getInstance(), XunleiApi.accessKey, new GenericRequest.Callback2<XunleiResponse.HighSpeedInfo>() {
            @Override
            public void deliverResponse(XunleiResponse.HighSpeedInfo response) {
                if (null == statusCache) {
                    return;
                }
                statusCache.highSpeedInfo = response;
                showMonthAccelerateLeft();
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }

            @Override
            public void deliverError(RouterError e) {
                RouterLog.error("getAccelerateMonthLeft error");
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }
        });
    }

    void showMonthAccelerateLeft() {
        if (statusCache.highSpeedInfo != null) {
            mMonthAccelerateLeft.setText(getResources().getString(R.string.common_times, String.valueOf(statusCache.highSpeedInfo.remain)));
        } else {
            mMonthAccelerateLeft.setText(R.string.download_xunlei_unknow);
        }
    }

    /**
     * The message is set before the visibility check, so it replaces the text of a dialog that is
     * already showing. statusCache.userInfo must be set, which holds because this is only called
     * from the success path of loadUserInfo.
     */
    private void loadVipStatus() {
        controller.setMessage(getString(R.string.download_xunlei_checking_vip_status));
        if (!controller.isShowing() && statusCache.vipInfo == null) {
            controller.show();
        }
        XunleiApi.getVipInfo(statusCache.userInfo.uid, new GenericRequest.Callback2<XunleiResponse.VIPInfo>() {
            @Override
            public void deliverResponse(XunleiResponse.VIPInfo response) {
                if (null == statusCache) {
                    return;
                }
                statusCache.vipInfo = response;
                showVipInfo();
                // isvip 1 loads only the total count, since showVipInfo has already set the
                // monthly field to the unlimited text; every other value loads both counts.
                if (response.isvip == 1) {
                    loadTotalAccelerateCount();
                } else if (response.isvip == 0 && (response.vas_type == 3 || response.vas_type == 4)) {
                    loadTotalAccelerateCount();
                    loadMonthAccelerateLeft();
                } else {
                    loadTotalAccelerateCount();
                    loadMonthAccelerateLeft();
                }
            }

            @Override
            public void deliverError(RouterError e) {
                RouterLog.error("getVipStatus error");
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }
        });
    }

    /**
     * isvip 1 shows the pay button, the expiry and unlimited monthly uses. isvip 0 with vas_type 3
     * or 4 shows the pay button and the expiry. Any other combination leaves those views as they
     * are, and a null vipInfo sets the expiry to "unknown".
     */
    void showVipInfo() {
        if (statusCache.vipInfo != null) {
            if (statusCache.vipInfo.isvip == 1) {
                mPayBtn.setVisibility(View.VISIBLE);
                showExpireTime(statusCache.vipInfo.expire);
                mMonthAccelerateLeft.setText(getResources().getString(
                        R.string.common_times, getString(R.string.download_xunlei_infinite_times)));
            } else if (statusCache.vipInfo.isvip == 0 && (statusCache.vipInfo.vas_type == 3 || statusCache.vipInfo.vas_type == 4)) {
                mPayBtn.setVisibility(View.VISIBLE);
                showExpireTime(statusCache.vipInfo.expire);
            }
        } else {
            mExpireTime.setText(R.string.download_xunlei_unknow);
        }
    }

    /**
     * Expects eight digits in yyyyMMdd order and reformats them with a pattern taken from a string
     * resource; a string that fails to parse is logged and the text stays unchanged.
     */
    private void showExpireTime(String expireTime) {

        try {
            Date date = new SimpleDateFormat("yyyyMMdd").parse(expireTime);
            SimpleDateFormat formater = new SimpleDateFormat(getString(R.string.download_xunlei_expire_date_format));
            mExpireTime.setText(formater.format(date));
        } catch (ParseException e) {
            RouterLog.logException(e);
        }
    }

    /**
     * A bound account opens the web page with the unbind action; otherwise it starts the same bind
     * flow as the bind button.
     */
    @OnClick(R.id.user_figure)
    void onUserFigureClick() {
        if (statusCache.bindStatus.binded) {
            startXunleiBindWebview();
        } else {
            onBindXiaomiAccount();
        }
    }

    @OnClick(R.id.bind_account_btn)
    void onBindXiaomiAccount() {
        Intent intent = new Intent(context, XunleiWebviewActivity.class);
        intent.putExtra(XunleiWebviewActivity.EXTRA_ACTION, XunleiWebviewActivity.ACTION_BIND);
        startActivity(intent);
    }

    /**
     * Started for a result so that an OK return from the unbind page is seen by onActivityResult.
     */
    void startXunleiBindWebview() {
        Intent intent = new Intent(context, XunleiWebviewActivity.class);
        intent.putExtra(XunleiWebviewActivity.EXTRA_ACTION, XunleiWebviewActivity.ACTION_UNBIND);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick({R.id.pay_btn, R.id.become_vip_btn})
    void onPay() {
        Intent intent = new Intent(context, XunleiWebviewActivity.class);
        intent.putExtra(XunleiWebviewActivity.EXTRA_ACTION, XunleiWebviewActivity.ACTION_PAY);
        startActivity(intent);
        AnalyticsUtils.trackEvent(this, "download_xunlei_pay");
    }

    /**
     * Decides how to attach the router to the account. rtn 101 or status "0" counts as unbound and
     * leads to bindDevice. A device bound to a different uid than the current user is moved with
     * bindDeviceWithKey, and one bound to the same uid goes to initDevice. A null field anywhere
     * in the response raises NullPointerException, which is logged and handled the same as
     * unbound.
     */
    public void checkDeviceBinding() {
        XunleiApi.getDeviceInfo(RouterBridge.getInstance(), XunleiApi.idForVendor, new GenericRequest.Callback2<XunleiResponse.XunleiBindDeviceStatus>() {

            @Override
            public void deliverResponse(XunleiResponse.XunleiBindDeviceStatus response) {
                if (null == statusCache) {
                    return;
                }
                statusCache.bindDeviceStatus = response;
                try {
                    if (response.rtn == 101 || "0".equals(response.status)) {
                        // The cached status is forced to "0" so the stored state reads as unbound
                        // even when only rtn was 101.
                        statusCache.bindDeviceStatus.status = "0";
                        bindDevice();
                    } else {
                        if (!response.uid.equals(statusCache.userInfo.uid)) {
                            bindDeviceWithKey();
                        } else {
                            initDevice();
                        }
                    }
                } catch (NullPointerException e) {
                    RouterLog.logException(e);
                    statusCache.bindDeviceStatus.status = "0";
                    bindDevice();
                }
            }

            @Override
            public void deliverError(RouterError e) {
                if (controller.isShowing()) {
                    controller.dismiss();
                }
            }
        });
    }

    /**
     * On rtn 0 it calls checkDeviceBinding again, so the new state is read and routed through the
     * same decision. On any other rtn, status 100 shows a timeout toast, 101 and 1000 show
     * nothing, and other values show a bind error; the dialog is closed in every failure case.
     */
    void bindDevice() {
        if (!controller.isShowing() && statusCache.bindDeviceResult == null) {
            controller.setMessage(getString(R.string.download_xunlei_binding_device));
            controller.show();
        }
        XunleiApi.unionBind(RouterBridge.getInstance(), RouterBridge.getInstance().getAuthInfo().getUserId(),
                XunleiApi.idForVendor, XunleiApi.accessKey,
                new GenericRequest.Callback2<XunleiResponse.BindDeviceResult>() {
                    @Override
                    public void deliverResponse(XunleiResponse.BindDeviceResult response) {
                        if (null == statusCache) {
                            return;
                        }
                        statusCache.bindDeviceResult = response;
                        if (response.rtn == 0) {
                            checkDeviceBinding();
                        } else {
                            if (response.status == 100) {
                                Toast.makeText(context, R.string.download_xunlei_bind_timeout, Toast.LENGTH_SHORT).show();
                            } else if (response.status != 101 && response.status != 1000) {
                                Toast.makeText(context, R.string.download_xunlei_bind_error, Toast.LENGTH_SHORT).show();
                            }
                            if (controller.isShowing()) {
                                controller.dismiss();
                            }
                        }
                    }

                    @Override
                    public void deliverError(RouterError e) {
                        Toast.makeText(context, R.string.download_xunlei_bind_error, Toast.LENGTH_SHORT).show();
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }
                    }
                });
    }

    /**
     * Moves the device from its current owner uid to the current user's uid with a request signed
     * by an RSA private key. The key is read from a raw resource as text, stripped of line breaks,
     * decoded by ByteCodec and loaded as PKCS#8 through the Bouncy Castle provider ("BC"). On
     * success it runs initDevice and then re-checks the binding.
     */
    void bindDeviceWithKey() {
        controller.setMessage(getString(R.string.download_xunlei_binding_device));
        if (!controller.isShowing() && statusCache.bindDeviceResult == null) {
            controller.show();
        }

        InputStream inputStream = getResources().openRawResource(R.raw.xunlei_private);

        try {
            // Line breaks are removed so the decoder receives a single continuous string.
            String content = IOUtils.toString(inputStream).replace("\n", "");
            byte[] keyByte = ByteCodec.decode(content);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            PrivateKey priv = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyByte));

            // bindDeviceStatus.uid is the uid the device is currently bound to; userInfo.uid is
            // the signed-in user it should move to.
            XunleiApi.changeAccount(statusCache.bindDeviceStatus.uid, statusCache.userInfo.uid, (RSAPrivateKey) priv, new GenericRequest.Callback2<XunleiResponse.BindDeviceResult>() {
                @Override
                public void deliverResponse(XunleiResponse.BindDeviceResult response) {
                    if (null == statusCache) {
                        return;
                    }
                    statusCache.bindDeviceResult = response;
                    if (response.rtn == 0) {
                        initDevice();
                        checkDeviceBinding();
                    } else {
                        Toast.makeText(context, R.string.download_xunlei_bind_error, Toast.LENGTH_SHORT).show();
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }
                    }

                    // The status is checked separately from rtn, so a failed call with status 100
                    // or 101 shows a second toast after the error toast.
                    if (response.status == 100) {
                        Toast.makeText(context, R.string.download_xunlei_bind_timeout, Toast.LENGTH_SHORT).show();
                    } else if (response.status == 101) {
                        Toast.makeText(context, R.string.download_xunlei_has_binded, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void deliverError(RouterError e) {
                    Toast.makeText(context, R.string.download_xunlei_bind_error, Toast.LENGTH_SHORT).show();
                    if (controller.isShowing()) {
                        controller.dismiss();
                    }
                }
            });

        } catch (IOException e) {
            // If reading or parsing the key fails, no request is sent; the error is printed and
            // the dialog closed.
            e.printStackTrace();
            dismissController();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            dismissController();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            dismissController();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            dismissController();
        } finally {
            // The stream is closed on every path, including after a thrown exception.
            IOUtils.closeQuietly(inputStream);
        }
    }

    private void dismissController() {
        if (controller.isShowing()) {
            controller.dismiss();
        }
    }

    /**
     * Last step of the device chain, using bindDeviceStatus.pid and userInfo.uid; on success it
     * only stores the result and closes the dialog.
     */
    void initDevice() {
        controller.setMessage(getString(R.string.download_xunlei_initlizing_device));
        if (!controller.isShowing() && statusCache.deviceInitResult == null) {
            controller.show();
        }

        XunleiApi.deviceInit(statusCache.bindDeviceStatus.pid, statusCache.userInfo.uid,
                new GenericRequest.Callback2<XunleiResponse.DeviceInitResule>() {
                    @Override
                    public void deliverResponse(XunleiResponse.DeviceInitResule response) {
                        if (null == statusCache) {
                            return;
                        }
                        statusCache.deviceInitResult = response;
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }
                    }

                    @Override
                    public void deliverError(RouterError e) {
                        Toast.makeText(context, R.string.download_xunlei_device_init_fail, Toast.LENGTH_SHORT).show();
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from the unbind page drops the reference so callbacks still pending skip
        // their updates; onResume then reads the entry again and reruns the checks.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            statusCache = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing so responses that arrive later return early without touching the
        // UI.
        statusCache = null;
    }

    /**
     * One field per response type, each null until fetched. Null fields decide whether a step
     * shows the progress dialog and whether the page draws defaults, and one instance is shared
     * through MemCache by every opening of the page for the same router.
     */
    public static class StatusCache {
        public XunleiResponse.UserInfo userInfo;
        public XunleiResponse.VIPInfo vipInfo;
        public XunleiResponse.XMAccountBindXunleiAccountStatus bindStatus;
        public XunleiResponse.XunleiBindDeviceStatus bindDeviceStatus;
        public XunleiResponse.HighSpeedInfo highSpeedInfo;
        public XunleiResponse.BindDeviceResult bindDeviceResult;
        public XunleiResponse.DeviceInitResule deviceInitResult;
        public XunleiResponse.AccelerateCountInfo accelerateCountInfo;
    }
}
