/*
 * Offers static shortcuts that each build a DraweeImageLoader with a few settings and call load.
 * It also declares the listener interface the loader reports through and the URL rewrite that asks
 * a shop image endpoint for WebP. Each shortcut builds a new loader, so the loader's same-URL skip
 * never carries over between calls. Settings a shortcut does not name keep the builder defaults.
 */
package com.xiaomi.yp_ui.fresco;

import android.os.Build;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoHelper {

    /**
     * Called with size and quality info once the final image is set. It is not called on failure.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(ImageInfo imageInfo);
    }

    /**
     * No URL is given, so load always takes the empty-image path and shows placeDrawableId. If
     * placeDrawableId is 0, the view is left untouched.
     */
    @Deprecated
    public static void loadResource(SimpleDraweeView view, int placeDrawableId) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setEmptyImageRes(placeDrawableId)
                .build()
                .load();
    }

    /**
     * placeholderRes also becomes the failure image. With 0, a new hierarchy gets neither, and an
     * existing one keeps its own.
     */
    @Deprecated
    public static void loadWithPlaceholder(SimpleDraweeView view, String url, int placeholderRes) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setPlaceholderRes(placeholderRes)
                .build()
                .load();
    }

    /**
     * Shows the whole image inside the view with CENTER_INSIDE instead of the stretching FIT_XY
     * default. It accepts any DraweeView with a generic hierarchy.
     */
    @Deprecated
    public static void loadInsideWithPlaceholder(DraweeView<GenericDraweeHierarchy> view, String url, int placeholderRes) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setActualScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setPlaceholderRes(placeholderRes)
                .build()
                .load();
    }

    /**
     * resizeOptions makes the pipeline decode the image down toward the given size. Null means
     * full size.
     */
    @Deprecated
    public static void loadResized(SimpleDraweeView view, String url, ResizeOptions resizeOptions) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setResizeOptions(resizeOptions)
                .build()
                .load();
    }

    /**
     * Fills the view with CENTER_CROP while decoding at the resize size, with the given
     * placeholder.
     */
    @Deprecated
    public static void loadResizedWithPlaceholder(SimpleDraweeView view, String url, ResizeOptions resizeOptions, int placeholderRes) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setResizeOptions(resizeOptions)
                .setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderRes(placeholderRes)
                .build()
                .load();
    }

    /**
     * On API 18 and lower, or for null, the URL comes back unchanged. Otherwise a URL containing
     * the shop image path and no "t=" gets "&t=webp" added, so ".../app/shop/img?id=shop_1"
     * becomes ".../app/shop/img?id=shop_1&t=webp". Any "t=" substring blocks the append, including
     * one inside a longer parameter name such as "format=".
     */
    public static String appendWebpParam(String _origin) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return _origin;
        }
        if (_origin != null
                && _origin.contains("/app/shop/img?id=shop_")
                && ! _origin.contains("t=")) {
            return _origin + "&t=webp";
        } else {
            return _origin;
        }
    }

    /**
     * The listener receives the ImageInfo of the final image, and the default FIT_XY scaling
     * applies.
     */
    @Deprecated
    public static void loadResizedWithListener(SimpleDraweeView view, String url, ResizeOptions resizeOptions, OnImageLoadedListener listener) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setResizeOptions(resizeOptions)
                .setListener(listener)
                .build()
                .load();
    }

    /**
     * The caller picks the scale type, and the placeholder stays the default image.
     */
    @Deprecated
    public static void loadScaled(SimpleDraweeView view, String url, ScalingUtils.ScaleType actualScaleType, ResizeOptions resizeOptions) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setActualScaleType(actualScaleType)
                .setResizeOptions(resizeOptions)
                .build()
                .load();
    }

    /**
     * Like loadScaled, but with a caller-chosen placeholder that also serves as the failure image.
     */
    @Deprecated
    public static void loadScaledWithPlaceholder(SimpleDraweeView view, String url, ScalingUtils.ScaleType actualScaleType, ResizeOptions resizeOptions, int placeholderRes) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setActualScaleType(actualScaleType)
                .setResizeOptions(resizeOptions)
                .setPlaceholderRes(placeholderRes)
                .build()
                .load();
    }

    /**
     * Combines a chosen scale type, resize, listener and placeholder. The placeholder keeps the
     * CENTER_INSIDE default scaling.
     */
    @Deprecated
    public static void loadScaledWithListener(SimpleDraweeView view, String url, ScalingUtils.ScaleType actualScaleType, ResizeOptions resizeOptions, OnImageLoadedListener listener, int placeholderRes) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setActualScaleType(actualScaleType)
                .setResizeOptions(resizeOptions)
                .setListener(listener)
                .setPlaceholderRes(placeholderRes)
                .build()
                .load();
    }

    /**
     * The fullest shortcut: it also sets how the placeholder and failure images are scaled.
     */
    @Deprecated
    public static void loadScaledWithListenerAndPlaceholderType(SimpleDraweeView view, String url, ScalingUtils.ScaleType actualScaleType, ResizeOptions resizeOptions, OnImageLoadedListener listener, int placeholderRes, ScalingUtils.ScaleType placeholderScaleType) {
        new DraweeImageLoader.LoaderBuilder()
                .setView(view)
                .setUrl(url)
                .setActualScaleType(actualScaleType)
                .setResizeOptions(resizeOptions)
                .setListener(listener)
                .setPlaceholderRes(placeholderRes)
                .setPlaceholderScaleType(placeholderScaleType)
                .build()
                .load();
    }
}
