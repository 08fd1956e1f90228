/*
 * Binds a two-picker layout whose LinearLayout root holds two NumberPicker children, exposing both
 * pickers and the root itself as typed fields. inflate creates the tree and delegates to bind,
 * which finds the pickers in order and throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoTextPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker text1;

  @NonNull
  public final NumberPicker text2;

  /**
   * Refers to the same object as rootView, set by a cast rather than by a lookup.
   */
  @NonNull
  public final LinearLayout timePickerLayout;

  private TwoTextPickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker text1,
      @NonNull NumberPicker text2, @NonNull LinearLayout timePickerLayout) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.timePickerLayout = timePickerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoTextPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_two_text_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text1;
      NumberPicker text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The id comes from the butterknife library's R class, so the picker is found only if the
      // layout gives it that same id value.
      id = butterknife.R.id.text2;
      NumberPicker text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root layout is obtained by a cast;
      // a root of another type throws ClassCastException here.
      LinearLayout timePickerLayout = (LinearLayout) rootView;

      return new TwoTextPickerBinding((LinearLayout) rootView, text1, text2, timePickerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
