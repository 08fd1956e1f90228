/*
 * Finds the protection log screen's list, loading view and empty-state text under a root view and
 * stores them in a ProtectLogActivity. It sends taps on the empty text and the back button to the
 * activity's handlers. unbind nulls the three fields and detaches both listeners.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

public class ProtectLogActivity_ViewBinding implements Unbinder {
    private ProtectLogActivity target;

    private View emptyTextView;
    private View backButton;

    @UiThread
    public ProtectLogActivity_ViewBinding(ProtectLogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProtectLogActivity_ViewBinding(final ProtectLogActivity target, View source) {
        this.target = target;

        // The list must be a StickyListHeadersListView, or the lookup throws IllegalStateException
        // naming mList.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", StickyListHeadersListView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        // The empty text is both a field and a click target, so it is looked up once and cast to
        // TextView.
        View view = Utils.findRequiredView(source, R.id.empty_text, "field 'mEmptyView' and method 'onEmptyClicked'");
        target.mEmptyView = Utils.castView(view, R.id.empty_text, "field 'mEmptyView'", TextView.class);
        emptyTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtectLogActivity target = this.target;
        // A second unbind throws, because the first already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mLoadingView = null;
        target.mEmptyView = null;

        // Detaching clears the captured activity from both views' listeners.
        emptyTextView.setOnClickListener(null);
        emptyTextView = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
