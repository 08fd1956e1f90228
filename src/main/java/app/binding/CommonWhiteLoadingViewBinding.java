/*
 * Binds a loading layout with one required TextView and exposes its root LinearLayout both through
 * getRoot and as commonWhiteLoadingView. The inflate overloads inflate the layout and pass the
 * root to bind, which finds the text view by id. If the text view is missing, bind throws a
 * NullPointerException naming the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Both commonWhiteLoadingView and the root field refer to the same LinearLayout, so changes made
 * through either one show in both.
 */
public final class CommonWhiteLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonWhiteLoadingText;

  @NonNull
  public final LinearLayout commonWhiteLoadingView;

  private CommonWhiteLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonWhiteLoadingText, @NonNull LinearLayout commonWhiteLoadingView) {
    this.rootView = rootView;
    this.commonWhiteLoadingText = commonWhiteLoadingText;
    this.commonWhiteLoadingView = commonWhiteLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWhiteLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWhiteLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_white_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWhiteLoadingViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only one lookup can fail here, so if the error path runs, id is always
    // R.id.common_white_loading_text.
    missingId: {
      id = R.id.common_white_loading_text;
      TextView commonWhiteLoadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteLoadingText == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, because findChildViewById searches only
      // below the root.
      LinearLayout commonWhiteLoadingView = (LinearLayout) rootView;

      return new CommonWhiteLoadingViewBinding((LinearLayout) rootView, commonWhiteLoadingText,
          commonWhiteLoadingView);
    }
    // Resolves the failed id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
