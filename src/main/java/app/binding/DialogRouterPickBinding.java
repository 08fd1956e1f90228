/*
 * Binds the router-pick dialog layout to typed references: confirm and cancel buttons, a
 * back-to-mobile checkbox inside its container, a router ListView, a failure TextView, a loading
 * container and a content container. The inflate overloads build the view tree and pass it to
 * bind. bind resolves each id in turn and throws a NullPointerException naming the first missing
 * id, so a constructed instance never holds a null view. The root is exposed twice, through
 * getRoot and through the public rootLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRouterPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout backToMobileContainer;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Filled from the id checbox_back_to_mobile, whose spelling differs from this field name, so
   * searching for the field name alone will not find the id.
   */
  @NonNull
  public final CheckBox checkboxBackToMobile;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout loadingProgressbar;

  /**
   * The same object as root: bind assigns it from rootView rather than looking it up by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ListView routerList;

  @NonNull
  public final TextView routerListFail;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogRouterPickBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout backToMobileContainer, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull CheckBox checkboxBackToMobile,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout loadingProgressbar,
      @NonNull LinearLayout rootLayout, @NonNull ListView routerList,
      @NonNull TextView routerListFail) {
    this.root = root;
    this.backToMobileContainer = backToMobileContainer;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.checkboxBackToMobile = checkboxBackToMobile;
    this.contentContainer = contentContainer;
    this.loadingProgressbar = loadingProgressbar;
    this.rootLayout = rootLayout;
    this.routerList = routerList;
    this.routerListFail = routerListFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRouterPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Inflation itself never attaches the view; parent only contributes layout params.
   */
  @NonNull
  public static DialogRouterPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_router_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouterPickBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error path after the block can name it.
    int id;
    // A failed lookup breaks from here to the error path. For example, if btn_cancel is present
    // but btn_confirm is not, id still holds btn_confirm and the exception names it.
    missingId: {
      id = R.id.back_to_mobile_container;
      LinearLayout backToMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (backToMobileContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.checbox_back_to_mobile;
      CheckBox checkboxBackToMobile = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBackToMobile == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      LinearLayout loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself serves as rootLayout. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.router_list;
      ListView routerList = ViewBindings.findChildViewById(rootView, id);
      if (routerList == null) {
        break missingId;
      }

      id = R.id.router_list_fail;
      TextView routerListFail = ViewBindings.findChildViewById(rootView, id);
      if (routerListFail == null) {
        break missingId;
      }

      return new DialogRouterPickBinding((LinearLayout) rootView, backToMobileContainer, btnCancel,
          btnConfirm, checkboxBackToMobile, contentContainer, loadingProgressbar, rootLayout,
          routerList, routerListFail);
    }
    // Reached only through a break; converts the remembered id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
