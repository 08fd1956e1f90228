/*
 * Maps the activity_security_center_v2 layout to a binding with fourteen typed child fields under
 * a RelativeLayout root. inflate produces the tree and passes it to bind. bind looks up each child
 * by id, in alphabetical order of the id names, and passes them to the private constructor in that
 * same order. The title text view is therefore looked up last and passed last, although its field
 * is declared second. A missing child ends the lookups and raises a NullPointerException with that
 * child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SecurityCenterBinding implements ViewBinding {
    /**
     * Returned by getRoot and typed as RelativeLayout, because bind casts the root to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This Space is the androidx.legacy class imported above; a view of the platform Space class
     * under this id would fail the typed lookup in bind with ClassCastException.
     */
    @NonNull
    public final Space anchor;

    /**
     * Filled from the constructor's last parameter, tvAppbarTitle, and found in bind under the id
     * tvAppbarTitle.
     */
    @NonNull
    public final TextView appbarTitle;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RecyclerView contentContainer;

    @NonNull
    public final RelativeLayout titleBarContainer;

    @NonNull
    public final RelativeLayout toolSecurityNotOpen;

    @NonNull
    public final TextView toolSecurityOpenBtn;

    @NonNull
    public final TextView toolSecurityProtectLevel;

    @NonNull
    public final TextView toolSecurityProtectedCount;

    @NonNull
    public final LinearLayout toolSecurityProtectingInfo;

    @NonNull
    public final RelativeLayout toolSecurityScanArea;

    @NonNull
    public final ScanView toolSecurityScanView;

    @NonNull
    public final LinearLayout toolSecurityTopArea;

    @NonNull
    public final RelativeLayout topContentContainer;

    /**
     * Parameter order follows bind's lookup order, not field order, which is why tvAppbarTitle
     * comes last. With several TextView and RelativeLayout parameters, reordered arguments would
     * still compile but wire the wrong views.
     */
    private SecurityCenterBinding(@NonNull RelativeLayout rootView, @NonNull Space anchor,
            @NonNull ImageView btnBack,
            @NonNull RecyclerView contentContainer, @NonNull RelativeLayout titleBarContainer,
            @NonNull RelativeLayout toolSecurityNotOpen, @NonNull TextView toolSecurityOpenBtn,
            @NonNull TextView toolSecurityProtectLevel,
            @NonNull TextView toolSecurityProtectedCount,
            @NonNull LinearLayout toolSecurityProtectingInfo,
            @NonNull RelativeLayout toolSecurityScanArea, @NonNull ScanView toolSecurityScanView,
            @NonNull LinearLayout toolSecurityTopArea,
            @NonNull RelativeLayout topContentContainer, @NonNull TextView tvAppbarTitle) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.appbarTitle = tvAppbarTitle;
        this.btnBack = btnBack;
        this.contentContainer = contentContainer;
        this.titleBarContainer = titleBarContainer;
        this.toolSecurityNotOpen = toolSecurityNotOpen;
        this.toolSecurityOpenBtn = toolSecurityOpenBtn;
        this.toolSecurityProtectLevel = toolSecurityProtectLevel;
        this.toolSecurityProtectedCount = toolSecurityProtectedCount;
        this.toolSecurityProtectingInfo = toolSecurityProtectingInfo;
        this.toolSecurityScanArea = toolSecurityScanArea;
        this.toolSecurityScanView = toolSecurityScanView;
        this.toolSecurityTopArea = toolSecurityTopArea;
        this.topContentContainer = topContentContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecurityCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecurityCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root that bind casts to
        // RelativeLayout, not the parent.
        View root = inflater.inflate(R.layout.activity_security_center_v2, parent, false);
        // Requires a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecurityCenterBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // id is overwritten before each of the fourteen lookups, so after a break it still holds
        // the one that failed.
        missingId: {
            id = R.id.anchor;
            Space anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.content_container;
            // A RecyclerView is expected under content_container; a view of another class throws
            // ClassCastException here instead of being treated as missing.
            RecyclerView contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.title_bar_container;
            RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleBarContainer == null) {
                break missingId;
            }

            id = R.id.tool_security_not_open;
            RelativeLayout toolSecurityNotOpen = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityNotOpen == null) {
                break missingId;
            }

            id = R.id.tool_security_open_btn;
            TextView toolSecurityOpenBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityOpenBtn == null) {
                break missingId;
            }

            id = R.id.tool_security_protect_level;
            TextView toolSecurityProtectLevel = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityProtectLevel == null) {
                break missingId;
            }

            id = R.id.tool_security_protected_count;
            TextView toolSecurityProtectedCount = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityProtectedCount == null) {
                break missingId;
            }

            id = R.id.tool_security_protecting_info;
            LinearLayout toolSecurityProtectingInfo = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityProtectingInfo == null) {
                break missingId;
            }

            id = R.id.tool_security_scan_area;
            RelativeLayout toolSecurityScanArea = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityScanArea == null) {
                break missingId;
            }

            id = R.id.tool_security_scan_view;
            ScanView toolSecurityScanView = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityScanView == null) {
                break missingId;
            }

            id = R.id.tool_security_top_area;
            LinearLayout toolSecurityTopArea = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityTopArea == null) {
                break missingId;
            }

            id = R.id.top_content_container;
            RelativeLayout topContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContentContainer == null) {
                break missingId;
            }

            // Looked up last, so if this view and an earlier one are both absent, the error names
            // the earlier one.
            id = R.id.tvAppbarTitle;
            TextView appbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (appbarTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, ending with appbarTitle; the root cast
            // throws ClassCastException if the layout root is not a RelativeLayout.
            return new SecurityCenterBinding((RelativeLayout) rootView, anchor,
                    btnBack, contentContainer, titleBarContainer, toolSecurityNotOpen,
                    toolSecurityOpenBtn, toolSecurityProtectLevel, toolSecurityProtectedCount,
                    toolSecurityProtectingInfo, toolSecurityScanArea, toolSecurityScanView,
                    toolSecurityTopArea, topContentContainer, appbarTitle);
        }
        // Example: with top_content_container absent, the first twelve lookups pass, id holds
        // R.id.top_content_container, and its package:type/entry name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
