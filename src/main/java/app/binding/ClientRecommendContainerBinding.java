/*
 * Pairs the client_recommend_container layout's RecommendContainer root with its single
 * FrameLayout child of the same id name. inflate creates the tree, and bind looks up the child,
 * then either returns the holder or throws with the id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.recommend.RecommendContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientRecommendContainerBinding implements ViewBinding {
    @NonNull
    private final RecommendContainer rootView;

    @NonNull
    public final FrameLayout clientRecommendContainer;

    private ClientRecommendContainerBinding(@NonNull RecommendContainer rootView,
            @NonNull FrameLayout clientRecommendContainer) {
        this.rootView = rootView;
        this.clientRecommendContainer = clientRecommendContainer;
    }

    @Override
    @NonNull
    public RecommendContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientRecommendContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params from a container, so the caller must add it somewhere later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientRecommendContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_recommend_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientRecommendContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.client_recommend_container;
            FrameLayout clientRecommendContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (clientRecommendContainer == null) {
                break missingId;
            }

            return new ClientRecommendContainerBinding((RecommendContainer) rootView,
                    clientRecommendContainer);
        }
        // Only reached through the break above, when the child is absent; getResourceName turns
        // the int id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
