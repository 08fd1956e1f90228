/*
 * Binds the quick-link search view, whose root is the custom QuickLinkSearchView, to seven
 * children. These are two LinearLayout panels, each with a TextView button, and a FrameLayout
 * holding a ProgressBar and a WaveView. bind checks these ids under the root in a fixed order and
 * builds the binding only when all are present, throwing at the first absent one. Callers get the
 * root from getRoot and the children through the public fields, which hold non-null views once
 * construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.quicklink.QuickLinkSearchView;
import com.xiaomi.router.common.widget.WaveView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickLinkSearchViewBinding implements ViewBinding {
  @NonNull
  private final QuickLinkSearchView rootView;

  @NonNull
  public final TextView quicklinkSearchFailedButton;

  @NonNull
  public final LinearLayout quicklinkSearchFailedView;

  @NonNull
  public final TextView quicklinkSearchSuccessButton;

  @NonNull
  public final LinearLayout quicklinkSearchSuccessView;

  @NonNull
  public final ProgressBar quicklinkSearchingProgress;

  @NonNull
  public final FrameLayout quicklinkSearchingView;

  @NonNull
  public final WaveView quicklinkSearchingWave;

  private QuickLinkSearchViewBinding(@NonNull QuickLinkSearchView rootView,
      @NonNull TextView quicklinkSearchFailedButton,
      @NonNull LinearLayout quicklinkSearchFailedView,
      @NonNull TextView quicklinkSearchSuccessButton,
      @NonNull LinearLayout quicklinkSearchSuccessView,
      @NonNull ProgressBar quicklinkSearchingProgress, @NonNull FrameLayout quicklinkSearchingView,
      @NonNull WaveView quicklinkSearchingWave) {
    this.rootView = rootView;
    this.quicklinkSearchFailedButton = quicklinkSearchFailedButton;
    this.quicklinkSearchFailedView = quicklinkSearchFailedView;
    this.quicklinkSearchSuccessButton = quicklinkSearchSuccessButton;
    this.quicklinkSearchSuccessView = quicklinkSearchSuccessView;
    this.quicklinkSearchingProgress = quicklinkSearchingProgress;
    this.quicklinkSearchingView = quicklinkSearchingView;
    this.quicklinkSearchingWave = quicklinkSearchingWave;
  }

  @Override
  @NonNull
  public QuickLinkSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLinkSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLinkSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached. When attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.quicklink_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLinkSearchViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The lookups follow the field order, so when several ids are absent the error names the
    // earliest one. For example, quicklink_search_failed_button is reported before
    // quicklink_searching_wave.
    missingId: {
      id = R.id.quicklink_search_failed_button;
      // findChildViewById searches beneath the root's children and returns null if the root is not
      // a ViewGroup. In that case the first id is the one reported.
      TextView quicklinkSearchFailedButton = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchFailedButton == null) {
        break missingId;
      }

      id = R.id.quicklink_search_failed_view;
      LinearLayout quicklinkSearchFailedView = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchFailedView == null) {
        break missingId;
      }

      id = R.id.quicklink_search_success_button;
      TextView quicklinkSearchSuccessButton = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchSuccessButton == null) {
        break missingId;
      }

      id = R.id.quicklink_search_success_view;
      LinearLayout quicklinkSearchSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchSuccessView == null) {
        break missingId;
      }

      id = R.id.quicklink_searching_progress;
      ProgressBar quicklinkSearchingProgress = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchingProgress == null) {
        break missingId;
      }

      id = R.id.quicklink_searching_view;
      FrameLayout quicklinkSearchingView = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchingView == null) {
        break missingId;
      }

      id = R.id.quicklink_searching_wave;
      // A view with this id but of another type is not caught by the null check. It fails with
      // ClassCastException at this assignment instead.
      WaveView quicklinkSearchingWave = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkSearchingWave == null) {
        break missingId;
      }

      // The root cast expects the layout's top element to be a QuickLinkSearchView; any other root
      // type fails here with ClassCastException.
      return new QuickLinkSearchViewBinding((QuickLinkSearchView) rootView,
          quicklinkSearchFailedButton, quicklinkSearchFailedView, quicklinkSearchSuccessButton,
          quicklinkSearchSuccessView, quicklinkSearchingProgress, quicklinkSearchingView,
          quicklinkSearchingWave);
    }
    // id holds whichever lookup broke out of the block, and getResourceName turns it into the
    // readable package:id/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
