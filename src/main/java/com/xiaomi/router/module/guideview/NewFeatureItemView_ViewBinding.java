/*
 * Binds a NewFeatureItemView to five required child views: icon, title, description, intro layout
 * and sliding button. No click handlers are attached, so unbind only clears these fields.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class NewFeatureItemView_ViewBinding implements Unbinder {
    private NewFeatureItemView target;

    @UiThread
    public NewFeatureItemView_ViewBinding(NewFeatureItemView target) {
        // The item view is both the target and the search root, so its children must already be
        // inflated into it before this constructor runs.
        this(target, target);
    }

    @UiThread
    public NewFeatureItemView_ViewBinding(NewFeatureItemView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.simpleIntro = Utils.findRequiredViewAsType(source, R.id.simple_intro, "field 'simpleIntro'", RelativeLayout.class);
        target.mSlidingBtn = Utils.findRequiredViewAsType(source, R.id.sliding_btn, "field 'mSlidingBtn'", SlidingButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFeatureItemView target = this.target;
        // Throws on a second unbind, since target was set to null the first time, so callers must
        // unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.icon = null;
        target.title = null;
        target.desc = null;
        target.simpleIntro = null;
        target.mSlidingBtn = null;
    }
}
