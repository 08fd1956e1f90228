/*
 * Wraps the views of the bootstrap_wan_activity layout. The inflate methods turn the layout into a
 * view tree and hand its root to bind, which looks up four required text views by id and keeps
 * them, with the root, in final fields. bind can also be called directly on a tree inflated
 * elsewhere. Every lookup must succeed or bind throws before any instance is built, so a returned
 * binding always holds all four views.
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

public final class BootstrapWanBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the given view to LinearLayout, so the layout's top element
     * must be one or the cast throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bootstrapWanDialOrNot;

    @NonNull
    public final TextView bootstrapWanNextButton;

    @NonNull
    public final TextView bootstrapWanOtherMode;

    @NonNull
    public final TextView bootstrapWanTip;

    private BootstrapWanBinding(@NonNull LinearLayout rootView2, @NonNull TextView bootstrapWanDialOrNot2, @NonNull TextView bootstrapWanNextButton2, @NonNull TextView bootstrapWanOtherMode2, @NonNull TextView bootstrapWanTip2) {
        this.rootView = rootView2;
        this.bootstrapWanDialOrNot = bootstrapWanDialOrNot2;
        this.bootstrapWanNextButton = bootstrapWanNextButton2;
        this.bootstrapWanOtherMode = bootstrapWanOtherMode2;
        this.bootstrapWanTip = bootstrapWanTip2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut with no parent and no attaching, so the inflater has no parent from which to make
     * layout params for the root.
     */
    @NonNull
    public static BootstrapWanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BootstrapWanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the parent only supplies layout params and inflate returns the
        // layout's own root, not the parent; attaching is done by hand below. A true
        // attachToParent with a null parent fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.bootstrap_wan_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BootstrapWanBinding bind(@NonNull View rootView2) {
        // id always holds the id of the lookup in progress, so the exception names the first
        // missing view; if the dial view is found but the next button is not, id is left at
        // bootstrap_wan_next_button.
        int id = R.id.bootstrap_wan_dial_or_not;
        TextView bootstrapWanDialOrNot2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.bootstrap_wan_dial_or_not);
        if (bootstrapWanDialOrNot2 != null) {
            id = R.id.bootstrap_wan_next_button;
            TextView bootstrapWanNextButton2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.bootstrap_wan_next_button);
            if (bootstrapWanNextButton2 != null) {
                id = R.id.bootstrap_wan_other_mode;
                TextView bootstrapWanOtherMode2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.bootstrap_wan_other_mode);
                if (bootstrapWanOtherMode2 != null) {
                    id = R.id.bootstrap_wan_tip;
                    TextView bootstrapWanTip2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.bootstrap_wan_tip);
                    if (bootstrapWanTip2 != null) {
                        return new BootstrapWanBinding((LinearLayout) rootView2, bootstrapWanDialOrNot2, bootstrapWanNextButton2, bootstrapWanOtherMode2, bootstrapWanTip2);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName gives the package:type/entry
        // form of the stored id, so the message ends with something like :id/bootstrap_wan_tip.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
