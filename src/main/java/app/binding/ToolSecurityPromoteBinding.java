/*
 * Wraps the activity_tool_security_promote layout: a title bar with back button and title, a
 * clean-result area with an icon and two text lines, and a list. bind looks up the eight children
 * in a fixed order, and the inflate overloads create the layout and delegate to bind. The first
 * child that cannot be found stops construction with an exception naming its resource. Each
 * returned instance therefore holds non-null references to every field, all final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code activity_tool_security_promote} layout resource
 * file. Provides direct access to the views defined in the layout with the class fields.
 */
public final class ToolSecurityPromoteBinding implements ViewBinding {
    @NonNull
    public final ImageView btnBack;

    /**
     * The field names shorten the longer resource names. For example, this field is bound from
     * tool_security_disk_virus_clean_result_top_area, so search for that id, not the field name,
     * when changing the layout.
     */
    @NonNull
    public final LinearLayout cleanResultTopArea;

    @NonNull
    public final TextView cleanResultInfo;

    @NonNull
    public final TextView cleanResultSubInfo;

    @NonNull
    public final ImageView cleanedIcon;

    @NonNull
    public final ListView list;

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final RelativeLayout titleBarContainer;

    /**
     * Parameter order differs from field declaration order: it matches the lookup order in bind,
     * which passes values positionally. The three TextView parameters can be swapped without any
     * compile error, so keep the order in step with bind.
     */
    private ToolSecurityPromoteBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnBack, @NonNull ListView list,
            @NonNull TextView title,
            @NonNull RelativeLayout titleBarContainer,
            @NonNull LinearLayout toolSecurityDiskVirusCleanResultTopArea,
            @NonNull TextView toolSecurityVirsuCleanResultInfo,
            @NonNull TextView toolSecurityVirsuCleanResultSubInfo,
            @NonNull ImageView toolSecurityVirusCleanedIcon) {
        this.root = rootView;
        this.btnBack = btnBack;
        this.list = list;
        this.title = title;
        this.titleBarContainer = titleBarContainer;
        this.cleanResultTopArea = toolSecurityDiskVirusCleanResultTopArea;
        this.cleanResultInfo = toolSecurityVirsuCleanResultInfo;
        this.cleanResultSubInfo = toolSecurityVirsuCleanResultSubInfo;
        this.cleanedIcon = toolSecurityVirusCleanedIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Checks the ids in this order: btn_back, list, title, title_bar_container, the clean-result
     * top area, the info text, the sub-info text, the cleaned icon. Example: if the title bar and
     * the icon are both missing, the error names title_bar_container.
     */
    @NonNull
    public static ToolSecurityPromoteBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = butterknife.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Looked up from the root like the other children, so the back button and title are
            // found whether or not they sit inside this container.
            id = R.id.title_bar_container;
            RelativeLayout titleBarContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBarContainer == null) {
                break missingId;
            }

            id = R.id.tool_security_disk_virus_clean_result_top_area;
            LinearLayout toolSecurityDiskVirusCleanResultTopArea =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityDiskVirusCleanResultTopArea == null) {
                break missingId;
            }

            id = R.id.tool_security_virsu_clean_result_info;
            TextView toolSecurityVirsuCleanResultInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityVirsuCleanResultInfo == null) {
                break missingId;
            }

            id = R.id.tool_security_virsu_clean_result_sub_info;
            TextView toolSecurityVirsuCleanResultSubInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityVirsuCleanResultSubInfo == null) {
                break missingId;
            }

            id = R.id.tool_security_virus_cleaned_icon;
            ImageView toolSecurityVirusCleanedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityVirusCleanedIcon == null) {
                break missingId;
            }

            // Runs only when all eight lookups succeeded, and requires the given root to be a
            // LinearLayout.
            return new ToolSecurityPromoteBinding((LinearLayout) rootView, btnBack, list, title,
                    titleBarContainer, toolSecurityDiskVirusCleanResultTopArea,
                    toolSecurityVirsuCleanResultInfo, toolSecurityVirsuCleanResultSubInfo,
                    toolSecurityVirusCleanedIcon);
        }
        // id still holds the id whose lookup returned null, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolSecurityPromoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolSecurityPromoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.activity_tool_security_promote, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
