/*
 * Binds a TitleDescriptionCheckboxAndMore's checkbox, title and description views from a source
 * view, and nulls them in unbind. Every lookup is required, so the layout must hold all three ids.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleDescriptionCheckboxAndMore_ViewBinding implements Unbinder {
    private TitleDescriptionCheckboxAndMore target;

    @UiThread
    public TitleDescriptionCheckboxAndMore_ViewBinding(TitleDescriptionCheckboxAndMore target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionCheckboxAndMore_ViewBinding(TitleDescriptionCheckboxAndMore target, View source) {
        this.target = target;

        // Unlike the checker widgets, this one uses the checkbox id and requires a real CheckBox,
        // not an ImageView.
        target.mChecker = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mChecker'", CheckBox.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionCheckboxAndMore target = this.target;
        // After this, mChecker, mTitle and mDescription are null; the widget must not touch them
        // once unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChecker = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}
