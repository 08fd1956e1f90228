/*
 * Ties the client_header_container layout to its HeaderContainer root and to the one FrameLayout
 * child that has the same id name. inflate produces the view tree, and bind checks for that child
 * before building the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.header.HeaderContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientHeaderContainerBinding implements ViewBinding {
    @NonNull
    private final HeaderContainer rootView;

    @NonNull
    public final FrameLayout clientHeaderContainer;

    private ClientHeaderContainerBinding(@NonNull HeaderContainer rootView,
            @NonNull FrameLayout clientHeaderContainer) {
        this.rootView = rootView;
        this.clientHeaderContainer = clientHeaderContainer;
    }

    @Override
    @NonNull
    public HeaderContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientHeaderContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientHeaderContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root layout params
        // for that parent, while the actual addView is left to the next step.
        View root = inflater.inflate(R.layout.client_header_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientHeaderContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.client_header_container;
            FrameLayout clientHeaderContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (clientHeaderContainer == null) {
                break missingId;
            }

            // This cast requires the layout's root element to be a HeaderContainer; if bind is
            // handed any other view, it throws ClassCastException here.
            return new ClientHeaderContainerBinding((HeaderContainer) rootView,
                    clientHeaderContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
