/*
 * Binds a FoundDirectMiwifiView through Butter Knife: inject finds two required views, casts them
 * into the target's mImage and mName fields, and routes clicks on a third view to the target's
 * onBind, while reset sets those two fields back to null. Any required view that cannot be found
 * makes findRequiredView throw.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoundDirectMiwifiView$$ViewInjector<T extends FoundDirectMiwifiView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131689773, "field 'mImage'");
        target.mImage = (ImageView) finder.castView(view, 2131689773, "field 'mImage'");
        view = (View) finder.findRequiredView(source, 2131689774, "field 'mName'");
        target.mName = (TextView) finder.castView(view, 2131689774, "field 'mName'");
        // This view is never kept in a field, so reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, 2131689775, "method 'onBind'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBind();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mImage = null;
        target.mName = null;
    }
}
