/*
 * Wraps the search-result tab layout, whose root is itself a single TextView. Both the root and
 * the text field therefore point at that same view. inflate builds the view and passes it to bind,
 * which does no id lookup at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class ResourceSearchResultTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ResourceSearchResultTabBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchResultTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resourcesearch_result_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchResultTabBinding bind(@NonNull View rootView) {
    // The parameter is annotated NonNull, but this explicit check makes a null argument fail at
    // once, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens here, because the root view is the text view. The cast throws
    // ClassCastException if the layout root is not a TextView.
    TextView text = (TextView) rootView;

    // text and getRoot() return the same object, so changes made through either one show in both.
    return new ResourceSearchResultTabBinding((TextView) rootView, text);
  }
}
