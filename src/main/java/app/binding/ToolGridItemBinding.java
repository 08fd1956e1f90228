/*
 * Wraps the tool_v4_common_grid_item_view layout, a grid cell with an icon, a name and two border
 * views, under a RelativeLayout root. Unlike the other children, toolItem is not looked up: bind
 * uses the root view itself for it, so toolItem and getRoot return the same object. The remaining
 * four children are resolved in a fixed order, and the first one missing aborts with an exception
 * naming its id. The inflate overloads inflate the layout and then call bind.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code tool_v4_common_grid_item_view} layout resource
 * file. Provides direct access to the views defined in the layout with the class fields.
 */
public final class ToolGridItemBinding implements ViewBinding {
    /**
     * Typed as a plain View because the border only needs to exist by id. Its lookup therefore has
     * no cast and cannot fail on type, only on absence.
     */
    @NonNull
    public final View bottomBorderView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final View rightBorderView;

    /**
     * Refers to the same object as root, taken from the view passed to bind rather than found by
     * id.
     */
    @NonNull
    public final RelativeLayout toolItem;

    private ToolGridItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout toolItem, @NonNull View toolV4CommonGridItemBottomBorderView,
            @NonNull ImageView toolV4CommonGridItemIconIv,
            @NonNull TextView toolV4CommonGridItemNameTv,
            @NonNull View toolV4CommonGridItemRightBorderView) {
        this.root = rootView;
        this.toolItem = toolItem;
        this.bottomBorderView = toolV4CommonGridItemBottomBorderView;
        this.iconView = toolV4CommonGridItemIconIv;
        this.nameView = toolV4CommonGridItemNameTv;
        this.rightBorderView = toolV4CommonGridItemRightBorderView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolGridItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // This cast runs before any lookup and sits outside the id checks. A root that is not
            // a RelativeLayout throws ClassCastException even if all children exist.
            RelativeLayout toolItem = (RelativeLayout) rootView;

            // The lookups run in this order: bottom border, icon, name, right border. Example:
            // with both borders missing, the error names the bottom border.
            id = R.id.tool_v4_common_grid_item_bottom_border_view;
            View toolV4CommonGridItemBottomBorderView = ViewBindings.findChildViewById(rootView, id);
            if (toolV4CommonGridItemBottomBorderView == null) {
                break missingId;
            }

            id = R.id.tool_v4_common_grid_item_icon_iv;
            ImageView toolV4CommonGridItemIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (toolV4CommonGridItemIconIv == null) {
                break missingId;
            }

            id = R.id.tool_v4_common_grid_item_name_tv;
            TextView toolV4CommonGridItemNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolV4CommonGridItemNameTv == null) {
                break missingId;
            }

            id = R.id.tool_v4_common_grid_item_right_border_view;
            View toolV4CommonGridItemRightBorderView = ViewBindings.findChildViewById(rootView, id);
            if (toolV4CommonGridItemRightBorderView == null) {
                break missingId;
            }

            // Passes rootView twice, once as the root and once as toolItem, so both fields hold
            // the same view.
            return new ToolGridItemBinding((RelativeLayout) rootView, toolItem,
                    toolV4CommonGridItemBottomBorderView, toolV4CommonGridItemIconIv,
                    toolV4CommonGridItemNameTv, toolV4CommonGridItemRightBorderView);
        }
        // Only a failed lookup reaches this point, and id then holds the id of that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolGridItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the cell's own root is returned for bind. Attaching needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.tool_v4_common_grid_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
