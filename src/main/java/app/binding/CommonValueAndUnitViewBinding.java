/*
 * Gives typed access to the three MLTextView children (text_content, text_unit, text_value) of the
 * common_value_and_unit_view layout, whose root is a RelativeLayout. Both inflate overloads end in
 * bind, which finds each child by id and builds an immutable holder, and getRoot hands back the
 * outer layout for placing on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonValueAndUnitViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MLTextView textContent;

  @NonNull
  public final MLTextView textUnit;

  @NonNull
  public final MLTextView textValue;

  private CommonValueAndUnitViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MLTextView textContent, @NonNull MLTextView textUnit, @NonNull MLTextView textValue) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textUnit = textUnit;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonValueAndUnitViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given layout params nor attached, so the caller must
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonValueAndUnitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params. A true attachToParent
    // needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.common_value_and_unit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonValueAndUnitViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null leaves the block, so only the first missing id is reported. For example, if
    // text_unit is absent, id still holds R.id.text_unit when the message is built.
    missingId: {
      id = R.id.text_content;
      MLTextView textContent = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_unit;
      MLTextView textUnit = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (textUnit == null) {
        break missingId;
      }

      id = R.id.text_value;
      MLTextView textValue = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The bound tree's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CommonValueAndUnitViewBinding((RelativeLayout) rootView, textContent, textUnit,
          textValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
