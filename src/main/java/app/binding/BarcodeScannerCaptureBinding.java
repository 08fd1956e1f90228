/*
 * Binds the barcode scanner capture layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind, which looks up the title bar and viewfinder
 * and wraps them, with the root, in an immutable holder. bind also accepts a tree inflated
 * elsewhere, provided its root is a FrameLayout that holds both children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BarcodeScannerCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView barcodescannerTitleBar;

  @NonNull
  public final RelativeLayout barcodescannerViewfinder;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final FrameLayout root;

  private BarcodeScannerCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull TextView barcodescannerTitleBar,
      @NonNull RelativeLayout barcodescannerViewfinder, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.barcodescannerTitleBar = barcodescannerTitleBar;
    this.barcodescannerViewfinder = barcodescannerViewfinder;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScannerCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so it returns the layout's own
    // root rather than parent, while parent still supplies layout params. Attaching is then done
    // by hand below, so parent must be non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.barcodescanner_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerCaptureBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the resource id just
    // tried, so the code after the block can name the missing view.
    missingId: {
      id = R.id.barcodescanner_title_bar;
      TextView barcodescannerTitleBar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (barcodescannerTitleBar == null) {
        break missingId;
      }

      id = R.id.barcodescanner_viewfinder;
      RelativeLayout barcodescannerViewfinder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (barcodescannerViewfinder == null) {
        break missingId;
      }

      // The root view itself is also exposed as a bound view.
      FrameLayout root = (FrameLayout) rootView;

      return new BarcodeScannerCaptureBinding(root, barcodescannerTitleBar,
          barcodescannerViewfinder, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
