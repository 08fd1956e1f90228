/*
 * Wires the views of MeshPasswordFragment's inflated layout to its fields, and sends clicks on the
 * finish button and changes of the admin checkbox to onFinish and onCheckChanged. bind looks up
 * each view by id in source, casts it to the type of its field and stores it on the target. The
 * two views that carry listeners are also recorded on a holder. That holder is the returned
 * Unbinder: calling unbind once nulls the fields and detaches both listeners, and a second call
 * throws.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshPasswordFragment$$ViewBinder<T extends MeshPasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so that each listener-bearing view can be recorded on it as it
    // is bound; createHolder is the hook a subclass can override to supply its own holder.
    ViewBindingHolder<T> viewBindingHolder = createHolder(target);
    View view;
    // view: R.id.bootstrap_wifi_input_container
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'");
    target.mInputContainer = finder.castView(view, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'");
    // view: R.id.bootstrap_wifi_ssid_editor
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'");
    target.mSsidEditor = finder.castView(view, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'");
    // view: R.id.bootstrap_wifi_password_editor
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'");
    target.mPasswordEditor = finder.castView(view, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'");
    // view: R.id.bootstrap_wifi_password_toggle
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'");
    target.mPasswordToggle = finder.castView(view, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'");
    // view: R.id.bootstrap_wifi_admin_container
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_admin_container, "field 'mAdminContainer'");
    // No cast is made because the field is declared as a plain View, so the found view is stored
    // as it is.
    target.mAdminContainer = view;
    // view: R.id.bootstrap_wifi_admin_password_editor
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'");
    target.mAdminPasswordEditor = finder.castView(view, R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'");
    // view: R.id.bootstrap_wifi_admin_password_toggle
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'");
    target.mAdminPasswordToggle = finder.castView(view, R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'");
    // view: R.id.bootstrap_wifi_error
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.bootstrap_wifi_error, "field 'mError'");
    // view: R.id.bootstrap_wifi_button
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
    target.mButton = finder.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'");
    // The button is kept on the holder so that unbind can still reach it and remove its listener.
    viewBindingHolder.buttonView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // start onFinish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onFinish(
        );
      }
    });
    // view: R.id.bootstrap_wifi_admin_checkbox
    view = (View) finder.findRequiredView(source, R.id.bootstrap_wifi_admin_checkbox, "method 'onCheckChanged'");
    // The checkbox has no field on the fragment, only a listener, so the holder is the only place
    // that keeps this view for unbinding.
    viewBindingHolder.checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton view, boolean isChecked) {
          target.onCheckChanged(
              isChecked);
      }
    });
    return viewBindingHolder;
  }

  protected ViewBindingHolder<T> createHolder(T target) {
    return new ViewBindingHolder<T>(target);
  }

  /** View binding holder */
  protected static class ViewBindingHolder<T extends MeshPasswordFragment> implements Unbinder {
    private T target;
    View buttonView;
    View checkboxView;

    protected ViewBindingHolder(T target) {
        this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target marks a holder that was already unbound, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mInputContainer = null;
      target.mSsidEditor = null;
      target.mPasswordEditor = null;
      target.mPasswordToggle = null;
      target.mAdminContainer = null;
      target.mAdminPasswordEditor = null;
      target.mAdminPasswordToggle = null;
      target.mError = null;
      // Each anonymous listener captures target, so leaving it attached would keep the fragment
      // reachable from its views after unbind.
      buttonView.setOnClickListener(null);
      target.mButton = null;
      ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    }
  }
}
