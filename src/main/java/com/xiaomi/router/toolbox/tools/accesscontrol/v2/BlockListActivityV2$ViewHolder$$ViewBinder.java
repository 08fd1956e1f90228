/*
 * Generated ButterKnife binder for the list-row holder BlockListActivityV2.ViewHolder. bind()
 * finds the icon, name and selector views inside one inflated row and stores them in the holder.
 * It returns an Unbinder that can null those three fields exactly once. Nothing here has click
 * handlers, so unbinding only drops view references.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockListActivityV2$ViewHolder$$ViewBinder<T extends BlockListActivityV2.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // For a holder the source is the row's root view, passed in by ButterKnife.bind(this,
        // view) in the holder's constructor.
        ViewHolderBinding<T> viewHolderBinding = createBinding(target);
        View view;
        // Each lookup is required, so inflating a row layout without icon, name or selector fails
        // at bind time, not later in bindData.
        view = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.icon = (ImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.name = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.selector, "field 'selector'"), R.id.selector, "field 'selector'");
        target.selector = (CheckBox) view;
        return (Unbinder) viewHolderBinding;
    }

    protected BlockListActivityV2$ViewHolder$$ViewBinder.ViewHolderBinding<T> createBinding(T target) {
        return new BlockListActivityV2$ViewHolder$$ViewBinder.ViewHolderBinding<T>(target);
    }

    protected static class ViewHolderBinding<T extends BlockListActivityV2.ViewHolder> implements Unbinder {
        /**
         * Non-null only while bound; unbind uses it to detect a repeated call.
         */
        private T target;

        protected ViewHolderBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.icon = null;
            target.name = null;
            target.selector = null;
        }
    }
}
