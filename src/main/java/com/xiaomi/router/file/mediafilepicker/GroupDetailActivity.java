/*
 * Shows the media of one bucket in a grid, lets the user pick files and an upload path, and
 * returns both to the caller. onCreate reads the FilePickParams extra, starts an asynchronous
 * media query and then sets up the views. The grid adapter is built only once both the first
 * layout pass (setting columnCount) and a non-empty query result (setting filesData) have arrived,
 * in either order. Selection changes flow from the adapter to a listener that enforces maxCount
 * and updates the title and select-all button. The action button packs the selected paths and the
 * upload path into the result.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.mediafilepicker.GroupDetailGridViewAdapter;
import com.xiaomi.router.mediafilepicker.MediaFilesData;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupDetailActivity extends BaseActivity
        implements MediaFileRetriever.OnRetrieveResultListener {

    /**
     * Filled by the view injector during onCreate, which writes these three fields directly.
     */
    TextView uploadPathText;
    LinearLayout uploadPathSelector;
    Button actionButton;
    GroupDetailGridViewAdapter adapter;
    /**
     * Zero until the first layout pass; setupAdapter waits for a non-zero value.
     */
    int columnCount;
    /**
     * 1 for images, 2 for videos, 3 for any other params.mediaType; set in loadMedia.
     */
    int mediaKind;
    /**
     * Passed to adapter.selectAll on the next select-all click; set to false once every item is
     * selected and back to true when none is.
     */
    boolean selectAll = true;
    int maxCount;
    private MediaFilesData filesData;
    private MediaFileRetriever.BucketInfo bucketInfo;
    private GridView gridView;
    private View.OnClickListener selectAllClickListener;
    // 是否已经设置了adapter
    private boolean adapterCreated;
    private FilePickParams params;
    // selected path
    private String uploadPath;

    protected static void start(Activity activity, FilePickParams params, int requestCode) {
        Intent starter = new Intent(activity, GroupDetailActivity.class);
        starter.putExtra("params", params);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_file_picker_detail);
        // Must follow setContentView so the bound views exist, and must precede initViews, which
        // uses them.
        ButterKnife.inject(this);

        params = (FilePickParams) getIntent().getSerializableExtra("params");
        // The query starts before the grid is set up; whichever of its result and the first layout
        // comes second builds the adapter.
        loadMedia();
        initViews();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        setupGridView(gridView);

        UiUtil.setTitle(this, R.string.file_pick_select_none);

        selectAllClickListener = new GroupDetailActivity$1(this);
        UiHelper.setActionButton(this, R.string.file_pick_select_all, selectAllClickListener);
        findViewById(R.id.back_button).setOnClickListener(new GroupDetailActivity$2(this));

        // The selector shows only for a non-empty default path; otherwise uploadPath keeps that
        // empty or null value and is returned as such.
        uploadPath = params.defaultUploadPath;
        if (!TextUtils.isEmpty(uploadPath)) {
            uploadPathSelector.setVisibility(View.VISIBLE);
            uploadPathText.setText(RouterFileHelper.toDisplayPath(uploadPath));
        } else {
            uploadPathSelector.setVisibility(View.GONE);
        }

        // The max-count tip stays visible only when there is a limit, that is, when maxCount
        // differs from Integer.MAX_VALUE.
        maxCount = params.maxCount;
        if (maxCount == Integer.MAX_VALUE) {
            findViewById(R.id.max_count_choose_tips).setVisibility(View.GONE);
        }

        String actionName = params.actionName;
        if (!TextUtils.isEmpty(actionName)) {
            actionButton.setText(actionName);
        }
    }

    /**
     * Changes the button only at the two ends: all items selected turns it into deselect-all, and
     * none selected turns it back into select-all. Counts in between leave the button and flag as
     * they are. With an empty grid both counts are 0, so the first branch wins and the button
     * reads deselect-all.
     */
    final void updateSelectAllState() {
        if (adapter == null) {
            return;
        }
        int selectCount = adapter.getSelectedItems().size();

        if (adapter.getCount() == selectCount) {
            selectAll = false;
            UiHelper.setActionButton(GroupDetailActivity.this, R.string.file_pick_deselect_all, selectAllClickListener);
        } else if (selectCount == 0) {
            selectAll = true;
            UiHelper.setActionButton(GroupDetailActivity.this, R.string.file_pick_select_all, selectAllClickListener);
        }
    }

    private void loadMedia() {
        bucketInfo = params.bucketInfo;


        if ("media_type_images".equals(params.mediaType)) {
            mediaKind = 1;
        } else if ("media_type_video".equals(params.mediaType)) {
            mediaKind = 2;
        } else {
            mediaKind = 3;
        }

        MediaFileRetriever retriever = new MediaFileRetriever();
        if (mediaKind == 1) {
            retriever.retrieveImages(this, HandlerManager.getHandler("Work"),
                    HandlerManager.getMainHandler(), this);
        } else if (mediaKind == 2) {
            retriever.retrieveVideos(this, HandlerManager.getHandler("Work"),
                    HandlerManager.getMainHandler(), this);
        } else {
            retriever.retrieveAllMedia(this, HandlerManager.getHandler("Work"),
                    HandlerManager.getMainHandler(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // filesData exists only after a non-empty result, so otherwise there is nothing to shut
        // down.
        if (filesData != null) {
            filesData.shutdownExecutor();
        }
    }

    final void setupAdapter(GridView gridView) {
        // 已经设置过adapter、还没有列宽或还没有结果时直接返回
        if (adapterCreated || columnCount == 0 || filesData == null) {
            return;
        }

        adapterCreated = true;
        // Uses the gridView field; every caller passes that same grid, so it matches the
        // parameter.
        adapter = new GroupDetailGridViewAdapter(this.gridView, this);
        adapter.setItemSize(columnCount);
        adapter.setData(filesData, bucketInfo);
        gridView.setAdapter(adapter);

        adapter.setSelectStateListener(new GroupDetailActivity$3(this));
    }

    private void setupGridView(GridView gridView) {
        // 使用 OnGlobalLayoutListener 才能取到 GridView 的宽度
        ViewUtils.addOnGlobalLayoutListener(gridView, new GroupDetailActivity$4(this, gridView));
    }

    @Override
    public void onRetrieveResult(int resultCode, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> result) {
        // A null or empty result leaves filesData null, so no adapter is built and the select-all
        // and action buttons do nothing.
        if (result!=null && !result.isEmpty()){
            filesData = new MediaFilesData(resultCode, result);
            setupAdapter(gridView);
        }
    }

    // update upload path
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3141 is the code onPathSelectorClicked starts the selector with; a cancelled pick keeps
        // the previous path.
        if (requestCode == 3141) {
            if (resultCode == Activity.RESULT_OK) {
                uploadPath = data.getStringExtra("selected_path");
                uploadPathText.setText(RouterFileHelper.toDisplayPath(uploadPath));
            }
        }
    }

    /**
     * Returns the selected media paths and the current upload path with RESULT_OK; with nothing
     * selected it shows a toast and stays open.
     */
    public void onActionBtnClicked(View view) {
        if (adapter == null) {
            return;
        }

        ArrayList<MediaFileRetriever.MediaUnit> selectedMedias = adapter.getSelectedItems();
        if (ContainerUtil.isEmpty(selectedMedias)) {
            Toast.makeText(this, R.string.file_toast_select_pick_empty_files, Toast.LENGTH_LONG).show();
        } else if (selectedMedias == null || selectedMedias.size() == 0) {
            Toast.makeText(this, R.string.file_toast_select_pick_empty_files, Toast.LENGTH_LONG).show();
        } else {
            ArrayList<String> pathList = new ArrayList<String>(selectedMedias.size());
            for (MediaFileRetriever.MediaUnit media : selectedMedias) {
                pathList.add(media.path);
            }
            Intent resultData = new Intent();
            new FilePickResult(pathList, uploadPath).writeToIntent(resultData);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        }
    }

    /**
     * Always opens the selector at params.defaultUploadPath, not at the path picked last.
     */
    public void onPathSelectorClicked(View view) {
        RouterPathSelectorActivity.startWithPath(this, params.defaultUploadPath, 3141);
    }
}
