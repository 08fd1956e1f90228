/*
 * Shows the time windows stored for one device, named by the "mac" extra, and lets the user
 * switch, edit or delete each one. onCreate binds views and calls setupTimerList, which moves the
 * add-timer row into the list footer, loads timers from ParentControlManager and wires item
 * clicks. The timers list and mac are shared with the inner TimerAdapter, which reads timers on
 * every draw and replaces it in reloadTimers after an edit result or a delete. Switch changes and
 * deletes go through ParentControlManager callbacks while one shared, non-cancelable progress
 * dialog is shown.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ParentControlV4StrategyActivity extends BaseActivity {

    /**
     * Intent extra key for the device identifier; without a non-empty value the screen closes
     * itself.
     */
    public static final String EXTRA_MAC = "mac";

    /**
     * Request code for the edit screen; onActivityResult reloads timers for it whatever the result
     * code.
     */
    private static final int REQUEST_EDIT_TIMER = 4001;

    @BindView(R.id.parent_control_v4_strategy_activity_layout) ViewGroup activityLayout;
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.strategy_name_tv) TextView strategyNameTv;
    @BindView(R.id.strategy_timer_list_view) ListView strategyTimerListView;
    @BindView(R.id.strategy_add_timer_layout) LinearLayout strategyAddTimerLayout;

    private TimerAdapter adapter;
    /**
     * Shared by the activity and the adapter; click and long-click handlers index into it by list
     * position, and reloadTimers replaces it.
     */
    private List<SystemResponseData.ParentControlTimerData> timers;
    /**
     * One dialog reused by deletes and switch toggles; it is created in setupTimerList only after
     * a non-empty mac has been found.
     */
    private CombinedProgressDialog progressDialog;

    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_v4_strategy_activity_layout);
        ButterKnife.bind(this);

        titleBar
                .setTitle(getString(R.string.parent_control_v4_strategy_title))
                .showReturnButton()
                .showButton(getString(R.string.common_menu_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        setupTimerList();
    }

    private void setupTimerList() {
        // 移除添加按钮布局,加入 listView 底部
        activityLayout.removeView(strategyAddTimerLayout);
        strategyTimerListView.addFooterView(strategyAddTimerLayout);

        mac = getIntent().getStringExtra(EXTRA_MAC);
        // A missing or empty mac ends the activity, and the return skips adapter and dialog setup,
        // so adapter stays null in that case.
        if (TextUtils.isEmpty(mac)) {
            finish();
            return;
        }
        // If this returns null, getCount reports 0 and the list shows only the footer.
        timers = ParentControlManager.getInstance().getTimers(mac);
        adapter = new TimerAdapter(this);
        strategyTimerListView.setAdapter(adapter);
        strategyTimerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ParentControlV4StrategyActivity.this, ParentControlTimeEditActivity.class);
                // The tapped timer travels as a Serializable extra under "data"; the result only
                // triggers a reload, which re-reads the list from the manager.
                intent.putExtra("data", (Serializable) timers.get(position));
                startActivityForResult(intent, REQUEST_EDIT_TIMER);
            }
        });
        strategyTimerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new MLAlertDialog.MLAlertBuilder(ParentControlV4StrategyActivity.this)
                        .setTitleRes(R.string.parent_control_delete_confirm)
                        .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ParentControlV4StrategyActivity.this.deleteTimer(timers.get(position));
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        progressDialog = new CombinedProgressDialog(this);
        // Non-cancelable so it stays up while a request is pending; each callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        initData();
    }

    @OnClick(R.id.strategy_add_timer_layout)
    public void onViewClicked() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads even when the edit screen returns RESULT_CANCELED.
        if (requestCode == REQUEST_EDIT_TIMER) {
            adapter.reloadTimers();
        }
    }

    private void initData() {
    }

    /**
     * Sends the delete by mac and id; on success the list is reloaded from the manager, on failure
     * only a toast is shown and the list is left as it was.
     */
    private void deleteTimer(SystemResponseData.ParentControlTimerData timerData) {
        progressDialog.setMessage(getString(R.string.common_operating));
        progressDialog.show();
        ParentControlManager.getInstance().deleteTimer(timerData.mac, timerData.id, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                adapter.reloadTimers();
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                Toast.makeText(ParentControlV4StrategyActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws each timer as a TitleDescriptionAndSwitcher row and stores the timer as the switch's
     * tag, so one shared check listener can tell which timer a toggle belongs to.
     */
    private class TimerAdapter extends BaseAdapter {

        private Context context;

        /**
         * One listener for every row; it is also handed to UiHelper.setCheckedSilently whenever
         * the code sets a switch state itself.
         */
        private CompoundButton.OnCheckedChangeListener checkListener;

        public TimerAdapter(Context context) {
            this.context = context;
            checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    Object tag = buttonView.getTag();
                    // A switch without a timer tag is set back to its old state and nothing is
                    // sent.
                    if (tag == null || !(tag instanceof SystemResponseData.ParentControlTimerData)) {
                        UiHelper.setCheckedSilently(buttonView, !isChecked, checkListener);
                        return;
                    }
                    progressDialog.setMessage(getString(R.string.common_operating));
                    progressDialog.show();
                    SystemResponseData.ParentControlTimerData timerData = (SystemResponseData.ParentControlTimerData) tag;
                    // Sends all of the timer's current fields unchanged except the enabled flag,
                    // which takes the new switch state.
                    ParentControlManager.getInstance()
                            .updateTimer(timerData.mac, timerData.id, isChecked, timerData.frequency, timerData.time.from, timerData.time.to, new ParentControlManager.ParentControlCallback() {
                                @Override
                                public void onSuccess() {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(RouterError error) {
                                    progressDialog.dismiss();
                                    Toast.makeText(ParentControlV4StrategyActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                                    // On failure the switch is set back so it shows the state it
                                    // had before the toggle.
                                    UiHelper.setCheckedSilently(buttonView, !isChecked, checkListener);
                                }
                            });
                }
            };
        }

        public void reloadTimers() {
            // Reads the outer mac field, replaces the shared list with the manager's current list
            // for it, and redraws.
            timers = ParentControlManager.getInstance().getTimers(mac);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return timers == null ? 0 : timers.size();
        }

        @Override
        public Object getItem(int position) {
            return timers == null ? null : timers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the adapter does not declare stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; title, description, tag and checked state are all
            // reset below, so it shows nothing from its previous position.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.parent_control_timer_item_view, parent, false);
            }

            SystemResponseData.ParentControlTimerData timerData = timers.get(position);
            // The cast expects the item layout's root view to be a TitleDescriptionAndSwitcher.
            TitleDescriptionAndSwitcher tds = (TitleDescriptionAndSwitcher) convertView;
            // The times fill the format string's two slots, e.g. "08:00" and "21:30".
            tds.setTitle(context.getString(R.string.parent_control_start_and_end_time, timerData.time.from, timerData.time.to));
            tds.setDescription(ParentControlHelper.getRepeatText(context, timerData.frequency));
            // The tag is set before the checked state, so if the listener fires it sees this row's
            // timer.
            tds.getSlidingButton().setTag(timerData);
            UiHelper.setCheckedSilently(tds.getSlidingButton(), timerData.isEnabled(), checkListener);
            return convertView;
        }
    }
}
