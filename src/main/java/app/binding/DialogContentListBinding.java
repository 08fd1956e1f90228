/*
 * Binds a layout whose root is a MaxHeightLinearLayout and exposes a ListView and a TextView from
 * inside it. inflate builds the view tree and hands its root to bind. bind resolves the two
 * children by ID and throws a NullPointerException naming the first absent one, so a returned
 * instance never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MaxHeightLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogContentListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final MaxHeightLinearLayout rootView;

  @androidx.annotation.NonNull
  public final ListView dialogSelectList;

  @androidx.annotation.NonNull
  public final TextView dialogSubTitle;

  private DialogContentListBinding(@androidx.annotation.NonNull MaxHeightLinearLayout rootView,
      @androidx.annotation.NonNull ListView dialogSelectList,
      @androidx.annotation.NonNull TextView dialogSubTitle) {
    this.rootView = rootView;
    this.dialogSelectList = dialogSelectList;
    this.dialogSubTitle = dialogSubTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public MaxHeightLinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogContentListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogContentListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a null parent is allowed when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.dialog_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogContentListBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // If dialog_select_list is absent, the block exits with id still set to it and the sub title
    // is never searched. The error message is then built from that name.
    missingId: {
      id = R.id.dialog_select_list;
      ListView dialogSelectList = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectList == null) {
        break missingId;
      }

      id = R.id.dialog_sub_title;
      TextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      // The root must be a MaxHeightLinearLayout; any other root type throws ClassCastException
      // here after both lookups pass.
      return new DialogContentListBinding((MaxHeightLinearLayout) rootView, dialogSelectList, dialogSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
