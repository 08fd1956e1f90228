/*
 * Wraps the protect_log_list_footer_tip layout, whose whole content is a single TextView root, so
 * the binding holds only that root. inflate builds the layout and delegates to bind, which checks
 * for null and casts.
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

public final class ProtectLogListFooterTipBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  private ProtectLogListFooterTipBinding(@NonNull TextView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ProtectLogListFooterTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectLogListFooterTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.protect_log_list_footer_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectLogListFooterTipBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check on the input: a null root throws with the
    // parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    return new ProtectLogListFooterTipBinding((TextView) rootView);
  }
}
