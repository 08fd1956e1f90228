/*
 * Holds typed references to the seventeen child views of the router_file_system_scan_activity
 * layout, whose root must be a LinearLayout. The inflate overloads build the tree and defer to
 * bind. bind fetches every child by id in a fixed order and passes the whole set to the private
 * constructor, which is the only place fields are assigned. Because bind throws on the first
 * missing id instead of returning a partial holder, a caller holding an instance can use any field
 * without a null check. The class keeps no state beyond these final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RouterFileSystemScanBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot; it is the same object bind searched for all
   * seventeen children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomBtn;

  @NonNull
  public final ImageView diskIcon;

  @NonNull
  public final ImageView fixFailIcon;

  /**
   * Declared as a FrameLayout, not an ImageView, so ImageView methods such as setImageResource are
   * not available on this field.
   */
  @NonNull
  public final FrameLayout fixOkIcon;

  @NonNull
  public final ImageView fixingCircle;

  @NonNull
  public final ImageView scanResultDiskIcon;

  @NonNull
  public final ImageView scanResultIndicatorIcon;

  @NonNull
  public final LinearLayout stateCheckIng;

  @NonNull
  public final ImageView stateCheckIngCircle;

  @NonNull
  public final LinearLayout stateCheckInit;

  @NonNull
  public final LinearLayout stateCheckResult;

  @NonNull
  public final TextView stateCheckResultDesc1;

  @NonNull
  public final TextView stateCheckResultDesc2;

  @NonNull
  public final LinearLayout stateFixResult;

  @NonNull
  public final TextView stateFixResultDesc1;

  @NonNull
  public final TextView stateFixResultDesc2;

  @NonNull
  public final LinearLayout stateFixing;

  /**
   * Private so that bind, which checks each view first, is the only way to build an instance; the
   * body only copies the seventeen arguments.
   */
  private RouterFileSystemScanBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomBtn,
      @NonNull ImageView diskIcon, @NonNull ImageView fixFailIcon,
      @NonNull FrameLayout fixOkIcon, @NonNull ImageView fixingCircle,
      @NonNull ImageView scanResultDiskIcon, @NonNull ImageView scanResultIndicatorIcon,
      @NonNull LinearLayout stateCheckIng, @NonNull ImageView stateCheckIngCircle,
      @NonNull LinearLayout stateCheckInit, @NonNull LinearLayout stateCheckResult,
      @NonNull TextView stateCheckResultDesc1, @NonNull TextView stateCheckResultDesc2,
      @NonNull LinearLayout stateFixResult, @NonNull TextView stateFixResultDesc1,
      @NonNull TextView stateFixResultDesc2, @NonNull LinearLayout stateFixing) {
    this.rootView = rootView;
    this.bottomBtn = bottomBtn;
    this.diskIcon = diskIcon;
    this.fixFailIcon = fixFailIcon;
    this.fixOkIcon = fixOkIcon;
    this.fixingCircle = fixingCircle;
    this.scanResultDiskIcon = scanResultDiskIcon;
    this.scanResultIndicatorIcon = scanResultIndicatorIcon;
    this.stateCheckIng = stateCheckIng;
    this.stateCheckIngCircle = stateCheckIngCircle;
    this.stateCheckInit = stateCheckInit;
    this.stateCheckResult = stateCheckResult;
    this.stateCheckResultDesc1 = stateCheckResultDesc1;
    this.stateCheckResultDesc2 = stateCheckResultDesc2;
    this.stateFixResult = stateFixResult;
    this.stateFixResultDesc1 = stateFixResultDesc1;
    this.stateFixResultDesc2 = stateFixResultDesc2;
    this.stateFixing = stateFixing;
  }

  /**
   * Returns the root typed as LinearLayout, identical to the view passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static RouterFileSystemScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterFileSystemScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach gives the root layout parameters
    // suited to parent; attaching happens below only on request.
    View root = inflater.inflate(R.layout.router_file_system_scan_activity, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException
    // before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterFileSystemScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id still set to the
    // failed lookup. For example, if state_fix_result is absent, id stays R.id.state_fix_result,
    // the last two lookups are skipped, and the message names that id.
    missingId: {
      id = R.id.bottom_btn;
      TextView bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.disk_icon;
      ImageView diskIcon = ViewBindings.findChildViewById(rootView, id);
      if (diskIcon == null) {
        break missingId;
      }

      id = R.id.fix_fail_icon;
      ImageView fixFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (fixFailIcon == null) {
        break missingId;
      }

      id = R.id.fix_ok_icon;
      // findChildViewById returns its generic type unchecked, so a view of another class under
      // this id fails here with ClassCastException instead of giving null.
      FrameLayout fixOkIcon = ViewBindings.findChildViewById(rootView, id);
      if (fixOkIcon == null) {
        break missingId;
      }

      id = R.id.fixing_circle;
      ImageView fixingCircle = ViewBindings.findChildViewById(rootView, id);
      if (fixingCircle == null) {
        break missingId;
      }

      id = R.id.scan_result_disk_icon;
      ImageView scanResultDiskIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanResultDiskIcon == null) {
        break missingId;
      }

      id = R.id.scan_result_indicator_icon;
      ImageView scanResultIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanResultIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.state_check_ing;
      LinearLayout stateCheckIng = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckIng == null) {
        break missingId;
      }

      id = R.id.state_check_ing_circle;
      ImageView stateCheckIngCircle = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckIngCircle == null) {
        break missingId;
      }

      id = R.id.state_check_init;
      LinearLayout stateCheckInit = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckInit == null) {
        break missingId;
      }

      id = R.id.state_check_result;
      LinearLayout stateCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckResult == null) {
        break missingId;
      }

      id = R.id.state_check_result_desc1;
      TextView stateCheckResultDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckResultDesc1 == null) {
        break missingId;
      }

      id = R.id.state_check_result_desc2;
      TextView stateCheckResultDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (stateCheckResultDesc2 == null) {
        break missingId;
      }

      id = R.id.state_fix_result;
      LinearLayout stateFixResult = ViewBindings.findChildViewById(rootView, id);
      if (stateFixResult == null) {
        break missingId;
      }

      id = R.id.state_fix_result_desc1;
      TextView stateFixResultDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (stateFixResultDesc1 == null) {
        break missingId;
      }

      id = R.id.state_fix_result_desc2;
      TextView stateFixResultDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (stateFixResultDesc2 == null) {
        break missingId;
      }

      id = R.id.state_fixing;
      LinearLayout stateFixing = ViewBindings.findChildViewById(rootView, id);
      if (stateFixing == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after all
      // seventeen lookups have succeeded.
      return new RouterFileSystemScanBinding((LinearLayout) rootView, bottomBtn, diskIcon,
          fixFailIcon, fixOkIcon, fixingCircle, scanResultDiskIcon, scanResultIndicatorIcon,
          stateCheckIng, stateCheckIngCircle, stateCheckInit, stateCheckResult,
          stateCheckResultDesc1, stateCheckResultDesc2, stateFixResult, stateFixResultDesc1,
          stateFixResultDesc2, stateFixing);
    }
    // getResourceName maps the id to package:type/entry form, so the exception text says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
