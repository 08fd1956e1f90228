/*
 * Loads an image URL into a Fresco DraweeView with the scaling, placeholder, fade, rounding and
 * resize settings gathered by LoaderBuilder. load skips the request when the view's id already
 * maps to the same URL. Otherwise it records the URL, builds an image request and controller, and
 * either builds a new hierarchy or updates the existing one before attaching the controller. An
 * empty URL shows a local empty-image resource instead, and refresh clears the recorded URL to
 * force a reload. The id map belongs to each loader instance, so the skip only applies to repeated
 * calls on the same loader.
 */
package com.xiaomi.yp_ui.fresco;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xiaomi.yp_ui.R;

public class DraweeImageLoader {
	boolean circle = false;
	boolean rounded = false;
	/**
	 * Holds the last URL, or the empty-image resource id as text, for each view id. Views sharing
	 * an id, including views with no id, share one entry.
	 */
	SparseArray<String> urlByViewId = new SparseArray<>();

	DraweeView<GenericDraweeHierarchy> view;
	String url;
	int emptyImageRes;
	ResizeOptions resizeOptions;
	ScalingUtils.ScaleType actualScaleType;
	FrescoHelper.OnImageLoadedListener listener;
	int placeholderRes;
	ScalingUtils.ScaleType placeholderScaleType;
	int fadeDuration;
	float radiusTopLeft;
	float radiusTopRight;
	float radiusBottomRight;
	float radiusBottomLeft;
	boolean progressive;

	public DraweeImageLoader() {

	}

	public void load() {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			showEmptyImage();
			return;
		}
		// The WebP-tagged form is both requested and recorded, so the same-URL check compares like
		// with like.
		String webpUrl = FrescoHelper.appendWebpParam(url);
		// Skip loading when this view already shows the same image
		if (TextUtils.equals(webpUrl, urlByViewId.get(view.getId()))) {
			return;
		}

