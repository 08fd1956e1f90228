/*
 * Finds the title and description text views of the connect-tip fragment by id and stores them in
 * its fields; unbind nulls both and throws if called a second time. There are no click handlers,
 * so the target reference is the only state kept.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshCreateConnetTipFragment_ViewBinding implements Unbinder {
    private MeshCreateConnetTipFragment target;

    @UiThread
    public MeshCreateConnetTipFragment_ViewBinding(MeshCreateConnetTipFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view found is not a TextView.
        target.mTipsTitleTv = Utils.findRequiredViewAsType(source, R.id.mesh_connect_guide_title, "field 'mTipsTitleTv'", TextView.class);
        target.mTipsDescTv = Utils.findRequiredViewAsType(source, R.id.mesh_connect_guide_desc, "field 'mTipsDescTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshCreateConnetTipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsTitleTv = null;
        target.mTipsDescTv = null;
    }
}
