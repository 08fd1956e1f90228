/*
 * Binds the module_a_3_title_bar_return_transparent layout: a FrameLayout root with a return image
 * and a title text. inflate produces the tree and passes it to bind, which finds both children by
 * id, throws naming the first missing one, and otherwise wraps them in the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ModuleA3TitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required; checked before the title, so when both are missing the error names
   * module_a_3_return_transparent_btn.
   */
  @NonNull
  public final ImageView moduleA3ReturnTransparentBtn;

  @NonNull
  public final TextView moduleA3ReturnTransparentTitle;

  private ModuleA3TitleBarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView moduleA3ReturnTransparentBtn,
      @NonNull TextView moduleA3ReturnTransparentTitle) {
    this.rootView = rootView;
    this.moduleA3ReturnTransparentBtn = moduleA3ReturnTransparentBtn;
    this.moduleA3ReturnTransparentTitle = moduleA3ReturnTransparentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleA3TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from its XML until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleA3TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it generate layout params; the manual addView below
    // then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_a_3_title_bar_return_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleA3TitleBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.module_a_3_return_transparent_btn;
      ImageView moduleA3ReturnTransparentBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnTransparentBtn == null) {
        break missingId;
      }

      id = R.id.module_a_3_return_transparent_title;
      TextView moduleA3ReturnTransparentTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnTransparentTitle == null) {
        break missingId;
      }

      return new ModuleA3TitleBarBinding((FrameLayout) rootView, moduleA3ReturnTransparentBtn,
          moduleA3ReturnTransparentTitle);
    }
    // getResourceName gives the full package:type/entry name of whichever id was last assigned
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
