/*
 * Binds the tool_router_statistics_activity layout: a statistics list, a storage summary text and
 * colour bar, an included title bar and a top content area. inflate and inflateWithParent create
 * the tree and pass its root to bind. bind checks five ids in order and throws on the first one
 * absent. The title bar is not kept as a plain view: its found view is handed to
 * ModuleA3TitleBarBinding.bind, and that result is stored, so its inner views are reached through
 * titleBar.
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

public final class ToolRouterStatisticsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView statisticsListView;

    @NonNull
    public final TextView storageSpaceBrief;

    @NonNull
    public final ImageView storageSpaceColorBar;

    /**
     * Unlike the other fields, this is a nested binding built from the title_bar child rather than
     * the child view itself.
     */
    @NonNull
    public final ModuleA3TitleBarBinding titleBar;

    @NonNull
    public final RelativeLayout topContent;

    private ToolRouterStatisticsBinding(@NonNull LinearLayout rootView, @NonNull ListView statisticsListView,
                                        @NonNull TextView storageSpaceBrief, @NonNull ImageView storageSpaceColorBar,
                                        @NonNull ModuleA3TitleBarBinding titleBar,
                                        @NonNull RelativeLayout topContent) {
        this.rootView = rootView;
        this.statisticsListView = statisticsListView;
        this.storageSpaceBrief = storageSpaceBrief;
        this.storageSpaceColorBar = storageSpaceColorBar;
        this.titleBar = titleBar;
        this.topContent = topContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolRouterStatisticsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        // Order matters for the error only. If statistics_list_view and storage_space_brief exist
        // but storage_space_color_bar does not, the message names storage_space_color_bar, and
        // title_bar and top_content are never looked up.
        missingId: {
            id = R.id.statistics_list_view;
            ListView statisticsListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statisticsListView == null) {
                break missingId;
            }

            id = R.id.storage_space_brief;
            TextView storageSpaceBrief = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (storageSpaceBrief == null) {
                break missingId;
            }

            id = R.id.storage_space_color_bar;
            ImageView storageSpaceColorBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (storageSpaceColorBar == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // title_bar is fetched as a plain View because it is wrapped in its own binding rather
            // than cast to a widget type.
            View titleBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The nested bind runs only after the null check, so a missing title_bar is reported
            // by this method's message under this layout's id.
            ModuleA3TitleBarBinding binding_titleBar = ModuleA3TitleBarBinding.bind(titleBar);

            id = R.id.top_content;
            RelativeLayout topContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topContent == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new ToolRouterStatisticsBinding((LinearLayout) rootView, statisticsListView,
                    storageSpaceBrief, storageSpaceColorBar, binding_titleBar, topContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolRouterStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ToolRouterStatisticsBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The layout name differs from the class name, so renaming the layout means changing this
        // reference rather than following the class name.
        View root = inflater.inflate(R.layout.tool_router_statistics_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
