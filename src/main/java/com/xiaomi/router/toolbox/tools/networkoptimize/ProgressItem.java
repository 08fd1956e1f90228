/*
 * Work unit that ProgressHandler resets, starts, and polls until isDone returns true.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface ProgressItem {
	void reset();

	float getWeight();

	//注意，这个进度值不是item count, 可以是剩余时间之类
	//在同一个list里，进度值可以不一样
	float getProgress();

	void start();

	boolean isDone();
}
