/*
 * Binds the fragment's header text and expandable movie grid from a caller-supplied root view into
 * its fields, and nulls both on unbind. A required view that is missing or of the wrong type
 * throws during construction.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandGridView;

public class Movie4KFrament_ViewBinding implements Unbinder {
    private Movie4KFrament target;

    @UiThread
    public Movie4KFrament_ViewBinding(Movie4KFrament target, View source) {
        this.target = target;
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.mHotMovieGridView = Utils.findRequiredViewAsType(source, R.id.hot_movie_grid, "field 'mHotMovieGridView'", ExpandGridView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Movie4KFrament movie4KFrament = this.target;
        if (movie4KFrament == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes a repeated unbind hit the exception above.
        this.target = null;
        movie4KFrament.header = null;
        movie4KFrament.mHotMovieGridView = null;
    }
}
