/*
 * Binds a title bar layout rooted at a FrameLayout that holds two image buttons and a title text.
 * inflate builds the tree and passes its root to bind. bind looks up the three children in a fixed
 * order and constructs the binding only when all of them exist; the first missing one aborts with
 * an exception naming its ID. Callers reach the views through the public final fields.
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

public final class TitleBarReturnMoreBlackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each of these fields is non-null by construction, because bind returns only after every lookup
   * has succeeded.
   */
  @NonNull
  public final ImageView moduleA4ReturnMoreBlackMoreBtn;

  @NonNull
  public final ImageView moduleA4ReturnMoreBlackReturnBtn;

  @NonNull
  public final TextView moduleA4ReturnMoreBlackTitle;

  private TitleBarReturnMoreBlackBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView moduleA4ReturnMoreBlackMoreBtn,
      @NonNull ImageView moduleA4ReturnMoreBlackReturnBtn,
      @NonNull TextView moduleA4ReturnMoreBlackTitle) {
    this.rootView = rootView;
    this.moduleA4ReturnMoreBlackMoreBtn = moduleA4ReturnMoreBlackMoreBtn;
    this.moduleA4ReturnMoreBlackReturnBtn = moduleA4ReturnMoreBlackReturnBtn;
    this.moduleA4ReturnMoreBlackTitle = moduleA4ReturnMoreBlackTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarReturnMoreBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarReturnMoreBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only. Attaching happens through addView, so bind receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.module_a_4_title_bar_return_more_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarReturnMoreBlackBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the failure path after the labeled block reports the ID that
    // was being searched for.
    int id;
    missingId: {
      id = R.id.module_a_4_return_more_black_more_btn;
      ImageView moduleA4ReturnMoreBlackMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4ReturnMoreBlackMoreBtn == null) {
        break missingId;
      }

      id = R.id.module_a_4_return_more_black_return_btn;
      ImageView moduleA4ReturnMoreBlackReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4ReturnMoreBlackReturnBtn == null) {
        break missingId;
      }

      id = R.id.module_a_4_return_more_black_title;
      TextView moduleA4ReturnMoreBlackTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleA4ReturnMoreBlackTitle == null) {
        break missingId;
      }

      return new TitleBarReturnMoreBlackBinding((FrameLayout) rootView,
          moduleA4ReturnMoreBlackMoreBtn, moduleA4ReturnMoreBlackReturnBtn,
          moduleA4ReturnMoreBlackTitle);
    }
    // For example, if the title text is absent, id still holds
    // R.id.module_a_4_return_more_black_title and the message ends with
    // id/module_a_4_return_more_black_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
