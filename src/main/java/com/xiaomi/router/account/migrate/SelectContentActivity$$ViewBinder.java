/*
 * Binds SelectContentActivity's title bar, description text, disk row and multi-button fields from
 * the layout, and routes clicks on the disk row to onSelectFile through a debouncing listener. The
 * disk row's view is kept on the binding so unbind can detach that listener before every bound
 * field is nulled. Each lookup is required, so a layout lacking any of these ids fails at bind
 * time.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionCheckboxAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectContentActivity$$ViewBinder<T extends SelectContentActivity> implements ViewBinder<T> {
  protected SelectContentActivity$$ViewBinder.SelectContentBinding<T> createBinding(T target) {
    return new SelectContentActivity$$ViewBinder.SelectContentBinding<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectContentActivity$$ViewBinder.SelectContentBinding<T> binding = createBinding(target);

    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_select_content_description, "field 'mDescription'"), R.id.migrate_select_content_description, "field 'mDescription'");
    View view;
    // The disk row is looked up once and used both as a field and as the click source; the
    // description text names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.migrate_select_content_disk, "field 'mDisk' and method 'onSelectFile'");
    target.mDisk = (TitleDescriptionCheckboxAndMore) finder.castView(view, R.id.migrate_select_content_disk, "field 'mDisk'");
    binding.diskView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap starts onSelectFile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFile();
      }
    });

    target.mMultiButton = (MultiButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_select_content_button, "field 'mMultiButton'"), R.id.migrate_select_content_button, "field 'mMultiButton'");

    return binding;
  }

  protected static class SelectContentBinding<T extends SelectContentActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove the click listener set in bind.
     */
    View diskView;

    protected SelectContentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mDescription = null;
      // The listener captures target, so removing it keeps the view from holding on to the
      // activity.
      diskView.setOnClickListener(null);
      target.mDisk = null;
      target.mMultiButton = null;
    }
  }
}
