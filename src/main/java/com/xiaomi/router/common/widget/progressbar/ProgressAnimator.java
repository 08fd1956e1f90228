/*
 * Animates a view's width as a progress bar by queueing target widths and stepping toward them on
 * a Handler loop. Each setProgress call adds a target width and a per-frame step to two parallel
 * lists. The handler takes them in order and grows the width by one frame per message, about every
 * millisecond. When the queue is empty it stops, and it hides the view if the width has reached
 * 95% of phoneWidth. The no-argument Handler binds to the constructing thread's Looper, so the
 * object must be built on a thread that has one.
 */
package com.xiaomi.router.common.widget.progressbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgressAnimator {
	private static final int MSG_UPDATE_PROGRESS = 0x12;
	private View view;// 进度区
	private int targetPosition = 0;// 目标值
	private int speed = 0;
	private int currentWidth = 0;
	private int frameCount = 0;// 执行次数计数
	private int targetWidth = 10;// 最后宽度
	private int height = 10;// 进度条高度
	private boolean animating = false;// 是否正在动画中
	private int phoneWidth = 0;
	private Handler handler;

	// 动画队列
	private int nextIndex = 0;
	private List<Integer> positions = new ArrayList<Integer>();
	private List<Integer> speeds = new ArrayList<Integer>();

	public ProgressAnimator setHeight(int height) {
		this.height = height;
		return this;
	}

	public ProgressAnimator(View view, int phoneWidth) {
		super();
		initHandler();
		this.phoneWidth = phoneWidth;
		this.view = view;
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_UPDATE_PROGRESS:
					// Both values start at 0, so the first message takes the first queued target
					// instead of moving.
					if (currentWidth >= targetPosition) {
						// 完成当前动画帧，检查后续队列
						if (positions.size() == nextIndex) {// 检查无后续队列项,动画结束，关闭进度
							// Integer form of currentWidth >= 95% of phoneWidth; e.g. with
							// phoneWidth 1080 the bar hides at 1026 or more, so a bar that stops
							// short stays visible.
							if (currentWidth * 100 >= phoneWidth * 95)
								view.setVisibility(View.INVISIBLE);
							animating = false;
							return;
						} else {// 开始下一个动画队列
							targetPosition = positions.get(nextIndex);
							speed = speeds.get(nextIndex);
							nextIndex++;
						}
					}
					advanceWidth(speed,
							view.getLayoutParams().width);// 前进帧
					handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 按帧计数推进进度宽度
	 * 
	 * @param speedTime
	 *            每帧步进（最大为 9）
	 * @param lastWidth
	 *            当前宽度，新宽度不小于它时才更新
	 */
	private void advanceWidth(int speedTime, int lastWidth) {
		if (speedTime > 9)
			speedTime = 9;
		// Width is the step times the total frame count, not a running sum, so a larger step jumps
		// ahead: 50 frames at step 2 give 100, and the next frame at step 7 gives 357.
		currentWidth = speedTime * frameCount;
		// Only growing widths are applied, so a smaller product never shrinks the bar.
		if (currentWidth >= lastWidth) {// 设定当前执行位置宽度
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					currentWidth, height);
			view.setLayoutParams(params);
		}
		frameCount++;
	}

	public void release() {
		if (positions != null) {
			positions.clear();
			positions = null;
		}
		if (speeds != null) {
			speeds.clear();
			speeds = null;
		}
		view = null;
		// Drops queued frames so no tick touches the nulled view.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/** 设置进度 */
	public void setProgress(int progress) {
		if (progress > 100 || progress <= 0)// 错误的进度
			return;
		targetWidth = progress * phoneWidth / 100;
		// 新的动画序列需要追加的宽度值
		int appendWidth = targetWidth;
		// 上一序列执行进度
		int formerLast = 0;
		if (positions.size() != 0) {// 上一序列执行进度
			formerLast = positions.get(positions.size() - 1);
		}
		int newIncreameWidth = appendWidth - formerLast;
		// 默认步进速度为 2
		int time = 2;
		// 增长宽度超过 100px 时按比例提高步进速度
		if (newIncreameWidth > 100) {
			// e.g. a 350 px increase gives step 7; increases above 450 px give steps over 9, which
			// advanceWidth caps.
			time = (int) (((double) (newIncreameWidth * 2)) / ((double) 100));// 向下取整
		}
		positions.add(targetWidth);
		speeds.add(time);
		// The loop starts only when idle; a running loop picks up the new target from the queue.
		if (!animating) {
			animating = true;
			handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		}
	}
}
