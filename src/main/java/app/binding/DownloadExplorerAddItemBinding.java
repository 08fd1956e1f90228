/*
 * Binds the views of one inflated add-item layout to typed fields, so callers avoid repeated id
 * lookups. Either inflate builds the view tree and passes it to bind, or a caller hands an
 * existing tree straight to bind. bind resolves the children in a fixed order and throws on the
 * first one that is absent. The root must be a FrameLayout, and callers reach it both through
 * getRoot and through addItemView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DownloadExplorerAddItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final FrameLayout addItemView;
    
    @NonNull
    public final View separateLine;
    
    @NonNull
    public final ImageView arrow;
    
    @NonNull
    public final TextView name;
    
    @NonNull
    public final ImageView icon;
    
    @NonNull
    public final TextView newIndicator;
    
    private DownloadExplorerAddItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout _addItemView, @NonNull View _separateLine,
            @NonNull ImageView _arrow, @NonNull TextView _name, @NonNull ImageView _icon,
            @NonNull TextView _newIndicator) {
        this.rootView = rootView;
        this.addItemView = _addItemView;
        this.separateLine = _separateLine;
        this.arrow = _arrow;
        this.name = _name;
        this.icon = _icon;
        this.newIndicator = _newIndicator;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DownloadExplorerAddItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DownloadExplorerAddItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // left false here and done just below, so the view is added to the parent at most once.
        View root = inflater.inflate(R.layout.download_explorer_add_item_view, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DownloadExplorerAddItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            // The cast requires the layout's top view to be a FrameLayout; any other root type
            // throws ClassCastException before any child is searched.
            FrameLayout addItemView = (FrameLayout) rootView;
            id = R.id.download_explore_item_seperate_line;
            View separateLine = ViewBindings.findChildViewById(rootView, id);
            if (separateLine == null) {
                break missingId;
            }
            id = R.id.download_explorer_item_arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
            id = R.id.download_explorer_item_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            // This id is read from a different R class than the other lookups in this method.
            id = butterknife.R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.new_indicator;
            TextView newIndicator = ViewBindings.findChildViewById(rootView, id);
            if (newIndicator == null) {
                break missingId;
            }
            // Reached only when all four child lookups succeeded. For example, if new_indicator
            // were absent, id would still hold that value at the break, and the message below
            // would name it.
            return new DownloadExplorerAddItemBinding((FrameLayout) rootView, addItemView,
                    separateLine, arrow, name, icon, newIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
