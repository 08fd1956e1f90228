/*
 * Holds typed references to the nine child views of the activity_about_setting_v2 layout and to
 * its LinearLayout root, so a screen can use them without its own lookups. Either inflate overload
 * builds the view tree and passes it to bind. bind resolves every child by ID in a fixed order and
 * creates the instance only when all of them are found. Callers that already hold an inflated tree
 * can call bind directly. The object keeps no state beyond the final view references set once in
 * the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutSettingBinding2 implements ViewBinding {
    /**
     * Private and reached only through getRoot, as the ViewBinding contract expects.
     */
    @androidx.annotation.NonNull
    private final LinearLayout root;
    @androidx.annotation.NonNull
    public final ImageView icon;
    @androidx.annotation.NonNull
    public final TextView name;
    @androidx.annotation.NonNull
    public final RecyclerView routerInfoGrid;
    @androidx.annotation.NonNull
    public final LinearLayout routerInfoItem;
    @androidx.annotation.NonNull
    public final TextView routerName;
    @androidx.annotation.NonNull
    public final LinearLayout routerNameItem;
    @androidx.annotation.NonNull
    public final TextView routerRomVersion;
    @androidx.annotation.NonNull
    public final LinearLayout routerRomVersionItem;
    @androidx.annotation.NonNull
    public final TextView wifiProtocol;

    /**
     * Private, so instances come only from bind, which passes in only non-null views found in the
     * same tree.
     */
    private AboutSettingBinding2(@androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull LinearLayout linearLayout2, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull LinearLayout linearLayout3, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull LinearLayout linearLayout4, @androidx.annotation.NonNull TextView textView4) {
        this.root = linearLayout;
        this.icon = imageView;
        this.name = textView;
        this.routerInfoGrid = recyclerView;
        this.routerInfoItem = linearLayout2;
        this.routerName = textView2;
        this.routerNameItem = linearLayout3;
        this.routerRomVersion = textView3;
        this.routerRomVersionItem = linearLayout4;
        this.wifiProtocol = textView4;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static AboutSettingBinding2 inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AboutSettingBinding2 inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToRoot is fixed at false and attaching is done by hand below, so the view handed
        // to bind is the inflated root, not the parent.
        View view = layoutInflater.inflate(R.layout.activity_about_setting_v2, viewGroup, false);
        // When attachToParent is true, the parent must not be null, because addView is called on
        // it directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static AboutSettingBinding2 bind(@androidx.annotation.NonNull View view) {
        // Before each lookup, id is set to the view about to be looked up, so a null result leaves
        // id naming the first missing view. For example, if router_name is absent, id stays at
        // R.id.router_name, the nested ifs fall through, and the message names that resource.
        // Later views such as wifi_protocol are then never checked.
        int id = R.id.iv_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
        if (imageView != null) {
            id = R.id.name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.name);
            if (textView != null) {
                id = R.id.router_info_grid;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.router_info_grid);
                if (recyclerView != null) {
                    id = R.id.router_info_item;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.router_info_item);
                    if (linearLayout != null) {
                        id = R.id.router_name;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.router_name);
                        if (textView2 != null) {
                            id = R.id.router_name_item;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.router_name_item);
                            if (linearLayout2 != null) {
                                id = R.id.router_rom_version;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.router_rom_version);
                                if (textView3 != null) {
                                    id = R.id.router_rom_version_item;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.router_rom_version_item);
                                    if (linearLayout3 != null) {
                                        id = R.id.wifi_protocol;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.wifi_protocol);
                                        if (textView4 != null) {
                                            // The root itself is cast to LinearLayout, so a tree
                                            // with a root of another type fails here with a
                                            // ClassCastException even when every child was found.
                                            return new AboutSettingBinding2((LinearLayout) view, imageView, textView, recyclerView, linearLayout, textView2, linearLayout2, textView3, linearLayout3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
