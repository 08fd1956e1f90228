/*
 * Looks up three TextViews in a row's view and stores them in a permission view holder's fields,
 * then nulls those fields on unbind; unbind is valid only once per binding.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SystemPermissionManagerActivity$PermissionAdapter$PermissionViewHolder_ViewBinding implements Unbinder {
    private SystemPermissionManagerActivity.PermissionAdapter.PermissionViewHolder target;

    @UiThread
    public SystemPermissionManagerActivity$PermissionAdapter$PermissionViewHolder_ViewBinding(SystemPermissionManagerActivity.PermissionAdapter.PermissionViewHolder target, View source) {
        this.target = target;

        // Butter Knife throws if the id is absent or the view is not a TextView; the quoted field
        // name appears in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.permission_state, "field 'state'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemPermissionManagerActivity.PermissionAdapter.PermissionViewHolder target = this.target;
        // A second unbind finds target already null and fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.state = null;
    }
}
