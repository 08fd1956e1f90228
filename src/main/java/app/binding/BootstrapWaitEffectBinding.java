/*
 * Binds the views of the bootstrap_wait_effect_activity layout to typed fields, so callers reach
 * each view without their own id lookups and casts. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds each required child by id in a fixed order, casts it, and
 * hands them all to the private constructor. A missing id ends bind with a NullPointerException
 * naming that id, so a partly filled instance is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BootstrapWaitEffectBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and returned by getRoot with its concrete LinearLayout
     * type. bind casts the root to this type, so a root of any other class fails with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bootstrapWaitEffectBack;

    @NonNull
    public final TextView bootstrapWaitEffectInfo24gSsid;

    @NonNull
    public final TextView bootstrapWaitEffectInfo5gGameSsid;

    @NonNull
    public final TextView bootstrapWaitEffectInfo5gSsid;

    @NonNull
    public final TextView bootstrapWaitEffectInfoMeshSsid;

    @NonNull
    public final TextView bootstrapWaitEffectTip1;

    @NonNull
    public final LinearLayout bootstrapWaitEffectWaiting;

    @NonNull
    public final TextView bootstrapWaitEffectWaitingTip;

    /**
     * The field name is the id handle_connet_wifi in camel case. bind finds the view by that R.id,
     * not by the field name.
     */
    @NonNull
    public final TextView handleConnetWifi;

    @NonNull
    public final LinearLayout llRouterInfoCommon;

    /**
     * Private, so bind is the only way to create an instance, and all ten child views have passed
     * its null checks by the time they arrive here.
     */
    private BootstrapWaitEffectBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView bootstrapWaitEffectBack,
            @NonNull TextView bootstrapWaitEffectInfo24gSsid,
            @NonNull TextView bootstrapWaitEffectInfo5gGameSsid,
            @NonNull TextView bootstrapWaitEffectInfo5gSsid,
            @NonNull TextView bootstrapWaitEffectInfoMeshSsid,
            @NonNull TextView bootstrapWaitEffectTip1,
            @NonNull LinearLayout bootstrapWaitEffectWaiting,
            @NonNull TextView bootstrapWaitEffectWaitingTip, @NonNull TextView handleConnetWifi,
            @NonNull LinearLayout llRouterInfoCommon) {
        this.rootView = rootView;
        this.bootstrapWaitEffectBack = bootstrapWaitEffectBack;
        this.bootstrapWaitEffectInfo24gSsid = bootstrapWaitEffectInfo24gSsid;
        this.bootstrapWaitEffectInfo5gGameSsid = bootstrapWaitEffectInfo5gGameSsid;
        this.bootstrapWaitEffectInfo5gSsid = bootstrapWaitEffectInfo5gSsid;
        this.bootstrapWaitEffectInfoMeshSsid = bootstrapWaitEffectInfoMeshSsid;
        this.bootstrapWaitEffectTip1 = bootstrapWaitEffectTip1;
        this.bootstrapWaitEffectWaiting = bootstrapWaitEffectWaiting;
        this.bootstrapWaitEffectWaitingTip = bootstrapWaitEffectWaitingTip;
        this.handleConnetWifi = handleConnetWifi;
        this.llRouterInfoCommon = llRouterInfoCommon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout_ attributes have no parent to resolve
     * against. The caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static BootstrapWaitEffectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only so the root's layout parameters are built from it;
     * attaching is always false there. When attachToParent is true, the root is added afterwards
     * with addView, which needs a non-null parent.
     */
    @NonNull
    public static BootstrapWaitEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bootstrap_wait_effect_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when all ten children are found under rootView. For example, if
     * bootstrap_wait_effect_tip1 is absent, the first five lookups succeed and the sixth sets id
     * to R.id.bootstrap_wait_effect_tip1 and breaks out. The exception then names that id.
     */
    @NonNull
    public static BootstrapWaitEffectBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id of the view that was not found.
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
            id = R.id.bootstrap_wait_effect_back;
            // Assumes the layout declares this id as an ImageView. A view of another class here
            // raises ClassCastException instead of the missing-view error.
            ImageView bootstrapWaitEffectBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectBack == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_info_24g_ssid;
            TextView bootstrapWaitEffectInfo24gSsid = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectInfo24gSsid == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_info_5g_game_ssid;
            TextView bootstrapWaitEffectInfo5gGameSsid = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectInfo5gGameSsid == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_info_5g_ssid;
            TextView bootstrapWaitEffectInfo5gSsid = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectInfo5gSsid == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_info_mesh_ssid;
            TextView bootstrapWaitEffectInfoMeshSsid = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectInfoMeshSsid == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_tip1;
            TextView bootstrapWaitEffectTip1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectTip1 == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_waiting;
            LinearLayout bootstrapWaitEffectWaiting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectWaiting == null) {
                break missingId;
            }

            id = R.id.bootstrap_wait_effect_waiting_tip;
            TextView bootstrapWaitEffectWaitingTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWaitEffectWaitingTip == null) {
                break missingId;
            }

            id = R.id.handle_connet_wifi;
            TextView handleConnetWifi = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (handleConnetWifi == null) {
                break missingId;
            }

            id = R.id.ll_router_info_common;
            LinearLayout llRouterInfoCommon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llRouterInfoCommon == null) {
                break missingId;
            }

            // Reached only after every check passes, so bind must be given the root of this
            // layout.
            return new BootstrapWaitEffectBinding((LinearLayout) rootView,
                    bootstrapWaitEffectBack, bootstrapWaitEffectInfo24gSsid,
                    bootstrapWaitEffectInfo5gGameSsid, bootstrapWaitEffectInfo5gSsid,
                    bootstrapWaitEffectInfoMeshSsid, bootstrapWaitEffectTip1,
                    bootstrapWaitEffectWaiting, bootstrapWaitEffectWaitingTip,
                    handleConnetWifi, llRouterInfoCommon);
        }
        // getResourceName turns the numeric id into its package:type/entry form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
