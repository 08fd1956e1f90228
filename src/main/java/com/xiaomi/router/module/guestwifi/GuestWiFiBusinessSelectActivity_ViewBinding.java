/*
 * Binds the business search screen's title bar, search input, clear button, empty-state views and
 * result list into GuestWiFiBusinessSelectActivity, and routes taps on the clear button to
 * onClear. The empty view and its text use shared common ids, so the layout must include that
 * empty-state block. unbind nulls every field, detaches the clear listener and may run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiBusinessSelectActivity_ViewBinding implements Unbinder {
  private GuestWiFiBusinessSelectActivity target;

  /**
   * Saved separately because mClear is nulled before the listener is removed.
   */
  private View clearView;

  @UiThread
  public GuestWiFiBusinessSelectActivity_ViewBinding(GuestWiFiBusinessSelectActivity target) {
    // Searches the decor view, so call this after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiBusinessSelectActivity_ViewBinding(final GuestWiFiBusinessSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.guest_wifi_business_select_search, "field 'mSearch'", EditText.class);
    // castView checks that the found view is an ImageView; if not, construction throws with the
    // field description in the message.
    view = Utils.findRequiredView(source, R.id.guest_wifi_business_select_clear, "field 'mClear' and method 'onClear'");
    target.mClear = Utils.castView(view, R.id.guest_wifi_business_select_clear, "field 'mClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    // No listener is attached to the empty view or the list here.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.common_white_empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.guest_wifi_business_select_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWiFiBusinessSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearch = null;
    target.mClear = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mListView = null;

    // Detaching ends the listener's hold on the activity once it is unbound.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
