/*
 * Binds client_camera_detail_activity, whose LinearLayout root holds several parts. These are a
 * camera status view, an auto-import row with title, description and switch, available and total
 * value-with-unit displays, an icon, and two RelativeLayout rows for unmounting and viewing files.
 * Callers either inflate the layout or pass an existing root to bind. bind resolves the seven
 * children by ID in order and builds the instance only when every one is present, otherwise
 * throwing with the missing ID's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.camera.CameraStatusView;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.ValueAndUnitView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientCameraDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Filled from the view whose ID is camer_status_view, and the constructor parameter is named
   * camerStatusView; search by that ID, not the field name, when changing the layout.
   */
  @NonNull
  public final CameraStatusView cameraStatusView;

  @NonNull
  public final TitleDescriptionAndSwitcher cameraAutoImport;

  @NonNull
  public final ValueAndUnitView cameraAvailable;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ValueAndUnitView cameraTotal;

  /**
   * Typed as RelativeLayout, so the cast in bind fails with ClassCastException if the layout turns
   * this row into another container type.
   */
  @NonNull
  public final RelativeLayout cameraUnmount;

  @NonNull
  public final RelativeLayout cameraViewFiles;

  /**
   * Private, so instances come only from bind, after all seven lookups have succeeded.
   */
  private ClientCameraDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CameraStatusView camerStatusView,
      @NonNull TitleDescriptionAndSwitcher cameraAutoImport,
      @NonNull ValueAndUnitView cameraAvailable, @NonNull ImageView cameraIcon,
      @NonNull ValueAndUnitView cameraTotal, @NonNull RelativeLayout cameraUnmount,
      @NonNull RelativeLayout cameraViewFiles) {
    this.root = rootView;
    this.cameraStatusView = camerStatusView;
    this.cameraAutoImport = cameraAutoImport;
    this.cameraAvailable = cameraAvailable;
    this.cameraIcon = cameraIcon;
    this.cameraTotal = cameraTotal;
    this.cameraUnmount = cameraUnmount;
    this.cameraViewFiles = cameraViewFiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientCameraDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientCameraDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done separately below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.client_camera_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientCameraDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camer_status_view;
      // Each cast assumes the element in the XML is that class or a subclass; the custom widget
      // classes declared in the layout must match these types or binding throws before any field
      // is set.
      CameraStatusView cameraStatusView = (CameraStatusView) ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusView == null) {
        break missingId;
      }

      id = R.id.camera_auto_import;
      TitleDescriptionAndSwitcher cameraAutoImport =
          (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (cameraAutoImport == null) {
        break missingId;
      }

      id = R.id.camera_available;
      ValueAndUnitView cameraAvailable = (ValueAndUnitView) ViewBindings.findChildViewById(rootView, id);
      if (cameraAvailable == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      ImageView cameraIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.camera_total;
      ValueAndUnitView cameraTotal = (ValueAndUnitView) ViewBindings.findChildViewById(rootView, id);
      if (cameraTotal == null) {
        break missingId;
      }

      id = R.id.camera_unmount;
      RelativeLayout cameraUnmount = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cameraUnmount == null) {
        break missingId;
      }

      id = R.id.camera_view_files;
      RelativeLayout cameraViewFiles = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cameraViewFiles == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null, matching the
      // @NonNull fields.
      return new ClientCameraDetailActivityBinding((LinearLayout) rootView, cameraStatusView,
          cameraAutoImport, cameraAvailable, cameraIcon, cameraTotal, cameraUnmount,
          cameraViewFiles);
    }
    // Runs only after a break; id then holds the ID whose lookup returned null, and its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
