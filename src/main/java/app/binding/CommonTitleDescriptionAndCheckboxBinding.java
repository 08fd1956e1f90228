/*
 * Binds the common_title_description_and_checkbox layout, a RelativeLayout root with a checkbox, a
 * description text and a title text. inflate builds the tree and passes its root to bind, which
 * finds the three children in that order and constructs the binding only when all are present. The
 * title id comes from butterknife.R and the others from the app's R.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonTitleDescriptionAndCheckboxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox checker;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    private CommonTitleDescriptionAndCheckboxBinding(@NonNull RelativeLayout rootView2, @NonNull CheckBox checker2, @NonNull TextView description2, @NonNull TextView title2) {
        this.rootView = rootView2;
        this.checker = checker2;
        this.description = description2;
        this.title = title2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CommonTitleDescriptionAndCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleDescriptionAndCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout's root, not the parent, reaches bind; addView below does
        // the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.common_title_description_and_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleDescriptionAndCheckboxBinding bind(@NonNull View rootView2) {
        // id is set before each lookup so the exception names the first missing view; with the
        // checker present and the description absent, id stays at R.id.description.
        int id = R.id.checker;
        CheckBox checker2 = (CheckBox) ViewBindings.findChildViewById(rootView2, R.id.checker);
        if (checker2 != null) {
            id = R.id.description;
            TextView description2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.description);
            if (description2 != null) {
                // Title id comes from butterknife.R, unlike the checker and description ids.
                id = butterknife.R.id.title;
                TextView title2 = (TextView) ViewBindings.findChildViewById(rootView2, butterknife.R.id.title);
                if (title2 != null) {
                    // Root is cast to RelativeLayout; another root type throws ClassCastException.
                    return new CommonTitleDescriptionAndCheckboxBinding((RelativeLayout) rootView2, checker2, description2, title2);
                }
            }
        }
        // Reached only after a null lookup; the stored id is turned into its full resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
