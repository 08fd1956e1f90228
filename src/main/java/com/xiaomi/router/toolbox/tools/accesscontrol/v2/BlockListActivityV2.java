/*
 * Shows the router's MAC filter list, either the black list of blocked devices or the white list
 * of allowed ones, chosen by an intent flag. On start it fetches the filter entries, then asks for
 * display names and icons for those MACs. Only after both steps does it build the adapter and hide
 * the progress dialog. Entries are added by opening a picker activity or, in white-list mode, by
 * typing a MAC. Entries are removed through an edit mode driven by ActionBarEditController and the
 * list's checked positions. After each successful router call the adapter is changed in place, and
 * it switches between the list and the empty view.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.DisplayInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlockListActivityV2 extends BaseActivity {
    /**
     * Intent extra read in onCreate and passed on to the picker activity; when absent, onCreate
     * defaults to black-list mode.
     */
    public static final String EXTRA_BLACK_MODE = "is_black_mode";

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop actionBarEditTop;

    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu actionBarEditBottomMenu;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.common_white_empty_view)
    View emptyView;

    @BindView(R.id.common_white_empty_text)
    TextView emptyText;

    @BindView(R.id.menu_edit)
    TextView editMenu;

    /**
     * Owns choice mode: whether editing is active, the top counter bar and the bottom delete menu.
     */
    private ActionBarEditController actionBarEditHelper;
    /**
     * Null until the first load finishes, so code that can run earlier checks it
     * (updateEditMenuState, onActivityResult).
     */
    private BlockListAdapter adapter;
    private ProgressDialogHelper progressHelper = new ProgressDialogHelper(this);
    private boolean blackMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_list_activity_v2);
        // Must run before the controller below is built, because the controller is given the bound
        // action-bar views.
        ButterKnife.bind(this);
        blackMode = getIntent().getBooleanExtra(EXTRA_BLACK_MODE, true);
        actionBarEditHelper = new ActionBarEditController(actionBarEditTop, actionBarEditBottomMenu);
        initViews();
        // The progress dialog stays up until setupAdapter, or the load error path, dismisses it.
        showLoading(R.string.common_waiting);
        loadBlockList();
    }

    private void initViews() {
        titleBar.setTitle(getString(blackMode ? R.string.block_blocked_devices_list : R.string.block_white_devices_list_title)).showReturnButton();

        // Hides the empty view at first, and through updateEditMenuState disables Edit because no
        // adapter exists yet.
        updateEmptyView(false);
        emptyText.setText(blackMode ? R.string.block_blocked_hitch_hiker_list_empty : R.string.block_white_devices_list_empty);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press starts edit mode with the pressed row as the starting position;
                // returning true consumes the press so no normal click follows. In edit mode it
                // returns false and the press falls through.
                if (!actionBarEditHelper.isChoiceMode()) {
                    enterEditMode(i);
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Outside edit mode a row tap does nothing; inside it, the counts, that row's
                // checkbox and the bottom menu are refreshed.
                if (actionBarEditHelper.isChoiceMode()) {
                    actionBarEditHelper.updateCounts();
                    ViewUtils.refreshListItem(listView, i);
                    updateSelectionState();
                }
            }
        });
    }

    private void showLoading(int message) {
        progressHelper.showMessage(message);
    }

    private void hideLoading() {
        progressHelper.dismiss();
    }

    /**
     * 获取过滤数据
     */
    private void loadBlockList() {
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                // Log format string; the placeholder is filled with the filtered entry count.
                RouterLog.info8("filtered size is {}", result.getFilteredSize());
                loadDisplayInfo(result);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error7("{} failed to get wifi mac filter info for {}", this, error);
                // Without the filter list there is nothing to show, so the error is reported and
                // the screen closes.
                hideLoading();
                ToastUtil.showErrorToast(error);
                finish();
            }
        });
    }

    /**
     * 获取MAC设备的显示信息
     *
     * @param filterInfo 过滤信息
     */
    private void loadDisplayInfo(WifiMacFilterInfo filterInfo) {
        int filteredSize = filterInfo.getFilteredSize();
        // With no entries, the display-info request is skipped and an empty adapter is built at
        // once.
        if (filteredSize == 0) {
            setupAdapter(filterInfo, null);
        } else {
            // Keyed by MAC, so two entries with the same MAC produce only one request entry.
            Map<String, DisplayInfo.DisplayDataInput> macList = new HashMap<>(filteredSize);
            WifiMacFilterInfo.ClientDeviceInfo[] flist = filterInfo.flist;
            for (int i = 0; i < filteredSize; i++) {
                WifiMacFilterInfo.ClientDeviceInfo clientInfo
                        = MacFilterManager.findClientInfoInArray(filterInfo.getMacFilter(i), flist);
                // Entries with no matching client record are still requested, under the filter
                // entry's own MAC and with an empty original name.
                if (clientInfo == null) {
                    macList.put(filterInfo.macfilter[i].mac, new DisplayInfo.DisplayDataInput(""));
                } else {
                    macList.put(clientInfo.mac, new DisplayInfo.DisplayDataInput(clientInfo.origin_name != null ? clientInfo.origin_name : ""));
                }
            }
            DeviceApi.getDeviceDisplayInfo(macList, new ApiRequest.Callback2<DisplayInfo.DisplayInfoResult>() {
                @Override
                public void onSuccess(DisplayInfo.DisplayInfoResult result) {
                    setupAdapter(filterInfo, result);
                }

                @Override
                public void onError(RouterError error) {
                    // A failed display-info request is not fatal: the adapter falls back to the
                    // names built from the filter data.
                    RouterLog.warn8("failed to get display info result for {}", error);
                    setupAdapter(filterInfo, null);
                }
            });
        }
    }

    /**
     * Called once per load; it replaces any previous adapter, sets the empty-view state from the
     * count, and ends the loading dialog.
     */
    private void setupAdapter(WifiMacFilterInfo result, DisplayInfo.DisplayInfoResult displayInfoResult) {
        adapter = new BlockListAdapter(this, result, displayInfoResult);
        listView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            updateEmptyView(false);
        } else {
            updateEmptyView(true);
        }
        hideLoading();
    }

    /**
     * Exactly one of the empty view and the list is visible; the Edit menu is re-evaluated on each
     * switch.
     */
    private void updateEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updateEditMenuState();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only a second back, outside edit mode, closes the screen.
        if (actionBarEditHelper.isChoiceMode()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.menu_edit)
    void onEdit() {
        // Passes -1 in place of a row position, unlike a long press, which passes the pressed row.
        enterEditMode(-1);
    }

    @OnClick(R.id.menu_add)
    void onAdd() {
        // The black list is only added to from the device picker; the white list also allows
        // typing a MAC, offered as a two-item chooser.
        if (blackMode) {
            openBlockEditList();
        } else {
            String[] actions = new String[]{
                    getString(R.string.block_device_add_to_white_list_from_device_list),
                    getString(R.string.block_device_add_to_white_list_by_manual)};
            new MLAlertDialog.MLAlertBuilder(this).setItems(actions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Index 0 is the picker and index 1 is manual entry, matching the order of the
                    // actions array.
                    switch (i) {
                        case 0:
                            openBlockEditList();
                            break;
                        case 1:
                            showManualInputDialog();
                            break;
                    }
                }
            }).show();
        }
    }

    private void openBlockEditList() {
        Intent intent = new Intent(this, BlockEditListActivityV2.class);
        intent.putExtra(EXTRA_BLACK_MODE, blackMode);
        // Request code 9999 is checked again in onActivityResult to accept the picked devices.
        startActivityForResult(intent, 9999);
    }

    private void showManualInputDialog() {
        final InputViewInDialog inputView = (InputViewInDialog)
                getLayoutInflater().inflate(R.layout.common_input_view_in_dialog, null);
        inputView.setContent(getString(R.string.block_device_add_to_white_list_by_manual_hint), null,
                new InputViewInDialog.InputListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        addDeviceByMac(input);
                    }
                });
        // Accepts six two-digit hex pairs, each of the first five followed by ':' or '-'. The
        // separator is checked per group, so "00:1A-2b:3C:4d:5E" passes, but "001A2B3C4D5E" fails.
        inputView.setRegularExpression("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.block_device_add_to_white_list_by_manual_title)
                .setView(inputView).setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Validation and the onInputConfirmed callback go through the input view,
                        // so addDeviceByMac receives only input that passed its checks.
                        inputView.confirmInput(dialogInterface);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MLAlertDialog) dialogInterface).setInverseBackground(true);
                    }
                }).show());
    }

    private void addDeviceByMac(final String mac) {
        // The second tip line depends on whether the router info reports an MTK core.
        int tipResId = RouterBridge.getInstance().getRouterInfo().isMTKCore() ? R.string.block_device_add_to_white_list_tip2_special_single
                : R.string.block_device_add_to_white_list_tip2_single;
        View view = View.inflate(this, R.layout.common_two_lines_centered_texts_view, null);
        ((TextView) view.findViewById(R.id.line1)).setText(R.string.block_device_add_to_white_list_tip1);
        ((TextView) view.findViewById(R.id.line2)).setText(tipResId);

        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint).setView(view)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showLoading(R.string.common_operating);
                        // Called with false, true here, while removeDevices passes blackMode,
                        // false. This call is only reached from the white-list manual entry path.
                        DeviceApi.editMacFilterDevice(false, true, mac, new ApiRequest.Callback2<EmptyDef>() {
                            @Override
                            public void onSuccess(EmptyDef result) {
                                // The new row uses the MAC as its name and has no icon URL, so
                                // bindData shows the placeholder icon unless display data for the
                                // MAC already exists.
                                BlockDeviceInfo deviceInfo = new BlockDeviceInfo(mac, null, mac);
                                adapter.addDevices(Collections.singletonList(deviceInfo));
                                hideLoading();
                            }

                            @Override
                            public void onError(RouterError error) {
                                ToastUtil.showErrorToast(error);
                                hideLoading();
                            }
                        });
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
    }

    private void updateEditMenuState() {
        BlockListAdapter current = adapter;
        // Edit is enabled only when an adapter exists and has at least one row.
        boolean enable = current != null && current.getCount() != 0;
        editMenu.setEnabled(enable);
    }

    private void updateSelectionState() {
        if (actionBarEditHelper.isChoiceMode()) {
            // The delete menu appears only while at least one row is checked, e.g. 0 checked hides
            // it and 2 checked shows it.
            actionBarEditHelper.setBottomMenuVisible(ChoiceModeCompat.getCheckedItemCount(listView) > 0);
        }
    }

    private void enterEditMode(int i) {
        // The delete item is rebuilt each time edit mode starts, so its callback always acts on
        // the current list.
        actionBarEditHelper.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(
                this, R.drawable.common_menu_icon_delete, getString(R.string.common_delete),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView absListView) {
                        // getSelectedMacs runs as the argument, before exitEditMode, so the MAC
                        // list is taken from the selection as it stands when delete is tapped.
                        confirmRemove(getSelectedMacs());
                        exitEditMode();
                    }
                }));
        actionBarEditHelper.startEditing(listView, i);
        actionBarEditHelper.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemCancelled(int i) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemSelected(int i) {
                // Acts as select-all/clear-all. With 3 of 5 checked, b is true and all 5 become
                // checked. With 5 of 5 checked, b is false and all are cleared.
                boolean b = ChoiceModeCompat.getCheckedItemCount(listView) != adapter.getCount();
                for (int j = 0; j < listView.getCount(); ++j) {
                    ChoiceModeCompat.setItemChecked(listView, j, b);
                }
                actionBarEditHelper.updateCounts();
                adapter.notifyDataSetChanged();
                updateSelectionState();
            }
        });
        // Redraws every row so the checkboxes appear; the bottom menu then follows the starting
        // selection.
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    private void exitEditMode() {
        actionBarEditHelper.stopEditing();
        // Rows are redrawn so bindData hides the checkboxes again.
        adapter.notifyDataSetChanged();
    }

    private List<String> getSelectedMacs() {
        List<String> macs = new ArrayList<>();
        // The array may hold positions whose value is false, for rows that were unchecked, so each
        // value is tested and not just its key.
        SparseBooleanArray checkedItemPositions = ChoiceModeCompat.getCheckedItemPositions(listView);
        if (checkedItemPositions != null) {
            int size = checkedItemPositions.size();
            for (int index = 0; index < size; ++index) {
                int key = checkedItemPositions.keyAt(index);
                if (checkedItemPositions.get(key)) {
                    // getItem returns null for a position outside the device list, and such
                    // positions are skipped.
                    Object o = adapter.getItem(key);
                    if (o != null) {
                        macs.add(((BlockDeviceInfo) o).mac);
                    }
                }
            }
        }
        return macs;
    }

    /**
     * 移除设备弹窗逻辑
     */
    private void confirmRemove(final List<String> macs) {
        // Nothing selected shows a toast and opens no dialog.
        if (CollectionUtils.isEmpty(macs)) {
            ToastUtil.showToastRes(R.string.common_select_nothing_selected);
            return;
        }
        // In white-list mode, removing every entry is refused with an info dialog; the black list
        // may be emptied.
        if (!blackMode && macs.size() == adapter.getCount()) {
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.block_device_white_list_must_not_be_empty)
                    .setPositiveButton(R.string.common_i_know_button, null).show();
        } else {
            int titleResId = blackMode ? R.string.block_device_unblock_device
                    : R.string.block_device_remove_from_white_list;
            int tipResId = blackMode ? R.string.block_device_unblock_device_tip1
                    : R.string.block_device_remove_from_white_list_tip1;
            // The second tip depends on mode, on one versus several MACs, and in white-list mode
            // on the MTK core flag. For example, two MACs in black-list mode give the "multiple"
            // unblock tip.
            int resId2;
            if (blackMode) {
                resId2 = CollectionUtils.size(macs) == 1
                        ? R.string.block_device_unblock_device_tip2_single
                        : R.string.block_device_unblock_device_tip2_multiple;
            } else {
                if (!RouterBridge.getInstance().getRouterInfo().isMTKCore()) {
                    resId2 = CollectionUtils.size(macs) == 1 ?
                            R.string.block_device_remove_from_white_list_tip2_single
                            : R.string.block_device_remove_from_white_list_tip2_multiple;
                } else {
                    resId2 = CollectionUtils.size(macs) == 1 ?
                            R.string.block_device_remove_from_white_list_tip2_special_single
                            : R.string.block_device_remove_from_white_list_tip2_special_multiple;
                }
            }
            View view = View.inflate(this, R.layout.common_two_lines_centered_texts_view, null);
            ((TextView) view.findViewById(R.id.line1)).setText(tipResId);
            ((TextView) view.findViewById(R.id.line2)).setText(resId2);
            new MLAlertDialog.MLAlertBuilder(this).setMessageRes(titleResId).setView(view)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The router is only contacted after the user confirms; macs is the
                            // list captured when delete was tapped.
                            removeDevices(macs);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        }
    }

    /**
     * 调用API移除设备
     */
    private void removeDevices(final List<String> macs) {
        showLoading(R.string.common_operating);
        if (blackMode) {
            // In black-list mode, unblocking also sends an ignoreRiskDevices request with no
            // callback, so its result is not awaited and does not affect the steps below.
            DeviceApi.ignoreRiskDevices(macs, true, null);
        }
        DeviceApi.editMacFilterDevice(blackMode, false, macs, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                // The local list changes only after the router accepts the edit; on error the rows
                // stay and a toast is shown.
                adapter.removeItems(macs);
                hideLoading();
            }

            @Override
            public void onError(RouterError error) {
                ToastUtil.showErrorToast(error);
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            // The picked devices arrive as a serializable list under "block_list"; the cast is
            // unchecked.
            if (data != null && data.hasExtra("block_list")) {
                List<BlockDeviceInfo> blockList = (List<BlockDeviceInfo>) data.getSerializableExtra("block_list");
                // A result can arrive before the initial load has built the adapter; in that case
                // the picked devices are not added here.
                if (adapter != null) {
                    adapter.addDevices(blockList);
                }
            }
        }
    }

    private class BlockListAdapter extends BaseAdapter {

        private Context context;
        /**
         * The rows in display order; positions in the list view index into this list.
         */
        private List<BlockDeviceInfo> devices = new ArrayList<>();
        private DisplayInfo.DisplayInfoResult displayInfo;

        /**
         * The same placeholder is used while loading, on failure and for an empty URI, and images
         * are cached in memory and on disk.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.client_device_list_unknown)
                .showImageForEmptyUri(R.drawable.client_device_list_unknown)
                .showImageOnLoading(R.drawable.client_device_list_unknown)
                .build();

        /**
         * Builds one row per filter entry, in filter order. The name comes from the matching
         * client record when one exists, and otherwise from the filter element itself; the icon
         * URL starts as null.
         */
        public BlockListAdapter(Context context, WifiMacFilterInfo result, DisplayInfo.DisplayInfoResult displayInfoResult) {
            this.context = context;
            displayInfo = displayInfoResult;
            WifiMacFilterInfo.ClientDeviceInfo[] flist = result.flist;
            int filteredSize = result.getFilteredSize();
            for (int i = 0; i < filteredSize; i++) {
                String mac = result.getMacFilter(i);
                WifiMacFilterInfo.ClientDeviceInfo clientInfo
                        = MacFilterManager.findClientInfoInArray(mac, flist);
                String name;
                if (clientInfo == null) {
                    name = ClientDeviceUtils.getMacFilterElementName(result.macfilter[i]);
                } else {
                    name = ClientDeviceUtils.getClientDeviceInfoName(clientInfo);
                }
                BlockDeviceInfo deviceInfo = new BlockDeviceInfo(mac, null, name);
                devices.add(deviceInfo);
            }
        }

        /**
         * Appends the given devices as they are, without comparing them with existing rows, then
         * reveals the list if the empty view was showing.
         */
        public void addDevices(List<BlockDeviceInfo> blockList) {
            if (CollectionUtils.isEmpty(blockList)) {
                return;
            }
            devices.addAll(blockList);
            notifyDataSetChanged();
            if (listView.getVisibility() == View.GONE) {
                updateEmptyView(false);
            }
        }

        /**
         * Removes every row whose MAC is in macs, using the iterator so the list can shrink while
         * it is walked.
         */
        public void removeItems(List<String> macs) {
            if (CollectionUtils.isEmpty(macs)) {
                return;
            }
            boolean removed = false;
            Iterator<BlockDeviceInfo> iterator = devices.iterator();
            while (iterator.hasNext()) {
                BlockDeviceInfo deviceInfo = iterator.next();
                if (macs.contains(deviceInfo.mac)) {
                    iterator.remove();
                    removed = true;
                }
            }
            // The list is redrawn only if something was removed, but the empty-view check below
            // runs either way.
            if (removed) {
                notifyDataSetChanged();
            }
            // When the last row goes, the screen switches to the empty view, which also disables
            // Edit.
            if (getCount() <= 0) {
                if (listView.getVisibility() == View.VISIBLE) {
                    updateEmptyView(true);
                }
            }
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions return null rather than throwing; getSelectedMacs relies on
            // this.
            if (i >= 0 && i < devices.size()) {
                return devices.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position is the id, so ids are not stable across adds and removals.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is supplied, and its holder
            // is kept in the view tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.client_block_list_item_v2, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Outside edit mode every row is drawn unchecked, whatever the list's checked state.
            boolean selected = actionBarEditHelper.isChoiceMode() ? ChoiceModeCompat.isItemChecked(listView, i) : false;

            BlockDeviceInfo deviceInfo = devices.get(i);

            // Display data is looked up by MAC and is null when that request failed or had no
            // entry.
            DisplayInfo.DisplayData data = displayInfo != null ? displayInfo.getDisplayData(deviceInfo.mac) : null;
            viewHolder.bindData(context, deviceInfo, data, displayOptions, actionBarEditHelper.isChoiceMode(), selected);

            return view;
        }
    }

    static class ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.selector)
        CheckBox selector;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Display data wins for both icon and name; the row's own fields are used only when that
         * data is null or its value is empty.
         */
        private void bindData(Context context, BlockDeviceInfo deviceInfo, DisplayInfo.DisplayData data, DisplayImageOptions displayOptions, boolean edit, boolean selected) {
            String deviceIcon = null;
            String deviceName = null;
            if (data != null) {
                deviceIcon = data.iconUrl;
                deviceName = data.nickname;
            }
            if (TextUtils.isEmpty(deviceIcon)) {
                deviceIcon = deviceInfo.iconUrl;
            }
            // Icon paths that are not already http or https URLs get a prefix from
            // ClientDevice.addUrlPrefix before loading.
            if (!TextUtils.isEmpty(deviceIcon)
                    && !deviceIcon.startsWith("http://")
                    && !deviceIcon.startsWith("https://")) {
                deviceIcon = ClientDevice.addUrlPrefix(deviceIcon, null);
            }
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = deviceInfo.name;
            }
            // With no icon at all, the placeholder is set directly instead of asking the image
            // loader.
            if (!TextUtils.isEmpty(deviceIcon)) {
                ImageLoader.getInstance().displayImage(deviceIcon, icon, displayOptions);
            } else {
                icon.setImageResource(R.drawable.client_device_list_unknown);
            }
            name.setText(deviceName);

            // The checkbox is shown only in edit mode, and its checked state comes from the list
            // view's selection.
            if (edit) {
                selector.setVisibility(View.VISIBLE);
                selector.setChecked(selected);
            } else {
                selector.setVisibility(View.GONE);
            }
        }
    }
}
