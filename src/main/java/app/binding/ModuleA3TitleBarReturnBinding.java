/*
 * Binds a title bar layout with a FrameLayout root, exposing its return button image and title
 * text. inflate builds the view tree and hands it to bind. bind requires both children to be found
 * by ID, button first, and otherwise throws with the ID that failed.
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

public final class ModuleA3TitleBarReturnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView moduleA3ReturnBtn;

  @NonNull
  public final TextView moduleA3ReturnTitle;

  private ModuleA3TitleBarReturnBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView moduleA3ReturnBtn, @NonNull TextView moduleA3ReturnTitle) {
    this.rootView = rootView;
    this.moduleA3ReturnBtn = moduleA3ReturnBtn;
    this.moduleA3ReturnTitle = moduleA3ReturnTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleA3TitleBarReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleA3TitleBarReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so it returns this layout's root. When attachToParent is true
    // the root is added by hand, which fails on a null parent.
    View root = inflater.inflate(R.layout.module_a_3_title_bar_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleA3TitleBarReturnBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that is reported.
    int id;
    // Leaving this block by break skips the constructor and goes to the throw, with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.module_a_3_return_btn;
      ImageView moduleA3ReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_a_3_return_title;
      TextView moduleA3ReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleA3ReturnTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new ModuleA3TitleBarReturnBinding((FrameLayout) rootView, moduleA3ReturnBtn,
          moduleA3ReturnTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
