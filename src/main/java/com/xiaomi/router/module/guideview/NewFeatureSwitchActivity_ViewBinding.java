/*
 * Binds a NewFeatureSwitchActivity to its WebView and confirm text view, and sends confirm clicks
 * to onConfirm. The confirm view is also held here, so unbind, which is allowed once, can remove
 * its listener after clearing the activity's fields.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class NewFeatureSwitchActivity_ViewBinding implements Unbinder {
    private NewFeatureSwitchActivity target;

    private View confirmView;

    @UiThread
    public NewFeatureSwitchActivity_ViewBinding(NewFeatureSwitchActivity target) {
        // Searches the window's decor view, which requires the activity's content to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewFeatureSwitchActivity_ViewBinding(final NewFeatureSwitchActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        // The same view feeds both the confirm field, cast to TextView, and the debounced click
        // handler.
        View view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFeatureSwitchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.webview = null;
        target.confirm = null;
 
        // Detaching the listener drops the anonymous listener's hold on the activity, which it
        // captured as target.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
