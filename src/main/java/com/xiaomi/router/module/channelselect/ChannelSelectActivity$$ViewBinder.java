/*
 * Wires an activity's layout views to its fields and click handlers, and later undoes that wiring.
 * bind looks up each required view by id in the source, casts it to the field's type and stores it
 * on the target. For the four clickable views it also attaches a listener that calls the matching
 * activity method, and records the view on the returned unbinder. unbind must then be called once
 * to null the target's fields and detach those listeners.
 */
package com.xiaomi.router.module.channelselect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.module.channelselect.widget.ChannelDetectView;

public class ChannelSelectActivity$$ViewBinder<T extends ChannelSelectActivity> implements ViewBinder<T> {

    /**
     * Keeps its own references to the clickable views because the target's fields are nulled
     * during clearing and the back view has no field at all; these references are what let the
     * listeners be removed.
     */
    protected static class ViewBinderUnbinder<T extends ChannelSelectActivity> implements Unbinder {
        View mBackView;
        View mDoneView;
        private T mTarget;
        View mOptimizeView;
        View mRetryView;

        protected ViewBinderUnbinder(T target) {
            this.mTarget = target;
        }

        @Override
        public final void unbind() {
            T target = this.mTarget;
            // A second unbind fails here, because the first call sets mTarget to null at its end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.mTarget = null;
        }

        /**
         * Nulls the same eight target fields that bind assigns and removes the four click
         * listeners, so it relies on bind having already stored the four views on this unbinder.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mChannelDetectView = null;
            target.mChannelDetectTipsSingle = null;
            target.mChannelDetectTips1 = null;
            target.mChannelDetectTips2 = null;
            this.mOptimizeView.setOnClickListener(null);
            target.mOptimizeTV = null;
            this.mRetryView.setOnClickListener(null);
            target.mRetry = null;
            this.mDoneView.setOnClickListener(null);
            target.mDoneTV = null;
            target.mBg = null;
            this.mBackView.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first so that each clickable view can be recorded on it as soon as that view is
        // bound.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // The description string names the field, so a failed lookup or cast can report which
        // binding broke.
        target.mTitleBar = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitleBar'"), R.id.title_bar_title, "field 'mTitleBar'");
        target.mChannelDetectView = (ChannelDetectView) finder.castView((View) finder.findRequiredView(source, R.id.channel_detect_view, "field 'mChannelDetectView'"), R.id.channel_detect_view, "field 'mChannelDetectView'");
        target.mChannelDetectTipsSingle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channel_detect_tips_single, "field 'mChannelDetectTipsSingle'"), R.id.channel_detect_tips_single, "field 'mChannelDetectTipsSingle'");
        target.mChannelDetectTips1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channel_detect_tips_1, "field 'mChannelDetectTips1'"), R.id.channel_detect_tips_1, "field 'mChannelDetectTips1'");
        target.mChannelDetectTips2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channel_detect_tips_2, "field 'mChannelDetectTips2'"), R.id.channel_detect_tips_2, "field 'mChannelDetectTips2'");
        // One lookup serves both the field and the startOptimize click handler, which is why its
        // description names both.
        View view = (View) finder.findRequiredView(source, R.id.optimize, "field 'mOptimizeTV' and method 'startOptimize'");
        target.mOptimizeTV = (TextView) finder.castView(view, R.id.optimize, "field 'mOptimizeTV'");
        unbinder.mOptimizeView = view;
        // ButterKnife's debouncing listener ignores clicks that follow the handled one too
        // closely, so a quick double tap runs startOptimize once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startOptimize();
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'onRetry'");
        target.mRetry = (TextView) finder.castView(view2, R.id.retry, "field 'mRetry'");
        unbinder.mRetryView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry();
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.done, "field 'mDoneTV' and method 'done'");
        target.mDoneTV = (TextView) finder.castView(view3, R.id.done, "field 'mDoneTV'");
        unbinder.mDoneView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.done();
            }
        });
        target.mBg = (View) finder.findRequiredView(source, R.id.bg, "field 'mBg'");
        // The back button is only a click target, so it is held on the unbinder and not on the
        // activity.
        View view4 = (View) finder.findRequiredView(source, R.id.title_bar_back, "method 'back'");
        unbinder.mBackView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        return unbinder;
    }

    /**
     * Overridable hook that lets a subclass supply its own unbinder subclass, for example one that
     * clears extra fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }
}
