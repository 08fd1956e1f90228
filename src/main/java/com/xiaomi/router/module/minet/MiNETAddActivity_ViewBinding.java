/*
 * Binds the title bar, loading view, status text and two clickable texts of a MiNETAddActivity
 * from the window's view tree, and wires the help and option texts to onHelpClick and onOptClick.
 * Every id is required, so construction must follow the activity laying out its content. Unbind
 * reverses this once, clearing the fields and both listeners.
 */
package com.xiaomi.router.module.minet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MiNETAddActivity_ViewBinding implements Unbinder {
    private MiNETAddActivity target;
    private View helpView;
    private View optView;

    @UiThread
    public MiNETAddActivity_ViewBinding(MiNETAddActivity target) {
        // Searching from the decor view covers the whole window, so each id only has to exist
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiNETAddActivity_ViewBinding(final MiNETAddActivity target, View source) {
        this.target = target;

        View view;
        target.mAddTitleBar = Utils.findRequiredViewAsType(source, R.id.add_title_bar, "field 'mAddTitleBar'", TitleBar.class);
        target.mMiNETAddLoadingView = Utils.findRequiredViewAsType(source, R.id.minet_add_loading_layout, "field 'mMiNETAddLoadingView'", MiNETAddLoadingView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.minet_add_status_tv, "field 'mStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.minet_add_help_tv, "field 'mHelpTv' and method 'onHelpClick'");
        target.mHelpTv = Utils.castView(view, R.id.minet_add_help_tv, "field 'mHelpTv'", TextView.class);
        helpView = view;
        // The debouncing listener drops a repeat click that arrives while a previous click is
        // still being handled, so a quick double tap normally reaches onHelpClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.minet_add_opt_tv, "field 'mOptTv' and method 'onOptClick'");
        target.mOptTv = Utils.castView(view, R.id.minet_add_opt_tv, "field 'mOptTv'", TextView.class);
        optView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MiNETAddActivity target = this.target;
        // A second unbind fails here because the first one already cleared target, so callers must
        // unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddTitleBar = null;
        target.mMiNETAddLoadingView = null;
        target.mStatusTv = null;
        target.mHelpTv = null;
        target.mOptTv = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity,
        // so a view that outlives the activity does not keep it alive.
        helpView.setOnClickListener(null);
        helpView = null;
        optView.setOnClickListener(null);
        optView = null;
    }
}
