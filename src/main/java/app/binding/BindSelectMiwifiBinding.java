/*
 * Holds direct references to the five child views of the bind_select_miwifi_activity layout, so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind, which resolves every child by ID, stops at the first one missing, and
 * only then builds the holder. bind can also be called alone on a tree inflated elsewhere, and
 * getRoot returns the top LinearLayout that a caller places on screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class BindSelectMiwifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView bluetoothSelectMiwifiList;

  @NonNull
  public final ImageView selectMiwifiBack;

  @NonNull
  public final ListView selectMiwifiList;

  @NonNull
  public final TextView selectMiwifiRetry;

  @NonNull
  public final TextView selectNoFindRouter;

  private BindSelectMiwifiBinding(@NonNull LinearLayout rootView,
      @NonNull ListView bindBluetoothSelectMiwifiList, @NonNull ImageView bindSelectMiwifiBack,
      @NonNull ListView bindSelectMiwifiList, @NonNull TextView selectMiwifiRetry,
      @NonNull TextView selectNoFindRouter) {
    this.rootView = rootView;
    this.bluetoothSelectMiwifiList = bindBluetoothSelectMiwifiList;
    this.selectMiwifiBack = bindSelectMiwifiBack;
    this.selectMiwifiList = bindSelectMiwifiList;
    this.selectMiwifiRetry = selectMiwifiRetry;
    this.selectNoFindRouter = selectNoFindRouter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindSelectMiwifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from any parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindSelectMiwifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to build matching layout params; attaching is done
    // separately below, because inflating with attach set returns the parent, and bind must
    // receive the layout's own root.
    View root = inflater.inflate(R.layout.bind_select_miwifi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindSelectMiwifiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order and the first null leaves the block with id still naming that
    // view; for example, if the bluetooth list is found but bind_select_miwifi_back is not, the
    // error names bind_select_miwifi_back and the last three are never checked.
    missingId: {
      id = R.id.bind_bluetooth_select_miwifi_list;
      ListView bindBluetoothSelectMiwifiList = ViewBindings.findChildViewById(rootView, id);
      if (bindBluetoothSelectMiwifiList == null) {
        break missingId;
      }

      id = R.id.bind_select_miwifi_back;
      ImageView bindSelectMiwifiBack = ViewBindings.findChildViewById(rootView, id);
      if (bindSelectMiwifiBack == null) {
        break missingId;
      }

      id = R.id.bind_select_miwifi_list;
      ListView bindSelectMiwifiList = ViewBindings.findChildViewById(rootView, id);
      if (bindSelectMiwifiList == null) {
        break missingId;
      }

      id = R.id.select_miwifi_retry;
      TextView selectMiwifiRetry = ViewBindings.findChildViewById(rootView, id);
      if (selectMiwifiRetry == null) {
        break missingId;
      }

      id = R.id.select_no_find_router;
      TextView selectNoFindRouter = ViewBindings.findChildViewById(rootView, id);
      if (selectNoFindRouter == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new BindSelectMiwifiBinding((LinearLayout) rootView, bindBluetoothSelectMiwifiList,
          bindSelectMiwifiBack, bindSelectMiwifiList, selectMiwifiRetry, selectNoFindRouter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
