/*
 * Binds a layout whose root is the custom PromoteItem view and holds three TextViews and an
 * ImageView. Inflation and binding are split: the inflate overloads only create the root and
 * optionally add it to a parent. bind does all the child lookups and is the one place that can
 * fail for a missing view. A constructed binding therefore always holds four non-null children and
 * the same root it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.module.promote.PromoteItem;

public final class PromoteItemBinding implements ViewBinding {
    /**
     * Typed as PromoteItem, so getRoot hands back the custom view directly, and the cast in bind
     * means only this layout's root can be passed.
     */
    @NonNull
    private final PromoteItem rootView;

    @NonNull
    public final TextView promoteItemButton;

    @NonNull
    public final TextView promoteItemDescription;

    @NonNull
    public final ImageView promoteItemIcon;

    @NonNull
    public final TextView promoteItemTitle;

    private PromoteItemBinding(@NonNull PromoteItem rootView,
                               @NonNull TextView promoteItemButton,
                               @NonNull TextView promoteItemDescription,
                               @NonNull ImageView promoteItemIcon, @NonNull TextView promoteItemTitle) {
        this.rootView = rootView;
        this.promoteItemButton = promoteItemButton;
        this.promoteItemDescription = promoteItemDescription;
        this.promoteItemIcon = promoteItemIcon;
        this.promoteItemTitle = promoteItemTitle;
    }

    @Override
    @NonNull
    public PromoteItem getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PromoteItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the inflater returns the new
        // view rather than the parent, and bind receives the right root.
        View root = inflater.inflate(R.layout.promote_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after the root was added to parent above, the inflated view stays
        // attached to parent even though no binding is returned.
        return bind(root);
    }

    @NonNull
    public static PromoteItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.promote_item_button;
            TextView promoteItemButton = ViewBindings.findChildViewById(rootView, id);
            if (promoteItemButton == null) {
                break missingId;
            }

            id = R.id.promote_item_description;
            TextView promoteItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (promoteItemDescription == null) {
                break missingId;
            }

            id = R.id.promote_item_icon;
            ImageView promoteItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (promoteItemIcon == null) {
                break missingId;
            }

            id = R.id.promote_item_title;
            TextView promoteItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (promoteItemTitle == null) {
                break missingId;
            }

            return new PromoteItemBinding((PromoteItem) rootView, promoteItemButton,
                    promoteItemDescription, promoteItemIcon, promoteItemTitle);
        }
        // Example: with the button, description and icon found but promote_item_title absent, id
        // holds R.id.promote_item_title, and only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
