/*
 * Base LinearLayout for a category panel. init stores the hosting activity, an explorer view and a
 * checkable flag, and later calls use them. The explorer view supplies the current volume, and
 * string resources from the activity turn that volume into a display name. Refresh, volume
 * loading, back presses and activity results are empty hooks here for subclasses to override, and
 * loadVolume simply forwards to onLoadVolume.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;

public class CategoryView extends LinearLayout {
    protected RouterExplorerView explorerView;
    protected RouterExplorerActivity activity;
    protected boolean checkable;

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before getCurrentVolume, clearSelection or getVolumeName with a non-null volume,
     * since those dereference the fields set here.
     */
    public void init(RouterExplorerActivity activity, RouterExplorerView explorerView, boolean checkable) {
        this.activity = activity;
        this.explorerView = explorerView;
        this.checkable = checkable;
    }

    public void onRefresh() {
    }

    public void setVisibleState(boolean visible) {
        setVisibility(VISIBLE);
    }

    public void loadVolume(RouterApi.RouterVolumeInfo volume, AsyncResponseHandler<Void> asyncResponseHandler) {
        onLoadVolume(volume, asyncResponseHandler);
    }

    public void clearSelection() {
        explorerView.finishActivity();
    }

    public void onLoadVolume(RouterApi.RouterVolumeInfo volume, AsyncResponseHandler<Void> asyncResponseHandler) {
    }

    public RouterApi.RouterVolumeInfo getCurrentVolume() {
        return explorerView.getCurrentVolume();
    }

    protected String getCurrentVolumeName() {
        return getVolumeName(getCurrentVolume());
    }

    /**
     * A null volume gives an empty string. Index 0 and index 2 each map to a fixed resource string
     * before the label is checked, so their labels are never shown. Example: index 1 with an empty
     * label falls through to the last resource string.
     */
    protected String getVolumeName(RouterApi.RouterVolumeInfo volume) {
        if (volume == null) {
            return "";
        } else if (volume.index == 0) {
            return this.activity.getString(2131231314);
        } else if (volume.index == 2) {
            return this.activity.getString(2131231315);
        } else if (!TextUtils.isEmpty(volume.label)) {
            return volume.label;
        } else {
            return this.activity.getString(2131231318);
        }
    }

    public boolean handleBackPressed(int realPosition) {
        return false;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
    }
}
