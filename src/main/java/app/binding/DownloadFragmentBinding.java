/*
 * Binds the download_fragment layout: a LinearLayout root holding three text views, a FrameLayout
 * container, a FrameLayout title bar with two ImageViews, and a CustomViewPager. inflate builds
 * the tree and hands it to bind. bind looks up the eight children by ID in declaration order, then
 * either returns a fully populated binding or throws naming the first ID it could not find.
 * Nothing is cached or shared, so each call gives a new object over the views it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadFragmentBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final TextView downloadDownloaded;
    @androidx.annotation.NonNull
    public final TextView downloadDownloading;
    @androidx.annotation.NonNull
    public final TextView downloadExplore;
    @androidx.annotation.NonNull
    public final FrameLayout downloadFragmentContainer;
    /**
     * Kept private and exposed only through getRoot, whose return type is narrowed to
     * LinearLayout.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final FrameLayout titleBar;
    @androidx.annotation.NonNull
    public final ImageView titleBarMore;
    @androidx.annotation.NonNull
    public final ImageView titleBarXunlei;
    /**
     * Typed as CustomViewPager, so the cast in bind fails if this ID resolves to a view that is
     * not that class or a subclass.
     */
    @androidx.annotation.NonNull
    public final CustomViewPager viewPager;

    /**
     * Only bind calls this, after every lookup has succeeded, so all fields are non-null for the
     * life of the object.
     */
    private DownloadFragmentBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView downloadDownloaded, @androidx.annotation.NonNull TextView downloadDownloading, @androidx.annotation.NonNull TextView downloadExplore, @androidx.annotation.NonNull FrameLayout downloadFragmentContainer, @androidx.annotation.NonNull FrameLayout titleBar, @androidx.annotation.NonNull ImageView titleBarMore, @androidx.annotation.NonNull ImageView titleBarXunlei, @androidx.annotation.NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.downloadDownloaded = downloadDownloaded;
        this.downloadDownloading = downloadDownloading;
        this.downloadExplore = downloadExplore;
        this.downloadFragmentContainer = downloadFragmentContainer;
        this.titleBar = titleBar;
        this.titleBarMore = titleBarMore;
        this.titleBarXunlei = titleBarXunlei;
        this.viewPager = viewPager;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static DownloadFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DownloadFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here, so the inflater returns the layout's own root, which bind
        // then casts to LinearLayout.
        View root = inflater.inflate(R.layout.download_fragment, parent, false);
        // A true flag with a null parent throws from addView, so callers that attach must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DownloadFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        // id tracks the view currently being looked up. If title_bar_more is missing, id was set
        // to R.id.title_bar_more just before its lookup, every outer if falls through, and the
        // exception names that ID. title_bar_xunlei and view_pager are never looked up in that
        // case.
        int id = R.id.download_downloaded;
        TextView downloadDownloaded = (TextView) ViewBindings.findChildViewById(rootView, R.id.download_downloaded);
        if (downloadDownloaded != null) {
            id = R.id.download_downloading;
            TextView downloadDownloading = (TextView) ViewBindings.findChildViewById(rootView, R.id.download_downloading);
            if (downloadDownloading != null) {
                id = R.id.download_explore;
                TextView downloadExplore = (TextView) ViewBindings.findChildViewById(rootView, R.id.download_explore);
                if (downloadExplore != null) {
                    id = R.id.download_fragment_container;
                    FrameLayout downloadFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.download_fragment_container);
                    if (downloadFragmentContainer != null) {
                        id = R.id.title_bar;
                        FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.title_bar);
                        if (titleBar != null) {
                            id = R.id.title_bar_more;
                            ImageView titleBarMore = (ImageView) ViewBindings.findChildViewById(rootView, R.id.title_bar_more);
                            if (titleBarMore != null) {
                                id = R.id.title_bar_xunlei;
                                ImageView titleBarXunlei = (ImageView) ViewBindings.findChildViewById(rootView, R.id.title_bar_xunlei);
                                if (titleBarXunlei != null) {
                                    id = R.id.view_pager;
                                    CustomViewPager viewPager = (CustomViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                    if (viewPager != null) {
                                        // The root is cast rather than looked up, so it must
                                        // itself be a LinearLayout.
                                        return new DownloadFragmentBinding((LinearLayout) rootView, downloadDownloaded, downloadDownloading, downloadExplore, downloadFragmentContainer, titleBar, titleBarMore, titleBarXunlei, viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup. The resource name gives a readable ID in the message
        // instead of the raw int.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
