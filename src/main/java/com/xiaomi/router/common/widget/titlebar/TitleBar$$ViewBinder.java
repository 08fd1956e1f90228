/*
 * Wires a TitleBar to the views inside it. bind looks up each required view by id in source, casts
 * it to the type of the matching TitleBar field and stores it there. The four clickable views get
 * click listeners that call back, more, button and rightTextOnClick on the bar. Those views are
 * also recorded in a TitleBarBindings object, which bind returns; its unbind later detaches the
 * listeners and nulls all seven fields, and may run only once.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        TitleBarBindings<T> unbinder = createBinding(target);
        View view;
        // The description names the field and method, so a missing or wrongly typed view throws
        // with a message pointing at them.
        view = (View) finder.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mTitleBarReturn' and method 'back'");
        target.mTitleBarReturn = (ImageView) finder.castView(view, R.id.title_bar_volume_switch, "field 'mTitleBarReturn'");
        unbinder.volumeSwitchView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not
        // run back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The title and both containers get no listener, so only their fields are set and nothing
        // is kept in the bindings for them.
        target.mTitleBarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitleBarTitle'"), R.id.title_bar_title, "field 'mTitleBarTitle'");
        view = (View) finder.findRequiredView(source, R.id.title_bar_more, "field 'mTitleBarMore' and method 'more'");
        target.mTitleBarMore = (ImageView) finder.castView(view, R.id.title_bar_more, "field 'mTitleBarMore'");
        unbinder.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_bar_button, "field 'mTitleBarButton' and method 'button'");
        target.mTitleBarButton = (TextView) finder.castView(view, R.id.title_bar_button, "field 'mTitleBarButton'");
        unbinder.buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.button();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_bar_right_text, "field 'mTitleBarRightText' and method 'rightTextOnClick'");
        target.mTitleBarRightText = (TextView) finder.castView(view, R.id.title_bar_right_text, "field 'mTitleBarRightText'");
        unbinder.rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightTextOnClick();
            }
        });
        target.mDefaultButtonContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.default_button_container, "field 'mDefaultButtonContainer'"), R.id.default_button_container, "field 'mDefaultButtonContainer'");
        target.mButtonContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.button_container, "field 'mButtonContainer'"), R.id.button_container, "field 'mButtonContainer'");
        return unbinder;
    }

    /**
     * Overridable factory so a subclass binder can return its own bindings type holding extra
     * views.
     */
    protected TitleBarBindings<T> createBinding(T target) {
        return new TitleBarBindings<T>(target);
    }

    /**
     * Holds the target and the clickable views until unbind; target doubles as the bound flag,
     * null meaning already unbound.
     */
    protected static class TitleBarBindings<T extends TitleBar> implements Unbinder {
        private T target;

        View volumeSwitchView;
        View moreView;
        View buttonView;
        View rightTextView;

        protected TitleBarBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                // A second unbind throws here instead of running unbindViews again.
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Listeners are cleared on the stored views rather than through the target fields, because
         * those fields are nulled in the same pass.
         */
        protected void unbindViews(T target) {
            volumeSwitchView.setOnClickListener(null);
            target.mTitleBarReturn = null;
            target.mTitleBarTitle = null;
            moreView.setOnClickListener(null);
            target.mTitleBarMore = null;
            buttonView.setOnClickListener(null);
            target.mTitleBarButton = null;
            rightTextView.setOnClickListener(null);
            target.mTitleBarRightText = null;
            target.mDefaultButtonContainer = null;
            target.mButtonContainer = null;
        }
    }
}
