/*
 * Drives the router settings screen: it shows one row per setting, hides the rows that do not
 * apply, and turns taps into screen launches or router requests. onCreate sets the layout, lets
 * ButterKnife fill the @InjectView fields and bind the @OnClick methods, then wires the remaining
 * rows to the onClick switch. Unbind and reset run as a chain: confirm dialog, routerManager call,
 * result handler, finishWithResult, router list reload, then setResult and finish. The
 * progressDialog built at the end of onCreate is shared by that chain, while the WAN detection and
 * the account lookup each create their own dialog.
 */
package com.xiaomi.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.activity.RouterRebootActivity;
import com.xiaomi.router.setting.AdminPasswordSettingActivity;
import com.xiaomi.router.activity.RouterShutdownActivity;
import com.xiaomi.router.activity.SettingFormatActivity;
import com.xiaomi.router.activity.SettingRecoveryFactoryActivity;
import com.xiaomi.router.activity.UserExperienceActivity;
import com.xiaomi.router.activity.WifiSettingActivity;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.client.accesscontrol.BlockHitchHikerSettingsActivity;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;
import com.xiaomi.router.plugin.ui.PluginFangkeActivity;
import com.xiaomi.router.plugin.ui.PluginNfcActivity;
import com.xiaomi.router.plugin.ui.PluginQosActivity;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.tunnel.TunnelTestActivity;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.ui.logic.VersionControl;

