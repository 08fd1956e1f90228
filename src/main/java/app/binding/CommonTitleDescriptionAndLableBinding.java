/*
 * Binds a row layout of title, description and label text views plus a more image under a
 * LinearLayout root. inflate builds the view tree and calls bind. bind looks up the four children
 * by ID in the order description, lable, more, title, and throws on the first one that is absent.
 * The public fields then give direct access to each child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTitleDescriptionAndLableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  /**
   * The lable parameter is stored in the label field; its view comes from R.id.lable.
   */
  private CommonTitleDescriptionAndLableBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView lable, @NonNull ImageView more,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.label = lable;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleDescriptionAndLableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleDescriptionAndLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only. Attachment is done by hand so that the
    // layout root is what reaches bind.
    View root = inflater.inflate(R.layout.common_title_description_and_lable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleDescriptionAndLableBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // On a break, id still holds the ID that was just tried, and the code after the block reports
    // it by name.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.lable;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The title ID is read from butterknife.R rather than the app's R, so the layout's title
      // view must carry an ID with that same integer value.
      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new CommonTitleDescriptionAndLableBinding((LinearLayout) rootView, description, label,
          more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
