/*
 * Runs a multi-step mesh setup flow inside one container, showing one fragment per step and
 * swapping it as the flow moves on. onCreate reads the launch intent's "type" extra to fill the
 * public fields the steps share: router data from BindInfo for type 1, role and Wi-Fi credentials
 * for type 12. It then shows the step whose index equals that type. Later steps are reached
 * through goToStep or showFragment. A Bluetooth connection-status listener is registered only when
 * a Bluetooth address is known, forwards status 32 to an optional Callback2, and is unregistered
 * in onDestroy.
 */
package com.xiaomi.router.module.mesh;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;
import com.xiaomi.router.module.mesh.ui.BaseMeshFragment;
import com.xiaomi.router.module.mesh.ui.CreateMeshFragment;
import com.xiaomi.router.module.mesh.ui.MeshConfigureFragment;
import com.xiaomi.router.module.mesh.ui.MeshCreateCheckWanTypeFragment;
import com.xiaomi.router.module.mesh.ui.MeshCreateConnetTipFragment;
import com.xiaomi.router.module.mesh.ui.MeshCreateSetWanTypeFragment;
import com.xiaomi.router.module.mesh.ui.MeshCreateSuccessFragment;
import com.xiaomi.router.module.mesh.ui.MeshCreatingFragment;
import com.xiaomi.router.module.mesh.ui.MeshDeviceScanFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtendScanFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtendErrorFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtendPasswordFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtendSuccessFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtendingFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtentdElectricityFragment;
import com.xiaomi.router.module.mesh.ui.MeshExtentdLocationFragment;
import com.xiaomi.router.module.mesh.ui.MeshManualInputFragment;
import com.xiaomi.router.module.mesh.ui.MeshPasswordFragment;
import com.xiaomi.router.module.mesh.ui.MeshPoorSignalFragment;
import com.xiaomi.router.module.mesh.ui.MeshSelectWanTypeManualFragment;
import com.xiaomi.router.module.mesh.ui.MeshStaticWanTypeFragment;

public class MeshAddActivity extends BaseFragmentActivity {


    /**
     * Filled by ButterKnife.bind in onCreate. Fragments are placed by containerId, which names the
     * same view, not through this field.
     */
    @BindView(R.id.mesh_fragment_container)
    ViewGroup mContainer;

    public String ssid;
    public String password;
    public String routerName;
    /**
     * Set in onCreate, so showFragment must not run before onCreate has reached that line.
     */
    private int containerId;
    public boolean isRestarting;
    public boolean isConfigured;
    /**
     * Replaced by the intent's "encryption" extra for type 12. A value of "2" there makes onCreate
     * set password to the empty string instead of reading it.
     */
    public String encryption ="0";


    public String deviceKey;
    public String bluetoothMac;
    public String routerMac;

    public String wanType;
    public String staticIp;
    public String subnetMask;
    public String gateway;
    public String dnsServer;

    public String routerModel;

    public String ipAddress;

