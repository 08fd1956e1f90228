/*
 * Binds the client_footer_container layout, whose root is a FooterContainer, to its single
 * FrameLayout child. Either inflate overload inflates the layout and calls bind. bind finds the
 * child by id and returns the binding, or throws NullPointerException naming the id when the child
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.client.footer.FooterContainer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientFooterContainerBinding implements ViewBinding {
  @NonNull
  private final FooterContainer rootView;

  @NonNull
  public final FrameLayout footerContainer;

  private ClientFooterContainerBinding(@NonNull FooterContainer rootView,
      @NonNull FrameLayout footerContainer) {
    this.rootView = rootView;
    this.footerContainer = footerContainer;
  }

  @Override
  @NonNull
  public FooterContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientFooterContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientFooterContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the inflated root itself; with true
    // it would return the parent, and the cast in bind would not fit.
    View root = inflater.inflate(R.layout.client_footer_container, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientFooterContainerBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.client_footer_container;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      // With only one required child, id can hold nothing but client_footer_container when the
      // break is taken. The root must be a FooterContainer or this cast throws ClassCastException.
      return new ClientFooterContainerBinding((FooterContainer) rootView, footerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
