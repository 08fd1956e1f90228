/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.FlipLoadingLayout of the
 * pull-to-refresh library (no registry serves it): the loading layout whose image turns over
 * (180 degrees) once the pull is far enough to refresh.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FlipLoadingLayout extends LoadingLayout {

    public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        headerImage.setRotation(mode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f);
    }

    @Override
    public void setPulledFarEnough(boolean farEnough) {
        super.setPulledFarEnough(farEnough);
        float base = mode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f;
        headerImage.setRotation(farEnough ? base + 180f : base);
    }

    @Override
    public void reset() {
        super.reset();
        headerImage.setRotation(mode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f);
    }
}
