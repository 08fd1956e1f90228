/*
 * Binds a TitleDescriptionAndSwitcher's title, description and icon views by id, using the same
 * ids and types as the status widget. unbind clears them and may run once per binding.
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

public class TitleDescriptionAndSwitcher_ViewBinding implements Unbinder {
    private TitleDescriptionAndSwitcher target;

    @UiThread
    public TitleDescriptionAndSwitcher_ViewBinding(TitleDescriptionAndSwitcher target) {
        this(target, target);
    }

    @UiThread
    public TitleDescriptionAndSwitcher_ViewBinding(TitleDescriptionAndSwitcher target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        // desView is read from the description id.
        target.desView = Utils.findRequiredViewAsType(source, R.id.description, "field 'desView'", TextView.class);
        // Only an ImageView is accepted for the icon; any other type under this id makes the
        // lookup throw.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleDescriptionAndSwitcher target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields, so a repeat call fails at the check above.
        this.target = null;

        target.titleView = null;
        target.desView = null;
        target.mIcon = null;
    }
}
