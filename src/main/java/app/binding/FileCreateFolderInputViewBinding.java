/*
 * Binds the file_create_folder_input_view layout, whose root is the custom CreateFolderInputView,
 * to its clear button and edit text. inflate builds the tree and calls bind. bind finds both
 * children by id, throws naming the first missing one, and otherwise returns a holder whose
 * getRoot gives the CreateFolderInputView itself.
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
import com.xiaomi.router.file.view.CreateFolderInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileCreateFolderInputViewBinding implements ViewBinding {
  /**
   * The root is the custom view class, not a generic layout, so getRoot gives callers that type
   * directly.
   */
  @NonNull
  private final CreateFolderInputView rootView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText editText;

  private FileCreateFolderInputViewBinding(@NonNull CreateFolderInputView rootView,
      @NonNull ImageView clearButton, @NonNull EditText editText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
  }

  @Override
  @NonNull
  public CreateFolderInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static FileCreateFolderInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached with no parent layout params, so the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileCreateFolderInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A true attachToParent needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.file_create_folder_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileCreateFolderInputViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The clear button is checked first, so if both children are missing the exception names
    // file_create_folder_input_view_clear.
    missingId: {
      id = R.id.file_create_folder_input_view_clear;
      ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.file_create_folder_input_view_edit;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CreateFolderInputView, or it throws
      // ClassCastException.
      return new FileCreateFolderInputViewBinding((CreateFolderInputView) rootView, clearButton,
          editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
