/*
 * Screen that lets the user pick wireless client devices and add them to the router's MAC filter,
 * as blocked devices in black mode or as allowed ones otherwise. onCreate reads the mode, then
 * loadData fetches the filter info and, on success, the client list; either failure closes the
 * screen. The adapter keeps only eligible devices, the ListView's choice state holds the
 * selection, and updateTitle mirrors it in the header. Confirming shows a dialog, submits the
 * selected MACs, and on success returns the chosen devices as BlockDeviceInfo in the result
 * Intent.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlockEditListActivityV2 extends BaseActivity {

    /**
     * Result extra key; its value is a List of BlockDeviceInfo for the devices just submitted.
     */
    public static final String BLOCK_LIST_EXTRA = "block_list";
    /**
     * Input extra; when it is absent onCreate falls back to true, so the screen runs in black
     * mode.
     */
    public static final String BLACK_MODE_EXTRA = "is_black_mode";

    @BindView(R.id.list_view) ListView listView;
    @BindView(R.id.module_title) TextView titleText;
    @BindView(R.id.module_selectall_btn) TextView selectAllText;

    /**
     * Stays null until the client list has loaded; onSelectAll and submitBlockList return early
     * while it is null.
     */
    private ClientListAdapter adapter;
    /**
     * True submits the MACs as blocked devices and hides the phone's own device from the list;
     * false submits them to the white list.
     */
    private boolean blackMode;
    /**
     * Built at field initialisation with this activity and shared by the load and submit steps, so
     * only one progress message shows at a time.
     */
    private ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_edit_list_activity_v2);
        // Binding must happen before setupViews, which writes to the bound title, select-all and
        // list fields.
        ButterKnife.bind(this);
        blackMode = getIntent().getBooleanExtra(BLACK_MODE_EXTRA, true);
        setupViews();
        loadData();
    }

    private void setupViews() {
        titleText.setText(R.string.common_select_0);
        selectAllText.setText(R.string.common_select_all);

        // The row tap lets the ListView update its checked state; the row is then refreshed and
        // the title recounted from the checked items.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ViewUtils.refreshListItem(listView, position);
                updateTitle();
            }
        });
    }

    private void showProgress(int resId) {
        progressDialog.showMessage(resId);
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * First of two loading steps: the filter info is handed to the adapter. The progress dialog
     * stays up through the second request and is hidden only by showResult or by this error path.
     */
    private void loadData() {
        showProgress(R.string.common_load_data);
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo filterInfo) {
                loadClientList(filterInfo);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error("{} failed to get wifi mac filter info for {}", this, error);
                hideProgress();
                ToastUtil.showErrorToast(error);
                // Without filter info the list is never built, so the screen closes after the
                // error toast.
                finish();
            }
        });
    }

    private void loadClientList(final WifiMacFilterInfo filterInfo) {
        // The locale's string form, for example "en_US", is sent as the language code of the
        // device list request.
        String langCode = getResources().getConfiguration().locale.toString();
        DeviceApi.getDeviceList(langCode, new ApiRequest.Callback2<ClientMessageList>() {
            @Override
            public void onSuccess(ClientMessageList message) {
                // The adapter is built before showResult so the empty check counts the filtered
                // devices, not the raw list from the router.
                adapter = new ClientListAdapter(
                        BlockEditListActivityV2.this,
                        filterInfo,
                        message.devices);
                showResult(adapter.getCount() > 0);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error("{} failed to retrieve client list {}", this, error);
                // A failed request is handled like an empty list: a toast, then the screen closes.
                showResult(false);
            }

            private void showResult(boolean hasDevices) {
                hideProgress();
                if (hasDevices) {
                    listView.setAdapter(adapter);
                    setupListView();
                    updateTitle();
                } else {
                    Toast.makeText(BlockEditListActivityV2.this, R.string.client_block_no_device_to_add, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        },false);
    }

    /**
     * Runs after setAdapter so the choice mode is set and no stale checks remain before the first
     * updateTitle.
     */
    private void setupListView() {
        ChoiceModeCompat.setChoiceMode(listView, 2);
        ChoiceModeCompat.clearChoices(listView);
    }

    @OnClick(R.id.module_cancel_btn)
    void onCancel() {
        finish();
    }

    @OnClick(R.id.module_selectall_btn)
    void onSelectAll() {
        if (adapter == null) return;

        // Toggles: when every row is checked this unchecks all, otherwise it checks all; for
        // example 3 of 5 checked becomes 5 of 5.
        selectAll(!isAllSelected());
    }

    @OnClick(R.id.menu_confirm)
    void onConfirmed() {
        final ArrayList<String> macs = getSelectedMacs();
        // With nothing selected only a toast appears and the screen stays open.
        if (CollectionUtils.isEmpty(macs)) {
            ToastUtil.showToastRes(R.string.common_select_nothing_selected);
            return;
        }

        showConfirmDialog(macs);
    }

    /**
     * Picks the dialog texts by mode and selection size: one MAC uses the single wording, two or
     * more the multiple wording. Black mode has its own title; white list mode also branches on
     * the router-info core flag. Submission happens only on OK, and the cancel button just closes
     * the dialog.
     */
    private void showConfirmDialog(final ArrayList<String> macs) {
        int titleRes, tip1Res, tip2Res;
        if (blackMode) {
            titleRes = R.string.block_device_block_device_title;
            tip1Res = R.string.block_device_block_device_tip1;
            tip2Res = CollectionUtils.size(macs) == 1 ?
                    R.string.block_device_block_device_tip2_single :
                    R.string.block_device_block_device_tip2_multiple;
        } else {
            titleRes = R.string.common_hint;
            tip1Res = R.string.block_device_add_to_white_list_tip1;
            // MTK core routers get the "special" white list tips
            boolean isMtkCore = RouterBridge.getInstance().getRouterInfo().isMTKCore();
            if (!isMtkCore) {
                tip2Res = CollectionUtils.size(macs) == 1 ?
                        R.string.block_device_add_to_white_list_tip2_single :
                        R.string.block_device_add_to_white_list_tip2_multiple;
            } else {
                tip2Res = CollectionUtils.size(macs) == 1 ?
                        R.string.block_device_add_to_white_list_tip2_special_single :
                        R.string.block_device_add_to_white_list_tip2_special_multiple;
            }
        }

        // Inflated with no parent because the dialog supplies the container through setView.
        View view = View.inflate(this, R.layout.common_two_lines_centered_texts_view, null);
        ((TextView) view.findViewById(R.id.line1)).setText(tip1Res);
        ((TextView) view.findViewById(R.id.line2)).setText(tip2Res);

        new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(titleRes)
                .setView(view)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitBlockList(macs);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Returns silently when the list is not loaded or no MAC is given, so no request is sent.
     */
    private void submitBlockList(final ArrayList<String> macs) {
        if (adapter == null)    return;
        if (CollectionUtils.isEmpty(macs))    return;

        showProgress(R.string.common_operating);
        // blackMode chooses which filter list is edited; the second argument is passed as true on
        // every call from this screen.
        DeviceApi.editMacFilterDevice(blackMode, true, macs, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef empty) {
                hideProgress();
                // Rebuilds the result from the adapter's filtered devices, keeping those whose MAC
                // was submitted, in list order, with the name resolved through ClientDeviceUtils.
                List<BlockDeviceInfo> devices = new ArrayList<>();
                for (final ClientDevice device : adapter.getDevices()) {
                    if (macs.contains(device.mac)) {
                        devices.add(new BlockDeviceInfo(device.mac, device.iconUrl, ClientDeviceUtils.getDisplayName(device)));
                    }
                }
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra; the list is an ArrayList
                // of Serializable BlockDeviceInfo.
                intent.putExtra(BLOCK_LIST_EXTRA, (Serializable) devices);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(RouterError error) {
                hideProgress();
                // On failure the screen stays open with the selection intact, so the user can
                // confirm again.
                ToastUtil.showErrorToast(error);
            }
        });
    }

    /**
     * Checks or unchecks every position, then notifyDataSetChanged redraws the rows, because
     * getView reads each checkbox state from the ListView.
     */
    private void selectAll(boolean select) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ChoiceModeCompat.setItemChecked(listView, i, select);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * False when the adapter is missing or empty, so an empty list never counts as fully selected
     * and the button keeps the select-all label.
     */
    private boolean isAllSelected() {
        return (adapter != null) && (adapter.getCount() != 0) &&
                (adapter.getCount() == ChoiceModeCompat.getCheckedItemCount(listView));
    }

    /**
     * Zero uses its own string; otherwise the common_select_n plural is used, for example 2
     * checked passes quantity 2 and format argument 2. The select-all label switches to
     * select-none when every row is checked.
     */
    private void updateTitle() {
        final int selectCount = ChoiceModeCompat.getCheckedItemCount(listView);
        if (selectCount == 0) {
            titleText.setText(getString(R.string.common_select_0));
        } else {
            titleText.setText(getResources().getQuantityString(R.plurals.common_select_n, selectCount, selectCount));
        }
        selectAllText.setText(isAllSelected() ? R.string.common_select_none : R.string.common_select_all);
    }

    /**
     * The checked-position array can also hold false entries for rows that were unchecked, so only
     * true values are kept. Each kept position is mapped to its device's MAC, in key order.
     */
    private ArrayList<String> getSelectedMacs() {
        final ArrayList<String> macs = new ArrayList<>();
        final SparseBooleanArray positionStatus = ChoiceModeCompat.getCheckedItemPositions(listView);
        if (positionStatus != null) {
            for (int i = 0; i < positionStatus.size(); i++) {
                if (positionStatus.valueAt(i)) {
                    final int position = positionStatus.keyAt(i);
                    final ClientDevice device = (ClientDevice) adapter.getItem(position);
                    macs.add(device.mac);
                }
            }
        }
        return macs;
    }

    /**
     * Holds the filtered devices the ListView shows; an item's position here is the same position
     * the ListView uses for its checked state.
     */
    private class ClientListAdapter extends BaseAdapter {

        private List<ClientDevice> devices;
        private Context context;

        /**
         * A device is kept only if it has a MAC, is not wired, is not this phone (checked in black
         * mode only), and is not already blocked while filtering is enabled. The checks run in
         * that order and the first match drops the device.
         */
        public ClientListAdapter(Context context, WifiMacFilterInfo macFilterInfo, ArrayList<ClientDevice> clients) {
            this.context = context;
            MacFilterManager.logFilterState();

            devices = new ArrayList<>();
            for (final ClientDevice device : clients) {
                if (TextUtils.isEmpty(device.mac)) {
                    RouterLog.info("{}, {} device with no mac won't be displayed in list",
                            device.miot_id, device.product);
                } else if (ClientDeviceUtils.isWiredConnection(device)) {
                    RouterLog.info("ignore lan device {} {}", device.name, device.mac);
                } else if (blackMode && MacFilterManager.isCurrentDevice(XMRouterApplication.sContext, device)) {
                    RouterLog.info("ignore me {} {}", device.name, device.mac);
                } else if (MacFilterManager.isFilterEnabled() && MacFilterManager.isMacBlocked(device.mac)) {
                    // need remove blocked devices
                    RouterLog.info("ignore blocked device {}", device.name, device.mac);
                } else {
                    RouterLog.info("add device to devices list {}", (Object) device.mac);
                    devices.add(device);
                }
            }
        }

        public List<ClientDevice> getDevices() {
            return devices;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(devices);
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions yield null, which BlockEditListViewHolderV2.bind handles by
            // logging and returning.
            return (i >= 0 && i < getCount()) ? devices.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BlockEditListViewHolderV2 viewHolder;
            // Recycled rows reuse the holder kept in the view tag. A new row, or a recycled one
            // with no tag, gets a fresh holder bound to its views.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.client_block_edit_list_item_v2, viewGroup, false);
                viewHolder = null;
            } else {
                viewHolder = (BlockEditListViewHolderV2) view.getTag();
            }

            if (viewHolder == null) {
                viewHolder = new BlockEditListViewHolderV2();
                view.setTag(viewHolder);
                ButterKnife.bind(viewHolder, view);
            }

            // The checkbox state comes from the ListView's checked state, not from the device.
            viewHolder.bind(
                    (ClientDevice) getItem(i),
                    ChoiceModeCompat.isItemChecked(listView, i));
            return view;
        }
    }
}
