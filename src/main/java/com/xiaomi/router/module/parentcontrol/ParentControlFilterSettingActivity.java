/*
 * Shows and edits one device's parent-control URL list, in black or white mode chosen by intent
 * extras. onCreate checks the device mac and the mode, sets up the list and choice mode, then
 * fetches the list through ParentControlManager behind a non-cancelable progress dialog. Adding,
 * replacing and removing URLs each go through a ParentControlManager call. On success the adapter
 * re-reads its list from the manager, so the urls field is refreshed rather than edited locally. A
 * long press enters multi-select mode through ActionBarEditController, and from there the checked
 * URLs can be deleted.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ParentControlFilterSettingActivity extends BaseActivity {
    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_MODE = "mode";
    /**
     * These example hosts are substituted into the empty-view text, one per line.
     */
    private static final String SAMPLE_URLS = "www.baidu.com\nwww.sina.com\nmusic.163.com";
    /**
     * onAdd checks this cap only in black mode, so white lists are not limited here.
     */
    private static final int MAX_URL_COUNT = 200;

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop actionBarEditTop;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu actionBarEditBottomMenu;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.parent_control_filter_setting_list_view)
    ListView mListView;
    @BindView(R.id.parent_control_filter_setting_empty)
    TextView mEmptyView;
    /**
     * The controller owns choice mode, the edit top bar and the bottom menu, and its isChoiceMode
     * flag decides how taps and rows behave.
     */
    private ActionBarEditController selectionHelper;

    private String mac;
    private String mode;
    private boolean blackMode;
    /**
     * This list is shared by the adapter, the duplicate check and onAdd. reloadUrls replaces it
     * from the manager, and it can be null, which the readers treat as an empty list.
     */
    private List<String> urls;
    private UrlAdapter adapter;
    private CombinedProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_filter_setting_activity);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra(EXTRA_MAC);
        mode = getIntent().getStringExtra(EXTRA_MODE);
        // Both extras must be present and the mode must be black or white, ignoring case, or the
        // screen closes at once. For example, mode "none" finishes here, and the return keeps the
        // rest of setup from running with unusable fields.
        if (TextUtils.isEmpty(mac)
                || TextUtils.isEmpty(mode)
                || (!"black".equalsIgnoreCase(mode) && !"white".equalsIgnoreCase(mode))) {
            finish();
            return;
        }
        blackMode = "black".equalsIgnoreCase(mode);
        mTitleBar.setTitle(getString(blackMode ? R.string.parent_control_filter_black_title : R.string.parent_control_filter_white_title))
                .showReturnButton();
        mEmptyView.setText(getString(blackMode ? R.string.parent_control_filter_black_empty : R.string.parent_control_filter_white_empty, SAMPLE_URLS));

        // The adapter constructor already reads the manager's cached list, so rows can appear
        // before the fetch below completes.
        adapter = new UrlAdapter(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);

        selectionHelper = new ActionBarEditController(actionBarEditTop, actionBarEditBottomMenu);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press only starts selection. Once choice mode is on, false leaves the
                // event unconsumed.
                if (!selectionHelper.isChoiceMode()) {
                    enterSelectionMode(position);
                    return true;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In choice mode the checked state lives in the ListView, so a tap only refreshes
                // the counts, this row's view and the bottom menu. Outside choice mode a tap opens
                // the edit dialog for that URL.
                if (selectionHelper.isChoiceMode()) {
                    selectionHelper.updateCounts();
                    ViewUtils.refreshListItem(mListView, position);
                    updateSelectAllState();
                } else {
                    showEditUrlDialog((String) adapter.getItem(position));
                }
            }
        });

        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);

        loadUrlList();
    }

    /**
     * On success the adapter re-reads the manager's list and redraws. On error a toast appears and
     * whatever list was already cached stays on screen.
     */
    private void loadUrlList() {
        loadingDialog.setMessage(getString(R.string.common_load_data));
        loadingDialog.show();
        ParentControlManager.getInstance().fetchUrlList(mac, mode, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                adapter.reloadUrls();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(ParentControlFilterSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The delete menu is shown only while at least one row is checked.
     */
    private void updateSelectAllState() {
        if (selectionHelper.isChoiceMode()) {
            selectionHelper.setBottomMenuVisible(ChoiceModeCompat.getCheckedItemCount(mListView) > 0);
        }
    }

    /**
     * This installs a delete item whose callback removes the checked URLs and leaves choice mode.
     * It then starts editing with the long-pressed row and hooks up the select-all and cancel
     * callbacks.
     */
    private void enterSelectionMode(int position) {
        selectionHelper.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(this, R.drawable.common_menu_icon_delete, getString(R.string.common_delete), new ActionBarEditMenuBase.ListViewCallback() {
            @Override
            public void onScroll(AbsListView view) {
                // The URLs are collected before clearSelection stops editing, while the list's
                // checked positions still describe this selection.
                deleteUrls(getSelectedUrls());
                clearSelection();
            }
        }));
        selectionHelper.startEditing(mListView, position);
        selectionHelper.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemCancelled(int position) {
                adapter.notifyDataSetChanged();
            }

            // This toggles select-all. If not every row is checked, every row is checked;
            // otherwise every row is unchecked. For example, 3 of 5 checked gives selectAll true
            // and all 5 become checked, while 5 of 5 gives false and all are cleared.
            @Override
            public void onItemSelected(int position) {
                boolean selectAll = ChoiceModeCompat.getCheckedItemCount(mListView) != adapter.getCount();
                for (int i = 0; i < mListView.getCount(); i++) {
                    ChoiceModeCompat.setItemChecked(mListView, i, selectAll);
                }
                selectionHelper.updateCounts();
                adapter.notifyDataSetChanged();
                updateSelectAllState();
            }
        });
        // Rows are redrawn so each one shows its checkbox now that choice mode is on.
        adapter.notifyDataSetChanged();
        updateSelectAllState();
    }

    private void clearSelection() {
        selectionHelper.stopEditing();
        adapter.notifyDataSetChanged();
    }

    /**
     * One dialog serves both add and edit. Add starts with an empty field, edit pre-fills oldUrl,
     * and confirmed input goes to addUrl or to updateUrl with the original value.
     */
    private void showUrlInputDialog(final boolean add, final String oldUrl) {
        final InputViewInDialog dialog = (InputViewInDialog) getLayoutInflater().inflate(R.layout.common_input_view_in_dialog, null);
        dialog.setContent(getString(R.string.parent_control_filter_add_hint), add ? null : oldUrl, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                if (add) {
                    addUrl(input);
                } else {
                    updateUrl(oldUrl, input);
                }
            }
        });
        // Host name: 3-255 chars in total, dot-separated labels of up to 63 letters, digits or hyphens, not starting with a hyphen
        dialog.setRegularExpression("^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");
        // The title is picked from two flags, giving four cases: add or update, in black or white
        // mode.
        int dialogTitle = blackMode ? (add ? R.string.parent_control_filter_add_black : R.string.parent_control_filter_update_black) :
                (add ? R.string.parent_control_filter_add_white : R.string.parent_control_filter_update_white);
        // The OK button hands off to the input view's confirmInput instead of reading the text
        // here.
        dialog.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(dialogTitle)
                .setView(dialog)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.confirmInput(dialogInterface);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                }).show());
    }

    @OnClick(R.id.parent_control_filter_setting_add)
    void onAdd() {
        // The limit applies only in black mode and only once a list is loaded. With 200 URLs a
        // hint dialog appears and no input dialog opens, while 199 proceeds. In white mode, or
        // with a null list, the check is skipped.
        if (blackMode && urls != null && urls.size() >= MAX_URL_COUNT) {
            new MLAlertDialog.MLAlertBuilder(ParentControlFilterSettingActivity.this)
                    .setMessageRes(R.string.common_hint)
                    .setTitle(getResources().getQuantityString(R.plurals.parent_control_filter_url_limited, MAX_URL_COUNT, MAX_URL_COUNT))
                    .setPositiveButton(R.string.common_ok_button_2, null)
                    .show();
            return;
        }
        showUrlInputDialog(true, null);
    }

    /**
     * The duplicate check runs on the computation scheduler and its result is observed on the main
     * thread. A duplicate only shows a toast. If the check itself errors, the add request is sent
     * anyway.
     */
    private void addUrl(final String url) {
        checkUrlDuplicate(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isDuplicate) {
                if (isDuplicate) {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.parent_control_filter_url_duplicated, Toast.LENGTH_SHORT).show();
                } else {
                    requestAddUrl(url);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                requestAddUrl(url);
            }
        });
    }

    /**
     * A parameter error from the router is reported as an irregular-URL message, and any other
     * error as a generic failure.
     */
    private void requestAddUrl(String url) {
        loadingDialog.setMessage(getString(R.string.common_operating));
        loadingDialog.show();
        ParentControlManager.getInstance().addUrl(mac, mode, url, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                adapter.reloadUrls();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                if (error == RouterError.ERROR_SYSTEM_ERROR_PARAMETER) {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.parent_control_filter_url_unregular, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showEditUrlDialog(String url) {
        showUrlInputDialog(false, url);
    }

    private void updateUrl(final String oldUrl, final String newUrl) {
        // An unchanged value sends no request. The comparison is case-sensitive, so changing only
        // the letter case still goes through the duplicate check and the replace call.
        if (oldUrl.equals(newUrl)) {
            return;
        }
        // Changing a URL to one already present in the list is rejected, the same way as on add.
        checkUrlDuplicate(newUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isDuplicate) {
                if (isDuplicate) {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.parent_control_filter_url_duplicated, Toast.LENGTH_SHORT).show();
                } else {
                    requestUpdateUrl(oldUrl, newUrl);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                requestUpdateUrl(oldUrl, newUrl);
            }
        });
    }

    private void requestUpdateUrl(String oldUrl, String newUrl) {
        loadingDialog.setMessage(getString(R.string.common_operating));
        loadingDialog.show();
        ParentControlManager.getInstance().replaceUrl(mac, mode, oldUrl, newUrl, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                adapter.reloadUrls();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                if (error == RouterError.ERROR_SYSTEM_ERROR_PARAMETER) {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.parent_control_filter_url_unregular, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ParentControlFilterSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Nothing runs until subscription. Then the current urls list is read on a computation thread,
     * a single Boolean is emitted, and the stream completes. A null list counts as no duplicate,
     * and matching is by exact string.
     */
    private Observable<Boolean> checkUrlDuplicate(final String url) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(urls != null && urls.contains(url));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * The array maps list positions to flags and can hold unchecked positions as false entries, so
     * only true keys are kept. For example, {1:true, 3:false, 4:true} yields the items at
     * positions 1 and 4.
     */
    private List<String> getSelectedUrls() {
        List<String> rmList = new ArrayList<String>();
        SparseBooleanArray sparseBooleanArray = ChoiceModeCompat.getCheckedItemPositions(mListView);
        if (sparseBooleanArray != null) {
            final int size = sparseBooleanArray.size();
            for (int i = 0; i < size; i++) {
                int key = sparseBooleanArray.keyAt(i);
                if (sparseBooleanArray.get(key)) {
                    Object object = adapter.getItem(key);
                    if (object != null) {
                        rmList.add((String) object);
                    }
                }
            }
        }
        return rmList;
    }

    /**
     * The parameter shadows the urls field and holds only the selection to remove.
     */
    private void deleteUrls(List<String> urls) {
        loadingDialog.setMessage(getString(R.string.common_operating));
        loadingDialog.show();
        ParentControlManager.getInstance().removeUrls(mac, mode, urls, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                adapter.reloadUrls();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RouterError error) {
                loadingDialog.dismiss();
                Toast.makeText(ParentControlFilterSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This inner adapter reads and replaces the activity's urls field directly, so the list and
     * the duplicate check always see the same data.
     */
    private class UrlAdapter extends BaseAdapter {
        private Context context;

        public UrlAdapter(Context context) {
            this.context = context;
            reloadUrls();
        }

        /**
         * This only swaps in the manager's list for this device and mode. Callers must follow it
         * with notifyDataSetChanged.
         */
        public void reloadUrls() {
            if (blackMode) {
                urls = ParentControlManager.getInstance().getBlackList(mac);
            } else {
                urls = ParentControlManager.getInstance().getWhiteList(mac);
            }
        }

        @Override
        public int getCount() {
            // Reporting zero rows for a null list lets the ListView show mEmptyView.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls == null ? null : urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their holder in the view tag, so the layout is inflated and
            // bound only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.parent_control_filter_item_view, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.url.setText(urls.get(position));
            // The checkbox mirrors the ListView's checked state only in choice mode. Otherwise it
            // is unchecked and hidden, so a recycled row never shows a leftover check.
            if (selectionHelper.isChoiceMode()) {
                boolean isChecked = ChoiceModeCompat.isItemChecked(mListView, position);
                holder.selector.setChecked(isChecked);
                holder.selector.setVisibility(View.VISIBLE);
            } else {
                holder.selector.setChecked(false);
                holder.selector.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * The holder binds its two fields against the row view passed in, not against the activity.
     */
    static class ViewHolder {
        @BindView(R.id.url)
        TextView url;
        @BindView(R.id.selector)
        CheckBox selector;

        public ViewHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }
}
