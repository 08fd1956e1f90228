/*
 * Binds the xq_progress_dialog_simple layout: a LinearLayout root holding a message TextView and a
 * ProgressBar. inflate produces the tree, and bind looks up the message first, then the progress
 * bar. It throws a NullPointerException that names the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class XqProgressDialogBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView xqProgressDialogMessage;

  @NonNull
  public final ProgressBar xqProgressDialogProgress;

  private XqProgressDialogBinding2(@NonNull LinearLayout rootView,
      @NonNull TextView xqProgressDialogMessage, @NonNull ProgressBar xqProgressDialogProgress) {
    this.rootView = rootView;
    this.xqProgressDialogMessage = xqProgressDialogMessage;
    this.xqProgressDialogProgress = xqProgressDialogProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XqProgressDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XqProgressDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The manual addView attaches when asked and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.xq_progress_dialog_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XqProgressDialogBinding2 bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block on a null lookup skips the constructor and lands on the error
    // path with id set to the missing view.
    missingId: {
      id = R.id.xq_progress_dialog_message;
      TextView xqProgressDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (xqProgressDialogMessage == null) {
        break missingId;
      }

      id = R.id.xq_progress_dialog_progress;
      ProgressBar xqProgressDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (xqProgressDialogProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new XqProgressDialogBinding2((LinearLayout) rootView, xqProgressDialogMessage,
          xqProgressDialogProgress);
    }
    // If only xq_progress_dialog_progress is absent, the message still names it, because id was
    // reassigned after the message view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
