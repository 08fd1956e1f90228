/*
 * Lets the user pick one saved settings backup, or none, before moving on to internet setup.
 * onCreate loads the records from SettingBackupManager and shows them in a single-choice list with
 * the first row checked. Next stores the checked row index in that manager and the unuse button
 * clears the selection there. Both then open PppoeActivity or WifiActivity, depending on the
 * key_next_pppoe extra.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SelectBackupActivity extends BootstrapActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_select_backup_list_view)
    ListView mListView;

    /**
     * Read once in onCreate; the adapter reads it for every row, and null shows as an empty list.
     */
    private List<CoreResponseData.SettingBackupRecord> backupRecords;
    private boolean nextIsPppoe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_select_backup_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).showReturnButton();

        // False when the extra is absent, so by default navigation goes to WifiActivity.
        nextIsPppoe = getIntent().getBooleanExtra("key_next_pppoe", false);
        backupRecords = SettingBackupManager.getInstance().getRecords();

        BackupListAdapter adapter = new BackupListAdapter(this);
        // The first backup is preselected and Next takes the checked row: the list must hold a
        // single choice, or nothing is ever checked and Next always picks no backup.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(adapter);
        // With no records no row is checked, so a later onNext finds no checked position.
        if (!adapter.isEmpty()) {
            mListView.setItemChecked(0, true);
            mListView.setSelection(0);
        }
    }

    @OnClick(R.id.bootstrap_select_backup_next_button)
    void onNext() {
        // On an empty list this is ListView.INVALID_POSITION (-1), which is passed on unchanged.
        int index = mListView.getCheckedItemPosition();
        SettingBackupManager.getInstance().setSelectedIndex(index);
        navigateNext();
    }

    @OnClick(R.id.bootstrap_select_backup_unuse)
    void onUnuse() {
        // Clears any earlier choice, so no backup is selected.
        SettingBackupManager.getInstance().resetSelectedIndex();
        navigateNext();
    }

    private void navigateNext() {
        if (nextIsPppoe) {
            // The request codes 308 and 310 tag the result that comes back from each screen.
            startActivityForResult(new Intent(this, PppoeActivity.class), 308);
        } else {
            Intent intent = new Intent(this, WifiActivity.class);
            intent.putExtra("key_from_wan", true);
            startActivityForResult(intent, 310);
        }
    }

    private class BackupListAdapter extends BaseAdapter {
        private Context context;

        public BackupListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return backupRecords != null ? backupRecords.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // An out-of-range index or a null list gives null instead of an exception.
            return backupRecords != null && i < backupRecords.size()
                    ? backupRecords.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row view when the list passes one in; otherwise inflates a new
            // one.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.bootstrap_select_backup_item, viewGroup, false);
            }

            TextView nameView = (TextView) ViewTagCache.findCachedView(view, R.id.name);
            TextView timeView = (TextView) ViewTagCache.findCachedView(view, R.id.time);
            // Indexed without getItem's checks; the list only asks for positions below getCount.
            CoreResponseData.SettingBackupRecord record = backupRecords.get(i);
            nameView.setText(record.routerName);
            // The timestamp is read as milliseconds since the epoch, the unit Date expects, and
            // shown as year-month-day in the device's default time zone.
            Date date = new Date(record.timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            timeView.setText(context.getString(R.string.bootstrap_backup_date, simpleDateFormat.format(date)));
            return view;
        }
    }
}
