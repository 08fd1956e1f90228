/*
 * Binds a layout rooted in a ConstraintLayout to typed fields: three text views, a linear layout
 * and an included title bar. inflate builds the tree from the layout resource and passes its root
 * to bind. bind finds each child by ID in a fixed order and builds the binding through the private
 * constructor. The title bar is not kept as a bare view. It is wrapped in its own TitleBarBinding,
 * so its inner views are reached through that nested object. A missing view stops binding with a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ActivityAccountOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountXiaomi;

  @NonNull
  public final TextView back;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView outMiwifiService;

  /**
   * A nested binding whose root is the view found under R.id.title_bar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityAccountOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountXiaomi, @NonNull TextView back, @NonNull LinearLayout linearLayout,
      @NonNull TextView outMiwifiService, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.accountXiaomi = accountXiaomi;
    this.back = back;
    this.linearLayout = linearLayout;
    this.outMiwifiService = outMiwifiService;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout's own top view. The parent is added to only
    // when attachToParent is true, and then it must not be null.
    View root = inflater.inflate(R.layout.activity_account_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountOutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path. A view after the first
    // missing one is never looked up.
    missingId: {
      id = R.id.account_xiaomi;
      TextView accountXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (accountXiaomi == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.out_miwifi_service;
      TextView outMiwifiService = ViewBindings.findChildViewById(rootView, id);
      if (outMiwifiService == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because only its presence is checked here. Its typed inner views
      // come from TitleBarBinding.bind on the next step.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method directly and does not go
      // through the missing-ID message below.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Arguments are positional, and three of them are TextViews. Swapping two of those still
      // compiles but binds the wrong views to the fields.
      return new ActivityAccountOutBinding((ConstraintLayout) rootView, accountXiaomi, back,
          linearLayout, outMiwifiService, binding_titleBar);
    }
    // Example: if R.id.back is missing, id holds R.id.back here, and the views after it were never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
