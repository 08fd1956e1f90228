/*
 * Binds a TitleDescriptionAndChecker's checker image, title and description by id, and releases
 * them in unbind. Lookups run once, in the two-argument constructor, against the given source
 * view.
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

public class TitleDescriptionAndChecker_ViewBinding implements Unbinder {
    private TitleDescriptionAndChecker target;

    @UiThread
    public TitleDescriptionAndChecker_ViewBinding(TitleDescriptionAndChecker target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndChecker_ViewBinding(TitleDescriptionAndChecker target, View source) {
        this.target = target;

        // The checker must be an ImageView; a view of another type under this id makes the lookup
        // throw.
        target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndChecker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, unbind cannot run again for this binding, and the widget's three fields are
        // left null.
        this.target = null;

        target.checker = null;
        target.titleView = null;
        target.descriptionView = null;
    }
}
