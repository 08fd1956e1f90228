/*
 * Binds the guest_wifi_wx_withdraw_bind_fragment layout, a LinearLayout root with one required
 * TextView child. The inflate overloads inflate the layout and then call bind, which looks up that
 * child and either wraps both views or throws, naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiWxWithdrawBindFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guestWifiWxWithdrawBindButton;

  private GuestWifiWxWithdrawBindFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guestWifiWxWithdrawBindButton) {
    this.rootView = rootView;
    this.guestWifiWxWithdrawBindButton = guestWifiWxWithdrawBindButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiWxWithdrawBindFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiWxWithdrawBindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the addView below is the only place the root joins parent;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_bind_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiWxWithdrawBindFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guest_wifi_wx_withdraw_bind_button;
      TextView guestWifiWxWithdrawBindButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawBindButton == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; otherwise this throws
      // ClassCastException.
      return new GuestWifiWxWithdrawBindFragmentBinding((LinearLayout) rootView,
          guestWifiWxWithdrawBindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
