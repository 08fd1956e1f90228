/*
 * Binds a single-choice list row, a LinearLayout holding a CheckedTextView and a plain TextView,
 * to typed fields. inflate builds the row from the layout resource and hands its root to bind.
 * bind looks up the two children by ID and constructs the binding. A caller that inflated the row
 * itself, or is reusing one, can call bind directly on it. A missing child ends binding with a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonSingleChoiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CheckedTextView, so it carries a checked state alongside its text.
   */
  @NonNull
  public final CheckedTextView commonSingleChoiceItemMajor;

  @NonNull
  public final TextView commonSingleChoiceItemVice;

  private CommonSingleChoiceItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView commonSingleChoiceItemMajor,
      @NonNull TextView commonSingleChoiceItemVice) {
    this.rootView = rootView;
    this.commonSingleChoiceItemMajor = commonSingleChoiceItemMajor;
    this.commonSingleChoiceItemVice = commonSingleChoiceItemVice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root is returned. It is added to parent only
    // on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.common_single_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSingleChoiceItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The major view is checked before the vice view, so the message names the major ID whenever
    // it is missing, whatever the state of the other.
    missingId: {
      id = R.id.common_single_choice_item_major;
      CheckedTextView commonSingleChoiceItemMajor = ViewBindings.findChildViewById(rootView, id);
      if (commonSingleChoiceItemMajor == null) {
        break missingId;
      }

      id = R.id.common_single_choice_item_vice;
      TextView commonSingleChoiceItemVice = ViewBindings.findChildViewById(rootView, id);
      if (commonSingleChoiceItemVice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new CommonSingleChoiceItemBinding((LinearLayout) rootView, commonSingleChoiceItemMajor,
          commonSingleChoiceItemVice);
    }
    // Example: the major view is found but the vice view is not, so the message ends with the full
    // name of R.id.common_single_choice_item_vice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
