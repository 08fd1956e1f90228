/*
 * Binds the ten view fields of MigrateFinishActivity and connects its finish button to onButton
 * through a debouncing click listener. Each field is looked up by id, cast to its declared type
 * and written straight into the activity. The button view is kept in Bindings so that unbind can
 * later detach the listener. unbind may run only once: it nulls all ten fields, removes the
 * listener and then clears its own target reference.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateFinishActivity$$ViewBinder<T extends MigrateFinishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    // Every lookup is required, so a layout missing any of these ids makes bind throw, naming the
    // field, before the later fields are assigned.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mMessage = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_message, "field 'mMessage'"), R.id.migrate_finish_message, "field 'mMessage'");
    target.mContainer2 = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_container_2, "field 'mContainer2'"), R.id.migrate_finish_container_2, "field 'mContainer2'");
    target.mMark3 = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_mark_3, "field 'mMark3'"), R.id.migrate_finish_mark_3, "field 'mMark3'");
    target.mMark4 = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_mark_4, "field 'mMark4'"), R.id.migrate_finish_mark_4, "field 'mMark4'");
    target.m24gSsid = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_wifi_24g_ssid, "field 'm24gSsid'"), R.id.migrate_finish_wifi_24g_ssid, "field 'm24gSsid'");
    target.m24gPassword = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_wifi_24g_password, "field 'm24gPassword'"), R.id.migrate_finish_wifi_24g_password, "field 'm24gPassword'");
    target.m5g = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_wifi_5g, "field 'm5g'"), R.id.migrate_finish_wifi_5g, "field 'm5g'");
    target.m5gSsid = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_wifi_5g_ssid, "field 'm5gSsid'"), R.id.migrate_finish_wifi_5g_ssid, "field 'm5gSsid'");
    target.m5gPassword = finder.castView(finder.findRequiredView(source, R.id.migrate_finish_wifi_5g_password, "field 'm5gPassword'"), R.id.migrate_finish_wifi_5g_password, "field 'm5gPassword'");
    View view;
    // The description names the method rather than a field, so a missing button is reported as a
    // missing binding for onButton.
    view = finder.findRequiredView(source, R.id.migrate_finish_button, "method 'onButton'");
    bindings.finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Goes through target's package-visible onButton, so the activity's back logic decides
        // where this click leads.
        target.onButton();
      }
    });
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends MigrateFinishActivity> implements Unbinder {
    private T target;

    /**
     * Held only so that unbind can clear the click listener; unbind never nulls this reference
     * itself.
     */
    View finishButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        // Reached on a second unbind, because target is set to null after the first one completes.
        throw new IllegalStateException("Bindings already cleared.");
      }

      unbind(target);
      this.target = null;
    }

    /**
     * Fields are cleared first and the listener is removed last; a subclass overriding this method
     * can add its own cleanup.
     */
    protected void unbind(T target) {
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

      finishButton.setOnClickListener(null);
    }
  }
}
