/*
 * Binds the password fragment's views by resource id. Each required view is looked up in the
 * source, cast and stored in the fragment's package-level fields, and the finish button gets a
 * debounced click that calls onFinish. bind returns a binding that keeps the target and the button
 * view. Its unbind nulls those fields and removes the listener, and calling unbind a second time
 * throws.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshExtendPasswordFragment$$ViewBinder<T extends MeshExtendPasswordFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The binding is created before any field is filled, so the button view can be stored in
        // it during the lookups below. Because createBinding is protected, a subclass can return
        // its own binding type.
        PasswordFragmentBinding binding = this.createBinding(target);
        // findRequiredView fails when the id is not in the inflated view. The quoted description
        // names the field in that failure message, and castView uses it again if the view is not a
        // LinearLayout.
        target.mInputContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.bootstrap_wifi_input_container, "field \'mInputContainer\'"), R.id.bootstrap_wifi_input_container, "field \'mInputContainer\'");
        target.mPasswordEditor = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.bootstrap_wifi_password_editor, "field \'mPasswordEditor\'"), R.id.bootstrap_wifi_password_editor, "field \'mPasswordEditor\'");
        target.mPasswordToggle = (ToggleButton)finder.castView((View)finder.findRequiredView(source, R.id.bootstrap_wifi_password_toggle, "field \'mPasswordToggle\'"), R.id.bootstrap_wifi_password_toggle, "field \'mPasswordToggle\'");
        target.mSsidTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.mesh_extend_psd_ssid_tv, "field \'mSsidTv\'"), R.id.mesh_extend_psd_ssid_tv, "field \'mSsidTv\'");
        target.mError = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.bootstrap_wifi_error, "field \'mError\'"), R.id.bootstrap_wifi_error, "field \'mError\'");
        // One lookup serves both the field and the click handler, so the description names both of
        // them.
        View buttonView = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_button, "field \'mButton\' and method \'onFinish\'");
        target.mButton = (TextView)finder.castView(buttonView, R.id.bootstrap_wifi_button, "field \'mButton\'");
        // The view is kept in the binding because unbindFields must later clear the listener set
        // on it.
        binding.buttonView = (View)buttonView;
        ((View)buttonView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });

        return binding;
    }

    protected MeshExtendPasswordFragment$$ViewBinder.PasswordFragmentBinding<T> createBinding(T target) {
        return new MeshExtendPasswordFragment$$ViewBinder.PasswordFragmentBinding(target);
    }

    protected static class PasswordFragmentBinding<T extends MeshExtendPasswordFragment> implements Unbinder {
        private T target;
        View buttonView;

        protected PasswordFragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means this binding was already unbound. Target is nulled only after
            // unbindFields succeeds, so a second unbind call reaches the exception.
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(target);
                this.target = null;
            }
        }

        protected void unbindFields(T fragment) {
            fragment.mInputContainer = null;
            fragment.mPasswordEditor = null;
            fragment.mPasswordToggle = null;
            fragment.mSsidTv = null;
            fragment.mError = null;
            // The anonymous listener holds the fragment as its final target. Removing it stops the
            // button view from keeping the fragment reachable after unbind.
            this.buttonView.setOnClickListener(null);
            fragment.mButton = null;
        }

    }



}
