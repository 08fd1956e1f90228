/*
 * Adds user zoom and pan on top of an auto-fit image view. It keeps a user matrix that is layered
 * over the base fit matrix. Each update composes drawMatrix as the fit matrix followed by
 * userMatrix. The content rectangle mapped through drawMatrix drives the edge offsets, the pan
 * checks and the alignment. Every zoom ends in scaleAround, which turns an absolute target scale
 * into a relative postScale and then re-aligns the content. Animated zooms step through posted
 * Runnables, and a finished zoom calls fetchRawData, which rawDataFetched guards.
 */
package com.xiaomi.router.common.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xiaomi.router.common.AsyncTaskUtils;

public class MultiTouchView extends AutoFitImageView {
	/**
	 * Written only by animateZoom, which then branches on it.
	 */
	private int zoomMode = 2;
	private final DisplayMetrics displayMetrics = new DisplayMetrics();

	//用户矩阵是下列Matrix的总和
	//1，手势的TransPan
	//2，手势的TransZoom
	protected Matrix userMatrix = new Matrix();

	private boolean startAnimationWhenLoaded = true;

	private final Matrix drawMatrix = new Matrix();
	//请参考 android.graphics.Matrix传递给ImageView的顺序
	private final float[] matrixValues = new float[9];

	/**
	 * User-scale cap that updateMatrix recomputes as 3 divided by the fit scale. The fit scale
	 * times this cap is 3, so the cap is three times the intrinsic image size.
	 */
	float maxScale = 1;
	final Handler handler = new Handler();
	/**
	 * The fetch task also sets this before it loads, so true means the raw image is either loaded
	 * or being loaded.
	 */
	protected boolean rawDataFetched;//是否已获取原图
	MultiTouchView$OnFetchRawDataListener fetchRawDataListener;

	public MultiTouchView(Context context) {
		super(context);
		init2();
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init2();
	}
	private void init2() {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		setClickable(false);
		setLongClickable(false);
	}

	/**
	 * When the base class accepts the update, this recomputes maxScale and pushes fit followed by
	 * user to the ImageView. It returns false and changes nothing when the base refuses.
	 */
	@Override
	protected boolean updateMatrix() {
		if (!super.updateMatrix()) {
			return false;
		}
		Drawable visible = getDrawable();
		if (fitEnabled && visible != null) {
			float scale = getMatrixScale(matrix);
			if (scale == 0) {
				scale = 1;//简单地处理下，否则Float.INF可能导致图形消失了
			}
			// Example: a 2000 px wide image fit into a 1000 px view gives a scale of 0.5 and a
			// maxScale of 6.
			maxScale = 1 * 3 / scale;
			drawMatrix.set(matrix);
			drawMatrix.postConcat(userMatrix);
			setImageMatrix(drawMatrix);
		}
		return true;
	}

	public float getMaxScale() {
		return maxScale;
	}

