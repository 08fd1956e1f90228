/*
 * Finds the title bar and the WebView in a ChangelogActivity layout and stores them in the
 * activity's fields; unbind nulls both and throws if it runs twice. No listeners are attached, so
 * nothing else needs undoing.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChangelogActivity_ViewBinding implements Unbinder {
    private ChangelogActivity target;

    @UiThread
    public ChangelogActivity_ViewBinding(ChangelogActivity target) {
        // The decor view is the search root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangelogActivity_ViewBinding(ChangelogActivity target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle'", TitleBar.class);
        // Throws IllegalStateException if R.id.content is missing or is not a WebView.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangelogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mContent = null;
    }
}
