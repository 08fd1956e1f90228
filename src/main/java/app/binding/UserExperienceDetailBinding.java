/*
 * Binds the user_experience_detail_activity layout, rooted in a LinearLayout, to its detail
 * TextView and its WebView. inflate builds the tree and optionally adds it to a parent before
 * calling bind. bind checks detail, then webview, and throws on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class UserExperienceDetailBinding implements ViewBinding {
    private final @NonNull LinearLayout root;

    public final @NonNull TextView detail;
    public final @NonNull WebView webview;

    private UserExperienceDetailBinding(
            @NonNull LinearLayout root,
            @NonNull TextView detail,
            @NonNull WebView webview) {
        this.root = root;
        this.detail = detail;
        this.webview = webview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserExperienceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserExperienceDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is this layout's root; the flag
        // below decides attachment separately, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.user_experience_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view; the first one missing aborts with its resource name.
     */
    @NonNull
    public static UserExperienceDetailBinding bind(@NonNull View root) {
        // If detail is missing, the webview lookup never runs and id still names detail; if only
        // webview is missing, id has moved on to webview.
        int id = R.id.detail;
        TextView detail = ViewBindings.findChildViewById(root, R.id.detail);
        if (detail != null) {
            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(root, R.id.webview);
            if (webview != null) {
                // Reached only with both views found; a root that is not a LinearLayout throws
                // ClassCastException at this cast.
                return new UserExperienceDetailBinding(
                        (LinearLayout) root,
                        detail,
                        webview);
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
