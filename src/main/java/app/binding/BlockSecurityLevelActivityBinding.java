/*
 * Binds a screen of three TitleDescriptionAndChecker rows for high, low and medium security levels
 * under a LinearLayout root. inflate creates the tree from its layout and hands it to bind. bind
 * resolves each row by ID in the order high, low, medium and stops at the first one that is
 * absent. The result holds the root for getRoot and the three rows as public final fields, so no
 * lookup is repeated after binding.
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

public final class BlockSecurityLevelActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndChecker securityLevelHigh;

  @NonNull
  public final TitleDescriptionAndChecker securityLevelLow;

  @NonNull
  public final TitleDescriptionAndChecker securityLevelMedium;

  /**
   * Only bind calls this private constructor, so every instance has all three rows resolved.
   */
  private BlockSecurityLevelActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndChecker securityLevelHigh,
      @NonNull TitleDescriptionAndChecker securityLevelLow,
      @NonNull TitleDescriptionAndChecker securityLevelMedium) {
    this.rootView = rootView;
    this.securityLevelHigh = securityLevelHigh;
    this.securityLevelLow = securityLevelLow;
    this.securityLevelMedium = securityLevelMedium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSecurityLevelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSecurityLevelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. parent only supplies layout
    // params, and the optional attach happens next.
    View root = inflater.inflate(R.layout.client_block_security_level_activity, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSecurityLevelActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Lookups run in the order of the statements below, so when several rows are missing the error
    // names the first in that order; for example, with high and low both absent it reports high.
    missingId: {
      id = R.id.security_level_high;
      TitleDescriptionAndChecker securityLevelHigh = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (securityLevelHigh == null) {
        break missingId;
      }

      id = R.id.security_level_low;
      TitleDescriptionAndChecker securityLevelLow = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (securityLevelLow == null) {
        break missingId;
      }

      id = R.id.security_level_medium;
      TitleDescriptionAndChecker securityLevelMedium = (TitleDescriptionAndChecker) ViewBindings.findChildViewById(rootView, id);
      if (securityLevelMedium == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout.
      return new BlockSecurityLevelActivityBinding((LinearLayout) rootView, securityLevelHigh,
          securityLevelLow, securityLevelMedium);
    }
    // getResourceName turns the failed numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
