/*
 * Runs the mesh-extension step where the user confirms the power state. It shows an animation, a
 * check box and two buttons. Ticking the box only swaps the next button's background, and the
 * click handler enforces the tick. Both buttons lead to STEP_EXTEND_SCAN: next requires the box to
 * be ticked, and last requires the fine-location permission, which it requests if missing and
 * records in activity.locationPermissionState.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class MeshExtentdElectricityFragment extends BaseMeshFragment {
  @BindView(R.id.mesh_extend_electricity_lottie_view) LottieAnimationView meshExtendElectricityLottieView;
  @BindView(R.id.mesh_extentd_electricity_check) CheckBox meshExtentdElectricityCheck;
  @BindView(R.id.mesh_extentd_electricity_last_btn) TextView meshExtentdElectricityLastBtn;
  @BindView(R.id.mesh_extentd_electricity_next_btn) TextView meshExtentdElectricityNextBtn;


  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_mesh_extend_electricity_layout, container, false);
    // Binding must happen before any field below is used, since the fields stay null until then.
    ButterKnife.bind(this, view);
    titleBar.setTitle(getString(R.string.mesh_configure_add));
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // activated comes from BaseMeshFragment. The animation resumes only while this step is active,
    // but onPause always pauses it.
    if (activated) {
      meshExtendElectricityLottieView.resumeAnimation();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    meshExtendElectricityLottieView.pauseAnimation();
  }

  @Override
  protected void initData(Bundle bundle) {
    // The next button only looks enabled once the user has confirmed the check box
    meshExtentdElectricityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the drawable changes and the button stays clickable. For example, unchecking shows
        // common_btn_big_blue_fill_disable, and a tap then hits the isChecked guard below.
        meshExtentdElectricityNextBtn.setBackgroundDrawable(getResources().getDrawable(isChecked ? R.drawable.common_btn_big_blue_fill : R.drawable.common_btn_big_blue_fill_disable));
      }
    });
  }

  @OnClick({R.id.mesh_extentd_electricity_last_btn, R.id.mesh_extentd_electricity_next_btn})
  public void onViewClicked(View view) {
    // Both buttons share this handler, so the branch is chosen by the clicked view's id.
    switch (view.getId()) {
      case R.id.mesh_extentd_electricity_last_btn:
        // Scanning for Wi-Fi needs the fine location permission
        if (AndPermission.hasPermissions(activity, "android.permission.ACCESS_FINE_LOCATION")) {
          // The permission is already held, so the step advances with no prompt.
          onBleEnabled();
        } else {
          requestPermission(activity,
                  R.string.permission_scan_wifi_need_location,
                  new PermissionCallback() {
                    @Override
                    public void onContinue() {
                      onBleEnabled();
                    }

                    @Override
                    public void onCancel() {
                      // A denied request leaves the user on this step with a long toast.
                      Toast.makeText(activity, R.string.toast_no_permission_fine_location, Toast.LENGTH_LONG).show();
                    }
                  },
                  Permission.Group.LOCATION);
        }
        break;
      case R.id.mesh_extentd_electricity_next_btn:
        // A toast replaces navigation until the box is ticked.
        if (!meshExtentdElectricityCheck.isChecked()) {
          Toast.makeText(activity, R.string.mesh_extend_electricity_check_ok, Toast.LENGTH_SHORT).show();
          return;
        }
        navigateTo(STEP_EXTEND_SCAN);
        break;
      default:
        break;
    }
  }
  private void onBleEnabled() {
    // The "1" flag tells the hosting activity that location permission was obtained on this path.
    activity.locationPermissionState = "1";
    navigateTo(STEP_EXTEND_SCAN);
  }

  @Override
  protected void onDialogCancel() {

  }

  @Override
  public int getStepIndex() {
    // 13 follows the location step, which returns 12 and navigates here.
    return 13;
  }

  @Override
  public void onStepShown() {

  }
}
