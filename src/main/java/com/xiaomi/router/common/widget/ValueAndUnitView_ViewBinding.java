/*
 * Binds the content, value and unit labels of a ValueAndUnitView, all MLTextView, from a source
 * view and releases them in unbind. Lookups happen once at construction.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public class ValueAndUnitView_ViewBinding implements Unbinder {
    private ValueAndUnitView target;

    @UiThread
    public ValueAndUnitView_ViewBinding(ValueAndUnitView target) {
        // The widget is its own search root, so the text ids must be inside its children.
        this(target, target);
    }

    @UiThread
    public ValueAndUnitView_ViewBinding(ValueAndUnitView target, View source) {
        this.target = target;

        // The cast is to MLTextView, so a plain TextView under this id is rejected with an
        // exception.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContent'", MLTextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mValue'", MLTextView.class);
        target.mUnit = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnit'", MLTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValueAndUnitView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind call throws because of this.
        this.target = null;

        target.mContent = null;
        target.mValue = null;
        target.mUnit = null;
    }
}
