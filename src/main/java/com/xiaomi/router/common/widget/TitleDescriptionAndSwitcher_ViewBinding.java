package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.g1_2;
import androidx.annotation.i_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

/**
 * Uses the same ids and field names as TitleDescriptionAndStatus: the title, the description into
 * desView, and the icon into mIcon.
 */
public class TitleDescriptionAndSwitcher_ViewBinding implements Unbinder {
    private TitleDescriptionAndSwitcher target;

    @g1_2
    public TitleDescriptionAndSwitcher_ViewBinding(TitleDescriptionAndSwitcher target) {
        this(target, target);
    }

    @g1_2
    public TitleDescriptionAndSwitcher_ViewBinding(TitleDescriptionAndSwitcher target, View source) {
        // Kept so unbind() clears this same instance's fields and can detect a second call.
        this.target = target;

        target.titleView = Utils.f(source, R.id.title, "field 'titleView'", TextView.class);
        target.desView = Utils.f(source, R.id.description, "field 'desView'", TextView.class);
        target.mIcon = Utils.f(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    @i_2
    public void unbind() {
        TitleDescriptionAndSwitcher target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.desView = null;
        target.mIcon = null;
    }
}
