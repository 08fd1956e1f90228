/*
 * Binds a title, two status texts and a "more" image from R.layout.common_title_status_and_more to
 * typed fields. The inflate overloads inflate that layout and hand the root to bind. bind finds
 * each child in a fixed order and throws with the resource name of the first one missing.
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

public final class CommonTitleStatusAndMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView title;

  private CommonTitleStatusAndMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView more,
      @NonNull TextView status, @NonNull TextView status2, @NonNull TextView title) {
    this.rootView = rootView;
    this.more = more;
    this.status = status;
    this.status2 = status2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleStatusAndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleStatusAndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_title_status_and_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleStatusAndMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records its ID in id first, so a break carries the failing ID down to the throw.
      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      // This ID comes from the butterknife package's R class rather than the app's own R, so the
      // layout's title view must use that resource ID to be found.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed.
      return new CommonTitleStatusAndMoreBinding((LinearLayout) rootView, more, status, status2,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
