/*
 * Binds a FoundOtherMiwifiView through Butter Knife: each of two required views is stored in a
 * target field and also gets a debounced click handler, with the name view calling onSelect and
 * the button view calling onConnect. reset nulls both fields but does not remove the listeners
 * already set on the views.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoundOtherMiwifiView$$ViewInjector<T extends FoundOtherMiwifiView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131689776, "field 'mName' and method 'onSelect'");
        target.mName = (TextView) finder.castView(view, 2131689776, "field 'mName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelect();
            }
        });
        // The local view variable is reused, so the first listener has to be attached before this
        // reassignment.
        view = (View) finder.findRequiredView(source, 2131689777, "field 'mButton' and method 'onConnect'");
        target.mButton = (TextView) finder.castView(view, 2131689777, "field 'mButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnect();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mName = null;
        target.mButton = null;
    }
}
