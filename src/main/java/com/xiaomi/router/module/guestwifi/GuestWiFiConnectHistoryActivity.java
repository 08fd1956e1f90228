/*
 * Shows the guest Wi-Fi connection history passed in through the launching Intent, as rows of date
 * and count, or an empty-state message when there is none. onCreate binds the views and reads the
 * list under GuestWiFiConstants.KEY_CONNECT_HISTORY into a field. It attaches the adapter only
 * when the list has items. The inner adapter reads that same field on every call rather than
 * keeping its own copy.
 */
package com.xiaomi.router.module.guestwifi;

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
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

/**
 * 访客WiFi连接历史
 */
public class GuestWiFiConnectHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.connect_history_header_list)
    LinearLayout mHeaderList;
    @BindView(R.id.connect_history_list)
    ListView mListView;
    @BindView(R.id.common_white_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;

    /**
     * Assigned only in onCreate from the Intent extra, and may be null when the extra is absent.
     */
    private List<CoreResponseData.GuestWiFiConnectHistory> connectHistories;

    private class ConnectHistoryAdapter extends BaseAdapter {

        private Context context;

        public ConnectHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView draws nothing.
            return connectHistories != null ? connectHistories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A missing list or an out-of-range position returns null instead of throwing.
            return (connectHistories != null && position < connectHistories.size()) ? connectHistories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position. The list is only assigned in onCreate, so positions
            // stay stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. A new row is inflated only when the ListView has none to
            // recycle, with attachToRoot false because the ListView adds the row itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.guest_wifi_connect_history_item, parent ,false);
            }
            TextView date = (TextView) ViewTagCache.findCachedView(convertView, R.id.date);
            TextView count = (TextView) ViewTagCache.findCachedView(convertView, R.id.count);

            // There is no null check here: the adapter is attached only when the list is
            // non-empty, so getView never runs against a null list.
            CoreResponseData.GuestWiFiConnectHistory history = connectHistories.get(position);

            date.setText(history.date);
            // String.valueOf turns the count into text, so a numeric value is never taken as a
            // string resource id by setText(int).
            count.setText(String.valueOf(history.count));

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_connect_history_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.guest_wifi_connect_history_title))
                .showReturnButton();

        // This is an unchecked cast of the serializable extra. A missing extra gives null, which
        // the check below handles.
        connectHistories = (List<CoreResponseData.GuestWiFiConnectHistory>) getIntent().getSerializableExtra(GuestWiFiConstants.KEY_CONNECT_HISTORY);

        // A null list and an empty list both show the empty tip and hide the header row. In that
        // case the ListView gets no adapter at all.
        if(connectHistories == null || connectHistories.isEmpty()) {
            mEmptyText.setText(R.string.guest_wifi_connect_history_empty_tip);
            mEmptyView.setVisibility(View.VISIBLE);
            mHeaderList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mHeaderList.setVisibility(View.VISIBLE);
            mListView.setAdapter(new ConnectHistoryAdapter(this));
        }
    }
}
