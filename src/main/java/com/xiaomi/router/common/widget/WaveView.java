/*
 * Draws ripples that grow out of the top center as half circles and fade away; startWave begins
 * them and stopWave ends them. Each ripple is only a start time in waveStartTimes, and onDraw
 * turns every live start time into four rings of growing size and falling opacity, each starting
 * 200 ms after the one before. A handler redraws every 10 ms and adds a start time every 1600 ms,
 * and it stops rescheduling once the view is not shown.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

	private static final int MSG_INVALIDATE = 1;
	private static final int MSG_ADD_WAVE = 2;

	/**
	 * Delay in ms added per ring: ring j starts j*200 ms into its ripple, and its 800 ms fade
	 * window is shifted by the same amount.
	 */
	private static final int WAVE_SPACING = 200;
	/**
	 * Ripples older than this are dropped; it equals the end of the last ring, 2100 + 3 * 200.
	 */
	private static final int WAVE_LIFETIME = 2700;
	private static final int WAVE_FADE_START = 1300;
	private static final int WAVE_DURATION = 2100;
	private static final int FRAME_DELAY = 10;
	private static final int WAVE_SPAWN_INTERVAL = 1600;

	private List<Long> waveStartTimes = new ArrayList<Long>();
	private LinearInterpolator interpolator = new LinearInterpolator();
	private WaveHandler handler = new WaveHandler(this);

	/**
	 * The four paints are shared by all ripples, so onDraw changes a ring's alpha for one draw and
	 * restores it before the next.
	 */
	private Paint[] wavePaints;
	private float[] waveSizes;
	private Bitmap halfCircleBitmap;
	private Rect bitmapSrcRect;
	private RectF waveDstRect;

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WaveView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		wavePaints = new Paint[4];
		waveSizes = new float[4];

		wavePaints[0] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		wavePaints[0].setAlpha(150);
		waveSizes[0] = DisplayUtil.dpToPx(getContext(), 142.8f);

		wavePaints[1] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		wavePaints[1].setAlpha((int) (255 * 0.4f));
		waveSizes[1] = DisplayUtil.dpToPx(getContext(), 296.4f);

		wavePaints[2] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		wavePaints[2].setAlpha((int) (255 * 0.2f));
		waveSizes[2] = DisplayUtil.dpToPx(getContext(), 457.56f);

		wavePaints[3] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		wavePaints[3].setAlpha((int) (255 * 0.15f));
		waveSizes[3] = DisplayUtil.dpToPx(getContext(), 628.8f);

		halfCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quicklink_half_circle);
		bitmapSrcRect = new Rect(0, 0, halfCircleBitmap.getWidth(), halfCircleBitmap.getHeight());
		waveDstRect = new RectF();
	}

	public void startWave() {
		// Pending messages are removed first so that repeated calls do not start a second redraw
		// or spawn loop.
		handler.removeMessages(MSG_INVALIDATE);
		handler.removeMessages(MSG_ADD_WAVE);
		handler.sendEmptyMessage(MSG_INVALIDATE);
		handler.sendEmptyMessageDelayed(MSG_ADD_WAVE, WAVE_SPAWN_INTERVAL);
		// The first ripple starts now; later ones come from MSG_ADD_WAVE.
		waveStartTimes.add(System.currentTimeMillis());
	}

	public void stopWave() {
		waveStartTimes.clear();
		handler.removeMessages(MSG_ADD_WAVE);
		handler.removeMessages(MSG_INVALIDATE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		long now = System.currentTimeMillis();
		for (int i = 0; i < waveStartTimes.size(); i++) {
			Long startTime = waveStartTimes.get(i);
			if (startTime + WAVE_LIFETIME < now) {
				// Stepping i back after a removal keeps the next start time from being skipped.
				waveStartTimes.remove(i);
				i--;
				continue;
			}

			for (int j = 0; j < 4; j++) {
				if (now - startTime > 0 && now - startTime < WAVE_DURATION + j * WAVE_SPACING) {

					int anim_alpha = wavePaints[j].getAlpha();
					if (now - startTime > WAVE_FADE_START + j * WAVE_SPACING) {
						// After the fade start the alpha shrinks linearly. For ring 0 at 1700 ms
						// the factor is 1 - 400 / 800, so 150 becomes 75, and it reaches 0 at 2100
						// ms.
						wavePaints[j].setAlpha((int) (anim_alpha * (1 - (now - startTime - WAVE_FADE_START - j * WAVE_SPACING) / (float) (WAVE_DURATION - WAVE_FADE_START))));
					}

					final float wavePercent = interpolator.getInterpolation((now - startTime - j * WAVE_SPACING) / (float) WAVE_DURATION);
					// The half-circle bitmap is stretched to a width of size * percent and half
					// that height, hanging down from the top edge and centered horizontally.
					waveDstRect.set(getWidth() / 2 - waveSizes[j] * wavePercent / 2, 0,
							getWidth() / 2 + waveSizes[j] * wavePercent / 2, waveSizes[j] * wavePercent / 2);
					canvas.drawBitmap(halfCircleBitmap, bitmapSrcRect, waveDstRect, wavePaints[j]);

					wavePaints[j].setAlpha(anim_alpha);
				}
			}
		}
	}

	private static class WaveHandler extends Handler {
		/**
		 * A weak reference lets the view be collected while messages are still queued.
		 */
		private WeakReference<WaveView> viewRef;

		public WaveHandler(WaveView view) {
			viewRef = new WeakReference<WaveView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			WaveView view = viewRef.get();
			// When the view is gone or not shown, the message is dropped without rescheduling, so
			// the loop ends and startWave is needed to resume it.
			if (view != null && view.isShown()) {
				switch (msg.what) {
				case MSG_INVALIDATE:
					view.postInvalidate();
					view.handler.sendEmptyMessageDelayed(MSG_INVALIDATE, FRAME_DELAY);
					break;
				case MSG_ADD_WAVE:
					view.waveStartTimes.add(System.currentTimeMillis());
					view.handler.sendEmptyMessageDelayed(MSG_ADD_WAVE, WAVE_SPAWN_INTERVAL);
					break;
				}
			}
		}
	}
}
