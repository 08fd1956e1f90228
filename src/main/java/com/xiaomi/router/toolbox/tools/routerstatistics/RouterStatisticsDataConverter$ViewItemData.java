/*
 * Text and color that one storage statistics list row displays, with an optional description.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

public interface RouterStatisticsDataConverter$ViewItemData {
        public String getTitle();

        public String getDescription();

        public boolean hasDescription();

        public String getSizeText();

        public int getColor();
    }
