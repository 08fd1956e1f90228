/*
 * Binds a title bar layout whose FrameLayout root holds cancel and select-all text buttons and a
 * title text, and exposes each of them as a field. inflate creates the bar and passes it to bind.
 * bind finds the three texts in order and either returns them or throws a NullPointerException
 * naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarCancelSelectallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moduleCancelBtn;

  @NonNull
  public final TextView moduleSelectallBtn;

  @NonNull
  public final TextView moduleTitle;

  private TitleBarCancelSelectallBinding(@NonNull FrameLayout rootView,
      @NonNull TextView moduleCancelBtn, @NonNull TextView moduleSelectallBtn,
      @NonNull TextView moduleTitle) {
    this.rootView = rootView;
    this.moduleCancelBtn = moduleCancelBtn;
    this.moduleSelectallBtn = moduleSelectallBtn;
    this.moduleTitle = moduleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarCancelSelectallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarCancelSelectallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means the parent only supplies layout parameters. attachToParent then
    // decides whether the bar is added, and true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.module_a_5_title_bar_cancel_selectall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarCancelSelectallBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so if, say, module_selectall_btn is absent, the
    // break leaves id at that value and module_title is never looked up.
    missingId: {
      id = R.id.module_cancel_btn;
      TextView moduleCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleCancelBtn == null) {
        break missingId;
      }

      id = R.id.module_selectall_btn;
      TextView moduleSelectallBtn = ViewBindings.findChildViewById(rootView, id);
      if (moduleSelectallBtn == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      // Construction happens only once all three texts are non-null. The root must be a
      // FrameLayout, or the cast throws ClassCastException.
      return new TitleBarCancelSelectallBinding((FrameLayout) rootView, moduleCancelBtn,
          moduleSelectallBtn, moduleTitle);
    }
    // The message carries the resource name of the single missing view, and it is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
