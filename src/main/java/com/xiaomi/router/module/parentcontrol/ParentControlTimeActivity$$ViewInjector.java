/*
 * Binds the time-editing screen's views to the activity. inject looks up the title bar and the
 * three rows by id, stores them in the activity's fields, and gives each row a click listener that
 * calls the matching dialog method. reset nulls those fields again. findRequiredView fails when an
 * id is absent, so the layout must contain all four ids before onCreate can use the fields.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlTimeActivity$$ViewInjector<T extends ParentControlTimeActivity> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object obj) {
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        // The description strings only appear in the error raised for a missing view or a wrong
        // type.
        View view = (View) finder.findRequiredView(obj, R.id.mm_frequency, "field 'mFrequency' and method 'onFrequency'");
        target.frequencyView = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.mm_frequency, "field 'mFrequency'");
        view.setOnClickListener(new ParentControlTimeActivity$$ViewInjector$1(this, target));
        view = (View) finder.findRequiredView(obj, R.id.mm_from, "field 'mFrom' and method 'onFrom'");
        target.fromView = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.mm_from, "field 'mFrom'");
        view.setOnClickListener(new ParentControlTimeActivity$$ViewInjector$2(this, target));
        // The to row follows the same steps in a fresh local; only the title bar gets no listener.
        View view2 = (View) finder.findRequiredView(obj, R.id.mm_to, "field 'mTo' and method 'onTo'");
        target.toView = (TitleDescriptionStatusAndMore) finder.castView(view2, R.id.mm_to, "field 'mTo'");
        view2.setOnClickListener(new ParentControlTimeActivity$$ViewInjector$3(this, target));
    }

    @Override
    public void reset(T target) {
        target.titleBar = null;
        target.frequencyView = null;
        target.fromView = null;
        target.toView = null;
    }
}
