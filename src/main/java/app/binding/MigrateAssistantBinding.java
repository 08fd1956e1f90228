/*
 * Binds the migrate assistant layout, a LinearLayout root holding two text views for restore and
 * transmit. The inflate overloads build the tree and pass it to bind. bind finds both children by
 * ID, restore first, and either returns a binding with both set or throws naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView migrateAssistantRestore;

  @NonNull
  public final TextView migrateAssistantTransmit;

  private MigrateAssistantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView migrateAssistantRestore, @NonNull TextView migrateAssistantTransmit) {
    this.rootView = rootView;
    this.migrateAssistantRestore = migrateAssistantRestore;
    this.migrateAssistantTransmit = migrateAssistantTransmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root instead of parent. The manual addView then
    // attaches it, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.migrate_assistant_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateAssistantBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that is reported.
    int id;
    // id is updated before each lookup, so breaking out leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.migrate_assistant_restore;
      TextView migrateAssistantRestore = ViewBindings.findChildViewById(rootView, id);
      if (migrateAssistantRestore == null) {
        break missingId;
      }

      id = R.id.migrate_assistant_transmit;
      TextView migrateAssistantTransmit = ViewBindings.findChildViewById(rootView, id);
      if (migrateAssistantTransmit == null) {
        break missingId;
      }

      return new MigrateAssistantBinding((LinearLayout) rootView, migrateAssistantRestore,
          migrateAssistantTransmit);
    }
    // Example: with restore present but transmit missing, id is migrate_assistant_transmit and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
