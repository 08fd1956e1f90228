/*
 * Binds the header of the completed-transfers list: a clear-history text, a batch-select text and
 * a label text under a LinearLayout root. inflate creates the header and delegates to bind. bind
 * finds the three children by id or throws, naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding implementation for {@code R.layout.transfer_complete_header_v3}.
 */
public final class TransferCompleteHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView transferCompleteHeaderClearHistory;

  @NonNull
  public final TextView transferHeaderBatchSelect;

  @NonNull
  public final TextView transferHeaderLabel;

  private TransferCompleteHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView transferCompleteHeaderClearHistory,
      @NonNull TextView transferHeaderBatchSelect, @NonNull TextView transferHeaderLabel) {
    this.rootView = rootView;
    this.transferCompleteHeaderClearHistory = transferCompleteHeaderClearHistory;
    this.transferHeaderBatchSelect = transferHeaderBatchSelect;
    this.transferHeaderLabel = transferHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the header root rather than the parent; if
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.transfer_complete_header_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCompleteHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a null result breaks out with id naming that view, and
    // later lookups are skipped.
    missingId: {
      id = R.id.transfer_complete_header_clear_history;
      TextView transferCompleteHeaderClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (transferCompleteHeaderClearHistory == null) {
        break missingId;
      }

      id = R.id.transfer_header_batch_select;
      TextView transferHeaderBatchSelect = ViewBindings.findChildViewById(rootView, id);
      if (transferHeaderBatchSelect == null) {
        break missingId;
      }

      id = R.id.transfer_header_label;
      TextView transferHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (transferHeaderLabel == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout for the cast.
      return new TransferCompleteHeaderBinding((LinearLayout) rootView,
          transferCompleteHeaderClearHistory, transferHeaderBatchSelect, transferHeaderLabel);
    }
    // For example, if transfer_header_batch_select is missing, the clear-history lookup has
    // already succeeded and the message ends with the batch-select id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
