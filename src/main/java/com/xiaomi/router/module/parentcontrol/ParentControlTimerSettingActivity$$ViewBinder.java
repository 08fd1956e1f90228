/*
 * Connects a ParentControlTimerSettingActivity to its layout. bind looks up the title bar and the
 * list view by id and assigns them to the activity's fields. It also sends clicks on the add
 * button to onAdd through a debouncing listener. The returned ViewUnbinder keeps the activity and
 * the add button so that unbind can later clear those fields and remove the listener.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlTimerSettingActivity$$ViewBinder<T extends ParentControlTimerSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so the add button can be stored on it as soon as the
        // button is found.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.parent_control_setting_list_view, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.parent_control_setting_list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.parent_control_setting_add, "method 'onAdd'");
        unbinder.addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass can supply its own unbinder in place of the default one.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends ParentControlTimerSettingActivity> implements Unbinder {
        private T target;
        View addButton;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once: the target is nulled after its fields are cleared, so a
            // second call reaches the exception below.
            if (this.target != null) {
                unbindViews(this.target);
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mListView = null;
            this.addButton.setOnClickListener(null);
        }
    }
}
