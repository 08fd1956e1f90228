/*
 * Binds a layout whose root is itself a CommonShareView, exposing that single view both as the
 * root and as gridView. bind needs no child lookups, so it only guards against a null root and
 * casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.CommonShareView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class CommonShareDlgBinding implements ViewBinding {
  @NonNull
  private final CommonShareView rootView;

  @NonNull
  public final CommonShareView gridView;

  private CommonShareDlgBinding(@NonNull CommonShareView rootView,
      @NonNull CommonShareView gridview) {
    this.rootView = rootView;
    this.gridView = gridview;
  }

  @Override
  @NonNull
  public CommonShareView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShareDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShareDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_share_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShareDlgBinding bind(@NonNull View rootView) {
    // The annotation does not stop a caller from passing null at run time, so this check fails
    // early with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // gridView and the root are the same object; a root of any other type throws a
    // ClassCastException here.
    CommonShareView gridView = (CommonShareView) rootView;

    return new CommonShareDlgBinding((CommonShareView) rootView, gridView);
  }
}
