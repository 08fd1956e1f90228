/*
 * Binds the wps_connect_view layout, whose root is the app's WPSConnectView, and exposes twelve
 * child views. By ID they fall into three sets: a failed set with cancel and retry buttons, a text
 * and a container; a success set with a finish button and a container; and a connecting set with a
 * cancel button, progress bar, text, tip, container and wave view. inflate builds the tree and
 * passes the root to bind, which resolves all twelve by ID in that order and throws on the first
 * one absent. The binding only holds the references; it never shows, hides or changes any of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WaveView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.module.wpsconnect.WPSConnectView;

public final class WpsConnectBinding2 implements ViewBinding {
  /**
   * Typed as WPSConnectView, so getRoot gives callers the custom view without a cast.
   */
  @NonNull
  private final WPSConnectView rootView;

  /**
   * Every field drops the wps prefix that its ID and constructor parameter carry; this one comes
   * from wps_connect_failed_cancel_button.
   */
  @NonNull
  public final BottomButtonV6 connectFailedCancelButton;

  /**
   * Both failed-state buttons are BottomButtonV6, while the success and connecting buttons are
   * plain TextViews; a view of another class under these IDs fails the lookup's cast.
   */
  @NonNull
  public final BottomButtonV6 connectFailedRetryButton;

  @NonNull
  public final TextView connectFailedText;

  @NonNull
  public final LinearLayout connectFailedView;

  @NonNull
  public final TextView connectSuccessFinishButton;

  @NonNull
  public final LinearLayout connectSuccessView;

  @NonNull
  public final TextView connectingCancelButton;

  @NonNull
  public final ProgressBar connectingProgress;

  @NonNull
  public final TextView connectingText;

  @NonNull
  public final TextView connectingTip;

  @NonNull
  public final FrameLayout connectingView;

  /**
   * The only WaveView; found under ID wps_connecting_wave, which is the last lookup, so it is
   * reported missing only if the other eleven exist.
   */
  @NonNull
  public final WaveView connectingWave;

  /**
   * Parameters arrive in the same order bind looks them up, failed set first, then success, then
   * connecting; swapping two of the same type here would compile but mix up the fields.
   */
  private WpsConnectBinding2(@NonNull WPSConnectView rootView,
      @NonNull BottomButtonV6 wpsConnectFailedCancelButton,
      @NonNull BottomButtonV6 wpsConnectFailedRetryButton,
      @NonNull TextView wpsConnectFailedText, @NonNull LinearLayout wpsConnectFailedView,
      @NonNull TextView wpsConnectSuccessFinishButton,
      @NonNull LinearLayout wpsConnectSuccessView, @NonNull TextView wpsConnectingCancelButton,
      @NonNull ProgressBar wpsConnectingProgress, @NonNull TextView wpsConnectingText,
      @NonNull TextView wpsConnectingTip, @NonNull FrameLayout wpsConnectingView,
      @NonNull WaveView wpsConnectingWave) {
    this.rootView = rootView;
    this.connectFailedCancelButton = wpsConnectFailedCancelButton;
    this.connectFailedRetryButton = wpsConnectFailedRetryButton;
    this.connectFailedText = wpsConnectFailedText;
    this.connectFailedView = wpsConnectFailedView;
    this.connectSuccessFinishButton = wpsConnectSuccessFinishButton;
    this.connectSuccessView = wpsConnectSuccessView;
    this.connectingCancelButton = wpsConnectingCancelButton;
    this.connectingProgress = wpsConnectingProgress;
    this.connectingText = wpsConnectingText;
    this.connectingTip = wpsConnectingTip;
    this.connectingView = wpsConnectingView;
    this.connectingWave = wpsConnectingWave;
  }

  @Override
  @NonNull
  public WPSConnectView getRoot() {
    return rootView;
  }

  @NonNull
  public static WpsConnectBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WpsConnectBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root, which bind needs;
    // attachment, if asked for, happens just after.
    View root = inflater.inflate(R.layout.wps_connect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WpsConnectBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is updated before each lookup, so a break reports the view that failed; if
    // wps_connect_success_view is absent, the first five were found, the six connecting views are
    // never checked, and the error names wps_connect_success_view.
    missingId: {
      id = R.id.wps_connect_failed_cancel_button;
      BottomButtonV6 wpsConnectFailedCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectFailedCancelButton == null) {
        break missingId;
      }

      id = R.id.wps_connect_failed_retry_button;
      BottomButtonV6 wpsConnectFailedRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectFailedRetryButton == null) {
        break missingId;
      }

      id = R.id.wps_connect_failed_text;
      TextView wpsConnectFailedText = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectFailedText == null) {
        break missingId;
      }

      id = R.id.wps_connect_failed_view;
      LinearLayout wpsConnectFailedView = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectFailedView == null) {
        break missingId;
      }

      id = R.id.wps_connect_success_finish_button;
      TextView wpsConnectSuccessFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectSuccessFinishButton == null) {
        break missingId;
      }

      id = R.id.wps_connect_success_view;
      LinearLayout wpsConnectSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectSuccessView == null) {
        break missingId;
      }

      id = R.id.wps_connecting_cancel_button;
      TextView wpsConnectingCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingCancelButton == null) {
        break missingId;
      }

      id = R.id.wps_connecting_progress;
      ProgressBar wpsConnectingProgress = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingProgress == null) {
        break missingId;
      }

      id = R.id.wps_connecting_text;
      TextView wpsConnectingText = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingText == null) {
        break missingId;
      }

      id = R.id.wps_connecting_tip;
      TextView wpsConnectingTip = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingTip == null) {
        break missingId;
      }

      // Container of the connecting set; like the failed and success containers it is checked as a
      // required child, so the layout must keep all three even if only one shows at a time.
      id = R.id.wps_connecting_view;
      FrameLayout wpsConnectingView = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingView == null) {
        break missingId;
      }

      id = R.id.wps_connecting_wave;
      WaveView wpsConnectingWave = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnectingWave == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; a root that is not a WPSConnectView throws
      // ClassCastException here.
      return new WpsConnectBinding2((WPSConnectView) rootView, wpsConnectFailedCancelButton,
          wpsConnectFailedRetryButton, wpsConnectFailedText, wpsConnectFailedView,
          wpsConnectSuccessFinishButton, wpsConnectSuccessView, wpsConnectingCancelButton,
          wpsConnectingProgress, wpsConnectingText, wpsConnectingTip, wpsConnectingView,
          wpsConnectingWave);
    }
    // getResourceName turns the numeric ID into its full name, package, type and entry, so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