	/**
	 * Maps the drawable's intrinsic bounds through the composed matrix, which gives where the
	 * image sits in view pixels. With no drawable, a zero-size rect is mapped instead.
	 */
	private RectF getContentRect() {
		Matrix m = getViewMatrix();
		RectF rect;
		Drawable d = getDrawable();
		if (d!=null){
			rect = new RectF(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
		}else {
			rect = new RectF(0, 0,0,0);
		}
		m.mapRect(rect);
		return rect;
	}

	/**
	 *
	 * @return true can pan
	 */
	public boolean init() {
		// Returns true only when fit is on, the image is tall or zoomed past fit, and the content
		// sticks out above or below the view. The int casts truncate toward zero, so a top of -0.5
		// does not count.
		if (fitEnabled && (tallImage || !(getScale()<=1))) {
			RectF rect = getContentRect();
			if((int) rect.top < 0 || (int) rect.bottom > getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives how many pixels the content extends past each edge, clamped at zero; a top at -120
	 * gives 120. The vertical offsets are truncated to int, while the horizontal ones stay float.
	 */
	public int getTopExceedOffset() {
		return fitEnabled ?(Math.max((int) -(getContentRect().top), 0)):0;
	}
	public int getBottomExceedOffset() {
		return fitEnabled ?(Math.max((int) (getContentRect().bottom) - getHeight(), 0)):0;
	}

	public float getLeftExceedOffset() {
		return fitEnabled ?Math.max(-getContentRect().left,0):0;
	}

	public float getRightExceedOffset() {
		return fitEnabled ?(Math.max(getContentRect().right - getWidth(), 0)):0;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Bitmaps go through setFitDrawable rather than the plain ImageView path.
		setFitDrawable(new BitmapDrawable(getResources(), bm));
	}

	public void alignContent(boolean x, boolean y) {
		if (fitEnabled){
			RectF rectF = getContentRect();
			float height = rectF.height();
			float width = rectF.width();
			float moveX = 0;
			float moveY = 0;
			if (y) {
				int viewHeight = getHeight();
				if (height < viewHeight) {//画面小于屏幕高度时，对称显示
					// Example: with a view height of 1000, content 600 tall with its top at 100
					// gives moveY = 200 - 100 = 100, which centres it. Content 1500 tall with its
					// top at 50 moves up by 50 instead.
					moveY = (viewHeight - height) / 2 - rectF.top;
				} else {
					if (rectF.top > 0) {//画面超过屏幕高度时，上下填满
						moveY = -rectF.top;
					} else if (rectF.bottom < viewHeight) {
						moveY = getHeight() - rectF.bottom;
					}
				}
			}
			if (x) {
				int viewWidth = getWidth();
				if (width < viewWidth) {//画面小于屏幕宽度时，将图片居中显示
					moveX = (viewWidth - width) / 2 - rectF.left;
				} else {
					if (rectF.left > 0) {//画面大于屏幕宽度且没填充满屏幕，左边填充屏幕
						moveX = -rectF.left;
					} else if (rectF.right < viewWidth) {
						moveX = viewWidth - rectF.right;
					}
				}
			}
			translateBy(moveX, moveY);
			updateImageMatrix();
			invalidate();
		}
	}

	/**
	 * Snaps the chosen content edge onto the matching view edge, whatever the content width.
	 */
	public void alignHorizontalEdge(boolean left){
		if (fitEnabled){
			RectF rectF = getContentRect();
			if(left){
				translateBy(-rectF.left,0);
			}else {
				translateBy(getWidth()-rectF.right,0);
			}
			updateImageMatrix();
			invalidate();
		}
	}

	/**
	 * Reuses the matrixValues buffer instead of allocating a new array. This class reads only
	 * MSCALE_X, which equals the scale while the matrix has no rotation.
	 */
	protected float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	public float getScale() {
		return getMatrixScale(userMatrix);
	}

	/**
	 * Tall images switch between fit and intrinsic size. Other images return to fit when zoomed
	 * past it and go to 3 times fit otherwise. Each change takes 300 ms.
	 */
	public void toggleZoom() {
		if (fitEnabled) {
			if (tallImage) {
				animateZoom(4, 300);
			} else if (getScale() > 1) {
				animateZoom(0, 300);
			} else {
				animateZoom(3, 300);
			}
		}
	}
	/**
	 * Mode 1 fills the view on the larger axis ratio, with axes swapped at 90 or 270 degrees. For
	 * example, a 1080x1920 view, a 1000x1000 image and fit 1.08 give 1.92/1.08 ≈ 1.78. Mode 2
	 * targets intrinsic size; mode 4 goes from fit to intrinsic size and back.
	 */
	private void animateZoom(int newZoomMode, float duration) {
		zoomMode = newZoomMode;
		float newScale = 1;
		if (zoomMode == 0) {
			newScale = 1;
		} else if (zoomMode == 3) {
			newScale = 3;
		} else if (zoomMode == 1) {
			int sw = getWidth() - getPaddingLeft() - getPaddingRight();
			int sh = getHeight() - getPaddingTop() - getPaddingBottom();
			int intrinsicWidth = getDrawable().getIntrinsicWidth();
			int intrinsicHeight = getDrawable().getIntrinsicHeight();
			float screenScaleX;
			float screenScaleY;
			if (rotation/90 % 2 == 0) {
				screenScaleX = sw / (float) intrinsicWidth;
				screenScaleY = sh / (float) intrinsicHeight;
			} else {
				screenScaleX = sh / (float) intrinsicWidth;
				screenScaleY = sw / (float) intrinsicHeight;
			}
			float absoluteScale = getMatrixScale(matrix);
			// The result is divided by the fit scale because zoomTo expects a user scale, not a
			// total scale.
			newScale = Math.max(screenScaleX, screenScaleY) / absoluteScale;
		} else if (zoomMode == 2) {
			newScale = maxScale / 3;
		} else if (zoomMode == 4){
			float scale = getMatrixScale(matrix);
			// Moves to whichever target is farther away. With a fit of 0.5 and a user scale of 1,
			// the distance to fit is 0 and to intrinsic is 1, so it goes to 2.
			if (Math.abs(getScale() - 1) < Math.abs(getScale() - 1 / scale)) {
				newScale = 1 / scale;
			} else {
				newScale = 1;
			}
		}
		// A non-positive duration becomes 100 ms, so this path always animates.
		zoomTo(newScale, duration <= 0 ? 100 : duration);
	}
	/**
	 * As a side effect this re-applies the matrix to the ImageView, so every getContentRect call
	 * refreshes the displayed matrix.
	 */
	protected Matrix getViewMatrix() {
		updateImageMatrix();
		return drawMatrix;
	}

	protected void updateImageMatrix() {
		drawMatrix.set(matrix);
		drawMatrix.postConcat(userMatrix);
		setImageMatrix(drawMatrix);
	}

	/**
	 * The argument is an absolute user scale, and dividing it by the current scale gives the
	 * factor postScale needs. For example, a current scale of 1.5 and a target of 3 give a factor
	 * of 2 around the focus point.
	 */
	public void scaleAround(float userScaleAndRotation, float centerX,
							float centerY) {
		float currentUserScale = getScale();
		userScaleAndRotation = userScaleAndRotation / currentUserScale;
		userMatrix.postScale(userScaleAndRotation, userScaleAndRotation, centerX, centerY);
		alignContent(true,true);
	}

	/**
	 * If the drawable shown already has the meta's full width, it counts as raw data and nothing
	 * is loaded. Otherwise a FetchRawDataTask starts, and it sets the flag itself.
	 */
	public void fetchRawData() {
		if (!rawDataFetched) {
			if (fitEnabled && getDrawable() != null && meta != null
					&& getDrawable().getIntrinsicWidth() == meta.getWidth()) {
				rawDataFetched = true;
			} else {
				AsyncTaskUtils.executeOnThreadPool(new MultiTouchView$FetchRawDataTask(this), new Void[0]);
			}
		}
	}
	public void setStartAnimationWhenLoaded(boolean startAnimationWhenLoaded) {
		this.startAnimationWhenLoaded = startAnimationWhenLoaded;
	}
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Every drawable set here turns fit handling on. startAnimationWhenLoaded is passed
		// through to the base class.
		fitEnabled = true;
		super.setDrawableAndAnimate(drawable, startAnimationWhenLoaded);
	}

	/**
	 * Interpolates the user scale linearly over ms milliseconds, one frame per Runnable posted on
	 * the handler. Example: going from 1 to 3 over 300 ms gives a scale of 2 at 150 ms. The last
	 * frame clamps time to ms so it lands exactly on the target, and then it fetches raw data.
	 */
	public void animateScaleAround(final float endUserScaleAndRotation,
								   final float focalX, final float focalY, final float ms) {
		final float startValue = endUserScaleAndRotation - getScale();
		final float step = startValue / ms;
		final float shortValue = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long endTime = System.currentTimeMillis();
				float time = Math.min(ms, endTime - startTime);
				float newValue = shortValue + step * time;
				scaleAround(newValue, focalX, focalY);
				if (time < ms) {
					handler.post(this);
				} else {
					fetchRawData();
				}
			}
		});
	}

