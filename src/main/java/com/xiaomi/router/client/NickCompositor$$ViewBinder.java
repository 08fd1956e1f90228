/*
 * Binds the five NickCompositor view fields to the views with matching IDs under source. Each
 * lookup goes through findRequiredView, which takes a field description for its error if an ID is
 * absent. The returned unbinder nulls those fields once, and a second unbind throws.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TwoTextsPicker;

public class NickCompositor$$ViewBinder<T extends NickCompositor> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups and holds the target until unbind() is
        // called.
        BaseUnbinder unbinder = this.createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.composited_text, "field 'compositedText'");
        target.compositedText = (EditText) view;
        view = finder.findRequiredView(source, R.id.input_prompt, "field 'inputPrompt'");
        target.inputPrompt = view;
        view = finder.findRequiredView(source, R.id.input_hint_icon, "field 'inputHintIcon'");
        target.inputHintIcon = view;
        view = finder.findRequiredView(source, R.id.clear_text, "field 'clearText'");
        target.clearText = view;
        view = finder.findRequiredView(source, R.id.two_text_picker, "field 'textsPicker'");
        target.textsPicker = (TwoTextsPicker) view;
        return unbinder;
    }

    protected NickCompositor$$ViewBinder.BaseUnbinder<T> createUnbinder(T target) {
        return new NickCompositor$$ViewBinder.BaseUnbinder<>(target);
    }

    protected static class BaseUnbinder<T extends NickCompositor> implements Unbinder {
        private T target;

        protected BaseUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target reference is cleared after releasing the views, so this works only once. A
         * second call finds null and throws IllegalStateException.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(target);
                this.target = null;
            }
        }

        /**
         * Protected so a subclass can release extra views. It must null every field that bind
         * assigns.
         */
        protected void releaseViews(T target) {
            target.compositedText = null;
            target.inputPrompt = null;
            target.inputHintIcon = null;
            target.clearText = null;
            target.textsPicker = null;
        }
    }
}
