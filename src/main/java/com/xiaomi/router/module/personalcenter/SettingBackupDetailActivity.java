/*
 * Lists the setting backup records kept by SettingBackupManager, one row per record showing the
 * router name and the backup date. onCreate binds the views, sets the empty-state text and
 * attaches a RecordAdapter. The adapter reads the records once, when it is constructed, and the
 * list is not refreshed while the screen stays open. When there are no records, or the manager
 * returns null, the list shows the empty view instead.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.widget.VerticalTitleDescriptionView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SettingBackupDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.common_white_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;
    @BindView(R.id.setting_backup_detail_list_view)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_backup_detail_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.personal_center_setting_backup)).showReturnButton();
        mEmptyText.setText(R.string.setting_backup_detail_empty);
        // ListView shows mEmptyView whenever the adapter's count is zero, and that includes a null
        // record list because getCount returns 0 in that case.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(new RecordAdapter(this));
    }

    private class RecordAdapter extends BaseAdapter {
        private Context context;
        private List<CoreResponseData.SettingBackupRecord> records;

        public RecordAdapter(Context context) {
            this.context = context;
            // Only the list reference obtained at construction is used for the adapter's whole
            // lifetime.
            records = SettingBackupManager.getInstance().getRecords();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return records != null ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing, so for example position 3 of
            // a three-record list gives null.
            return position >= 0 && position < records.size() ? records.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. A new one is inflated against the parent for
            // layout params but not attached, because the ListView adds it itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_backup_detail_item, parent, false);
            }

            CoreResponseData.SettingBackupRecord itemData = records.get(position);
            // The cast requires the item layout's root view to be a VerticalTitleDescriptionView.
            VerticalTitleDescriptionView view = (VerticalTitleDescriptionView) convertView;
            view.setTitle(itemData.routerName);
            // The timestamp is passed to Date as milliseconds since the epoch and formatted as
            // year-month-day in the device's default time zone.
            Date date = new Date(itemData.timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The formatted day is inserted into the bootstrap_backup_date string as its format
            // argument.
            view.setDescription(context.getString(R.string.bootstrap_backup_date, sdf.format(date)));
            return convertView;
        }
    }
}
