/*
 * Gives typed access to the views of the file_transfer_list_item_v3 layout, whose root is a
 * TransferListItemViewV3. Both inflate overloads inflate that layout and pass its root to bind.
 * Bind finds eight required children by ID in field-declaration order and hands them, with the
 * root, to the private constructor. Callers reach the root through getRoot and the children
 * through the public final fields, which never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;
import com.xiaomi.router.file.transfermanager.TransferListItemViewV3;

/**
 * A view binding class for the layout {@code file_transfer_list_item_v3.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class TransferListItemV3Binding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as TransferListItemViewV3, so callers need no cast.
   */
  @NonNull
  private final TransferListItemViewV3 rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout checkboxContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final CustomCircleProgressBar progressbar;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusLabel1;

  @NonNull
  public final TextView statusLabel2;

  @NonNull
  public final FrameLayout statusView;

  /**
   * Parameters carry the full transfer_item_view IDs and the fields drop that prefix. Arguments
   * are matched purely by position, and the two status labels share a type, so swapping them in
   * bind's call would still compile.
   */
  private TransferListItemV3Binding(@NonNull TransferListItemViewV3 rootView,
      @NonNull CheckBox transferItemViewCheckbox,
      @NonNull FrameLayout transferItemViewCheckboxContainer,
      @NonNull TextView transferItemViewName,
      @NonNull CustomCircleProgressBar transferItemViewProgressbar,
      @NonNull ImageView transferItemViewStatusIcon,
      @NonNull TextView transferItemViewStatusLabel1,
      @NonNull TextView transferItemViewStatusLabel2,
      @NonNull FrameLayout transferItemViewStatusView) {
    this.rootView = rootView;
    this.checkbox = transferItemViewCheckbox;
    this.checkboxContainer = transferItemViewCheckboxContainer;
    this.name = transferItemViewName;
    this.progressbar = transferItemViewProgressbar;
    this.statusIcon = transferItemViewStatusIcon;
    this.statusLabel1 = transferItemViewStatusLabel1;
    this.statusLabel2 = transferItemViewStatusLabel2;
    this.statusView = transferItemViewStatusView;
  }

  @Override
  @NonNull
  public TransferListItemViewV3 getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferListItemV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferListItemV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root instead of the parent.
    // When attachToParent is set, addView runs afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.file_transfer_list_item_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferListItemV3Binding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that returned null.
    int id;
    missingId: {
      id = R.id.transfer_item_view_checkbox;
      CheckBox transferItemViewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewCheckbox == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_checkbox_container;
      FrameLayout transferItemViewCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_name;
      TextView transferItemViewName = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewName == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_progressbar;
      // The generic lookup is cast at this assignment, so a view of another class under this ID
      // fails with ClassCastException rather than a missing-ID error.
      CustomCircleProgressBar transferItemViewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewProgressbar == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_status_icon;
      ImageView transferItemViewStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewStatusIcon == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_status_label1;
      TextView transferItemViewStatusLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewStatusLabel1 == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_status_label2;
      TextView transferItemViewStatusLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewStatusLabel2 == null) {
        break missingId;
      }

      id = R.id.transfer_item_view_status_view;
      FrameLayout transferItemViewStatusView = ViewBindings.findChildViewById(rootView, id);
      if (transferItemViewStatusView == null) {
        break missingId;
      }

      // Only reached after all eight lookups succeed; the root cast fails if the layout root is
      // not a TransferListItemViewV3.
      return new TransferListItemV3Binding((TransferListItemViewV3) rootView,
          transferItemViewCheckbox, transferItemViewCheckboxContainer, transferItemViewName,
          transferItemViewProgressbar, transferItemViewStatusIcon, transferItemViewStatusLabel1,
          transferItemViewStatusLabel2, transferItemViewStatusView);
    }
    // Example: a layout lacking transfer_item_view_status_icon passes the first four lookups and
    // breaks at the fifth. The message reports that ID's resource name, and the last three are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