import java.util.Locale;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; used for the plugin intents and by the language handler to start
     * MainActivity.
     */
    Context context;
    /**
     * Created once in onCreate and reused for the unbind and reset requests; the result handlers
     * read it directly to dismiss it.
     */
    XQProgressDialog progressDialog;

    /**
     * Row i of the language dialog maps to locales[i]. Index 0 holds the default locale as it was
     * when this class loaded, not when the dialog opens.
     */
    public static Locale[] locales = new Locale[] { Locale.getDefault(), Locale.CHINA,
            new Locale("zh", "HK"), Locale.TAIWAN };
    /**
     * Filled by ButterKnife.inject. Every one of these fields is required, so a layout missing any
     * of these ids makes onCreate throw.
     */
    @InjectView(R.id.fangke_list) LinearLayout mFangke;
    @InjectView(R.id.sybedor_setting) LinearLayout mSybedor;
    @InjectView(R.id.nfc_setting) LinearLayout mNfc;
    @InjectView(R.id.change_language) View mChangeLanguage;
    @InjectView(R.id.disk_format) LinearLayout mDiskFormat;
    @InjectView(R.id.shutdown_router) LinearLayout mShutdownRouter;
    @InjectView(R.id.tunnel_test_panel) LinearLayout mTunnelTestPanel;
    @InjectView(R.id.tunnel_test_button) LinearLayout mTunnelTestButton;
    @InjectView(R.id.qos_setting) LinearLayout mQos;
    @InjectView(R.id.hitchhiker_block) LinearLayout mBlockHitchHiker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.setting);
        // Must follow setContentView, since the views are looked up in the layout just set; every
        // call below that uses the injected fields depends on it.
        ButterKnife.inject(this);

        // The tunnel rows show only on tunnel builds; the button still gets its click binding from
        // inject either way.
        mTunnelTestPanel.setVisibility(BuildSettings.isTunnelBuild ? View.VISIBLE : View.GONE);
        mTunnelTestButton.setVisibility(BuildSettings.isTunnelBuild ? View.VISIBLE : View.GONE);

        ((TextView) findViewById(R.id.title)).setText(R.string.setting_name);

        // These rows have no @OnClick method and are routed through the onClick switch instead.
        findViewById(R.id.wan_setting).setOnClickListener(this);
        findViewById(R.id.wifi_setting).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting_device_init).setOnClickListener(this);
        findViewById(R.id.setting_factory_recovery).setOnClickListener(this);
        findViewById(R.id.security_setting).setOnClickListener(this);
        findViewById(R.id.user_experience).setOnClickListener(this);
      	findViewById(R.id.setting_unbind_router).setOnClickListener(this);

        // The same super-admin check picks this row's label here and its dialog in onClick: unbind
        // for a super admin, reset otherwise.
        TextView settingUnbindRouter = ((TextView) findViewById(R.id.setting_unbind_router));
      	if (XMRouterApplication.routerManager.isCurrentSuperAdmin()) {
      		settingUnbindRouter.setText(R.string.setting_unbind);
      	} else {
      		settingUnbindRouter.setText(R.string.setting_reset_route);
      	}

        // see if it needs to check version
        String action = this.getIntent().getStringExtra("action");
        // Only the two push actions trigger a version check; any other value, or a missing extra,
        // does nothing.
        if (action != null) {
            if (action.equals("pn_app_update")) {
                VersionControl.checkVersion(this);
            } else if (action.equals("pn_rom_update")) {
                VersionControl.checkRouterVersion(this);
            }
        }

        // Only R1D shows fangke, sybedor, nfc, disk format and shutdown. On other models QoS is
        // given new padding, with zero top and bottom.
        boolean isR1D = XMRouterApplication.routerManager.getRouterModel() == RouterModel.R1D;
        if (isR1D) {
            mFangke.setVisibility(View.VISIBLE);
            mSybedor.setVisibility(View.VISIBLE);
            mNfc.setVisibility(View.VISIBLE);
            mDiskFormat.setVisibility(View.VISIBLE);
            mShutdownRouter.setVisibility(View.VISIBLE);
        } else {
            mFangke.setVisibility(View.GONE);
            mSybedor.setVisibility(View.GONE);
            mNfc.setVisibility(View.GONE);
            int lr = getResources().getDimensionPixelSize(R.dimen.common_item_padding);
            int t = getResources().getDimensionPixelSize(R.dimen.larger_padding);
            mQos.setPadding(lr, 0, t, 0);
            mDiskFormat.setVisibility(View.GONE);
            mShutdownRouter.setVisibility(View.GONE);
        }

        // If currentBasicInfo is null, QoS keeps the visibility chosen above.
        BasicStatusInfo basicInfo = RouterMainActivity.currentBasicInfo;
        //如果为AP模式,则隐藏“限速”
        if (null != basicInfo && basicInfo.apMode) {
        	mQos.setVisibility(View.GONE);
        }

        // Not cancelable, so once shown it stays up until a result handler dismisses it.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setIndeterminateStyle(true);
        progressDialog.setCancelable(false);
    }


    /**
     * startFangke, startQos and startNfc each open their plugin screen with no extras and differ
     * only in the target class.
     */
    @OnClick(R.id.fangke_list)
    public void startFangke() {
        Intent intent = new Intent(context, PluginFangkeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.qos_setting)
    public void startQos() {
        Intent intent = new Intent(context, PluginQosActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.change_language)
    public void changeLanugage() {
        // The saved language name picks the checked row. With no saved value the default is
        // languages[0], so row 0 is checked, and a saved name that matches no row also leaves row
        // 0 checked. For example, a saved name equal to languages[2] gives selectedIndex 2.
        final String[] languages = getResources().getStringArray(R.array.languages);

        final String lastSetLanguage = PreferenceUtils.getAppString("pref_language", languages[0]);
        int selectedIndex = 0;
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(lastSetLanguage)) {
                selectedIndex = i;
                break;
            }
        }

        // The dialog's rows come from the resource id passed here, while SettingActivity$1 treats
        // the clicked row number as an index into languages and locales.
        new MLAlertDialog.Builder(this).setSingleChoiceItems(2131361799, selectedIndex,
                new SettingActivity$1(this, selectedIndex, languages)).create().show();
    }


    @OnClick(R.id.nfc_setting)
    public void startNfc() {
        Intent intent = new Intent(context, PluginNfcActivity.class);
        startActivity(intent);
    }


    /**
     * Disk format, shutdown and tunnel test only open their screens; their rows are visible only
     * where onCreate shows them.
     */
    @OnClick(R.id.disk_format)
    public void onDiskFormat() {
        Intent intent = new Intent(this, SettingFormatActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.shutdown_router)
    public void onShutdownRouter() {
        startActivity(new Intent(this, RouterShutdownActivity.class));
    }

    @OnClick(R.id.tunnel_test_button)
    public void onTunnelTest() {
        startActivity(new Intent(this, TunnelTestActivity.class));
    }


    @OnClick(R.id.hitchhiker_block)
    public void onBlockHitchHiker() {
        // This check runs on every tap: when the phone is off the router's Wi-Fi, only a toast
        // appears and nothing opens.
        if (!ClientDeviceUtils.isConnectedToRouterWifi(this)) {
            UiUtil.showToast(R.string.common_just_in_router_wifi);
            return;
        }
        startActivity(new Intent(this, BlockHitchHikerSettingsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the rows wired in onCreate reach this switch; an unlisted id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.wan_setting: {
                // WAN detection needs the local API, and without it only an information dialog
                // appears. The detection dialog is not cancelable and is dismissed by
                // SettingActivity$2 on either result.
                if (XMRouterApplication.routerManager.isLocalApiAvailable()) {
                    XQProgressDialog wanSettingProgressDialog = XQProgressDialog.showProgress(this, null,
                            getString(R.string.common_dirtecting_connection_type));
                    wanSettingProgressDialog.setCancelable(false);
                    XMRouterApplication.routerManager
                            .detectWanInfo(new SettingActivity$2(this, wanSettingProgressDialog));
                } else {
                    new MLAlertDialog.Builder(this).setTitle(R.string.common_tips)
                            .setMessage(R.string.setting_not_availbale_to_remote)
                            .setPositiveButton(R.string.common_confirm, null).create().show();
                }
                break;
            }
            case R.id.wifi_setting:
                startActivity(new Intent(this, WifiSettingActivity.class));
                break;
            case R.id.setting_device_init: {
                startActivity(new Intent(this, RouterRebootActivity.class));
                break;
            }
            case R.id.setting_factory_recovery:{
            	// Non-super-admins get only a toast; super admins go on to startFactoryRecovery,
            	// which also requires the local API.
            	if (!XMRouterApplication.routerManager.isCurrentSuperAdmin()) {
	                Toast.makeText(this, R.string.common_unbind_to_factory_recovery, Toast.LENGTH_SHORT).show();
                } else {
                	startFactoryRecovery();
                }
                break;
            }
            //安全设置
            case R.id.security_setting:{
                // As with WAN setting, the password screen opens only when the local API is
                // available.
                if (XMRouterApplication.routerManager.isLocalApiAvailable()) {
                    startActivity(new Intent(this, AdminPasswordSettingActivity.class));
                } else {
                    new MLAlertDialog.Builder(this).setTitle(R.string.common_tips)
                            .setMessage(2131231565)
                            .setPositiveButton(R.string.common_confirm, null).create().show();
                }
                break;
            }
            case R.id.user_experience: {
                startActivity(new Intent(this, UserExperienceActivity.class));
                break;
            }
            case R.id.setting_unbind_router: {
        	    // This is the last case, so no break is needed.
        	    if (XMRouterApplication.routerManager.isCurrentSuperAdmin()) {
        	    	showUnbindDialog();
        	    } else {
        	    	showResetDialog();
        	    }
          	}
        }
    }

    /**
     * routerName is read straight from getRouterInfo(), so router info must be loaded before this
     * dialog opens. Confirming calls unbindRouter through SettingActivity$3; cancel only closes
     * the dialog.
     */
    private void showUnbindDialog() {
      new MLAlertDialog.Builder(SettingActivity.this)
              .setTitle(R.string.common_tips)
              .setMessage(getResources().getString(R.string.setting_unbind_confirm_message,
                      XMRouterApplication.routerManager.getRouterInfo().routerName))
              .setPositiveButton(R.string.setting_unbind_confirm, new SettingActivity$3(this))
              .setNegativeButton(R.string.common_cancel, null).create().show();
    }

    /**
     * Package-private so the confirm listener can call it. It shows the shared dialog before
     * sending the request; SettingActivity$4 dismisses it on failure, and on success it stays up
     * until the router list reload ends.
     */
    final void unbindRouter() {
        progressDialog.setProgressMessage(getString(R.string.setting_unbind_ing));
        progressDialog.show();
        XMRouterApplication.routerManager.unbindRouter(new SettingActivity$4(this));
    }

    /**
     * Same shape as showUnbindDialog, but confirming calls resetRouter; the positive button reuses
     * the unbind confirm label.
     */
    private void showResetDialog() {
    	new MLAlertDialog.Builder(SettingActivity.this)
    			.setTitle(R.string.common_tips)
    			.setMessage(getResources().getString(R.string.setting_reset_route_confirm_message,
    					XMRouterApplication.routerManager.getRouterInfo().routerName))
    					.setPositiveButton(R.string.setting_unbind_confirm, new SettingActivity$5(this))
    					.setNegativeButton(R.string.common_cancel, null).create().show();
    }

    /**
     * Mirrors unbindRouter with a factory reset request; success ends in finishWithResult(true).
     */
    final void resetRouter() {
    	progressDialog.setProgressMessage(getString(R.string.setting_reset_route_ing));
    	progressDialog.show();
        XMRouterApplication.routerManager.factoryReset(new SettingActivity$6(this));
    }

    /**
     * Reloads the router list before closing. The result code is always 1, and the extras report
     * whether the reload found a router.
     */
    final void finishWithResult(final boolean invitation) {
        // invitation is false after an unbind and true after a reset; SettingActivity$7 passes it
        // on and dismisses progressDialog.
        XMRouterApplication.routerManager.getRouterInfoList(new SettingActivity$7(this, invitation));
    }

    /**
     * Reached from onClick only for super admins.
     */
    private void startFactoryRecovery(){
        if (!XMRouterApplication.routerManager.isLocalApiAvailable()) {
            new MLAlertDialog.Builder(this).setTitle(R.string.common_tips)
                    .setMessage(R.string.setting_not_available_for_unbind)
                    .setNegativeButton(2131231718, null)
                    .create().show();
        } else {
            Intent intent = new Intent(SettingActivity.this, SettingRecoveryFactoryActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.sybedor_setting)
    public void startSybedor() {
        // The event is logged before the lookup, so it is counted even when the lookup fails.
        RouterStatistics.logEvent(false, "ui_file_kuaipanbackup");

        // This dialog is separate from progressDialog; SettingActivity$9 dismisses it on either
        // result.
        final XQProgressDialog dialog = new XQProgressDialog(this);
        dialog.setProgressMessage(getString(R.string.common_loading));
        dialog.setCancelable(false);
        dialog.show();

        XMRouterApplication.routerManager.getSybedorAccount(new SettingActivity$9(this, dialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is acted on, whatever the result code or data; results for request
        // code 101 are ignored here.
        if (requestCode == REQUEST_CODE_SYBEDOR_LOGIN) {
            ensureSybedorLogin();
        }
    }

    /**
     * Must equal the 102 that the account lookup's failure path passes to startActivityForResult.
     */
    private static final int REQUEST_CODE_SYBEDOR_LOGIN = 102;

    /**
     * Keeps the application's login helper when one exists and is logged in; otherwise a new
     * helper built on this activity replaces it in the application.
     */
    private void ensureSybedorLogin() {
        SybedorLoginHelper loginHelper = ((XMRouterApplication) XMRouterApplication.instance).getLoginHelper();
        if (loginHelper == null || !loginHelper.isLoggedIn()) {
            loginHelper = new SybedorLoginHelper(SettingActivity.this);
            ((XMRouterApplication) XMRouterApplication.instance).setLoginHelper(loginHelper);
        }
    }
}
