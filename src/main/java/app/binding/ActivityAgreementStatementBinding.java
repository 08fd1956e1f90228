/*
 * Wraps a LinearLayout-rooted layout and exposes eight of its descendant views as typed public
 * final fields. Both inflate overloads end in bind, which looks each child up by resource ID and
 * casts the root. It then either returns a fully populated binding or throws, naming the first ID
 * it could not find. Callers can inflate a fresh tree here or pass an already inflated view to
 * bind. The binding only keeps references to the views and adds no state of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ActivityAgreementStatementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView agree;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivIme;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView quit;

  @NonNull
  public final RelativeLayout rlAccountPermissionTip;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView welcome;

  private ActivityAgreementStatementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agree, @NonNull ImageView ivAccount, @NonNull ImageView ivIme,
      @NonNull ImageView ivLocation, @NonNull TextView quit,
      @NonNull RelativeLayout rlAccountPermissionTip, @NonNull TextView tvAgreement,
      @NonNull TextView welcome) {
    this.root = rootView;
    this.agree = agree;
    this.ivAccount = ivAccount;
    this.ivIme = ivIme;
    this.ivLocation = ivLocation;
    this.quit = quit;
    this.rlAccountPermissionTip = rlAccountPermissionTip;
    this.tvAgreement = tvAgreement;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAgreementStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachment is requested. Passing parent
    // still lets it build layout params for the root, and the view joins parent through addView
    // below.
    View root = inflater.inflate(R.layout.activity_agreement_statement, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementStatementBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing is reported.
    int id;
    // The labeled block lets any failed lookup jump past the return while id still holds the ID
    // just tried, so the code after the block knows which view was absent.
    missingId: {
      // Lookups run in alphabetical order of ID name, from agree to welcome, which decides which
      // ID is reported when several are missing.
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.iv_account;
      ImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_ime;
      ImageView ivIme = ViewBindings.findChildViewById(rootView, id);
      if (ivIme == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.quit;
      TextView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.rl_account_permission_tip;
      RelativeLayout rlAccountPermissionTip = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountPermissionTip == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // eight children were found.
      return new ActivityAgreementStatementBinding((LinearLayout) rootView, agree, ivAccount,
          ivIme, ivLocation, quit, rlAccountPermissionTip, tvAgreement, welcome);
    }
    // getResourceName yields the full package:type/entry name, so a missing quit view gives a
    // message ending in ":id/quit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
