/*
 * Contract for a periodic task: an interval in milliseconds and a body run against KscService.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.KscService;

public interface IScheduleTask {

	long getIntervalAtMillis();

	/**
	 * 任务内容
	 */
	boolean execute(KscService service);

}
