/*
 * Finds six views in an AdminAuthorizeActivity's window by resource id, stores each in a field of
 * that activity, and sets those fields back to null on unbind. The one-argument constructor passes
 * the window's decor view to the two-argument one as the root to search. Each binding object may
 * be unbound once.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AdminAuthorizeActivity_ViewBinding implements Unbinder {
  private AdminAuthorizeActivity target;

  @UiThread
  public AdminAuthorizeActivity_ViewBinding(AdminAuthorizeActivity target) {
    // The decor view only contains these ids once the activity's content view is set, so create
    // the binding after that or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    AdminAuthorizeActivity target = this.target;
    // The first unbind sets target to null, so a second call lands here and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mImage = null;
    target.mDescription = null;
    target.mEditor = null;
    target.mToggle = null;
    target.mMultiButton = null;
  }

  @UiThread
  public AdminAuthorizeActivity_ViewBinding(AdminAuthorizeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the
    // requested class, so a layout without any of these six views fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.migrate_admin_authorize_image, "field 'mImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.migrate_admin_authorize_description, "field 'mDescription'", TextView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.migrate_admin_authorize_editor, "field 'mEditor'", EditText.class);
    target.mToggle = Utils.findRequiredViewAsType(source, R.id.migrate_admin_authorize_toggle, "field 'mToggle'", ToggleButton.class);
    target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_admin_authorize_button, "field 'mMultiButton'", MultiButton.class);
  }
}
