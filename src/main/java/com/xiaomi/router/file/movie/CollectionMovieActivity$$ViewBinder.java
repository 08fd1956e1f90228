/*
 * Binds the movie collection activity's views and click handlers. bind looks up each required view
 * in the source and casts the ones with a specific type. It stores them into the target's fields
 * and attaches debouncing click listeners to two further views, which forward to the target's
 * onRefreshCliced and onBtnBackCliced. The returned BindingUnbinder keeps those two listener views
 * so that unbind can null the target's fields and detach the listeners. unbind works once; a
 * second call throws.
 */
package com.xiaomi.router.file.movie;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class CollectionMovieActivity$$ViewBinder<T extends CollectionMovieActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each listener view can be recorded on it as soon as it
    // is found.
    CollectionMovieActivity$$ViewBinder.BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mActionBarEditTop = finder.castView(finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mActionBarEditTop'"), R.id.remote_download_action_bar, "field 'mActionBarEditTop'");
    target.mActionBarEditBottomMenu = finder.castView(finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'"), R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'");
    target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mRefreshView = finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView'");
    target.mEmptyView = finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
    target.mEmptyText = finder.castView(finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.file_collection_movie_list_view, "field 'mListView'"), R.id.file_collection_movie_list_view, "field 'mListView'");
    // This view is kept on the unbinder rather than on the target, because the target has no field
    // for it; clearFields needs it later to remove the listener.
    unbinder.refreshIconView = finder.findRequiredView(source, R.id.common_white_refresh_icon, "method 'onRefreshCliced'");
    // The DebouncingOnClickListener from ButterKnife filters rapid repeated clicks before calling
    // doClick, so a double tap does not reload twice.
    unbinder.refreshIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRefreshCliced(view);
      }
    });
    unbinder.backButtonView = finder.findRequiredView(source, R.id.module_a_3_return_btn, "method 'onBtnBackCliced'");
    unbinder.backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBackCliced(view);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return a BindingUnbinder subclass whose clearFields
   * resets more fields.
   */
  protected CollectionMovieActivity$$ViewBinder.BindingUnbinder<T> createUnbinder(T target) {
    return new CollectionMovieActivity$$ViewBinder.BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends CollectionMovieActivity> implements Unbinder {
    private T target;

    View refreshIconView;

    View backButtonView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call fails here instead of touching
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference makes the guard above trip on reuse, and the unbinder no longer
      // holds the activity.
      target = null;
    }

    protected void clearFields(T target) {
      target.mActionBarEditTop = null;
      target.mActionBarEditBottomMenu = null;
      target.mLoadingView = null;
      target.mRefreshView = null;
      target.mEmptyView = null;
      target.mEmptyText = null;
      target.mListView = null;

      // The listeners are detached because each anonymous listener captures the target; otherwise
      // these views would keep the activity reachable.
      refreshIconView.setOnClickListener(null);
      backButtonView.setOnClickListener(null);
    }
  }
}
