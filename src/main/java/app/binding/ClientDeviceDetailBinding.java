/*
 * Binds the device detail screen, whose RelativeLayout root holds a bottom bar, a body, a tab
 * group with two radio tabs, several divider and marker views, and an included header. The header
 * is found by ID and then wrapped in its own DeviceDetailTopBinding, so callers reach its children
 * through detailTopArea. inflate ends in bind. bind resolves twelve IDs in a fixed order and
 * throws a NullPointerException naming the first one missing, so a successful binding has every
 * field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientDeviceDetailBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final RelativeLayout bottomBar;

    @androidx.annotation.NonNull
    public final TextView controlBarText;

    @androidx.annotation.NonNull
    public final RelativeLayout detailBody;

    /**
     * Holds a nested binding rather than a view. Its root is the view found under
     * R.id.detail_top_area, and its own fields cover the header's children.
     */
    @androidx.annotation.NonNull
    public final DeviceDetailTopBinding detailTopArea;

    @androidx.annotation.NonNull
    public final View panelDivider;

    @androidx.annotation.NonNull
    public final View tabDeviceInvalid;

    @androidx.annotation.NonNull
    public final RadioButton tabDeviceLog;

    @androidx.annotation.NonNull
    public final RadioButton tabDeviceSettings;

    @androidx.annotation.NonNull
    public final RadioGroup tabs;

    @androidx.annotation.NonNull
    public final View tabsBottomLine;

    @androidx.annotation.NonNull
    public final View tabsBottomLineLeft;

    @androidx.annotation.NonNull
    public final View tabsBottomLineRight;

    /**
     * Private, so the only way to obtain an instance is through bind, which supplies every
     * argument non-null.
     */
    private ClientDeviceDetailBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull RelativeLayout bottomBar,
            @androidx.annotation.NonNull TextView controlBarText,
            @androidx.annotation.NonNull RelativeLayout detailBody,
            @androidx.annotation.NonNull DeviceDetailTopBinding detailTopArea,
            @androidx.annotation.NonNull View panelDivider,
            @androidx.annotation.NonNull View tabDeviceInvalid,
            @androidx.annotation.NonNull RadioButton tabDeviceLog,
            @androidx.annotation.NonNull RadioButton tabDeviceSettings,
            @androidx.annotation.NonNull RadioGroup tabs,
            @androidx.annotation.NonNull View tabsBottomLine,
            @androidx.annotation.NonNull View tabsBottomLineLeft,
            @androidx.annotation.NonNull View tabsBottomLineRight) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.controlBarText = controlBarText;
        this.detailBody = detailBody;
        this.detailTopArea = detailTopArea;
        this.panelDivider = panelDivider;
        this.tabDeviceInvalid = tabDeviceInvalid;
        this.tabDeviceLog = tabDeviceLog;
        this.tabDeviceSettings = tabDeviceSettings;
        this.tabs = tabs;
        this.tabsBottomLine = tabsBottomLine;
        this.tabsBottomLineLeft = tabsBottomLineLeft;
        this.tabsBottomLineRight = tabsBottomLineRight;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ClientDeviceDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ClientDeviceDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only lends layout params, and the returned view is the
        // layout root that bind expects.
        View root = inflater.inflate(R.layout.client_device_detail_activity, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ClientDeviceDetailBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is rewritten before each lookup, so a break carries the first failing ID out of the
        // block. If tab_device_log is missing, for example, the seven lookups before it have
        // succeeded, the message names tab_device_log, and the last four IDs are never searched.
        missingId: {
            id = R.id.bottom_bar;
            RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.control_bar_text;
            TextView controlBarText = ViewBindings.findChildViewById(rootView, id);
            if (controlBarText == null) {
                break missingId;
            }

            id = R.id.detail_body;
            RelativeLayout detailBody = ViewBindings.findChildViewById(rootView, id);
            if (detailBody == null) {
                break missingId;
            }

            id = R.id.detail_top_area;
            // Fetched as a plain View because the header is wrapped in its own binding on the next
            // line rather than used directly.
            View detailTopArea = ViewBindings.findChildViewById(rootView, id);
            if (detailTopArea == null) {
                break missingId;
            }
            // Runs before the remaining lookups. Whatever the nested bind does when the header
            // lacks one of its own views happens here, before panel_divider is checked.
            DeviceDetailTopBinding binding_detailTopArea = DeviceDetailTopBinding.bind(detailTopArea);

            // Lookups resume against the outer root after the header has been wrapped.
            id = R.id.panel_divider;
            View panelDivider = ViewBindings.findChildViewById(rootView, id);
            if (panelDivider == null) {
                break missingId;
            }

            id = R.id.tab_device_invalid;
            View tabDeviceInvalid = ViewBindings.findChildViewById(rootView, id);
            if (tabDeviceInvalid == null) {
                break missingId;
            }

            id = R.id.tab_device_log;
            RadioButton tabDeviceLog = ViewBindings.findChildViewById(rootView, id);
            if (tabDeviceLog == null) {
                break missingId;
            }

            id = R.id.tab_device_settings;
            RadioButton tabDeviceSettings = ViewBindings.findChildViewById(rootView, id);
            if (tabDeviceSettings == null) {
                break missingId;
            }

            // The RadioGroup itself is resolved separately from the two RadioButton tabs. The code
            // does not check whether the tabs sit inside it.
            id = R.id.tabs;
            RadioGroup tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.tabs_bottom_line;
            View tabsBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (tabsBottomLine == null) {
                break missingId;
            }

            id = R.id.tabs_bottom_line_left;
            View tabsBottomLineLeft = ViewBindings.findChildViewById(rootView, id);
            if (tabsBottomLineLeft == null) {
                break missingId;
            }

            id = R.id.tabs_bottom_line_right;
            View tabsBottomLineRight = ViewBindings.findChildViewById(rootView, id);
            if (tabsBottomLineRight == null) {
                break missingId;
            }

            // Passes the nested binding, not the raw header view, and casts the root to
            // RelativeLayout, which fails for any other root type.
            return new ClientDeviceDetailBinding((RelativeLayout) rootView, bottomBar, controlBarText,
                    detailBody, binding_detailTopArea, panelDivider, tabDeviceInvalid, tabDeviceLog,
                    tabDeviceSettings, tabs, tabsBottomLine, tabsBottomLineLeft, tabsBottomLineRight);
        }
        // Reached only through a break; the message uses the package:type/entry name of the ID
        // left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
