/*
 * Holds typed references to a title bar with an add button and a return button, both ImageViews,
 * and a title TextView under a FrameLayout root. inflate builds
 * R.layout.module_a_4_title_bar_return_add and hands the root to bind. bind looks up the three
 * children in alphabetical id order and throws naming the first one absent.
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

public final class ModuleA4TitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView moduleA4AddBtn;

  @NonNull
  public final ImageView moduleA4ReturnBtn;

  @NonNull
  public final TextView moduleA4Title;

  private ModuleA4TitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView moduleA4AddBtn,
      @NonNull ImageView moduleA4ReturnBtn, @NonNull TextView moduleA4Title) {
    this.rootView = rootView;
    this.moduleA4AddBtn = moduleA4AddBtn;
    this.moduleA4ReturnBtn = moduleA4ReturnBtn;
    this.moduleA4Title = moduleA4Title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleA4TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleA4TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the FrameLayout root itself. Attachment, when asked
    // for, is done separately below.
    View root = inflater.inflate(R.layout.module_a_4_title_bar_return_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleA4TitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is add, return, title, so if both buttons are absent the message names
    // module_a_4_add_btn.
    missingId: {
      id = R.id.module_a_4_add_btn;
      ImageView moduleA4AddBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4AddBtn == null) {
        break missingId;
      }

      id = R.id.module_a_4_return_btn;
      ImageView moduleA4ReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4ReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_a_4_title;
      TextView moduleA4Title = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4Title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups succeeded.
      return new ModuleA4TitleBarBinding((FrameLayout) rootView, moduleA4AddBtn, moduleA4ReturnBtn,
          moduleA4Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
