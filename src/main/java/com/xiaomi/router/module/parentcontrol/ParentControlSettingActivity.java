/*
 * Screen listing a device's parent-control time rules, keyed by the "mac" intent extra. onCreate
 * binds the views, reads the timers, attaches the adapter and click handlers, then fetches timers
 * behind a non-cancelable progress dialog. The fetch, delete and toggle callbacks all dismiss that
 * same dialog. Adding and editing both open the time editor with request code 4001, and a
 * RESULT_OK return refreshes the list from the manager.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

/**
 * 家长控制设置页
 */
public class ParentControlSettingActivity extends BaseActivity {
    TitleBar titleBar;

    ListView listView;

    ParentControlSettingActivity$ParentControlAdapter adapter;

    String macAddress;
    /**
     * Shared with the adapter and the click listeners, and replaced as a whole by adapter.refresh,
     * so positions always index into the latest list.
     */
    List<SystemResponseData.ParentControlTimerData> rules;

    /**
     * A single dialog is reused for loading, deleting and toggling, and its message is set before
     * each show.
     */
    XQProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control_setting);
        ButterKnife.inject(this);

        titleBar.setTitle(getString(R.string.parent_control_setting_title)).showReturnButton();

        macAddress = getIntent().getStringExtra("mac");
        // Without a mac there is nothing to show, so the screen closes; the return skips the
        // remaining setup.
        if (TextUtils.isEmpty(macAddress)) {
            finish();
            return;
        }

        rules = ParentControlManager.getInstance().getTimers(macAddress);
        adapter = new ParentControlSettingActivity$ParentControlAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ParentControlSettingActivity$1(this));
        listView.setOnItemLongClickListener(new ParentControlSettingActivity$2(this));

        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateMode(true);

        loadRules();
    }

    private void loadRules() {
        progressDialog.setMessage(getString(R.string.common_loading_hint_message));
        progressDialog.show();

        ParentControlManager.getInstance().fetchTimers(macAddress, new ParentControlSettingActivity$3(this));
    }

    final void deleteRule(SystemResponseData.ParentControlTimerData rule) {
        progressDialog.setMessage(getString(R.string.parent_control_deleting_hint));
        progressDialog.show();

        ParentControlManager.getInstance().deleteTimer(rule.mac, rule.id, new ParentControlSettingActivity$4(this));
    }

    public void addRule() {
        // At most five rules are allowed: with five or more, a toast shows instead of the editor,
        // and a null rules list counts as none.
        if (rules != null && rules.size() >= 5) {
            Toast.makeText(this, R.string.miwifi_host_parent_control_limitation, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ParentControlTimeActivity.class);
            intent.putExtra("mac", macAddress);
            startActivityForResult(intent, 4001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only editor returns with RESULT_OK trigger a refresh; a cancelled edit leaves the list
        // as it is.
        if (requestCode == 4001 && resultCode == RESULT_OK) {
            adapter.refresh();
        }
    }
}
