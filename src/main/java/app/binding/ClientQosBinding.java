/*
 * Binds the QoS settings screen, a LinearLayout holding an included top section and five rows
 * built from two row widgets. The top section is looked up by ID and wrapped in its own
 * ClientQosTopBinding, while the rows are kept as widget references. inflate builds the layout and
 * passes its root to bind. bind resolves the six IDs in order and throws a NullPointerException
 * naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientQosBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding whose root is the view under R.id.client_qos_top; callers reach the top
     * section's children through it.
     */
    @androidx.annotation.NonNull
    public final ClientQosTopBinding clientQosTop;

    /**
     * qosGuest, qosMode, qosRouter and qosService share the TitleStatusAndMore type, and each is
     * told apart only by its ID in bind.
     */
    @androidx.annotation.NonNull
    public final TitleStatusAndMore qosGuest;

    @androidx.annotation.NonNull
    public final TitleStatusAndMore qosMode;

    @androidx.annotation.NonNull
    public final TitleStatusAndMore qosRouter;

    @androidx.annotation.NonNull
    public final TitleStatusAndMore qosService;

    @androidx.annotation.NonNull
    public final TitleDescriptionAndSwitcher qosSpeedSwitcher;

    private ClientQosBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull ClientQosTopBinding clientQosTop,
            @androidx.annotation.NonNull TitleStatusAndMore qosGuest,
            @androidx.annotation.NonNull TitleStatusAndMore qosMode,
            @androidx.annotation.NonNull TitleStatusAndMore qosRouter,
            @androidx.annotation.NonNull TitleStatusAndMore qosService,
            @androidx.annotation.NonNull TitleDescriptionAndSwitcher qosSpeedSwitcher) {
        this.rootView = rootView;
        this.clientQosTop = clientQosTop;
        this.qosGuest = qosGuest;
        this.qosMode = qosMode;
        this.qosRouter = qosRouter;
        this.qosService = qosService;
        this.qosSpeedSwitcher = qosSpeedSwitcher;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ClientQosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Detached inflation with no parent and so no container layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ClientQosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root is returned here instead of the parent because attachToRoot is false.
        View root = inflater.inflate(R.layout.client_qos_activity, parent, false);
        if (attachToParent) {
            // With attachToParent true, the parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ClientQosBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step records its ID before searching. A break leaves id pointing at the first
        // missing view; if qos_router is absent, the error names it and qos_service and
        // qos_speed_switcher are skipped.
        missingId: {
            id = R.id.client_qos_top;
            // Kept as a plain View, since it is wrapped by the nested binding next.
            View clientQosTop = ViewBindings.findChildViewById(rootView, id);
            if (clientQosTop == null) {
                break missingId;
            }
            // Done before the row lookups, so the nested bind runs against the top section before
            // the five rows are searched.
            ClientQosTopBinding binding_clientQosTop = ClientQosTopBinding.bind(clientQosTop);

            id = R.id.qos_guest;
            TitleStatusAndMore qosGuest = ViewBindings.findChildViewById(rootView, id);
            if (qosGuest == null) {
                break missingId;
            }

            id = R.id.qos_mode;
            TitleStatusAndMore qosMode = ViewBindings.findChildViewById(rootView, id);
            if (qosMode == null) {
                break missingId;
            }

            id = R.id.qos_router;
            TitleStatusAndMore qosRouter = ViewBindings.findChildViewById(rootView, id);
            if (qosRouter == null) {
                break missingId;
            }

            id = R.id.qos_service;
            TitleStatusAndMore qosService = ViewBindings.findChildViewById(rootView, id);
            if (qosService == null) {
                break missingId;
            }

            id = R.id.qos_speed_switcher;
            // The only row of the TitleDescriptionAndSwitcher type; the other four rows are
            // TitleStatusAndMore.
            TitleDescriptionAndSwitcher qosSpeedSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (qosSpeedSwitcher == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout root, and the nested binding is stored in
            // place of the raw view.
            return new ClientQosBinding((LinearLayout) rootView, binding_clientQosTop, qosGuest,
                    qosMode, qosRouter, qosService, qosSpeedSwitcher);
        }
        // Only a break reaches this point; the failed ID is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
