/*
 * Binds the user_experence_dialog_view_container layout, a LinearLayout root with three TextViews,
 * into the fields hold, joinQuitBtn and shortDesc. inflate builds the tree and passes it to bind.
 * bind finds the three children by ID and only then creates the binding through the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserExperienceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hold;

  @NonNull
  public final TextView joinQuitBtn;

  @NonNull
  public final TextView shortDesc;

  private UserExperienceDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView hold,
      @NonNull TextView joinQuitBtn, @NonNull TextView shortDesc) {
    this.rootView = rootView;
    this.hold = hold;
    this.joinQuitBtn = joinQuitBtn;
    this.shortDesc = shortDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserExperienceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserExperienceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below does, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.user_experence_dialog_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserExperienceDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run hold, join_quit_btn, then short_desc. If join_quit_btn is absent, id stays at
    // that ID, the thrown message names it, and short_desc is never searched.
    missingId: {
      id = R.id.hold;
      TextView hold = ViewBindings.findChildViewById(rootView, id);
      if (hold == null) {
        break missingId;
      }

      id = R.id.join_quit_btn;
      TextView joinQuitBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinQuitBtn == null) {
        break missingId;
      }

      id = R.id.short_desc;
      TextView shortDesc = ViewBindings.findChildViewById(rootView, id);
      if (shortDesc == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException for any other root type
      // even after all three children were found.
      return new UserExperienceDialogBinding((LinearLayout) rootView, hold, joinQuitBtn, shortDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
