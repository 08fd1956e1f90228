/*
 * Binds ten views of MigrateFinishActivity that show a message and the 2.4G and 5G Wi-Fi names and
 * passwords. It also routes clicks on the finish button to onButton through a debouncing listener.
 * The button view is held in a field so unbind can remove the listener before clearing the
 * activity's fields. A second unbind throws, because target is set to null on the first.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateFinishActivity_ViewBinding implements Unbinder {
  private MigrateFinishActivity target;

  /**
   * Only referenced to detach its listener in unbind.
   */
  private View buttonView;

  @UiThread
  public MigrateFinishActivity_ViewBinding(MigrateFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    MigrateFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMessage = null;
    target.mContainer2 = null;
    target.mMark3 = null;
    target.mMark4 = null;
    target.m24gSsid = null;
    target.m24gPassword = null;
    target.m5g = null;
    target.m5gSsid = null;
    target.m5gPassword = null;

    // Removes the listener that captured the activity, so the button no longer keeps the activity
    // reachable.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }

  @UiThread
  public MigrateFinishActivity_ViewBinding(final MigrateFinishActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.migrate_finish_message, "field 'mMessage'", TextView.class);
    // mContainer2 is bound as a RelativeLayout. The view with this id must be of that class or a
    // subclass, or the lookup throws.
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.migrate_finish_container_2, "field 'mContainer2'", RelativeLayout.class);
    target.mMark3 = Utils.findRequiredViewAsType(source, R.id.migrate_finish_mark_3, "field 'mMark3'", TextView.class);
    target.mMark4 = Utils.findRequiredViewAsType(source, R.id.migrate_finish_mark_4, "field 'mMark4'", TextView.class);
    // The 2.4G SSID and password are plain TextViews, read and written only by the activity.
    target.m24gSsid = Utils.findRequiredViewAsType(source, R.id.migrate_finish_wifi_24g_ssid, "field 'm24gSsid'", TextView.class);
    target.m24gPassword = Utils.findRequiredViewAsType(source, R.id.migrate_finish_wifi_24g_password, "field 'm24gPassword'", TextView.class);
    // m5g is bound as a LinearLayout, unlike its TextView neighbours. The 5G SSID and password
    // views are bound separately by their own ids.
    target.m5g = Utils.findRequiredViewAsType(source, R.id.migrate_finish_wifi_5g, "field 'm5g'", LinearLayout.class);
    target.m5gSsid = Utils.findRequiredViewAsType(source, R.id.migrate_finish_wifi_5g_ssid, "field 'm5gSsid'", TextView.class);
    target.m5gPassword = Utils.findRequiredViewAsType(source, R.id.migrate_finish_wifi_5g_password, "field 'm5gPassword'", TextView.class);
    // The button is fetched as a plain View because it has no field on the activity. Only the
    // click listener uses it.
    buttonView = Utils.findRequiredView(source, R.id.migrate_finish_button, "method 'onButton'");
    buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
  }
}
