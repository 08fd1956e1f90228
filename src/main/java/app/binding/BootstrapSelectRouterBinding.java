/*
 * Wraps the bootstrap_select_router_activity layout and keeps typed references to its back icon,
 * list and refresh icon, so callers don't repeat id lookups. Callers either call an inflate
 * overload, which inflates the layout and hands its root to bind, or pass an existing view
 * straight to bind. bind resolves each child once and stops at the first absent id. After
 * construction the object holds only final view references and no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code bootstrap_select_router_activity} layout resource
 * file. Provides direct access to the views defined in the layout with the class fields.
 */
public final class BootstrapSelectRouterBinding implements ViewBinding {
    @NonNull
    public final ImageView back;

    @NonNull
    public final ListView list;

    @NonNull
    public final ImageView refresh;

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so the only ways to get an instance are bind and the inflate overloads that call
     * it. Those paths have already checked that every argument is non-null.
     */
    private BootstrapSelectRouterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView bootstrapSelectRouterBack,
            @NonNull ListView bootstrapSelectRouterList,
            @NonNull ImageView bootstrapSelectRouterRefresh) {
        this.root = rootView;
        this.back = bootstrapSelectRouterBack;
        this.list = bootstrapSelectRouterList;
        this.refresh = bootstrapSelectRouterRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up back, list and refresh in that order among the descendants of rootView. The first
     * lookup that returns null leaves the labelled block with id still set to that view's id.
     * Example: if the list is absent, id stays at the list id and the refresh lookup never runs.
     */
    @NonNull
    public static BootstrapSelectRouterBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.bootstrap_select_router_back;
            ImageView bootstrapSelectRouterBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapSelectRouterBack == null) {
                break missingId;
            }

            id = R.id.bootstrap_select_router_list;
            ListView bootstrapSelectRouterList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapSelectRouterList == null) {
                break missingId;
            }

            id = R.id.bootstrap_select_router_refresh;
            ImageView bootstrapSelectRouterRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapSelectRouterRefresh == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. The cast requires rootView itself to be
            // a LinearLayout; any other type throws ClassCastException here rather than the
            // missing-view exception.
            return new BootstrapSelectRouterBinding((LinearLayout) rootView,
                    bootstrapSelectRouterBack, bootstrapSelectRouterList,
                    bootstrapSelectRouterRefresh);
        }
        // Turns the numeric id left by the failed lookup into its resource name, so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BootstrapSelectRouterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from the XML are not turned into layout
        // params for any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BootstrapSelectRouterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout root that bind
        // expects and not the parent. When a parent is given, it still supplies the layout params
        // for the root.
        View root = inflater.inflate(R.layout.bootstrap_select_router_activity, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
