/*
 * Binds the item_team_member layout: a LinearLayout root plus a CardView, an icon image and a name
 * text. inflate builds the tree and delegates to bind, which finds the three children by id,
 * reuses the root itself as llMeshStoneView, and throws naming the first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class TeamMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvStone;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as the root view, since bind casts rootView into it rather than searching for a
   * child.
   */
  @NonNull
  public final LinearLayout llMeshStoneView;

  @NonNull
  public final TextView name;

  private TeamMemberBinding(@NonNull LinearLayout rootView, @NonNull CardView cvStone,
      @NonNull ImageView icon, @NonNull LinearLayout llMeshStoneView, @NonNull TextView name) {
    this.rootView = rootView;
    this.cvStone = cvStone;
    this.icon = icon;
    this.llMeshStoneView = llMeshStoneView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamMemberBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.cv_stone;
      CardView cvStone = ViewBindings.findChildViewById(rootView, id);
      if (cvStone == null) {
        break missingId;
      }

      // This id is taken from butterknife.R rather than the app's R class, so the layout must tag
      // the icon with that same resource id for the lookup to succeed.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Assigned without a lookup, so it cannot trigger the missing-view path; id still holds the
      // icon id until the name step overwrites it.
      LinearLayout llMeshStoneView = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new TeamMemberBinding((LinearLayout) rootView, cvStone, icon, llMeshStoneView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
