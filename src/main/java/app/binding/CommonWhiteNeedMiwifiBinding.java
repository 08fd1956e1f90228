/*
 * Binds a layout whose root is itself a LinearLayout. No child is looked up, so the root and the
 * single public field are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class CommonWhiteNeedMiwifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commonWhiteNeedMiwifiView;

  private CommonWhiteNeedMiwifiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonWhiteNeedMiwifiView) {
    this.rootView = rootView;
    this.commonWhiteNeedMiwifiView = commonWhiteNeedMiwifiView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWhiteNeedMiwifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWhiteNeedMiwifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_white_need_miwifi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWhiteNeedMiwifiBinding bind(@NonNull View rootView) {
    // Casting null never throws, so this check is what keeps a null root out of the non-null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws a ClassCastException here.
    LinearLayout commonWhiteNeedMiwifiView = (LinearLayout) rootView;

    return new CommonWhiteNeedMiwifiBinding((LinearLayout) rootView, commonWhiteNeedMiwifiView);
  }
}
