/*
 * Binds the common_loading_dialog layout, a LinearLayout root with one message TextView. inflate
 * builds the tree, and bind returns a binding only when that TextView is present; otherwise it
 * throws a NullPointerException naming common_loading_dialog_message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with this id must be a TextView or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView commonLoadingDialogMessage;

  private LoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonLoadingDialogMessage) {
    this.rootView = rootView;
    this.commonLoadingDialogMessage = commonLoadingDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // With one lookup, the break can only leave id as common_loading_dialog_message.
    missingId: {
      id = R.id.common_loading_dialog_message;
      TextView commonLoadingDialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingDialogMessage == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root throws ClassCastException only after the
      // message view was found.
      return new LoadingDialogBinding((LinearLayout) rootView, commonLoadingDialogMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
