/*
 * Inflates or wraps the mili_ml_alertdialog_v6_bottom_btns_layout layout and keeps typed
 * references to three MiliBottomButtonV6 views, two plain Views and the LinearLayout root. The
 * inflate overloads create the tree and hand it to bind. bind looks up five children by ID in
 * declaration order and reuses the root as the panel. It throws NullPointerException naming the
 * first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.mili.view.MiliBottomButtonV6;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MiliMlAlertdialogV6BottomBtnsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three button fields share one custom type, so bind casts each found view to
   * MiliBottomButtonV6 and throws ClassCastException if the layout uses another class.
   */
  @NonNull
  public final MiliBottomButtonV6 mlAlertdialogButton1;

  /**
   * Kept as plain View, so no cast is applied and any view class with this ID is accepted; the
   * same holds for the button3 line.
   */
  @NonNull
  public final View mlAlertdialogButton1Line;

  @NonNull
  public final MiliBottomButtonV6 mlAlertdialogButton2;

  @NonNull
  public final MiliBottomButtonV6 mlAlertdialogButton3;

  @NonNull
  public final View mlAlertdialogButton3Line;

  /**
   * Holds the same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout mlAlertdialogButtonPanel;

  private MiliMlAlertdialogV6BottomBtnsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MiliBottomButtonV6 mlAlertdialogButton1, @NonNull View mlAlertdialogButton1Line,
      @NonNull MiliBottomButtonV6 mlAlertdialogButton2,
      @NonNull MiliBottomButtonV6 mlAlertdialogButton3, @NonNull View mlAlertdialogButton3Line,
      @NonNull LinearLayout mlAlertdialogButtonPanel) {
    this.rootView = rootView;
    this.mlAlertdialogButton1 = mlAlertdialogButton1;
    this.mlAlertdialogButton1Line = mlAlertdialogButton1Line;
    this.mlAlertdialogButton2 = mlAlertdialogButton2;
    this.mlAlertdialogButton3 = mlAlertdialogButton3;
    this.mlAlertdialogButton3Line = mlAlertdialogButton3Line;
    this.mlAlertdialogButtonPanel = mlAlertdialogButtonPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiliMlAlertdialogV6BottomBtnsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiliMlAlertdialogV6BottomBtnsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mili_ml_alertdialog_v6_bottom_btns_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiliMlAlertdialogV6BottomBtnsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if button2 and button3 are both missing, the
      // error names ml_alertdialog_button2 and button3 is never searched.
      id = R.id.ml_alertdialog_button1;
      MiliBottomButtonV6 mlAlertdialogButton1 = (MiliBottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton1 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button1_line;
      View mlAlertdialogButton1Line = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton1Line == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button2;
      MiliBottomButtonV6 mlAlertdialogButton2 = (MiliBottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton2 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button3;
      MiliBottomButtonV6 mlAlertdialogButton3 = (MiliBottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton3 == null) {
        break missingId;
      }

      // This is the last lookup that can fail. After it, the panel step uses the root directly and
      // cannot trigger the missing-ID path.
      id = R.id.ml_alertdialog_button3_line;
      View mlAlertdialogButton3Line = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton3Line == null) {
        break missingId;
      }

      // The root view itself is the button panel.
      LinearLayout mlAlertdialogButtonPanel = (LinearLayout) rootView;

      // rootView is passed twice: once as the root and once, through the local above, as the
      // button panel.
      return new MiliMlAlertdialogV6BottomBtnsLayoutBinding((LinearLayout) rootView,
          mlAlertdialogButton1, mlAlertdialogButton1Line, mlAlertdialogButton2, mlAlertdialogButton3,
          mlAlertdialogButton3Line, mlAlertdialogButtonPanel);
    }
    // Reached only from a failed lookup, so id holds one of the five child IDs and never a root
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
