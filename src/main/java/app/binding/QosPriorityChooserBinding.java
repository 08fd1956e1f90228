/*
 * Binds the client_qos_priority_chooser layout, a LinearLayout root holding three TextChecker
 * views for high, low and normal priority. inflate builds the tree and passes its root to bind.
 * bind resolves the three views by ID and returns the holder only when each exists. The binding
 * sets no selection state; it only exposes the three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TextChecker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QosPriorityChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three priority fields are TextChecker, an app widget; bind casts each lookup to that type.
   */
  @NonNull
  public final TextChecker qosPriorityHigh;

  @NonNull
  public final TextChecker qosPriorityLow;

  @NonNull
  public final TextChecker qosPriorityNormal;

  private QosPriorityChooserBinding(@NonNull LinearLayout rootView,
      @NonNull TextChecker qosPriorityHigh, @NonNull TextChecker qosPriorityLow,
      @NonNull TextChecker qosPriorityNormal) {
    this.rootView = rootView;
    this.qosPriorityHigh = qosPriorityHigh;
    this.qosPriorityLow = qosPriorityLow;
    this.qosPriorityNormal = qosPriorityNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QosPriorityChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QosPriorityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the addView below is the only attachment, done
    // only on request and needing a non-null parent.
    View root = inflater.inflate(R.layout.client_qos_priority_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QosPriorityChooserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go high, low, normal, following the field order rather than the priority order; with
    // low and normal both missing, the message names qos_priority_low.
    missingId: {
      id = R.id.qos_priority_high;
      TextChecker qosPriorityHigh = (TextChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosPriorityHigh == null) {
        break missingId;
      }

      id = R.id.qos_priority_low;
      TextChecker qosPriorityLow = (TextChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosPriorityLow == null) {
        break missingId;
      }

      id = R.id.qos_priority_normal;
      TextChecker qosPriorityNormal = (TextChecker) ViewBindings.findChildViewById(rootView, id);
      if (qosPriorityNormal == null) {
        break missingId;
      }

      return new QosPriorityChooserBinding((LinearLayout) rootView, qosPriorityHigh, qosPriorityLow,
          qosPriorityNormal);
    }
    // Reached only through a break; getResourceName converts the stored numeric id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
