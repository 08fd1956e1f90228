/*
 * Connects a guest-WiFi sns-mode fragment to its layout: the parent binder runs first, and then
 * the two switch rows and the two clickable rows are looked up and assigned. The setter and helper
 * rows also get debounced click handlers that call the fragment's onSetter and onHelper. The
 * unbinder keeps those two views so it can remove their listeners when the fragment lets go of its
 * views.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class SnsModeFragment$$ViewBinder<T extends SnsModeFragment> extends ShareModeFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast requires super.bind to return the object built by createUnbinder below; any
        // other type throws ClassCastException.
        SnsModeUnbinder unbinder = (SnsModeUnbinder) super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.sns_wechat_switcher, "field 'mWechatSwitcher'");
        target.mWechatSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) view, R.id.sns_wechat_switcher, "field 'mWechatSwitcher'");

        view = (View) finder.findRequiredView(source, R.id.sns_request_switcher, "field 'mRequestSwitcher'");
        target.mRequestSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) view, R.id.sns_request_switcher, "field 'mRequestSwitcher'");

        view = (View) finder.findRequiredView(source, R.id.sns_setter, "field 'mSetter' and method 'onSetter'");
        target.mSetter = (TitleDescriptionAndMore) finder.castView((View) view, R.id.sns_setter, "field 'mSetter'");
        ((SnsModeUnbinder) unbinder).setterView = view;
        // DebouncingOnClickListener ignores a second tap that comes while the first is still being
        // handled, so onSetter runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetter();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sns_helper, "field 'mHelper' and method 'onHelper'");
        target.mHelper = (TitleDescriptionAndMore) finder.castView((View) view, R.id.sns_helper, "field 'mHelper'");
        ((SnsModeUnbinder) unbinder).helperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelper();
            }
        });

        return unbinder;
    }

    @Override
    protected SnsModeUnbinder<T> createUnbinder(T target) {
        return new SnsModeUnbinder<>(target);
    }

    /**
     * Holds the two clickable views that bind() registered, so that release can remove their
     * listeners.
     */
    protected static class SnsModeUnbinder<T extends SnsModeFragment> extends ShareModeFragment$$ViewBinder.ShareModeUnbinder<T> {

        View setterView;
        View helperView;

        protected SnsModeUnbinder(T target) {
            super(target);
        }

        @Override
        protected void releaseViews(T target) {
            // Parent fields are released first, then this class's fields; each listener is cleared
            // before its field is nulled.
            super.releaseViews(target);
            target.mWechatSwitcher = null;
            target.mRequestSwitcher = null;
            setterView.setOnClickListener(null);
            target.mSetter = null;
            helperView.setOnClickListener(null);
            target.mHelper = null;
        }
    }
}
