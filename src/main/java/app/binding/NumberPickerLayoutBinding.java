/*
 * Binds numberpicker_layout into a parent supplied by the caller rather than into a root of its
 * own. inflate adds the layout's views directly to parent and then binds parent. As a result,
 * getRoot returns that parent, and input is the CustomEditText with ID numberpicker_input found
 * beneath it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.NumberPicker.CustomEditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NumberPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomEditText input;

  private NumberPickerLayoutBinding(@NonNull View rootView, @NonNull CustomEditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent, this two-argument inflate attaches the inflated views, which is what
    // lets the lookup in bind find them under parent.
    inflater.inflate(R.layout.numberpicker_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static NumberPickerLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.numberpicker_input;
      CustomEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // rootView is kept as the plain View passed in, with no cast, since it is the caller's
      // parent rather than a layout root.
      return new NumberPickerLayoutBinding(rootView, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
