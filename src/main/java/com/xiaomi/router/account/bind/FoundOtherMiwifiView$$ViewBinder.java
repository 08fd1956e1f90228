/*
 * Connects a FoundOtherMiwifiView to its layout for ButterKnife. bind finds the name and button
 * views by id, stores them in mName and mButton, and gives each a debounced click listener that
 * calls onSelect or onConnect. The returned unbinder keeps both views so unbind can detach the
 * listeners and clear the fields.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FoundOtherMiwifiView$$ViewBinder<T extends FoundOtherMiwifiView> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FoundOtherMiwifiViewUnbinder<T> unbinder = createHolder(target);
    View view;
    // The description string is what the finder puts in its error when the required view is
    // absent.
    view = finder.findRequiredView(source, R.id.bind_found_other_miwifi_name, "field 'mName' and method 'onSelect'");
    target.mName = finder.castView(view, R.id.bind_found_other_miwifi_name, "field 'mName'");
    // Kept here so unbindViews can still reach the view after target.mName has been nulled.
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_found_other_miwifi_button, "field 'mButton' and method 'onConnect'");
    target.mButton = finder.castView(view, R.id.bind_found_other_miwifi_button, "field 'mButton'");
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConnect();
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own unbinder subclass.
   */
  protected FoundOtherMiwifiViewUnbinder<T> createHolder(T target) {
    return new FoundOtherMiwifiViewUnbinder(target);
  }

  protected static class FoundOtherMiwifiViewUnbinder<T extends FoundOtherMiwifiView> implements Unbinder {
    private T target;
    View nameView;
    View buttonView;

    protected FoundOtherMiwifiViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing target marks the bindings as released, so a second unbind fails the check above.
      target = null;
    }

    protected void unbindViews(T target) {
      nameView.setOnClickListener(null);
      target.mName = null;
      buttonView.setOnClickListener(null);
      target.mButton = null;
    }
  }
}
