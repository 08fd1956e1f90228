/*
 * Click listener the injector attaches to the search button; each click that passes the debouncing
 * base class calls the view's onSearch.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchMiwifiView$$ViewInjector$1 extends DebouncingOnClickListener
{
  final SearchMiwifiView target;

  SearchMiwifiView$$ViewInjector$1(SearchMiwifiView$$ViewInjector injector, SearchMiwifiView target)
  {
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.onSearch();
  }
}
