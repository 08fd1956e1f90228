/*
 * Binds a MeshExtentdLocationFragment to its layout. It stores the Lottie view and the next button
 * on the fragment, and forwards taps on that button to the fragment's no-argument onViewClicked.
 * unbind undoes both and may be called only once.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtentdLocationFragment_ViewBinding implements Unbinder {
  private MeshExtentdLocationFragment target;

  private View nextBtnView;

  @UiThread
  public MeshExtentdLocationFragment_ViewBinding(final MeshExtentdLocationFragment target,
      View source) {
    this.target = target;

    target.meshExtendLocationLottieView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extend_location_lottie_view, "field 'meshExtendLocationLottieView'", LottieAnimationView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extentd_location_next_btn, "field 'meshExtentdLocationNextBtn' and method 'onViewClicked'");
    target.meshExtentdLocationNextBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extentd_location_next_btn, "field 'meshExtentdLocationNextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is not forwarded; this binding wires only one clickable view to the
        // handler.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshExtentdLocationFragment target = this.target;
    // Guards against unbinding twice; target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meshExtendLocationLottieView = null;
    target.meshExtentdLocationNextBtn = null;

    // The click listener captures target, so it is removed before the view reference is dropped.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
