/*
 * Binds HintSeekBar's hint label and seek bar by id and returns an unbinder that nulls both fields
 * once; a second unbind throws.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class HintSeekBar$$ViewBinder<T extends HintSeekBar> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        HintSeekBarUnbinder<T> unbinder = createUnbinder(target);

        // Both ids are required, and castView converts each view to its field's declared type.
        View view = finder.findRequiredView(source, R.id.hint, "field 'mHint'");
        target.mHint = finder.castView(view, R.id.hint, "field 'mHint'");

        view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.seekbar, "field 'mSeekBar'");

        return unbinder;
    }

    /**
     * Overridable so subclass binders can return an unbinder that clears more fields.
     */
    protected HintSeekBarUnbinder<T> createUnbinder(T target){
        return new HintSeekBarUnbinder<>(target);
    }

    protected static class HintSeekBarUnbinder<T extends HintSeekBar> implements Unbinder {
        private T target;

        protected HintSeekBarUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target){
            target.mHint = null;
            target.mSeekBar = null;

        }

    }
}
