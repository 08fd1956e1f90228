/*
 * Wires the target-choosing activity's views. bind looks up the back button and the list view by
 * id in the given source, casts them and stores them in the activity's fields, and gives the back
 * button a debounced click listener that calls onBackBtn. The returned TargetUnbinder keeps the
 * activity and the clicked view, so unbind can later remove that listener and null both fields;
 * unbind may run only once.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskBackupChooseTargetActivity$$ViewBinder<T extends DiskBackupChooseTargetActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        TargetUnbinder<T> unbinder = createUnbinder(target);



        View view;
        // The quoted description is used only in the error raised when the id is missing from
        // source.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
        target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        // Kept so clearViews can remove the listener that is set just below.
        unbinder.targetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackBtn();
            }
        });


        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = (ListView) finder.castView(view, R.id.listview, "field 'mListview'");

        return unbinder;
    }

    /**
     * Overridable factory, so a subclass can supply its own unbinder.
     */
    protected TargetUnbinder<T> createUnbinder(T target) {
        return new TargetUnbinder<T>(target);
    }


    protected static class TargetUnbinder<T extends DiskBackupChooseTargetActivity> implements Unbinder {
        private T target;
        View targetView;

        protected TargetUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // A second unbind call lands here, because the first one cleared target.
                throw new IllegalStateException("Bindings already cleared.");
            }



            clearViews(target);

            // Clearing the reference releases the activity and also marks the bindings as cleared.
            this.target = null;
        }

        protected void clearViews(T target) {
            targetView.setOnClickListener(null);
            target.mBackBtn = null;
            target.mListview = null;

        }


    }
}
