/*
 * View side of FileUpdatePresenter, toggling the USB badge.
 */
package com.xiaomi.router.file;

public interface  FileUpdatePresenter$IFileUpdateView{
    void showUsbBadge();

    void hideUsbBadge();
}
