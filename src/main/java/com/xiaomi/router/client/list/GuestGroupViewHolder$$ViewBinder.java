/*
 * Wires the guest-group row's four views onto its holder after the base binder has bound the
 * shared views. A matching unbinder clears those fields again when unbinding.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class GuestGroupViewHolder$$ViewBinder<T extends GuestGroupViewHolder>
        extends AbsViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast relies on super.bind returning the object produced by the createUnbinder
        // override below.
        GuestGroupViewHolder$$ViewBinder.GuestGroupViewUnbinder unbinder = (GuestGroupViewHolder$$ViewBinder.GuestGroupViewUnbinder) super.bind(finder, target, source);
        // Each field is looked up twice by the same id. The description string names the field in
        // the error findRequiredView raises when the id is absent from the layout.
        target.mRedPoint = ((ImageView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'"), R.id.red_point, "field 'mRedPoint'"));
        target.mName = ((TextView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.client_name, "field 'mName'"), R.id.client_name, "field 'mName'"));
        target.mInfo = ((TextView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.client_info, "field 'mInfo'"), R.id.client_info, "field 'mInfo'"));
        target.mOnline = ((TextView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.client_online, "field 'mOnline'"), R.id.client_online, "field 'mOnline'"));
        return unbinder;
    }

    /**
     * Overridden so the base binder creates the subclass unbinder that knows these four fields.
     */
    @Override
    protected GuestGroupViewHolder$$ViewBinder.GuestGroupViewUnbinder<T> createUnbinder(T target) {
        return new GuestGroupViewHolder$$ViewBinder.GuestGroupViewUnbinder<T>(target);
    }

    protected static class GuestGroupViewUnbinder<T extends GuestGroupViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {

        protected GuestGroupViewUnbinder(T target) {
            super(target);
        }

        /**
         * The base views are cleared first, then this holder's own fields are nulled.
         */
        @Override
        protected void clearViews(T target) {
            super.clearViews(target);
            target.mRedPoint = null;
            target.mName = null;
            target.mInfo = null;
            target.mOnline = null;
        }
    }
}
