/*
 * Binds a Movie4KFrament.ViewHolder to its views: the constructor looks up the image, score and
 * name views in a source view and stores them on the holder, and unbind clears them once, throwing
 * if called again.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class Movie4KFrament$ViewHolder_ViewBinding implements Unbinder {
    private Movie4KFrament.ViewHolder target;

    @UiThread
    public Movie4KFrament$ViewHolder_ViewBinding(Movie4KFrament.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Movie4KFrament.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a second unbind fails the check above.
        this.target = null;

        target.image = null;
        target.score = null;
        target.name = null;
    }
}
