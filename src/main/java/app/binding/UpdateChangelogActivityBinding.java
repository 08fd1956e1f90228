/*
 * Gives typed access to the update_changelog_activity layout, a LinearLayout root holding a
 * WebView with id content. inflate creates the tree and delegates to bind, which finds the WebView
 * and throws if it is missing, so content is never null on a constructed instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * ViewBinding实现类，对应布局文件update_changelog_activity.xml
 * Build from:update_changelog_activity.xml
 */
public final class UpdateChangelogActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final WebView content;

    private UpdateChangelogActivityBinding(@NonNull LinearLayout root,
                                           @NonNull WebView content) {
        this.root = root;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UpdateChangelogActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateChangelogActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // parent may be null only when attachToParent is false, because the branch below calls
        // addView on it.
        View root = inflater.inflate(R.layout.update_changelog_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateChangelogActivityBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the labeled block simply routes a null result to the error path after
        // it.
        missingId:
        {
            id = R.id.content;
            // The search covers only descendants of rootView, so an id placed on the root itself
            // would not be found.
            WebView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new UpdateChangelogActivityBinding((LinearLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name resolved from id, which here is always the id of
        // content.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
