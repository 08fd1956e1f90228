/*
 * Binds an UpdateSettingActivity layout: the title bar, the ROM and plugin switches, the
 * change-time row, the update-hour text and the plugin view go into the activity's fields. Both
 * switches report check changes to the same onCheckChanged, which takes no arguments, and the
 * change-time row sends taps to onChangeTime. unbind clears the fields and removes all three
 * listeners, casting the switches back to CompoundButton to do so.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UpdateSettingActivity_ViewBinding implements Unbinder {
    private UpdateSettingActivity target;
    private View changeTimeView;
    private View romSwitchView;
    private View pluginSwitchView;

    @UiThread
    public UpdateSettingActivity_ViewBinding(UpdateSettingActivity target) {
        // The decor view is searched, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateSettingActivity_ViewBinding(final UpdateSettingActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view = Utils.findRequiredView(source, R.id.rom_switch_btn, "field 'mRomSwitch' and method 'onCheckChanged'");
        target.mRomSwitch = Utils.castView(view, R.id.rom_switch_btn, "field 'mRomSwitch'", SlidingButton.class);
        // The cast on the next line assumes the found view is also a CompoundButton; if it were
        // not, binding would fail with ClassCastException.
        this.romSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The button and its new state are dropped, so onCheckChanged gets no hint of which
            // switch changed or to what value. These check listeners are not debounced, so any
            // setChecked call that changes the state also calls it.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChanged();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.plugin_switch_btn, "field 'mPluginSwitch' and method 'onCheckChanged'");
        target.mPluginSwitch = Utils.castView(view2, R.id.plugin_switch_btn, "field 'mPluginSwitch'", SlidingButton.class);
        this.pluginSwitchView = view2;
        ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChanged();
            }
        });
        // The change-time row is kept as a plain View, so any view type with this ID is accepted.
        View view3 = Utils.findRequiredView(source, R.id.change_time, "field 'mChangeTime' and method 'onChangeTime'");
        target.mChangeTime = view3;
        this.changeTimeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeTime();
            }
        });
        target.mUpdateHour = Utils.findRequiredViewAsType(source, R.id.update_hour, "field 'mUpdateHour'", TextView.class);
        target.mPluginView = Utils.findRequiredView(source, R.id.plugin_view, "field 'mPluginView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so that a second unbind throws instead of repeating the resets.
        this.target = null;
        target.mTitleBar = null;
        target.mRomSwitch = null;
        target.mPluginSwitch = null;
        target.mChangeTime = null;
        target.mUpdateHour = null;
        target.mPluginView = null;
        ((CompoundButton) this.romSwitchView).setOnCheckedChangeListener(null);
        this.romSwitchView = null;
        ((CompoundButton) this.pluginSwitchView).setOnCheckedChangeListener(null);
        this.pluginSwitchView = null;
        // Each listener captures target, so removing them lets the views outlive the activity
        // without keeping it reachable.
        this.changeTimeView.setOnClickListener(null);
        this.changeTimeView = null;
    }
}
