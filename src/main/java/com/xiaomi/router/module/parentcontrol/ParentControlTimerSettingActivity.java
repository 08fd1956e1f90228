/*
 * Shows the parental-control timers for one device, whose MAC address comes in the intent, and
 * lets the user add, edit, delete and switch them on or off. The timers are held by
 * ParentControlManager. loadTimers, deleteTimer and the adapter's switch listener each call the
 * manager with a callback, show the shared non-cancellable progress dialog, and dismiss it on both
 * success and failure. After a fetch, a delete or an OK result from the edit screen,
 * TimerAdapter.refresh re-reads the list into timerList, which the adapter and the click handlers
 * index by position. Adding and editing happen in ParentControlTimeEditActivity, started for a
 * result under one request code.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ParentControlTimerSettingActivity extends BaseActivity {
    /**
     * One request code serves both the add launch and the edit launch, so onActivityResult handles
     * them the same way.
     */
    private static final int REQUEST_CODE_EDIT = 4001;
    /**
     * Intent key for the device MAC; it is read here and forwarded to the edit screen when adding.
     */
    public static final String MAC_EXTRA = "mac";
    /**
     * Flag passed through unchanged to the edit screen; it defaults to false when absent.
     */
    public static final String CHILD_PROTECTION_EXTRA = "child_protection";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.parent_control_setting_list_view)
    ListView mListView;
    private TimerAdapter timerAdapter;
    private CombinedProgressDialog progressDialog;
    /**
     * Current timers for mac, replaced on each refresh; it may be null, and the adapter then
     * reports zero rows.
     */
    private List<SystemResponseData.ParentControlTimerData> timerList;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_timer_setting_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.parent_control_timer_setting_title)).showReturnButton();
        // Without a MAC there is nothing to load, so the screen closes before the list or the
        // dialog is set up.
        mac = getIntent().getStringExtra(MAC_EXTRA);
        if (TextUtils.isEmpty(mac)) {
            finish();
            return;
        }
        // Shows whatever the manager already holds for this MAC while the fetch in loadTimers is
        // still running.
        timerList = ParentControlManager.getInstance().getTimers(mac);
        timerAdapter = new TimerAdapter(this);
        mListView.setAdapter(timerAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ParentControlTimerSettingActivity.this, ParentControlTimeEditActivity.class);
                // Passes the tapped timer as a Serializable extra under "data", which separates
                // editing an existing entry from adding one in onAdd.
                intent.putExtra("data", (Serializable) timerList.get(position));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletion runs only after the user confirms; Cancel just dismisses the dialog.
                new MLAlertDialog.MLAlertBuilder(ParentControlTimerSettingActivity.this)
                        .setMessage(R.string.parent_control_delete_confirm)
                        .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteTimer(timerList.get(position));
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .show();
                // Returning true consumes the long press so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // One dialog is reused for loading and for every operation; it cannot be cancelled, so the
        // user waits until a callback dismisses it.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        loadTimers();
        AnalyticsUtils.trackEvent(this, "parent_control_enter");
    }

    /**
     * Fetches the timers for mac through the manager. On success it refreshes the list and records
     * how many timers exist and how many are enabled.
     */
    private void loadTimers() {
        progressDialog.setMessage((CharSequence) getString(R.string.common_load_data));
        progressDialog.show();
        ParentControlManager.getInstance().fetchTimers(mac, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // Refresh runs first so that timerList holds the fetched timers before they are
                // counted below.
                timerAdapter.refresh();
                int allTimerSize = 0;
                int enableTimerSize = 0;
                // Example: three timers with two enabled report total "3" and enabled "2"; a null
                // or empty list reports "0" and "0".
                if (timerList != null && timerList.size() > 0) {
                    allTimerSize = timerList.size();
                    for (SystemResponseData.ParentControlTimerData timerData : timerList) {
                        if (timerData.isEnabled()) {
                            enableTimerSize += 1;
                        }
                    }
                }
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("total", String.valueOf(allTimerSize));
                eventMap.put("enabled", String.valueOf(enableTimerSize));
                AnalyticsUtils.trackEventWithMap(ParentControlTimerSettingActivity.this, "parent_control_timer_statistics", eventMap);
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.dismiss();
                // On failure the list keeps showing the previous timerList.
                Toast.makeText(ParentControlTimerSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes by the timer's own mac and id, then re-reads the list so the removed row disappears.
     */
    private void deleteTimer(SystemResponseData.ParentControlTimerData data) {
        progressDialog.setMessage((CharSequence) getString(R.string.common_operating));
        progressDialog.show();
        ParentControlManager.getInstance().deleteTimer(data.mac, data.id, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                timerAdapter.refresh();
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.dismiss();
                Toast.makeText(ParentControlTimerSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.parent_control_setting_add)
    public void onAdd() {
        AnalyticsUtils.trackEvent(this, "parent_control_add_timer");
        // At most 5 timers per device
        if (timerList != null && timerList.size() >= 5) {
            Toast.makeText(this, R.string.parent_control_limited_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new timer is sent only the MAC and the protection flag, with no "data" extra. The edit
        // screen is started for a result so the list can be refreshed on return.
        Intent intent = new Intent(this, ParentControlTimeEditActivity.class);
        intent.putExtra(MAC_EXTRA, mac);
        intent.putExtra(CHILD_PROTECTION_EXTRA, getIntent().getBooleanExtra(CHILD_PROTECTION_EXTRA, false));
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from that screen refreshes the list; any other return leaves the list
        // as it is.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            timerAdapter.refresh();
        }
    }

    /**
     * Binds timerList to rows that show the start and end time as the title, the repeat rule as
     * the description, and an enable switch. One shared listener handles the switch on every row
     * and finds its timer through the switch's tag.
     */
    private class TimerAdapter extends BaseAdapter {
        private Context context;
        /**
         * Because every row shares this listener, it must read the timer from the tag rather than
         * hold one of its own.
         */
        private CompoundButton.OnCheckedChangeListener checkedListener;

        public TimerAdapter(Context context) {
            this.context = context;
            checkedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    Object tag = buttonView.getTag();
                    // A switch without a timer tag has nothing to update, so the change is undone
                    // at once.
                    if (tag == null || !(tag instanceof SystemResponseData.ParentControlTimerData)) {
                        // Restore the previous state without triggering this listener again
                        UiHelper.setCheckedSilently(buttonView, !isChecked, checkedListener);
                        return;
                    }
                    progressDialog.setMessage((CharSequence) getString(R.string.common_operating));
                    progressDialog.show();
                    final SystemResponseData.ParentControlTimerData timerData = (SystemResponseData.ParentControlTimerData) tag;
                    // Only the enabled flag changes; frequency and the from and to times are sent
                    // as the timer already stores them.
                    ParentControlManager.getInstance().updateTimer(timerData.mac,
                            timerData.id,
                            isChecked,
                            timerData.frequency,
                            timerData.time.from,
                            timerData.time.to,
                            new ParentControlManager.ParentControlCallback() {
                                @Override
                                public void onSuccess() {
                                    // On success the switch already shows the new state, so
                                    // nothing else needs updating.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    progressDialog.dismiss();
                                    Toast.makeText(ParentControlTimerSettingActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                                    // Reverts the switch to !isChecked silently, so this listener
                                    // does not fire again and send a second update.
                                    UiHelper.setCheckedSilently(buttonView, !isChecked, checkedListener);
                                }
                            });
                }
            };
        }

        /**
         * Re-reads rather than editing in place, so the rows always match what the manager returns
         * for mac.
         */
        public void refresh() {
            timerList = ParentControlManager.getInstance().getTimers(mac);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return timerList == null ? 0 : timerList.size();
        }

        @Override
        public Object getItem(int position) {
            return timerList == null ? null : timerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when items are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a new one is inflated only when no old view is offered. Every
            // field below is rewritten so nothing from the previous timer remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.parent_control_timer_item_view, parent, false);
            }
            SystemResponseData.ParentControlTimerData timerData = timerList.get(position);
            TitleDescriptionAndSwitcher itemView = (TitleDescriptionAndSwitcher) convertView;
            itemView.setTitle(context.getString(R.string.parent_control_start_and_end_time, timerData.time.from, timerData.time.to));
            itemView.setDescription(ParentControlHelper.getRepeatText(context, timerData.frequency));
            // The tag is set first and the state is set silently, so rebinding a recycled switch
            // does not count as a user toggle and send an update.
            itemView.getSlidingButton().setTag(timerData);
            UiHelper.setCheckedSilently(itemView.getSlidingButton(), timerData.isEnabled(), checkedListener);
            return convertView;
        }
    }
}
