/*
 * Implemented by whatever redraws a title after selection state changes.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface TitleRefreshable {
    void refreshTitle();
}
