/*
 * Binds the activity_security_center_common_item layout: a LinearLayout root with an icon, a
 * title, two description lines and an OvalSwitch. bind looks up the five children in field order.
 * It stops at the first one that is absent and throws with its resource name, so a returned
 * binding has all five.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.OvalSwitch;

public final class SecurityCenterCommonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView desMore;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final OvalSwitch switchBtn;

  @NonNull
  public final TextView title;

  private SecurityCenterCommonItemBinding(@NonNull LinearLayout rootView, @NonNull TextView des,
      @NonNull TextView desMore, @NonNull ImageView icon, @NonNull OvalSwitch switchBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.des = des;
    this.desMore = desMore;
    this.icon = icon;
    this.switchBtn = switchBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityCenterCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityCenterCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done by the addView below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_security_center_common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityCenterCommonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.des_more;
      TextView desMore = ViewBindings.findChildViewById(rootView, id);
      if (desMore == null) {
        break missingId;
      }

      // icon and title take their ids from butterknife.R rather than the app's R class, so the
      // view in the layout must carry that id value for the lookup to succeed.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      // The found view is cast to OvalSwitch by assignment, so a view of another type with this id
      // throws ClassCastException.
      OvalSwitch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SecurityCenterCommonItemBinding((LinearLayout) rootView, des, desMore, icon,
          switchBtn, title);
    }
    // id is the first one that failed. For a missing des_more, the message ends in :id/des_more
    // and the icon, switch and title lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
