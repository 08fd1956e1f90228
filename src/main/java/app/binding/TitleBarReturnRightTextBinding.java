/*
 * Binds a title bar layout with a return button, a return title and a right-hand text button. Its
 * root FrameLayout is itself the title bar, so the root and the titleBar field refer to one
 * object. The inflate methods inflate the layout and hand the root to bind, which casts it, looks
 * up the three children in order and throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarReturnRightTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Refers to the same FrameLayout as root, so changes made through either field affect the same
   * view.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final TextView returnTitle;

  @NonNull
  public final TextView rightTextButton;

  /**
   * bind passes one object as both rootView and mediaPickerTitleBarNormal; the other three
   * parameters are stored under shorter field names.
   */
  private TitleBarReturnRightTextBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mediaPickerTitleBarNormal, @NonNull ImageView moduleA3ReturnBtn,
      @NonNull TextView moduleA3ReturnTitle, @NonNull TextView moduleA3RightTextBtn) {
    this.root = rootView;
    this.titleBar = mediaPickerTitleBarNormal;
    this.returnButton = moduleA3ReturnBtn;
    this.returnTitle = moduleA3ReturnTitle;
    this.rightTextButton = moduleA3RightTextBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleBarReturnRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarReturnRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching by hand afterwards keeps the
    // returned root as the title bar FrameLayout rather than the parent.
    View root = inflater.inflate(R.layout.module_a_3_title_bar_return_righttext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarReturnRightTextBinding bind(@NonNull View rootView) {
    // The root view is also the title bar itself.
    FrameLayout mediaPickerTitleBarNormal = (FrameLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // Only the three children are looked up; the title bar needs no lookup since it is the root
    // cast above, and a non-FrameLayout root fails that cast before any lookup runs.
    missingId: {
      id = R.id.module_a_3_return_btn;
      ImageView moduleA3ReturnBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_a_3_return_title;
      TextView moduleA3ReturnTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnTitle == null) {
        break missingId;
      }

      id = R.id.module_a_3_right_text_btn;
      TextView moduleA3RightTextBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA3RightTextBtn == null) {
        break missingId;
      }

      // The same cast root fills both the root and titleBar slots.
      return new TitleBarReturnRightTextBinding(mediaPickerTitleBarNormal, mediaPickerTitleBarNormal,
          moduleA3ReturnBtn, moduleA3ReturnTitle, moduleA3RightTextBtn);
    }
    // Example: if the right text button is missing, id stays at module_a_3_right_text_btn and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
