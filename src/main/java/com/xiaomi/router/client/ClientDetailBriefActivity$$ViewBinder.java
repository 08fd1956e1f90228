/*
 * Binds ClientDetailBriefActivity's list view and back button for ButterKnife, and returns an
 * Unbinder that reverses it. The list view is stored on the activity, while the back button is
 * kept on the holder so unbind can remove its click listener. A second unbind throws, because the
 * holder's target is null by then.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailBriefActivity$$ViewBinder<T extends ClientDetailBriefActivity> implements ViewBinder<T> {

    protected static class BriefBindingHolder<T extends ClientDetailBriefActivity> implements Unbinder {
        View backButton;
        private T target;

        protected BriefBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.listView = null;
            this.backButton.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        BriefBindingHolder<T> holder = createBinding(target);
        // A required lookup, so a layout missing device_info_list_view stops binding.
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.device_info_list_view, "field 'listView'"), R.id.device_info_list_view, "field 'listView'");
        holder.backButton = (View) finder.findRequiredView(source, R.id.module_a_3_return_btn, "method 'onBackBtn'");
        // Debounced so rapid repeat taps do not reach onBackBtn, which calls onBackPressed.
        holder.backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackBtn();
            }
        });
        return holder;
    }

    protected BriefBindingHolder<T> createBinding(T target) {
        return new BriefBindingHolder<>(target);
    }
}
