package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.g1_2;
import androidx.annotation.i_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

/**
 * Binds the title, lable and description text views. The field lableView and the id R.id.lable
 * keep that spelling.
 */
public class TitleDescriptionAndLable_ViewBinding implements Unbinder {
    private TitleDescriptionAndLable target;

    @g1_2
    public TitleDescriptionAndLable_ViewBinding(TitleDescriptionAndLable target) {
        this(target, target);
    }

    @g1_2
    public TitleDescriptionAndLable_ViewBinding(TitleDescriptionAndLable target, View source) {
        this.target = target;

        target.titleView = Utils.f(source, R.id.title, "field 'titleView'", TextView.class);
        target.lableView = Utils.f(source, R.id.lable, "field 'lableView'", TextView.class);
        target.descriptionView = Utils.f(source, R.id.description, "field 'descriptionView'", TextView.class);
    }

    @Override
    @i_2
    public void unbind() {
        TitleDescriptionAndLable target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on, a repeated unbind() fails the null check above and throws
        // IllegalStateException.
        this.target = null;

        target.titleView = null;
        target.lableView = null;
        target.descriptionView = null;
    }
}
