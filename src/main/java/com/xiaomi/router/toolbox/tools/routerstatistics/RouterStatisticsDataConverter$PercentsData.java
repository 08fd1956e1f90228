/*
 * One bar segment: its fraction of the bar width and its fill color.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

public interface RouterStatisticsDataConverter$PercentsData {
        public float getPercent();

        public int getColor();
    }
