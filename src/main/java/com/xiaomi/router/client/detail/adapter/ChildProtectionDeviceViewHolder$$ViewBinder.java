/*
 * Binds the icon and name views of a child-protection device row onto the holder's fields, on top
 * of what the base holder binder binds. Its unbinder sets both fields back to null when the
 * binding is released.
 */
package com.xiaomi.router.client.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.client.list.AbsViewHolder$$ViewBinder;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class ChildProtectionDeviceViewHolder$$ViewBinder<T extends ChildProtectionDeviceViewHolder>
        extends AbsViewHolder$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The base holder's views are bound first; this binder then adds only its own two fields
        // to the same target.
        ViewHolderUnbinder unbinder = (ViewHolderUnbinder) super.bind(finder, target, source);
        View view;
        // findRequiredView fails if the id is missing from the source view, and the quoted field
        // text names the field in that failure.
        view = finder.findRequiredView(source, R.id.client_icon, "field \'mIcon\'");
        target.mIcon = finder.castView(view, R.id.client_icon, "field \'mIcon\'");
        view = finder.findRequiredView(source, R.id.client_name, "field \'mName\'");
        target.mName = finder.castView(view, R.id.client_name, "field \'mName\'");
        return unbinder;
    }

    @Override
    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends ChildProtectionDeviceViewHolder>
            extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {

        protected ViewHolderUnbinder(T target) {
            super(target);
        }

        @Override
        protected void clearViews(T target) {
            // Base fields are cleared first, then the two set in bind, so the holder keeps no view
            // references after unbinding.
            super.clearViews(target);
            target.mIcon = null;
            target.mName = null;
        }
    }
}
