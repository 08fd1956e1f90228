/*
 * Divider view that keeps its place in layout but turns fully transparent when none of its tracked
 * views is VISIBLE. It does not watch those views, so updateVisibility must be called after their
 * visibility changes.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.common.log.RouterLog;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupButtonDivider extends View {

    private ArrayList<View> views = new ArrayList<>();

    public GroupButtonDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both adders return this for chaining; duplicates are kept, and with an empty list
     * updateVisibility makes the divider transparent.
     */
    public GroupButtonDivider addViews(View... views) {
        this.views.addAll(Arrays.asList(views));
        return this;
    }

    public GroupButtonDivider addView(View view) {
        views.add(view);
        return this;
    }

    public void updateVisibility() {
        boolean enable = false;
        for (int i=0;i<views.size();i++) {
            if (views.get(i).getVisibility() == VISIBLE) {
                enable = true;
                break;
            }
        }
        RouterLog.debug6("divider setAlpha {}", enable ? 1.0f : 0f);
        // Alpha hides the divider while keeping its space, unlike GONE.
        setAlpha(enable ? 1.0f : 0f);
    }
}
