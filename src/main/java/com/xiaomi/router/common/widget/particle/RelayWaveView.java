/*
 * Draws a stream of bitmap particles anchored at the bottom centre of the view. start() begins a
 * Handler loop that ticks every 25 ms. Each tick spawns a batch of the configured Particle
 * subclass once spawnInterval has passed, lets every particle recompute its geometry and alpha
 * from elapsed time, drops finished ones and requests a redraw. onDraw then hands the one shared
 * bitmap to each particle. Spawning needs a class from setParticleClass, drawing needs a bitmap
 * from setParticleDrawable, and stop() cancels the loop and empties the list.
 */
package com.xiaomi.router.common.widget.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.xiaomi.router.common.util.DisplayUtil;

import java.util.ArrayList;

public class RelayWaveView extends View {

	private static final int updateMessage = 1;
	/**
	 * Delay in ms between handler ticks, so about 40 updates per second.
	 */
	private static final int frameDelay = 25;


	public boolean isRunning() {
		return running;
	}


	/**
	 * Tracks only start() and stop() calls; it is not read by the loop itself.
	 */
	private boolean running;

	public RelayWaveView(Context context) {
		super(context);
		init();
	}

	public RelayWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private Bitmap particleBitmap;

	/**
	 * spawnInterval is in ms and is compared against wall-clock time; spawnCount particles are
	 * created per batch, and zero creates none.
	 */
	public void setSpawnConfig(int spawnInterval, int spawnCount) {
		this.spawnInterval = spawnInterval;
		this.spawnCount = spawnCount;
	}

	int spawnInterval;
	/**
	 * Recycles the previous bitmap first so replacing the drawable releases its pixels before
	 * decoding the new resource.
	 */
	public void setParticleDrawable(int id) {
		if (particleBitmap != null) {
			particleBitmap.recycle();
			particleBitmap = null;
		}

		particleBitmap = BitmapFactory.decodeResource(getResources(), id);
	}

	int spawnCount;

	/**
	 * Base particle; subclasses override update, draw and isFinished, and the view calls them in
	 * that per-frame order.
	 */
	public static class Particle {
		protected Context context;
		protected int x;
		protected int y;
		protected long startTime;
		protected float scale;
		protected Interpolator interpolator;

		protected Paint paint;

		protected int layer = 1;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			this.y = y;
		}

		public void setStartTime(long time) {
			this.startTime = time;
		}

		public void initPaint() {
			paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		}

		void setInterpolator(Interpolator interpolator) {
			this.interpolator = interpolator;
		}

		/**
		 * No-op here, so a plain Particle never changes.
		 */
		void update(long currentTime) {}

		void draw(Canvas canvas, long currentTime, Bitmap bitmap) {}

