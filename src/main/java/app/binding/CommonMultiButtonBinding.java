/*
 * Gives typed access to the common_multi_button layout: a LinearLayout root holding two
 * BottomButtonV6 views, a left one and a right one. Both inflate overloads end in bind, which
 * requires both ids, checking left before right. If either is absent it throws, naming the first
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonMultiButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomButtonV6 commonMultiButtonLeft;

  @NonNull
  public final BottomButtonV6 commonMultiButtonRight;

  private CommonMultiButtonBinding(@NonNull LinearLayout rootView,
      @NonNull BottomButtonV6 commonMultiButtonLeft,
      @NonNull BottomButtonV6 commonMultiButtonRight) {
    this.rootView = rootView;
    this.commonMultiButtonLeft = commonMultiButtonLeft;
    this.commonMultiButtonRight = commonMultiButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMultiButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMultiButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. When attachToParent is true it must be
    // non-null, and the view is appended as its last child.
    final View view = inflater.inflate(R.layout.common_multi_button, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CommonMultiButtonBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.common_multi_button_left;
      // Looked up first, so when both buttons are absent the error names common_multi_button_left.
      BottomButtonV6 commonMultiButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (commonMultiButtonLeft == null) {
        break missingId;
      }

      id = R.id.common_multi_button_right;
      BottomButtonV6 commonMultiButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (commonMultiButtonRight == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; another root type fails here with
      // ClassCastException even though both buttons were found.
      return new CommonMultiButtonBinding((LinearLayout) rootView, commonMultiButtonLeft,
          commonMultiButtonRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
