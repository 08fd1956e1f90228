/*
 * Extends the base binder for GuestWiFiActivityV2Rent. After the base binding of the return
 * button, it fills mTitle, mIncomesLayout and mIncomesIv and routes clicks on the incomes layout
 * to onClickIncomes. It relies on createHolder returning a RentBindingHolder, so the holder from
 * super.bind has room for the extra incomes view.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class GuestWiFiActivityV2Rent$$ViewBinder<T extends GuestWiFiActivityV2Rent> extends GuestWiFiActivityV2Base$$ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds because super.bind obtains its holder from the createHolder override
        // below.
        GuestWiFiActivityV2Rent$$ViewBinder.RentBindingHolder holder = (GuestWiFiActivityV2Rent$$ViewBinder.RentBindingHolder)super.bind(finder, target, source);
        // findRequiredView fails when the id is absent from the layout, and castView checks the
        // view against the field type; the quoted text names the field in that failure's message.
        View view1 = (View)finder.castView((View)finder.findRequiredView(source, R.id.title, "field \'mTitle\'"), R.id.title, "field \'mTitle\'");
        target.mTitle = (TextView)view1;
        view1 = (View)finder.findRequiredView(source, R.id.incomes_layout, "field \'mIncomesLayout\' and method \'onClickIncomes\'");
        holder.incomesView = view1;
        target.mIncomesLayout = (View)holder.incomesView;
        ((View)holder.incomesView).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickIncomes(p0);
            }
        });
        target.mIncomesIv = (View)finder.findRequiredView(source, R.id.incomes_red_iv, "field \'mIncomesIv\'");
        return holder;
    }

    protected GuestWiFiActivityV2Rent$$ViewBinder.RentBindingHolder<T> createHolder(T target) {
        return new GuestWiFiActivityV2Rent$$ViewBinder.RentBindingHolder(target);
    }

    protected static class RentBindingHolder<T extends GuestWiFiActivityV2Rent> extends GuestWiFiActivityV2Base$$ViewBinder.BindingHolder<T> {
        View incomesView;

        protected RentBindingHolder(T target) {
            super(target);
        }

        /**
         * The base return-button listener is cleared first, then the rent fields and the incomes
         * listener.
         */
        protected void unbindViews(T target) {
            super.unbindViews(target);
            target.mTitle = null;
            this.incomesView.setOnClickListener(null);
            target.mIncomesLayout = null;
            target.mIncomesIv = null;
        }
    }
}
