/*
 * Binds the title and description text views of a VerticalTitleDescriptionView by id, and sets
 * them to null in unbind, which can run only once per binding.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class VerticalTitleDescriptionView_ViewBinding implements Unbinder {
    private VerticalTitleDescriptionView target;

    @UiThread
    public VerticalTitleDescriptionView_ViewBinding(VerticalTitleDescriptionView target) {
        // Uses the widget as both target and source, so both ids must be in its own view tree.
        this(target, target);
    }

    @UiThread
    public VerticalTitleDescriptionView_ViewBinding(VerticalTitleDescriptionView target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Both lookups are required; a missing description id throws after mTitle is already set.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerticalTitleDescriptionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, mTitle and mDescription are null and must not be used.
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
    }
}
