/*
 * Binds a small dialog layout with two text buttons, deny and go, under a LinearLayout root. Both
 * inflate overloads inflate the dialog layout and pass it to bind. Binding an existing view goes
 * straight to bind, which checks deny before go and throws naming whichever is missing first.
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

public final class RatingDlgBinding implements ViewBinding {
    @NonNull
    public final TextView deny;

    @NonNull
    public final TextView go;

    @NonNull
    private final LinearLayout root;

    private RatingDlgBinding(@NonNull LinearLayout rootView, @NonNull TextView deny, @NonNull TextView go) {
        this.root = rootView;
        this.deny = deny;
        this.go = go;
    }

    @NonNull
    public static RatingDlgBinding bind(@NonNull View rootView) {
        // Starting i at the deny id and moving it to go only after deny is found makes the message
        // point to the first failing lookup.
        int i = R.id.deny;
        TextView deny = (TextView) ViewBindings.findChildViewById(rootView, R.id.deny);
        if (deny != null) {
            i = R.id.go;
            TextView go = (TextView) ViewBindings.findChildViewById(rootView, R.id.go);
            if (go != null) {
                return new RatingDlgBinding((LinearLayout) rootView, deny, go);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static RatingDlgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static RatingDlgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent is required when attachToParent is true, because addView is called on
        // it directly.
        View root = inflater.inflate(R.layout.rating_dlg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
