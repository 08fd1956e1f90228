/*
 * Binds SelectFileActivity's title text, select-all button and list view, and routes clicks on the
 * select-all, cancel and confirm views to onSelectAll, onCancel and onConfirmed through debouncing
 * listeners. Select-all is both a field and a click source, so it is looked up once; cancel and
 * confirm are bound only for clicks. The binding keeps all three click views so unbind can detach
 * each listener before the fields are nulled.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectFileActivity$$ViewBinder<T extends SelectFileActivity> implements ViewBinder<T> {
  protected SelectFileActivity$$ViewBinder.SelectFileBinding<T> createBinding(T target) {
    return new SelectFileActivity$$ViewBinder.SelectFileBinding<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectFileActivity$$ViewBinder.SelectFileBinding<T> binding = createBinding(target);

    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.module_title, "field 'mTitle'"), R.id.module_title, "field 'mTitle'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.module_selectall_btn, "field 'mSelect' and method 'onSelectAll'");
    target.mSelect = (TextView) finder.castView(view, R.id.module_selectall_btn, "field 'mSelect'");
    binding.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll();
      }
    });

    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
    // Not stored on the target; only its listener is set, so the binding must keep the view to
    // clear it later.
    view = (View) finder.findRequiredView(source, R.id.module_cancel_btn, "method 'onCancel'");
    binding.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });

    // Debounced like the others, so rapid taps on confirm call onConfirmed once.
    view = (View) finder.findRequiredView(source, R.id.menu_confirm, "method 'onConfirmed'");
    binding.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmed();
      }
    });

    return binding;
  }

  protected static class SelectFileBinding<T extends SelectFileActivity> implements Unbinder {
    private T target;

    /**
     * Each of these views is held only so unbind can clear its listener, which captures the
     * target.
     */
    View selectAllView;

    View cancelView;

    View confirmView;

    protected SelectFileBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target has been nulled, a second call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Every stored view drops its listener here, so none of them still reaches the activity after
     * the fields are nulled.
     */
    protected void unbind(T target) {
      target.mTitle = null;
      selectAllView.setOnClickListener(null);
      target.mSelect = null;
      target.mListView = null;
      cancelView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