		// The URL is recorded before the request runs, so a failed load still counts as shown.
		// Call refresh to try again, or rely on tap-to-retry.
		urlByViewId.put(view.getId(), webpUrl);

		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(webpUrl))
				.setProgressiveRenderingEnabled(progressive);
		if (resizeOptions != null) {
			builder.setResizeOptions(resizeOptions);
		}
		ImageRequest request = builder.build();
		// Only final images whose info is an ImageInfo reach the listener. Failures and
		// intermediate progressive frames do not.
		BaseControllerListener controllerListener = new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				if (listener != null && imageInfo instanceof ImageInfo) {
					listener.onImageLoaded((ImageInfo) imageInfo);
				}
			}
		};

		// Without Fresco set up there is no controller builder, and the method returns with the
		// URL already recorded.
		if (Fresco.getDraweeControllerBuilderSupplier() == null) {
			return;
		}
		// Passing the old controller lets Fresco reuse it for this view instead of starting from
		// scratch.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setOldController(view.getController())
				.setImageRequest(request)
				.setControllerListener(controllerListener)
				.setTapToRetryEnabled(true)
				.build();

		GenericDraweeHierarchy hierarchy = view.getHierarchy();
		// A view with no hierarchy gets one built from every setting. Rounding is always set on
		// this path, so with no radii given the corners get zero radius, and circle takes priority
		// over radii.
		if (hierarchy == null) {
			GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(view.getResources())
					.setFadeDuration(fadeDuration)
					.setActualImageScaleType(actualScaleType)
					.setPlaceholderImageScaleType(placeholderScaleType)
					.setFailureImageScaleType(placeholderScaleType);
			if (placeholderRes != 0) {
				hierarchyBuilder.setPlaceholderImage(placeholderRes)
						.setFailureImage(placeholderRes);
			}

			if (circle) {
				hierarchyBuilder.setRoundingParams(RoundingParams.asCircle());
			} else {
				hierarchyBuilder.setRoundingParams(
						RoundingParams.fromCornersRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft));
			}
			GenericDraweeHierarchy hierarchy1 = hierarchyBuilder.build();
			view.setHierarchy(hierarchy1);
		} else {
			// A placeholderRes of 0 keeps whatever placeholder and failure images the view already
			// has.
			if (placeholderRes != 0) {
				hierarchy.setPlaceholderImage(placeholderRes, placeholderScaleType);
				hierarchy.setFailureImage(placeholderRes, placeholderScaleType);
			}
			// Existing rounding params are changed in place when circle or rounded is set. New ones
			// are created only when circle or rounded is set.
			RoundingParams roundingParams = hierarchy.getRoundingParams();
			if (roundingParams != null) {
				if (circle) {
					roundingParams.setRoundAsCircle(true);
				} else if (rounded) {
					roundingParams.setCornersRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
				}
			} else {
				if (circle) {
					roundingParams = RoundingParams.asCircle();
				} else if (rounded) {
					roundingParams = RoundingParams.fromCornersRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
				}
			}
			if (roundingParams != null) {
				hierarchy.setRoundingParams(roundingParams);
			}
			hierarchy.setFadeDuration(fadeDuration);
			hierarchy.setActualImageScaleType(actualScaleType);
		}

		// Set last, so the image is shown with the hierarchy settings just applied.
		view.setController(controller);
	}

	public void refresh() {
		if (view == null) {
			return;
		}
		// Clearing the entry defeats the same-URL check, so load issues a fresh request even for
		// the same URL.
		urlByViewId.put(view.getId(), null);
		load();
	}

	/**
	 * Shows emptyImageRes for an empty URL. A value of 0 leaves the view as it is.
	 */
	private void showEmptyImage() {
		if (view == null || emptyImageRes == 0) {
			return;
		}
		String oldUrl = urlByViewId.get(view.getId());
		// The resource id is stored as its decimal string in the same map as URLs. A second empty
		// load is skipped, while a later real URL differs and loads.
		if (TextUtils.equals(emptyImageRes + "", oldUrl)) {
			return;
		}
		view.setImageResource(emptyImageRes);
		urlByViewId.put(view.getId(), emptyImageRes + "");
		view.getHierarchy().setFadeDuration(fadeDuration);
		view.getHierarchy().setActualImageScaleType(actualScaleType);
	}

	/**
	 * Collects settings with defaults: empty and placeholder images use yp_default_image, actual
	 * images FIT_XY, placeholders CENTER_INSIDE, no fade, no rounding and no progressive
	 * rendering. build copies every field into a new loader, so one builder can produce several
	 * independent loaders.
	 */
	public static class LoaderBuilder {
		DraweeView<GenericDraweeHierarchy> view;
		String url;
		int emptyImageRes = R.drawable.yp_default_image;
		ResizeOptions resizeOptions;
		ScalingUtils.ScaleType actualScaleType = ScalingUtils.ScaleType.FIT_XY;
		FrescoHelper.OnImageLoadedListener listener;
		int placeholderRes = R.drawable.yp_default_image;
		ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
		int fadeDuration = 0;
		boolean circle = false;
		boolean rounded = false;
		float radiusTopLeft;
		float radiusTopRight;
		float radiusBottomRight;
		float radiusBottomLeft;
		boolean progressive = false;

		public LoaderBuilder setView(DraweeView<GenericDraweeHierarchy> view) {
			this.view = view;
			return this;
		}

		public LoaderBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public LoaderBuilder setEmptyImageRes(int emptyImageRes) {
			this.emptyImageRes = emptyImageRes;
			return this;
		}

		public LoaderBuilder setResizeOptions(ResizeOptions resizeOptions) {
			this.resizeOptions = resizeOptions;
			return this;
		}

		public LoaderBuilder setActualScaleType(ScalingUtils.ScaleType actualScaleType) {
			this.actualScaleType = actualScaleType;
			return this;
		}

		public LoaderBuilder setListener(FrescoHelper.OnImageLoadedListener listener) {
			this.listener = listener;
			return this;
		}

		public LoaderBuilder setPlaceholderRes(int placeholderRes) {
			this.placeholderRes = placeholderRes;
			return this;
		}

		public LoaderBuilder setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
			this.placeholderScaleType = placeholderScaleType;
			return this;
		}

		public LoaderBuilder setFadeDuration(int fadeDuration) {
			this.fadeDuration = fadeDuration;
			return this;
		}

		/**
		 * When true, load crops to a circle, and this wins over any radii.
		 */
		public LoaderBuilder setCircle(boolean rounded) {
			this.circle = rounded;
			return this;
		}

		public LoaderBuilder setRadius(float radius) {
			return setRadii(radius, radius, radius, radius);
		}

		/**
		 * Setting radii also marks the loader as rounded, which lets load change an existing
		 * hierarchy's corners. Radii of 0 still count as rounded.
		 */
		public LoaderBuilder setRadii(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
			this.rounded = true;
			this.radiusTopLeft = radiusTopLeft;
			this.radiusTopRight = radiusTopRight;
			this.radiusBottomRight = radiusBottomRight;
			this.radiusBottomLeft = radiusBottomLeft;
			return this;
		}

		public LoaderBuilder setProgressive(boolean progressive) {
			this.progressive = progressive;
			return this;
		}

		public DraweeImageLoader build() {
			DraweeImageLoader loader = new DraweeImageLoader();
			loader.view = view;
			loader.url = url;
			loader.emptyImageRes = emptyImageRes;
			loader.resizeOptions = resizeOptions;
			loader.actualScaleType = actualScaleType;
			loader.listener = listener;
			loader.placeholderRes = placeholderRes;
			loader.placeholderScaleType = placeholderScaleType;
			loader.fadeDuration = fadeDuration;
			loader.circle = circle;
			loader.rounded = rounded;
			loader.radiusTopLeft = radiusTopLeft;
			loader.radiusTopRight = radiusTopRight;
			loader.radiusBottomRight = radiusBottomRight;
			loader.radiusBottomLeft = radiusBottomLeft;
			loader.progressive = progressive;
			return loader;
		}
	}

}
