/*
 * Holds typed references to the three LinearLayout options of a select-mode layout, so callers can
 * reach them without repeated lookups. Both inflate overloads lead into bind, which finds each
 * child by id once and builds the instance through the private constructor. An instance therefore
 * exists only when all three views were found, and its final fields never change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class BootstrapSelectModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectModeDefault;

  @NonNull
  public final LinearLayout selectModeWiredRelay;

  @NonNull
  public final LinearLayout selectModeWirelessRelay;

  /**
   * Private, so bind is the only way to create an instance, and every field is set to a non-null
   * view.
   */
  private BootstrapSelectModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bootstrapSelectModeDefault,
      @NonNull LinearLayout bootstrapSelectModeWiredRelay,
      @NonNull LinearLayout bootstrapSelectModeWirelessRelay) {
    this.rootView = rootView;
    this.selectModeDefault = bootstrapSelectModeDefault;
    this.selectModeWiredRelay = bootstrapSelectModeWiredRelay;
    this.selectModeWirelessRelay = bootstrapSelectModeWirelessRelay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BootstrapSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapSelectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done
    // separately below, so passing true for attachToParent with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.bootstrap_select_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapSelectModeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first absent view. For
    // example, a missing wired-relay option reports bootstrap_select_mode_wired_relay even though
    // the default option was found.
    missingId: {
      id = R.id.bootstrap_select_mode_default;
      LinearLayout selectModeDefault = ViewBindings.findChildViewById(rootView, id);
      if (selectModeDefault == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_mode_wired_relay;
      LinearLayout selectModeWiredRelay = ViewBindings.findChildViewById(rootView, id);
      if (selectModeWiredRelay == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_mode_wireless_relay;
      LinearLayout selectModeWirelessRelay = ViewBindings.findChildViewById(rootView, id);
      if (selectModeWirelessRelay == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws a
      // ClassCastException.
      return new BootstrapSelectModeBinding((LinearLayout) rootView, selectModeDefault,
          selectModeWiredRelay, selectModeWirelessRelay);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
