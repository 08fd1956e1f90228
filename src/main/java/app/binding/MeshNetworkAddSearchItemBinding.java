/*
 * Binds the mesh network add search item layout, rooted at a RelativeLayout, to four required
 * children: a bootstrap checking layout, a progress bar and two text views. bind looks the four
 * IDs up in that order and builds the binding through the private constructor only when all are
 * found. The first missing ID stops the search and is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshNetworkAddSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bootstrapCheckingLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tvCancel;

  private MeshNetworkAddSearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bootstrapCheckingLayout, @NonNull ProgressBar progressbar,
      @NonNull TextView tip, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.bootstrapCheckingLayout = bootstrapCheckingLayout;
    this.progressbar = progressbar;
    this.tip = tip;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshNetworkAddSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. When attachToParent is true, the root is added to
   * parent afterwards, so parent must not be null.
   */
  @NonNull
  public static MeshNetworkAddSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mesh_network_add_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshNetworkAddSearchItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.bootstrap_checking_layout;
      LinearLayout bootstrapCheckingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapCheckingLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root is not a RelativeLayout, even though all
      // four lookups passed.
      return new MeshNetworkAddSearchItemBinding((RelativeLayout) rootView,
          bootstrapCheckingLayout, progressbar, tip, tvCancel);
    }
    // Example: with progressbar missing, id still holds R.id.progressbar, so the message reads
    // "Missing required view with ID: " followed by its full name, package:id/progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
