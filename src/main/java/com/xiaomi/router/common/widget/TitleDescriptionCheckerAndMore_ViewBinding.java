/*
 * Looks up four views of a TitleDescriptionCheckerAndMore by id: checker, title, description and
 * more. The two-argument constructor assigns them all, and unbind clears them all once.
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

public class TitleDescriptionCheckerAndMore_ViewBinding implements Unbinder {
    private TitleDescriptionCheckerAndMore target;

    @UiThread
    public TitleDescriptionCheckerAndMore_ViewBinding(TitleDescriptionCheckerAndMore target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionCheckerAndMore_ViewBinding(TitleDescriptionCheckerAndMore target, View source) {
        this.target = target;

        // Here the checker is an ImageView under the checker id, not a CheckBox.
        target.mChecker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'mChecker'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        // The more view is also required; a layout without the more id makes construction throw.
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionCheckerAndMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind call throws because the target is gone.
        this.target = null;

        target.mChecker = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mMore = null;
    }
}
