/*
 * Lists the device's media buckets as a selectable list, loads them off the main thread and
 * reports row clicks to a host listener. onActivityCreated reads the arguments set by newInstance.
 * It then either reuses mediaFilesData kept from an earlier view, or starts a MediaFileRetriever
 * load on the "Work" handler, with results delivered on the main handler to onResult. onResult
 * wraps the result in MediaFilesData, and showMediaList pushes it into the adapter and switches
 * among the list, loading and empty views. Host selection queries pass through SelectionHost to
 * the adapter, which exists only after the first result is shown.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGroupSelectFragment extends LazyPermissionFragment implements
        AdapterView.OnItemClickListener, MediaFileRetriever.RetrieveCallback, SelectionHost {
    private static final String ARG_TYPE = "type";
    private static final String ARG_SELECTABLE = "selectable";
    private static final String ARG_DEFAULT_SELECTED = "default_selected";
    private static final String ARG_GROUP_ALL_VIDEO = "group_all_video";

    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;
    @BindView(R.id.media_empty_view)
    TextView mEmptyView;

    MediaGroupAdapter adapter;
    private ViewSwitcher stateSwitcher;
    /**
     * Replaced in onActivityCreated by the type argument; if that argument is absent, the value
     * becomes null and startLoading falls through to retrieveAll.
     */
    private String mediaType = "media_type_all_media";
    private boolean selectable = false;

    /**
     * Non-null once a load has finished; it lives on the fragment instance, so a recreated view
     * reuses it instead of loading again.
     */
    private MediaFilesData mediaFilesData;
    /**
     * Stays null when no defaults were passed, because newInstance stores only a non-empty list.
     */
    private ArrayList<String> defaultSelectedPaths;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean groupAllVideo = false;

    private Handler workHandler;
    MediaFileRetriever retriever;

    interface GroupItemListener extends MediaGroupSelectionListener {
        void onGroupItemSelected(int position,
                                 MediaFileRetriever.BucketInfo bi,
                                 MediaGroupSelectFragment fragment);
    }

    public static MediaGroupSelectFragment newInstance(String type, boolean selectable) {
        return newInstance(type, selectable, false, null);
    }

    /**
     * @param groupAllVideo  分组中包含本地所有的视频, id为-1
     */
    public static MediaGroupSelectFragment newInstance(String type, boolean selectable,
                                                       boolean groupAllVideo,
                                                       ArrayList<String> defaultChecked) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SELECTABLE, selectable);
        bundle.putString(ARG_TYPE, type);
        bundle.putBoolean(ARG_GROUP_ALL_VIDEO, groupAllVideo);
        // A null or empty list is left out of the bundle, which later skips the preselection step
        // in showMediaList.
        if (defaultChecked != null && !defaultChecked.isEmpty()) {
            bundle.putStringArrayList(ARG_DEFAULT_SELECTED, defaultChecked);
        }

        MediaGroupSelectFragment selectFragment = new MediaGroupSelectFragment();
        selectFragment.setArguments(bundle);
        return selectFragment;
    }


    /**
     * Used both by onItemClick and by the adapter, which receives it only when it is first created
     * in showMediaList, so it must be set before the first result arrives.
     */
    GroupItemListener callback;

    public void loadMore(GroupItemListener itemListener) {
        this.callback = itemListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.workHandler = HandlerManager.getThreadHandler("Work");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_picker_group, container, false);
        // Binding must come first: the click listener, the switcher and the layout listener below
        // all use the bound views.
        ButterKnife.bind(this, view);
        mListView.setOnItemClickListener(this);
        // The three state views are registered here so that later showOnly calls choose among
        // them.
        stateSwitcher = new ViewSwitcher(getAppContext()).addViews(mListView)
                .addViews(mLoadingView).addViews(mEmptyView);

        // On every layout pass, checks whether the adapter's checked row is selected and off
        // screen, or sits below the list's bottom edge, and if so scrolls the list so that row
        // shows.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int maxListHeight = 0;
            private int lastItemBottom;
            private int lastItemHeight;

            @Override
            public void onGlobalLayout() {
                //选中项被遮挡时，滚动列表使其完全可见
                maxListHeight = Math.max(maxListHeight, mListView.getHeight());
                if (adapter != null && adapter.isSelected(adapter.getCheckedPosition())) {
                    View lastItemView = ViewUtils.getVisibleChildView(mListView, adapter.getCheckedPosition());
                    // lastItemBottom and lastItemHeight keep the values from the last pass where
                    // the row was on screen; when the row is no longer visible (null), the posted
                    // scroll uses those earlier measurements.
                    if (lastItemView != null) {
                        lastItemBottom = lastItemView.getBottom();
                        lastItemHeight = lastItemView.getHeight();
                    }
                    if (lastItemView == null ||
                            lastItemView.getBottom() > mListView.getBottom()) {
                        //如果选中item不是完全可见有两种情况
                        //1.看不到,绝大部分都在列表可视范围之外
                        //2.刚好遮住
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.clearCheckedPosition();
                                // Scroll distance is the overhang plus at least 100 px. For
                                // example, a row bottom of 1250, a list bottom of 1200 and a row
                                // height of 80 give 50 + 100 = 150 px, scrolled over 500 ms.
                                int from = lastItemBottom - mListView.getBottom()
                                        + Math.max(100, lastItemHeight);
                                mListView.smoothScrollBy(from, 500);
                            }
                        });
                    }
                }
            }
        };
        // Added on each view creation and removed in onDestroyView, so the listener does not
        // outlive the view it measures.
        ViewUtils.addGlobalLayoutListener(mListView, layoutListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was built through newInstance; getArguments is used without a null
        // check.
        Bundle args = getArguments();
        mediaType = args.getString(ARG_TYPE);
        selectable = args.getBoolean(ARG_SELECTABLE);
        defaultSelectedPaths = args.getStringArrayList(ARG_DEFAULT_SELECTED);
        groupAllVideo = args.getBoolean(ARG_GROUP_ALL_VIDEO, false);
        if (this.mediaFilesData != null) {
            showMediaList();
        } else {
            startLoading();
        }
    }

    @Override
    public void onDestroyView() {
        ViewUtils.removeGlobalLayoutListener(mListView, layoutListener);
        super.onDestroyView();
    }

    private void startLoading() {
        stateSwitcher.showOnly(mLoadingView);
        this.retriever = new MediaFileRetriever();
        // The type string picks the loader. Any value other than video or images, including the
        // default "media_type_all_media", loads everything.
        if ("media_type_video".equals(mediaType)) {
            retriever.loadVideos(getAppContext(), workHandler, HandlerManager.getMainHandler(), this);
        } else if ("media_type_images".equals(mediaType)) {
            retriever.loadImages(getAppContext(), workHandler, HandlerManager.getMainHandler(), this);
        } else {
            retriever.retrieveAll(getAppContext(), workHandler, HandlerManager.getMainHandler(), this);
        }
    }

    @Override
    public void onResult(int errCode,
                         HashMap<MediaFileRetriever.BucketInfo,
                                 ArrayList<MediaFileRetriever.MediaUnit>> result) {
        // The all-videos group is built only for the all-media type with groupAllVideo set; in
        // that case the retriever's full video list is passed along with the buckets.
        if ("media_type_all_media".equals(mediaType) && groupAllVideo) {
            this.mediaFilesData = new MediaFilesData(errCode, retriever.getVideos(), result);
        } else {
            this.mediaFilesData = new MediaFilesData(errCode, result);
        }
        showMediaList();
    }

    private void showMediaList() {
        // Recorded before the adapter is created, so later calls (after a reload or view
        // recreation) skip the default preselection.
        boolean firstShow = adapter == null;
        if (adapter == null) {
            adapter = new MediaGroupAdapter(this, mediaType, callback);
            adapter.setSelectMode(selectable);
        }
        adapter.setData(mediaFilesData);
        // The adapter is attached again on every call, because after view recreation mListView is
        // a new view.
        mListView.setAdapter(adapter);
        if (adapter.isEmpty()) {
            stateSwitcher.showOnly(mEmptyView);
            // The background has two cases: video gets the movie art and any other type gets the
            // image art. The text has three cases: video, images and everything else.
            mEmptyView.setBackgroundResource("media_type_video".equals(mediaType) ? R.drawable.file_movie_empty :
                    R.drawable.file_image_empty);
            mEmptyView.setText("media_type_video".equals(mediaType) ? R.string.media_video_empty
                    : "media_type_images".equals(mediaType) ? R.string.media_photo_empty :
                    R.string.media_file_empty);
        } else {
            stateSwitcher.showOnly(mListView);
            // Preselection applies only when the list has items, and only on the first show.
            if (firstShow && defaultSelectedPaths != null) {
                // Maps the default directory paths to buckets and marks those buckets selected.
                adapter.addSelectedBuckets(mediaFilesData.findBucketsByDirs(defaultSelectedPaths));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks do nothing until loadMore has supplied a listener.
        if (callback != null) {
            callback.onGroupItemSelected(position,
                    adapter.getBucket(position), this);
        }
    }

    @Override
    public boolean isSelected(int position) {
        return adapter.isSelected(position);
    }

    /**
     * Toggles only when the current state differs, so calling it again with the same value changes
     * nothing.
     */
    public void setSelected(int position, boolean selected) {
        if (selected != adapter.isSelected(position)) {
            adapter.toggleSelection(position);
        }
    }

    public void clearSelection2() {
        adapter.clearSelection();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    public void setSelectMode(int position) {
        adapter.toggleSelection(position);
    }

    @Override
    public boolean isSelectMode() {
        return false;
    }

    @Override
    public void clearSelection() {

    }

    /**
     * Gathers the media units of every selected bucket from mediaFilesData, then adds every video
     * item if the "-1" bucket is among them, and returns their paths. That membership test builds
     * a new BucketInfo, so it depends on how BucketInfo defines equality.
     */
    @Override
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> result = new ArrayList<>();
        List<MediaFileRetriever.BucketInfo> selectedBuckets = adapter.getSelectedBuckets();
        List<MediaFileRetriever.MediaUnit> selectedUnits = mediaFilesData.getUnitsOf(selectedBuckets);
        if (selectedBuckets.contains(new MediaFileRetriever.BucketInfo("-1", null))) {
            selectedUnits.addAll(mediaFilesData.allVideoItems);
        }
        for (MediaFileRetriever.MediaUnit item : selectedUnits) {
            result.add(item.path);
        }
        return result;
    }

    public ArrayList<String> getCheckedPaths() {
        // Before any data or adapter exists, returns an empty list rather than failing.
        if (mediaFilesData == null || adapter == null) return new ArrayList<>();
        return mediaFilesData.getFirstPaths(adapter.getSelectedBuckets());
    }

    /**
     * The "-1" bucket resolves to the full video list. Any other bucket is wrapped in a
     * one-element list, because getUnitsOf takes a list of buckets.
     */
    public ArrayList<MediaFileRetriever.MediaUnit> getBucketUnits(MediaFileRetriever.BucketInfo bucketInfo) {
        if ("-1".equals(bucketInfo.id)) {
            return mediaFilesData.allVideoItems;
        }
        ArrayList<MediaFileRetriever.BucketInfo> buckets = new ArrayList<>();
        buckets.add(bucketInfo);
        return mediaFilesData.getUnitsOf(buckets);
    }
}
