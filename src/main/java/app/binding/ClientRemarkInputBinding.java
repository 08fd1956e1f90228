/*
 * Binds the client_remark_input_view layout, whose root is the app's ClientRemarkInputView,
 * exposing its clear icon and text field. inflate builds the tree and passes its root to bind,
 * which checks for both children by ID before building the holder. Because getRoot returns the
 * custom type, callers can use its own methods without casting.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ui.ClientRemarkInputView;

public final class ClientRemarkInputBinding implements ViewBinding {
  @NonNull
  private final ClientRemarkInputView rootView;

  /**
   * Filled from ID client_remark_input_view_clear, and editText from
   * client_remark_input_view_edit; the short field names differ from the IDs and constructor
   * parameters.
   */
  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText editText;

  private ClientRemarkInputBinding(@NonNull ClientRemarkInputView rootView,
      @NonNull ImageView clientRemarkInputViewClear, @NonNull EditText clientRemarkInputViewEdit) {
    this.rootView = rootView;
    this.clearIcon = clientRemarkInputViewClear;
    this.editText = clientRemarkInputViewEdit;
  }

  @Override
  @NonNull
  public ClientRemarkInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientRemarkInputBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientRemarkInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root that bind expects; attaching is
    // done after.
    View root = inflater.inflate(R.layout.client_remark_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientRemarkInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The clear icon is checked first, so if both children are absent the error names
    // client_remark_input_view_clear.
    missingId: {
      id = R.id.client_remark_input_view_clear;
      ImageView clientRemarkInputViewClear = ViewBindings.findChildViewById(rootView, id);
      if (clientRemarkInputViewClear == null) {
        break missingId;
      }

      id = R.id.client_remark_input_view_edit;
      EditText clientRemarkInputViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (clientRemarkInputViewEdit == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ClientRemarkInputView.
      return new ClientRemarkInputBinding((ClientRemarkInputView) rootView,
          clientRemarkInputViewClear, clientRemarkInputViewEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
