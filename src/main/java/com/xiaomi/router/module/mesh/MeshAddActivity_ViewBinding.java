/*
 * Binds a MeshAddActivity's fragment container, a required ViewGroup, and clears that reference on
 * unbind. There are no click handlers.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshAddActivity_ViewBinding implements Unbinder {
    private MeshAddActivity target;

    @UiThread
    public MeshAddActivity_ViewBinding(MeshAddActivity target) {
        // Looks the container up from the decor view, so it must run after the activity's content
        // view is set, or the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeshAddActivity_ViewBinding(MeshAddActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.mesh_fragment_container, "field 'mContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.mContainer = null;
    }
}
