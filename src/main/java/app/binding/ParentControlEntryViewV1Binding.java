/*
 * Covers the parent_control_entry_view_v1 layout, whose root is a single
 * TitleDescriptionStatusAndMore view. bind checks that root for null and exposes it both as the
 * root and as parentControlV1. Both inflate overloads end in bind, so every instance goes through
 * that check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public final class ParentControlEntryViewV1Binding implements ViewBinding {
  @NonNull
  private final TitleDescriptionStatusAndMore root;

  /**
   * Always the same object as getRoot(); both are set from one rootView in bind.
   */
  @NonNull
  public final TitleDescriptionStatusAndMore parentControlV1;

  private ParentControlEntryViewV1Binding(@NonNull TitleDescriptionStatusAndMore root,
      @NonNull TitleDescriptionStatusAndMore parentControlV1) {
    this.root = root;
    this.parentControlV1 = parentControlV1;
  }

  @Override
  @NonNull
  public TitleDescriptionStatusAndMore getRoot() {
    return root;
  }

  @NonNull
  public static ParentControlEntryViewV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlEntryViewV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.parent_control_entry_view_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlEntryViewV1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No lookup happens here. A root of another type throws ClassCastException at this cast.
    TitleDescriptionStatusAndMore parentControlV1 = (TitleDescriptionStatusAndMore) rootView;

    return new ParentControlEntryViewV1Binding((TitleDescriptionStatusAndMore) rootView, parentControlV1);
  }
}
