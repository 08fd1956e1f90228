/*
 * Binds the mesh-creating fragment's progress, location and error sections: layouts, two images, a
 * custom circle view, tip texts and an error retry text. Two views get handlers: the location grid
 * passes only the tapped item's position to onMeshCreatingGridViewItemClicked, and the next button
 * calls onMeshCreatingNextBtnClicked with no arguments. Both views are kept here so unbind can
 * remove the handlers after nulling the twelve fragment fields.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshCreatingFragment_ViewBinding implements Unbinder {
    private MeshCreatingFragment target;

    /**
     * Typed as View, so it is cast back to AdapterView whenever its item listener is set or
     * removed.
     */
    private View gridView;
    private View nextView;

    @UiThread
    public MeshCreatingFragment_ViewBinding(final MeshCreatingFragment target, View source) {
        this.target = target;

        target.meshCreatingProgressLayout = Utils.findRequiredViewAsType(source, R.id.mesh_creating_progress_layout, "field 'meshCreatingProgressLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mesh_location_grid_view, "field 'meshCreatingGridView' and method 'onMeshCreatingGridViewItemClicked'");
        target.meshCreatingGridView = Utils.castView(view, R.id.mesh_location_grid_view, "field 'meshCreatingGridView'", GridView.class);
        // The item listener set next is a plain OnItemClickListener without debouncing, so every
        // tap on a cell reaches the handler.
        gridView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is forwarded; for a tap on the third cell p2 is 2 and the
                // handler gets 2, while the view and row id are dropped.
                target.onMeshCreatingGridViewItemClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.mesh_location_next_btn, "field 'meshCreatingNextBtn' and method 'onMeshCreatingNextBtnClicked'");
        target.meshCreatingNextBtn = Utils.castView(view, R.id.mesh_location_next_btn, "field 'meshCreatingNextBtn'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMeshCreatingNextBtnClicked();
            }
        });
        target.meshCreatingLocationLayout = Utils.findRequiredViewAsType(source, R.id.mesh_location_layout, "field 'meshCreatingLocationLayout'", LinearLayout.class);
        target.green = Utils.findRequiredViewAsType(source, R.id.green, "field 'green'", ImageView.class);
        // The circle view's class is from this package, so the layout must hold an
        // AroundCircleView under this id or the cast check throws.
        target.mAroundCircleView = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mAroundCircleView'", AroundCircleView.class);
        target.yellow = Utils.findRequiredViewAsType(source, R.id.yellow, "field 'yellow'", ImageView.class);
        target.setTip = Utils.findRequiredViewAsType(source, R.id.set_tip, "field 'setTip'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        // Bound as a field only; no listener is attached to it here.
        target.errorRetryBt = Utils.findRequiredViewAsType(source, R.id.retry_err, "field 'errorRetryBt'", TextView.class);
        target.errorTip = Utils.findRequiredViewAsType(source, R.id.err_tip, "field 'errorTip'", TextView.class);
        target.mStepTip = Utils.findRequiredViewAsType(source, R.id.set_re_tip, "field 'mStepTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshCreatingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.meshCreatingProgressLayout = null;
        target.meshCreatingGridView = null;
        target.meshCreatingNextBtn = null;
        target.meshCreatingLocationLayout = null;
        target.green = null;
        target.mAroundCircleView = null;
        target.yellow = null;
        target.setTip = null;
        target.errorLayout = null;
        target.errorRetryBt = null;
        target.errorTip = null;
        target.mStepTip = null;

        ((AdapterView<?>) gridView).setOnItemClickListener(null);
        // Dropped only once its item listener, which captures target, has been cleared.
        gridView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
