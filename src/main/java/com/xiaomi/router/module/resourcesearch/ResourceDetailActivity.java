/*
 * Shows the details of one search result passed in the intent and loads that result's download
 * entries, grouped by category, from the search API. Each category becomes a tab, and every tab
 * shows the same list view: a tab change only swaps the adapter's data. A long press or the
 * "select all" button puts the list into editing through ActionBarEditController. The controller's
 * bottom menu then queues every checked entry with DownloadQueue and closes a progress dialog once
 * every queued entry has reported back. The back key leaves choice mode before it closes the
 * screen.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SearchApi;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.SimpleProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the MovieSearchResult.MovieInfo to show. If the extra is absent,
     * onCreate finishes the activity at once.
     */
    public static final String EXTRA_RESOURCE = "resource";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.videoList)
    ListView mVideoList;

    @BindView(R.id.remote_download_action_bar_title)
    TextView mCommonEditActionBarTitle;
    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mCommonEditActionBar;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mCommonEditActionMenu;

    @BindView(R.id.tab_host)
    TabHost tabHost;
    @BindView(R.id.stub)
    ViewStub searchResultItemViewStub;
    /**
     * Inflated from the stub in onCreate and kept invisible until the detail data arrives.
     */
    SearchResultItemView searchResultItemView;
    
    private MovieSearchResult.MovieInfo movieInfo;
    /**
     * Null until getSearchDetail succeeds. It maps each category name, which is also the tab tag,
     * to that category's entries, and tab changes and downloadSelected both read the current tab's
     * list from it.
     */
    MovieSearchResult.SearchDetailData searchDetail;
    
    Context context;
    private VideoListAdapter adapter;
    public ActionBarEditController editController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resourcesearch_result_resource);
        ButterKnife.bind(this);
        context = this;

        mTitleBar.showReturnButton();
        editController = new ActionBarEditController(mCommonEditActionBar, mCommonEditActionMenu);
        adapter = new VideoListAdapter(this);
        mVideoList.setAdapter(adapter);
        // A ViewStub can be inflated only once, so all later code uses the returned view rather
        // than the stub.
        searchResultItemView = (SearchResultItemView) searchResultItemViewStub.inflate();
        searchResultItemView.setVisibility(View.INVISIBLE);
        // Hidden until populateTabs has data. setup must run before tabs can be added to a TabHost
        // that was found by id.
        tabHost.setVisibility(View.INVISIBLE);
        tabHost.setup();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Checks are cleared first so that positions checked in the previous category do
                // not carry over to rows of the new one.
                mVideoList.clearChoices();
                adapter.setData(searchDetail.category.get(s));
                adapter.notifyDataSetChanged();
                editController.stopEditing();
            }
        });

        movieInfo = (MovieSearchResult.MovieInfo) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        if (movieInfo != null) {
            mTitleBar.setTitle(movieInfo.title);
            final SimpleProgressDialog dialog = SimpleProgressDialog.createRefreshingDialog(this);
            SearchApi.getSearchDetail(movieInfo.xiaomiEngine, movieInfo.actionValue, new ApiRequest.Callback2<MovieSearchResult.SearchDetailResult>() {
                @Override
                public void onSuccess(MovieSearchResult.SearchDetailResult result) {
                    // The request can return after the activity has gone, and touching its views
                    // or dialogs at that point is skipped.
                    if (isActivityDestroyed() || isFinishing()) {
                        return;
                    }
                    searchDetail = result.data;
                    // searchDetail must be set before populateTabs runs. Adding the first tab
                    // selects it, which fires the tab listener and fills the adapter.
                    populateTabs();
                    dialog.dismiss();

                    // The select-all button appears only after the data has loaded. It enters
                    // editing from row 0 and then checks every row.
                    mTitleBar.showButton(getString(R.string.common_select_all), new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            startSelection(0);
                            editController.selectAll(true);
                        }
                    });
                }

                @Override
                public void onFailure(RouterError error) {
                    if (isActivityDestroyed() || isFinishing()) {
                        return;
                    }
                    Toast.makeText(ResourceDetailActivity.this, R.string.resourcesearch_detail_error, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        } else {
            // With no MovieInfo there is nothing to load, so the screen closes.
            finish();
        }
        // 长按列表后，开始编辑
        mVideoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent,
                                           final View view, int position, long id) {
                // Returning false while editing leaves the long press unconsumed.
                if (editController.isEditing()) { // 已经在编辑状态
                    return false;
                }
                startSelection(position);
                return true;
            }
        });
        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In choice mode the ListView toggles the row's check itself, so this only asks
                // the controller to refresh its counts.
                if (editController.isChoiceMode()) {
                    editController.updateCounts();
                }
            }
        });
    }

    /**
     * Rebuilds the bottom menu each time with one batch-download item, then starts editing and
     * passes the row that triggered it.
     */
    private void startSelection(int position) {
        editController.resetBottomMenu();
        // downloadSelected runs from this callback's onScroll method.
        editController.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(context, R.drawable.common_menu_icon_download, context.getString(R.string.resourcesearch_batch_download), new ActionBarEditMenuBase.ListViewCallback() {
            @Override
            public void onScroll(AbsListView view) {
                downloadSelected();
            }
        }));
        editController.startEditing(mVideoList, position);
    }

    /**
     * Needs searchDetail to be non-null. It rebuilds all tabs from scratch, so calling it again
     * does not leave duplicate tabs.
     */
    private void populateTabs() {
        searchResultItemView.bind(movieInfo);
        searchResultItemView.reset();
        searchResultItemView.setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.VISIBLE);
        tabHost.clearAllTabs();
        tabHost.getTabWidget().setVisibility(View.VISIBLE);

        HashMap<String, TextView> labelTabs = new HashMap<String, TextView>(searchDetail.category.keySet().size());
        // Horizontal padding of 4 dp on each side, converted to pixels. At 2 px per dp this gives
        // 16 px per tab.
        int tabHorizontalPadding = (int) (DisplayUtil.dpToPx(context, 4.0f)*2);
        int totalTabNameLegth = 0;
        for (String category: searchDetail.category.keySet()) {
            TextView tabTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.resourcesearch_result_tab, null);
            tabTitle.setText(category);
            labelTabs.put(category, tabTitle);
            // Each label is measured with the widget's measured size as the spec. Its width plus
            // the padding is added to the running total.
            tabTitle.measure(tabHost.getTabWidget().getMeasuredWidth(), tabHost.getTabWidget().getMeasuredHeight());
            totalTabNameLegth += tabTitle.getMeasuredWidth() + tabHorizontalPadding;
        }
        String[] reserveTabs = {"OST", "1080P", "720P", "HDTV", "DVD", "WEB-DL", "预告片", "HR-HDTV", "BD-1080P", "RMVB", "MP4", "BD-720P"};
        int index = 0;
        // Drops labels, in the order of reserveTabs, until the total fits the widget's width or
        // the list runs out. Example: labels "1080P" 200, "OST" 150 and "MP4" 230 with 16 padding
        // give 628 against a width of 600. "OST" is checked first and is present, so 166 is
        // removed, leaving 462, and the loop stops.
        while (totalTabNameLegth > tabHost.getTabWidget().getMeasuredWidth() && index < reserveTabs.length) {
            if (labelTabs.containsKey(reserveTabs[index])) {
                totalTabNameLegth -= labelTabs.remove(reserveTabs[index]).getMeasuredWidth() + tabHorizontalPadding;
            }
            index++;
        }

        // labelTabs is a HashMap, so the tab order follows the map's iteration order rather than
        // the order of the data.
        for (Map.Entry<String, TextView> entry: labelTabs.entrySet()) {
            TabHost.TabSpec spec = tabHost.newTabSpec(entry.getKey())
                    .setIndicator(entry.getValue())
                    .setContent(new TabHost.TabContentFactory() {
                        @Override
                        public View createTabContent(String s) {
                            // Every tab returns the same list view, so content changes only
                            // through the adapter.
                            return mVideoList;
                        }
                    });
            tabHost.addTab(spec);
        }
        // Counts the full category map, not the trimmed labels, to hide the tab strip when there
        // is exactly one category.
        if (searchDetail.category.size() == 1) {
            tabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Counts the callbacks, success or failure, for the current batch. It is reset on every call.
     */
    int finishedTaskCount;
    public void downloadSelected() {
        finishedTaskCount = 0;
        // The checked positions are read once here. The loop below and the count that ends the
        // batch both rely on this snapshot.
        final SparseBooleanArray array = ChoiceModeCompat.getCheckedItemPositions(mVideoList);
        final int checkedCount = ChoiceModeCompat.getCheckedItemCount(mVideoList);
        if (checkedCount == 0) {
            Toast.makeText(context, R.string.resourcesearch_add_task_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final CombinedProgressDialog dialog = new CombinedProgressDialog(context);
        dialog.setMessageText(context.getString(R.string.resourcesearch_batch_task_adding));
        dialog.setCancelable(false);
        dialog.show();
        // Each position i indexes the current tab's entry list, which is the same list the adapter
        // shows.
        int count = mVideoList.getCount();
        for (int i = 0; i < count; i++) {
            if (array.get(i)) {
                final MovieSearchResult.MovieDownloadInfo info = searchDetail.category.get(tabHost.getCurrentTabTag()).get(i);
                DownloadQueue.enqueue(ResourceDetailActivity.this, info.title,
                        info.actionValue, 1, 0, true, new ApiRequest.Callback2<DownloadQueue.DownloadTask>() {
                            @Override
                            public void onSuccess(DownloadQueue.DownloadTask result) {
                                finishedTaskCount++;
                                Toast.makeText(context, context.getString(R.string.resourcesearch_task_add_succeed1, result.title), Toast.LENGTH_SHORT).show();
                                // Example: with 3 checked rows, the third callback to arrive
                                // closes the dialog and ends editing, whichever of them succeeded
                                // or failed.
                                if (finishedTaskCount == checkedCount) {
                                    dialog.dismiss();
                                    editController.stopEditing();
                                    Toast.makeText(context, R.string.resourcesearch_add_task_complete, Toast.LENGTH_SHORT).show();
                                }
                                // Recorded once for each successfully queued task.
                                AnalyticsUtils.recordEvent(getApplicationContext(), "search_download");
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                finishedTaskCount++;
                                // Duplicate-URL errors show no toast, but they still count toward
                                // finishing the batch.
                                if (error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL &&
                                        error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                                    Toast.makeText(context, getString(R.string.resourcesearch_task_add_failed, info.title), Toast.LENGTH_SHORT).show();
                                }
                                if (finishedTaskCount == checkedCount) {
                                    dialog.dismiss();
                                    editController.stopEditing();
                                }
                            }
                        });
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves choice mode; the next one closes the activity.
        if (editController.isChoiceMode()) {
            editController.stopEditing();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the number of checked rows. From HONEYCOMB upward it uses the ListView's own count.
     */
    private static int getCheckedItemCount(ListView mListView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return mListView.getCheckedItemCount();
        } else {
            SparseBooleanArray array = mListView.getCheckedItemPositions();
            int count = 0;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Feeds the current category's entries to the shared list view, with one
     * ResourceDetailVideoItemView per row.
     */
    public class VideoListAdapter extends BaseAdapter {
        private List<MovieSearchResult.MovieDownloadInfo> data;

        private LayoutInflater inflater;

        public VideoListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is accepted; getCount then returns 0.
         */
        public void setData(List<MovieSearchResult.MovieDownloadInfo> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResourceDetailVideoItemView view = null;
            // A recycled view is reused only if it is a video row; otherwise a new row is
            // inflated.
            if (convertView!=null && convertView instanceof ResourceDetailVideoItemView) {
                view = (ResourceDetailVideoItemView)convertView;
            } else {
                view = (ResourceDetailVideoItemView)inflater.inflate(R.layout.resourcesearch_result_resource_video_item, parent, false);
            }
            view.bindData(data.get(position));
            // Each row shows its checkbox only while the list is in multiple choice mode.
            // setMultiSelectionEnabled(true) also unchecks the box.
            view.setMultiSelectionEnabled(ChoiceModeCompat.getChoiceMode(mVideoList) == ListView.CHOICE_MODE_MULTIPLE);
            return view;
        }
    }
}
