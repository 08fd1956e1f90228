/*
 * Binder in the Butter Knife style for MiliFeatureView. It looks up views by id in the source,
 * casts them into the target's fields, and attaches debounced click listeners that call
 * onGuideClick and onCloseClick. It returns a holder that keeps the clickable views, so a later
 * unbind can null the fields and remove the listeners. A holder can unbind only once.
 */
package com.xiaomi.router.mili.feature;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MiliFeatureView$$ViewBinder<T extends MiliFeatureView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingsHolder<T> holder = createUnbinder(target);
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.guide_view_pager, "field 'mViewPager'"),R.id.guide_view_pager, "field 'mViewPager'");
    target.mPagerPoint = finder.castView(finder.findRequiredView(source, R.id.guide_point, "field 'mPagerPoint'"),R.id.guide_point, "field 'mPagerPoint'");
    View view;
    // guide_tv is both a bound field and a click target, so the single view found here is cast
    // into guideTv and also stored in the holder for listener removal.
    view = finder.findRequiredView(source, R.id.guide_tv, "field 'guideTv' and method 'onGuideClick'");
    target.guideTv = finder.castView(view, R.id.guide_tv, "field 'guideTv'");
    holder.guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideClick();
      }
    });
    // close_iv has a click handler but no field; the holder still keeps it so unbind can clear its
    // listener.
    view = finder.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    holder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    return holder;
  }

  /**
   * A protected factory, so a subclass binder can return its own holder with extra cleanup.
   */
  protected BindingsHolder<T> createUnbinder(T target) {
    return new BindingsHolder<>(target);
  }

  protected static class BindingsHolder<T extends MiliFeatureView> implements Unbinder {
    private T target;
    View guideView;

    View closeView;

    protected BindingsHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // twice.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mViewPager = null;
      target.mPagerPoint = null;
      // Removing the listeners drops the anonymous classes that capture target, which keeps the
      // views from holding on to the unbound view.
      this.guideView.setOnClickListener(null);
      target.guideTv = null;
      this.closeView.setOnClickListener(null);

    }
  }
}
