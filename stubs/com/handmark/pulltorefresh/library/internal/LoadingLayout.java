/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.LoadingLayout of the pull-to-refresh
 * library (no registry serves it): the header/footer shown while pulling, an image and a label
 * (id pull_to_refresh_text) that shows the pull, release or refreshing text.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.xiaomi.router.R;

public class LoadingLayout extends FrameLayout {
    protected final ImageView headerImage;
    protected final TextView headerText;
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;
    private CharSequence pullLabel = "";
    private CharSequence releaseLabel = "";
    private CharSequence refreshingLabel = "";

    /**
     * attrs is ignored and no layout is inflated, while the library styles the header from those
     * attributes.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        headerImage = new ImageView(context);
        headerText = new TextView(context);
        headerText.setId(R.id.pull_to_refresh_text);
        inner.addView(headerImage);
        inner.addView(headerText);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        headerText.setText(label);
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
    }

    /** Height the pull must pass before a release starts a refresh. */
    public int getContentSize() {
        // The library returns the inner layout's height, or its width when horizontal; this stub
        // uses its own height, ignores scrollDirection, and gives 1 before layout.
        int height = getHeight();
        return height > 0 ? height : 1;
    }

    public void setPulledFarEnough(boolean farEnough) {
        headerText.setText(farEnough ? releaseLabel : pullLabel);
    }

    public void refreshing() {
        headerText.setText(refreshingLabel);
    }

    public void reset() {
        headerText.setText(pullLabel);
    }
}
