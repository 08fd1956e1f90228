/*
 * Binds the select-router-path activity layout, rooted at a LinearLayout, to its content and
 * fragment FrameLayouts. bind requires both containers by id and throws a NullPointerException
 * naming the first missing one. The main content field is not looked up but is the root itself, so
 * mainContent and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileSelectRouterPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * This is the same view object as rootView, set in bind without an id lookup.
   */
  @NonNull
  public final LinearLayout mainContent;

  private FileSelectRouterPathBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout mainContent) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSelectRouterPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSelectRouterPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens through the explicit addView below.
    View root = inflater.inflate(R.layout.file_activity_select_router_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSelectRouterPathBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_container;
      // The search runs beneath the root, so only children count. If content_container is missing,
      // fragment_container is never searched and the message names content_container.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root layout itself is the main content.
      LinearLayout mainContent = (LinearLayout) rootView;

      // A root that is not a LinearLayout has already thrown ClassCastException at the mainContent
      // cast, after both containers were found.
      return new FileSelectRouterPathBinding((LinearLayout) rootView, contentContainer,
          fragmentContainer, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
