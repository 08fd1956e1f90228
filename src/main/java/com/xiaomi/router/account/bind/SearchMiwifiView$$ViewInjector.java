/*
 * Binds the search view's three child views by resource id and wires the button's click to
 * onSearch; reset sets the same three fields to null so the view stops holding them.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

public class SearchMiwifiView$$ViewInjector<T extends SearchMiwifiView>
  implements ButterKnife$Injector<T>
{
  @Override
  public void inject(ButterKnife$Finder finder, T target, Object source)
  {
    // The string arguments name the field in the error raised when a view is missing or has the
    // wrong type.
    target.mSearching = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131689778, "field 'mSearching'"), 2131689778, "field 'mSearching'"));
    target.mError = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131689779, "field 'mError'"), 2131689779, "field 'mError'"));
    // One lookup serves both the mButton field and the click listener, so both refer to the same
    // view.
    View view = (View)finder.findRequiredView(source, 2131689780, "field 'mButton' and method 'onSearch'");
    target.mButton = ((TextView)finder.castView(view, 2131689780, "field 'mButton'"));
    view.setOnClickListener(new SearchMiwifiView$$ViewInjector$1(this, target));
  }

  @Override
  public void reset(T target)
  {
    target.mSearching = null;
    target.mError = null;
    target.mButton = null;
  }
}
