/*
 * Hosts a three-tab file browser (list, images, video) inside a paged scroller and keeps the
 * selected tab, the active category view and the current storage volume in step. init must run
 * first: it binds the tabs, pager and category views and decides whether the tab bar is shown. Tab
 * clicks and pager changes both go through selectCategory, which restyles the tabs, logs a stat
 * event and makes the chosen category visible. setVolumes then picks the starting tab and volume.
 * loadVolume hands the actual load to the active category and updates currentVolume only when that
 * load succeeds.
 */
package com.xiaomi.router.file.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.common.stat.StatReporter;

import java.util.HashSet;
import java.util.List;

public class RouterExplorerView extends LinearLayout implements PagerScrollView.OnPagerChangedListener {
    /**
     * -1 means no tab is selected yet, so the first selectCategory call passes its early return
     * for any index.
     */
    private int currentIndex = -1;
    private TextView catalogueTab;
    private TextView albumTab;
    private TextView videoTab;
    private VideoCategoryView videoCategory;
    PagerScrollView pagerScroll;
    private ImageCategoryView imageCategory;
    private ListCategoryView listCategory;
    private CategoryView currentCategory = null;
    RouterExplorerActivity activity;
    private List<RouterVolumeInfo> volumes = null;
    /**
     * Set only after a category reports a successful load, or directly when setVolumes matches an
     * explicit path; a failed load leaves it unchanged.
     */
    RouterVolumeInfo currentVolume = null;

    /**
     * Comes from init; tabs appear only when this is true and the module check in
     * canShowCategories also passes.
     */
    private boolean categoryEnabled;

    public RouterExplorerView(Context context) {
        this(context, null);
    }

