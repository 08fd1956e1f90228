/*
 * Binds a layout whose root is a FragmentTabHost holding two FrameLayouts, one under the
 * platform's tabcontent id and one under the app's realtabcontent id. inflate creates the tree and
 * passes it to bind. bind checks both children, then uses the root itself as the tab host, and
 * throws naming the first missing id if either child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferListBinding implements ViewBinding {
  @NonNull
  private final FragmentTabHost rootView;

  @NonNull
  public final FrameLayout realTabContent;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final FragmentTabHost tabHost;

  private TransferListBinding(@NonNull FragmentTabHost rootView,
      @NonNull FrameLayout realTabContent, @NonNull FrameLayout tabContent,
      @NonNull FragmentTabHost tabHost) {
    this.rootView = rootView;
    this.realTabContent = realTabContent;
    this.tabContent = tabContent;
    this.tabHost = tabHost;
  }

  @Override
  @NonNull
  public FragmentTabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_activity_transfer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.realtabcontent;
      FrameLayout realTabContent = ViewBindings.findChildViewById(rootView, id);
      if (realTabContent == null) {
        break missingId;
      }

      // This id is taken from android.R, not the app's R; if the view is missing, the reported
      // resource name is in the android package.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      // The tab host is the root itself rather than a searched child, since findChildViewById
      // looks only below the root; tabHost and rootView therefore refer to the same object.
      FragmentTabHost tabHost = (FragmentTabHost) rootView;

      return new TransferListBinding((FragmentTabHost) rootView, realTabContent, tabContent,
          tabHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
