/*
 * Wraps a layout whose root is itself a single CheckedTextView, so getRoot and the alertText field
 * refer to the same object. bind does no child lookups. The only ways it can fail are a null root,
 * which throws a NullPointerException with the message "rootView", and a root of another type,
 * which fails the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@code R.layout.ml_alertdialog_multichoice_v6}.
 */
public final class MlAlertdialogMultichoiceV6Binding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView alertText;

  private MlAlertdialogMultichoiceV6Binding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView alertText) {
    this.rootView = rootView;
    this.alertText = alertText;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MlAlertdialogMultichoiceV6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlAlertdialogMultichoiceV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ml_alertdialog_multichoice_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlAlertdialogMultichoiceV6Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done: the root view itself is the checked text, so the same object fills both
    // fields.
    CheckedTextView alertText = (CheckedTextView) rootView;

    return new MlAlertdialogMultichoiceV6Binding((CheckedTextView) rootView, alertText);
  }
}
