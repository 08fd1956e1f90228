/*
 * Draws a repeating ripple made of expanding, fading copies of one wave bitmap, centred
 * horizontally at the top edge. startWave records a wave start time and starts Handler messages.
 * One message adds a new start time every 1600 ms; the other posts a redraw every 10 ms. onDraw
 * works out each live wave's four rings from the time since its start and drops waves older than
 * 2700 ms. stopWave clears the start times and removes both pending messages.
 */
package com.xiaomi.router.client.quicklink;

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

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
	/**
	 * paints and radii are parallel arrays indexed by ring number. Ring i draws with paints[i]'s
	 * alpha and reaches radii[i] pixels wide at full scale.
	 */
	private Paint[] paints;
	private float[] radii;
	private Bitmap waveBitmap;
	private Rect srcRect;
	private RectF destRect;

	/**
	 * Start times in milliseconds of the waves still being drawn, oldest first; startWave,
	 * stopWave, the handler and onDraw all modify this list.
	 */
	List<Long> startTimes = new ArrayList<Long>();
	private LinearInterpolator interpolator = new LinearInterpolator();

	public WaveView(Context context) {
		super(context);
		init();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Alphas fall from 150 to 102, 51 and 38 as the radii grow, so outer rings are fainter. The
	 * radii are converted from dp to pixels once, here.
	 */
	private void init() {
		paints = new Paint[4];
		radii = new float[4];

		paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paints[0].setAlpha(150);
		radii[0] = DisplayUtil.dpToPx(getContext(), 142.8f);

		paints[1] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paints[1].setAlpha(102);
		radii[1] = DisplayUtil.dpToPx(getContext(), 296.4f);

		paints[2] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paints[2].setAlpha(51);
		radii[2] = DisplayUtil.dpToPx(getContext(), 457.56f);

		paints[3] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paints[3].setAlpha(38);
		radii[3] = DisplayUtil.dpToPx(getContext(), 628.8f);

		waveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_c_wave);
		srcRect = new Rect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight());
		destRect = new RectF();
	}

	// 1: start a new wave, 2: redraw the next frame, 3: stop redrawing
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startTimes.add(System.currentTimeMillis());
				// Message 1 reschedules itself, so a new wave starts every 1600 ms until stopWave
				// removes the pending message.
				handler.sendEmptyMessageDelayed(1, 1600);
				break;
			case 2:
				postInvalidate();
				// Message 2 reschedules itself every 10 ms, which gives about 100 redraws a second
				// while the wave runs.
				handler.sendEmptyMessageDelayed(2, 10);
				break;
			case 3:
				handler.removeMessages(2);
				break;
			}
		}
	};

	public void startWave() {
		handler.sendEmptyMessage(2);
		// The first wave's time is recorded at once, and message 1 is delayed so that the second
		// wave starts 1600 ms later.
		handler.sendEmptyMessageDelayed(1, 1600);
		startTimes.add(System.currentTimeMillis());
	}

	public void stopWave() {
		startTimes.clear();
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long curTime = System.currentTimeMillis();
		for (int j = 0; j < startTimes.size(); j++) {
			long startTime = startTimes.get(j);
			// Waves older than 2700 ms are removed. j is stepped back so the element that shifts
			// into index j is not skipped.
			if (startTime + 2700 < curTime) {
				startTimes.remove(j);
				j--;
				continue;
			}
			// Each wave has four rings, each starting 200ms after the previous one and fading out at the end
			for (int i = 0; i < 4; i++) {
				// Ring i draws while the elapsed time is between 0 and 2100 + 200i ms. Ring 3 ends
				// at 2700 ms, which matches the removal limit above.
				if (curTime - startTime > 0 && curTime - startTime < 2100 + i * 200) {
					int alpha = paints[i].getAlpha();
					// Over ring i's last 800 ms its alpha falls linearly. Example: ring 0 at 1700
					// ms elapsed gets 150 * (1 - 400/800) = 75.
					if (curTime - startTime > 1300 + i * 200) {
						paints[i].setAlpha((int) (alpha * (1 - (float) (curTime - startTime - 1300 - i * 200) / 800)));
					}
					// The linear interpolator returns its input unchanged. For ring i the scale
					// reaches 1 at 2100 + 200i ms, the same moment the ring stops drawing.
					float scale = interpolator.getInterpolation((float) (curTime - startTime - i * 200) / 2100);
					// The bitmap is drawn radii[i]*scale wide and half that tall, centred on the
					// view's horizontal middle with its top at y 0.
					destRect.set(getWidth() / 2 - radii[i] * scale / 2, 0, getWidth() / 2 + radii[i] * scale / 2, radii[i] * scale / 2);
					canvas.drawBitmap(waveBitmap, srcRect, destRect, paints[i]);
					// The base alpha is restored because the fade changes the shared Paint in
					// place, and the next wave's rings need the original value.
					paints[i].setAlpha(alpha);
				}
			}
		}
	}
}
