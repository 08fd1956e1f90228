/*
 * Binds the activity_mesh_device_details_layout_v2 layout: fourteen plain views plus two title-bar
 * views that are wrapped in their own binding types. inflate creates the layout and passes the
 * root to bind. bind walks sixteen ids in a fixed order, casts or wraps each result, and
 * constructs the binding only if every lookup succeeds. The first missing id is reported through a
 * NullPointerException. Callers then use public final fields, with the two title bars exposed as
 * binding objects rather than views.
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

public final class MeshDeviceDetailsV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout deleteLayout;

    @NonNull
    public final LinearLayout headConnectQaView;

    @NonNull
    public final LinearLayout headConnectTypeView;

    @NonNull
    public final TextView headPoint;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final TextView ipTv;

    @NonNull
    public final LinearLayout llWanmac;

    @NonNull
    public final TextView macTv;

    @NonNull
    public final LinearLayout rebootLayout;

    @NonNull
    public final TextView statusQa;

    @NonNull
    public final TextView statusQaTip;

    @NonNull
    public final TextView statusTv1;

    @NonNull
    public final TextView statusTv2;

    /**
     * Holds the TitleBarBinding built from the view with id title_bar, not the view itself.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    /**
     * Holds the TitleBarBinding2 built from the view with id title_bar_v2. Both title bars are
     * required, so a layout carrying only one of them fails in bind.
     */
    @NonNull
    public final TitleBarBinding2 titleBarV2;

    @NonNull
    public final TextView tvReboot;

    /**
     * Private; bind passes the root and the sixteen checked children in the same order as the
     * fields.
     */
    private MeshDeviceDetailsV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout deleteLayout,
            @NonNull LinearLayout headConnectQaView, @NonNull LinearLayout headConnectTypeView,
            @NonNull TextView headPoint, @NonNull ImageView iconIv, @NonNull TextView ipTv,
            @NonNull LinearLayout llWanmac,
            @NonNull TextView macTv, @NonNull LinearLayout rebootLayout, @NonNull TextView statusQa,
            @NonNull TextView statusQaTip,
            @NonNull TextView statusTv1, @NonNull TextView statusTv2, @NonNull TitleBarBinding titleBar,
            @NonNull TitleBarBinding2 titleBarV2, @NonNull TextView tvReboot) {
        this.rootView = rootView;
        this.deleteLayout = deleteLayout;
        this.headConnectQaView = headConnectQaView;
        this.headConnectTypeView = headConnectTypeView;
        this.headPoint = headPoint;
        this.iconIv = iconIv;
        this.ipTv = ipTv;
        this.llWanmac = llWanmac;
        this.macTv = macTv;
        this.rebootLayout = rebootLayout;
        this.statusQa = statusQa;
        this.statusQaTip = statusQaTip;
        this.statusTv1 = statusTv1;
        this.statusTv2 = statusTv2;
        this.titleBar = titleBar;
        this.titleBarV2 = titleBarV2;
        this.tvReboot = tvReboot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshDeviceDetailsV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root takes layout parameters from parent. With attachToParent true, the root is appended
     * as parent's last child through addView, which fails if parent is null.
     */
    @NonNull
    public static MeshDeviceDetailsV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mesh_device_details_layout_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves ids in declaration order, so when several views are missing the earliest one is
     * reported. For example, with mac_tv and tv_reboot both absent, the block stops at mac_tv, the
     * eighth lookup, and tv_reboot is never checked.
     */
    @NonNull
    public static MeshDeviceDetailsV2Binding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
            id = R.id.delete_layout;
            LinearLayout deleteLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deleteLayout == null) {
                break missingId;
            }

            id = R.id.head_connect_qa_view;
            LinearLayout headConnectQaView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headConnectQaView == null) {
                break missingId;
            }

            id = R.id.head_connect_type_view;
            LinearLayout headConnectTypeView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headConnectTypeView == null) {
                break missingId;
            }

            id = R.id.head_point;
            TextView headPoint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headPoint == null) {
                break missingId;
            }

            id = R.id.icon_iv;
            ImageView iconIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.ip_tv;
            TextView ipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ipTv == null) {
                break missingId;
            }

            id = R.id.ll_wanmac;
            LinearLayout llWanmac = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llWanmac == null) {
                break missingId;
            }

            id = R.id.mac_tv;
            TextView macTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (macTv == null) {
                break missingId;
            }

            id = R.id.reboot_layout;
            LinearLayout rebootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rebootLayout == null) {
                break missingId;
            }

            id = R.id.status_qa;
            TextView statusQa = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusQa == null) {
                break missingId;
            }

            id = R.id.status_qa_tip;
            TextView statusQaTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusQaTip == null) {
                break missingId;
            }

            id = R.id.status_tv1;
            TextView statusTv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusTv1 == null) {
                break missingId;
            }

            id = R.id.status_tv2;
            TextView statusTv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusTv2 == null) {
                break missingId;
            }

            // Kept as a plain View because it is handed to TitleBarBinding.bind rather than cast.
            View titleBar;
            id = R.id.title_bar;
            titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs as soon as title_bar is found, before title_bar_v2 and tv_reboot are looked up.
            // Nothing here catches an exception from this call, so it propagates out of bind
            // unchanged.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            View titleBarV2;
            id = R.id.title_bar_v2;
            titleBarV2 = ViewBindings.findChildViewById(rootView, id);
            if (titleBarV2 == null) {
                break missingId;
            }
            // If tv_reboot turns out to be missing after this point, both nested bindings already
            // built are discarded and only the exception remains.
            TitleBarBinding2 binding_titleBarV2 = TitleBarBinding2.bind(titleBarV2);

            id = R.id.tv_reboot;
            TextView tvReboot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReboot == null) {
                break missingId;
            }

            // The titleBar and titleBarV2 slots receive the nested binding objects, not the raw
            // title-bar views.
            return new MeshDeviceDetailsV2Binding((LinearLayout) rootView, deleteLayout,
                    headConnectQaView, headConnectTypeView, headPoint, iconIv, ipTv, llWanmac,
                    macTv, rebootLayout, statusQa, statusQaTip, statusTv1, statusTv2, binding_titleBar, binding_titleBarV2,
                    tvReboot);
        }
        // id still holds the value set before the failed lookup, so a missing title_bar or
        // title_bar_v2 is named just like a missing plain view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
