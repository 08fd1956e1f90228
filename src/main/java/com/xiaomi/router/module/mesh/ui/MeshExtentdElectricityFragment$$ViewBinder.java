/*
 * Wires the electricity step's views into the fragment and sets up its two button clicks. bind
 * looks up each view by id from the source, casts it onto the fragment field and returns an
 * ElectricityBinding. The last and next buttons each get a debouncing listener that forwards the
 * click to onViewClicked, so one method handles both by view id. unbind clears the listeners and
 * fields and may run only once.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtentdElectricityFragment$$ViewBinder<T extends MeshExtentdElectricityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The binding is created before any lookup so each button view can be recorded on it while it
    // is wired.
    ElectricityBinding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails with the given description text when the layout lacks the id, so a
    // renamed layout id breaks binding at once.
    view = finder.findRequiredView(source, R.id.mesh_extend_electricity_lottie_view, "field 'meshExtendElectricityLottieView'");
    target.meshExtendElectricityLottieView = finder.castView(view, R.id.mesh_extend_electricity_lottie_view, "field 'meshExtendElectricityLottieView'");
    view = finder.findRequiredView(source, R.id.mesh_extentd_electricity_check, "field 'meshExtentdElectricityCheck'");
    target.meshExtentdElectricityCheck = finder.castView(view, R.id.mesh_extentd_electricity_check, "field 'meshExtentdElectricityCheck'");
    view = finder.findRequiredView(source, R.id.mesh_extentd_electricity_last_btn, "field 'meshExtentdElectricityLastBtn' and method 'onViewClicked'");
    target.meshExtentdElectricityLastBtn = finder.castView(view, R.id.mesh_extentd_electricity_last_btn, "field 'meshExtentdElectricityLastBtn'");
    // The button view is kept here so clearFields can remove its listener without relying on the
    // fragment field it nulls right after.
    binding.lastBtnView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap does not navigate
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mesh_extentd_electricity_next_btn, "field 'meshExtentdElectricityNextBtn' and method 'onViewClicked'");
    target.meshExtentdElectricityNextBtn = finder.castView(view, R.id.mesh_extentd_electricity_next_btn, "field 'meshExtentdElectricityNextBtn'");
    binding.nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return binding;
  }

  protected ElectricityBinding<T> createBinding(T target) {
    return new ElectricityBinding<T>(target);
  }

  /**
   * Holds the target and the two clickable views between bind and unbind.
   */
  protected static class ElectricityBinding<T extends MeshExtentdElectricityFragment> implements Unbinder {
    private T target;

    View lastBtnView;

    View nextBtnView;

    protected ElectricityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target becomes null after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.meshExtendElectricityLottieView = null;
      target.meshExtentdElectricityCheck = null;
      // Each listener is removed through the stored view before the matching fragment field is
      // nulled.
      lastBtnView.setOnClickListener(null);
      target.meshExtentdElectricityLastBtn = null;
      nextBtnView.setOnClickListener(null);
      target.meshExtentdElectricityNextBtn = null;
    }
  }
}
