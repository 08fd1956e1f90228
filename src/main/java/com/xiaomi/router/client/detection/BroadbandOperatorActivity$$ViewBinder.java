/*
 * ButterKnife binder for BroadbandOperatorActivity. bind looks up each required view in the source
 * by id, casts it to the field's type where needed, and assigns it to the activity. It returns an
 * unbinder that later nulls the same fields. findRequiredView fails when a view is missing and
 * names the quoted field in its message.
 */
package com.xiaomi.router.client.detection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BroadbandOperatorActivity$$ViewBinder<T extends BroadbandOperatorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures the target before the lookups, so it releases the same activity later.
    BroadbandOperatorActivity$$ViewBinder.BroadbandOperatorUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

    view = finder.findRequiredView(source, R.id.rv_broadband_operator, "field 'mBroadbandOperator'");
    target.mBroadbandOperator = finder.castView(view, R.id.rv_broadband_operator, "field 'mBroadbandOperator'");

    // The field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.pppoe_item, "field 'mPppoItem'");
    target.mPppoItem = view;

    view = finder.findRequiredView(source, R.id.tv_pppoe_name, "field 'mPppoeName'");
    target.mPppoeName = finder.castView(view, R.id.tv_pppoe_name, "field 'mPppoeName'");

    view = finder.findRequiredView(source, R.id.tv_pppoe_password, "field 'mPppoePassword'");
    target.mPppoePassword = finder.castView(view, R.id.tv_pppoe_password, "field 'mPppoePassword'");

    view = finder.findRequiredView(source, R.id.operator_line, "field 'mLine'");
    target.mLine = view;

    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder return an unbinder which also releases extra
   * fields.
   */
  protected BroadbandOperatorActivity$$ViewBinder.BroadbandOperatorUnbinder<T> createUnbinder(T target) {
    return new BroadbandOperatorActivity$$ViewBinder.BroadbandOperatorUnbinder(target);
  }

  protected static class BroadbandOperatorUnbinder<T extends BroadbandOperatorActivity> implements Unbinder {
    private T target;

    protected BroadbandOperatorUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws; nulling target after the release means the unbinder keeps no
      // reference to the activity.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseViews(this.target);
        this.target = null;
      }
    }

    /**
     * Must list the same fields that bind assigns, or the released activity keeps holding views.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mBroadbandOperator = null;
      target.mPppoItem = null;
      target.mPppoeName = null;
      target.mPppoePassword = null;
      target.mLine = null;
    }
  }
}
