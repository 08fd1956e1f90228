/*
 * Wires the views of RelayDetailActivity into its fields and click handlers, and returns an
 * Unbinder that undoes that wiring. bind looks up each required view by id in the source, casts it
 * to the field's type and assigns it. It then attaches debounced click listeners to the refresh
 * view and the two rename views. Those three views are kept on the Bindings object because
 * clearFields needs them to remove the listeners after it nulls the target's fields. bind must run
 * before any of these fields is used, and unbind may be called only once.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

// Generated code from ButterKnife. Do not modify!
@SuppressWarnings("all")
public class RelayDetailActivity$$ViewBinder<T extends com.xiaomi.router.client.relay.RelayDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    // Each lookup fails when the view is missing, and the quoted text names the field or method
    // for the error message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.hint1, "field 'hint1'");
    target.hint1 = finder.castView(view, R.id.hint1, "field 'hint1'");
    view = finder.findRequiredView(source, R.id.hint2, "field 'hint2'");
    target.hint2 = finder.castView(view, R.id.hint2, "field 'hint2'");
    // No cast is needed here because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.wifi_source_title, "field 'wifiSourceTitle'");
    target.wifiSourceTitle = view;
    view = finder.findRequiredView(source, R.id.wifi_source_name, "field 'wifiSourceName'");
    target.wifiSourceName = finder.castView(view, R.id.wifi_source_name, "field 'wifiSourceName'");
    view = finder.findRequiredView(source, R.id.relay_icon, "field 'relayIcon'");
    target.relayIcon = finder.castView(view, R.id.relay_icon, "field 'relayIcon'");
    view = finder.findRequiredView(source, R.id.relay_arrow, "field 'relayArrow'");
    target.relayArrow = finder.castView(view, R.id.relay_arrow, "field 'relayArrow'");
    view = finder.findRequiredView(source, R.id.relay_work_mode, "field 'roaming'");
    target.roaming = finder.castView(view, R.id.relay_work_mode, "field 'roaming'");
    view = finder.findRequiredView(source, R.id.relay_upgrade, "field 'upgrade'");
    target.upgrade = finder.castView(view, R.id.relay_upgrade, "field 'upgrade'");
    view = finder.findRequiredView(source, R.id.wave, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave, "field 'waveView'");
    // The refresh view has no field on the activity; only the Bindings object holds it, so its
    // listener can be detached later.
    view = finder.findRequiredView(source, R.id.refresh, "method 'onCheckUpgrade'");
    unbinder.refreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCheckUpgrade();
      }
    });
    // Both rename views call the same handler, so tapping either the icon or the text opens the
    // rename dialog.
    view = finder.findRequiredView(source, R.id.rename_icon, "method 'onRename'");
    unbinder.renameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRename();
      }
    });
    view = finder.findRequiredView(source, R.id.rename_text, "method 'onRename'");
    unbinder.renameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRename();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can supply a Bindings subclass that clears extra
   * fields.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends com.xiaomi.router.client.relay.RelayDetailActivity> implements Unbinder {
    View refreshButton;

    View renameIconView;

    View renameTextView;

    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after clearing, so a second call throws instead of clearing the fields
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every view field bound above and removes the three click listeners, so these views no
     * longer call into the activity.
     */
    protected void clearFields(T target) {
      target.titleBar = null;
      target.hint1 = null;
      target.hint2 = null;
      target.wifiSourceTitle = null;
      target.wifiSourceName = null;
      target.relayIcon = null;
      target.relayArrow = null;
      target.roaming = null;
      target.upgrade = null;
      target.waveView = null;

      refreshButton.setOnClickListener(null);
      renameIconView.setOnClickListener(null);
      renameTextView.setOnClickListener(null);
    }
  }
}
