/*
 * Binds UserExperienceDetailActivity's title bar, text view and web view to its fields by resource
 * id, and returns an unbinder that nulls them. Each lookup uses findRequiredView, so a layout
 * missing any of the three ids fails at bind time with a message naming the field. The unbinder
 * keeps the activity only until its single permitted unbind call.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceDetailActivity$$ViewBinder<T extends UserExperienceDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        UserExperienceDetailActivity$$ViewBinder.UserExperienceDetailViewUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)((TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
        target.mDetail = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.detail, "field 'mDetail'"), R.id.detail, "field 'mDetail'"));
        target.mWebview = (WebView)((WebView)finder.castView((View)finder.findRequiredView(source, R.id.webview, "field 'mWebview'"), R.id.webview, "field 'mWebview'"));
        return unbinder;
    }

    protected UserExperienceDetailActivity$$ViewBinder.UserExperienceDetailViewUnbinder<T> createUnbinder(T target) {
        return new UserExperienceDetailActivity$$ViewBinder.UserExperienceDetailViewUnbinder(target);
    }

    /**
     * Supplied through createUnbinder; clearFields is protected, so a subclass can clear further
     * fields.
     */
    protected static class UserExperienceDetailViewUnbinder<T extends UserExperienceDetailActivity> implements Unbinder {
        private T target;

        protected UserExperienceDetailViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Repeating unbind throws IllegalStateException instead of doing nothing.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mDetail = null;
            target.mWebview = null;
        }
    }
}
