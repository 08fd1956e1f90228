/*
 * Binds the tool info activity's title bar, icon, drag bar, information text, sliding-up panel and
 * action button from its window, and sends the action button's clicks to onActionClick. The action
 * button is the only view with a listener. The binding keeps it so unbind can remove that listener
 * after nulling the six fields.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolInfoActivity_ViewBinding implements Unbinder {
    private ToolInfoActivity target;

    /**
     * The same view as mActionBtn, kept separately because unbind clears the activity's field
     * before it detaches the listener.
     */
    private View actionView;

    @UiThread
    public ToolInfoActivity_ViewBinding(ToolInfoActivity target) {
        // Binding against the decor view requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ToolInfoActivity_ViewBinding(final ToolInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.pluginv2_information_icon, "field 'mImage'", ImageView.class);
        target.mMDragBar = Utils.findRequiredViewAsType(source, R.id.mDragBar, "field 'mMDragBar'", LinearLayout.class);
        target.mInformation = Utils.findRequiredViewAsType(source, R.id.information, "field 'mInformation'", TextView.class);
        // Cast to the sliding panel library's layout class, so the view with this id must be that
        // class or a subclass, or binding throws.
        target.mSlidingUpPanel = Utils.findRequiredViewAsType(source, R.id.mSlidingUpPanel, "field 'mSlidingUpPanel'", SlidingUpPanelLayout.class);
        view = Utils.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'onActionClick'");
        target.mActionBtn = Utils.castView(view, R.id.action_btn, "field 'mActionBtn'", TextView.class);
        actionView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mImage = null;
        target.mMDragBar = null;
        target.mInformation = null;
        target.mSlidingUpPanel = null;
        target.mActionBtn = null;

        actionView.setOnClickListener(null);
        actionView = null;
    }
}
