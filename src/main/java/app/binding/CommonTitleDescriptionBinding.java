/*
 * Inflates or wraps the common_title_description_and_checker layout and exposes its RelativeLayout
 * root with an ImageView checker and two TextViews for description and title. Both inflate
 * overloads send the root to bind, which looks up checker, description and title in that order.
 * bind throws a NullPointerException naming the first id it cannot find, so a returned binding has
 * all three fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonTitleDescriptionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView checker;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    /**
     * description and title are both TextView, so swapping them here or in bind would compile and
     * show the texts in the wrong places.
     */
    private CommonTitleDescriptionBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView checker, @NonNull TextView description, @NonNull TextView title) {
        this.root = rootView;
        this.checker = checker;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static CommonTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the RelativeLayout root is returned for bind; attaching, when
        // asked, is done with addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.common_title_description_and_checker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleDescriptionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.checker;
            ImageView checker = ViewBindings.findChildViewById(rootView, id);
            if (checker == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // Unlike the other two lookups, this id is read from the butterknife R class, so the
            // layout's title view must carry that id value or the error below reports it.
            id = butterknife.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the cast throws ClassCastException if
            // the bound root is not a RelativeLayout.
            return new CommonTitleDescriptionBinding((RelativeLayout) rootView, checker, description,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
