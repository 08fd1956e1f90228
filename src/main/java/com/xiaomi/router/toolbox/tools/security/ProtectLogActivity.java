/*
 * Shows the router's protection log as a list with sticky section headers, switching between a
 * loading view, the list and an empty or retry text. onCreate binds the views, installs the
 * adapter and footer, and starts on the loading view. onResume and taps on the empty text call
 * fetchLog, whose callback either passes the response to showLog or shows a retry message. The
 * adapter owns the item list and takes each row's text and header from the items themselves.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.ProtectLogResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.sticklistheaders.StickyHeaderAdapter;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProtectLogActivity extends BaseActivity {

    @BindView(R.id.list) StickyListHeadersListView mList;
    @BindView(R.id.common_white_loading_view) View mLoadingView;
    @BindView(R.id.empty_text) TextView mEmptyView;

    ProtectLogAdapter adapter;
    ViewSwitcher stateView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_log);
        ButterKnife.bind(this);

        adapter = new ProtectLogAdapter(this);
        mList.setAdapter(adapter);
        // The inner list is passed as parent only for layout params; addFooterView is what
        // attaches the footer.
        View footer = LayoutInflater.from(getApplicationContext()).inflate(R.layout.protect_log_list_footer_tip, mList.getWrappedList(), false);
        mList.addFooterView(footer);

        stateView = new ViewSwitcher(getApplicationContext());
        // All three state views are registered so later showOnly calls can choose among them.
        stateView.addViews(new View[]{mList, mLoadingView, mEmptyView});
        stateView.showOnly(mLoadingView);

    }

    /**
     * Refetches on every resume, so coming back to the screen reloads the log.
     */
    @Override protected void onResume() {
        super.onResume();
        fetchLog();

    }

    private void fetchLog() {
        DeviceApi.getProtectLog(true, (new ApiRequest.Callback2<ProtectLogResponse>() {
            @Override public void deliverResponse(ProtectLogResponse response) {
                // A response can arrive after the user has left, so nothing is updated once the
                // activity is finishing.
                if (ProtectLogActivity.this.isFinishing()) {
                    return;
                }
                showLog(response);
            }

            @Override public void deliverError(RouterError error) {
                if (ProtectLogActivity.this.isFinishing()) {
                    return;
                }
                Toast.makeText(getApplicationContext(), R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                // The empty view doubles as a retry button: it gets the retry text, and tapping it
                // calls fetchLog again.
                stateView.showOnly(mEmptyView);
                mEmptyView.setText(R.string.common_refreshing_retry);
            }
        }));
    }

    /**
     * Picks the state from the adapter count after loading: zero items shows the "no protection
     * log" text, and any other count shows the list.
     */
    private void showLog(ProtectLogResponse response) {
        adapter.setData(response);
        if (adapter.isEmpty()) {
            stateView.showOnly(mEmptyView);
            mEmptyView.setText(R.string.tool_security_not_protect_log);
        } else {
            stateView.showOnly(mList);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.empty_text)
    public void onEmptyClicked() {
        // Reached from both the failure text and the no-log text, so either one resends the
        // request.
        fetchLog();
    }

    private static class ProtectLogAdapter extends BaseAdapter implements StickyHeaderAdapter {
        private Context context;
        private List<ProtectLogResponse.ProtectLogItem> items = new ArrayList<>();

        public ProtectLogAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the rows rather than appending, so repeated fetches on resume never duplicate
         * them. notifyDataSetChanged then redraws the list.
         */
        public void setData(ProtectLogResponse data) {
            items.clear();
            items.addAll(data.getProtectLogList());
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return items.size();
        }

        public ProtectLogResponse.ProtectLogItem getItemAt(int position) {
            return items.get(position);
        }

        @Override public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * Uses the position as id, so an id only holds until the next setData.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tool_security_protect_log_item, parent, false);
            }
            // Title and description come from the item at this position, resolved with the
            // context.
            TextView title = (TextView) ViewTagCache.findCachedView(convertView, R.id.item_title);
            TextView desc = (TextView) ViewTagCache.findCachedView(convertView, R.id.item_desc);

            ProtectLogResponse.ProtectLogItem item = getItemAt(position);
            title.setText(item.getInfo(context));
            desc.setText(item.getSubInfo(context));
            return convertView;
        }

        /**
         * Header text comes from the item at the given position, shown in the file-transfer list
         * header layout.
         */
        @Override public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.file_transfer_list_header, parent, false);
            }
            TextView header = (TextView) ViewTagCache.findCachedView(convertView, R.id.file_transfer_list_header);
            ProtectLogResponse.ProtectLogItem item = getItemAt(position);
            header.setText(item.getHeaderTitle(context));
            return convertView;
        }

        /**
         * Items that share a type share a header id, so the type is what groups the log into
         * sections.
         */
        @Override public long getHeaderId(int position) {
            return getItemAt(position).getType();
        }
    }
}
