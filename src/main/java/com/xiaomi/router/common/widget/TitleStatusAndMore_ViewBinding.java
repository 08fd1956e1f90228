/*
 * Fills the title, two status labels and more image of a TitleStatusAndMore from views found by
 * id. The two-argument constructor assigns them in order, and unbind clears them once.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleStatusAndMore_ViewBinding implements Unbinder {
    private TitleStatusAndMore target;

    @UiThread
    public TitleStatusAndMore_ViewBinding(TitleStatusAndMore target) {
        this(target, target);
    }

    @UiThread
    public TitleStatusAndMore_ViewBinding(TitleStatusAndMore target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
        // status2 is required just like status; both must be TextViews.
        target.statusView2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'statusView2'", TextView.class);
        // The more view must be an ImageView, or the lookup throws.
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleStatusAndMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means any repeat unbind call throws instead of clearing twice.
        this.target = null;

        target.titleView = null;
        target.statusView = null;
        target.statusView2 = null;
        target.more = null;
    }
}
