/*
 * Adds the rent variant's title, incomes row and incomes indicator on top of the base
 * return-button binding. The incomes row both fills mIncomesLayout and forwards clicks to
 * onClickIncomes, passing the clicked view.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class GuestWiFiActivityV2Rent_ViewBinding extends GuestWiFiActivityV2Base_ViewBinding {
  /**
   * The base class keeps its own private target, so each level clears its own and super.unbind is
   * still required.
   */
  private GuestWiFiActivityV2Rent target;

  private View incomesView;

  @UiThread
  public GuestWiFiActivityV2Rent_ViewBinding(GuestWiFiActivityV2Rent target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiActivityV2Rent_ViewBinding(final GuestWiFiActivityV2Rent target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.incomes_layout, "field 'mIncomesLayout' and method 'onClickIncomes'");
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.mIncomesLayout = view;
    incomesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers in these bindings, this one passes the clicked view on.
        target.onClickIncomes(p0);
      }
    });
    target.mIncomesIv = Utils.findRequiredView(source, R.id.incomes_red_iv, "field 'mIncomesIv'");
  }

  @Override
  public void unbind() {
    GuestWiFiActivityV2Rent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIncomesLayout = null;
    target.mIncomesIv = null;

    incomesView.setOnClickListener(null);
    incomesView = null;

    // Runs after this level's cleanup so the base can detach the return-button listener and mark
    // itself cleared.
    super.unbind();
  }
}
