/*
 * Binds the views of ChannelSelectActivity in one pass. inject looks up each id through the finder
 * on the given source, fails at once with IllegalStateException when a view is missing, casts the
 * view into the matching activity field and, for the optimize, retry, done and back views, adds
 * click listeners that call activity methods. The activity calls it through ButterKnife.inject
 * after its layout is set, so every id can resolve. reset nulls the fields again but leaves the
 * click listeners in place on the views.
 */
package com.xiaomi.router.channelselect;

public class ChannelSelectActivity$$ViewInjector {

    /**
     * Needs all ten bound views and the back view in the source tree; the first missing one stops
     * the binding, so fields bound before it stay set and the rest stay null. The target is
     * declared final so the anonymous listeners below can capture it.
     */
    public static void inject(final butterknife.ButterKnife.Finder finder, final com.xiaomi.router.channelselect.ChannelSelectActivity target, Object source) {
        // One local is reused for every lookup, so each null check covers only the view found just
        // before it.
        android.view.View view;
        view = finder.findById(source, 2131165903);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165903' for field 'mModuleA4ReturnTransparentTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        // A cast to the wrong widget type would throw ClassCastException here rather than a clear
        // message.
        target.mModuleA4ReturnTransparentTitle = (android.widget.TextView) view;
        view = finder.findById(source, 2131165904);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165904' for field 'mModuleA4MoreBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mModuleA4MoreBtn = (android.widget.ImageView) view;
        view = finder.findById(source, 2131165334);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165334' for field 'mChannelDetectView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mChannelDetectView = (com.xiaomi.router.channelselect.widget.ChannelDetectView) view;
        view = finder.findById(source, 2131165351);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165351' for field 'mChannelDetectTipsSingle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mChannelDetectTipsSingle = (android.widget.TextView) view;
        view = finder.findById(source, 2131165352);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165352' for field 'mChannelDetectTips1' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mChannelDetectTips1 = (android.widget.TextView) view;
        view = finder.findById(source, 2131165353);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165353' for field 'mChannelDetectTips2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mChannelDetectTips2 = (android.widget.TextView) view;
        view = finder.findById(source, 2131165355);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165355' for field 'mOptimizeTV' and method 'startOptimize' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mOptimizeTV = (android.widget.TextView) view;
        // Each click on this view calls startOptimize on the captured activity, which keeps the
        // activity reachable for as long as the view holds the listener.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                target.startOptimize();
            }
        });
        view = finder.findById(source, 2131165356);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165356' for field 'mRetry' and method 'onRetry' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mRetry = (android.widget.TextView) view;
        // The retry view calls onRetry, which only asks the detect view to get ready again and
        // does not call retryDetect directly.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                target.onRetry();
            }
        });
        view = finder.findById(source, 2131165354);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165354' for field 'mDoneTV' and method 'done' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mDoneTV = (android.widget.TextView) view;
        // The done view calls done, which finishes the activity.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                target.done();
            }
        });
        view = finder.findById(source, 2131165350);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165350' for field 'mBg' was not found. If this view is optional add '@Optional' annotation.");
        }
        // No cast here, since the background field is declared as a plain View.
        target.mBg = view;
        // The back view is looked up only to attach its listener; no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findById(source, 2131165902);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165902' for method 'onBackBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                target.onBackBtn();
            }
        });
    }

    /**
     * Clears only the ten fields that inject assigned; listeners stay attached to the views.
     */
    public static void reset(com.xiaomi.router.channelselect.ChannelSelectActivity target) {
        target.mModuleA4ReturnTransparentTitle = null;
        target.mModuleA4MoreBtn = null;
        target.mChannelDetectView = null;
        target.mChannelDetectTipsSingle = null;
        target.mChannelDetectTips1 = null;
        target.mChannelDetectTips2 = null;
        target.mOptimizeTV = null;
        target.mRetry = null;
        target.mDoneTV = null;
        target.mBg = null;
    }
}
