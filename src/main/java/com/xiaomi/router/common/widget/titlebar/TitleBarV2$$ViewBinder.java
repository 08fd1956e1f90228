/*
 * Wires a TitleBarV2 to its views: bind looks up each required view by id in source and stores it
 * in the matching field. Three of the views get click listeners that call back, rightTextOnClick
 * and more on the bar. Those three views are kept in the returned TitleBarV2Bindings, whose single
 * allowed unbind clears their listeners and nulls all five fields.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleBarV2$$ViewBinder<T extends TitleBarV2> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        TitleBarV2Bindings<T> unbinder = createBinding(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mTitleBarReturn' and method 'back'");
        // The field is declared as a plain View, so no cast is needed and the layout may use any
        // view type for the return area.
        target.mTitleBarReturn = view;
        unbinder.volumeSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // iconBack gets no listener; it is the image the style methods swap, while clicks go to
        // the return area.
        target.iconBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_back, "field 'iconBack'"), R.id.icon_back, "field 'iconBack'");
        target.mTitleBarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitleBarTitle'"), R.id.title_bar_title, "field 'mTitleBarTitle'");
        view = (View) finder.findRequiredView(source, R.id.title_bar_right_text, "field 'mTitleBarRightText' and method 'rightTextOnClick'");
        target.mTitleBarRightText = (TextView) finder.castView(view, R.id.title_bar_right_text, "field 'mTitleBarRightText'");
        unbinder.rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightTextOnClick();
            }
        });
        // The more icon is looked up by icon_more, a different id from the one TitleBar uses.
        view = (View) finder.findRequiredView(source, R.id.icon_more, "field 'mTitleBarMore' and method 'more'");
        target.mTitleBarMore = (ImageView) finder.castView(view, R.id.icon_more, "field 'mTitleBarMore'");
        unbinder.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
        return unbinder;
    }

    protected TitleBarV2Bindings<T> createBinding(T target) {
        return new TitleBarV2Bindings<T>(target);
    }

    /**
     * Target doubles as the bound flag and is null after unbind, which makes a second unbind
     * throw.
     */
    protected static class TitleBarV2Bindings<T extends TitleBarV2> implements Unbinder {
        private T target;

        View volumeSwitchView;
        View rightTextView;
        View moreView;

        protected TitleBarV2Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Listeners are cleared through the stored views because the target fields are nulled in
         * the same pass.
         */
        protected void unbindViews(T target) {
            volumeSwitchView.setOnClickListener(null);
            target.mTitleBarReturn = null;
            target.iconBack = null;
            target.mTitleBarTitle = null;
            rightTextView.setOnClickListener(null);
            target.mTitleBarRightText = null;
            moreView.setOnClickListener(null);
            target.mTitleBarMore = null;
        }
    }
}
