/*
 * Lists media buckets in a grid for two modes chosen by params.userFor. By default a tap opens
 * GroupDetailActivity for that bucket and relays its pick to this screen's caller. In backup mode
 * taps toggle bucket selection, seeded from the initial directories, and confirming returns the
 * selected directory paths. onCreate reads params, starts the media query and registers a layout
 * listener; the adapter is built only after both the query result and the first layout have
 * arrived.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.GridView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.mediafilepicker.MediaFilesData;
import com.xiaomi.router.mediafilepicker.MediaGroupsViewAdapter;
import com.xiaomi.router.mediafilepicker.MediaGroupsViewAdapter$ViewCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGroupsActivity extends BaseActivity implements MediaFileRetriever.OnRetrieveResultListener {

    /**
     * Null until setupAdapter runs; the tap listener and finishWithSelection check it first.
     */
    MediaGroupsViewAdapter adapter;
    /**
     * Built from each query result; setupAdapter waits for it to be non-null.
     */
    MediaFilesData filesData;
    boolean forBackup;
    /**
     * Holds the value the layout listener gets from configureGrid, not a media type; zero means no
     * layout yet, and setupAdapter passes it to setThumbWidth.
     */
    int mediaKind;

    /**
     * In backup mode, the directories whose buckets start selected; an absent list becomes an
     * empty one.
     */
    private List<String> backupDirectories;
    private GridView gridView;
    private boolean adapterInitialized;
    private final Handler workHandler = HandlerManager.getHandler("Work");

    // Lets the layout listener reach the private setupAdapter
    static void setupAdapterFor(MediaGroupsActivity activity, GridView gridView, int columnCount) {
        activity.setupAdapter(gridView, columnCount);
    }

    /**
     * Both start variants put params under "params" for onCreate, and the result reaches the
     * starter's onActivityResult under requestCode.
     */
    public static void start(Activity activity, FilePickParams params, int requestCode) {
        Intent starter = new Intent(activity, MediaGroupsActivity.class);
        starter.putExtra("params", params);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void start(Fragment fragment, FilePickParams params, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), MediaGroupsActivity.class);
        starter.putExtra("params", params);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilePickParams params = (FilePickParams) getIntent().getSerializableExtra("params");
        // Backup mode changes the layout, long-press handling, title, buttons and the holder used
        // for each cell.
        forBackup = FilePickParams.USER_FOR_BACKUP.equals(params.userFor);
        if (forBackup) {
            try {
                backupDirectories = params.backupInitialDirectories;
                if (backupDirectories == null) {
                    backupDirectories = ContainerUtil.newArrayList();
                }

                L.debug("input dirs {}, {}", ContainerUtil.size(backupDirectories),
                        TextUtils.join(" ", backupDirectories));
            } catch (ClassCastException oops) {
                L.error("failed to get initial directories for bucket selection", oops);
            }
        }

        setContentView(forBackup ? R.layout.to_backup_bucket_list : R.layout.activity_media_file_picker_group);

        // An empty or absent type, or any unknown one, loads all media.
        String mediaType = params.mediaType;
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "media_type_all_media";
        }

        switch (mediaType) {
            case "media_type_video":
                loadMedia(2);
                break;
            case "media_type_images":
                loadMedia(1);
                break;
            default:
                loadMedia(3);
                break;
        }

        // The tap listener shares this params object with the detail screen, so each tap
        // overwrites params.bucketInfo before sending it.
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new MediaGroupsActivity$1(this, params));

        if (forBackup) {
            gridView.setOnItemLongClickListener(new MediaGroupsActivity$2(this));
        }
        this.gridView = gridView;
        setupGridLayout(gridView);

        if (forBackup) {
            UiUtil.setTitle(this, R.string.to_backup_bucket_title);
            UiHelper.setActionButton(this, R.string.files_import_dialog_btn_ok, new MediaGroupsActivity$3(this));
            findViewById(R.id.bucket_back_button).setOnClickListener(new MediaGroupsActivity$4(this));
        } else {
            UiUtil.setTitle(this, R.string.file_pick_activity_title_media_group);
            findViewById(R.id.group_back_button).setOnClickListener(new MediaGroupsActivity$5(this));
        }
    }

    /**
     * Titles the screen by the number of selected buckets: 3 gives the selected-count title with
     * 3, and 0 gives the plain backup title. It reads the adapter, so it runs only after
     * setupAdapter.
     */
    final void updateTitle() {
        int size = ContainerUtil.size(adapter.getSelectedBuckets());
        if (size != 0) {
            UiUtil.setTitle(this, getString(R.string.title_backup_bucket_selected, size));
        } else {
            UiUtil.setTitle(this, R.string.to_backup_bucket_title);
        }
    }

    private void loadMedia(int type) {
        MediaFileRetriever retriever = new MediaFileRetriever();
        // Videos and images load unfiltered; the all-media query keeps only backup-media paths
        // through the filter.
        if (type == 2) {
            retriever.retrieveVideos(this, workHandler, HandlerManager.getMainHandler(), this);
        } else if (type == 1) {
            retriever.retrieveImages(this, workHandler, HandlerManager.getMainHandler(), this);
        } else {
            retriever.setFileFilter(new MediaGroupsActivity$6(this));
            retriever.retrieveAllMedia(this, workHandler, HandlerManager.getMainHandler(), this);
        }
    }

    private void setupAdapter(GridView gridView, int columnCount) {
        // Needs both the first layout (mediaKind non-zero) and a query result. The first of the
        // two calls returns early, the second builds, and the flag stops any later build.
        if (adapterInitialized || mediaKind == 0 || filesData == null) {
            return;
        }

        adapterInitialized = true;
        MediaGroupsViewAdapter$ViewCreator creator = new MediaGroupsActivity$7(this);
        adapter = new MediaGroupsViewAdapter(this, creator);
        adapter.setThumbWidth(mediaKind);
        adapter.setThumbHeight(columnCount);
        adapter.setData(filesData);
        // Buckets under the initial directories are selected before the grid shows them, and the
        // title shows that count.
        if (forBackup) {
            adapter.selectBuckets(filesData.findBucketsUnder(backupDirectories));
            updateTitle();
        }

        gridView.setAdapter(adapter);
    }

    private void setupGridLayout(GridView gridView) {
        ViewUtils.addOnGlobalLayoutListener(gridView, new MediaGroupsActivity$8(this, gridView));
    }

    @Override
    public void onRetrieveResult(int resultCode, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> result) {
        filesData = new MediaFilesData(resultCode, result);
        // The column count of 2 here matches what the layout listener passes.
        setupAdapter(gridView, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from the detail screen is relayed with its data; other results
        // leave this screen open.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Finishes with code 1001 once the buckets are shown. The extra is added only when at least
     * one directory is selected.
     */
    final void finishWithSelection() {
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent();
        // Selected buckets map to their directory paths; a caller reading the left-out extra with
        // getStringArrayListExtra gets null.
        ArrayList<String> selected = filesData.getPathsForBuckets(adapter.getSelectedBuckets());
        if (ContainerUtil.isNotEmpty(selected)) {
            L.debug("selected directories : {}", TextUtils.join(",", selected));
            intent.putStringArrayListExtra("toUploadDirectories", selected);
        } else {
            L.debug("empty selected directories");
        }
        setResult(1001, intent);
        finish();
    }
}
