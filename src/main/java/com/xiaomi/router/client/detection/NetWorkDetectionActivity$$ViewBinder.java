/*
 * Connects NetWorkDetectionActivity to its layout. bind finds the title bar, the two digit images,
 * the status text and the wave view by id, then casts and stores each one on the activity. It also
 * gives the cancel_check view a debounced click listener that calls onCanCelCheckClick. The cancel
 * view is kept only in the returned DetectionBinding, not on the activity, so unbind can remove
 * its listener after nulling the five fields.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.WaveViewCenter;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetWorkDetectionActivity$$ViewBinder<T extends NetWorkDetectionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    DetectionBinding<T> viewBinding = createBinding(target);
    View view;
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mProgressNum0 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.progress_0, "field 'mProgressNum0'"), R.id.progress_0, "field 'mProgressNum0'");
    target.mProgressNum1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.progress_1, "field 'mProgressNum1'"), R.id.progress_1, "field 'mProgressNum1'");
    target.mDetectionStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detection_status, "field 'mDetectionStatus'"), R.id.tv_detection_status, "field 'mDetectionStatus'");
    target.mWaveView = (WaveViewCenter) finder.castView((View) finder.findRequiredView(source, R.id.wave, "field 'mWaveView'"), R.id.wave, "field 'mWaveView'");
    // This view has no field on the activity; it is looked up only to attach the click handler.
    view = (View) finder.findRequiredView(source, R.id.cancel_check, "method 'onCanCelCheckClick'");
    viewBinding.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCanCelCheckClick();
      }
    });
    return viewBinding;
  }

  protected DetectionBinding<T> createBinding(T target) {
    return new DetectionBinding<>(target);
  }

  protected static class DetectionBinding<T extends NetWorkDetectionActivity> implements Unbinder {
    private T target;

    View cancelView;

    protected DetectionBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing is allowed once. target is set to null afterwards, so a repeated unbind throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mProgressNum0 = null;
      target.mProgressNum1 = null;
      target.mDetectionStatus = null;
      target.mWaveView = null;
      // Removing the listener cuts the link from the view to the activity that the listener
      // captured.
      cancelView.setOnClickListener(null);
    }
  }
}
