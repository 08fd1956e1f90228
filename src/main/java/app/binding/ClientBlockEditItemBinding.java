/*
 * Wraps the client_block_edit_list_item_v2 layout, a row holding a check box, an icon and two text
 * views, and exposes each as a typed final field. Every way of getting an instance ends in bind,
 * either directly on an existing row or after one of the inflate overloads builds the row. bind
 * checks the four children in field order and throws on the first one it cannot find. Nothing else
 * is stored, so one instance stays tied to one inflated row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code client_block_edit_list_item_v2} layout resource
 * file. Provides direct access to the views defined in the layout with the class fields.
 */
public final class ClientBlockEditItemBinding implements ViewBinding {
    @NonNull
    public final CheckBox blockableItemSelector;

    @NonNull
    public final MLTextView clientEvent;

    @NonNull
    public final ImageView clientIcon;

    @NonNull
    public final MLTextView clientName;

    @NonNull
    private final LinearLayout root;

    /**
     * Only bind calls this, after confirming that all four views exist. The arguments are stored
     * as given, with the root kept privately and exposed through getRoot.
     */
    private ClientBlockEditItemBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox blockableItemSelector,
            @NonNull MLTextView clientEvent, @NonNull ImageView clientIcon,
            @NonNull MLTextView clientName) {
        this.root = rootView;
        this.blockableItemSelector = blockableItemSelector;
        this.clientEvent = clientEvent;
        this.clientIcon = clientIcon;
        this.clientName = clientName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Resolves the selector, event text, icon and name text in that order. When one is null,
     * control leaves the labelled block with id holding the id that failed. Example: a row without
     * an icon fails on the icon id even if the name text is also missing, because the name lookup
     * never runs.
     */
    @NonNull
    public static ClientBlockEditItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.blockable_item_selector;
            CheckBox blockableItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (blockableItemSelector == null) {
                break missingId;
            }

            id = R.id.client_event;
            // The cast needs the view found under this id to be an MLTextView or a subclass;
            // otherwise it throws ClassCastException instead of the missing-view error.
            MLTextView clientEvent = (MLTextView) ViewBindings.findChildViewById(rootView, id);
            if (clientEvent == null) {
                break missingId;
            }

            id = R.id.client_icon;
            ImageView clientIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clientIcon == null) {
                break missingId;
            }

            id = R.id.client_name;
            MLTextView clientName = (MLTextView) ViewBindings.findChildViewById(rootView, id);
            if (clientName == null) {
                break missingId;
            }

            // Runs only after every lookup has succeeded. It also requires the row's root to be a
            // LinearLayout.
            return new ClientBlockEditItemBinding((LinearLayout) rootView, blockableItemSelector,
                    clientEvent, clientIcon, clientName);
        }
        // Only reached by a break, so id is exactly the first id that returned null; the resource
        // name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ClientBlockEditItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, which suits building a row that the caller places
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientBlockEditItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflated root comes back for bind; attaching
        // to the parent, if requested, happens in the next step.
        View root = inflater.inflate(R.layout.client_block_edit_list_item_v2, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}
