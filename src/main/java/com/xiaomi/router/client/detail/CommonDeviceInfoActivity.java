/*
 * Shows a router client's connection type, MAC and IP addresses, and lets the user reassign its
 * product, company and model through CommonDeviceSelectActivity. onCreate fills the fixed rows
 * from the ClientDevice in the intent, and ensureDeviceData then waits for DeviceModelManager's
 * configuration before resolving the three selectable rows to display text. onActivityResult
 * stores each picked key with its text and re-checks the model after a product or company change.
 * onBackPressed saves and returns the choices only if they differ from the device's stored ones.
 */
package com.xiaomi.router.client.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonDeviceInfoActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.device_info_product_info)
    View mProductInfo;
    @BindView(R.id.client_info_product)
    TitleStatusAndMore mProduct;
    @BindView(R.id.client_info_company)
    TitleStatusAndMore mCompany;
    @BindView(R.id.client_info_model)
    TitleStatusAndMore mModel;
    @BindView(R.id.client_info_connect_type)
    HorizontalTitleDescriptionView mConnectType;
    @BindView(R.id.client_info_mac)
    HorizontalTitleDescriptionView mMac;
    @BindView(R.id.client_info_ip)
    HorizontalTitleDescriptionView mIp;
    @BindView(R.id.client_info_ip2)
    HorizontalTitleDescriptionView mIp2;

    /**
     * These fields hold the current keys for the three rows and their display text. The names
     * start from ClientDeviceUtils and are replaced by picker results. modelName is set to an
     * empty string when it no longer fits the product and company.
     */
    private String productName;
    private String productStatus;
    private String companyName;
    private String companyStatus;
    private String modelName;
    private String modelStatus;
    private ClientDevice device;
    private boolean dataLoaded;

    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_common_device_info_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_device_info_title)).showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without a device there is nothing to show, so the screen finishes; the return keeps the
        // rest of onCreate from dereferencing null.
        device = (ClientDevice) getIntent().getSerializableExtra("clientDevice");
        if (device == null) {
            UiHelper.showToastRes(R.string.common_load_data_fail);
            finish();
            return;
        }
        mConnectType.setDescription(getString(getConnectionLabelRes(device.connectionType)));
        mMac.setDescription(device.mac);

        // When the device has no IP list of its own, the IPs of every online client sharing its
        // MAC are listed one per line. For two matches with IPs A and B, the loop builds A,
        // newline, B, newline, and the trailing newline is cut to leave two lines. With no match,
        // the device's own ip is shown.
        if (CollectionUtils.isEmpty(device.allIps)) {
            if (getDevicesWithSameMac().isEmpty()) {
                mIp.setDescription(device.ip);
            } else {
                String ipString = "";
                for (ClientDevice onlineDevice : getDevicesWithSameMac()) {
                    ipString = ipString.concat(onlineDevice.ip).concat("\n");
                }
                mIp.setDescription(ipString.endsWith("\n") ? ipString.substring(0, ipString.lastIndexOf("\n")) : ipString);
            }
        } else {
            // Only the first two entries of allIps are displayed; the second row is made visible
            // only when the list has at least two entries.
            mIp.setDescription(device.allIps.get(0));
            if (device.allIps.size() > 1) {
                mIp2.setVisibility(View.VISIBLE);
                mIp2.setDescription(device.allIps.get(1));
            }
        }

        productName = ClientDeviceUtils.getProductName(device);
        companyName = ClientDeviceUtils.getCompanyName(device);
        modelName = ClientDeviceUtils.getModelName(device);

        // The product rows are shown unless the caller passes false for this extra.
        boolean showInfo = getIntent().getBooleanExtra("clientDeviceShowProductInfo", true);
        mProductInfo.setVisibility(showInfo ? View.VISIBLE : View.GONE);

        ensureDeviceData();
    }

    /**
     * Compares the device's MAC with each client in the router's current client list, ignoring
     * case. Returns an empty list when the list or its devices are not available.
     */
    private ArrayList<ClientDevice> getDevicesWithSameMac() {
        ArrayList<ClientDevice> list = new ArrayList<>();
        if (RouterBridge.getInstance().getClientMessageList() != null && RouterBridge.getInstance().getClientMessageList().devices != null) {
            for (ClientDevice onlineDevice : RouterBridge.getInstance().getClientMessageList().devices) {
                if (device.mac.equalsIgnoreCase(onlineDevice.mac)) {
                    list.add(onlineDevice);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Saves changed selections and returns them to the caller
        boolean productChanged = !DeviceModelManager.getInstance().isSameKey(productName, device.userSpecifyProduct);
        boolean companyChanged = !DeviceModelManager.getInstance().isSameKey(companyName, device.userSpecifyCompany);
        boolean modelChanged = !DeviceModelManager.getInstance().isSameKey(modelName, device.userSpecifyModel);
        // isSameKey decides what counts as a change. Each changed row takes its new key and each
        // unchanged row keeps the device's stored value, so the triple that is saved and returned
        // always holds all three fields.
        if (productChanged || companyChanged || modelChanged) {
            String product = (productChanged ? productName : device.userSpecifyProduct);
            String company = (companyChanged ? companyName : device.userSpecifyCompany);
            String model = (modelChanged ? modelName : device.userSpecifyModel);

            // DeviceModelManager takes company before product here, in a different order from the
            // intent extras below.
            DeviceModelManager.getInstance().updateDeviceInfo(device.mac, company, product, model, null);

            Intent intent = new Intent();
            intent.putExtra("product", product);
            intent.putExtra("company", company);
            intent.putExtra("model", model);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.client_info_product)
    void onProduct() {
        // Taps are ignored until DeviceModelManager has loaded its configuration, a load that
        // ensureDeviceData starts in onCreate. Each picker receives only the keys its option list
        // depends on: the product picker gets just the product, and the model picker gets all
        // three.
        if (!DeviceModelManager.getInstance().isLoaded()) {
            return;
        }
        Intent intent = new Intent(this, CommonDeviceSelectActivity.class);
        intent.putExtra(CommonDeviceSelectActivity.TYPE_EXTRA, CommonDeviceSelectActivity.TYPE_PRODUCT);
        intent.putExtra("product", productName);
        startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
    }

    /**
     * Request codes tell onActivityResult which row a picker result belongs to, so the three must
     * stay distinct.
     */
    private static final int REQUEST_SELECT_PRODUCT = 1025;

    @OnClick(R.id.client_info_company)
    void onCompany() {
        if (!DeviceModelManager.getInstance().isLoaded()) {
            return;
        }
        Intent intent = new Intent(this, CommonDeviceSelectActivity.class);
        intent.putExtra(CommonDeviceSelectActivity.TYPE_EXTRA, CommonDeviceSelectActivity.TYPE_COMPANY);
        intent.putExtra("product", productName);
        intent.putExtra("company", companyName);
        startActivityForResult(intent, REQUEST_SELECT_COMPANY);
    }

    private static final int REQUEST_SELECT_COMPANY = 1026;

    @OnClick(R.id.client_info_model)
    void onModel() {
        if (!DeviceModelManager.getInstance().isLoaded()) {
            return;
        }
        Intent intent = new Intent(this, CommonDeviceSelectActivity.class);
        intent.putExtra(CommonDeviceSelectActivity.TYPE_EXTRA, CommonDeviceSelectActivity.TYPE_MODEL);
        intent.putExtra("product", productName);
        intent.putExtra("company", companyName);
        intent.putExtra("model", modelName);
        startActivityForResult(intent, REQUEST_SELECT_MODEL);
    }

    private static final int REQUEST_SELECT_MODEL = 1027;

    /**
     * A single dialog is created lazily and reused, with only its message replaced on later calls.
     * It cannot be cancelled, so the user waits for the load to end.
     */
    private void showProgress(int textRes) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage((CharSequence) getString(textRes));
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * If the configuration is already loaded, the statuses are refreshed at once; otherwise a
     * blocking progress dialog covers the load. On failure only a toast is shown, so the row
     * statuses stay unset and the rows keep ignoring taps.
     */
    private void ensureDeviceData() {
        if (DeviceModelManager.getInstance().isLoaded()) {
            refreshAllStatuses();
        } else {
            showProgress(R.string.common_load_data);
            DeviceModelManager.getInstance().loadConfig(this, new DeviceModelManager.ResultCallback() {
                @Override
                public void onSuccess() {
                    dismissProgress();
                    refreshAllStatuses();
                }

                @Override
                public void onFailure() {
                    UiHelper.showToastRes(R.string.common_load_data_fail);
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Resolves all three rows away from the main thread and applies them on it: call runs on a
     * computation thread, and the subscriber methods run on the main thread.
     */
    private void refreshAllStatuses() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> models = DeviceModelManager.getInstance().listSecondOptions(productName, companyName);
                // A model choice counts only when there are at least two options, so a
                // single-entry or empty list disables the model row. For example, with one option,
                // a specific model is cleared to an empty string before its status is looked up.
                boolean hasModelOptions = models.size() > 1;
                // Clears a model that is not among the options for the current product and company
                if (DeviceModelManager.getInstance().isSpecificKey(modelName)) {
                    if (!hasModelOptions || !models.contains(modelName)) {
                        modelName = "";
                    }
                }

                // Status text is looked up after the model check, so a cleared model gets the text
                // for the empty key.
                productStatus = DeviceModelManager.getInstance().getTermValue(productName);
                companyStatus = DeviceModelManager.getInstance().getTermValue(companyName);
                modelStatus = DeviceModelManager.getInstance().getTermValue(modelName);

                // onNext is delivered before onCompleted, so the model row is already enabled or
                // disabled when onCompleted reads isEnabled to choose between its status and null.
                subscriber.onNext(hasModelOptions);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mProduct.setStatus(productStatus);
                        mCompany.setStatus(companyStatus);
                        mModel.setStatus(mModel.isEnabled() ? modelStatus : null);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasModel) {
                        mModel.setEnabled(hasModel);
                    }
                });
    }

    /**
     * Runs after a product or company pick. Those rows already hold the picker's text, so only the
     * model is re-checked, and modelStatus is recomputed only when the model gets cleared.
     */
    private void refreshModelStatus() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> models = DeviceModelManager.getInstance().listSecondOptions(productName, companyName);
                boolean hasModelOptions = models.size() > 1;
                if (DeviceModelManager.getInstance().isSpecificKey(modelName)) {
                    if (!hasModelOptions || !models.contains(modelName)) {
                        modelName = "";
                        modelStatus = DeviceModelManager.getInstance().getTermValue(modelName);
                    }
                }

                subscriber.onNext(hasModelOptions);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mModel.setStatus(mModel.isEnabled() ? modelStatus : null);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasModel) {
                        mModel.setEnabled(hasModel);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sets RESULT_OK only when the user picks a key different from the current one.
        // Any other result, or one arriving after the activity is destroyed, leaves the screen
        // unchanged.
        if (isActivityDestroyed() || resultCode != RESULT_OK) {
            return;
        }

        // Each result carries the chosen key under the row's extra name and its display text under
        // text.
        if (requestCode == REQUEST_SELECT_PRODUCT) {
            productName = data.getStringExtra("product");
            productStatus = data.getStringExtra("text");
            mProduct.setStatus(productStatus);

            // Model options depend on both product and company, so a change to either can
            // invalidate the chosen model.
            refreshModelStatus();
        } else if (requestCode == REQUEST_SELECT_COMPANY) {
            companyName = data.getStringExtra("company");
            companyStatus = data.getStringExtra("text");
            mCompany.setStatus(companyStatus);

            refreshModelStatus();
        } else if (requestCode == REQUEST_SELECT_MODEL) {
            modelName = data.getStringExtra("model");
            modelStatus = data.getStringExtra("text");
            mModel.setStatus(modelStatus);
        }
    }

    /**
     * Maps the device's numeric connection type to a label. Values 1 through 5 each have their own
     * label, and any other value falls back to a generic string.
     */
    private int getConnectionLabelRes(int connectionType) {
        switch (connectionType) {
            case 1:
                return R.string.client_detail_info_connection_24g;
            case 2:
                return R.string.client_detail_info_connection_5g;
            case 3:
                return R.string.client_detail_info_connection_guest;
            case 4:
                return R.string.client_detail_info_connection_lan;
            case 5:
                return R.string.client_detail_info_connection_zigbee;
            default:
                return R.string.guest_wifi_sns_connect;
        }
    }
}
