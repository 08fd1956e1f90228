/*
 * Binds the diskbackup_choose_source_folder_activity layout: a LinearLayout root with a cancel
 * ImageView, a confirm TextView and a ListView. inflate creates the tree and hands its root to
 * bind, which resolves the three children by ID in order. bind returns the holder only when all
 * three exist. The fields are final and set once, so a binding instance stays tied to the view
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiskbackupChooseSourceFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseFolderCancel;

  @NonNull
  public final TextView chooseOk;

  /**
   * ListView found under R.id.listview; the binding only holds it and sets no adapter on it.
   */
  @NonNull
  public final ListView listView;

  private DiskbackupChooseSourceFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chooseFolderCancel, @NonNull TextView chooseOk,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.chooseFolderCancel = chooseFolderCancel;
    this.chooseOk = chooseOk;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskbackupChooseSourceFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskbackupChooseSourceFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; attaching happens below and only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.diskbackup_choose_source_folder_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskbackupChooseSourceFolderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order cancel, ok, list: if the cancel icon exists but the ok view
    // does not, id is diskbackup_choose_ok when the break fires, and that name appears in the
    // message.
    missingId: {
      id = R.id.diskbackup_choose_folder_cancel;
      ImageView chooseFolderCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chooseFolderCancel == null) {
        break missingId;
      }

      id = R.id.diskbackup_choose_ok;
      TextView chooseOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseOk == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new DiskbackupChooseSourceFolderBinding((LinearLayout) rootView, chooseFolderCancel,
          chooseOk, listView);
    }
    // Reached only by a break from the block above, since every successful path returns inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
