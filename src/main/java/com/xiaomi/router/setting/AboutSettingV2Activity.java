/*
 * Shows an about screen for the current router: its model name, Wi-Fi protocol, icon, a grid of
 * configuration entries read from a per-model asset file, the firmware version and the editable
 * router name. onCreate starts three independent loads. The firmware version and the name arrive
 * through RouterApi3 callbacks, while the asset read and view updates run synchronously. Renaming
 * goes through a dialog, then an Rx chain that sets the name, waits, fetches the router list, and
 * finally updates the label, the cached name response and the backup manager. routerNameResponse
 * is shared by the load, the dialog and the save, and onDestroy cancels saveSubscription.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.routerinfo.RouterInfoSettingBean;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.setting.routerconfig.RouterConfigAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutSettingV2Activity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.router_info_grid)
    RecyclerView routerInfoList;
    @BindView(R.id.iv_icon)
    ImageView iconRouter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.wifi_protocol)
    TextView protocol;
    @BindView(R.id.router_name)
    TextView mRouterName;
    @BindView(R.id.router_name_item)
    LinearLayout mRouterNameItem;
    @BindView(R.id.router_rom_version)
    TextView mRouterRomVersion;

    /**
     * One dialog serves both the name load and the save; its message is swapped before each show.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Set only by a successful loadRouterName. The rename dialog reads its name and locale, and a
     * successful save overwrites both.
     */
    private SystemResponseData.RouterNameResponse routerNameResponse;

    private RouterInfoSettingBean routerInfoSetting;
    /**
     * Taken from routerInfoSetting, or an empty list when the asset cannot be parsed. It is handed
     * to the adapter on every updateRouterViews.
     */
    private List<RouterInfoSettingBean.RouterConfig> routerConfigs;
    private RouterConfigAdapter routerInfoAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Held so onDestroy can cancel a save that is still waiting or in flight. Each new save
     * replaces it.
     */
    private Subscription saveSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting_v2);
        // Must come before any field use below, since every view field stays null until binding.
        ButterKnife.bind(this);

        progressDialog = new CombinedProgressDialog(this);
        // Indeterminate and not cancelable, so the user waits out each load or save.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        mTitleBar.setTitle(getString(R.string.setting_about_title))
                .showReturnButton();

        // The row stays disabled until loadRouterName succeeds, so the rename dialog cannot open
        // before routerNameResponse holds a value.
        mRouterNameItem.setEnabled(false);
        // Runs before loadRouterConfig because that call synchronously reaches setupAdapter, which
        // attaches the adapter to this grid.
        setupLayoutManager();
        loadRouterInfo();
        loadRouterConfig();
        loadRouterName();
    }

    private void loadRouterInfo() {
        // On success the version comes from the router's reply. On failure the label falls back to
        // the romVersion already held on the current router info, so the label is filled either
        // way.
        RouterApi3.getSystemInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInfoResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterInfoResponse result) {
                mRouterRomVersion.setText(String.format(AboutSettingV2Activity.this.getString(R.string.about_router_rom_version_format), result.romVersion));
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("getRouterInfo error is:,{}", error.toString());
                mRouterRomVersion.setText(String.format(AboutSettingV2Activity.this.getString(R.string.about_router_rom_version_format), RouterBridge.getInstance().getCurrentRouter().romVersion));
            }
        });
    }

    private void loadRouterConfig() {
        // For a model value X the asset path is router_info/router_info_X.json.
        String path = String.format("router_info/router_info_%s.json", RouterBridge.getInstance().getCurrentRouter().routerModel);
        RouterLog.info("path,{}",path);
        String routerInfoSettingJson = DisplayUtil.readAssetFile(this,String.format("router_info/router_info_%s.json",RouterBridge.getInstance().getCurrentRouter().routerModel),null);
        try {
            // Any exception here goes to the catch, including the null dereference below when Gson
            // returns null for empty or null text.
            Type routerInfoSettingType = new com.google.gson.reflect.TypeToken<RouterInfoSettingBean>(){}.getType();
            routerInfoSetting = GsonUtils.getGson().fromJson(routerInfoSettingJson,routerInfoSettingType);
            routerConfigs = routerInfoSetting.router_config;
        } catch (Exception e) {
            RouterLog.error("get router config FromAssets json Exception:,{}!",e.toString());
            // Falls back to an empty bean and an empty list so updateRouterViews can still run.
            routerInfoSetting = new RouterInfoSettingBean();
            routerConfigs = new ArrayList<>();
        }
        // Called on both paths, so the labels and grid are refreshed even after a fallback.
        updateRouterViews();
    }

    private void updateRouterViews() {
        CoreResponseData.RouterInfo defaultRouterInfo = RouterBridge.getInstance().getCurrentRouter();
        // When the model and firmware pass RouterModels.isFirmwareInRange, a fixed string resource
        // is shown instead of the asset's name_gov.
        name.setText(RouterModels.isFirmwareInRange(defaultRouterInfo.routerModel, defaultRouterInfo.romVersion)?getString(R.string.operator_router_name_for_ra67):routerInfoSetting.name_gov);
        protocol.setText(routerInfoSetting.wifi_protocol);
        iconRouter.setImageResource(RouterModels.getCommonRealismIcon(RouterBridge.getInstance().getCurrentRouter().routerModel));
        setupAdapter();
    }

    private void setupLayoutManager() {
        // The guard keeps the first three-column grid manager across repeated calls.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(this,3);
            routerInfoList.setLayoutManager(layoutManager);
        }
    }

    private void setupAdapter() {
       // The adapter is built once, from the first list. Every call, including the first, then
       // pushes the current routerConfigs through setConfigs.
       if (routerInfoAdapter == null) {
           routerInfoAdapter = new RouterConfigAdapter(this,routerConfigs);
           routerInfoList.setAdapter(routerInfoAdapter);
       }
        routerInfoAdapter.setConfigs(routerConfigs);
    }

    /**
     * Unlike the firmware load, a failure here shows a toast and closes the screen, so the screen
     * never stays open without routerNameResponse.
     */
    private void loadRouterName() {
        progressDialog.setMessage((CharSequence) getString(R.string.common_get_admin_router_list_loading));
        progressDialog.show();
        RouterApi3.getRouterName(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterNameResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterNameResponse result) {
                progressDialog.dismiss();
                mRouterName.setText(result.name);
                // Enabling the row in the same callback that stores result makes the row clickable
                // only once routerNameResponse is set.
                mRouterNameItem.setEnabled(true);
                routerNameResponse = result;
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.dismiss();
                Toast.makeText(AboutSettingV2Activity.this, R.string.about_load_fail, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @OnClick({R.id.router_name_item})
    void onNameClick() {
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this).inflate(R.layout.common_input_view_in_dialog, null);
        inputView.setContent(null, routerNameResponse.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String text) {
                // Uses an empty locale when no name response is held. The new text and this locale
                // go to saveRouterName together.
                String locale = (routerNameResponse != null) ? routerNameResponse.locale : "";
                saveRouterName(text, locale);
            }
        });
        // Caps the new name at 24 characters.
        inputView.setMaxInputLength(24);
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.about_change_router_name)
                .setView(inputView)

                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the dialog to the input view's confirmInput. Saving happens only
                        // through onInputConfirmed above.
                        inputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                })
                .show());
    }

    /**
     * The set call is subscribed on the computation scheduler, and its reply is held 4 seconds
     * before the router list is fetched. The success or failure handler then runs on the main
     * thread. If either request fails, the rest of the chain is skipped and onSaveFailed runs. The
     * progress dialog stays up until one of those two handlers dismisses it.
     */
    private void saveRouterName(final String newName, final String locale) {
        progressDialog.setMessage((CharSequence) getString(R.string.tool_timer_saving));
        progressDialog.show();

        // set the name, then reload the router list before reporting success
        saveSubscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> setRouterNameRemote(newName, locale, subscriber))
                .subscribeOn(Schedulers.computation()).delay(4L, TimeUnit.SECONDS)
                .flatMap(response -> verifyRouterLogin((SystemResponseData.SetRouterNameResponse) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSaveSuccess(newName, locale, (CoreResponseData.RouterListResult) result),
                        error -> onSaveFailed((Throwable) error));
    }

    /**
     * Each outcome reaches subscriber once, and only while subscriber.isUnsubscribed() is false. A failure
     * carries only error.toString() as its message.
     */
    private void setRouterNameRemote(String newName, String locale, final Subscriber subscriber) {
        RouterApi3.setRouterName(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, newName, locale, new ApiRequest.Callback2<SystemResponseData.SetRouterNameResponse>() {
            @Override
            public void onSuccess(SystemResponseData.SetRouterNameResponse result) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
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

    private Observable verifyRouterLogin(final SystemResponseData.SetRouterNameResponse setRouterNameResponse) {
        // Wraps fetchRouterList, so the router-list request starts only when flatMap subscribes,
        // which is after the delayed set-name result arrives.
        return Observable.create((Observable.OnSubscribe<Object>) subscriber -> fetchRouterList(subscriber));
    }

    /**
     * Uses the same delivery rule as setRouterNameRemote: one success plus completion, or one
     * Throwable, and nothing once subscriber.isUnsubscribed() is true.
     */
    private void fetchRouterList(final Subscriber subscriber) {
        RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterListResult result) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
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

    /**
     * Reached only after both requests succeed. The label, the cached response and
     * SettingBackupManager all take the new name.
     */
    private void onSaveSuccess(final String newName, final String locale, CoreResponseData.RouterListResult routerListResult) {
        Toast.makeText(this, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
        mRouterName.setText(newName);
        // routerNameResponse is null only if the name load never succeeded; in that case just the
        // label and the backup are updated.
        if (routerNameResponse != null) {
            routerNameResponse.name = newName;
            routerNameResponse.locale = locale;
        }
        progressDialog.dismiss();
        SettingBackupManager.getInstance().updateRouterName(newName);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the chain, including a pending 4-second delay. The isUnsubscribed
        // checks in both request callbacks then keep late results from reaching the destroyed
        // activity.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void onSaveFailed(Throwable error) {
        // The label and routerNameResponse are left unchanged, so the old name stays shown.
        Toast.makeText(this, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
}
