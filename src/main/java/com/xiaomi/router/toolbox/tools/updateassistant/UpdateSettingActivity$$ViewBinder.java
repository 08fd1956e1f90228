/*
 * Connects the settings activity's fields to views in its layout and wires three listeners. Both
 * switches call the same check-change handler, and the time row calls the time picker handler
 * through a debouncing click listener. bind does the lookups in order and returns an Unbinder that
 * keeps the views carrying listeners. A later unbind detaches those listeners and clears every
 * field, and a second unbind call throws.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UpdateSettingActivity$$ViewBinder<T extends UpdateSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding is created first so that each view with a listener can be stored on it as it is
    // found. unbind later reaches the views through these copies, not through the activity's
    // fields.
    UpdateSettingBinding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.rom_switch_btn, "field 'mRomSwitch' and method 'onCheckChanged'");
    target.mRomSwitch = finder.castView(view, R.id.rom_switch_btn, "field 'mRomSwitch'");
    binding.romSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The checked value passed in is ignored. The handler reads both switches again itself, so a
      // toggle on either switch applies the same visibility rule.
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.plugin_switch_btn, "field 'mPluginSwitch' and method 'onCheckChanged'");
    target.mPluginSwitch = finder.castView(view, R.id.plugin_switch_btn, "field 'mPluginSwitch'");
    binding.pluginSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.change_time, "field 'mChangeTime' and method 'onChangeTime'");
    // No cast is needed because the field is declared as a plain View. The same holds for the
    // plugin row further down.
    target.mChangeTime = view;
    binding.changeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChangeTime();
      }
    });
    view = finder.findRequiredView(source, R.id.update_hour, "field 'mUpdateHour'");
    target.mUpdateHour = finder.castView(view, R.id.update_hour, "field 'mUpdateHour'");
    view = finder.findRequiredView(source, R.id.plugin_view, "field 'mPluginView'");
    target.mPluginView = view;
    return binding;
  }

  /**
   * Overridable hook that lets a subclass supply its own Unbinder subtype.
   */
  protected UpdateSettingBinding<T> createBinding(T target) {
    return new UpdateSettingBinding<T>(target);
  }

  protected static class UpdateSettingBinding<T extends UpdateSettingActivity> implements Unbinder {
    private T target;

    View romSwitchView;

    View pluginSwitchView;

    View changeTimeView;

    protected UpdateSettingBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is set to null at the end of the first unbind, so a repeat call stops here instead
      // of running the clean-up again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;

      ((CompoundButton) romSwitchView).setOnCheckedChangeListener(null);
      target.mRomSwitch = null;

      ((CompoundButton) pluginSwitchView).setOnCheckedChangeListener(null);
      target.mPluginSwitch = null;

      // The listener is removed through the view kept at bind time, and then the matching field is
      // cleared.
      changeTimeView.setOnClickListener(null);
      target.mChangeTime = null;

      target.mUpdateHour = null;
      target.mPluginView = null;
    }
  }
}
