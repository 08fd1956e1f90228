/*
 * Binds the file_graid_sticky_header layout, whose root is itself the only bound view, a TextView.
 * Both inflate overloads end in bind, which needs no child lookup and so never reports a missing
 * id.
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

public final class FileGraidStickyHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerTitle;

  private FileGraidStickyHeaderBinding(@NonNull TextView rootView, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FileGraidStickyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileGraidStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_graid_sticky_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileGraidStickyHeaderBinding bind(@NonNull View rootView) {
    // No lookup here would fail first on a null view, so null is rejected explicitly, with just
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // headerTitle is the root itself, so getRoot() and headerTitle return the same TextView
    // object.
    TextView headerTitle = (TextView) rootView;

    return new FileGraidStickyHeaderBinding((TextView) rootView, headerTitle);
  }
}
