/*
 * Binds the media_group_detail_gridview_item layout: a RelativeLayout root holding a video bar
 * label, a RatioImageView grid icon, a selector image and a selected-mask FrameLayout. bind
 * resolves them once into public final fields, so code filling a grid cell reads fields rather
 * than searching the view tree each time. Any missing child stops binding with a
 * NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.RatioImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaGroupDetailGridviewItemBinding implements ViewBinding {
    @NonNull
    public final TextView fileImageVideoBar;
    @NonNull
    public final RatioImageView gridIcon;
    @NonNull
    public final ImageView gridIconItemSelector;
    @NonNull
    public final FrameLayout gridIconSelectedMask;
    @NonNull
    private final RelativeLayout rootView;

    private MediaGroupDetailGridviewItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull RatioImageView ratioImageView, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout) {
        this.rootView = relativeLayout;
        this.fileImageVideoBar = textView;
        this.gridIcon = ratioImageView;
        this.gridIconItemSelector = imageView;
        this.gridIconSelectedMask = frameLayout;
    }

    @NonNull
    public static MediaGroupDetailGridviewItemBinding bind(@NonNull View view) {
        // The check order is video bar, icon, selector, then mask, and i is advanced before each
        // lookup. If grid_icon_item_selector and grid_icon_selected_mask were both absent, the
        // message would name only the selector, the first one reached.
        int i = R.id.file_image_video_bar;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.file_image_video_bar);
        if (textView != null) {
            i = R.id.grid_icon;
            RatioImageView ratioImageView = (RatioImageView) ViewBindings.findChildViewById(view, R.id.grid_icon);
            if (ratioImageView != null) {
                i = R.id.grid_icon_item_selector;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.grid_icon_item_selector);
                if (imageView != null) {
                    i = R.id.grid_icon_selected_mask;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.grid_icon_selected_mask);
                    if (frameLayout != null) {
                        // The root is cast to RelativeLayout last, after every child is known to
                        // exist.
                        return new MediaGroupDetailGridviewItemBinding((RelativeLayout) view, textView, ratioImageView, imageView, frameLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static MediaGroupDetailGridviewItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static MediaGroupDetailGridviewItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Both inflate overloads hand the new root to bind, so an inflated item that lacks a
        // required child fails here rather than later, when a field is used.
        View inflate = layoutInflater.inflate(R.layout.media_group_detail_gridview_item, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final RelativeLayout getRoot() {
        return this.rootView;
    }
}
