/*
 * Gives typed access to the three TextViews of the cache-clean-finish layout. Both inflate
 * overloads funnel into bind, which looks up each child by id and builds the binding only when all
 * are found. Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CacheCleanFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cleanSize;

  @NonNull
  public final TextView cleanUnit;

  @NonNull
  public final TextView textView;

  private CacheCleanFinishBinding(@NonNull LinearLayout rootView, @NonNull TextView cleanSize,
      @NonNull TextView cleanUnit, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cleanSize = cleanSize;
    this.cleanUnit = cleanUnit;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheCleanFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CacheCleanFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Adding is done separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cache_clean_finish_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheCleanFinishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order: if clean_size exists but clean_unit does not, id still holds
    // R.id.clean_unit at the break, so the message names clean_unit and textView is never
    // searched.
    missingId: {
      id = R.id.clean_size;
      TextView cleanSize = ViewBindings.findChildViewById(rootView, id);
      if (cleanSize == null) {
        break missingId;
      }

      id = R.id.clean_unit;
      TextView cleanUnit = ViewBindings.findChildViewById(rootView, id);
      if (cleanUnit == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CacheCleanFinishBinding((LinearLayout) rootView, cleanSize, cleanUnit, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
