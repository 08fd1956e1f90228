/*
 * Binds the select_miwifi_progress layout, whose RelativeLayout root holds a LinearLayout, a
 * ProgressBar and a TextView with ids bootstrap_checking_layout, progressbar and tip. inflate
 * creates the tree and passes it to bind. bind returns a binding only when all three children are
 * found, and otherwise throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectMiwifiProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bootstrapCheckingLayout;

  /**
   * This is the same object as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final RelativeLayout progressList;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tip;

  private SelectMiwifiProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bootstrapCheckingLayout, @NonNull RelativeLayout progressList,
      @NonNull ProgressBar progressbar, @NonNull TextView tip) {
    this.rootView = rootView;
    this.bootstrapCheckingLayout = bootstrapCheckingLayout;
    this.progressList = progressList;
    this.progressbar = progressbar;
    this.tip = tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMiwifiProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMiwifiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attaching is explicit, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.select_miwifi_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMiwifiProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bootstrap_checking_layout;
      LinearLayout bootstrapCheckingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapCheckingLayout == null) {
        break missingId;
      }

      // This is taken from the root without a lookup, so id still holds bootstrap_checking_layout.
      // That does no harm, because the only break before this point is the one for that id.
      RelativeLayout progressList = (RelativeLayout) rootView;

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      return new SelectMiwifiProgressBinding((RelativeLayout) rootView, bootstrapCheckingLayout,
          progressList, progressbar, tip);
    }
    // This is reached only by break; id names the first missing view in lookup order, for example
    // tip when the other two are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
