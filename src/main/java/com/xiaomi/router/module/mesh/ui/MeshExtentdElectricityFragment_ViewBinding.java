/*
 * Binds a MeshExtentdElectricityFragment to its layout. It stores the Lottie view, a check box and
 * two buttons on the fragment's fields, and sends taps on both buttons to the fragment's
 * onViewClicked. unbind nulls those four fields, detaches both click listeners and may be called
 * only once.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtentdElectricityFragment_ViewBinding implements Unbinder {
  private MeshExtentdElectricityFragment target;

  private View lastBtnView;

  private View nextBtnView;

  @UiThread
  public MeshExtentdElectricityFragment_ViewBinding(final MeshExtentdElectricityFragment target,
      View source) {
    this.target = target;

    target.meshExtendElectricityLottieView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extend_electricity_lottie_view, "field 'meshExtendElectricityLottieView'", LottieAnimationView.class);
    // The check box gets no listener here, so its state is only available by reading the field.
    target.meshExtentdElectricityCheck = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extentd_electricity_check, "field 'meshExtentdElectricityCheck'", CheckBox.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extentd_electricity_last_btn, "field 'meshExtentdElectricityLastBtn' and method 'onViewClicked'");
    target.meshExtentdElectricityLastBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extentd_electricity_last_btn, "field 'meshExtentdElectricityLastBtn'", TextView.class);
    lastBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons share onViewClicked and pass the tapped view, which is how the fragment
        // tells the last button from the next button.
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extentd_electricity_next_btn, "field 'meshExtentdElectricityNextBtn' and method 'onViewClicked'");
    target.meshExtentdElectricityNextBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extentd_electricity_next_btn, "field 'meshExtentdElectricityNextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshExtentdElectricityFragment target = this.target;
    // Throws on a repeated unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meshExtendElectricityLottieView = null;
    target.meshExtentdElectricityCheck = null;
    target.meshExtentdElectricityLastBtn = null;
    target.meshExtentdElectricityNextBtn = null;

    // The listeners hold the final target parameter, so removing them stops the buttons from
    // reaching the fragment after unbind.
    lastBtnView.setOnClickListener(null);
    lastBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
