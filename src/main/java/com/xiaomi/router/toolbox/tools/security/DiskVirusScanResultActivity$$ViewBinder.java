/*
 * Binds the result activity's views and click handlers, then undoes that binding later. bind looks
 * up each required view by id, casts the typed ones and stores them in the activity's fields. It
 * wires the delete and back buttons to the activity's handlers. The returned ViewUnbinder keeps
 * those two buttons so that unbind can null the fields and detach both listeners.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskVirusScanResultActivity$$ViewBinder<T extends DiskVirusScanResultActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button with a click handler can be recorded on it
    // as soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout;
    // castView then converts the view to the field's declared type, an ImageView here.
    view = finder.findRequiredView(source, R.id.tool_security_virus_found_icon, "field 'mFoundIcon'");
    target.mFoundIcon = finder.castView(view, R.id.tool_security_virus_found_icon, "field 'mFoundIcon'");
    view = finder.findRequiredView(source, R.id.tool_security_virus_cleaned_icon, "field 'mCleanedIcon'");
    target.mCleanedIcon = finder.castView(view, R.id.tool_security_virus_cleaned_icon, "field 'mCleanedIcon'");
    view = finder.findRequiredView(source, R.id.tool_security_virsu_clean_result_info, "field 'mResultInfo'");
    target.mResultInfo = finder.castView(view, R.id.tool_security_virsu_clean_result_info, "field 'mResultInfo'");
    view = finder.findRequiredView(source, R.id.tool_security_virsu_clean_result_sub_info, "field 'mResultSubInfo'");
    target.mResultSubInfo = finder.castView(view, R.id.tool_security_virsu_clean_result_sub_info, "field 'mResultSubInfo'");
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    target.mTopArea = finder.findRequiredView(source, R.id.tool_security_disk_virus_clean_result_top_area, "field 'mTopArea'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    target.mContentContainer = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mResultContainer = finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
    // One lookup serves both the mBtnClean field and the onDeleteClicked handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.tool_security_btn_delete, "field 'mBtnClean' and method 'onDeleteClicked'");
    target.mBtnClean = view;
    unbinder.deleteButton = view;
    // The debouncing listener drops a second rapid tap, so the handler does not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    // The back button has no field, so only the unbinder keeps a reference to it for removing its
    // listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClicked();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends DiskVirusScanResultActivity> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private T target;

    View deleteButton;

    View backButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once; a second call throws instead of touching fields that are already
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mFoundIcon = null;
      target.mCleanedIcon = null;
      target.mResultInfo = null;
      target.mResultSubInfo = null;
      target.mTopArea = null;
      target.mList = null;
      target.mContentContainer = null;
      target.mLoadingView = null;
      target.mResultContainer = null;
      // Listeners are removed through the stored views, because the back button has no field on
      // the target to reach it by.
      deleteButton.setOnClickListener(null);
      target.mBtnClean = null;
      backButton.setOnClickListener(null);
    }
  }
}
