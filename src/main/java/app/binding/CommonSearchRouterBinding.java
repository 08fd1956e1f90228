/*
 * Binds the search layout, whose root is a LinearLayout, to five typed child fields: a search
 * button, a close image, error and loading texts, and a searching panel. inflate builds the tree
 * and hands the root to bind. bind looks up every child in a fixed order and returns a binding
 * only when all five are present; otherwise it throws with the resource name of the first gap. The
 * binding holds no state beyond these final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonSearchRouterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout searchingView;

  /**
   * Parameters arrive in the order bind finds them and are stored under the shorter field names
   * without further checks.
   */
  private CommonSearchRouterBinding(@NonNull LinearLayout rootView, @NonNull TextView commonSearchMiwifiButton,
      @NonNull ImageView commonSearchMiwifiCloseBtn, @NonNull TextView commonSearchMiwifiError,
      @NonNull TextView commonSearchMiwifiLoading, @NonNull LinearLayout commonSearchMiwifiSearching) {
    this.rootView = rootView;
    this.searchButton = commonSearchMiwifiButton;
    this.closeButton = commonSearchMiwifiCloseBtn;
    this.errorText = commonSearchMiwifiError;
    this.loadingText = commonSearchMiwifiLoading;
    this.searchingView = commonSearchMiwifiSearching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSearchRouterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSearchRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params. Attachment happens below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.common_search_miwifi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSearchRouterBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the error: if both the button and the loading text are missing, only
      // common_search_miwifi_button is reported.
      id = R.id.common_search_miwifi_button;
      TextView searchButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.common_search_miwifi_close_btn;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.common_search_miwifi_error;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.common_search_miwifi_loading;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.common_search_miwifi_searching;
      LinearLayout searchingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchingView == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a root that is not a
      // LinearLayout fails with ClassCastException here.
      return new CommonSearchRouterBinding((LinearLayout) rootView, searchButton,
          closeButton, errorText, loadingText,
          searchingView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
