/*
 * Extends the share-mode bindings for BusinessModeFragment. The superclass binds first from the
 * same source. Then this class adds a switcher and two clickable rows that call onSetter and
 * onHelper. unbind clears this level's fields and listeners, then hands over to super.unbind, so
 * the parent's state is torn down last.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class BusinessModeFragment_ViewBinding extends ShareModeFragment_ViewBinding {
  /**
   * Typed as the subclass so that the business-mode fields can be reached; null after unbind.
   */
  private BusinessModeFragment target;

  private View setterView;
  private View helperView;

  @UiThread
  public BusinessModeFragment_ViewBinding(final BusinessModeFragment target, View source) {
    // Runs first, so if a parent lookup fails, none of this level's fields is assigned.
    super(target, source);
    this.target = target;

    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.business_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
    View view;
    // The description names both the field and the handler, so an error for a missing id says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.business_setter, "field 'mSetter' and method 'onSetter'");
    target.mSetter = Utils.castView(view, R.id.business_setter, "field 'mSetter'", TitleDescriptionAndMore.class);
    setterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetter();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_helper, "field 'mHelper' and method 'onHelper'");
    target.mHelper = Utils.castView(view, R.id.business_helper, "field 'mHelper'", TitleDescriptionAndMore.class);
    helperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelper();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitcher = null;
    target.mSetter = null;
    target.mHelper = null;

    // Listeners are detached after the fields are nulled; the saved view references make this
    // possible.
    setterView.setOnClickListener(null);
    setterView = null;
    helperView.setOnClickListener(null);
    helperView = null;

    // Called last, so the parent's bindings are released after this level's; without it they would
    // stay in place.
    super.unbind();
  }
}
