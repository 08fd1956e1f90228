/*
 * Wraps the common_title_description_checkbox_and_more layout, exposing a CheckBox plus
 * description and title TextViews over a LinearLayout root. inflate builds the tree and forwards
 * its root to bind. bind checks the checkbox, description and title in that order, and either
 * constructs the holder or throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTitleCheckboxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, after every lookup has returned a view, so each public field is
     * non-null for the life of the binding.
     */
    private CommonTitleCheckboxBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
            @NonNull TextView description, @NonNull TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTitleCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleCheckboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_title_description_checkbox_and_more, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the caller must supply a non-null parent; the root is
            // then added as the parent's last child.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleCheckboxBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.checkbox;
            CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // This id also comes from butterknife.R, so the layout's title view must carry that id
            // value or the lookup returns null.
            id = butterknife.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CommonTitleCheckboxBinding((LinearLayout) rootView, checkbox, description,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
