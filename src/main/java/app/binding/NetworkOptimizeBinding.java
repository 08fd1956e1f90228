/*
 * Holds typed references to the views of the network_optimize_activity layout, whose root must be
 * a LinearLayout. Either inflate overload builds the view tree and passes it to bind. bind looks
 * up fifteen child views by id in a fixed order and hands them to the private constructor, so
 * every public field comes from the same tree. If any lookup returns null, bind throws before an
 * instance exists and names the first missing id, so a holder never carries a partial set of
 * views. All fields are final and set once, and the class keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NetworkOptimizeBinding implements ViewBinding {
  /**
   * Only getRoot exposes this field; bind fills it with the same view object it searched, narrowed
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout centerBarView;

  @NonNull
  public final TextView doActionBtn;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ImageView okIcon;

  @NonNull
  public final ImageView optimizeCount;

  @NonNull
  public final TextView optimizeResultCountTv;

  @NonNull
  public final TextView optimizeResultHint;

  @NonNull
  public final RelativeLayout optimizeResultView;

  @NonNull
  public final TextView optimizeUnit;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final ImageView progress0;

  @NonNull
  public final ImageView progress1;

  @NonNull
  public final RelativeLayout progressView;

  @NonNull
  public final ImageView progressbar;

  @NonNull
  public final RelativeLayout scanResultView;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * arguments can be null; the constructor just stores them.
   */
  private NetworkOptimizeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout centerBarView,
      @NonNull TextView doActionBtn, @NonNull ListView listview, @NonNull ImageView okIcon,
      @NonNull ImageView optimizeCount, @NonNull TextView optimizeResultCountTv,
      @NonNull TextView optimizeResultHint, @NonNull RelativeLayout optimizeResultView,
      @NonNull TextView optimizeUnit, @NonNull LinearLayout progress,
      @NonNull ImageView progress0, @NonNull ImageView progress1,
      @NonNull RelativeLayout progressView, @NonNull ImageView progressbar,
      @NonNull RelativeLayout scanResultView) {
    this.rootView = rootView;
    this.centerBarView = centerBarView;
    this.doActionBtn = doActionBtn;
    this.listview = listview;
    this.okIcon = okIcon;
    this.optimizeCount = optimizeCount;
    this.optimizeResultCountTv = optimizeResultCountTv;
    this.optimizeResultHint = optimizeResultHint;
    this.optimizeResultView = optimizeResultView;
    this.optimizeUnit = optimizeUnit;
    this.progress = progress;
    this.progress0 = progress0;
    this.progress1 = progress1;
    this.progressView = progressView;
    this.progressbar = progressbar;
    this.scanResultView = scanResultView;
  }

  /**
   * Returns the exact root that bind received, typed as LinearLayout, so callers can place it on
   * screen without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout parameters from, and
   * the returned tree stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static NetworkOptimizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkOptimizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout parameters suited to
    // parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.network_optimize_activity, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent makes this call throw
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkOptimizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still holding the lookup that failed. For example, if progress_0 is absent, the search
    // stops there and the four later ids are never checked.
    missingId: {
      id = R.id.center_bar_view;
      // findChildViewById searches only the children of rootView. If rootView is not a ViewGroup
      // it yields null, so this first lookup already fails.
      FrameLayout centerBarView = ViewBindings.findChildViewById(rootView, id);
      if (centerBarView == null) {
        break missingId;
      }

      id = R.id.do_action_btn;
      TextView doActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (doActionBtn == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ok_icon;
      ImageView okIcon = ViewBindings.findChildViewById(rootView, id);
      if (okIcon == null) {
        break missingId;
      }

      id = R.id.optimize_count;
      ImageView optimizeCount = ViewBindings.findChildViewById(rootView, id);
      if (optimizeCount == null) {
        break missingId;
      }

      id = R.id.optimize_result_count_tv;
      TextView optimizeResultCountTv = ViewBindings.findChildViewById(rootView, id);
      if (optimizeResultCountTv == null) {
        break missingId;
      }

      id = R.id.optimize_result_hint;
      TextView optimizeResultHint = ViewBindings.findChildViewById(rootView, id);
      if (optimizeResultHint == null) {
        break missingId;
      }

      id = R.id.optimize_result_view;
      RelativeLayout optimizeResultView = ViewBindings.findChildViewById(rootView, id);
      if (optimizeResultView == null) {
        break missingId;
      }

      id = R.id.optimize_unit;
      TextView optimizeUnit = ViewBindings.findChildViewById(rootView, id);
      if (optimizeUnit == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_0;
      ImageView progress0 = ViewBindings.findChildViewById(rootView, id);
      if (progress0 == null) {
        break missingId;
      }

      id = R.id.progress_1;
      ImageView progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RelativeLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ImageView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scan_result_view;
      RelativeLayout scanResultView = ViewBindings.findChildViewById(rootView, id);
      if (scanResultView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all fifteen lookups have passed.
      return new NetworkOptimizeBinding((LinearLayout) rootView, centerBarView, doActionBtn,
          listview, okIcon, optimizeCount, optimizeResultCountTv, optimizeResultHint,
          optimizeResultView, optimizeUnit, progress, progress0, progress1, progressView,
          progressbar, scanResultView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
