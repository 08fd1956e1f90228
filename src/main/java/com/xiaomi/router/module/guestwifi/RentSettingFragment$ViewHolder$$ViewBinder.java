/*
 * Binds the three views of one charge mode row into a `RentSettingFragment.ViewHolder` and clears
 * them again. `bind` creates the unbinder before it fills the fields. That unbinder keeps the
 * holder until its first `unbind`, nulls the holder's fields at that point and then forgets the
 * holder.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RentSettingFragment$ViewHolder$$ViewBinder<T extends RentSettingFragment.ViewHolder>
    implements ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, T holder, Object source)
    {
        InnerUnbinder<T> unbinder = createHolder(holder);
        // Each lookup throws if the row layout lacks the id or the view has another type. The
        // quoted text is only used in that message.
        holder.name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_rent_charge_name, "field 'name'"), R.id.guest_wifi_rent_charge_name, "field 'name'");
        holder.description = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_rent_charge_description, "field 'description'"), R.id.guest_wifi_rent_charge_description, "field 'description'");
        holder.selected = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_rent_charge_selected, "field 'selected'"), R.id.guest_wifi_rent_charge_selected, "field 'selected'");
        return unbinder;
    }

    protected InnerUnbinder<T> createHolder(T holder)
    {
        return new InnerUnbinder<>(holder);
    }

    protected static class InnerUnbinder<T extends RentSettingFragment.ViewHolder>
        implements Unbinder
    {
        private T target;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        /**
         * Unbinding works once per bind. A second call throws `IllegalStateException`, because
         * `target` was cleared by the first.
         */
        @Override
        public final void unbind()
        {
            T target = this.target;
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The fields are cleared before `target` is dropped, so a subclass that overrides
            // `unbind(T)` still gets the holder.
            unbind(target);
            this.target = null;
        }

        protected void unbind(T holder)
        {
            holder.name = null;
            holder.description = null;
            holder.selected = null;
        }
    }
}
