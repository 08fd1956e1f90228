/*
 * Binds a screen built around a sliding-up panel: a LinearLayout root containing an action button,
 * an information text, a drag bar, a SlidingUpPanelLayout and an icon. bind resolves the five
 * children in a fixed order and throws on the first missing one, naming its resource. Both inflate
 * overloads inflate the screen layout and delegate to bind. The constructor's parameter order
 * differs from the field declaration order, so its arguments are positional in the order bind
 * passes them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xiaomi.router.R;

public final class ToolInfoActivityBinding implements ViewBinding {
    @NonNull
    public final TextView actionBtn;

    @NonNull
    public final LinearLayout dragBar;

    @NonNull
    public final TextView information;

    @NonNull
    public final ImageView pluginv2InformationIcon;

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final SlidingUpPanelLayout slidingUpPanel;

    private ToolInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView actionBtn, @NonNull TextView information, @NonNull LinearLayout dragBar, @NonNull SlidingUpPanelLayout slidingUpPanel, @NonNull ImageView pluginv2InformationIcon) {
        this.root = rootView;
        this.actionBtn = actionBtn;
        this.information = information;
        this.dragBar = dragBar;
        this.slidingUpPanel = slidingUpPanel;
        this.pluginv2InformationIcon = pluginv2InformationIcon;
    }

    @NonNull
    public static ToolInfoActivityBinding bind(@NonNull View rootView) {
        // The lookup order is action button, information, drag bar, sliding panel, icon, with i
        // tracking the current id; e.g. when only the icon is missing the message names
        // pluginv2_information_icon.
        int i = R.id.action_btn;
        TextView actionBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.action_btn);
        if (actionBtn != null) {
            i = R.id.information;
            TextView information = (TextView) ViewBindings.findChildViewById(rootView, R.id.information);
            if (information != null) {
                // The dragBar and slidingUpPanel fields are found under the ids mDragBar and
                // mSlidingUpPanel, so renaming either id in the layout means changing the matching
                // lookup here too.
                i = R.id.mDragBar;
                LinearLayout dragBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mDragBar);
                if (dragBar != null) {
                    i = R.id.mSlidingUpPanel;
                    SlidingUpPanelLayout slidingUpPanel = (SlidingUpPanelLayout) ViewBindings.findChildViewById(rootView, R.id.mSlidingUpPanel);
                    if (slidingUpPanel != null) {
                        i = R.id.pluginv2_information_icon;
                        ImageView informationIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.pluginv2_information_icon);
                        if (informationIcon != null) {
                            // Arguments follow the constructor's order, with information before
                            // dragBar, not the order of the field declarations.
                            return new ToolInfoActivityBinding((LinearLayout) rootView, actionBtn, information, dragBar, slidingUpPanel, informationIcon);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ToolInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ToolInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view as the screen root that bind casts to
        // LinearLayout; addView then runs only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.tool_info_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
