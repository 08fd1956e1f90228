/*
 * Inflates or wraps the network_status_activity layout and keeps its LinearLayout root plus five
 * required children of four widget types. The inflate overloads create the tree and pass it to
 * bind. bind looks up each child by ID in declaration order and builds the binding only if all
 * five are found. Otherwise it throws NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class NetworkStatusActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the element under do_action_btn must be a TextView or a subclass, or
   * bind's cast fails.
   */
  @NonNull
  public final TextView doActionBtn;

  @NonNull
  public final ListView listview;

  /**
   * Typed as ImageView, so the layout's optimize_count element must be an ImageView or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView optimizeCount;

  @NonNull
  public final TextView optimizeUnit;

  /**
   * A RelativeLayout container; bind only fetches it and does not look inside it.
   */
  @NonNull
  public final RelativeLayout scanResultView;

  private NetworkStatusActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doActionBtn, @NonNull ListView listview,
      @NonNull ImageView optimizeCount, @NonNull TextView optimizeUnit,
      @NonNull RelativeLayout scanResultView) {
    this.rootView = rootView;
    this.doActionBtn = doActionBtn;
    this.listview = listview;
    this.optimizeCount = optimizeCount;
    this.optimizeUnit = optimizeUnit;
    this.scanResultView = scanResultView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the only attach is the explicit addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.network_status_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkStatusActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id so that a failure is reported against it. A miss at
      // do_action_btn means the other four are never searched.
      id = R.id.do_action_btn;
      TextView doActionBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doActionBtn == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.optimize_count;
      ImageView optimizeCount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optimizeCount == null) {
        break missingId;
      }

      id = R.id.optimize_unit;
      TextView optimizeUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optimizeUnit == null) {
        break missingId;
      }

      // Last lookup. Reaching the constructor call below means all five children were found.
      id = R.id.scan_result_view;
      RelativeLayout scanResultView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanResultView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, after all
      // lookups have passed.
      return new NetworkStatusActivityBinding((LinearLayout) rootView, doActionBtn, listview,
          optimizeCount, optimizeUnit, scanResultView);
    }
    // getResourceName yields the package-qualified entry name of the missing ID, for example the
    // name of scan_result_view when only that container was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
