/*
 * Binds the web-view activity's two view fields. bind looks up the web view and the title bar by
 * id in the given source and assigns them to the target, failing if either view is absent. It
 * returns an unbinder that sets both fields back to null.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class XunleiWebviewActivity$$ViewBinder<T extends com.xiaomi.router.download.XunleiWebviewActivity>
    implements butterknife.internal.ViewBinder<T>
{

    protected FieldUnbinder<T> createUnbinder(T t)
    {
        return new FieldUnbinder<>(t);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object obj)
    {
        FieldUnbinder<T> fieldunbinder = createUnbinder(target);
        // The field description string is used in the error raised when the view is missing or has
        // the wrong type.
        target.mWebview = (WebView)finder.castView((View)finder.findRequiredView(obj, R.id.webview, "field 'mWebview'"), R.id.webview, "field 'mWebview'");
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        return fieldunbinder;
    }

    protected static class FieldUnbinder<T extends XunleiWebviewActivity>
        implements Unbinder
    {

        /**
         * Cleared by the first unbind, so a second unbind throws instead of clearing the fields
         * twice.
         */
        private T target;

        @Override
        public final void unbind()
        {
            if(target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            } else
            {
                clearFields(target);
                target = null;
                return;
            }
        }

        protected void clearFields(T t)
        {
            t.mWebview = null;
            t.mTitleBar = null;
        }

        protected FieldUnbinder(T t)
        {
            target = t;
        }
    }

}
