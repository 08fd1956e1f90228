/*
 * Binds the client_relay_detail_activity layout, whose root is a LinearLayout, and exposes
 * thirteen child views: text views, image views, two title-description widgets and a
 * RelayWaveView. inflate creates the view tree, optionally adds it to a parent, then hands it to
 * bind. bind looks up each id in field order. It either passes all thirteen views to the private
 * constructor or throws a NullPointerException naming the first absent id. Because construction
 * happens only after every lookup succeeds, callers can use each public field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelayDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView hint1;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ImageView relayArrow;

  @NonNull
  public final ImageView relayIcon;

  /**
   * The layout must declare TitleDescriptionAndButton, or a subclass of it, for relay_upgrade.
   * Otherwise the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TitleDescriptionAndButton relayUpgrade;

  @NonNull
  public final ImageView relayWifiAnalytic;

  /**
   * Same rule with TitleDescriptionAndSwitcher for relay_work_mode.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher relayWorkMode;

  @NonNull
  public final ImageView renameIcon;

  @NonNull
  public final TextView renameText;

  /**
   * Typed as RelayWaveView. A plain View with the id wave would make the assignment in bind throw
   * ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final RelayWaveView wave;

  @NonNull
  public final TextView wifiSourceName;

  @NonNull
  public final TextView wifiSourceTitle;

  /**
   * Private. bind is its only caller and passes the views in the same order as the fields are
   * declared.
   */
  private RelayDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView hint1,
      @NonNull TextView hint2, @NonNull ImageView refresh, @NonNull ImageView relayArrow,
      @NonNull ImageView relayIcon, @NonNull TitleDescriptionAndButton relayUpgrade,
      @NonNull ImageView relayWifiAnalytic, @NonNull TitleDescriptionAndSwitcher relayWorkMode,
      @NonNull ImageView renameIcon, @NonNull TextView renameText, @NonNull RelayWaveView wave,
      @NonNull TextView wifiSourceName, @NonNull TextView wifiSourceTitle) {
    this.root = rootView;
    this.hint1 = hint1;
    this.hint2 = hint2;
    this.refresh = refresh;
    this.relayArrow = relayArrow;
    this.relayIcon = relayIcon;
    this.relayUpgrade = relayUpgrade;
    this.relayWifiAnalytic = relayWifiAnalytic;
    this.relayWorkMode = relayWorkMode;
    this.renameIcon = renameIcon;
    this.renameText = renameText;
    this.wave = wave;
    this.wifiSourceName = wifiSourceName;
    this.wifiSourceTitle = wifiSourceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the root's XML layout parameters
   * are not applied and nothing is attached.
   */
  @NonNull
  public static RelayDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelayDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The addView below handles it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.client_relay_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelayDetailActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in alphabetical id order, from hint1 to wifi_source_title. That order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.hint1;
      TextView hint1 = ViewBindings.findChildViewById(rootView, id);
      if (hint1 == null) {
        break missingId;
      }

      id = R.id.hint2;
      TextView hint2 = ViewBindings.findChildViewById(rootView, id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.relay_arrow;
      ImageView relayArrow = ViewBindings.findChildViewById(rootView, id);
      if (relayArrow == null) {
        break missingId;
      }

      id = R.id.relay_icon;
      ImageView relayIcon = ViewBindings.findChildViewById(rootView, id);
      if (relayIcon == null) {
        break missingId;
      }

      id = R.id.relay_upgrade;
      TitleDescriptionAndButton relayUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (relayUpgrade == null) {
        break missingId;
      }

      id = R.id.relay_wifi_analytic;
      ImageView relayWifiAnalytic = ViewBindings.findChildViewById(rootView, id);
      if (relayWifiAnalytic == null) {
        break missingId;
      }

      id = R.id.relay_work_mode;
      TitleDescriptionAndSwitcher relayWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (relayWorkMode == null) {
        break missingId;
      }

      id = R.id.rename_icon;
      ImageView renameIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameIcon == null) {
        break missingId;
      }

      id = R.id.rename_text;
      TextView renameText = ViewBindings.findChildViewById(rootView, id);
      if (renameText == null) {
        break missingId;
      }

      id = R.id.wave;
      RelayWaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      id = R.id.wifi_source_name;
      TextView wifiSourceName = ViewBindings.findChildViewById(rootView, id);
      if (wifiSourceName == null) {
        break missingId;
      }

      id = R.id.wifi_source_title;
      TextView wifiSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiSourceTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all thirteen children are found. A wrong root
      // type therefore surfaces only when the layout is otherwise complete.
      return new RelayDetailActivityBinding((LinearLayout) rootView, hint1, hint2, refresh,
          relayArrow, relayIcon, relayUpgrade, relayWifiAnalytic, relayWorkMode, renameIcon,
          renameText, wave, wifiSourceName, wifiSourceTitle);
    }
    // For example, if both hint2 and wave were absent, hint1 succeeds and the hint2 lookup breaks
    // out. Only hint2 is named in the message, and wave is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
