/*
 * Covers the ml_alertdialog_singlechoice_v6 layout, whose root is a single CheckedTextView. bind
 * checks that root for null and exposes it both as the root and as text1. Both inflate overloads
 * end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class MlAlertdialogSinglechoiceV6Binding implements ViewBinding {
  @NonNull
  private final CheckedTextView root;

  /**
   * This is the same object getRoot() returns, since the root itself carries this view.
   */
  @NonNull
  public final CheckedTextView text1;

  private MlAlertdialogSinglechoiceV6Binding(@NonNull CheckedTextView root,
      @NonNull CheckedTextView text1) {
    this.root = root;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static MlAlertdialogSinglechoiceV6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlAlertdialogSinglechoiceV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ml_alertdialog_singlechoice_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlAlertdialogSinglechoiceV6Binding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at run time. This check makes a null root fail
    // here with a clear message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new MlAlertdialogSinglechoiceV6Binding((CheckedTextView) rootView, text1);
  }
}
