/*
 * Holds one statistics row in public fields and serves it both as list item text and as a bar
 * segment.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

public class RouterStatisticsDataConverter$ViewData implements RouterStatisticsDataConverter$PercentsData,
        RouterStatisticsDataConverter$ViewItemData {
        public String title;
        public String description;
        public String sizeText;
        /**
         * This is a fraction of the chosen disk's capacity, so 0.25 means a quarter of the bar
         * width.
         */
        public float percent;
        public int color;

        @Override
        public float getPercent() {
            return percent;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        /**
         * False for rows built without a count text, since their description is never set.
         */
        @Override
        public boolean hasDescription() {
            return description != null;
        }

        @Override
        public String getSizeText() {
            return sizeText;
        }

        @Override
        public int getColor() {
            return color;
        }

    }
