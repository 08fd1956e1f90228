/*
 * Assigns the title, description and button views of a TitleDescriptionAndButton from its view
 * tree into its fields, and nulls them again in unbind. The one-argument constructor uses the
 * widget itself as the search root.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleDescriptionAndButton_ViewBinding implements Unbinder {
    private TitleDescriptionAndButton target;

    @UiThread
    public TitleDescriptionAndButton_ViewBinding(TitleDescriptionAndButton target) {
        // The widget is passed as both target and source, so the three ids must be inside its own
        // children.
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndButton_ViewBinding(TitleDescriptionAndButton target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        // The button is typed as a TextView, so any view of that type under this id is accepted.
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind call throws because the target is dropped here first.
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.button = null;
    }
}
