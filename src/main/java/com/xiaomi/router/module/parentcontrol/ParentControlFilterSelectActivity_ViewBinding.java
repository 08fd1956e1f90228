/*
 * Binds the title bar and three selectable rows of a ParentControlFilterSelectActivity, and
 * connects each row's click to a handler on the activity: filter_none to onAllow, filter_black to
 * onForbid and filter_white to onTimer. Each row is stored both as a typed field on the activity
 * and as a plain View here; the plain View is used only to remove its listener on unbind. Unbind
 * may run once, and a second call throws.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlFilterSelectActivity_ViewBinding implements Unbinder {
    private ParentControlFilterSelectActivity target;
    private View noneView;
    private View blackView;
    private View whiteView;

    @UiThread
    public ParentControlFilterSelectActivity_ViewBinding(ParentControlFilterSelectActivity target) {
        // The whole window is searched, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentControlFilterSelectActivity_ViewBinding(final ParentControlFilterSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.filter_none, "field 'mNone' and method 'onAllow'");
        // The cast checks that the row is a TitleDescriptionCheckerAndMore; any other widget under
        // this id fails the bind.
        target.mNone = Utils.castView(view, R.id.filter_none, "field 'mNone'", TitleDescriptionCheckerAndMore.class);
        noneView = view;
        // Clicks are debounced, so a fast double tap on this row triggers its handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllow();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_black, "field 'mBlack' and method 'onForbid'");
        target.mBlack = Utils.castView(view, R.id.filter_black, "field 'mBlack'", TitleDescriptionCheckerAndMore.class);
        blackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForbid();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_white, "field 'mWhite' and method 'onTimer'");
        target.mWhite = Utils.castView(view, R.id.filter_white, "field 'mWhite'", TitleDescriptionCheckerAndMore.class);
        whiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlFilterSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNone = null;
        target.mBlack = null;
        target.mWhite = null;

        // Removing the listeners releases the activity captured by each anonymous listener.
        noneView.setOnClickListener(null);
        noneView = null;
        blackView.setOnClickListener(null);
        blackView = null;
        whiteView.setOnClickListener(null);
        whiteView = null;
    }
}
