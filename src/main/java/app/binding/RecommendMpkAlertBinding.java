/*
 * Binds the recommend_mpk_alert_view layout: a message inside a scroll view, two bottom buttons, a
 * separator line, a content panel and an ignore text. inflate creates the tree and passes it to
 * bind, which resolves each required child in a fixed order. It builds the binding only when every
 * child is present. The root is used twice, as rootView and as parentPanel, so it must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendMpkAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is looked up by R.id.ignore; the field name differs from the id.
   */
  @NonNull
  public final TextView ignoreText;

  @NonNull
  public final BottomButtonV6 button1;

  @NonNull
  public final BottomButtonV6 button2;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final MLTextView message;

  /**
   * This is the same object as rootView; bind takes it from the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separateLine;

  private RecommendMpkAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView ignore,
      @NonNull BottomButtonV6 mlAlertdialogButton1,
      @NonNull BottomButtonV6 mlAlertdialogButton2, @NonNull LinearLayout mlAlertdialogContentPanel,
      @NonNull MLTextView mlAlertdialogMessage, @NonNull LinearLayout mlAlertdialogParentPanel,
      @NonNull ScrollView mlAlertdialogScrollView, @NonNull View mlAlertdialogSeparateLine) {
    this.rootView = rootView;
    this.ignoreText = ignore;
    this.button1 = mlAlertdialogButton1;
    this.button2 = mlAlertdialogButton2;
    this.contentPanel = mlAlertdialogContentPanel;
    this.message = mlAlertdialogMessage;
    this.parentPanel = mlAlertdialogParentPanel;
    this.scrollView = mlAlertdialogScrollView;
    this.separateLine = mlAlertdialogSeparateLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendMpkAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendMpkAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; adding to it is explicit, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recommend_mpk_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendMpkAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on break, it names the first missing view. For
    // example, a layout missing only the scroll view reports ml_alertdialog_scrollView, and the
    // separator line after it is never checked.
    missingId: {
      id = R.id.ignore;
      TextView ignore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ignore == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button1;
      BottomButtonV6 mlAlertdialogButton1 = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton1 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button2;
      BottomButtonV6 mlAlertdialogButton2 = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogButton2 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_contentPanel;
      LinearLayout mlAlertdialogContentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogContentPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_message;
      MLTextView mlAlertdialogMessage = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogMessage == null) {
        break missingId;
      }

      // The root is taken as the parent panel without searching, so id is not updated and this
      // step never causes the missing-view error. A root that is not a LinearLayout throws
      // ClassCastException instead.
      LinearLayout mlAlertdialogParentPanel = (LinearLayout) rootView;

      id = R.id.ml_alertdialog_scrollView;
      ScrollView mlAlertdialogScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogScrollView == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_separate_line;
      // This is kept as a plain View, so a widget of any type under this id is accepted.
      View mlAlertdialogSeparateLine = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogSeparateLine == null) {
        break missingId;
      }

      return new RecommendMpkAlertBinding((LinearLayout) rootView, ignore, mlAlertdialogButton1,
          mlAlertdialogButton2, mlAlertdialogContentPanel, mlAlertdialogMessage,
          mlAlertdialogParentPanel, mlAlertdialogScrollView, mlAlertdialogSeparateLine);
    }
    // This turns the numeric id into its full package:type/name resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