    public ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);

    // State the steps share: what the user entered and what the device reported.
    public String adminPassword;
    public String locale;
    public String role = "0";
    public String connectMode = "0";
    public boolean needBind;
    public String meshMode = "0";
    public String extendMode = "0";
    public String extendType = "0";
    public String setupMode = "0";
    public String defaultSsid;
    public String currentSsid;
    public String locationPermissionState = "0";
    public boolean switchedFromManualInput;
    public String manualInputState = "0";
    public String manualSsid;
    public String manualPassword;
    public boolean wifiSet;
    public boolean pendingRestart;
    public boolean metricHigh;
    public boolean metricPassed;
    public boolean continueWithPoor;

    public boolean isAutoConnect = true;
    /**
     * Null until setCallback is called. Only one callback is held, and a later setCallback
     * replaces the earlier one.
     */
    private Callback2 callback;

    private BindInfo bindInfo;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        bindInfo = BindInfo.getInstance();
        containerId = R.id.mesh_fragment_container;
        // The default of 1000 matches neither branch, so a missing extra skips both. The call to
        // showFragment below instead defaults to 0 and passes that on as the step.
        if (getIntent().getIntExtra("type", 1000) == 1) {
            routerName = bindInfo.routerName;
            bluetoothMac = bindInfo.bluetoothMac;
            routerModel = bindInfo.routerModel;
            // For type 1 the SSID starts empty while the router fields come from the BindInfo
            // singleton. Only this branch sets bluetoothMac, so only it leads to listener
            // registration below.
            ssid="";
        }
        if(getIntent().getIntExtra("type", 1000) == 12){
            role = "1";
            ssid="";
            encryption = getIntent().getStringExtra("encryption");
            // For type 12 the role becomes "1". With encryption "2" the password extra is ignored
            // and password is set to the empty string; any other value copies password from the
            // intent.
            if(encryption.equals("2")){
                password="";
            }else {
                password = getIntent().getStringExtra("password");
            }
        }

        // A type that no case of createFragment matches yields null, and showFragment then leaves
        // the container empty.
        showFragment(getIntent().getIntExtra("type", 0), null);
        if (!TextUtils.isEmpty(bluetoothMac)) {
            MeshBluetoothManager.getInstance().registerConnectStatusListener(bluetoothMac, bluetoothListener);
        }

    }

    /**
     * This one instance is used both to register and to unregister, so onDestroy removes exactly
     * the listener onCreate added.
     */
    private com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener bluetoothListener = new com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int mConnectStatus) {
            // connection status 32 reported by the Bluetooth library triggers the callback
            switch (mConnectStatus) {
                case 32:
                    notifyCallback();
                    break;
                // Every other status is ignored.
                default:
                    break;
            }
        }
    };

    /**
     * The step is skipped if the container already shows a fragment whose getStepIndex equals
     * fragmentType; for example, asking for the current step again does nothing. The first
     * fragment is added directly. Each later one replaces the current fragment, and it goes on the
     * back stack only when the outgoing fragment's isBackAllowed returns true, so Back never
     * returns to a step that disallows it.
     */
    public void showFragment(int fragmentType, Bundle bundle) {
        // The cast requires every fragment in the container to be a BaseMeshFragment.
        BaseMeshFragment currentFragment = (BaseMeshFragment) getSupportFragmentManager().findFragmentById(containerId);
        if (currentFragment != null && currentFragment.getStepIndex() == fragmentType) {
            return;
        }
        BaseMeshFragment nextFragment = createFragment(fragmentType, bundle);

        if (nextFragment == null) {
            return;
        }

        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, nextFragment).commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().
                    replace(containerId, nextFragment);
            transaction.setCustomAnimations(R.anim.activity_slide_in_right,R.anim.activity_slide_out_left);
            if (currentFragment.isBackAllowed()) {
                transaction.addToBackStack(null);
            }
            try {
                // commitAllowingStateLoss lets the switch happen even after state was saved.
                // executePendingTransactions applies it at once, so the next showFragment call's
                // findFragmentById sees the new fragment. An IllegalStateException from either
                // call is only printed, and the old step stays.
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Maps a step constant to a new fragment. Only STEP_CREATE_NEW and STEP_SET_WAN_TYPE receive
     * the bundle, through newInstance; every other step ignores it. Unmatched values return null.
     */
    private BaseMeshFragment createFragment(int fragmentType, Bundle bundle) {
        BaseMeshFragment fragment = null;
        switch (fragmentType) {
            case BaseMeshFragment.STEP_SCAN://扫描设备
                fragment = new MeshDeviceScanFragment();
                break;
            case BaseMeshFragment.STEP_CREATE://创建mesh
                fragment = new CreateMeshFragment();
                break;
            case BaseMeshFragment.STEP_CREATE_NEW://连接提示页面
                fragment = MeshCreateConnetTipFragment.newInstance(bundle);
                break;
            case BaseMeshFragment.STEP_CHECK_WAN_TYPE://查询wantype
                fragment = new MeshCreateCheckWanTypeFragment();
                break;
            case BaseMeshFragment.STEP_SET_WAN_TYPE://外网设置
                fragment = MeshCreateSetWanTypeFragment.newInstance(bundle);
                break;
            case BaseMeshFragment.STEP_PASSWORD://输入密码
                fragment = new MeshPasswordFragment();
                break;
            case BaseMeshFragment.STEP_STATIC_WAN://外网静态IP
                fragment = new MeshStaticWanTypeFragment();
                break;
            case BaseMeshFragment.STEP_CREATING://创建mesh
                fragment = new MeshCreatingFragment();
                break;
            case BaseMeshFragment.STEP_CREATE_SUCCESS://创建mesh成功
                fragment = new MeshCreateSuccessFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND:
                fragment = new MeshConfigureFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_LOCATION:
                fragment = new MeshExtentdLocationFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_ELECTRICITY:
                fragment = new MeshExtentdElectricityFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_SCAN:
                fragment = new MeshExtendScanFragment();
                break;
            case BaseMeshFragment.STEP_EXTENDING:
                fragment = new MeshExtendingFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_SUCCESS:
                fragment = new MeshExtendSuccessFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_PASSWORD:
                fragment = new MeshExtendPasswordFragment();
                break;
            case BaseMeshFragment.STEP_POOR_SIGNAL:
                fragment = new MeshPoorSignalFragment();
                break;
            case BaseMeshFragment.STEP_EXTEND_ERROR:
                fragment = new MeshExtendErrorFragment();
                break;
            case BaseMeshFragment.STEP_MANUAL_INPUT://手动输入
                fragment = new MeshManualInputFragment();
                break;
            case BaseMeshFragment.STEP_SELECT_WAN_TYPE_MANUAL://手动输入wantype
                fragment = new MeshSelectWanTypeManualFragment();
                break;
            default:
                break;
        }
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result for request 109 is passed on unchanged to this activity's own caller, and the
        // flow closes. Results for other request codes only reach super, which is called in both
        // cases.
        if (requestCode == 109) {
            setResult(resultCode, data);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keep-screen-on flag that onCreate added for the length of the flow.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!TextUtils.isEmpty(bluetoothMac)) {
            // Mirrors the registration in onCreate. bluetoothMac is read again, so it must still
            // hold the same address for the removal to match.
            MeshBluetoothManager.getInstance().unregisterConnectStatusListener(bluetoothMac, bluetoothListener);
        }
    }


    /**
     * Always passes a null bundle, so the two steps built with newInstance receive no arguments
     * when reached this way.
     */
    public void goToStep(int step) {
        showFragment(step, null);
    }

    /**
     * Called from bluetoothListener on status 32; it does nothing while no callback is set.
     */
    public void notifyCallback() {
        if (callback != null) {
            callback.onComplete();
        }
    }


    @Override
    public boolean requiresRouter() {
        return false;
    }

    /**
     * Single hook that notifyCallback invokes. It carries no data, only the signal.
     */
    public interface Callback2 {
        void onComplete();
    }


}
