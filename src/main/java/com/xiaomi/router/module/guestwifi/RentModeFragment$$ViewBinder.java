/*
 * Binds the rent-mode fragment's layout views to its fields and wires five click handlers, after
 * the parent binder has bound the shared fields. The unbinder keeps the raw View of each clickable
 * view so that releaseViews can detach its listener before nulling the fragment's fields. bind
 * must run before releaseViews, because releaseViews relies on the five stored views being set.
 * Each findRequiredView call fails the whole bind if its id is absent from the inflated layout.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndLable;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class RentModeFragment$$ViewBinder<T extends RentModeFragment> extends ShareModeFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast assumes the parent's bind returns the object built by createUnbinder, which this
    // class overrides to produce a RentModeUnbinder. The parent binding runs first, so shared
    // fields are set before the rent-specific ones.
    RentModeUnbinder unbinder = (RentModeUnbinder) super.bind(finder, target, source);

    target.mDetail = finder.castView((View) finder.findRequiredView(source, R.id.rent_detail, "field 'mDetail'"), R.id.rent_detail, "field 'mDetail'");
    // This view gets both a field and a click handler, so it is kept as a plain View. That lets
    // the unbinder clear its listener later. The description string only feeds the error message
    // if the view is missing.
    View rentWithdrawClose = finder.findRequiredView(source, R.id.detail_incoming_withdraw_close_layout, "field 'mWithdrawCloseLayout' and method 'onWithdraw'");
    target.mWithdrawCloseLayout = finder
        .castView(rentWithdrawClose, R.id.detail_incoming_withdraw_close_layout, "field 'mWithdrawCloseLayout'");
    unbinder.withdrawCloseView = rentWithdrawClose;
    // The debouncing listener drops rapid repeated clicks. Both the closed and the open withdraw
    // layouts call the same onWithdraw.
    rentWithdrawClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWithdraw();
      }
    });
    // No cast is needed because the field is declared as a plain View.
    target.mWithdrawCloseLine = finder.findRequiredView(source, R.id.detail_incoming_withdraw_layout_line, "field 'mWithdrawCloseLine'");
    View rentItemWithdrawOpen = finder.findRequiredView(source, R.id.detail_incoming_withdraw_open_layout, "field 'mWithdrawOpenLayout' and method 'onWithdraw'");
    target.mWithdrawOpenLayout = finder
        .castView(rentItemWithdrawOpen, R.id.detail_incoming_withdraw_open_layout, "field 'mWithdrawOpenLayout'");
    unbinder.withdrawOpenView = rentItemWithdrawOpen;
    rentItemWithdrawOpen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWithdraw();
      }
    });
    // Display-only views get a field but no listener, so the unbinder keeps no reference to them.
    target.mNumber = finder.castView((View) finder.findRequiredView(source, R.id.rent_person_number, "field 'mNumber'"), R.id.rent_person_number, "field 'mNumber'");
    target.mTotal = finder.castView((View) finder.findRequiredView(source, R.id.rent_incoming_total, "field 'mTotal'"), R.id.rent_incoming_total, "field 'mTotal'");
    target.mWithdraw = finder.castView((View) finder.findRequiredView(source, R.id.rent_incoming_withdraw, "field 'mWithdraw'"), R.id.rent_incoming_withdraw, "field 'mWithdraw'");
    target.mWithdrawOpenTv = finder.castView((View) finder.findRequiredView(source, R.id.rent_incoming_withdraw_open, "field 'mWithdrawOpenTv'"), R.id.rent_incoming_withdraw_open, "field 'mWithdrawOpenTv'");
    target.mSwitcher = finder.castView((View) finder.findRequiredView(source, R.id.rent_switcher, "field 'mSwitcher'"), R.id.rent_switcher, "field 'mSwitcher'");
    // The setter row is bound the same way as the withdraw layouts, but it calls onSetter.
    View rentSetter = finder.findRequiredView(source, R.id.rent_setter, "field 'mSetter' and method 'onSetter'");
    target.mSetter = finder.castView(rentSetter, R.id.rent_setter, "field 'mSetter'");
    unbinder.setterView = rentSetter;
    rentSetter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSetter();
      }
    });
    View active = finder.findRequiredView(source, R.id.rent_active, "field 'mActive' and method 'onActive'");
    target.mActive = finder.castView(active, R.id.rent_active, "field 'mActive'");
    unbinder.activeView = active;
    active.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActive();
      }
    });
    View know = finder.findRequiredView(source, R.id.rent_know_more, "field 'mKnowMore' and method 'onKnowMore'");
    target.mKnowMore = finder.castView(know, R.id.rent_know_more, "field 'mKnowMore'");
    unbinder.knowMoreView = know;
    know.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onKnowMore();
      }
    });
    // The caller keeps this object and later releases every binding made by both this class and
    // its parent.
    return unbinder;
  }

  @Override
  protected RentModeUnbinder<T> createUnbinder(T target) {
    return new RentModeUnbinder<T>(target);
  }

  /**
   * Holds the five views that received click listeners. releaseViews can reach them after the
   * fragment's own fields have been nulled.
   */
  protected static class RentModeUnbinder<T extends RentModeFragment> extends ShareModeUnbinder<T> {
    View withdrawCloseView;
    View withdrawOpenView;
    View setterView;
    View activeView;
    View knowMoreView;

    protected RentModeUnbinder(T target) {
      super(target);
    }

    /**
     * The parent's fields are released first. Then each clickable view has its listener removed
     * before its field is nulled, so no handler can call into the fragment after release.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      target.mDetail = null;
      this.withdrawCloseView.setOnClickListener(null);
      target.mWithdrawCloseLayout = null;
      target.mWithdrawCloseLine = null;
      this.withdrawOpenView.setOnClickListener(null);
      target.mWithdrawOpenLayout = null;
      target.mNumber = null;
      target.mTotal = null;
      target.mWithdraw = null;
      target.mWithdrawOpenTv = null;
      target.mSwitcher = null;
      this.setterView.setOnClickListener(null);
      target.mSetter = null;
      this.activeView.setOnClickListener(null);
      target.mActive = null;
      this.knowMoreView.setOnClickListener(null);
      target.mKnowMore = null;
    }
  }
}
