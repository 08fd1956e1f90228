/*
 * Binds a title bar layout with a more button, a return button and a title under a FrameLayout
 * root. inflate builds the root and hands it to bind. bind checks each child in order and throws
 * with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ModuleTitleBarBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field names drop the module_ prefix and _btn suffix of their ids: moreButton comes from
   * module_more_btn, returnButton from module_return_btn, and title from module_title.
   */
  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final TextView title;

  private ModuleTitleBarBinding2(@NonNull FrameLayout rootView, @NonNull ImageView moduleMoreBtn,
      @NonNull ImageView moduleReturnBtn, @NonNull TextView moduleTitle) {
    this.rootView = rootView;
    this.moreButton = moduleMoreBtn;
    this.returnButton = moduleReturnBtn;
    this.title = moduleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleTitleBarBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleTitleBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. When attachToParent is true, the addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.module_a_4_title_bar_return_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleTitleBarBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a break leaves the failing id in it. For example, a
    // missing module_title ends with id at module_title after the two buttons were found.
    missingId: {
      id = R.id.module_more_btn;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.module_return_btn;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This binding expects a FrameLayout root, unlike the LinearLayout roots elsewhere, and the
      // cast fails on any other root type.
      return new ModuleTitleBarBinding2((FrameLayout) rootView, moreButton, returnButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
