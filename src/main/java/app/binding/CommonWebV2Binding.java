/*
 * Binds a web page screen whose LinearLayout root holds a WebView, a ProgressBar and a further
 * plain view. inflate creates the layout and delegates to bind. bind resolves the three IDs in
 * order and throws a NullPointerException naming the first one missing, so a returned binding
 * always has all three set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonWebV2Binding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final ProgressBar commonWebLoading;

    /**
     * Holds the platform WebView instance found under R.id.common_web_view; this binding does no
     * setup on it.
     */
    @androidx.annotation.NonNull
    public final WebView commonWebView;

    @androidx.annotation.NonNull
    public final View slowlyProgressBarView;

    /**
     * Called only from bind after all three lookups have succeeded.
     */
    private CommonWebV2Binding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull ProgressBar commonWebLoading,
            @androidx.annotation.NonNull WebView commonWebView,
            @androidx.annotation.NonNull View slowlyProgressBarView) {
        this.rootView = rootView;
        this.commonWebLoading = commonWebLoading;
        this.commonWebView = commonWebView;
        this.slowlyProgressBarView = slowlyProgressBarView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CommonWebV2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CommonWebV2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the layout root comes back even when a parent is given for
        // layout params.
        View root = inflater.inflate(R.layout.common_web_v2_activity, parent, false);
        if (attachToParent) {
            // Adding to the parent is a separate step and needs a non-null parent when
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CommonWebV2Binding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is set before every search, so a break leaves the first failing ID in it. If
        // common_web_view is absent, the message names it and slowly_progress_bar_view is never
        // searched.
        missingId: {
            id = R.id.common_web_loading;
            ProgressBar commonWebLoading = ViewBindings.findChildViewById(rootView, id);
            if (commonWebLoading == null) {
                break missingId;
            }

            id = R.id.common_web_view;
            WebView commonWebView = ViewBindings.findChildViewById(rootView, id);
            if (commonWebView == null) {
                break missingId;
            }

            id = R.id.slowly_progress_bar_view;
            // Kept as a plain View because the lookup asks for no subclass.
            View slowlyProgressBarView = ViewBindings.findChildViewById(rootView, id);
            if (slowlyProgressBarView == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout root.
            return new CommonWebV2Binding((LinearLayout) rootView, commonWebLoading, commonWebView,
                    slowlyProgressBarView);
        }
        // Reached only by a break; produces the package:type/entry name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