    public RouterExplorerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each tab selects its category with forceUpdate false and then moves the pager without
     * animation; if the pager reports that move back, selectCategory returns early because the
     * index is already current.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.catalogue_view:
                    selectCategory(0, false);
                    pagerScroll.setCurrentScreen(0, false);
                    break;
                case R.id.album_view:
                    selectCategory(1, false);
                    pagerScroll.setCurrentScreen(1, false);
                    break;
                case R.id.video_view:
                    selectCategory(2, false);
                    pagerScroll.setCurrentScreen(2, false);
                    break;
            }
        }
    };

    public void init(RouterExplorerActivity activity, boolean categoryEnabled) {
        this.activity = activity;
        this.categoryEnabled = categoryEnabled;

        catalogueTab = (TextView) findViewById(R.id.catalogue_view);
        albumTab = (TextView) findViewById(R.id.album_view);
        videoTab = (TextView) findViewById(R.id.video_view);

        pagerScroll = (PagerScrollView) findViewById(R.id.pager_scroll);

        listCategory = (ListCategoryView) findViewById(R.id.list_category);
        imageCategory = (ImageCategoryView) findViewById(R.id.image_category);
        videoCategory = (VideoCategoryView) findViewById(R.id.video_category);

        pagerScroll.setOnPagerChangedListener(this);

        catalogueTab.setOnClickListener(tabClickListener);
        albumTab.setOnClickListener(tabClickListener);
        videoTab.setOnClickListener(tabClickListener);

        listCategory.init(this.activity, this, this.categoryEnabled);
        imageCategory.init(this.activity, this, this.categoryEnabled);
        videoCategory.init(this.activity, this, this.categoryEnabled);
        // With tabs hidden the top card is gone and paging is off, so the list category is the
        // only one a user can reach.
        if (canShowCategories()) {
            findViewById(R.id.top_card).setVisibility(View.VISIBLE);
            pagerScroll.setScrollEnabled(true);
        } else {
            findViewById(R.id.top_card).setVisibility(View.GONE);
            pagerScroll.setScrollEnabled(false);
        }
    }

    public void refreshCurrentCategory() {
        if (currentCategory != null) {
            currentCategory.onRefresh();
        }
    }

    /**
     * Index 0 is the list, 1 the images and any other value the video. When the index is already
     * selected it returns at once, so no stat is logged and forceUpdate is ignored in that case.
     */
    private void selectCategory(int index, boolean forceUpdate) {
        if (currentIndex == index) {
            return;
        }

        // Leaving the current tab first makes the activity exit edit mode.
        closeActivityPanel();

        currentIndex = index;

        catalogueTab.setSelected(false);
        albumTab.setSelected(false);
        videoTab.setSelected(false);

        // Color lists are null-checked before use; each branch colors the chosen tab green and the
        // other two gray, and gives the unselected tabs backgrounds that depend on which tab is
        // selected.
        ColorStateList selectColor = getResources().getColorStateList(R.color.common_green_color_list);
        ColorStateList normalColor = getResources().getColorStateList(R.color.common_txt_gray_list);
        if (currentIndex == 0) {
            if (selectColor != null) {
                catalogueTab.setTextColor(selectColor);
            }
            if (normalColor != null) {
                albumTab.setTextColor(normalColor);
                videoTab.setTextColor(normalColor);
            }
            catalogueTab.setSelected(true);
            albumTab.setBackgroundResource(R.drawable.file_tab_rect_bg);
            videoTab.setBackgroundResource(R.drawable.file_tab_left_bg);
            currentCategory = listCategory;
            StatReporter.log(GlobalData.getApp(), true, "file_catalogueView_click");
        } else if (currentIndex == 1) {
            if (selectColor != null) {
                albumTab.setTextColor(selectColor);
            }
            if (normalColor != null) {
                catalogueTab.setTextColor(normalColor);
                videoTab.setTextColor(normalColor);
            }
            albumTab.setSelected(true);
            catalogueTab.setBackgroundResource(R.drawable.file_tab_right_bg);
            videoTab.setBackgroundResource(R.drawable.file_tab_rect_bg);
            currentCategory = imageCategory;
            StatReporter.log(GlobalData.getApp(), true, "file_albumView_click");
        } else {
            if (selectColor != null) {
                videoTab.setTextColor(selectColor);
            }
            if (normalColor != null) {
                catalogueTab.setTextColor(normalColor);
                albumTab.setTextColor(normalColor);
            }
            videoTab.setSelected(true);
            catalogueTab.setBackgroundResource(R.drawable.file_tab_left_bg);
            albumTab.setBackgroundResource(R.drawable.file_tab_right_bg);
            currentCategory = videoCategory;
            StatReporter.log(GlobalData.getApp(), true, "file_videoView_click");
        }
        // When forceUpdate is true the pager is moved here as well, because callers such as
        // setVolumes have not moved it themselves.
        currentCategory.setVisibleState(forceUpdate);

        if (forceUpdate) {
            pagerScroll.setCurrentScreen(index, false);
        }
    }

    public boolean canShowCategories() {
        return categoryEnabled && RouterModule.isCategoryViewUltimateEnabled();
    }

    public boolean hasVolumeSupport() {
        return RouterModule.isShareFolderEnabled();
    }

    public void switchVolumeByPath(RouterVolumeInfo volume, String pathName) {
        // Switching by path always lands on the list tab before the root path name is set and the
        // volume is loaded.
        this.selectCategory(0, true);
        listCategory.setRootPathName(pathName);
        loadVolume(volume, null);
    }

    public void setVolumes(List<RouterVolumeInfo> volumes, String pathName, String category, String path) {
        // Null or empty input returns early and leaves the stored volumes and the selection as
        // they were.
        if (volumes == null || volumes.size() == 0) {
            return;
        }
        this.volumes = volumes;

        if (categoryEnabled) {
            // The first volume with index 0 supplies the root passed to setSybedorRootPath.
            for (RouterVolumeInfo volume : this.volumes) {
                if (volume.index == 0) {
                    listCategory.setSybedorRootPath(volume.path);
                    break;
                }
            }
        }

        // An explicit path takes priority: the first volume whose path is a prefix becomes current
        // right away, without a load callback, and the list tab opens at that path. For example,
        // path "/data/movies" matches a volume at "/data". The category and pathName arguments are
        // then ignored.
        if (!TextUtils.isEmpty(path)) {
            for (RouterVolumeInfo volume : this.volumes) {
                if (path.startsWith(volume.path)) {
                    currentVolume = volume;
                    activity.refreshUnmountView();

                    this.selectCategory(0, true);
                    listCategory.switchVolume(volume, path);
                    return;
                }
            }
        }

        // Without a matching path, the category argument picks the tab: "image" gives 1 and
        // "video" gives 2, but only when a tunnel is available or the file tunnel module is on;
        // any other value stays -1. When category is empty, the saved last_category_view
        // preference is used instead.
        int index = -1;
        if (!TextUtils.isEmpty(category)) {
            boolean tunnelAvailable = XMRouterApplication.routerManager.isTunnelAvailable() || RouterModule.isFileTunnelEnabled();
            if (category.equals("image") && tunnelAvailable) {
                index = 1;
            } else if (category.equals("video") && tunnelAvailable) {
                index = 2;
            }
        } else {
            index = PreferenceUtils.getInt2(activity, "last_category_view", -1);
        }

        int iTemp = index;
        // Falls back to the list tab when tabs can't be shown or no tab was chosen; for example,
        // category "image" with no tunnel gives -1, which becomes 0.
        if (!canShowCategories() || -1 == iTemp) {
            iTemp = 0;
        }
        this.selectCategory(iTemp, true);


        selectVolumeByPath(pathName);
    }

    /**
     * With no volumes, all selection state is cleared and the activity shows its empty state.
     * Otherwise the volume is chosen in this order: the first whose path and pathName are prefixes
     * of one another, then the first with index 0, then the first in the list. For example,
     * pathName "/a/b" matches a volume at "/a", and pathName "/a" matches a volume at "/a/b".
     */
    public void selectVolumeByPath(String pathName) {
        if (volumes == null || volumes.size() == 0) {
            currentIndex = -1;
            currentCategory = null;
            currentVolume = null;
            listCategory.loadRootDirectory();
            activity.refreshUnmountView();
            activity.showEmptyState();
        } else {
            RouterVolumeInfo volume = null;
            if (!TextUtils.isEmpty(pathName)) {
                for (RouterVolumeInfo info : volumes) {
                    if (pathName.startsWith(info.path) || info.path.startsWith(pathName)) {
                        volume = info;
                        break;
                    }
                }
            }

            if (volume == null) {
                for (RouterVolumeInfo info : volumes) {
                    if (info.index == 0) {
                        volume = info;
                        break;
                    }
                }
                if (volume == null) {
                    volume = volumes.get(0);
                }
            }

            // Needs a selected category, which setVolumes provides by calling selectCategory
            // before it gets here.
            activity.setPathName(currentCategory.getVolumeName(volume));
            loadVolume(volume, null);
        }
    }

    /**
     * Volumes are compared by reference, so an equal but distinct object still triggers a reload.
     */
    public void selectVolume(RouterVolumeInfo volume) {
        if (volume != currentVolume) {
            loadVolume(volume, null);
        }
    }

    /**
     * Does nothing when no category is selected, and the handler is not called in that case. On
     * failure the handler is told first and then a toast shows the error message, while
     * currentVolume keeps its old value.
     */
    private void loadVolume(final RouterVolumeInfo volume, final AsyncResponseHandler<Void> handler) {
        if (currentCategory != null) {
            currentCategory.loadVolume(volume, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void content) {
                    currentVolume = volume;
                    activity.refreshUnmountView();
                    if (handler != null) {
                        handler.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (handler != null) {
                        handler.onFailure(error);
                    }
                    Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public RouterVolumeInfo getCurrentVolume() {
        return currentVolume;
    }

    /**
     * With no current volume, back cancels and finishes the activity; otherwise it only clears the
     * selection in the current category.
     */
    public void handleBack() {
        if (currentVolume == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            currentCategory.clearSelection();
        }
    }

    public void finishActivity() {
        activity.finish();
    }

    /**
     * Stores currentIndex, which can be -1 after selectVolumeByPath finds no volumes; setVolumes
     * later maps a stored -1 to the list tab.
     */
    public void saveCurrentCategory() {
        PreferenceUtils.putInt2(activity, "last_category_view", currentIndex);
    }

    private void closeActivityPanel() {
        activity.exitEditMode();
    }

    public void setPagerEnabled(boolean enabled) {
        // Paging is on only when tabs can be shown and the caller also allows it.
        pagerScroll.setScrollEnabled(canShowCategories() && enabled);
    }

    public boolean canHandleRequest(int requestCode) {
        return currentCategory != null && currentCategory.handleBackPressed(requestCode);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // The current category's handleBackPressed decides whether it owns requestCode, and only
        // then does it receive the result.
        if (currentCategory != null && currentCategory.handleBackPressed(requestCode)) {
            currentCategory.handleResult(requestCode, resultCode, intent);
        }
    }

    public void handleIntent(Intent intent) {
        listCategory.loadIntentFiles(intent);
    }

    public boolean isLocalVolume() {
        return currentVolume != null && currentVolume.index == 0;
    }

    /**
     * A volume with index 0 counts as local and index 2 as neither local nor remote; with no
     * current volume both checks return false.
     */
    public boolean isRemoteVolume() {
        return currentVolume != null && currentVolume.index != 0 && currentVolume.index != 2;
    }

    public void setUnsyncFolderPath(HashSet<String> path) {
        listCategory.setUnsyncFolderPath(path);
    }

    @Override
    public void onPagerChanged(int currentPager) {
        // Pager changes select the tab without forcing an update, so the pager is not moved a
        // second time.
        selectCategory(currentPager, false);
    }
}
