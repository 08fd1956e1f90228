/*
 * Shows the videos of one search resource and lets the user add them to remote downloads in
 * batches. onCreate reads the resource from the Intent, fetches its detail through the search
 * engine, and fills the adapter and the title; without a resource it finishes. A long press
 * switches the list to multi-choice batch mode, where the header shows the checked count. The
 * bottom button enqueues every checked video into DownloadQueue, and a shared counter of finished
 * callbacks closes the progress dialog and returns to normal mode once all have reported. Back and
 * the batch header's button leave batch mode instead of closing.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;

import java.util.ArrayList;

public class ResourceDetailActivity extends BaseActivity {
    /**
     * Maps list position i to videos.get(i), which onBatchDownload relies on when it turns checked
     * positions into videos. It reads the activity's choice mode in every getView, so
     * enterBatchMode and exitBatchMode call notifyDataSetChanged to redraw the items.
     */
    public static class ResourceDetailAdapter extends BaseAdapter {
        final ResourceDetailActivity activity;
        private ArrayList<SearchResult.Video> videos;
        private LayoutInflater inflater;

        public ResourceDetailAdapter(ResourceDetailActivity activity, Context context) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
        }

        public void setVideos(ArrayList<SearchResult.Video> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the detail arrives the list is empty; getItem and getView are only reached
            // for positions below this count.
            return videos != null ? videos.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return videos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ResourceDetailVideoItemView itemView;
            // A recycled view is reused only when it is an item view; otherwise a new one is
            // inflated.
            if (view != null && view instanceof ResourceDetailVideoItemView) {
                itemView = (ResourceDetailVideoItemView)view;
            } else {
                itemView = (ResourceDetailVideoItemView)inflater.inflate(R.layout.resource_detail_video_item, viewGroup, false);
            }
            itemView.bindVideo(videos.get(i));
            // Selection is shown in both multiple-choice modes, and this screen switches only
            // between MULTIPLE and SINGLE.
            boolean enableMultiSelection = activity.mVideoList.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ||
                    activity.mVideoList.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE_MODAL;
            itemView.setMultiSelectionEnabled(enableMultiSelection);
            return itemView;
        }
    }

    @InjectView(R.id.normal_header)
    View mNormalHeader;
    @InjectView(R.id.batch_download_header)
    View mBatchDownloadHeader;
    @InjectView(R.id.normal_title)
    TextView mNormalTitle;
    @InjectView(R.id.batch_download_title)
    TextView mBatchDownloadTitle;
    @InjectView(R.id.video_list)
    ListView mVideoList;
    @InjectView(R.id.bottom_bar)
    View mBottomBar;
    @InjectView(R.id.bottom_bar_icon)
    ImageView mBottomBarIcon;
    @InjectView(R.id.bottom_bar_text)
    TextView mBottomBarText;

    Context context;
    SearchResult.ResourceDetail detail;

    /**
     * Values for mode, which records whether the batch header and bottom bar are showing and is
     * checked in onBackPressed.
     */
    private static int modeNormal = 0;
    private static int modeBatch = 1;

    int mode = modeNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_detail_activity);
        // Binding must follow setContentView, and the visibility calls below need the bound
        // fields.
        ButterKnife.inject(this);
        context = this;
        mBatchDownloadHeader.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mVideoList.setAdapter(new ResourceDetailAdapter(this, this));

        Intent intent = getIntent();
        // Without this extra the screen finishes at once, since there is nothing to load.
        final SearchResult.Resource res = (SearchResult.Resource) intent.getSerializableExtra("resource");
        if (res != null) {
            final XQProgressDialogSimple simple = XQProgressDialogSimple.showLoading(this);
            SearchEngineManager.getEngine().getResourceDetail(res, new AsyncResponseHandler<SearchResult.ResourceDetail>() {

                // Stores the detail for later use: enterBatchMode, onSelectAll and onBatchDownload
                // read detail.name and detail.videos from it.
                public void showDetail(SearchResult.ResourceDetail detail) {
                    ResourceDetailActivity.this.detail = detail;
                    ((ResourceDetailAdapter)mVideoList.getAdapter()).setVideos(detail.videos);
                    mNormalTitle.setText(detail.name);
                    simple.dismiss();

                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(ResourceDetailActivity.this, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                    simple.dismiss();
                }

                @Override
                public void onSuccess(SearchResult.ResourceDetail resourceDetail) {
                    showDetail(resourceDetail);
                }

            });
        } else {
            finish();
        }

        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In batch mode a tap toggles the item's check, so the title is refreshed with the
                // new count.
                mBatchDownloadTitle.setText(getString(R.string.batch_download_title, getCheckedCount(mVideoList)));
            }
        });

        mVideoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // enterBatchMode clears all choices, so the pressed item is checked after it;
                // returning true keeps the press from also firing a click.
                enterBatchMode();
                mVideoList.setItemChecked(i, true);
                return true;
            }
        });
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    /**
     * Shows the batch header with the resource name and the bottom download bar, then makes the
     * list multi-choice with nothing checked.
     */
    final void enterBatchMode() {
        mNormalHeader.setVisibility(View.GONE);
        mBatchDownloadHeader.setVisibility(View.VISIBLE);
        mBottomBarText.setText(R.string.batch_download);
        mBottomBar.setVisibility(View.VISIBLE);
        mBottomBarIcon.setImageResource(R.drawable.setting_icon_download_normal);
        mBatchDownloadTitle.setText(detail.name);
        mVideoList.clearChoices();
        mVideoList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ((ResourceDetailAdapter)mVideoList.getAdapter()).notifyDataSetChanged();
        mode = modeBatch;
    }

    final void exitBatchMode() {
        mNormalHeader.setVisibility(View.VISIBLE);
        mBatchDownloadHeader.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        // Unchecks every position, then returns the list to single choice and redraws the items
        // without selection.
        for (int i = 0; i < mVideoList.getCount(); i++) {
            mVideoList.setItemChecked(i, false);
        }
        mVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((ResourceDetailAdapter)mVideoList.getAdapter()).notifyDataSetChanged();
        mode = modeNormal;
    }

    @OnClick(R.id.batch_download)
    public void onCancelBatchDownload() {
        exitBatchMode();
    }

    @OnClick(R.id.select_all)
    public void onSelectAll() {
        for (int i = 0; i < mVideoList.getCount(); i++) {
            mVideoList.setItemChecked(i, true);
        }
        // The title uses the total number of videos, which equals the checked count once every
        // position is checked.
        mBatchDownloadTitle.setText(getString(R.string.batch_download_title, detail.videos.size()));
    }

    /**
     * Number of callbacks received for the current batch. It is reset at each start and compared
     * with the checked count to detect the end.
     */
    int finishedCount;
    @OnClick(R.id.bottom_bar_button)
    public void onBatchDownload() {
        finishedCount = 0;
        // Each checked position is also the index into detail.videos, because the adapter maps
        // positions one to one.
        final SparseBooleanArray checkedItems = mVideoList.getCheckedItemPositions();
        final int checked = getCheckedCount(mVideoList);
        if (checked == 0) {
            Toast.makeText(context, R.string.batch_download_count_is_0, Toast.LENGTH_SHORT).show();
        } else {
            // A non-cancelable progress dialog stays up until every enqueued task has reported.
            // Example: with three checked videos, the third callback brings finishedCount to 3,
            // which dismisses the dialog and leaves batch mode.
            final XQProgressDialog dialog = new XQProgressDialog(context);
            dialog.setMessage(context.getString(R.string.batch_download_adding_tasks));
            dialog.setCancelable(false);
            dialog.show();

            int count = mVideoList.getCount();
            for (int i = 0; i < count; i++) {
                if (!checkedItems.get(i)) {
                    continue; // skip the unchecked ones
                }

                final SearchResult.Video video = detail.videos.get(i);
                // Each task uses type 1, mode 0 and the duplicate dialog enabled. DownloadQueue
                // runs the tasks one after another and calls this handler once per final outcome.
                DownloadQueue.enqueue(this, video.title, video.url, 1, 0, true, new AsyncResponseHandler<DownloadQueue.DownloadTask>() {
                    public void onTaskDone(DownloadQueue.DownloadTask task) {
                        finishedCount++;
                        Toast.makeText(context, getString(R.string.batch_download_adding_single_task, task.name), Toast.LENGTH_SHORT).show();
                        if (finishedCount == checked) {
                            dialog.dismiss();
                            Toast.makeText(context, R.string.resource_search_download_success, Toast.LENGTH_SHORT).show();
                            exitBatchMode();
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        finishedCount++;
                        // A declined duplicate already has the user's answer, so only other
                        // failures get a toast; either way the failure counts toward the batch.
                        if (routerError != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL) {
                            Toast.makeText(context, getString(R.string.batch_download_adding_single_task_failed, video.title), Toast.LENGTH_SHORT).show();
                        }
                        if (finishedCount == checked) {
                            dialog.dismiss();
                            exitBatchMode();
                        }
                    }

                    @Override
                    public void onSuccess(DownloadQueue.DownloadTask downloadTask) {
                        onTaskDone(downloadTask);
                    }

                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In batch mode Back only leaves batch mode, and the screen stays open.
        if (mode == modeBatch) {
            exitBatchMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On Honeycomb and later the list counts its own checks. Earlier versions count only the true
     * entries in the checked positions, because unchecked positions can remain as false entries.
     */
    static int getCheckedCount(ListView listView) {
        int checked = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return listView.getCheckedItemCount();
        } else {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.valueAt(i)) {
                    checked++;
                }
            }
        }
        return checked;
    }
}
