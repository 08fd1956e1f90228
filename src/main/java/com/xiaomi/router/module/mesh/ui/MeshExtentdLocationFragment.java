/*
 * Shows the location-setup step of mesh extension with a looping animation and a next button. The
 * button always moves on to STEP_EXTEND_ELECTRICITY, with no checks.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtentdLocationFragment extends BaseMeshFragment {
  @BindView(R.id.mesh_extend_location_lottie_view) LottieAnimationView meshExtendLocationLottieView;
  @BindView(R.id.mesh_extentd_location_next_btn) TextView meshExtentdLocationNextBtn;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_mesh_extend_location_layout, container, false);
    ButterKnife.bind(this, view);
    titleBar.setTitle(getString(R.string.mesh_configure_add));

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming only while activated avoids animating a step that is not current. Pausing is
    // unconditional.
    if (activated) {
      meshExtendLocationLottieView.resumeAnimation();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    meshExtendLocationLottieView.pauseAnimation();
  }

  @Override
  protected void initData(Bundle bundle) {

  }

  @OnClick(R.id.mesh_extentd_location_next_btn)
  public void onViewClicked() {
    // There is no condition to meet, so every tap advances.
    navigateTo(STEP_EXTEND_ELECTRICITY);
  }

  @Override
  protected void onDialogCancel() {

  }

  @Override
  public int getStepIndex() {
    return 12;
  }

  @Override
  public void onStepShown() {

  }
}
