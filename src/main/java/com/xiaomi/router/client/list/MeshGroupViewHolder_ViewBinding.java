/*
 * Binds a mesh group row with the same ids as the guest group row: a red point image and the name,
 * info and online text views, with the divider handled by the base binding. With no listeners to
 * remove, unbind just nulls the four fields and then defers to the parent.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshGroupViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    /**
     * This level's own guard; the parent keeps a separate private target for mBottomLine.
     */
    private MeshGroupViewHolder target;

    @UiThread
    public MeshGroupViewHolder_ViewBinding(MeshGroupViewHolder meshGroupViewHolder, View view) {
        super(meshGroupViewHolder, view);
        this.target = meshGroupViewHolder;
        // Looked up in the item root passed to the constructor; any missing id or wrong class
        // makes the lookup throw.
        meshGroupViewHolder.mRedPoint = Utils.findRequiredViewAsType(view, R.id.red_point, "field 'mRedPoint'", ImageView.class);
        meshGroupViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.client_name, "field 'mName'", TextView.class);
        meshGroupViewHolder.mInfo = Utils.findRequiredViewAsType(view, R.id.client_info, "field 'mInfo'", TextView.class);
        meshGroupViewHolder.mOnline = Utils.findRequiredViewAsType(view, R.id.client_online, "field 'mOnline'", TextView.class);
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        MeshGroupViewHolder meshGroupViewHolder = this.target;
        if (meshGroupViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        meshGroupViewHolder.mRedPoint = null;
        meshGroupViewHolder.mName = null;
        meshGroupViewHolder.mInfo = null;
        meshGroupViewHolder.mOnline = null;
        super.unbind();
    }
}
