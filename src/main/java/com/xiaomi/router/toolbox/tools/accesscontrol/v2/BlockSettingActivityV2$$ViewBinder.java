/*
 * Binds the views of BlockSettingActivityV2's layout to its fields and routes their clicks to its
 * handler methods through ButterKnife's Finder. bind looks up each required view by id and casts
 * it to the field's type. For clickable views it also stores the raw view in a BindingHolder and
 * attaches a debouncing listener that calls the matching target method. The holder is returned as
 * the Unbinder and keeps the target and those views, so unbind can later null the target's fields
 * and detach every listener. bind must run before unbind, and unbind may succeed only once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

/**
 * T is bounded by the activity so the binder can write its package-private fields and call its
 * package-private handler methods directly.
 */
public class BlockSettingActivityV2$$ViewBinder<T extends BlockSettingActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so each clickable view can be recorded right after
    // its listener is attached; if a required id is absent, findRequiredView throws and no holder
    // is returned.
    BindingHolder<T> holder = createBinding(target);
    View view;
    // castView checks the found view against the field's type and reports the given description on
    // a mismatch; the outer cast then narrows it to the field's declared type.
    view = finder.castView((View) finder.findRequiredView(source, R.id.top_area, "field 'topArea'"), R.id.top_area, "field 'topArea'");
    target.topArea = (RelativeLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    // A view that both fills a field and carries a click handler is kept in the holder too, so
    // clearFields can remove its listener after the target's field has been nulled.
    view = finder.findRequiredView(source, R.id.more_btn, "field 'moreButton' and method 'onMore'");
    target.moreButton = (ImageView) finder.castView(view, R.id.more_btn, "field 'moreButton'");
    holder.moreButtonView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post, so a quick double tap calls onMore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    // The switch is a TextView rather than a checkable widget; its visible state is only the text
    // the activity writes into it.
    view = finder.findRequiredView(source, R.id.block_wifi_switcher, "field 'mechanismStatus' and method 'onSwitchBtnClick'");
    target.mechanismStatus = (TextView) finder.castView(view, R.id.block_wifi_switcher, "field 'mechanismStatus'");
    holder.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchBtnClick();
      }
    });
    view = finder.castView((View) finder.findRequiredView(source, R.id.circle_area, "field 'circleArea'"), R.id.circle_area, "field 'circleArea'");
    target.circleArea = (RelativeLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.protecting_animation_view, "field 'protectingAnimationView'"), R.id.protecting_animation_view, "field 'protectingAnimationView'");
    target.protectingAnimationView = (ImageView) view;
    // The four status rows below follow the same find, cast, store and listen pattern as the more
    // button.
    view = finder.findRequiredView(source, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
    target.blockDeviceSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'");
    holder.securityLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockDeviceSecurityLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.block_device_black_list, "field 'blockDeviceBlackList' and method 'onBlackList'");
    target.blockDeviceBlackList = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_black_list, "field 'blockDeviceBlackList'");
    holder.blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackList();
      }
    });
    view = finder.findRequiredView(source, R.id.block_device_white_list, "field 'blockDeviceWhiteList' and method 'onWhiteList'");
    target.blockDeviceWhiteList = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_white_list, "field 'blockDeviceWhiteList'");
    holder.whiteListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhiteList();
      }
    });
    view = finder.findRequiredView(source, R.id.block_device_record, "field 'blockDeviceRecord' and method 'onRecord'");
    target.blockDeviceRecord = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_record, "field 'blockDeviceRecord'");
    holder.recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
    target.wifiPasswordSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'");
    holder.wifiPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiPasswordSecurityLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' and method 'onRouterManagementPasswordSecurityLevel'");
    target.managementPasswordSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'");
    holder.managementPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouterManagementPasswordSecurityLevel();
      }
    });
    // The return button has no field on the activity, so its view is held only here, to clear its
    // listener on unbind.
    view = finder.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
    holder.returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
    return holder;
  }

  /**
   * Protected so a subclass binder can supply a holder that clears additional fields.
   */
  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<>(target);
  }

  /**
   * Fields are package-private so bind can fill them in directly; they hold the views whose
   * listeners must be detached.
   */
  protected static class BindingHolder<T extends BlockSettingActivityV2> implements Unbinder {
    /**
     * Nulled by unbind and used as the guard against a second unbind.
     */
    private T target;

    View moreButtonView;

    View switchView;

    View securityLevelView;

    View blackListView;

    View whiteListView;

    View recordView;

    View wifiPasswordView;

    View managementPasswordView;

    View returnView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, since the first call cleared the
      // fields and then dropped the reference.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every bound field on the target and detaches each click listener in the order bind set
     * them; the holder's own view references are left as they are.
     */
    protected void clearFields(T target) {
      target.topArea = null;
      target.titleView = null;
      moreButtonView.setOnClickListener(null);
      target.moreButton = null;
      switchView.setOnClickListener(null);
      target.mechanismStatus = null;
      target.circleArea = null;
      target.protectingAnimationView = null;
      securityLevelView.setOnClickListener(null);
      target.blockDeviceSecurityLevel = null;
      blackListView.setOnClickListener(null);
      target.blockDeviceBlackList = null;
      whiteListView.setOnClickListener(null);
      target.blockDeviceWhiteList = null;
      recordView.setOnClickListener(null);
      target.blockDeviceRecord = null;
      wifiPasswordView.setOnClickListener(null);
      target.wifiPasswordSecurityLevel = null;
      managementPasswordView.setOnClickListener(null);
      target.managementPasswordSecurityLevel = null;
      returnView.setOnClickListener(null);
    }
  }
}
