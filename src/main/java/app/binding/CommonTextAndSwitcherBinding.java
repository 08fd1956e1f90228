/*
 * Binds a RelativeLayout row holding a SlidingButton and a TextView, resolving both by ID in bind
 * and throwing on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public final class CommonTextAndSwitcherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final SlidingButton switcher;

  @NonNull
  public final TextView text;

  private CommonTextAndSwitcherBinding(@NonNull RelativeLayout rootView,
      @NonNull SlidingButton switcher, @NonNull TextView text) {
    this.root = rootView;
    this.switcher = switcher;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonTextAndSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTextAndSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. addView below does that only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.common_text_and_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTextAndSwitcherBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      // switcher is resolved first, so if both views are missing the error names switcher.
      id = R.id.switcher;
      SlidingButton switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // This ID constant comes from butterknife.R rather than the app's R class, so the layout's
      // TextView must carry the ID defined there.
      id = butterknife.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CommonTextAndSwitcherBinding((RelativeLayout) rootView, switcher, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
