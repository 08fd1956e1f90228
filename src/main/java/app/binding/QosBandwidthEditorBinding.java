/*
 * Binds the QoS bandwidth editor layout, giving typed access to its download and upload EditText
 * fields under a LinearLayout root. inflate builds the tree and hands it to bind. bind returns a
 * binding only when both editors are found and otherwise throws naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QosBandwidthEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bandwidthDownloadEditor;

  @NonNull
  public final EditText bandwidthUploadEditor;

  private QosBandwidthEditorBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bandwidthDownloadEditor, @NonNull EditText bandwidthUploadEditor) {
    this.rootView = rootView;
    this.bandwidthDownloadEditor = bandwidthDownloadEditor;
    this.bandwidthUploadEditor = bandwidthUploadEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QosBandwidthEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QosBandwidthEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent yields fitting layout params while leaving attachment to the addView below,
    // which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.client_qos_bandwidth_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QosBandwidthEditorBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Download is checked first, so if neither editor exists the error names
      // bandwidth_download_editor.
      id = R.id.bandwidth_download_editor;
      EditText bandwidthDownloadEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bandwidthDownloadEditor == null) {
        break missingId;
      }

      id = R.id.bandwidth_upload_editor;
      EditText bandwidthUploadEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bandwidthUploadEditor == null) {
        break missingId;
      }

      // Both editors were found by this point; only the root cast can still fail, with
      // ClassCastException, if the root is not a LinearLayout.
      return new QosBandwidthEditorBinding((LinearLayout) rootView, bandwidthDownloadEditor,
          bandwidthUploadEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
