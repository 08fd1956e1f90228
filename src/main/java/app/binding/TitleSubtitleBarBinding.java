/*
 * Wraps R.layout.module_a_4_title_subtitle_bar_return_more with typed references to its
 * RelativeLayout root, an ImageView named moduleReturnBtn and two TextViews for title and
 * subtitle. inflate builds the tree and delegates to bind, which finds all three children or
 * throws, then stores them in a final, unchanging instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class TitleSubtitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as an ImageView, so a different view class under module_return_btn fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final ImageView moduleReturnBtn;

  @NonNull
  public final TextView moduleSubtitle;

  @NonNull
  public final TextView moduleTitle;

  private TitleSubtitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView moduleReturnBtn, @NonNull TextView moduleSubtitle,
      @NonNull TextView moduleTitle) {
    this.rootView = rootView;
    this.moduleReturnBtn = moduleReturnBtn;
    this.moduleSubtitle = moduleSubtitle;
    this.moduleTitle = moduleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSubtitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleSubtitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the view handed to bind is this
    // layout's root and not parent.
    View root = inflater.inflate(R.layout.module_a_4_title_subtitle_bar_return_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleSubtitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go return button, subtitle, title; the first missing one is the only id named in
      // the error.
      id = R.id.module_return_btn;
      ImageView moduleReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_subtitle;
      TextView moduleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleSubtitle == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all three lookups succeed.
      return new TitleSubtitleBarBinding((RelativeLayout) rootView, moduleReturnBtn, moduleSubtitle,
          moduleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field of a returned binding non-null,
    // matching the NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
