/*
 * Inflates the transparent title bar layout with a return button, a more button and a title text
 * over a FrameLayout root. inflate creates the tree and passes it to bind, which resolves the
 * three children by ID and fails if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView moduleMoreBtn;

  @NonNull
  public final ImageView moduleReturnBtn;

  @NonNull
  public final TextView moduleTitle;

  private ModuleTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView moduleMoreBtn,
      @NonNull ImageView moduleReturnBtn, @NonNull TextView moduleTitle) {
    this.rootView = rootView;
    this.moduleMoreBtn = moduleMoreBtn;
    this.moduleReturnBtn = moduleReturnBtn;
    this.moduleTitle = moduleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root, not parent. With attachToParent
    // true, the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.module_a_4_title_bar_return_more_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order more, return, title, and only the first missing one is
    // reported. For example, a layout lacking both module_return_btn and module_title reports
    // module_return_btn.
    missingId: {
      id = R.id.module_more_btn;
      ImageView moduleMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleMoreBtn == null) {
        break missingId;
      }

      id = R.id.module_return_btn;
      ImageView moduleReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ModuleTitleBarBinding((FrameLayout) rootView, moduleMoreBtn, moduleReturnBtn,
          moduleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
