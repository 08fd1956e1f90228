/*
 * Connects a SearchMiwifiView to its layout for ButterKnife. bind fills the searching, error and
 * button fields, and gives the button a debounced listener that calls onSearch. Only the button
 * view is kept in the unbinder, because it alone has a listener to detach; unbind clears all three
 * fields.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SearchMiwifiView$$ViewBinder<T extends SearchMiwifiView> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SearchMiwifiViewUnbinder<T> unbinder = createHolder(target);
    View view;
    // The description string appears in the finder's error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.bind_search_miwifi_searching, "field 'mSearching'");
    target.mSearching = finder.castView(view, R.id.bind_search_miwifi_searching, "field 'mSearching'");
    view = finder.findRequiredView(source, R.id.bind_search_miwifi_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.bind_search_miwifi_error, "field 'mError'");
    view = finder.findRequiredView(source, R.id.bind_search_miwifi_button, "field 'mButton' and method 'onSearch'");
    target.mButton = finder.castView(view, R.id.bind_search_miwifi_button, "field 'mButton'");
    // Kept so unbindViews can clear the listener after target.mButton is nulled.
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSearch();
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply its own unbinder.
   */
  protected SearchMiwifiViewUnbinder<T> createHolder(T target) {
    return new SearchMiwifiViewUnbinder(target);
  }

  protected static class SearchMiwifiViewUnbinder<T extends SearchMiwifiView> implements Unbinder {
    private T target;
    View buttonView;

    protected SearchMiwifiViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mSearching = null;
      target.mError = null;
      buttonView.setOnClickListener(null);
      target.mButton = null;
    }
  }
}
