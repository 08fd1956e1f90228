/*
 * Binds the activity's title bar and status scroll view to its fields by resource id, and clears
 * them again on unbind. Either constructor must run before the fields are read. Unbind may run
 * only once per binding, since a second call finds target null and throws.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshInitializationActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the fields; it is set to null on the first unbind.
     */
    private MeshInitializationActivity target;

    @UiThread
    public MeshInitializationActivity_ViewBinding(MeshInitializationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeshInitializationActivity_ViewBinding(MeshInitializationActivity target, View source) {
        this.target = target;

        target.mTitleBarV2 = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarV2'", TitleBarV2.class);
        target.mView = Utils.findRequiredViewAsType(source, R.id.mesh_init_status, "field 'mView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshInitializationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarV2 = null;
        target.mView = null;
    }
}
