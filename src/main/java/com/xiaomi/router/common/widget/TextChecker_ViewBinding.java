/*
 * Looks up a TextChecker's checker image and text label inside the widget's views and stores them
 * in its fields; unbind later sets them back to null. The two-argument constructor does every
 * lookup, and each binding can be unbound only once.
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

public class TextChecker_ViewBinding implements Unbinder {
    private TextChecker target;

    @UiThread
    public TextChecker_ViewBinding(TextChecker target) {
        this(target, target);
    }

    @UiThread
    public TextChecker_ViewBinding(TextChecker target, View source) {
        this.target = target;

        // Throws if no view has this id or it is not an ImageView, so a layout without it fails
        // here and not at first use.
        target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextChecker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding forgets its target before the fields are cleared, so a second unbind call
        // fails at the check above.
        this.target = null;

        target.checker = null;
        target.textView = null;
    }
}
