/*
 * Binds the minet_status_setting_activity layout: a LinearLayout root with a TextView and two
 * TitleDescriptionAndSwitcher widgets from the app's common widget package. Views are found by id
 * in the order konw_more_tv, setting_minet_express_switcher, setting_minet_switcher. The binding
 * is built only when all three exist. The inflate overloads create the layout and reach the same
 * bind, so both routes enforce the same requirement.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class MinetStatusSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView konwMoreTv;

  /**
   * Holds the custom widget found by setting_minet_express_switcher. The generic lookup casts to
   * this type at the assignment, so a view of another class under that id throws
   * ClassCastException.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher settingMinetExpressSwitcher;

  @NonNull
  public final TitleDescriptionAndSwitcher settingMinetSwitcher;

  private MinetStatusSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView konwMoreTv,
      @NonNull TitleDescriptionAndSwitcher settingMinetExpressSwitcher,
      @NonNull TitleDescriptionAndSwitcher settingMinetSwitcher) {
    this.root = rootView;
    this.konwMoreTv = konwMoreTv;
    this.settingMinetExpressSwitcher = settingMinetExpressSwitcher;
    this.settingMinetSwitcher = settingMinetSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MinetStatusSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinetStatusSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching happens below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.minet_status_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinetStatusSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.konw_more_tv;
      TextView konwMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (konwMoreTv == null) {
        break missingId;
      }

      id = R.id.setting_minet_express_switcher;
      TitleDescriptionAndSwitcher settingMinetExpressSwitcher =
          ViewBindings.findChildViewById(rootView, id);
      if (settingMinetExpressSwitcher == null) {
        break missingId;
      }

      id = R.id.setting_minet_switcher;
      TitleDescriptionAndSwitcher settingMinetSwitcher =
          ViewBindings.findChildViewById(rootView, id);
      if (settingMinetSwitcher == null) {
        break missingId;
      }

      return new MinetStatusSettingActivityBinding((LinearLayout) rootView, konwMoreTv,
          settingMinetExpressSwitcher, settingMinetSwitcher);
    }
    // getResourceName turns the numeric id into its full package:id/name form, for example ending
    // in id/setting_minet_switcher when only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
