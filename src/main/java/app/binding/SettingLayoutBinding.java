/*
 * Binds the activity_setting_layout layout, whose root is itself the only exposed view. bind casts
 * the root to FrameLayout and passes that same object as both rootView and settingLayout without
 * any child lookups, so no missing-id error can arise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class SettingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout settingLayout;

  private SettingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout settingLayout) {
    this.rootView = rootView;
    this.settingLayout = settingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLayoutBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast unchallenged and produce a binding
    // holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout settingLayout = (FrameLayout) rootView;

    return new SettingLayoutBinding((FrameLayout) rootView, settingLayout);
  }

  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
