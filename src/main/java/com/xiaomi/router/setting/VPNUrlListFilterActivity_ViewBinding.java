package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * Binds VPNUrlListFilterActivity's title bar, empty-list hint and list, and sends clicks on both
 * the add icon and the add label to onAddClick through separate debounced listeners. unbind nulls
 * the activity fields, removes both listeners and throws if repeated.
 */
public class VPNUrlListFilterActivity_ViewBinding implements Unbinder {
  private VPNUrlListFilterActivity target;

  private View addIconView;

  private View addLabelView;

  @UiThread
  public VPNUrlListFilterActivity_ViewBinding(VPNUrlListFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VPNUrlListFilterActivity_ViewBinding(final VPNUrlListFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Bound as a plain View, so any view type at this id is accepted.
    target.mUrlListEmptyHint = Utils.findRequiredView(source, R.id.url_list_empty_hint, "field 'mUrlListEmptyHint'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.add_icon, "method 'onAddClick'");
    addIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    // The label repeats the icon's binding so either tap reaches onAddClick.
    view = Utils.findRequiredView(source, R.id.add_label, "method 'onAddClick'");
    addLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VPNUrlListFilterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mUrlListEmptyHint = null;
    target.mListView = null;

    // Both listeners capture the activity and are removed before the references are dropped.
    addIconView.setOnClickListener(null);
    addIconView = null;
    addLabelView.setOnClickListener(null);
    addLabelView = null;
  }
}
