/*
 * Connects the promote screen's header, image, texts, loading view, empty view and list view to
 * the activity's fields, and routes the transparent return button to onReturn. The constructor
 * fills every field and attaches one listener. unbind nulls the eight fields and detaches that
 * listener in the reverse direction. The return button has no field of its own; this binding holds
 * it only so it can be cleaned up.
 */
package com.xiaomi.router.module.promote;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class PromoteActivity_ViewBinding implements Unbinder {
  private PromoteActivity target;

  /**
   * The only view whose reference stays here, because the activity keeps no field for the return
   * button.
   */
  private View returnBtnView;

  @UiThread
  public PromoteActivity_ViewBinding(PromoteActivity target) {
    // The decor view is the root, so every id below must be found somewhere in the activity's
    // inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteActivity_ViewBinding(final PromoteActivity target, View source) {
    this.target = target;

    View view;
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.promote_top_container, "field 'mTopContainer'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.promote_image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.promote_text, "field 'mText'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.promote_tip, "field 'mTip'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.promote_empty_view, "field 'mEmptyView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.promote_list_view, "field 'mListView'", ListView.class);
    // Looked up only for its click, so the description names just the method. A missing id reports
    // onReturn.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onReturn'");
    returnBtnView = view;
    // The anonymous listener holds target, which is why unbind must remove it before dropping the
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopContainer = null;
    target.mTitle = null;
    target.mImage = null;
    target.mText = null;
    target.mTip = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mListView = null;

    // Detaching the listener frees the activity from the return view's reference chain, not just
    // from this object.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
