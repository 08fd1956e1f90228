/*
 * Binds the ml_alertdialog_input_view layout, whose root is itself an EditText, so there is no
 * child lookup. inflate creates the view and hands it to bind, which only wraps an existing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class MlAlertdialogInputBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  /**
   * This is the same instance as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final EditText inputText;

  private MlAlertdialogInputBinding(@NonNull EditText rootView, @NonNull EditText mlAlertdialogInputText) {
    this.rootView = rootView;
    this.inputText = mlAlertdialogInputText;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static MlAlertdialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlAlertdialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; it is added to explicitly below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ml_alertdialog_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlAlertdialogInputBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the input field itself, and this cast throws ClassCastException if the root is
    // not an EditText.
    EditText mlAlertdialogInputText = (EditText) rootView;

    return new MlAlertdialogInputBinding((EditText) rootView, mlAlertdialogInputText);
  }
}
