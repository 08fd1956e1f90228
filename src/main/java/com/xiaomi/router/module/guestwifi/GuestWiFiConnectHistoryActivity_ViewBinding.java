/*
 * Binds the connect-history screen's title bar, header list, history list and empty-state views
 * into GuestWiFiConnectHistoryActivity's fields and nulls them on unbind; no click handlers are
 * bound.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiConnectHistoryActivity_ViewBinding implements Unbinder {
  private GuestWiFiConnectHistoryActivity target;

  @UiThread
  public GuestWiFiConnectHistoryActivity_ViewBinding(GuestWiFiConnectHistoryActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiConnectHistoryActivity_ViewBinding(GuestWiFiConnectHistoryActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The header list is bound as a LinearLayout of its own, apart from mListView.
    target.mHeaderList = Utils.findRequiredViewAsType(source, R.id.connect_history_header_list, "field 'mHeaderList'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.connect_history_list, "field 'mListView'", ListView.class);
    // These are shared empty-state ids; a layout without that block fails here, and the exception
    // message names the field.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.common_white_empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWiFiConnectHistoryActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be released even while the activity object lives on.
    target.mTitleBar = null;
    target.mHeaderList = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
