/*
 * Wraps the file_router_no_disk_view layout so callers get its root LinearLayout and two child
 * views as typed fields instead of repeated lookups. Either inflate overload creates the view tree
 * and hands it to bind, which looks up each required child, fails fast if one is absent, and
 * builds the binding; callers can also call bind directly on a tree they already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileRouterNoDiskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout fileRouterNoDiskView;

  @NonNull
  public final FrameLayout noUsbContainer;

  @NonNull
  public final TextView noUsbContainerFsTip;

  private FileRouterNoDiskViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fileRouterNoDiskView, @NonNull FrameLayout noUsbContainer,
      @NonNull TextView noUsbContainerFsTip) {
    this.rootView = rootView;
    this.fileRouterNoDiskView = fileRouterNoDiskView;
    this.noUsbContainer = noUsbContainer;
    this.noUsbContainerFsTip = noUsbContainerFsTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileRouterNoDiskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileRouterNoDiskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but passing parent lets the parent supply layout params;
    // attaching is then done by hand, so when attachToParent is true parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.file_router_no_disk_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileRouterNoDiskViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      LinearLayout fileRouterNoDiskView = (LinearLayout) rootView;
      id = R.id.no_usb_container;
      FrameLayout noUsbContainer = ViewBindings.findChildViewById(rootView, id);
      if (noUsbContainer == null) {
        break missingId;
      }
      id = R.id.no_usb_container_fs_tip;
      TextView noUsbContainerFsTip = ViewBindings.findChildViewById(rootView, id);
      if (noUsbContainerFsTip == null) {
        break missingId;
      }
      return new FileRouterNoDiskViewBinding((LinearLayout) rootView, fileRouterNoDiskView,
          noUsbContainer, noUsbContainerFsTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
