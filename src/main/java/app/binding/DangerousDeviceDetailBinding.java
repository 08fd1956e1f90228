/*
 * Binds the dangerous-device detail screen: a LinearLayout root holding four
 * HorizontalTitleDescriptionView rows and two BottomButtonV6 buttons. The rows cover danger level,
 * device type, invade frequency and last invade time. inflate builds the view tree from its layout
 * and passes the root to bind. bind resolves the six children one by one in a fixed order. The
 * first null lookup leaves the labelled block and turns into a NullPointerException naming that
 * id, so a caller gets either every field filled or no binding at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DangerousDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomButtonV6 addToBlackList;

  @NonNull
  public final HorizontalTitleDescriptionView blockDeviceDangerLevel;

  @NonNull
  public final HorizontalTitleDescriptionView blockDeviceDeviceType;

  @NonNull
  public final HorizontalTitleDescriptionView blockDeviceInvadeFrequency;

  @NonNull
  public final HorizontalTitleDescriptionView blockDeviceLastInvadeTime;

  @NonNull
  public final BottomButtonV6 blockIgnoreOrTrust;

  private DangerousDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BottomButtonV6 addToBlackList,
      @NonNull HorizontalTitleDescriptionView blockDeviceDangerLevel,
      @NonNull HorizontalTitleDescriptionView blockDeviceDeviceType,
      @NonNull HorizontalTitleDescriptionView blockDeviceInvadeFrequency,
      @NonNull HorizontalTitleDescriptionView blockDeviceLastInvadeTime,
      @NonNull BottomButtonV6 blockIgnoreOrTrust) {
    this.rootView = rootView;
    this.addToBlackList = addToBlackList;
    this.blockDeviceDangerLevel = blockDeviceDangerLevel;
    this.blockDeviceDeviceType = blockDeviceDeviceType;
    this.blockDeviceInvadeFrequency = blockDeviceInvadeFrequency;
    this.blockDeviceLastInvadeTime = blockDeviceLastInvadeTime;
    this.blockIgnoreOrTrust = blockIgnoreOrTrust;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DangerousDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DangerousDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the root pick up layout params
    // suited to that parent. The view is added afterwards only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.client_block_dangerous_device_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DangerousDeviceDetailBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in field order, starting with add_to_black_list. A layout missing both that
      // button and block_ignore_or_trust reports only add_to_black_list.
      id = R.id.add_to_black_list;
      BottomButtonV6 addToBlackList = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (addToBlackList == null) {
        break missingId;
      }

      id = R.id.block_device_danger_level;
      // Each result is cast to its widget type, so a view with the right id but another class
      // throws ClassCastException rather than the missing-view error.
      HorizontalTitleDescriptionView blockDeviceDangerLevel = (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceDangerLevel == null) {
        break missingId;
      }

      id = R.id.block_device_device_type;
      HorizontalTitleDescriptionView blockDeviceDeviceType = (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceDeviceType == null) {
        break missingId;
      }

      id = R.id.block_device_invade_frequency;
      HorizontalTitleDescriptionView blockDeviceInvadeFrequency = (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceInvadeFrequency == null) {
        break missingId;
      }

      id = R.id.block_device_last_invade_time;
      HorizontalTitleDescriptionView blockDeviceLastInvadeTime = (HorizontalTitleDescriptionView) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceLastInvadeTime == null) {
        break missingId;
      }

      id = R.id.block_ignore_or_trust;
      BottomButtonV6 blockIgnoreOrTrust = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (blockIgnoreOrTrust == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the root cast here means a root that
      // is not a LinearLayout is detected last.
      return new DangerousDeviceDetailBinding((LinearLayout) rootView, addToBlackList,
          blockDeviceDangerLevel, blockDeviceDeviceType, blockDeviceInvadeFrequency,
          blockDeviceLastInvadeTime, blockIgnoreOrTrust);
    }
    // id still holds the value set just before the failed lookup, which is what makes the message
    // point at the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
