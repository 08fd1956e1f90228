/*
 * Timeline of the images on the volume chosen by the parent GalleryFragment, supplied by a new
 * ImageDataSource. showLoadMore stores a flag in the arguments that onActivityCreated later passes
 * to onLoadingStateChanged. After each refresh it reports activation when the list is empty or
 * scrolled to its first item, and its empty view carries a backup guide whose dismissal is
 * persisted.
 */
package com.xiaomi.router.file.gallery;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

public class TimelineFragment extends BaseTimeLineFragment {

    private static final String showPlaceHolderKey = "show_place_holder";

    /**
     * The flag lives in the arguments Bundle, which Android keeps when the fragment is recreated,
     * so onActivityCreated can still read it.
     */
    public static TimelineFragment showLoadMore(boolean show) {
        TimelineFragment pager = new TimelineFragment();
        Bundle data = new Bundle();
        data.putBoolean(showPlaceHolderKey, show);
        pager.setArguments(data);
        return pager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            // A missing flag counts as false.
            onLoadingStateChanged(data.getBoolean(showPlaceHolderKey, false));
        }
    }

    @Override
    MediaInfoProvider onDialogCancel() {
        return new ImageDataSource();
    }

    @Override
    FileResponseData.RouterVolumeInfo getRouterVolume() {
        // Requires the parent to be a GalleryFragment; the volume is read again on every call.
        return ((GalleryFragment) getParentFragment()).getCurrentVolume();
    }

    @Override
    protected void refreshList() {
        super.refreshList();
        // Activation is reported when the empty view is visible or the first visible grid position
        // is 0; otherwise nothing is reported.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            updateActivation(true);
        } else {
            GridLayoutManager manager = (GridLayoutManager) mMediaGrid.getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            if(first == 0){
                updateActivation(true);
            }
        }
    }

    @Override
    protected void showEmptyView() {
        if(!isAdded()){
            return;
        }
        if (emptyView == null) {
            emptyView = mImageEmptyStub.inflate();
            emptyView.findViewById(R.id.file_btn_enable_backup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), EasyBackupActivity.class));
                    // Besides persisting the click, the guide bar is hidden at once instead of at
                    // the next empty state.
                    PreferenceUtil.putBoolean2(getAppContext(), getBackupGuideKey(), true);

                    emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(View.GONE);
                }
            });
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consumes clicks on the empty view
                }
            });
        }

        boolean showBackupGuide;
        try {
            // The guide shows only when it was never clicked, the router has an inner disk and the
            // volume has type 0; any exception while checking hides it.
            showBackupGuide = !PreferenceUtil.getBoolean2(getAppContext(), getBackupGuideKey(), false)
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()
                    && getRouterVolume() != null
                    && getRouterVolume().type == 0;
        } catch (Exception e) {
            e.printStackTrace();
            showBackupGuide = false;
        }

        emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(showBackupGuide ? View.VISIBLE : View.GONE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        // Offsets the empty view by the grid's top padding so it starts where the grid's content
        // does.
        params.topMargin = mMediaGrid.getPaddingTop();
        emptyView.setLayoutParams(params);

        loadingHelper.addViews(new View[]{});
        // Only the empty view is left showing among the loading helper's views.
        loadingHelper.showOnly(emptyView);
    }

}
