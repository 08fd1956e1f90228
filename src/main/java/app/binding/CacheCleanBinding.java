/*
 * Holds the single ImageView cache_cleaning_circle from the cache_clean_cleaning_activity layout,
 * together with its LinearLayout root; inflate builds the tree and delegates to bind, which does
 * the lookup and constructs the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CacheCleanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cacheCleaningCircle;

    private CacheCleanBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView cacheCleaningCircle) {
        this.rootView = rootView;
        this.cacheCleaningCircle = cacheCleaningCircle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CacheCleanBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to derive layout params from, so
        // layout_ attributes on the layout's root element are not applied and the view is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CacheCleanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cache_clean_cleaning_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CacheCleanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cache_cleaning_circle;
            ImageView cacheCleaningCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cacheCleaningCircle == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; any other view type fails this cast with
            // ClassCastException, even after the child lookup has succeeded.
            return new CacheCleanBinding((LinearLayout) rootView, cacheCleaningCircle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
