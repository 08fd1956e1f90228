/*
 * Connects PromoteActivity's fields to the views in its layout and wires the return button, then
 * returns an unbinder that undoes both. bind looks up each required view by id and casts it into
 * the matching field. It keeps the clicked view on the binding so that ActivityBinding can detach
 * its listener later. A binding can be unbound only once.
 */
package com.xiaomi.router.module.promote;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class PromoteActivity$$ViewBinder<T extends PromoteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that the return button's view can be stored on it for later detaching.
    ActivityBinding<T> unbinder = createBinding(target);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.promote_top_container, "field 'mTopContainer'");
    target.mTopContainer = finder.castView(view, R.id.promote_top_container, "field 'mTopContainer'");
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.promote_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.promote_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.promote_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.promote_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.promote_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.promote_tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.common_white_loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.promote_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.promote_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.promote_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.promote_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onReturn'");
    unbinder.mClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls onReturn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturn();
      }
    });
    return unbinder;
  }

  protected ActivityBinding<T> createBinding(final T target) {
    return new ActivityBinding<T>(target);
  }

  public static class ActivityBinding<T extends PromoteActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbindFields can remove the click listener that bind set.
     */
    View mClickView;

    protected ActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mTopContainer = null;
      target.mTitle = null;
      target.mImage = null;
      target.mText = null;
      target.mTip = null;
      target.mLoadingView = null;
      target.mEmptyView = null;
      target.mListView = null;

      // Detaching the listener stops the return button from holding the anonymous listener, which
      // references the activity.
      mClickView.setOnClickListener(null);
    }
  }
}
