/*
 * Keeps a set of views and switches which of them is visible: the chosen view becomes VISIBLE and
 * all the others become GONE. showOnly switches instantly. switchTo and animateSwitch play an
 * animation only on the views whose visibility actually changes.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashSet;

public class ViewSwitcher {

    private Context context;
    private HashSet<View> views;

    public ViewSwitcher(Context context) {
        this.context = context;
        views = new HashSet<>();
    }

    /**
     * A null array and null elements are skipped, and adding a view twice has no effect because
     * the views are held in a set.
     */
    public ViewSwitcher addViews(View... vs) {
        if (vs != null) {
            for (View v : vs) {
                if (v != null)
                    views.add(v);
            }
        }
        return this;
    }

    /**
     * If v is not in the set, every registered view is hidden.
     */
    public void showOnly(View v) {
        for (View view : views) {
            view.setVisibility(view == v ? View.VISIBLE : View.GONE);
        }
    }

    public void switchTo(View v, int inAnim, int outAnim) {
        animateSwitch(v, AnimationUtils.loadAnimation(context, inAnim), AnimationUtils.loadAnimation(context, outAnim));
    }

    /**
     * A target that is already visible gets no in-animation, and a view that is already hidden
     * gets no out-animation. The out-animation starts after the view is set to GONE.
     */
    public void animateSwitch(View v, Animation inAnim, Animation outAnim) {
        for (View view : views) {
            if (view == v) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(inAnim);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    view.startAnimation(outAnim);
                }
            }
        }
    }

}
