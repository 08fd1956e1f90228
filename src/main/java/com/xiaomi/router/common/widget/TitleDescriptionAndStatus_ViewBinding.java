/*
 * Looks up the title, description and icon views of a TitleDescriptionAndStatus and stores them in
 * its fields. unbind releases them, and a second call throws.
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

public class TitleDescriptionAndStatus_ViewBinding implements Unbinder {
    private TitleDescriptionAndStatus target;

    @UiThread
    public TitleDescriptionAndStatus_ViewBinding(TitleDescriptionAndStatus target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndStatus_ViewBinding(TitleDescriptionAndStatus target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        // The field desView is filled from the description id, so the layout id and field name
        // differ.
        target.desView = Utils.findRequiredViewAsType(source, R.id.description, "field 'desView'", TextView.class);
        // The icon must be an ImageView; if the id is absent or of another type, the constructor
        // throws.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndStatus target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The widget's fields are set to null below, so they must not be used after unbind.
        this.target = null;

        target.titleView = null;
        target.desView = null;
        target.mIcon = null;
    }
}
