/*
 * Exposes the five children of the common_title_description_and_status layout: a RelativeLayout
 * row with a description, an icon, an inner LinearLayout, a CheckBox status and a title. inflate
 * creates the views and passes the root to bind. bind looks up description, icon, layout, status
 * and title in that order and constructs the binding only after all five are found. The first
 * absent child aborts the lookup and is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTitleDescriptionAndStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final CheckBox status;

  @NonNull
  public final TextView title;

  private CommonTitleDescriptionAndStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull LinearLayout layout,
      @NonNull CheckBox status, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.layout = layout;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleDescriptionAndStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleDescriptionAndStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; attaching,
    // if asked, happens next.
    View root = inflater.inflate(R.layout.common_title_description_and_status, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleDescriptionAndStatusBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The icon and title ids come from butterknife.R, while description, layout and status come
      // from the app's R. The layout must use ids with those constants' values for the lookups to
      // match.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.status;
      CheckBox status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups succeeded here; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new CommonTitleDescriptionAndStatusBinding((RelativeLayout) rootView, description,
          icon, layout, status, title);
    }
    // Example: if description and icon are found but the inner layout is not, id holds
    // R.id.layout, and status and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