	/**
	 * Zooms around the view centre; a duration of zero or less applies the scale at once.
	 */
	public void zoomTo(float scale, float duration) {
		float offsetX = getWidth() / 2.0F;
		float offsetY = getHeight() / 2.0F;
		if (duration > 0) {
			animateScaleAround(scale, offsetX, offsetY, duration);
		} else {
			scaleAround(scale, offsetX, offsetY);
			fetchRawData();
		}
	}

	protected void translateBy(float offsetX, float offsetY) {
		userMatrix.postTranslate(offsetX, offsetY);
	}

	public void panBy(float offsetX, float offsetY) {
		translateBy(offsetX, offsetY);
		updateImageMatrix();
		invalidate();
	}

	/**
	 * Tries the pan on copies of both matrices and leaves the view untouched. It returns true if
	 * the moved content would leave a gap at the top or bottom.
	 */
	public boolean canPanVertically(float offsetY) {
		Matrix temp = new Matrix();
		temp.set(matrix);
		Matrix user = new Matrix();
		user.set(userMatrix);
		user.postTranslate(0, offsetY);
		temp.postConcat(user);
		RectF rect;
		Drawable d = getDrawable();
		if (d!=null){
			rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}else {
			rect = new RectF(0,0,0,0);
		}
		temp.mapRect(rect);
		return rect.top > 0 || getHeight() - rect.bottom > 0;
	}
	public boolean canPanUp() {
		return getBorderBottomPan() > 0;
	}

	public boolean canPanDown() {
		return getContentRect().top < 0;
	}
	/**
	 * Positive when the content extends below the view, and negative when a gap is left under it.
	 */
	public float getBorderBottomPan() {
		return getContentRect().bottom - getHeight();
	}
	public float getBorderTopPan() {
		return getContentRect().top;
	}

	public void setFetchRawDataListener(MultiTouchView$OnFetchRawDataListener fetchRawDataListener) {
		this.fetchRawDataListener = fetchRawDataListener;
	}
}
