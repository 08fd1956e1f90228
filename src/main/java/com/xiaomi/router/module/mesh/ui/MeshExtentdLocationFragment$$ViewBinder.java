/*
 * Wires the location step's animation view and next button into the fragment. bind casts each
 * found view onto its field and gives the button a debouncing listener that calls onViewClicked
 * with no argument. The returned LocationBinding undoes this once.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtentdLocationFragment$$ViewBinder<T extends MeshExtentdLocationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    LocationBinding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.mesh_extend_location_lottie_view, "field 'meshExtendLocationLottieView'");
    target.meshExtendLocationLottieView = finder.castView(view, R.id.mesh_extend_location_lottie_view, "field 'meshExtendLocationLottieView'");
    view = finder.findRequiredView(source, R.id.mesh_extentd_location_next_btn, "field 'meshExtentdLocationNextBtn' and method 'onViewClicked'");
    target.meshExtentdLocationNextBtn = finder.castView(view, R.id.mesh_extentd_location_next_btn, "field 'meshExtentdLocationNextBtn'");
    // The stored view lets clearFields detach the listener after the fragment field is gone.
    binding.nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return binding;
  }

  protected LocationBinding<T> createBinding(T target) {
    return new LocationBinding<T>(target);
  }

  protected static class LocationBinding<T extends MeshExtentdLocationFragment> implements Unbinder {
    private T target;

    View nextBtnView;

    protected LocationBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A repeated unbind throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.meshExtendLocationLottieView = null;
      nextBtnView.setOnClickListener(null);
      target.meshExtentdLocationNextBtn = null;
    }
  }
}
