/*
 * Binds the sort-method dialog, whose root is a DeepRadioGroup holding eight RadioButtons:
 * ascending and descending choices for name, size, time and type. inflate builds the tree from the
 * dialog layout and passes its root to bind. bind looks the buttons up in that same order, name to
 * type with ascending before descending, and stops at the first missing one. In that case it
 * throws a NullPointerException with the button's resource name; otherwise it returns a binding
 * whose fields each hold one button. The binding adds no selection logic, so checking and reading
 * the buttons is left to callers through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.DeepRadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SortMethodChooseBinding implements ViewBinding {
  @NonNull
  private final DeepRadioGroup rootView;

  @NonNull
  public final RadioButton sortByNameAsc;

  @NonNull
  public final RadioButton sortByNameDesc;

  @NonNull
  public final RadioButton sortBySizeAsc;

  @NonNull
  public final RadioButton sortBySizeDesc;

  @NonNull
  public final RadioButton sortByTimeAsc;

  @NonNull
  public final RadioButton sortByTimeDesc;

  @NonNull
  public final RadioButton sortByTypeAsc;

  @NonNull
  public final RadioButton sortByTypeDesc;

  /**
   * Constructor parameters map one to one onto the sortBy fields in the same order. Because all
   * share the RadioButton type, reordering the arguments at the call in bind would silently swap
   * buttons.
   */
  private SortMethodChooseBinding(@NonNull DeepRadioGroup rootView,
      @NonNull RadioButton checboxSortByNameAsc, @NonNull RadioButton checboxSortByNameDesc,
      @NonNull RadioButton checboxSortBySizeAsc, @NonNull RadioButton checboxSortBySizeDesc,
      @NonNull RadioButton checboxSortByTimeAsc, @NonNull RadioButton checboxSortByTimeDesc,
      @NonNull RadioButton checboxSortByTypeAsc, @NonNull RadioButton checboxSortByTypeDesc) {
    this.rootView = rootView;
    this.sortByNameAsc = checboxSortByNameAsc;
    this.sortByNameDesc = checboxSortByNameDesc;
    this.sortBySizeAsc = checboxSortBySizeAsc;
    this.sortBySizeDesc = checboxSortBySizeDesc;
    this.sortByTimeAsc = checboxSortByTimeAsc;
    this.sortByTimeDesc = checboxSortByTimeDesc;
    this.sortByTypeAsc = checboxSortByTypeAsc;
    this.sortByTypeDesc = checboxSortByTypeDesc;
  }

  @Override
  @NonNull
  public DeepRadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SortMethodChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortMethodChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Attaching is done below by addView
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sort_method_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortMethodChooseBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Eight lookups follow one pattern. A layout lacking both checbox_sort_by_size_desc and
      // checbox_sort_by_type_asc reports the size one, since it comes first.
      id = R.id.checbox_sort_by_name_asc;
      RadioButton checboxSortByNameAsc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByNameAsc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_name_desc;
      RadioButton checboxSortByNameDesc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByNameDesc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_size_asc;
      RadioButton checboxSortBySizeAsc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortBySizeAsc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_size_desc;
      RadioButton checboxSortBySizeDesc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortBySizeDesc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_time_asc;
      RadioButton checboxSortByTimeAsc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByTimeAsc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_time_desc;
      RadioButton checboxSortByTimeDesc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByTimeDesc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_type_asc;
      RadioButton checboxSortByTypeAsc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByTypeAsc == null) {
        break missingId;
      }

      id = R.id.checbox_sort_by_type_desc;
      RadioButton checboxSortByTypeDesc = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checboxSortByTypeDesc == null) {
        break missingId;
      }

      // A root that is not a DeepRadioGroup fails this cast with ClassCastException, but only
      // after all eight buttons were found.
      return new SortMethodChooseBinding((DeepRadioGroup) rootView, checboxSortByNameAsc,
          checboxSortByNameDesc, checboxSortBySizeAsc, checboxSortBySizeDesc, checboxSortByTimeAsc,
          checboxSortByTimeDesc, checboxSortByTypeAsc, checboxSortByTypeDesc);
    }
    // The message carries the full resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
