/*
 * Wires the image viewer activity to the views in its inflated layout and returns an object that
 * undoes that wiring. bind looks up each required view by id, casts the pager and the title to
 * their widget types, and keeps the title bar and bottom menu as plain View. It attaches a
 * debouncing click listener to five buttons, and every one of them forwards to the same activity
 * handler. The five button views are recorded on the returned unbinder so that unbind can later
 * detach their listeners and null the activity's fields.
 */
package com.xiaomi.router.file.explorer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ImageExplorerActivity$$ViewBinder<T extends ImageExplorerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be recorded on it as soon as that
    // view is found.
    ImageExplorerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView then checks the view's type.
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mActionTitleBar = finder.findRequiredView(source, R.id.action_title_bar, "field 'mActionTitleBar'");
    target.mBottomMenu = finder.findRequiredView(source, R.id.image_exploer_bottom_menu, "field 'mBottomMenu'");
    target.mTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
    // The same local is reused for each button; onMenuCliced tells the five buttons apart by view
    // id.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onMenuCliced'");
    unbinder.btnBackView = view;
    // The debouncing listener collapses rapid repeated taps, so the handler is not run twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_share, "method 'onMenuCliced'");
    unbinder.menuShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_save, "method 'onMenuCliced'");
    unbinder.menuSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_delete, "method 'onMenuCliced'");
    unbinder.menuDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_original, "method 'onMenuCliced'");
    unbinder.menuOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCliced(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply an unbinder subclass that clears extra
   * bindings.
   */
  protected ImageExplorerUnbinder<T> createUnbinder(T target) {
    return new ImageExplorerUnbinder<>(target);
  }

  protected static class ImageExplorerUnbinder<T extends ImageExplorerActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View menuShareView;

    View menuSaveView;

    View menuDeleteView;

    View menuOriginalView;

    protected ImageExplorerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a second unbind throws instead
      // of working on cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * The activity fields are nulled and the listeners removed so that neither the views nor the
     * anonymous listeners keep the activity referenced after unbind.
     */
    protected void unbindViews(T target) {
      target.mViewPager = null;
      target.mActionTitleBar = null;
      target.mBottomMenu = null;
      target.mTitleView = null;
      btnBackView.setOnClickListener(null);
      menuShareView.setOnClickListener(null);
      menuSaveView.setOnClickListener(null);
      menuDeleteView.setOnClickListener(null);
      menuOriginalView.setOnClickListener(null);
    }
  }
}
