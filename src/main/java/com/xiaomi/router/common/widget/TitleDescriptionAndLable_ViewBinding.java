/*
 * Fills the title, lable and description fields of a TitleDescriptionAndLable from views found
 * under a source view, and clears them in unbind. Each lookup is required, so a missing id aborts
 * construction.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleDescriptionAndLable_ViewBinding implements Unbinder {
    private TitleDescriptionAndLable target;

    @UiThread
    public TitleDescriptionAndLable_ViewBinding(TitleDescriptionAndLable target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndLable_ViewBinding(TitleDescriptionAndLable target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        // The id is spelled lable to match the layout resource; the lookup fails if the layout
        // uses another spelling.
        target.lableView = Utils.findRequiredViewAsType(source, R.id.lable, "field 'lableView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndLable target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any repeat unbind call throw.
        this.target = null;

        target.titleView = null;
        target.lableView = null;
        target.descriptionView = null;
    }
}
