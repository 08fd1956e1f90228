/*
 * Binds five views of a TitleDescriptionStatusAndMore (title, description, two status labels and
 * an icon) from a source view into its fields. unbind sets all five to null and can be called
 * once.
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

public class TitleDescriptionStatusAndMore_ViewBinding implements Unbinder {
    private TitleDescriptionStatusAndMore target;

    @UiThread
    public TitleDescriptionStatusAndMore_ViewBinding(TitleDescriptionStatusAndMore target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionStatusAndMore_ViewBinding(TitleDescriptionStatusAndMore target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        // Both status labels are required TextViews; the layout needs status and status2, or the
        // constructor throws on the first missing one.
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
        target.statusView2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'statusView2'", TextView.class);
        // The icon comes last; because lookups run in order, earlier fields are already set if
        // this one fails.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionStatusAndMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fields are cleared right after, so no view reference stays on the widget.
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.statusView = null;
        target.statusView2 = null;
        target.mIcon = null;
    }
}
