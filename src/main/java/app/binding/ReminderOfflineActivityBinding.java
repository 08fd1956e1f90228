/*
 * Binds the reminder_offline_activity layout. bind finds four required LinearLayout children by ID
 * and stores them in public fields beside the LinearLayout root. Both inflate overloads end in
 * bind, the only caller of the private constructor. An instance therefore exists only when all
 * four children are present and the root is a LinearLayout; otherwise bind throws.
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

public final class ReminderOfflineActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout reminderOfflineBbs;

  @NonNull
  public final LinearLayout reminderOfflineDiagnosis;

  @NonNull
  public final LinearLayout reminderOfflineQos;

  @NonNull
  public final LinearLayout reminderOfflineUnbind;

  private ReminderOfflineActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout reminderOfflineBbs,
      @NonNull LinearLayout reminderOfflineDiagnosis,
      @NonNull LinearLayout reminderOfflineQos,
      @NonNull LinearLayout reminderOfflineUnbind) {
    this.root = root;
    this.reminderOfflineBbs = reminderOfflineBbs;
    this.reminderOfflineDiagnosis = reminderOfflineDiagnosis;
    this.reminderOfflineQos = reminderOfflineQos;
    this.reminderOfflineUnbind = reminderOfflineUnbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReminderOfflineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderOfflineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.reminder_offline_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderOfflineActivityBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Lookups run bbs, diagnosis, qos, then unbind, and stop at the first miss. For example, with
    // bbs and diagnosis found and qos absent, id holds R.id.reminder_offline_qos, unbind is never
    // searched, and the error names qos.
    missingId: {
      id = R.id.reminder_offline_bbs;
      LinearLayout reminderOfflineBbs = ViewBindings.findChildViewById(rootView, id);
      if (reminderOfflineBbs == null) {
        break missingId;
      }

      id = R.id.reminder_offline_diagnosis;
      LinearLayout reminderOfflineDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (reminderOfflineDiagnosis == null) {
        break missingId;
      }

      id = R.id.reminder_offline_qos;
      LinearLayout reminderOfflineQos = ViewBindings.findChildViewById(rootView, id);
      if (reminderOfflineQos == null) {
        break missingId;
      }

      id = R.id.reminder_offline_unbind;
      LinearLayout reminderOfflineUnbind = ViewBindings.findChildViewById(rootView, id);
      if (reminderOfflineUnbind == null) {
        break missingId;
      }

      // The root cast comes after all lookups. A wrong root type therefore surfaces as
      // ClassCastException only once every child was found.
      return new ReminderOfflineActivityBinding((LinearLayout) rootView, reminderOfflineBbs, reminderOfflineDiagnosis, reminderOfflineQos, reminderOfflineUnbind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
