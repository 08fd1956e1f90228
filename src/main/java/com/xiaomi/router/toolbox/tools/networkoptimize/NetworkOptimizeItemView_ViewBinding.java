/*
 * Binds the child views of a NetworkOptimizeItemView into its own fields and clears them again in
 * unbind.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class NetworkOptimizeItemView_ViewBinding implements Unbinder {
    private NetworkOptimizeItemView target;

    @UiThread
    public NetworkOptimizeItemView_ViewBinding(NetworkOptimizeItemView networkOptimizeItemView) {
        // Passes the item view as both target and root, so ids are searched only within the item's
        // own subtree; its children must already be inflated when this runs.
        this(networkOptimizeItemView, networkOptimizeItemView);
    }

    @UiThread
    public NetworkOptimizeItemView_ViewBinding(NetworkOptimizeItemView networkOptimizeItemView, View view) {
        this.target = networkOptimizeItemView;
        // Each lookup throws if the id is absent or the view has the wrong type, so every field is
        // non-null after construction.
        networkOptimizeItemView.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        networkOptimizeItemView.desc = Utils.findRequiredViewAsType(view, R.id.desc, "field 'desc'", TextView.class);
        networkOptimizeItemView.status = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'", TextView.class);
        networkOptimizeItemView.mCheckbox = Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
        networkOptimizeItemView.mProgressView = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'mProgressView'", ProgressBar.class);
        networkOptimizeItemView.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkOptimizeItemView networkOptimizeItemView = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (networkOptimizeItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Only fields are cleared; this binding attaches no listeners, so nothing needs detaching.
        this.target = null;
        networkOptimizeItemView.title = null;
        networkOptimizeItemView.desc = null;
        networkOptimizeItemView.status = null;
        networkOptimizeItemView.mCheckbox = null;
        networkOptimizeItemView.mProgressView = null;
        networkOptimizeItemView.mIcon = null;
    }
}
