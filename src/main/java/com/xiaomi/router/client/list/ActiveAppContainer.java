/*
 * Shows a row of small app icons, one ImageView per app, and reuses child views between calls.
 * setActiveApps hides the whole container for an empty list. Otherwise it adds children until
 * there is one per app, or hides the surplus ones. It then shows the first appCount children and
 * loads each app's icon URL into them through the shared ImageLoader.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.common.api.model.device.ActiveApp;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.DisplayUtil;

import java.util.List;

public class ActiveAppContainer extends LinearLayout {
    public ActiveAppContainer(Context context) {
        super(context);
    }

    public ActiveAppContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveAppContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds annotated views only after the children have been inflated from the layout.
        ButterKnife.bind(this);
    }

    public void setActiveApps(List<ActiveApp> apps) {
        if (CollectionUtils.isEmpty(apps)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Every child is cast to ImageView, so the container must hold only ImageViews, including
        // any declared in its layout.
        int childCount = getChildCount();
        int appCount = apps.size();
        // Example: with 5 children and 3 apps, children 3 and 4 are hidden; with 2 children and 4
        // apps, children 2 and 3 are added. When the counts match, neither loop does anything.
        if (childCount > appCount) {
            for (int i = appCount; i < childCount; i++) {
                ImageView child = (ImageView) getChildAt(i);
                // Children that are already hidden are skipped. Visible surplus ones are given a
                // transparent image so an old icon does not reappear when they are reused.
                if (child.getVisibility() == VISIBLE) {
                    child.setImageResource(android.R.color.transparent);
                    child.setVisibility(GONE);
                }
            }
        } else {
            for (int i = childCount; i < appCount; i++) {
                ImageView child = new ImageView(getContext());
                child.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each icon is 15dp square with a 5dp gap on its right, converted to pixels for
                // the current display.
                int size = (int) DisplayUtil.dipToPx(getContext(), 15.0F);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = (int) DisplayUtil.dipToPx(getContext(), 5.0F);
                addView(child, lp);
            }
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // Children past appCount keep the GONE state set above; only the first appCount are shown
        // and reloaded.
        for (int i = 0; i < appCount; i++) {
            ImageView child = (ImageView) getChildAt(i);
            child.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(apps.get(i).getIconUrl(), child, options);
        }
    }
}
