/*
 * Binds the layout with the add title bar, help text, status and option texts and loading views to
 * typed references. inflate creates the tree unattached and passes it to bind, which resolves
 * seven children in a fixed order and fails fast on the first one that is absent. The title bar is
 * an included layout, so bind does not store its raw view; it wraps it in its own TitleBarBinding,
 * and the title bar's children are reached through addTitleBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.module.minet.MiNETAddLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MinetAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included title bar, built by TitleBarBinding.bind while this class's
   * bind runs.
   */
  @NonNull
  public final TitleBarBinding addTitleBar;

  @NonNull
  public final TextView minetAddHelpTv;

  @NonNull
  public final MiNETAddLoadingView minetAddLoadingLayout;

  @NonNull
  public final ProgressBar minetAddLoadingPb;

  /**
   * Held as a plain View. bind does no cast on it, so any view type under that id is accepted.
   */
  @NonNull
  public final View minetAddLoadingView;

  @NonNull
  public final TextView minetAddOptTv;

  @NonNull
  public final TextView minetAddStatusTv;

  private MinetAddBinding(@NonNull RelativeLayout rootView, @NonNull TitleBarBinding addTitleBar,
      @NonNull TextView minetAddHelpTv, @NonNull MiNETAddLoadingView minetAddLoadingLayout,
      @NonNull ProgressBar minetAddLoadingPb, @NonNull View minetAddLoadingView,
      @NonNull TextView minetAddOptTv, @NonNull TextView minetAddStatusTv) {
    this.rootView = rootView;
    this.addTitleBar = addTitleBar;
    this.minetAddHelpTv = minetAddHelpTv;
    this.minetAddLoadingLayout = minetAddLoadingLayout;
    this.minetAddLoadingPb = minetAddLoadingPb;
    this.minetAddLoadingView = minetAddLoadingView;
    this.minetAddOptTv = minetAddOptTv;
    this.minetAddStatusTv = minetAddStatusTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinetAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater returns the layout root. Setting attachToParent to true
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_minet_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinetAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_title_bar;
      View addTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (addTitleBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws for a view missing inside
      // the title bar comes up ahead of this method's own check for later views.
      TitleBarBinding binding_addTitleBar = TitleBarBinding.bind(addTitleBar);

      id = R.id.minet_add_help_tv;
      TextView minetAddHelpTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minetAddHelpTv == null) {
        break missingId;
      }

      id = R.id.minet_add_loading_layout;
      // Cast to the custom loading view type. A different view class under this id raises
      // ClassCastException, not the missing-view error.
      MiNETAddLoadingView minetAddLoadingLayout = (MiNETAddLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (minetAddLoadingLayout == null) {
        break missingId;
      }

      id = R.id.minet_add_loading_pb;
      ProgressBar minetAddLoadingPb = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (minetAddLoadingPb == null) {
        break missingId;
      }

      id = R.id.minet_add_loading_view;
      View minetAddLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (minetAddLoadingView == null) {
        break missingId;
      }

      id = R.id.minet_add_opt_tv;
      TextView minetAddOptTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minetAddOptTv == null) {
        break missingId;
      }

      id = R.id.minet_add_status_tv;
      TextView minetAddStatusTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minetAddStatusTv == null) {
        break missingId;
      }

      return new MinetAddBinding((RelativeLayout) rootView, binding_addTitleBar, minetAddHelpTv,
          minetAddLoadingLayout, minetAddLoadingPb, minetAddLoadingView, minetAddOptTv,
          minetAddStatusTv);
    }
    // Reached only through a break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
