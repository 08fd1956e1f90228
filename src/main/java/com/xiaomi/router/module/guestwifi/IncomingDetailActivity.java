/*
 * Shows a paged history of guest Wi‑Fi income and withdrawal entries in a ListView, fetching 20
 * entries per request from RouterApi. onCreate wires the list, its footer for loading more pages
 * and the scroll listener, then requests the first page. loadPage appends each result to
 * incomingItems and stores the next page id. The footer has three states: hidden, spinner and
 * retry. The scroll listener and the retry button both call setLoadMoreState(true) and then
 * loadPage. DetailAdapter reads the shared incomingItems list directly and styles each row by
 * whether it is income and whether it carries a description.
 */
package com.xiaomi.router.module.guestwifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客Wi-Fi收益记录
 */
public class IncomingDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.common_white_loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.common_white_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;
    @BindView(R.id.guest_wifi_wx_withdraw_detail_list)
    ListView mListView;

    /**
     * Grows only by appending whole pages. DetailAdapter reads this same list directly, so each
     * change has to be followed by notifyDataSetChanged.
     */
    private List<CoreResponseData.IncomingItem> incomingItems = new ArrayList<>();

    private View loadMoreContainer;
    private View loadMoreProgressContainer;
    private View loadMoreFailedView;

    /**
     * The empty string stands for the first page and is sent as the cursor. null means the server
     * returned no further id, and loadPage then does nothing.
     */
    private String nextPageId = "";
    /**
     * Set while a request is in flight, so that scroll events and retry taps cannot start a second
     * overlapping request.
     */
    private boolean loading = false;

    private DetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_incoming_detail_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.guest_wifi_withdraw_income_detail)).showReturnButton();
        mEmptyText.setText(R.string.common_no_data);

        // Inflating with the list as parent but without attaching it gives the footer proper
        // layout params; addFooterView does the attaching.
        View loadMoreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_more_view, mListView,
                false);
        loadMoreContainer = loadMoreView.findViewById(R.id.load_more_container);
        loadMoreProgressContainer = loadMoreView.findViewById(R.id.load_more_progress_container);
        loadMoreFailedView = loadMoreView.findViewById(R.id.load_more_failed_view);
        // The retry view is visible only after a later page failed. Tapping it switches the footer
        // back to the spinner and requests the same nextPageId again.
        loadMoreFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadMoreState(true);
                loadPage();
            }
        });
        mListView.addFooterView(loadMoreView);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnScrollListener(new LoadMoreScrollListener());

        adapter = new DetailAdapter(this);
        mListView.setAdapter(adapter);
        // Only the loading view is visible until the first response arrives, at which point
        // showList swaps it for the list.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        loadPage();
    }

    private void loadPage() {
        // Returns early both when every page is loaded (null cursor) and when a request is already
        // running.
        if (nextPageId == null || loading) {
            return;
        }
        loading = true;
        RouterApi.getHostAccountJournal(nextPageId, 20,
                new ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingDetailResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.GuestWiFiIncomingDetailResult result) {
                        loading = false;
                        // result.data.detail is appended as a whole, so it is expected to be
                        // non-null whenever the call succeeds.
                        incomingItems.addAll(result.data.detail);
                        // A non-empty nextId keeps the spinner footer showing, so that scrolling
                        // near the end fetches it. Otherwise the footer is hidden and the null
                        // cursor stops any further loads.
                        if (!TextUtils.isEmpty(result.data.nextId)) {
                            nextPageId = result.data.nextId;
                            setLoadMoreState(true);
                        } else {
                            nextPageId = null;
                            hideLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                        showList();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        loading = false;
                        // An empty cursor means the very first page failed. The footer is hidden
                        // and a toast is shown, and with the footer gone canLoadMore stays false.
                        // For later pages the footer switches to the retry view instead.
                        if (TextUtils.isEmpty(nextPageId)) {
                            hideLoadMore();
                            UiHelper.showToastRes(R.string.common_load_failed);
                        } else {
                            setLoadMoreState(false);
                        }
                        // Runs on failure too, so the loading view never stays up. With no items,
                        // the list's empty view is used.
                        showList();
                    }
                });
    }

    private void showList() {
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the loading field and only picks the footer's look: true shows the
     * spinner, false shows the retry view. It always makes the footer visible.
     */
    private void setLoadMoreState(boolean loading) {
        loadMoreContainer.setVisibility(View.VISIBLE);
        loadMoreProgressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadMoreFailedView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void hideLoadMore(){
        loadMoreContainer.setVisibility(View.GONE);
    }

    /**
     * The ListView's adapter here includes the footer, so its count is items plus one. For
     * example, with 20 items the count is 21; a last visible position of 17 gives 21 − 17 = 4 < 5,
     * so loading starts. Loading is also blocked while the footer is hidden or showing retry.
     */
    private boolean canLoadMore(AbsListView view) {
        return loadMoreContainer.getVisibility() == View.VISIBLE && loadMoreFailedView.getVisibility() != View.VISIBLE
                && view.getAdapter().getCount() - view.getLastVisiblePosition() < 5;
    }

    private class DetailAdapter extends BaseAdapter {

        private Context context;

        DetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return incomingItems.size();
        }

        @Override
        public Object getItem(int position) {
            return incomingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder is kept in the view's tag so that the views are looked
            // up only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.guest_wifi_wx_withdraw_detail_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CoreResponseData.IncomingItem incomingItem = (CoreResponseData.IncomingItem) getItem(position);

            int typeColor;
            int sourceColor;
            int countColor;
            // Despite its name, this flag is true when the item has a non-empty description. Such
            // rows are drawn with muted colours and show the description in place of the source
            // label.
            boolean isDescriptionNull = !TextUtils.isEmpty(incomingItem.description);
            if (isDescriptionNull) {
                typeColor = getResources().getColor(R.color.black_20_transparent);
                sourceColor = getResources().getColor(R.color.common_textcolor_7);
                countColor = getResources().getColor(R.color.black_20_transparent);
                holder.source.setText(incomingItem.description);
            } else {
                typeColor = getResources().getColor(R.color.common_textcolor_1);
                sourceColor = getResources().getColor(R.color.black_50_transparent);
                countColor = getResources().getColor(R.color.common_textcolor_1);
            }
            if (incomingItem.isIncoming()) {
                // The income colour for the amount is applied only to rows without a description;
                // described rows keep the muted colour set above.
                countColor = isDescriptionNull ? countColor : getResources().getColor(R.color.common_textcolor_9);
                holder.type.setText(R.string.guest_wifi_incoming);
                if (!isDescriptionNull) {
                    holder.source.setText(R.string.guest_wifi_incoming_wx);
                }
                // Amounts are formatted through GuestWiFiConstants.formatFen, and the sign is
                // chosen by entry type: "+" for income and "-" for withdrawal.
                holder.count.setText("+" + GuestWiFiConstants.formatFen(incomingItem.amount));
            } else {
                countColor = isDescriptionNull ? countColor : getResources().getColor(R.color.common_textcolor_1);
                holder.type.setText(R.string.guest_wifi_withdraw);
                if (!isDescriptionNull) {
                    holder.source.setText(R.string.guest_wifi_withdraw_wx);
                }
                holder.count.setText("-" + GuestWiFiConstants.formatFen(incomingItem.amount));
            }
            // Colours are set on every bind because recycled rows keep whatever colours the
            // previous item left.
            holder.type.setTextColor(typeColor);
            holder.source.setTextColor(sourceColor);
            holder.count.setTextColor(countColor);

            holder.date.setText(incomingItem.date);

            return convertView;
        }
    }

    static class ViewHolder {
        @BindView(R.id.guest_wifi_wx_withdraw_detail_item_type)
        TextView type;
        @BindView(R.id.guest_wifi_wx_withdraw_detail_item_source)
        TextView source;
        @BindView(R.id.guest_wifi_wx_withdraw_detail_item_count)
        TextView count;
        @BindView(R.id.guest_wifi_wx_withdraw_detail_item_date)
        TextView date;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onScroll is also delivered without the user scrolling. The flag waits for a scroll-state
     * change, and is cleared after triggering so that one gesture starts at most one load.
     */
    public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
        private boolean scrollStarted = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            scrollStarted = true;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollStarted && canLoadMore(view)) {
                scrollStarted = false;
                setLoadMoreState(true);
                loadPage();
            }
        }
    }

}
