/*
 * Binds one list-item layout whose root row is itself the selectable item, holding a radio image
 * and a text label. Both inflate methods end in bind, which checks the two required children in
 * order and throws naming the first one missing.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiskBackupChooseTargetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. The root of the item layout is this row, so bind casts it rather than
   * searching for it.
   */
  @NonNull
  public final LinearLayout chooseTargetItem;

  @NonNull
  public final ImageView chooseTargetItemRadio;

  @NonNull
  public final TextView chooseTargetItemText;

  private DiskBackupChooseTargetItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chooseTargetItem, @NonNull ImageView chooseTargetItemRadio,
      @NonNull TextView chooseTargetItemText) {
    this.rootView = rootView;
    this.chooseTargetItem = chooseTargetItem;
    this.chooseTargetItemRadio = chooseTargetItemRadio;
    this.chooseTargetItemText = chooseTargetItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskBackupChooseTargetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskBackupChooseTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view and returning the parent. Any requested
    // attachment is done below, so bind always receives the item's own root.
    View root = inflater.inflate(R.layout.diskbackup_choose_target_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskBackupChooseTargetItemBinding bind(@NonNull View rootView) {
    // No lookup is needed because the root view is the item. A root that is not a LinearLayout
    // throws ClassCastException here, before any child is checked.
    LinearLayout chooseTargetItem = (LinearLayout) rootView;

    int id;
    // id is set before each search, so on a break it names the missing view. For example, with the
    // radio present and the text absent, it ends holding choose_target_item_text.
    missingId: {
      id = R.id.choose_target_item_radio;
      ImageView chooseTargetItemRadio = ViewBindings.findChildViewById(rootView, id);
      if (chooseTargetItemRadio == null) {
        break missingId;
      }

      id = R.id.choose_target_item_text;
      TextView chooseTargetItemText = ViewBindings.findChildViewById(rootView, id);
      if (chooseTargetItemText == null) {
        break missingId;
      }

      return new DiskBackupChooseTargetItemBinding((LinearLayout) rootView, chooseTargetItem,
          chooseTargetItemRadio, chooseTargetItemText);
    }
    // Reached only through a break. The NullPointerException carries the resolved resource name of
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
