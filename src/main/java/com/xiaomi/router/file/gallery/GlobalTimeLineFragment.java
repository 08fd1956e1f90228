/*
 * A timeline page nested inside GalleryFragment. It takes its data from a GalleryInfoProvider and
 * its volume from the parent fragment. An argument decides whether the placeholder is shown once
 * the activity exists. The placeholder view is inflated lazily, and it can carry a backup prompt
 * that is hidden for good once the user taps it. After a selection refresh, the top bar is forced
 * visible when the grid is at its first item or the placeholder is showing.
 */
package com.xiaomi.router.file.gallery;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.file.BaseMediaInfoProvider;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

public class GlobalTimeLineFragment extends BaseTimeLineFragment {
    /**
     * The flag is kept in the arguments bundle so it survives recreation of the fragment, and
     * onActivityCreated reads it back.
     */
    public static GlobalTimeLineFragment newInstance(boolean showPlaceHolder) {
        GlobalTimeLineFragment fragment = new GlobalTimeLineFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_place_holder", showPlaceHolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key is read as false.
            showPlaceHolder(bundle.getBoolean("show_place_holder", false));
        }
    }

    @Override BaseMediaInfoProvider createInfoProvider() {
        return new GalleryInfoProvider();
    }

    @Override RouterVolumeInfo getVolumeInfo() {
        // The parent must be a GalleryFragment, or the cast throws.
        return ((GalleryFragment) getParentFragment()).getVolumeInfo();
    }

    @Override protected void onSelectionRefresh() {
        super.onSelectionRefresh();
        // Otherwise the top bar is left as the base refresh set it.
        if ((placeHolderView != null && placeHolderView.getVisibility() == View.VISIBLE) || ((GridLayoutManager) recyclerView
                .getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            showTopbarMenu(true);
        }
    }

    @Override protected void updatePlaceHolder() {
        // Once the fragment is detached there is no activity or context for inflating views or
        // reading preferences.
        if (!isAdded()) {
            return;
        }
        // The stub can be inflated only once, so later calls reuse the stored view.
        if (placeHolderView == null) {
            placeHolderView = placeHolderStub.inflate();
            placeHolderView.findViewById(R.id.file_gallery_backup_now).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    startActivity(new Intent(getActivity(), EasyBackupActivity.class));
                    // Storing the flag makes the condition below false from now on, and hiding the
                    // layout removes the prompt at once.
                    PreferenceUtil.putBoolean(getAppContext(), BaseTimeLineFragment.getBackupTipKey(), true);
                    placeHolderView.findViewById(R.id.file_gallery_backup_layout).setVisibility(View.GONE);
                }
            });
            // Consume clicks on the placeholder.
            placeHolderView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
        }

        boolean showGalleryBackup = false;
        // The prompt shows only if it was never dismissed, the router has an inner disk, and the
        // volume type is 0. A null router info throws here, the exception is caught, and the
        // prompt stays hidden.
        try {
            showGalleryBackup = !PreferenceUtil.getBoolean(getAppContext(), getBackupTipKey(), false)
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()
                    && getVolumeInfo() != null
                    && getVolumeInfo().type == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        placeHolderView.findViewById(R.id.file_gallery_backup_layout)
                .setVisibility(showGalleryBackup ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) placeHolderView.getLayoutParams();
        // Matching the list's top padding puts the placeholder below the same header space the
        // list leaves free.
        params.topMargin = recyclerView.getPaddingTop();
        placeHolderView.setLayoutParams(params);
        scrollHelper.registerViews(new View[]{placeHolderView});
        scrollHelper.registerView(placeHolderView);
    }
}
