/*
 * Binds the views of the incoming-detail screen onto its activity's fields: the title bar, the
 * loading and empty placeholders with the empty text, and a list. unbind() clears them again. No
 * click handlers are attached, so unbinding only nulls fields.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class IncomingDetailActivity_ViewBinding implements Unbinder {
    private IncomingDetailActivity target;

    @UiThread
    public IncomingDetailActivity_ViewBinding(IncomingDetailActivity target) {
        // Looks up views from the window's decor view; calling this before the content view is set
        // makes the first required lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomingDetailActivity_ViewBinding(IncomingDetailActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.common_white_empty_view, "field 'mEmptyView'", LinearLayout.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
        // A missing id, or a view of a different type, fails here at bind time rather than at
        // first use.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.guest_wifi_wx_withdraw_detail_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomingDetailActivity target = this.target;
        // Guards against a second unbind(): target is already null by then, so the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mListView = null;
    }
}
