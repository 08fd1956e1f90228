/*
 * Shows the router's QoS mode as three exclusive checker rows and, in priority and manual modes, a
 * list of devices with their per-device settings. The QosInfo arrives in the launching intent;
 * refreshModeView redraws the screen from it, and fetchQosInfo replaces it with a fresh copy from
 * DeviceApi after each change. Tapping a mode row calls setMode, which updates the checkers and
 * qosInfo at once and rolls back on failure. Tapping a device opens a priority or bandwidth setter
 * whose success edits the shared details object in place and then refetches. The list uses one of
 * two adapters that differ only in the ItemFactory creating their rows and holders.
 */
package com.xiaomi.router.module.qos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Qos 模式选择页面
 */
public class QosModeActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; all six ids must exist in client_qos_mode_activity
     * or binding fails.
     */
    @BindView(R.id.device_list_header)
    TextView deviceListHeader;
    @BindView(R.id.device_list)
    ListView deviceListView;
    @BindView(R.id.qos_mode_auto)
    TitleDescriptionAndChecker autoModeChecker;
    @BindView(R.id.qos_mode_priority)
    TitleDescriptionAndChecker priorityModeChecker;
    @BindView(R.id.qos_mode_manual)
    TitleDescriptionAndChecker manualModeChecker;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * The callbacks below dismiss it in both success and error branches, so a shown dialog does
     * not stay up after a request ends.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Created lazily by updateDeviceList and kept for reuse, so switching between priority and
     * manual mode keeps one adapter of each kind.
     */
    private ManualDeviceAdapter manualAdapter;
    private PriorityDeviceAdapter priorityAdapter;

    /**
     * Current QoS state for the whole screen; status may be null, which refreshModeView treats as
     * mode -1. fetchQosInfo replaces it wholesale, while setMode and the setters edit it in place.
     */
    QosDefinitions.QosInfo qosInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_mode_activity);

        ButterKnife.bind(this);

        titleBar.setTitle(getString(R.string.client_qos_speed_mode)).showReturnButton();

        progressDialog = new ProgressDialogHelper(this);

        // Must come after bind, because refreshModeView touches the bound views.
        loadQosInfoFromIntent();
    }

    private void loadQosInfoFromIntent() {
        // A missing extra ends the activity right away, so the rest of the screen can assume
        // qosInfo is non-null.
        qosInfo = getIntent().getParcelableExtra("qosInfo");
        if (qosInfo == null) {
            RouterLog.info("Illegal intent, no qos info.");
            finish();
        } else {
            refreshModeView();
        }
    }

    private void fetchQosInfo() {
        // Asks for QoS info for the MACs that QosHelper reports as online; both callbacks dismiss
        // the progress dialog, and on error the old qosInfo and the current screen are left as
        // they were.
        DeviceApi.getQosInfoForMacs(QosHelper.getOnlineMacs(),
                new ApiRequest.Callback<QosDefinitions.QosInfo>() {
                    @Override
                    public void deliverResponse(QosDefinitions.QosInfo responseData) {
                        progressDialog.dismiss();
                        qosInfo = responseData;
                        refreshModeView();
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        RouterLog.error("failed to load qos info {}", error);
                        progressDialog.dismiss();
                    }
                });
    }

    private void refreshModeView() {
        // Clears all three rows first, so exactly one is checked after the switch, or none for an
        // unknown mode.
        resetModeCheckers();
        // Example: a null status gives -1, which falls to default and hides the list.
        final int currentMode = qosInfo.status == null ? -1 : qosInfo.status.mode;
        switch (currentMode) {
            case 0:
                setModeChecked(autoModeChecker, true);
                hideDeviceList();
                break;
            case 1:
                setModeChecked(priorityModeChecker, true);
                // Modes 1 and 2 pass true so the list gets the adapter that matches the mode,
                // rather than only a data refresh.
                updateDeviceList(true);
                break;
            case 2:
                setModeChecked(manualModeChecker, true);
                updateDeviceList(true);
                break;
            default:
                hideDeviceList();
                break;
        }

        // The listener is reinstalled on each refresh so it captures the current mode; a click
        // reads the device from whatever adapter is set at that moment.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDeviceSetter(position, currentMode);
            }
        });
    }

    private void setModeChecked(TitleDescriptionAndChecker checkerView, boolean checked) {
        checkerView.setChecked(checked);
        // The title color follows the check state, so the selected row stands apart from the other
        // two.
        int colorId = checked ? R.color.common_textcolor_5 : R.color.common_textcolor_2;
        checkerView.setTitleTextColor(getResources().getColor(colorId));
    }

    private void openDeviceSetter(final int position, int mode) {
        // The item comes from the list's current adapter, which holds the same DeviceQosDetails
        // objects as qosInfo.list, so the edits below change qosInfo directly.
        final QosDefinitions.DeviceQosDetails details =
                (QosDefinitions.DeviceQosDetails) deviceListView.getAdapter().getItem(position);
        // Mode 1 opens the priority setter; any other mode, manual included, opens the bandwidth
        // setter.
        if (mode == 1) {
            QosPrioritySetter prioritySetter = new QosPrioritySetter();
            prioritySetter.setListener(new QosPrioritySetter.PriorityListener() {
                @Override
                public void onPriorityChanging(int newPriority) {
                }

                @Override
                public void onPriorityChanged(int newPriority) {
                    // The new level is written locally and the screen is redrawn at once, then
                    // fetchQosInfo brings in the router's copy.
                    details.qos.level = newPriority;
                    refreshModeView();
                    fetchQosInfo();
                }

                @Override
                public void onPriorityFailed(RouterError error) {
                }
            });
            prioritySetter.show(this, details, progressDialog);
        } else {
            QosManualSetter manualSetter = new QosManualSetter();
            manualSetter.setBandEditsListener(new QosManualSetter.OnBandEditsReadyListener() {
                @Override
                public void onBandEditsReady(EditText uploadEdit, EditText downloadEdit) {
                    // Prefills each box only when the current value counts as a limit according to
                    // QosManualSetter.isBandLimited, so unlimited directions stay empty; the
                    // cursor is then put at the end of the text.
                    if (details != null && details.qos != null) {
                        float uplimitation = details.qos.upmax;
                        if (QosManualSetter.isBandLimited(uplimitation)) {
                            uploadEdit.setText(String.valueOf(uplimitation));
                            uploadEdit.setSelection(uploadEdit.getText().length());
                        }
                        float downlimitation = details.qos.downmax;
                        if (QosManualSetter.isBandLimited(downlimitation)) {
                            downloadEdit.setText(String.valueOf(downlimitation));
                            downloadEdit.setSelection(downloadEdit.getText().length());
                        }
                    }
                }
            });
            manualSetter.setResultListener(new QosManualSetter.SetterResultListener() {
                @Override
                public void onSubmitStarted() {
                    progressDialog.showMessage(R.string.common_operating);
                }

                @Override
                public void onSubmitSucceeded(float uplimitation, float downlimitation) {
                    // Writes the new limits into the shared details, then refreshes the rows with
                    // updateDeviceList(false), which notifies the current adapter instead of
                    // setting it again, and finally refetches.
                    details.qos.upmax = uplimitation;
                    details.qos.downmax = downlimitation;
                    updateDeviceList(false);
                    fetchQosInfo();
                    progressDialog.dismiss();
                }

                @Override
                public void onSubmitFailed(RouterError error) {
                    progressDialog.dismiss();
                }
            });
            manualSetter.show(this, details);
        }
    }

    private void resetModeCheckers() {
        setModeChecked(autoModeChecker, false);
        setModeChecked(priorityModeChecker, false);
        setModeChecked(manualModeChecker, false);
    }

    /**
     * resetAdapter true installs the adapter on the ListView, which is needed when the mode
     * changed; false only notifies the current adapter. Requires qosInfo.status to be non-null:
     * mode 1 chooses the priority adapter, any other value the manual one.
     */
    private void updateDeviceList(boolean resetAdapter) {
        deviceListHeader.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.VISIBLE);
        DeviceListAdapter adapter;
        if (qosInfo.status.mode == 1) {
            if (priorityAdapter == null) priorityAdapter = new PriorityDeviceAdapter();
            adapter = priorityAdapter;
        } else {
            if (manualAdapter == null) manualAdapter = new ManualDeviceAdapter();
            adapter = manualAdapter;
        }
        // setDevices rebuilds the adapter's rows from qosInfo.list, merging in names from the
        // cached client list.
        adapter.setDevices(qosInfo.list);
        if (resetAdapter) {
            deviceListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void hideDeviceList() {
        deviceListHeader.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
    }

    @OnClick(R.id.qos_mode_auto)
    void onQosAutoModeClick() {
        // Tapping the mode that is already checked does nothing.
        if (autoModeChecker.isChecked()) return;
        // Auto mode needs no device list, so the screen is redrawn immediately without waiting for
        // the request; a failure is handled by setMode's own rollback and toast.
        setMode(0, null);
        refreshModeView();
    }

    @OnClick(R.id.qos_mode_priority)
    void onQosPriorityModeClick() {
        if (priorityModeChecker.isChecked()) return;
        // The dialog stays up until fetchQosInfo finishes, so the device list for the new mode is
        // drawn only after fresh data arrives.
        progressDialog.showMessage(R.string.common_operating);
        setMode(1,
                new ApiRequest.Callback<EmptyDef>() {
                    @Override
                    public void deliverResponse(EmptyDef responseData) {
                        fetchQosInfo();
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        progressDialog.dismiss();
                        ToastUtil.showErrorToast(error);
                    }
                });
    }

    @OnClick(R.id.qos_mode_manual)
    void onQosManualModeClick() {
        if (manualModeChecker.isChecked()) return;
        progressDialog.showMessage(R.string.common_operating);
        setMode(2,
                new ApiRequest.Callback<EmptyDef>() {
                    @Override
                    public void deliverResponse(EmptyDef responseData) {
                        fetchQosInfo();
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        progressDialog.dismiss();
                        ToastUtil.showErrorToast(error);
                    }
                });
    }

    /**
     * Updates the checkers and qosInfo.status.mode before the request is sent, so the screen shows
     * the chosen mode while it is pending. A failure restores the previous mode; with a null
     * listener the error is shown as a toast.
     */
    private void setMode(int mode, final ApiRequest.Callback<EmptyDef> listener) {
        // Example: switching from 2 to 1 records 2 here; if the request fails, the mode goes back
        // to 2 and refreshModeView checks the manual row again.
        final int previousMode = qosInfo.status == null ? -1 : qosInfo.status.mode;
        resetModeCheckers();
        setModeChecked(getModeChecker(mode), true);
        // With a null status the mode is not stored, so refreshModeView still sees -1 afterwards.
        if (qosInfo.status != null) qosInfo.status.mode = mode;
        DeviceApi.setQosMode(mode,
                new ApiRequest.Callback<EmptyDef>() {
                    @Override
                    public void deliverResponse(EmptyDef responseData) {
                        if (listener != null) listener.deliverResponse(responseData);
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        if (qosInfo.status != null) qosInfo.status.mode = previousMode;
                        refreshModeView();
                        if (listener != null) listener.deliverError(error);
                        else ToastUtil.showErrorToast(error);
                    }
                });
    }

    /**
     * Maps mode numbers to rows: 0 to auto, 1 to priority and 2 to manual; any other value gives
     * null.
     */
    private TitleDescriptionAndChecker getModeChecker(int mode) {
        switch (mode) {
            case 0:
                return autoModeChecker;
            case 1:
                return priorityModeChecker;
            case 2:
                return manualModeChecker;
            default:
                return null;
        }
    }

    /**
     * Lets DeviceListAdapter create rows without knowing their layout or holder type; each
     * subclass pairs a layout with the holder whose bound ids that layout contains.
     */
    static abstract class ItemFactory {
        abstract View createView(ViewGroup parent);
        abstract DeviceViewHolder createViewHolder();
    }

    static class PriorityItemFactory extends ItemFactory {
        @Override
        View createView(ViewGroup parent) {
            // Inflates with the application context; attachToRoot false leaves it to the ListView
            // to add the row.
            return LayoutInflater.from(XMRouterApplication.sContext)
                    .inflate(R.layout.client_qos_priority_item, parent, false);
        }

        @Override
        DeviceViewHolder createViewHolder() {
            return new PriorityViewHolder();
        }
    }

    static class ManualItemFactory extends ItemFactory {
        @Override
        View createView(ViewGroup parent) {
            return LayoutInflater.from(XMRouterApplication.sContext)
                    .inflate(R.layout.client_qos_manual_item, parent, false);
        }

        @Override
        DeviceViewHolder createViewHolder() {
            return new ManualViewHolder();
        }
    }

    /**
     * A holder is created once per inflated row, stored as the row's tag, and rebound to another
     * device on each getView.
     */
    static abstract class DeviceViewHolder {
        abstract void bind(QosDefinitions.DeviceQosDetails details);
    }

    static class PriorityViewHolder extends DeviceViewHolder {
        @BindView(R.id.qos_priority_tsm)
        TitleStatusAndMore view;

        @Override
        public void bind(QosDefinitions.DeviceQosDetails details) {
            // The title falls back from name to origin_name to mac, each step taken when the
            // previous value is null or empty.
            String title = details.name;
            if (TextUtils.isEmpty(title)) {
                title = details.origin_name;
            }
            if (TextUtils.isEmpty(title)) {
                title = details.mac;
            }
            view.setTitle(title);

            // Levels 3, 2 and 1 map to the high, normal and low strings; for any other level
            // setStatus is not called.
            int priorityResId = 0;
            switch (details.qos.level) {
                case 3:
                    priorityResId = R.string.client_detail_qos_level_high;
                    break;
                case 2:
                    priorityResId = R.string.client_detail_qos_level_normal;
                    break;
                case 1:
                    priorityResId = R.string.client_detail_qos_level_low;
                    break;
            }
            if (priorityResId != 0) {
                view.setStatus(XMRouterApplication.sContext.getString(priorityResId));
            }
        }
    }

    static class ManualViewHolder extends DeviceViewHolder {
        @BindView(R.id.device_title)
        TextView titleView;
        @BindView(R.id.device_upload_max_speed)
        TextView uploadMaxSpeed;
        @BindView(R.id.device_download_max_speed)
        TextView downloadMaxSpeed;

        @Override
        public void bind(QosDefinitions.DeviceQosDetails details) {
            String title = details.name;
            if (TextUtils.isEmpty(title)) {
                title = details.origin_name;
            }
            if (TextUtils.isEmpty(title)) {
                title = details.mac;
            }
            titleView.setText(title);

            // Each direction shows either a formatted limit or the unlimited string, decided by
            // the qos object's own check.
            if (details.qos.isDownloadMaxLimited()) {
                setSpeedText(R.string.client_qos_download_band_x,
                        downloadMaxSpeed, details.qos.downmax);
            } else {
                downloadMaxSpeed.setText(R.string.client_qos_unlimited_download_band);
            }
            if (details.qos.isUploadMaxLimited()) {
                setSpeedText(R.string.client_qos_upload_band_x, uploadMaxSpeed, details.qos.upmax);
            } else {
                uploadMaxSpeed.setText(R.string.client_qos_unlimited_upload_band);
            }
        }

        /**
         * Puts the speed into the resource's placeholder and appends the k_s string; for example,
         * 512.0 is inserted as "512.0", followed by that suffix.
         */
        private void setSpeedText(int resId, TextView bandTextView, float speed) {
            String text = XMRouterApplication.sContext.getString(
                    resId, String.valueOf(speed));
            text += XMRouterApplication.sContext.getString(R.string.k_s);
            bandTextView.setText(text);
        }
    }

    static class DeviceListAdapter extends BaseAdapter {
        /**
         * Rows on display; these are the same objects as in the list passed to setDevices, minus
         * the filtered ones.
         */
        ArrayList<QosDefinitions.DeviceQosDetails> details;
        ItemFactory itemFactory;

        public void setDevices(ArrayList<QosDefinitions.DeviceQosDetails> devices) {
            // A null or empty input returns before details is touched, so the rows set previously
            // remain.
            if (CollectionUtils.isEmpty(devices)) return;
            // Indexes the cached client list by MAC so each QoS entry is matched with one lookup;
            // with no cache, every entry is kept unchanged.
            HashMap<String, ClientDevice> connectedDevices = new HashMap<>();
            ClientMessageList clientMsg = DeviceApi.getCachedClientList();
            if (clientMsg != null && CollectionUtils.isNotEmpty(clientMsg.devices)) {
                for (ClientDevice clientDevice : clientMsg.devices) {
                    connectedDevices.put(clientDevice.mac, clientDevice);
                }
            }
            // Reuses the list object when it exists, so an adapter keeps one list for its
            // lifetime.
            if (details != null) details.clear();
            else details = new ArrayList<>();
            for (QosDefinitions.DeviceQosDetails device : devices) {
                ClientDevice clientDevice = connectedDevices.get(device.mac);
                if (clientDevice != null) {
                    // Devices in the client list that ClientDeviceUtils reports as repeater
                    // connections are left out; the others take their names from the client
                    // record.
                    if (!ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
                        device.name = clientDevice.name;
                        device.origin_name = clientDevice.originName;
                        details.add(device); // known to the client list, take its names
                    }
                } else {
                    details.add(device); // missing from the client list, keep as is
                }
            }
        }

        @Override
        public int getCount() {
            return details != null ? CollectionUtils.size(details) : 0;
        }

        @Override
        public Object getItem(int position) {
            return details != null ? details.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder;
            // A recycled row already carries its holder as its tag, so it only needs rebinding;
            // new rows are inflated, bound with ButterKnife and tagged.
            if (convertView != null) {
                holder = (DeviceViewHolder) convertView.getTag();
            } else {
                convertView = itemFactory.createView(parent);
                holder = itemFactory.createViewHolder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            }
            holder.bind(details.get(position));
            return convertView;
        }
    }

    /**
     * The priority and manual adapters differ only in the factory set in their constructors.
     */
    static class PriorityDeviceAdapter extends DeviceListAdapter {
        public PriorityDeviceAdapter() {
            itemFactory = new PriorityItemFactory();
        }
    }

    static class ManualDeviceAdapter extends DeviceListAdapter {
        public ManualDeviceAdapter() {
            itemFactory = new ManualItemFactory();
        }
    }

}
