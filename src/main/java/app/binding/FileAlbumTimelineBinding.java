/*
 * Binds the album timeline screen layout: a LinearLayout root with a title bar, a back button, a
 * title TextView and a FrameLayout content container. inflate produces the tree from
 * file_activity_album_timeline, and bind resolves the four ids in order. bind either throws with
 * the first missing id's resource name or returns a binding that holds all four views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileAlbumTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout actionTitleBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView title;

  private FileAlbumTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionTitleBar, @NonNull ImageView btnBack,
      @NonNull FrameLayout contentContainer, @NonNull TextView title) {
    this.root = rootView;
    this.actionTitleBar = actionTitleBar;
    this.btnBack = btnBack;
    this.contentContainer = contentContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileAlbumTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileAlbumTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. addView attaches the root when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.file_activity_album_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileAlbumTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of four lookups; this order decides which id the error names when several are
      // missing.
      id = R.id.action_title_bar;
      RelativeLayout actionTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (actionTitleBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // This id comes from butterknife.R, not the app R imported above. The lookup searches
      // rootView for whatever int that field holds, and a miss reports that id's name.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast means a different root type raises ClassCastException before any
      // binding is returned.
      return new FileAlbumTimelineBinding((LinearLayout) rootView, actionTitleBar, btnBack,
          contentContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
