/*
 * Binds the tool_item_view layout, rooted at a custom ToolItemView, to a holder exposing its
 * labels, icon, progress bar, intro container and upgrade controls. Both inflate overloads produce
 * the tree and delegate to bind, which searches eight children in a fixed nesting order and builds
 * the holder only when every one is present. The first absent child stops the search and triggers
 * a NullPointerException naming it. The root is exposed twice, through getRoot and as toolItem.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.ToolItemView;

public final class ToolItemViewBinding implements ViewBinding {
    @NonNull
    private final ToolItemView root;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView expIndicator;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout simpleIntro;

    @NonNull
    public final TextView title;

    /**
     * Same instance as root, obtained by casting rootView, not by a child lookup.
     */
    @NonNull
    public final ToolItemView toolItem;

    @NonNull
    public final TextView upgradeBtn;

    @NonNull
    public final TextView upgradeIndicator;

    /**
     * The progressbar parameter fills the progressBar field; the argument order here must match
     * the call in bind, since several parameters share type TextView and a swap would still
     * compile.
     */
    private ToolItemViewBinding(@NonNull ToolItemView root, @NonNull TextView desc, @NonNull TextView expIndicator, @NonNull ImageView icon, @NonNull ProgressBar progressbar, @NonNull RelativeLayout simpleIntro, @NonNull TextView title, @NonNull ToolItemView toolItem, @NonNull TextView upgradeBtn, @NonNull TextView upgradeIndicator) {
        this.root = root;
        this.desc = desc;
        this.expIndicator = expIndicator;
        this.icon = icon;
        this.progressBar = progressbar;
        this.simpleIntro = simpleIntro;
        this.title = title;
        this.toolItem = toolItem;
        this.upgradeBtn = upgradeBtn;
        this.upgradeIndicator = upgradeIndicator;
    }

    @Override
    @NonNull
    public ToolItemView getRoot() {
        return root;
    }

    @NonNull
    public static ToolItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent, so no parent-derived layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView below attaches on request and requires a non-null parent
        // then.
        View root = inflater.inflate(R.layout.tool_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolItemViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is desc, exp_indicator, icon, progressbar, simple_intro, title,
        // upgrade_btn, upgrade_indicator. id always holds the ID of the current lookup, so a tree
        // lacking only upgrade_btn, for example, throws with upgrade_btn's name and never searches
        // upgrade_indicator.
        missingId:
        {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
            if (desc != null) {
                id = R.id.exp_indicator;
                TextView expIndicator = ViewBindings.findChildViewById(rootView, R.id.exp_indicator);
                if (expIndicator != null) {
                    id = butterknife.R.id.icon;
                    ImageView icon = ViewBindings.findChildViewById(rootView, butterknife.R.id.icon);
                    if (icon != null) {
                        id = R.id.progressbar;
                        ProgressBar progressbar = ViewBindings.findChildViewById(rootView, R.id.progressbar);
                        if (progressbar != null) {
                            id = R.id.simple_intro;
                            RelativeLayout simpleIntro = ViewBindings.findChildViewById(rootView, R.id.simple_intro);
                            if (simpleIntro != null) {
                                id = butterknife.R.id.title;
                                TextView title = ViewBindings.findChildViewById(rootView, butterknife.R.id.title);
                                if (title != null) {
                                    // The cast comes after the title check: with a root that is
                                    // not a ToolItemView, a missing earlier child is reported
                                    // first, otherwise this throws ClassCastException.
                                    ToolItemView toolItem = (ToolItemView) rootView;
                                    id = R.id.upgrade_btn;
                                    TextView upgradeBtn = ViewBindings.findChildViewById(rootView, R.id.upgrade_btn);
                                    if (upgradeBtn != null) {
                                        id = R.id.upgrade_indicator;
                                        TextView upgradeIndicator = ViewBindings.findChildViewById(rootView, R.id.upgrade_indicator);
                                        if (upgradeIndicator != null) {
                                            // Passing rootView again as the first argument makes
                                            // root and toolItem the same object.
                                            return new ToolItemViewBinding((ToolItemView) rootView, desc, expIndicator, icon, progressbar, simpleIntro, title, toolItem, upgradeBtn, upgradeIndicator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
