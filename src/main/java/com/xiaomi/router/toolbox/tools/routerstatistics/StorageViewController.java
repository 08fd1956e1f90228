/*
 * Shows the storage usage of the router's disks. It fetches free-space info and per-disk
 * statistics as two separate requests, then fills a category list, a colored usage bar and an
 * available/capacity line for the selected disk. loadStorageInfo binds views, resets state and
 * starts both requests; each callback, success or failure, counts toward closing the progress
 * dialog after the second. StorageViewState holds both results and refuses to refresh until it has
 * both. The free-space result also swaps in a one-disk or two-disk header and rebinds the views.
 * The bar needs a measured view, so a global-layout listener retries drawing until it succeeds
 * once per refresh.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData.FreeSpaceInfo;
import com.xiaomi.router.common.api.model.ToolResponseData.RouterFreeSpaceInfo;
import com.xiaomi.router.common.api.model.ToolResponseData.RouterStorageStatistics;
import com.xiaomi.router.common.api.model.ToolResponseData.StorageStatistics;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.ArrayList;

public class StorageViewController {

    /**
     * Kept for inflating the header layout, reading resources and rebinding after inflation.
     */
    private Activity activity;

    /**
     * Counts finished requests in any outcome. It is reset on each load, and the dialog closes
     * only when it reaches exactly 2.
     */
    private int responseCount;
    private CombinedProgressDialog progressDialog;

    @BindView(R.id.statistics_list_view)
    ListView listView;
    @BindView(R.id.storage_space_color_bar)
    ImageView colorBar;
    @BindView(R.id.storage_space_brief)
    TextView spaceBrief;
    @BindView(R.id.top_content)
    ViewGroup topContent;

    /**
     * These four views exist only in the two-disk header and stay null otherwise.
     */
    @Nullable @BindView(R.id.harddisk_layout_activated_arrow)
    View hardDiskFlagView;
    @Nullable @BindView(R.id.extdisk_layout_activated_arrow)
    View extDiskFlagView;
    @Nullable @BindView(R.id.harddisk_caption)
    TextView hardDiskCaption;
    @Nullable @BindView(R.id.extdisk_caption)
    TextView extDiskCaption;

    private StorageStatisticsAdapter adapter;
    /**
     * Replaced on each load so that results from an earlier load do not mix with new ones.
     */
    private StorageViewState state = new StorageViewState();
    private ViewTreeObserver.OnGlobalLayoutListener colorBarLayoutListener;

    protected void loadStorageInfo(Activity a) {
        this.activity = a;
        // Binds the views present now. onFreeSpaceInfo binds again once the header layout has been
        // inflated.
        ButterKnife.bind(this, a);

        adapter = new StorageStatisticsAdapter(a);

        state = new StorageViewState();// reset when retrieving
        responseCount = 0;

        progressDialog = CombinedProgressDialog.createDialog(
                a, null, a.getString(R.string.common_load_data), true, false);

        ToolApi.getFreeSpaceInfo(new TypedCallback<RouterFreeSpaceInfo>() {
            @Override
            public void onSuccess(RouterFreeSpaceInfo routerFreeSpaceInfo) {
                // The callback reads the controller's current state when it runs, not the state
                // that existed when the request was sent.
                state.onFreeSpaceInfo(routerFreeSpaceInfo);

                responseCount ++;
                dismissProgressIfDone();
            }

            @Override
            public void onFailure(RouterError routerError) {
                // A failure still counts as a response, so the dialog closes, but the missing
                // result keeps hasData false and nothing is drawn.
                state.showError(routerError);

                responseCount ++;
                dismissProgressIfDone();
            }
        });

        ToolApi.getStorageStatistics(new TypedCallback<RouterStorageStatistics>() {
            @Override
            public void onSuccess(RouterStorageStatistics routerStorageStatistics) {
                state.onStorageStatistics(routerStorageStatistics);

                responseCount ++;
                dismissProgressIfDone();
            }

            @Override
            public void onFailure(RouterError routerError) {
                state.showError(routerError);

                responseCount ++;
                dismissProgressIfDone();
            }
        });

        // The listener is made once and reused. On a later load the old registration is removed
        // before adding it again, so only one is registered at any time.
        if (colorBarLayoutListener == null) {
            colorBarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Fires after layout passes. drawColorBar returns early until both pending
                    // items and a nonzero bar size exist.
                    state.drawColorBar();
                }
            };
        } else {
            colorBar.getViewTreeObserver().removeOnGlobalLayoutListener(colorBarLayoutListener);
        }
        colorBar.getViewTreeObserver().addOnGlobalLayoutListener(colorBarLayoutListener);
    }

    private void dismissProgressIfDone() {
        // For example, one success and one failure also reach 2, so the dialog never stays open
        // waiting for a result that will not come.
        if (responseCount == 2 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Optional
    @OnClick(R.id.harddisk_layout)
    void onHardDiskClick() {
        state.switchDisk(true);
    }

    @Optional
    @OnClick(R.id.extdisk_layout)
    void onExtDiskClick() {
        state.switchDisk(false);
    }

    /**
     * Holds both API results and the selected disk. Every refresh path goes through hasData, so
     * the order in which the two responses arrive does not matter.
     */
    private class StorageViewState {
        private RouterFreeSpaceInfo freeSpaceInfo;
        private RouterStorageStatistics storageStatistics;

        /**
         * Starts on the hard disk and keeps the user's choice when responses arrive.
         */
        private boolean mHardDisk = true;
        /**
         * Set by refreshViews and cleared once the bar has been drawn from it.
         */
        private ArrayList<StorageChartHelper.StorageChartItem> chartItems;

        /**
         * Inflating first and then rebinding is needed because the newly inflated views replace
         * the ones bound before. switchDisk then refreshes at once if the statistics have already
         * arrived.
         */
        public void onFreeSpaceInfo(RouterFreeSpaceInfo freeSpaceInfo) {
            this.freeSpaceInfo = freeSpaceInfo;
            inflateStorageView(freeSpaceInfo);
            ButterKnife.bind(StorageViewController.this, activity);
            switchDisk(getHardDisk());
        }

        private void inflateStorageView(RouterFreeSpaceInfo data) {
            int id = hasExtDisk(data) ?
                    R.layout.tool_router_statistics_double_storage_view :
                    R.layout.tool_router_statistics_single_storage_view;
            // Clears the old header so repeated responses do not stack layouts.
            topContent.removeAllViews();
            View.inflate(activity, id, topContent);
        }

        public void onStorageStatistics(RouterStorageStatistics storageStatistics) {
            this.storageStatistics = storageStatistics;
            switchDisk(getHardDisk());
        }

        /**
         * Does nothing until both results exist. The arrow and caption views are touched only when
         * hasExtDisk holds, which is the same test that chose the two-disk layout containing them.
         */
        public void switchDisk(final boolean hd) {
            if (!hasData()) return;

            if (hasExtDisk(freeSpaceInfo)) {
                hardDiskFlagView.setVisibility(hd ? View.VISIBLE : View.INVISIBLE);
                extDiskFlagView.setVisibility(hd ? View.INVISIBLE : View.VISIBLE);

                // The selected disk's caption gets the highlight color, and the other caption gets
                // the normal color.
                int highlightColor = activity.getResources().getColor(R.color.white_50_transparent);
                int normalColor = activity.getResources().getColor(R.color.common_textcolor_6);
                hardDiskCaption.setTextColor(hd ? highlightColor : normalColor);
                extDiskCaption.setTextColor(hd ? normalColor : highlightColor);
            }

            setHardDisk(hd);
            refreshViews();
        }

        /**
         * Picks the selected disk's statistics, shows a toast while that disk is still indexing,
         * rebuilds the items, the list, the bar and the summary line, all from the same item list.
         */
        private void refreshViews() {
            if (!hasData()) return;

            StorageStatistics diskStats = getHardDisk() ?
                    storageStatistics.hardDisk : storageStatistics.extDisk;
            if (diskStats.isIndexing) {
                UiHelper.showToastRes(R.string.statistics_storage_indexing_tip);
            }

            chartItems = StorageChartHelper.buildChartItems(
                    diskStats, freeSpaceInfo, getHardDisk());

            // T is inferred as StorageItemInfo for the adapter.
            ArrayList<StorageChartHelper.StorageItemInfo> items = StorageChartHelper.appendAll(chartItems, null);
            adapter.setItems(items, hasVisibleItems(mHardDisk, items));
            listView.setAdapter(adapter);

            // Draws now if the bar is already measured. Otherwise the global-layout listener draws
            // it later from the same pending items.
            drawColorBar();

            FreeSpaceInfo spaceInfo = getHardDisk() ?
                    freeSpaceInfo.detail.hardDisk :
                    freeSpaceInfo.detail.extDisk;

            // formatSize returns only a number, so the string resource supplies the surrounding
            // words and units for both available space and capacity.
            spaceBrief.setText(activity.getString(R.string.statistics_storage_usage,
                    formatSize(spaceInfo.getAvailable()),
                    formatSize(spaceInfo.getCapacity())));
        }

        /**
         * True for the hard disk, or when the top-level available value is at least the top-level
         * capacity. Otherwise true only if some item has a positive share. For an external disk
         * where every size is 0, the result is false.
         */
        private boolean hasVisibleItems(boolean hd, ArrayList<StorageChartHelper.StorageItemInfo> items) {
            if (hd
                    || freeSpaceInfo.getAvailable() >= freeSpaceInfo.getCapacity()) {
                return true;
            }

            for (StorageChartHelper.StorageItemInfo info : items) {
                if (((StorageChartHelper.StorageChartItem) info).getPercent() > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Gives one decimal in the unit ByteUnitFormatter chooses. No unit text is added here.
         */
        private String formatSize(long bytes) {
            float floatSize = ByteUnitFormatter.toUnitFloat(bytes);
            // String.format uses the default locale, so 12.34 becomes "12.3" or "12,3" depending
            // on that locale.
            return String.format("%.1f", floatSize);
        }

        /**
         * Both results are needed because items need the capacity from one and the category sizes
         * from the other.
         */
        private boolean hasData() {
            return freeSpaceInfo != null
                    && storageStatistics != null;
        }

        /**
         * A new bitmap is made on each draw, since null is passed. The unused part of the bar
         * takes the common_textcolor_3 color.
         */
        private void drawColorBar() {
            if (chartItems == null
                    || colorBar.getWidth() == 0
                    || colorBar.getHeight() == 0) {
                return;
            }

            Bitmap bitmap = StorageChartHelper.drawSegmentBar(null,
                    StorageChartHelper.appendAll(chartItems, null),
                    colorBar.getWidth(), colorBar.getHeight(),
                    activity.getResources().getColor(R.color.common_textcolor_3));
            colorBar.setImageBitmap(bitmap);

            // Clearing stops later layout passes from redrawing until refreshViews builds new
            // items.
            chartItems = null;// consume
        }

        public void showError(RouterError e) {
            // Each failing request shows its own toast, so two failures show two.
            UiHelper.showErrorToast(e);
        }

        /**
         * An external disk counts only when it is reported with a positive capacity. This test
         * picks the header layout and decides whether the arrow and caption views are used.
         */
        private boolean hasExtDisk(RouterFreeSpaceInfo freeSpaceInfo) {
            return freeSpaceInfo.detail != null
                && freeSpaceInfo.detail.extDisk != null
                && freeSpaceInfo.detail.extDisk.getCapacity() > 0;
        }

        public boolean getHardDisk() {
            return mHardDisk;
        }

        public void setHardDisk(boolean aHardDisk) {
            mHardDisk = aHardDisk;
        }
    }
}
