/*
 * Binds only the title and description text views of a TitleDescriptionAndMore, by id, from a
 * source view. unbind sets both fields to null and works only once per binding.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleDescriptionAndMore_ViewBinding implements Unbinder {
    private TitleDescriptionAndMore target;

    @UiThread
    public TitleDescriptionAndMore_ViewBinding(TitleDescriptionAndMore target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndMore_ViewBinding(TitleDescriptionAndMore target, View source) {
        this.target = target;

        // Both lookups must succeed, or construction throws before the widget gets any field.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target here is what makes a second unbind call throw.
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
    }
}
