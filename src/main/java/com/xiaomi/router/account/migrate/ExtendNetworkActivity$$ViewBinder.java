/*
 * Binds the seven view fields of ExtendNetworkActivity from a layout source and returns an
 * Unbinder that clears them again. bind looks up each id through the Finder, casts it to the
 * field's type and assigns it directly, so those fields can't be private. Bindings holds the
 * activity until unbind runs once, and then nulls every field.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ExtendNetworkActivity$$ViewBinder<T extends ExtendNetworkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Bindings is created before any lookup, and createBindings is protected, so a subclass can
    // supply its own Bindings with extra unbind logic.
    Bindings<T> bindings = createBindings(target);
    // findRequiredView throws with the quoted field name in its message when the id is absent from
    // the source, so every id bound here must exist in the layout.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mLeftWave = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_left_wave, "field 'mLeftWave'"), R.id.migrate_extend_network_left_wave, "field 'mLeftWave'");
    target.mRightWave = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_right_wave, "field 'mRightWave'"), R.id.migrate_extend_network_right_wave, "field 'mRightWave'");
    target.mDescription = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_description, "field 'mDescription'"), R.id.migrate_extend_network_description, "field 'mDescription'");
    target.mMultiButton = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_button, "field 'mMultiButton'"), R.id.migrate_extend_network_button, "field 'mMultiButton'");
    target.mWaiting = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_waiting, "field 'mWaiting'"), R.id.migrate_extend_network_waiting, "field 'mWaiting'");
    target.mTip = finder.castView(finder.findRequiredView(source, R.id.migrate_extend_network_tip, "field 'mTip'"), R.id.migrate_extend_network_tip, "field 'mTip'");
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends ExtendNetworkActivity> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws instead of
      // clearing the fields twice.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      unbind(target);
      this.target = null;
    }

    /**
     * Only the fields are cleared, because bind attached no listeners and there is nothing else to
     * detach.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mLeftWave = null;
      target.mRightWave = null;
      target.mDescription = null;
      target.mMultiButton = null;
      target.mWaiting = null;
      target.mTip = null;
    }
  }
}
