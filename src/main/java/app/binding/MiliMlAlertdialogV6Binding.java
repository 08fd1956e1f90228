/*
 * Binds the alert dialog layout and gives typed access to its LinearLayout root and twelve view
 * fields. These cover the title area panels, an icon, title and message views of type MLTextView,
 * a scroll view, custom-content frames, an empty view and a separator line. inflate creates the
 * tree and passes its root to bind. bind finds eleven children by id, uses the root itself as the
 * parent panel, and then calls the private constructor. A missing child causes an exception naming
 * the first absent id, so callers never receive a binding with null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code mili_ml_alertdialog_v6.xml}
 */
public final class MiliMlAlertdialogV6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mlAlertdialogContentPanel;

  @NonNull
  public final FrameLayout mlAlertdialogCustom;

  @NonNull
  public final FrameLayout mlAlertdialogCustomPanel;

  /**
   * Typed as plain View, so bind stores the lookup result without a cast and accepts a view of any
   * class under this id.
   */
  @NonNull
  public final View mlAlertdialogEmptyView;

  @NonNull
  public final ImageView mlAlertdialogIcon;

  @NonNull
  public final MLTextView mlAlertdialogMessage;

  /**
   * Holds the same object as rootView, so getRoot() and this field return one instance.
   */
  @NonNull
  public final LinearLayout mlAlertdialogParentPanel;

  @NonNull
  public final ScrollView mlAlertdialogScrollView;

  /**
   * Also an uncast View, like the empty view, so any view class with this id is accepted.
   */
  @NonNull
  public final View mlAlertdialogSeparateLine;

  @NonNull
  public final MLTextView mlAlertdialogTitle;

  @NonNull
  public final LinearLayout mlAlertdialogTitleTemplate;

  @NonNull
  public final LinearLayout mlAlertdialogTopPanel;

  /**
   * Takes thirteen references; rootView and mlAlertdialogParentPanel both receive the root from
   * bind.
   */
  private MiliMlAlertdialogV6Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mlAlertdialogContentPanel, @NonNull FrameLayout mlAlertdialogCustom,
      @NonNull FrameLayout mlAlertdialogCustomPanel, @NonNull View mlAlertdialogEmptyView,
      @NonNull ImageView mlAlertdialogIcon, @NonNull MLTextView mlAlertdialogMessage,
      @NonNull LinearLayout mlAlertdialogParentPanel, @NonNull ScrollView mlAlertdialogScrollView,
      @NonNull View mlAlertdialogSeparateLine, @NonNull MLTextView mlAlertdialogTitle,
      @NonNull LinearLayout mlAlertdialogTitleTemplate, @NonNull LinearLayout mlAlertdialogTopPanel) {
    this.rootView = rootView;
    this.mlAlertdialogContentPanel = mlAlertdialogContentPanel;
    this.mlAlertdialogCustom = mlAlertdialogCustom;
    this.mlAlertdialogCustomPanel = mlAlertdialogCustomPanel;
    this.mlAlertdialogEmptyView = mlAlertdialogEmptyView;
    this.mlAlertdialogIcon = mlAlertdialogIcon;
    this.mlAlertdialogMessage = mlAlertdialogMessage;
    this.mlAlertdialogParentPanel = mlAlertdialogParentPanel;
    this.mlAlertdialogScrollView = mlAlertdialogScrollView;
    this.mlAlertdialogSeparateLine = mlAlertdialogSeparateLine;
    this.mlAlertdialogTitle = mlAlertdialogTitle;
    this.mlAlertdialogTitleTemplate = mlAlertdialogTitleTemplate;
    this.mlAlertdialogTopPanel = mlAlertdialogTopPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiliMlAlertdialogV6Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, which suits a root that a dialog will host rather than a
    // ViewGroup the caller owns.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiliMlAlertdialogV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the dialog root and not the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.mili_ml_alertdialog_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiliMlAlertdialogV6Binding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups run in field order, skipping the parent panel, and each assigns id first so a
    // break leaves the failing id behind. If the icon is absent, the four earlier lookups succeed,
    // the message and later lookups never run, and the icon id is reported.
    missingId: {
      id = R.id.ml_alertdialog_contentPanel;
      LinearLayout mlAlertdialogContentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogContentPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_custom;
      FrameLayout mlAlertdialogCustom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogCustom == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_customPanel;
      FrameLayout mlAlertdialogCustomPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogCustomPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_empty_view;
      // No cast is needed because the field is declared as View.
      View mlAlertdialogEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogEmptyView == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_icon;
      ImageView mlAlertdialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogIcon == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_message;
      // Cast to MLTextView, so a plain TextView under this id would throw ClassCastException
      // rather than take the missing-id path.
      MLTextView mlAlertdialogMessage = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogMessage == null) {
        break missingId;
      }

      // The root view itself is the parent panel.
      LinearLayout mlAlertdialogParentPanel = (LinearLayout) rootView;

      // The parent panel step above performs no lookup and cannot reach the missing-id path, so id
      // is not changed for it and moves straight on to the scroll view.
      id = R.id.ml_alertdialog_scrollView;
      ScrollView mlAlertdialogScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogScrollView == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_separate_line;
      View mlAlertdialogSeparateLine = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogSeparateLine == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_title;
      MLTextView mlAlertdialogTitle = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogTitle == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_title_template;
      LinearLayout mlAlertdialogTitleTemplate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogTitleTemplate == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_topPanel;
      LinearLayout mlAlertdialogTopPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogTopPanel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again; because the parent panel cast above already
      // succeeded on the same object, this cast cannot fail.
      return new MiliMlAlertdialogV6Binding((LinearLayout) rootView, mlAlertdialogContentPanel,
          mlAlertdialogCustom, mlAlertdialogCustomPanel, mlAlertdialogEmptyView,
          mlAlertdialogIcon, mlAlertdialogMessage, mlAlertdialogParentPanel, mlAlertdialogScrollView,
          mlAlertdialogSeparateLine, mlAlertdialogTitle, mlAlertdialogTitleTemplate,
          mlAlertdialogTopPanel);
    }
    // Reached only by a break, with id naming the first of the eleven lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
