/*
 * Binds the views of FoundDirectMiwifiView. It looks up the image and name views by id, casts them
 * into the target's fields, and attaches a debounced click listener to the button that calls
 * onBind. It returns a holder that undoes this on unbind by nulling the fields and detaching the
 * listener; unbind works once per bind.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FoundDirectMiwifiView$$ViewBinder<T extends FoundDirectMiwifiView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before the lookups so it can keep the button reference that
        // clearViews needs later.
        ViewBindingHolder<T> holder = createHolder(target);
        View view;
        // The last argument names the member in the error Butter Knife raises when the view is
        // absent from the layout.
        view = finder.findRequiredView(source, R.id.bind_found_direct_miwifi_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.bind_found_direct_miwifi_image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.bind_found_direct_miwifi_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.bind_found_direct_miwifi_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.bind_found_direct_miwifi_button, "method 'onBind'");
        // The target has no field for the button, so the holder keeps it in order to remove the
        // listener on unbind.
        holder.button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBind();
            }
        });
        return holder;
    }

    /**
     * Protected factory so a subclass can supply a holder that clears extra bindings.
     */
    protected ViewBindingHolder<T> createHolder(T target) {
        return new ViewBindingHolder(target);
    }

    protected static class ViewBindingHolder<T extends FoundDirectMiwifiView> implements Unbinder {
        private T target;

        View button;

        protected ViewBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so any later call lands here and
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mImage = null;
            target.mName = null;
            button.setOnClickListener(null);
        }
    }
}
