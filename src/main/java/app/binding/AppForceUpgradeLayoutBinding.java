/*
 * Binds the force-upgrade layout, whose root is a SplashUpgradeDialogView, to typed public fields:
 * a bottom button, a download button, a download progress bar with its text, an error message, a
 * message and a version label. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both routes end in bind, which looks up
 * every required child and only then calls the private constructor. A binding therefore exists
 * only when all seven children were found, so none of its fields is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.module.splash.SplashUpgradeDialogView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppForceUpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final SplashUpgradeDialogView rootView;

  @NonNull
  public final TextView forceUpgradeBottomBtn;

  @NonNull
  public final TextView forceUpgradeDownloadButton;

  @NonNull
  public final ProgressBar forceUpgradeDownloadProgressBar;

  @NonNull
  public final TextView forceUpgradeDownloadProgressTv;

  @NonNull
  public final TextView forceUpgradeErrorMsg;

  @NonNull
  public final TextView forceUpgradeMsg;

  @NonNull
  public final TextView forceUpgradeVersion;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument
   * exists in the root's tree.
   */
  private AppForceUpgradeLayoutBinding(@NonNull SplashUpgradeDialogView rootView,
      @NonNull TextView forceUpgradeBottomBtn, @NonNull TextView forceUpgradeDownloadButton,
      @NonNull ProgressBar forceUpgradeDownloadProgressBar,
      @NonNull TextView forceUpgradeDownloadProgressTv, @NonNull TextView forceUpgradeErrorMsg,
      @NonNull TextView forceUpgradeMsg, @NonNull TextView forceUpgradeVersion) {
    this.rootView = rootView;
    this.forceUpgradeBottomBtn = forceUpgradeBottomBtn;
    this.forceUpgradeDownloadButton = forceUpgradeDownloadButton;
    this.forceUpgradeDownloadProgressBar = forceUpgradeDownloadProgressBar;
    this.forceUpgradeDownloadProgressTv = forceUpgradeDownloadProgressTv;
    this.forceUpgradeErrorMsg = forceUpgradeErrorMsg;
    this.forceUpgradeMsg = forceUpgradeMsg;
    this.forceUpgradeVersion = forceUpgradeVersion;
  }

  @Override
  @NonNull
  public SplashUpgradeDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppForceUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its XML layout parameters are not
    // matched to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppForceUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout parameters
    // that fit the parent. Attaching is done separately below, so the returned view is the
    // inflated root and not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_app_force_upgrade, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppForceUpgradeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This order decides which id is reported: the first absent child in the sequence ends the
      // search, and later children are never checked.
      id = R.id.force_upgrade_bottom_btn;
      TextView forceUpgradeBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeBottomBtn == null) {
        break missingId;
      }

      id = R.id.force_upgrade_download_button;
      TextView forceUpgradeDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeDownloadButton == null) {
        break missingId;
      }

      id = R.id.force_upgrade_download_progress_bar;
      ProgressBar forceUpgradeDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.force_upgrade_download_progress_tv;
      TextView forceUpgradeDownloadProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeDownloadProgressTv == null) {
        break missingId;
      }

      id = R.id.force_upgrade_error_msg;
      TextView forceUpgradeErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeErrorMsg == null) {
        break missingId;
      }

      id = R.id.force_upgrade_msg;
      TextView forceUpgradeMsg = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeMsg == null) {
        break missingId;
      }

      id = R.id.force_upgrade_version;
      TextView forceUpgradeVersion = ViewBindings.findChildViewById(rootView, id);
      if (forceUpgradeVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a SplashUpgradeDialogView,
      // even when all seven children were found.
      return new AppForceUpgradeLayoutBinding((SplashUpgradeDialogView) rootView,
          forceUpgradeBottomBtn, forceUpgradeDownloadButton, forceUpgradeDownloadProgressBar,
          forceUpgradeDownloadProgressTv, forceUpgradeErrorMsg, forceUpgradeMsg,
          forceUpgradeVersion);
    }
    // Only a break reaches this line, so id still holds the lookup that failed; getResourceName
    // expands it to the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
