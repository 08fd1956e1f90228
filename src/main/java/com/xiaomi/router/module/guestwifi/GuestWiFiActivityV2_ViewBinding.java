/*
 * Adds a tab page indicator and a ViewPager to the base V2 binding for GuestWiFiActivityV2, and
 * keeps the base's return-button handling.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.viewpagerindicator.TabPageIndicator;
import com.xiaomi.router.R;

public class GuestWiFiActivityV2_ViewBinding extends GuestWiFiActivityV2Base_ViewBinding {
  private GuestWiFiActivityV2 target;

  @UiThread
  public GuestWiFiActivityV2_ViewBinding(GuestWiFiActivityV2 target) {
    // Uses the decor view, so setContentView must already have run or both lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiActivityV2_ViewBinding(GuestWiFiActivityV2 target, View source) {
    // The base binds the return button first; if that view is missing, construction stops before
    // these fields are set.
    super(target, source);
    this.target = target;

    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.tab_page_indicator, "field 'mPageIndicator'", TabPageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GuestWiFiActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageIndicator = null;
    target.mViewPager = null;

    // Without this call the return button keeps its listener and the base target stays set.
    super.unbind();
  }
}
