/*
 * Shows the media items of one bucket as a selectable grid and passes the chosen paths to
 * RouterExplorerActivity. onCreate starts retrieval for the media type in the intent and wires up
 * the title bar and import button. The grid adapter is built only after both the retrieval result
 * and the first grid layout have arrived, on whichever comes last. Selection changes flow back
 * from the adapter to update the title and the select-all button. Small selections travel in the
 * intent extras; large ones travel through a temp JSON file that saveUploadFile writes and
 * readUploadFile consumes once.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.ui.RouterExplorerActivity;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.OnRetrieveResultListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupDetailActivity extends BaseActivity implements OnRetrieveResultListener {
    GroupDetailGridViewAdapter gridAdapter;
    /**
     * Sets what the select-all button does on its next tap: true selects every item and false
     * clears the selection. refreshSelectAction flips it.
     */
    boolean selectAllNext = true;
    private MediaFilesData mediaData;
    private BucketInfo bucketInfo;
    private View.OnClickListener selectAllClickListener;
    private GridView gridView;
    /**
     * Set once the adapter is built, so whichever of the two setupGridAdapter callers runs second
     * does nothing.
     */
    private boolean hasAdapter;
    /**
     * Grid item size in pixels, returned by UiUtil.configureGridView. It stays 0 until the first
     * layout pass, and setupGridAdapter reads 0 as "layout not done yet".
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Retrieval results are delivered through the main handler, so initViews has finished
        // before onRetrieveResult can run.
        loadMedia();
        initViews();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.group_detail_grid);
        observeGridLayout(gridView);
        findViewById(R.id.import_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stays null until both media and layout are ready, so taps before
                // then are ignored.
                if (gridAdapter != null) {
                    ArrayList<MediaUnit> selectedItems = gridAdapter.getSelectedItems();
                    if (ContainerUtil.isEmpty(selectedItems)) {
                        Toast.makeText(GroupDetailActivity.this,
                                R.string.route_img_choose_sel_empty,
                                Toast.LENGTH_LONG).show();
                    } else {
                        openExplorer(selectedItems);
                    }
                }
            }
        });
        UiUtil.setTitleText(this, R.string.storage_media_file_select);
        selectAllClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridAdapter != null) {
                    // Passes the current mode to the adapter, whose listener updates the title and
                    // calls refreshSelectAction.
                    gridAdapter.selectAll(selectAllNext);
                    refreshSelectAction();
                }
            }
        };
        UiUtil.setButtonText(this, R.string.route_img_choose_select_all, selectAllClickListener);
        findViewById(R.id.title_top_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Flips the button only at the two extremes, and a partial selection keeps the current label
     * and mode. For example, with 10 items all selected the next tap clears them. Deselecting one
     * item leaves 9 selected, so the button stays in unselect-all mode until the count reaches 0.
     */
    final void refreshSelectAction() {
        if (gridAdapter != null) {
            int selectNum = gridAdapter.getSelectedItems().size();
            if (gridAdapter.getCount() == selectNum) {
                selectAllNext = false;
                UiUtil.setButtonText(this, R.string.route_img_choose_unselect_all, selectAllClickListener);
            } else if (selectNum == 0) {
                selectAllNext = true;
                UiUtil.setButtonText(this, R.string.route_img_choose_select_all, selectAllClickListener);
            }
        }
    }

    private void openExplorer(ArrayList<MediaUnit> items) {
        if (items == null || items.size() == 0) {
            Toast.makeText(this, R.string.route_img_choose_sel_empty, Toast.LENGTH_LONG).show();
            return;
        }

        // Only the paths travel to the explorer, in the order getSelectedItems returned them.
        final ArrayList<String> files = new ArrayList<String>(items.size());
        for (MediaUnit unit : items) {
            files.add(unit.path);
        }

        final Intent intent = new Intent(GroupDetailActivity.this, RouterExplorerActivity.class);

        // Large selections are handed over through a temp file instead of the intent extras.
        if (files.size() < 200) {
            MyLog.debug("files is less than threshold %d", 200);
            intent.putExtra("isInFile", false);
            intent.putStringArrayListExtra("toUploadFiles", files);
            // CLEAR_TOP with SINGLE_TOP reuses an explorer instance already in the task and
            // finishes the activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            intent.putExtra("isInFile", true);
            MyLog.debug("files is more than threshold %d", 200);
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs on the AsyncTask background thread, so writing a long JSON array does
                    // not block the UI.
                    GroupDetailActivity.this.saveUploadFile(files);
                    // saveUploadFile returns nothing, so success is judged by whether the temp
                    // file exists afterwards.
                    return FileUtil.fileExists(FileUtil.getTempFilePath("filesToUpload.txt"));
                }

                @Override
                protected void onPostExecute(Boolean saved) {
                    if (!saved) {
                        // The temp file could not be written, so the list goes in the extras.
                        intent.putExtra("isInFile", false);
                        intent.putStringArrayListExtra("toUploadFiles", files);
                    }
                    // onPostExecute runs on the main thread, and the intent and path list here are
                    // the ones captured from openExplorer.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }.execute();
        }
    }

    /**
     * Writes the paths as one JSON array to a fixed temp file, replacing any earlier contents. On an
     * IOException the file is removed, so the caller can tell the write failed by its absence.
     */
    public static void saveUploadFile(ArrayList<String> toUploadFiles) {
        String path = FileUtil.getTempFilePath("filesToUpload.txt");
        JSONArray array = new JSONArray();
        for (String file : toUploadFiles) {
            array.put(file);
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);
            writer.write(array.toString());
            // Closing inside the try flushes the data where an IOException still leads to deleting
            // the file. The close in finally then runs on an already closed writer and has no
            // further effect.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            FileUtil.deleteTempFile("filesToUpload.txt");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back the list written by saveUploadFile. A missing file, a read failure or invalid
     * JSON each yield an empty list, so callers need no exception handling.
     */
    public static ArrayList<String> readUploadFile() {
        String path = FileUtil.getTempFilePath("filesToUpload.txt");
        ArrayList<String> result;
        if (!FileUtil.fileExists(path)) {
            result = ContainerUtil.newArrayList();
        } else {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(path));
                final StringBuilder builder = new StringBuilder();

                String str;
                // Lines are joined with no separator, which loses nothing because
                // JSONArray.toString writes the whole array on one line.
                while ((str = bufferedReader.readLine()) != null) {
                    builder.append(str);
                }

                // The file is deleted right after reading and before parsing, so each list is
                // consumed once and even unparseable contents are discarded.
                FileUtil.deleteTempFile("filesToUpload.txt");

                JSONArray array = new JSONArray(builder.toString());
                final int length = array.length();
                result = new ArrayList<String>(array.length());
                for (int i = 0; i < length; i++) {
                    String item = array.getString(i);
                    // Empty entries are dropped: ["a", "", "b"] yields [a, b].
                    if (!ContainerUtil.isEmptyString(item)) {
                        result.add(item);
                    }
                }
            } catch (FileNotFoundException e) {
                MyLog.e("cannot open file %s", path);
                result = ContainerUtil.newArrayList();
            } catch (IOException e) {
                MyLog.e("failed to read file %s", path);
                result = ContainerUtil.newArrayList();
            } catch (JSONException e) {
                MyLog.error("failed to parse json", e);
                result = ContainerUtil.newArrayList();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * "media_type" 1 means images, 2 means videos and any other value means all media. A missing
     * extra counts as 1.
     */
    private void loadMedia() {
        // Sets which bucket to show. It is used only later, as the key into the retrieved groups
        // in setData.
        bucketInfo = (BucketInfo) getIntent().getSerializableExtra("bucket_info");
        int mediaType = getIntent().getIntExtra("media_type", 1);
        final MediaFileRetriever mediaFileRetriever = new MediaFileRetriever();
        if (mediaType == 1) {
            // Retrieval runs on the shared "Work" thread handler, and results are delivered
            // through the main handler.
            mediaFileRetriever.retrieveImages(this, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(), this);
        } else if (mediaType == 2) {
            mediaFileRetriever.retrieveVideos(this, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(), this);
        } else {
            mediaFileRetriever.retrieveAllMedia(this, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaData != null) {
            // mediaData is null if retrieval returned nothing, and then there is no executor to
            // shut down.
            mediaData.shutdownExecutor();
        }
    }

    /**
     * Both the layout listener and onRetrieveResult call this. It needs the item size in position
     * and the data in mediaData, so the adapter is built on the later of the two calls.
     */
    private void setupGridAdapter(GridView gridView) {
        if (hasAdapter || position == 0 || mediaData == null) {
            return;
        }

        hasAdapter = true;
        // Uses the gridView field, which is the same view both callers pass in.
        gridAdapter = new GroupDetailGridViewAdapter(this.gridView, this);
        gridAdapter.setItemSize(position);
        gridAdapter.setData(mediaData, bucketInfo);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setSelectStateListener(new GroupDetailGridViewAdapter.OnItemSelectStateChangeListener() {
            @Override
            public void onSelectStateChanged(int selectedCount) {
                // Any selection shows its count in the title; for example, 3 selected items fill
                // storage_media_file_class_selected with 3.
                if (selectedCount <= 0) {
                    UiUtil.setTitleText(GroupDetailActivity.this, R.string.storage_media_file_select);
                } else {
                    UiUtil.setTitleText(GroupDetailActivity.this, getString(R.string.storage_media_file_class_selected, selectedCount));
                }
                refreshSelectAction();
            }
        });
    }

    private void observeGridLayout(final GridView gridView) {
        ViewTreeObserverHelper.addGlobalLayoutListener(gridView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback, so the item size is computed
                // and the adapter set up only once.
                ViewTreeObserverHelper.removeGlobalLayoutListener(gridView, this);

                Resources r = getResources();
                int size = r.getDimensionPixelSize(R.dimen.storage_media_grid_item_size);
                position = UiUtil.configureGridView(gridView, size, size, 3);
                setupGridAdapter(gridView);
            }
        });
    }

    @Override
    public void onRetrieveResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> result) {
        // A null or empty result leaves mediaData null, so no adapter is built, the grid stays
        // empty and the import button does nothing.
        if (result == null || result.isEmpty()) {
            return;
        }

        mediaData = new MediaFilesData(type, result);
        setupGridAdapter(gridView);
    }
}
