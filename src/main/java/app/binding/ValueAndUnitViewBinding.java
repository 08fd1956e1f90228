/*
 * Binds a layout of three MLTextViews for content, unit and value under a LinearLayout root.
 * inflate creates R.layout.common_value_and_unit_view_for_main and routes the root through bind.
 * bind finds the three in that order and throws NullPointerException with the resource name of the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class ValueAndUnitViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MLTextView textContent;

  @NonNull
  public final MLTextView textUnit;

  @NonNull
  public final MLTextView textValue;

  /**
   * Called only by bind, after each of the three views has been found.
   */
  private ValueAndUnitViewBinding(@NonNull LinearLayout rootView,
      @NonNull MLTextView textContent, @NonNull MLTextView textUnit,
      @NonNull MLTextView textValue) {
    this.root = rootView;
    this.textContent = textContent;
    this.textUnit = textUnit;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ValueAndUnitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValueAndUnitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies LayoutParams. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.common_value_and_unit_view_for_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValueAndUnitViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is content, unit, value; the first of these missing is the one named in the
      // error.
      id = R.id.text_content;
      MLTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_unit;
      MLTextView textUnit = ViewBindings.findChildViewById(rootView, id);
      if (textUnit == null) {
        break missingId;
      }

      id = R.id.text_value;
      MLTextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ValueAndUnitViewBinding((LinearLayout) rootView, textContent, textUnit, textValue);
    }
    // id is whichever of text_content, text_unit or text_value failed last, turned into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
