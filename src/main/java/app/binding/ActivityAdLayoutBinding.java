/*
 * Wraps the ad screen layout, a LinearLayout holding a close image and a WebView, in an object
 * with typed, final references to those views. Both inflate methods end in bind. bind looks up
 * each child by id under the root and then either builds the holder or throws, naming the first id
 * it could not find, so callers get all the views or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SelectorImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityAdLayoutBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SelectorImageView adCloseIv;

    @NonNull
    public final WebView adWebview;

    private ActivityAdLayoutBinding(@NonNull LinearLayout rootView,
                                    @NonNull SelectorImageView adCloseIv, @NonNull WebView adWebview) {
        this.rootView = rootView;
        this.adCloseIv = adCloseIv;
        this.adWebview = adWebview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is passed as false so the parent only supplies layout params; the attach
        // is done by hand below, and a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdLayoutBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        missingId: {
            // The close image is looked up before the WebView, so if both are missing the message
            // names the close image.
            id = R.id.ad_close_iv;
            SelectorImageView adCloseIv = (SelectorImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adCloseIv == null) {
                break missingId;
            }

            id = R.id.ad_webview;
            WebView adWebview = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adWebview == null) {
                break missingId;
            }

            return new ActivityAdLayoutBinding((LinearLayout) rootView, adCloseIv, adWebview);
        }
        // Reached only through a break; getResourceName turns the int id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
