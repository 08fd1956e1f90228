/*
 * Binds the activity_child_on_line_protection_select_list layout. The inflate methods create the
 * view tree and pass its root to bind, which finds a recycler view, a swipe refresh layout and two
 * included sub-layouts by id. The two included views are not kept as raw views but wrapped by
 * DeviceListEmptyBinding.bind and TitleBarBinding.bind. Lookups run in a fixed order, and the
 * first one that finds nothing stops construction with an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ChildOnLineProtectionSelectListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView clientRecyclerView;

    @NonNull
    public final SwipeRefreshLayout clientSwipeRefreshLayout;

    /**
     * Binding of the included empty-state layout, built from the view with id empty_view.
     */
    @NonNull
    public final DeviceListEmptyBinding emptyView;

    /**
     * Binding of the included title bar, built from the view with id title_bar.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    private ChildOnLineProtectionSelectListBinding(@NonNull ConstraintLayout rootView2, @NonNull RecyclerView clientRecyclerView2, @NonNull SwipeRefreshLayout clientSwipeRefreshLayout2, @NonNull DeviceListEmptyBinding emptyView2, @NonNull TitleBarBinding titleBar2) {
        this.rootView = rootView2;
        this.clientRecyclerView = clientRecyclerView2;
        this.clientSwipeRefreshLayout = clientSwipeRefreshLayout2;
        this.emptyView = emptyView2;
        this.titleBar = titleBar2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChildOnLineProtectionSelectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChildOnLineProtectionSelectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false and done by hand below, so bind receives this layout's root rather than
        // the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_child_on_line_protection_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChildOnLineProtectionSelectListBinding bind(@NonNull View rootView2) {
        // Tracks the id being looked up so the exception names the first view that is missing.
        int id = R.id.client_recycler_view;
        RecyclerView clientRecyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.client_recycler_view);
        if (clientRecyclerView2 != null) {
            id = R.id.client_swipe_refresh_layout;
            SwipeRefreshLayout clientSwipeRefreshLayout2 = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView2, R.id.client_swipe_refresh_layout);
            if (clientSwipeRefreshLayout2 != null) {
                id = R.id.empty_view;
                View emptyView2 = ViewBindings.findChildViewById(rootView2, R.id.empty_view);
                if (emptyView2 != null) {
                    // The empty view is wrapped before the title bar is searched, so
                    // DeviceListEmptyBinding.bind runs even when the title bar later turns out to
                    // be missing.
                    DeviceListEmptyBinding bind = DeviceListEmptyBinding.bind(emptyView2);
                    id = R.id.title_bar;
                    View titleBar2 = ViewBindings.findChildViewById(rootView2, R.id.title_bar);
                    if (titleBar2 != null) {
                        // The root is cast to ConstraintLayout, so a root of any other type fails
                        // here with ClassCastException.
                        return new ChildOnLineProtectionSelectListBinding((ConstraintLayout) rootView2, clientRecyclerView2, clientSwipeRefreshLayout2, bind, TitleBarBinding.bind(titleBar2));
                    }
                }
            }
        }
        // Names the id stored last; if the recycler view and swipe layout exist but empty_view
        // does not, the message names empty_view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
