/*
 * Binds a guest Wi-Fi incoming detail screen whose LinearLayout root holds one list view, exposing
 * it as a typed field. inflate builds the tree and passes its root to bind. bind returns the
 * binding when the list is found among the root's descendants and otherwise throws an error naming
 * its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiIncomingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView guestWifiWxWithdrawDetailList;

  private GuestWifiIncomingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ListView guestWifiWxWithdrawDetailList) {
    this.rootView = rootView;
    this.guestWifiWxWithdrawDetailList = guestWifiWxWithdrawDetailList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiIncomingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiIncomingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because attaching here would make inflate return the parent; the
    // flag then decides whether addView runs.
    View root = inflater.inflate(R.layout.guest_wifi_incoming_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiIncomingDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guest_wifi_wx_withdraw_detail_list;
      ListView guestWifiWxWithdrawDetailList = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDetailList == null) {
        break missingId;
      }

      return new GuestWifiIncomingDetailBinding((LinearLayout) rootView,
          guestWifiWxWithdrawDetailList);
    }
    // With a single lookup, this point is reached only when guest_wifi_wx_withdraw_detail_list is
    // absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
