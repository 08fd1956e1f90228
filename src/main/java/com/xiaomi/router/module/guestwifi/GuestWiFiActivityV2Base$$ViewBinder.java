/*
 * Wires the return button of a GuestWiFiActivityV2Base layout to the activity's onReturn and
 * returns a holder that can later detach that listener. bind gets its holder from createHolder, so
 * a subclass binder can override createHolder to supply a larger holder and then add its own views
 * to it.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class GuestWiFiActivityV2Base$$ViewBinder<T extends GuestWiFiActivityV2Base> implements ViewBinder<T> {
    public Unbinder bind(final Finder finder,final T target, Object source) {
        BindingHolder holder = this.createHolder(target);
        holder.returnButton = finder.findRequiredView(source, R.id.return_btn, "method \'onReturn\'");
        holder.returnButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onReturn();
            }
        });
        return holder;
    }

    /**
     * Subclass binders override this so that super.bind hands back their own holder type.
     */
    protected GuestWiFiActivityV2Base$$ViewBinder.BindingHolder<T> createHolder(T target) {
        return new GuestWiFiActivityV2Base$$ViewBinder.BindingHolder(target);
    }

    protected static class BindingHolder<T extends GuestWiFiActivityV2Base> implements Unbinder {
        private T target;
        View returnButton;

        protected BindingHolder(T target) {
            this.target = target;
        }

        /**
         * target is nulled after the first call, so calling unbind a second time throws instead of
         * touching released views.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            this.returnButton.setOnClickListener(null);
        }
    }
}
