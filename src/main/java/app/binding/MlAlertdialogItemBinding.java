/*
 * Binds the alert dialog item layout, whose root element is itself an MLTextView, so there are no
 * children to search. bind null-checks the view and casts it, and the same object becomes both the
 * root and the text field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;

public final class MlAlertdialogItemBinding implements ViewBinding {
  @NonNull
  private final MLTextView rootView;

  @NonNull
  public final MLTextView text;

  private MlAlertdialogItemBinding(@NonNull MLTextView rootView, @NonNull MLTextView mlAlertdialogText1) {
    this.rootView = rootView;
    this.text = mlAlertdialogText1;
  }

  @Override
  @NonNull
  public MLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MlAlertdialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlAlertdialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ml_alertdialog_item_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlAlertdialogItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the root is the text view, text and getRoot() return the same instance. A root of
    // any other type throws ClassCastException here.
    MLTextView mlAlertdialogText1 = (MLTextView) rootView;

    return new MlAlertdialogItemBinding((MLTextView) rootView, mlAlertdialogText1);
  }
}
