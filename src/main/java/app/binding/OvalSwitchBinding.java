/*
 * Binds R.layout.layout_oval_switch, whose root is a FrameLayout, to an object exposing two
 * TextViews. The field names differ from their ids: offLabel comes from R.id.off and onLabel from
 * R.id.on. Construction goes through bind, which fails with NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class OvalSwitchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView offLabel;

  @NonNull
  public final TextView onLabel;

  private OvalSwitchBinding(@NonNull FrameLayout rootView, @NonNull TextView offLabel,
      @NonNull TextView onLabel) {
    this.rootView = rootView;
    this.offLabel = offLabel;
    this.onLabel = onLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OvalSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OvalSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_oval_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OvalSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids off and on are looked up in that order; if both are absent, the error names off
      // only.
      id = R.id.off;
      TextView offLabel = ViewBindings.findChildViewById(rootView, id);
      if (offLabel == null) {
        break missingId;
      }

      id = R.id.on;
      TextView onLabel = ViewBindings.findChildViewById(rootView, id);
      if (onLabel == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other class fails this cast after both labels are
      // found.
      return new OvalSwitchBinding((FrameLayout) rootView, offLabel, onLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
