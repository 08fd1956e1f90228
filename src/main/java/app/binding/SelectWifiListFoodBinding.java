/*
 * Wraps the select_wifi_list_food layout, whose RelativeLayout root holds a single TextView with
 * id no_find_wifi. With only one lookup, bind checks it inline instead of through a labeled block
 * and throws if the text view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * ViewBinding实现类，对应布局文件select_wifi_list_food.xml
 * Build from:select_wifi_list_food.xml
 */
public final class SelectWifiListFoodBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView noFindWifi;

    /**
     * Only reached from bind, once noFindWifi has been found.
     */
    private SelectWifiListFoodBinding(@NonNull RelativeLayout root, @NonNull TextView noFindWifi) {
        this.root = root;
        this.noFindWifi = noFindWifi;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectWifiListFoodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectWifiListFoodBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attaching happens on the next
        // lines.
        View root = inflater.inflate(R.layout.select_wifi_list_food, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectWifiListFoodBinding bind(@NonNull View rootView) {
        int id = R.id.no_find_wifi;
        // Returns null when no descendant of rootView has this id, including when rootView is not
        // a ViewGroup.
        TextView noFindWifi = ViewBindings.findChildViewById(rootView, id);
        if (noFindWifi == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout root to be a RelativeLayout; anything else throws
        // ClassCastException.
        return new SelectWifiListFoodBinding((RelativeLayout) rootView, noFindWifi);
    }
}
