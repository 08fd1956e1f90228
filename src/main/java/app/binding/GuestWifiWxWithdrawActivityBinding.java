/*
 * Binds a screen layout with a LinearLayout root to four typed children: a FrameLayout container,
 * two TextViews and an ImageView. Callers either inflate the layout through one of the two inflate
 * overloads or hand an already inflated root to bind. Both paths end in bind, which looks up each
 * child in declaration order. The first child that cannot be found stops the lookup, and its id
 * becomes the text of a NullPointerException. A constructed binding therefore always holds four
 * non-null views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestWifiWxWithdrawActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout guestWifiWxWithdrawContainer;

    @NonNull
    public final TextView guestWifiWxWithdrawTitleBarButton;

    @NonNull
    public final ImageView guestWifiWxWithdrawTitleBarReturn;

    @NonNull
    public final TextView guestWifiWxWithdrawTitleBarText;

    private GuestWifiWxWithdrawActivityBinding(@NonNull LinearLayout rootView,
                                               @NonNull FrameLayout guestWifiWxWithdrawContainer,
                                               @NonNull TextView guestWifiWxWithdrawTitleBarButton,
                                               @NonNull ImageView guestWifiWxWithdrawTitleBarReturn,
                                               @NonNull TextView guestWifiWxWithdrawTitleBarText) {
        this.rootView = rootView;
        this.guestWifiWxWithdrawContainer = guestWifiWxWithdrawContainer;
        this.guestWifiWxWithdrawTitleBarButton = guestWifiWxWithdrawTitleBarButton;
        this.guestWifiWxWithdrawTitleBarReturn = guestWifiWxWithdrawTitleBarReturn;
        this.guestWifiWxWithdrawTitleBarText = guestWifiWxWithdrawTitleBarText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuestWifiWxWithdrawActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater ignores the root's layout_ size attributes, so a caller
        // that adds the view later must supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuestWifiWxWithdrawActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here because, when it is true, LayoutInflater returns the parent
        // rather than the inflated view, and bind would then be handed the wrong root.
        View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuestWifiWxWithdrawActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is declared outside the labelled block so that its last value survives the break and
        // can name the view that was missing.
        missingId:
        {
            id = R.id.guest_wifi_wx_withdraw_container;
            FrameLayout guestWifiWxWithdrawContainer = ViewBindings.findChildViewById(rootView, id);
            if (guestWifiWxWithdrawContainer == null) {
                break missingId;
            }

            id = R.id.guest_wifi_wx_withdraw_title_bar_button;
            TextView guestWifiWxWithdrawTitleBarButton = ViewBindings.findChildViewById(rootView, id);
            if (guestWifiWxWithdrawTitleBarButton == null) {
                break missingId;
            }

            id = R.id.guest_wifi_wx_withdraw_title_bar_return;
            ImageView guestWifiWxWithdrawTitleBarReturn = ViewBindings.findChildViewById(rootView, id);
            if (guestWifiWxWithdrawTitleBarReturn == null) {
                break missingId;
            }

            id = R.id.guest_wifi_wx_withdraw_title_bar_text;
            TextView guestWifiWxWithdrawTitleBarText = ViewBindings.findChildViewById(rootView, id);
            if (guestWifiWxWithdrawTitleBarText == null) {
                break missingId;
            }

            return new GuestWifiWxWithdrawActivityBinding((LinearLayout) rootView,
                    guestWifiWxWithdrawContainer, guestWifiWxWithdrawTitleBarButton,
                    guestWifiWxWithdrawTitleBarReturn, guestWifiWxWithdrawTitleBarText);
        }
        // Example: if the container and button resolve but the return ImageView is missing, id
        // still holds R.id.guest_wifi_wx_withdraw_title_bar_return here. getResourceName then
        // turns it into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