		/**
		 * 在粒子运行完成，需要移除的时候返回true
		 */
		boolean isFinished() {
			// The base type reports finished at once, so a plain Particle is removed on its first
			// update.
			return true;
		}

	}

	/**
	 * Reveals the bitmap from its top rows downward while stretching upward to maxHeight over 2 s,
	 * fading out during the second half.
	 */
	public static class GrowParticle extends Particle {
		private static int LIFETIME_MS = 2000;
		private static int FADE_MS = 1000;
		private static int FADE_DELAY_MS = 1000;
		private static int HEIGHT_RANGE = 95;

		private int maxHeight;
		private int currentHeight;

		@Override
		public void initPaint() {
			super.initPaint();
			// Needs context set beforehand, since the 95 dp range is converted to pixels here.
			maxHeight = DisplayUtil.dipToPx(context, HEIGHT_RANGE);
		}

		@Override
		void update(long currentTime) {
			// With the linear interpolator, at 1000 ms progress is 0.5 and currentHeight is half
			// of maxHeight.
			float progress = 1.0f * (currentTime - startTime) / LIFETIME_MS;
			currentHeight = (int) (interpolator.getInterpolation(progress) * maxHeight);

			// Negative for the first 1000 ms, so alpha stays 255; at 1500 ms it is 0.5, giving
			// alpha 255 - 127 = 128.
			float fadeProgress = 1.0f * (currentTime - startTime - FADE_DELAY_MS) / FADE_MS;
			if (fadeProgress > 0) {
				int alpha = 255 - (int) (255 * interpolator.getInterpolation(fadeProgress));
				paint.setAlpha(alpha);
			}
		}

		@Override
		boolean isFinished() {
			// Reads the clock itself rather than the time passed to update.
			return System.currentTimeMillis() - startTime > LIFETIME_MS;
		}

		@Override
		void draw(Canvas canvas, long currentTime, Bitmap bitmap) {
			// Only the top currentHeight rows of the bitmap are copied.
			Rect src = new Rect(
					0,
					0,
					bitmap.getWidth(),
					currentHeight);
			// Bottom edge stays at y, so the drawn strip grows upward.
			Rect dst = new Rect(
					x - bitmap.getWidth() / 2,
					y - currentHeight,
					x + bitmap.getWidth() / 2,
					y);
			canvas.drawBitmap(bitmap, src, dst, paint);
		}
	}



	/**
	 * Grows from zero to full bitmap size over 3 s, bottom-anchored, then fades between 2200 and
	 * 3000 ms.
	 */
	public static class ScaleFadeParticle extends Particle {
		private static int LIFETIME_MS = 3000;
		private static int FADE_MS = 800;
		private static int FADE_DELAY_MS = 2200;

		@Override
		void update(long currentTime) {
			float scaleP = 1.0f * (currentTime - startTime) / LIFETIME_MS;
			scale = interpolator.getInterpolation(scaleP);

			float fadeProgress = 1.0f * (currentTime - startTime - FADE_DELAY_MS) / FADE_MS;
			if (fadeProgress > 0) {
				int alpha = 255 - (int) (255 * interpolator.getInterpolation(fadeProgress));
				paint.setAlpha(alpha);
			}
		}

		@Override
		boolean isFinished() {
			return System.currentTimeMillis() - startTime > LIFETIME_MS;
		}

		@Override
		void draw(Canvas canvas, long currentTime, Bitmap bitmap) {
			Rect src = new Rect(
					0,
					0,
					bitmap.getWidth(),
					bitmap.getHeight());
			// Half-width, since it is applied on both sides of x. For a 100x80 bitmap at scale 0.5
			// this is 25, and scaledHeight is 40, giving a 50x40 rectangle ending at y.
			int scaledWidth = (int) (bitmap.getWidth() * scale / 2);
			int scaledHeight = (int) (bitmap.getHeight() * scale);
			Rect dst = new Rect(
					x - scaledWidth,
					y - scaledHeight,
					x + scaledWidth,
					y);

			canvas.drawBitmap(bitmap, src, dst, paint);
		}
	}


	private ArrayList<Particle> particles;
	private long lastSpawnTime;


	private Class<? extends Particle> particleClass;

	/**
	 * Every particle shares this one interpolator instance.
	 */
	private void init() {
		particles = new ArrayList<Particle>();

		interpolator = new LinearInterpolator();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == updateMessage) {
					long now = System.currentTimeMillis();
					// With the default spawnInterval of 0, a batch spawns on every tick whose time
					// differs from the last spawn.
					if (now - lastSpawnTime > spawnInterval) {
						spawnParticles();
						lastSpawnTime = now;
					}
					updateParticles();
					postInvalidate();
					// Re-posts itself, keeping the loop alive until stop() removes pending
					// messages.
					handler.sendEmptyMessageDelayed(updateMessage, frameDelay);
				}
			}
		};
	}
	private void updateParticles() {
		long now = System.currentTimeMillis();
		// Walks backwards so removing index i never skips the next particle.
		for (int i=particles.size()-1; i>=0; i--) {
			Particle particle = particles.get(i);

			particle.update(now);

			if (particle.isFinished()) {
				particles.remove(i);
			}
		}
	}

	private void spawnParticles() {
		long now = System.currentTimeMillis();

		for (int i=0; i<spawnCount; i++) {
			try {
				// Needs an accessible no-argument constructor; a failing instantiation is printed
				// and that particle is skipped.
				Particle particle = particleClass.newInstance();
				particle.setContext(getContext());
				particle.setStartTime(now);
				particle.setInterpolator(interpolator);
				// Particles start at the horizontal centre of the bottom edge.
				particle.setX(getWidth() / 2);
				particle.setY(getHeight());
				// Must come after setContext, because GrowParticle reads the context here.
				particle.initPaint();

				particles.add(particle);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public void setParticleClass(Class<? extends Particle> clz) {
		particleClass = clz;
	}

	public Class<? extends Particle> getParticleCls() {
		return particleClass;
	}

	public void start() {
		handler.sendEmptyMessageDelayed(updateMessage, 0);
		running = true;
	}

	Interpolator interpolator;
	public void stop() {
		// Passing null removes every pending message, which ends the loop.
		handler.removeCallbacksAndMessages(null);
		particles.clear();
		running = false;
	}

	/**
	 * Leaves the field set; onDraw checks isRecycled and skips drawing.
	 */
	public void recycle() {
		if (particleBitmap != null) {
			particleBitmap.recycle();
		}
	}

	private Handler handler;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Particles still update while no usable bitmap is set; only drawing is skipped.
		if (particleBitmap == null || particleBitmap.isRecycled()) {
			return;
		}

		long now = System.currentTimeMillis();

		for (int i=0; i<particles.size(); i++) {
			Particle particle = particles.get(i);
			particle.draw(canvas, now, particleBitmap);
		}
	}
}
