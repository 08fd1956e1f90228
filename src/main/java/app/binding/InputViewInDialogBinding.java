/*
 * Binds the common_input_view_in_dialog layout, whose root is the custom InputViewInDialog widget,
 * to its clear icon and edit field. inflate builds the view and defers to bind, which looks up the
 * two children in order and throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.InputViewInDialog;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputViewInDialogBinding implements ViewBinding {
  @NonNull
  private final InputViewInDialog root;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText editor;

  /**
   * The clear icon arrives as common_input_view_in_dialog_clear and is stored under the shorter
   * field name clearIcon.
   */
  private InputViewInDialogBinding(@NonNull InputViewInDialog rootView,
      @NonNull ImageView commonInputViewInDialogClear,
      @NonNull EditText editor) {
    this.root = rootView;
    this.clearIcon = commonInputViewInDialogClear;
    this.editor = editor;
  }

  @Override
  @NonNull
  public InputViewInDialog getRoot() {
    return root;
  }

  @NonNull
  public static InputViewInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputViewInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attaching happens only through the explicit addView below.
    // Passing attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.common_input_view_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputViewInDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.common_input_view_in_dialog_clear;
      ImageView commonInputViewInDialogClear = ViewBindings.findChildViewById(rootView, id);
      if (commonInputViewInDialogClear == null) {
        break missingId;
      }

      id = R.id.common_input_view_in_dialog_editor;
      EditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // The cast succeeds only when the given view really is an InputViewInDialog. A container
      // that merely holds these two ids fails with ClassCastException.
      return new InputViewInDialogBinding((InputViewInDialog) rootView, commonInputViewInDialogClear,
          editor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
