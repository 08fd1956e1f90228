/*
 * Binds the tool_router_statistics_single_storage_view layout, whose root LinearLayout is also the
 * harddiskLayout field. bind performs no child lookups, so harddiskLayout and getRoot return the
 * same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class SingleStorageStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout harddiskLayout;

  private SingleStorageStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout harddiskLayout) {
    this.rootView = rootView;
    this.harddiskLayout = harddiskLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleStorageStatisticsBinding bind(@NonNull View rootView) {
    // Fails fast on a null root, using the parameter name as the message; otherwise the cast below
    // would accept null and build a binding around it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException at this cast.
    LinearLayout harddiskLayout = (LinearLayout) rootView;

    return new SingleStorageStatisticsBinding((LinearLayout) rootView, harddiskLayout);
  }

  @NonNull
  public static SingleStorageStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleStorageStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and parent only lends layout parameters; attachToParent true
    // adds it afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.tool_router_statistics_single_storage_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
