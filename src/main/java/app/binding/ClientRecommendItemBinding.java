/*
 * Binds the recommend item layout, rooted at a RecommendItem view, to typed fields for its button
 * image and its RatioImageView icon. inflate hands the new tree to bind, which requires both
 * children and otherwise throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.recommend.RecommendItem;
import com.xiaomi.router.common.widget.RatioImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClientRecommendItemBinding implements ViewBinding {
  @NonNull
  private final RecommendItem rootView;

  @NonNull
  public final ImageView recommendButton;

  @NonNull
  public final RatioImageView recommendIcon;

  private ClientRecommendItemBinding(@NonNull RecommendItem rootView,
      @NonNull ImageView recommendButton, @NonNull RatioImageView recommendIcon) {
    this.rootView = rootView;
    this.recommendButton = recommendButton;
    this.recommendIcon = recommendIcon;
  }

  @Override
  @NonNull
  public RecommendItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the root is inflated the same way in
    // both cases. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.client_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientRecommendItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recommend_button;
      ImageView recommendButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendButton == null) {
        break missingId;
      }

      id = R.id.recommend_icon;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // RatioImageView throws ClassCastException instead of being reported as missing.
      RatioImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      return new ClientRecommendItemBinding((RecommendItem) rootView, recommendButton, recommendIcon);
    }
    // This is reached only through a break, with id holding the failed lookup's id.
    // getResourceName turns that id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
