/*
 * Binds the migrate_extend_network_activity layout: a LinearLayout root with a MultiButton,
 * description and tip texts, a waiting group, and two MigrateWaveView instances for the left and
 * right sides. inflate creates the tree and delegates to bind, which checks six children by id in
 * a fixed order, stops at the first absent one and reports it by resource name, and otherwise
 * passes all of them to the private constructor. The resulting fields are final and non-null, so
 * screens can use them without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateWaveView;
import com.xiaomi.router.common.widget.MultiButton;

public final class MigrateExtendNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiButton migrateExtendNetworkButton;

  @NonNull
  public final TextView migrateExtendNetworkDescription;

  /**
   * Left and right waves share the same type; they are told apart only by their ids,
   * migrate_extend_network_left_wave and migrate_extend_network_right_wave.
   */
  @NonNull
  public final MigrateWaveView migrateExtendNetworkLeftWave;

  @NonNull
  public final MigrateWaveView migrateExtendNetworkRightWave;

  @NonNull
  public final TextView migrateExtendNetworkTip;

  @NonNull
  public final LinearLayout migrateExtendNetworkWaiting;

  /**
   * Private so that only bind can construct it, after every argument has been checked.
   */
  private MigrateExtendNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull MultiButton migrateExtendNetworkButton,
      @NonNull TextView migrateExtendNetworkDescription,
      @NonNull MigrateWaveView migrateExtendNetworkLeftWave,
      @NonNull MigrateWaveView migrateExtendNetworkRightWave,
      @NonNull TextView migrateExtendNetworkTip,
      @NonNull LinearLayout migrateExtendNetworkWaiting) {
    this.rootView = rootView;
    this.migrateExtendNetworkButton = migrateExtendNetworkButton;
    this.migrateExtendNetworkDescription = migrateExtendNetworkDescription;
    this.migrateExtendNetworkLeftWave = migrateExtendNetworkLeftWave;
    this.migrateExtendNetworkRightWave = migrateExtendNetworkRightWave;
    this.migrateExtendNetworkTip = migrateExtendNetworkTip;
    this.migrateExtendNetworkWaiting = migrateExtendNetworkWaiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateExtendNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateExtendNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds to parent afterward when requested, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.migrate_extend_network_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateExtendNetworkBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is assigned before each lookup so a break leaves it on the missing view; for example,
    // with only migrate_extend_network_tip absent, the first four checks pass and the message
    // names that tip id.
    missingId: {
      id = R.id.migrate_extend_network_button;
      MultiButton migrateExtendNetworkButton = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkButton == null) {
        break missingId;
      }

      id = R.id.migrate_extend_network_description;
      TextView migrateExtendNetworkDescription = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkDescription == null) {
        break missingId;
      }

      id = R.id.migrate_extend_network_left_wave;
      MigrateWaveView migrateExtendNetworkLeftWave = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkLeftWave == null) {
        break missingId;
      }

      id = R.id.migrate_extend_network_right_wave;
      MigrateWaveView migrateExtendNetworkRightWave = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkRightWave == null) {
        break missingId;
      }

      id = R.id.migrate_extend_network_tip;
      TextView migrateExtendNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkTip == null) {
        break missingId;
      }

      id = R.id.migrate_extend_network_waiting;
      LinearLayout migrateExtendNetworkWaiting = ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendNetworkWaiting == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last; a root of another type fails here with
      // ClassCastException.
      return new MigrateExtendNetworkBinding((LinearLayout) rootView, migrateExtendNetworkButton,
          migrateExtendNetworkDescription, migrateExtendNetworkLeftWave,
          migrateExtendNetworkRightWave, migrateExtendNetworkTip, migrateExtendNetworkWaiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
