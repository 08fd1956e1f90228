/*
 * Binds the module_a_5_title_bar_cancel_confirm layout, a FrameLayout title bar holding back,
 * commit and return-title text views. bind takes the root itself as backupTitleBar without a
 * lookup, then finds the three text views in order and constructs the binding only when all of
 * them exist. The inflate overloads feed the newly inflated root into bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleA5TitleBarCancelConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView; it is set from the cast of the root, not
   * found by id.
   */
  @NonNull
  public final FrameLayout backupTitleBar;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView commitBtn;

  @NonNull
  public final TextView returnTitle;

  private ModuleA5TitleBarCancelConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout meidaPickerTitleBarForBackup, @NonNull TextView moduleA5BackBtn,
      @NonNull TextView moduleA5CommitBtn, @NonNull TextView moduleA5ReturnTitle) {
    this.rootView = rootView;
    this.backupTitleBar = meidaPickerTitleBarForBackup;
    this.backBtn = moduleA5BackBtn;
    this.commitBtn = moduleA5CommitBtn;
    this.returnTitle = moduleA5ReturnTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleA5TitleBarCancelConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleA5TitleBarCancelConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the root, not the parent, as the view
    // passed to bind; the parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.module_a_5_title_bar_cancel_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleA5TitleBarCancelConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      // This cast needs no id and never breaks out of the block, so id is always assigned by one
      // of the lookups below before any failure is reported.
      FrameLayout meidaPickerTitleBarForBackup = (FrameLayout) rootView;

      id = R.id.module_a_5_back_btn;
      TextView moduleA5BackBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA5BackBtn == null) {
        break missingId;
      }

      id = R.id.module_a_5_commit_btn;
      TextView moduleA5CommitBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA5CommitBtn == null) {
        break missingId;
      }

      id = R.id.module_a_5_return_title;
      TextView moduleA5ReturnTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleA5ReturnTitle == null) {
        break missingId;
      }

      return new ModuleA5TitleBarCancelConfirmBinding((FrameLayout) rootView,
          meidaPickerTitleBarForBackup, moduleA5BackBtn, moduleA5CommitBtn, moduleA5ReturnTitle);
    }
    // If module_a_5_back_btn is found but module_a_5_commit_btn is not, id still holds the commit
    // button's id, and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
