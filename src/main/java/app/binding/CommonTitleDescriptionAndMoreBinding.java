/*
 * Binds common_title_description_and_more, a LinearLayout row holding two TextViews and an
 * ImageView, and hands them out as final fields. inflate builds the layout and delegates to bind,
 * which looks up description, more and title in that order and throws on the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonTitleDescriptionAndMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  private CommonTitleDescriptionAndMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView more, @NonNull TextView title) {
    this.root = rootView;
    this.description = description;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonTitleDescriptionAndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleDescriptionAndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the attach happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_title_description_and_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleDescriptionAndMoreBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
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

      // This id comes from butterknife's R class, not the app's, so the title view in the layout
      // has to carry that id for the lookup to find it.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed, so a root of another
      // class fails here with ClassCastException.
      return new CommonTitleDescriptionAndMoreBinding((LinearLayout) rootView, description, more,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
