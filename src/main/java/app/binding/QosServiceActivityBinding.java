/*
 * Binds a screen of four TitleDescriptionAndChecker rows, for auto, game, video and webpage, under
 * a LinearLayout root. inflate builds the tree from its layout and calls bind. bind resolves the
 * rows by ID in that order and throws at the first one that is absent. The binding keeps only
 * final references to the root and these four rows.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QosServiceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndChecker qosServiceAuto;

  @NonNull
  public final TitleDescriptionAndChecker qosServiceGame;

  @NonNull
  public final TitleDescriptionAndChecker qosServiceVideo;

  @NonNull
  public final TitleDescriptionAndChecker qosServiceWebpage;

  /**
   * All four row parameters share one type, so their order must match the argument order in bind.
   * A swap would compile and wire the wrong rows.
   */
  private QosServiceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndChecker qosServiceAuto,
      @NonNull TitleDescriptionAndChecker qosServiceGame,
      @NonNull TitleDescriptionAndChecker qosServiceVideo,
      @NonNull TitleDescriptionAndChecker qosServiceWebpage) {
    this.rootView = rootView;
    this.qosServiceAuto = qosServiceAuto;
    this.qosServiceGame = qosServiceGame;
    this.qosServiceVideo = qosServiceVideo;
    this.qosServiceWebpage = qosServiceWebpage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QosServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QosServiceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root for bind; parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.client_qos_service_activity, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QosServiceActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Every row has the same type, so only the ID tells them apart. If, for example, the webpage
    // row is missing, the auto, game and video rows resolve first and the error names the webpage
    // ID.
    missingId: {
      id = R.id.qos_service_auto;
      TitleDescriptionAndChecker qosServiceAuto = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosServiceAuto == null) {
        break missingId;
      }

      id = R.id.qos_service_game;
      TitleDescriptionAndChecker qosServiceGame = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosServiceGame == null) {
        break missingId;
      }

      id = R.id.qos_service_video;
      TitleDescriptionAndChecker qosServiceVideo = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosServiceVideo == null) {
        break missingId;
      }

      id = R.id.qos_service_webpage;
      TitleDescriptionAndChecker qosServiceWebpage = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosServiceWebpage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the root of the layout.
      return new QosServiceActivityBinding((LinearLayout) rootView, qosServiceAuto,
          qosServiceGame, qosServiceVideo, qosServiceWebpage);
    }
    // The message names the ID that the break left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
