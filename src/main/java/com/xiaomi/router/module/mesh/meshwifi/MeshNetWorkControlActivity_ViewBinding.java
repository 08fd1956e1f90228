/*
 * Looks up the activity's child-node list, title bar and swipe-refresh layout by id, stores them
 * in its fields, and nulls those fields on unbind. A lookup throws if its id is absent from the
 * layout or the view has the wrong class, so the content view must already be set before
 * construction.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshNetWorkControlActivity_ViewBinding implements Unbinder {
    private MeshNetWorkControlActivity target;

    @UiThread
    public MeshNetWorkControlActivity_ViewBinding(MeshNetWorkControlActivity target) {
        // With no root given, the window's decor view is searched, which covers all content set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeshNetWorkControlActivity_ViewBinding(MeshNetWorkControlActivity target, View source) {
        this.target = target;

        target.childMesh = Utils.findRequiredViewAsType(source, R.id.rv_child_mesh, "field 'childMesh'", RecyclerView.class);
        target.mTitleBarV2 = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarV2'", TitleBarV2.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshNetWorkControlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childMesh = null;
        target.mTitleBarV2 = null;
        target.refresh = null;
    }
}
