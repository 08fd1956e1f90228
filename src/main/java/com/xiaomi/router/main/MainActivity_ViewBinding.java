/*
 * Connects the main screen's bottom bar, its five tab items and their icons, the edit action bar
 * and menu, and the loading view to fields of a MainActivity using Butter Knife lookups by
 * resource id. The constructor assigns every field and attaches click handlers to four tabs.
 * unbind() undoes this. It nulls the activity fields, then detaches those handlers through the
 * view references kept here. The two calls must run once each and in that order.
 */
package com.xiaomi.router.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag: non-null from construction until unbind(), which sets it to
   * null.
   */
  private MainActivity target;

  /**
   * The four clickable tab views are kept here so unbind() can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View mainClientView;

  private View mainToolsView;

  private View mainSettingView;

  private View mainDevicesView;

  /**
   * Looks views up in the window's decor view, so the activity's content layout must already be
   * set; otherwise the first required lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, with the quoted description in its message, when the
   * id is absent or the view has the wrong type. A half-built layout therefore fails here instead
   * of leaving null fields.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.main_bottom_bar, "field 'mBottomBar'", LinearLayout.class);
    // Lookup and cast are split so the uncast View can be reused both as the stored listener view
    // and for attaching the click handler.
    view = Utils.findRequiredView(source, R.id.main_client, "field 'mMainClient' and method 'showClientFragment'");
    target.mMainClient = Utils.castView(view, R.id.main_client, "field 'mMainClient'", LinearLayout.class);
    mainClientView = view;
    // The anonymous listener captures the final target parameter, so the view keeps the activity
    // reachable until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClientFragment();
      }
    });
    // Unlike the other four tab items, the file tab gets no click handler in this class.
    target.mMainFile = Utils.findRequiredViewAsType(source, R.id.main_file, "field 'mMainFile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_tools, "field 'mMainTools' and method 'showToolsFragment'");
    target.mMainTools = Utils.castView(view, R.id.main_tools, "field 'mMainTools'", LinearLayout.class);
    mainToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToolsFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting, "field 'mMainSetting' and method 'showSettingFragment'");
    target.mMainSetting = Utils.castView(view, R.id.main_setting, "field 'mMainSetting'", LinearLayout.class);
    mainSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSettingFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_devices, "field 'mMainDevices' and method 'showDevicesFragment'");
    target.mMainDevices = Utils.castView(view, R.id.main_devices, "field 'mMainDevices'", LinearLayout.class);
    mainDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDevicesFragment();
      }
    });
    target.mMainClientIcon = Utils.findRequiredViewAsType(source, R.id.main_client_icon, "field 'mMainClientIcon'", ImageView.class);
    target.mMainDevicesIcon = Utils.findRequiredViewAsType(source, R.id.main_devices_icon, "field 'mMainDevicesIcon'", ImageView.class);
    target.mMainFileIcon = Utils.findRequiredViewAsType(source, R.id.main_file_icon, "field 'mMainFileIcon'", ImageView.class);
    target.mMainToolsIcon = Utils.findRequiredViewAsType(source, R.id.main_tools_icon, "field 'mMainToolsIcon'", ImageView.class);
    target.mMainSettingIcon = Utils.findRequiredViewAsType(source, R.id.main_setting_icon, "field 'mMainSettingIcon'", ImageView.class);
    target.mCommonEditActionBar = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'", ActionBarEditTop.class);
    target.mCommonEditActionMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mCommonEditActionMenu'", ActionBarEditBottomMenu.class);
    // Bound as a plain View with no type check, since no cast class is given.
    target.mLoadingView = Utils.findRequiredView(source, R.id.main_loading_content, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() call throws here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.mMainClient = null;
    target.mMainFile = null;
    target.mMainTools = null;
    target.mMainSetting = null;
    target.mMainDevices = null;
    target.mMainClientIcon = null;
    target.mMainDevicesIcon = null;
    target.mMainFileIcon = null;
    target.mMainToolsIcon = null;
    target.mMainSettingIcon = null;
    target.mCommonEditActionBar = null;
    target.mCommonEditActionMenu = null;
    target.mLoadingView = null;

    // Detaching listeners drops each view's reference back to the activity through the captured
    // target.
    mainClientView.setOnClickListener(null);
    mainClientView = null;
    mainToolsView.setOnClickListener(null);
    mainToolsView = null;
    mainSettingView.setOnClickListener(null);
    mainSettingView = null;
    mainDevicesView.setOnClickListener(null);
    mainDevicesView = null;
  }
}
