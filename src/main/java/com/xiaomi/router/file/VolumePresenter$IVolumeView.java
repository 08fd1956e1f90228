/*
 * Declares the callbacks a view implements to receive volume selection, state and change updates
 * and messages; its isVisible answer gates each background volume-list poll.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.FileResponseData;

public interface VolumePresenter$IVolumeView {
    void setVolumeSelected(FileResponseData.RouterVolumeInfo volume, boolean changed, boolean manual);

    void setState(int state);

    void onVolumeChanged(FileResponseData.RouterVolumeInfo oldVolume, FileResponseData.RouterVolumeInfo newVolume, boolean manual);

    void showMessage(String message);

    void dismissProgress();

    boolean isVisible();
}
