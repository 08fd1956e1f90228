/*
 * Binds the personal_center_activity layout, rooted in a LinearLayout, to an avatar view, a return
 * image and four text views. inflate creates and optionally attaches the tree and then calls bind.
 * bind checks each id in declaration order and throws on the first one absent, so a returned
 * instance always has all six fields set.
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

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PersonalCenterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field has the custom FakedCircularImageView type, yet it is found by the same generic
   * lookup as the plain views.
   */
  @NonNull
  public final FakedCircularImageView personalCenterAvatar;

  @NonNull
  public final TextView personalCenterId;

  @NonNull
  public final TextView personalCenterLogout;

  @NonNull
  public final TextView personalCenterName;

  @NonNull
  public final ImageView personalCenterReturn;

  @NonNull
  public final TextView personalCenterVersion;

  private PersonalCenterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FakedCircularImageView personalCenterAvatar, @NonNull TextView personalCenterId,
      @NonNull TextView personalCenterLogout, @NonNull TextView personalCenterName,
      @NonNull ImageView personalCenterReturn, @NonNull TextView personalCenterVersion) {
    this.rootView = rootView;
    this.personalCenterAvatar = personalCenterAvatar;
    this.personalCenterId = personalCenterId;
    this.personalCenterLogout = personalCenterLogout;
    this.personalCenterName = personalCenterName;
    this.personalCenterReturn = personalCenterReturn;
    this.personalCenterVersion = personalCenterVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and false: the root is built without a
    // parent and never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false regardless of attachToParent, so the inflater returns the new
    // root and bind always receives it rather than the parent.
    View root = inflater.inflate(R.layout.personal_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCenterActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The six lookups run from personal_center_avatar to personal_center_version. If only
    // personal_center_name is missing, the first three succeed, id is left at personal_center_name
    // and the last two are never tried.
    missingId: {
      id = R.id.personal_center_avatar;
      FakedCircularImageView personalCenterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterAvatar == null) {
        break missingId;
      }

      id = R.id.personal_center_id;
      TextView personalCenterId = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterId == null) {
        break missingId;
      }

      id = R.id.personal_center_logout;
      TextView personalCenterLogout = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterLogout == null) {
        break missingId;
      }

      id = R.id.personal_center_name;
      TextView personalCenterName = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterName == null) {
        break missingId;
      }

      id = R.id.personal_center_return;
      ImageView personalCenterReturn = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterReturn == null) {
        break missingId;
      }

      id = R.id.personal_center_version;
      TextView personalCenterVersion = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterVersion == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; the six children were
      // already checked non-null.
      return new PersonalCenterActivityBinding((LinearLayout) rootView, personalCenterAvatar,
          personalCenterId, personalCenterLogout, personalCenterName, personalCenterReturn,
          personalCenterVersion);
    }
    // This is reached only by a break, which always follows right after id was set, so the named
    // id is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
