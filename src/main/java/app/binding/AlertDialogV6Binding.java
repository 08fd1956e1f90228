/*
 * Gives typed, non-null handles to the views of the ml_alertdialog_v6 layout. Callers can inflate
 * the layout through either inflate overload, both of which end in bind. They can also pass an
 * already inflated root straight to bind. bind looks up each required child by id in a fixed
 * order. On the first one that is absent it throws instead of returning a partial binding, so
 * every public field of a returned instance is set. The root itself must be a LinearLayout,
 * because bind casts it and stores it both as the root and as parentPanel.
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
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertDialogV6Binding implements ViewBinding {
  /**
   * The inflated root; bind stores this same object in parentPanel, so the two always refer to one
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomButtonV6 button1;

  @NonNull
  public final BottomButtonV6 button2;

  @NonNull
  public final BottomButtonV6 button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final FrameLayout custom;

  @NonNull
  public final FrameLayout customPanel;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MLTextView message;

  /**
   * Not looked up by id: bind fills it with the root view cast to LinearLayout, so it is identical
   * to what getRoot returns.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separateLine;

  @NonNull
  public final MLTextView title;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Private, so instances come only from bind after every view has been checked for null; it
   * stores the references and does nothing else.
   */
  private AlertDialogV6Binding(@NonNull LinearLayout rootView,
      @NonNull BottomButtonV6 mlAlertdialogButton1, @NonNull BottomButtonV6 mlAlertdialogButton2,
      @NonNull BottomButtonV6 mlAlertdialogButton3, @NonNull LinearLayout mlAlertdialogButtonPanel,
      @NonNull LinearLayout mlAlertdialogContentPanel, @NonNull FrameLayout mlAlertdialogCustom,
      @NonNull FrameLayout mlAlertdialogCustomPanel, @NonNull View mlAlertdialogEmptyView,
      @NonNull ImageView mlAlertdialogIcon, @NonNull MLTextView mlAlertdialogMessage,
      @NonNull LinearLayout mlAlertdialogParentPanel, @NonNull ScrollView mlAlertdialogScrollView,
      @NonNull View mlAlertdialogSeparateLine, @NonNull MLTextView mlAlertdialogTitle,
      @NonNull LinearLayout mlAlertdialogTitleTemplate, @NonNull LinearLayout mlAlertdialogTopPanel) {
    this.rootView = rootView;
    this.button1 = mlAlertdialogButton1;
    this.button2 = mlAlertdialogButton2;
    this.button3 = mlAlertdialogButton3;
    this.buttonPanel = mlAlertdialogButtonPanel;
    this.contentPanel = mlAlertdialogContentPanel;
    this.custom = mlAlertdialogCustom;
    this.customPanel = mlAlertdialogCustomPanel;
    this.emptyView = mlAlertdialogEmptyView;
    this.icon = mlAlertdialogIcon;
    this.message = mlAlertdialogMessage;
    this.parentPanel = mlAlertdialogParentPanel;
    this.scrollView = mlAlertdialogScrollView;
    this.separateLine = mlAlertdialogSeparateLine;
    this.title = mlAlertdialogTitle;
    this.titleTemplate = mlAlertdialogTitleTemplate;
    this.topPanel = mlAlertdialogTopPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static AlertDialogV6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent. Attachment is left to the explicit addView below, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.ml_alertdialog_v6, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogV6Binding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first view
    // that was not found.
    int id;
    // Any break skips the return and falls through to the throw after the block; only the path
    // where all lookups succeed leaves through the return.
    missingId: {
      id = R.id.ml_alertdialog_button1;
      BottomButtonV6 button1 = (BottomButtonV6) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_button1);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button2;
      BottomButtonV6 button2 = (BottomButtonV6) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_button2);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_button3;
      BottomButtonV6 button3 = (BottomButtonV6) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_button3);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_buttonPanel;
      LinearLayout buttonPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_buttonPanel);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_contentPanel;
      LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_contentPanel);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_custom;
      FrameLayout custom = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_custom);
      if (custom == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_customPanel;
      FrameLayout customPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_customPanel);
      if (customPanel == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_empty_view);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_message;
      MLTextView message = (MLTextView) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_message);
      if (message == null) {
        break missingId;
      }

      // The root is used as parentPanel without a lookup; a root that is not a LinearLayout makes
      // this cast throw ClassCastException.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.ml_alertdialog_scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_separate_line;
      View separateLine = ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_separate_line);
      if (separateLine == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_title;
      MLTextView title = (MLTextView) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_title);
      if (title == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_title_template;
      LinearLayout titleTemplate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_title_template);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_topPanel;
      LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ml_alertdialog_topPanel);
      if (topPanel == null) {
        break missingId;
      }

      // parentPanel is passed twice, once as the private root and once for the public parentPanel
      // field.
      return new AlertDialogV6Binding(parentPanel, button1, button2, button3,
          buttonPanel, contentPanel, custom, customPanel, emptyView, icon, message, parentPanel,
          scrollView, separateLine, title, titleTemplate, topPanel);
    }
    // Example: if button1 and button2 resolve but button3 does not, id still holds
    // ml_alertdialog_button3. The message then ends with that id's full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
