/*
 * Wraps a country-list item whose root is a LinearLayout holding a check-mark image and a name
 * label, and gives typed access to both. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in bind, which finds each
 * child by id and throws at once if one is absent. The instance keeps fixed references, so it
 * stays valid for as long as the inflated view tree does.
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

public final class LoginSelectCountryItemBinding implements ViewBinding {
    @NonNull
    public final ImageView loginSelectCountryItemChecker;

    @NonNull
    public final TextView loginSelectCountryItemName;

    @NonNull
    private final LinearLayout root;

    private LoginSelectCountryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView loginSelectCountryItemChecker, @NonNull TextView loginSelectCountryItemName) {
        this.root = rootView;
        this.loginSelectCountryItemChecker = loginSelectCountryItemChecker;
        this.loginSelectCountryItemName = loginSelectCountryItemName;
    }

    @NonNull
    public static LoginSelectCountryItemBinding bind(@NonNull View rootView) {
        // i always holds the id being looked up, so the exception below names the first child that
        // was not found; e.g. a found checker with a missing name reports the name id.
        int i = R.id.login_select_country_item_checker;
        ImageView checker = (ImageView) ViewBindings.findChildViewById(rootView, R.id.login_select_country_item_checker);
        if (checker != null) {
            i = R.id.login_select_country_item_name;
            TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.login_select_country_item_name);
            if (name != null) {
                // The cast needs the layout's root to be a LinearLayout; any other root type
                // throws ClassCastException.
                return new LoginSelectCountryItemBinding((LinearLayout) rootView, checker, name);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LoginSelectCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LoginSelectCountryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false still lets the parent supply layout params,
        // and attachment is left to the next step; when attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.login_select_country_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
