/*
 * Binds the router-picker row layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up six child views by id and hands them, with the root, to the private
 * constructor. If any of the six ids is absent from the layout, bind throws instead of returning a
 * partly filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * Every field is public final and non-null after construction, so callers read the child views
 * directly without find calls; the root stays private and is exposed through getRoot.
 */
public final class BootstrapSelectRouterItem implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView bootstrapSelectRouterItem5g;

  @NonNull
  public final ImageView bootstrapSelectRouterItem5g2;

  @NonNull
  public final ImageView bootstrapSelectRouterItemEncryptImage;

  @NonNull
  public final TextView bootstrapSelectRouterItemEncryptMode;

  @NonNull
  public final ImageView bootstrapSelectRouterItemSignal;

  @NonNull
  public final TextView bootstrapSelectRouterItemSsid;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the tree.
   */
  private BootstrapSelectRouterItem(@NonNull LinearLayout rootView,
      @NonNull ImageView bootstrapSelectRouterItem5g,
      @NonNull ImageView bootstrapSelectRouterItem5g2,
      @NonNull ImageView bootstrapSelectRouterItemEncryptImage,
      @NonNull TextView bootstrapSelectRouterItemEncryptMode,
      @NonNull ImageView bootstrapSelectRouterItemSignal,
      @NonNull TextView bootstrapSelectRouterItemSsid) {
    this.root = rootView;
    this.bootstrapSelectRouterItem5g = bootstrapSelectRouterItem5g;
    this.bootstrapSelectRouterItem5g2 = bootstrapSelectRouterItem5g2;
    this.bootstrapSelectRouterItemEncryptImage = bootstrapSelectRouterItemEncryptImage;
    this.bootstrapSelectRouterItemEncryptMode = bootstrapSelectRouterItemEncryptMode;
    this.bootstrapSelectRouterItemSignal = bootstrapSelectRouterItemSignal;
    this.bootstrapSelectRouterItemSsid = bootstrapSelectRouterItemSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BootstrapSelectRouterItem inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapSelectRouterItem inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than parent, which is what bind needs; parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.bootstrap_select_router_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapSelectRouterItem bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id still
    // holding the lookup that failed; for example, if only the ssid view is absent, the first five
    // lookups pass and the message names the ssid id.
    missingId: {
      id = R.id.bootstrap_select_router_item_5g;
      ImageView bootstrapSelectRouterItem5g = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItem5g == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_router_item_5g2;
      ImageView bootstrapSelectRouterItem5g2 = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItem5g2 == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_router_item_encrypt_image;
      ImageView bootstrapSelectRouterItemEncryptImage = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItemEncryptImage == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_router_item_encrypt_mode;
      TextView bootstrapSelectRouterItemEncryptMode = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItemEncryptMode == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_router_item_signal;
      ImageView bootstrapSelectRouterItemSignal = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItemSignal == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_router_item_ssid;
      TextView bootstrapSelectRouterItemSsid = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectRouterItemSsid == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BootstrapSelectRouterItem((LinearLayout) rootView, bootstrapSelectRouterItem5g,
          bootstrapSelectRouterItem5g2, bootstrapSelectRouterItemEncryptImage,
          bootstrapSelectRouterItemEncryptMode, bootstrapSelectRouterItemSignal,
          bootstrapSelectRouterItemSsid);
    }
    // missingId is both the block label and this local; Java keeps labels and variables in
    // separate namespaces, so they do not clash. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
