/*
 * Binds the hint seekbar layout, whose root is the app's HintSeekBar widget holding a hint
 * TextView and a SeekBar. inflate produces the tree, and bind resolves both children in order. It
 * returns the binding, or throws with the name of the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HintSeekBar;

public final class CommonHintSeekbarBinding implements ViewBinding {
  @NonNull
  private final HintSeekBar root;

  @NonNull
  public final TextView hint;

  @NonNull
  public final SeekBar seekbar;

  private CommonHintSeekbarBinding(@NonNull HintSeekBar rootView, @NonNull TextView hint,
      @NonNull SeekBar seekbar) {
    this.root = rootView;
    this.hint = hint;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public HintSeekBar getRoot() {
    return root;
  }

  @NonNull
  public static CommonHintSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHintSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added by addView, so parent must
    // not be null then.
    View root = inflater.inflate(R.layout.common_hint_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHintSeekbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if both children are missing the message names hint and seekbar is
      // never tried.
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a HintSeekBar; getRoot returns that typed widget
      // directly.
      return new CommonHintSeekbarBinding((HintSeekBar) rootView, hint, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
