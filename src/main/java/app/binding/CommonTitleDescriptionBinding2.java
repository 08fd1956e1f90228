/*
 * Binds a title-description row with checker and more images, rooted at a LinearLayout, to typed
 * final fields. inflate delegates to bind, which looks up the four children by id in order and
 * builds the binding only when all exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CommonTitleDescriptionBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checker;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  private CommonTitleDescriptionBinding2(@NonNull LinearLayout rootView,
      @NonNull ImageView checker, @NonNull TextView description, @NonNull ImageView more,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checker = checker;
    this.description = description;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleDescriptionBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleDescriptionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and the parent only supplies LayoutParams. The explicit
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.common_title_description_checker_and_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleDescriptionBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checker;
      ImageView checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Unlike the other ids, title is resolved from butterknife.R rather than the app's R class.
      // The layout's title view must carry that id for this lookup to succeed.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonTitleDescriptionBinding2((LinearLayout) rootView, checker, description, more,
          title);
    }
    // This runs only after a break. With checker, description and more present and title absent,
    // id is the title id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
