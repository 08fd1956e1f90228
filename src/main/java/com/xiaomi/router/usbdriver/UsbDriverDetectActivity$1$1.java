/*
 * Handles each USB status reply from the activity's polling and maps it onto the screen. On
 * success, handleStatus updates the shared basic info and chooses a panel by status code. It
 * drives the simulated progress and schedules the next poll, except when the install has finished.
 * On failure it switches to the error panel, stops the progress timer and picks message and tip
 * strings from the error code. The failure path schedules no further poll, so polling resumes only
 * through a later statusTask.start(), such as from retry, continueAnyway or onResume.
 */
package com.xiaomi.router.usbdriver;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

class UsbDriverDetectActivity$1$1 implements AsyncResponseHandler {
    final UsbDriverDetectActivity$1 parent;

    UsbDriverDetectActivity$1$1(UsbDriverDetectActivity$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object obj) {
        // A reply of any other type throws ClassCastException here.
        handleStatus((RouterApi.UsbStatus) obj);
    }

    public void handleStatus(RouterApi.UsbStatus usbStatus) {
        // Keeps the shared basic info in step with the latest poll. onCreate reads this same field
        // to pick the first view; it is null when the screen was opened before it was loaded.
        if (RouterMainActivity.currentBasicInfo != null) {
            RouterMainActivity.currentBasicInfo.usbStatus = usbStatus.status;
        }
        // Statuses 4 and 5 end the screen: the activity finishes, and the early return skips
        // scheduleNextTick, so no further poll is queued.
        if (usbStatus.status == 4 || usbStatus.status == 5) {
            parent.activity.progressRunning = false;
            Toast.makeText(parent.activity.context, "安装成功", Toast.LENGTH_SHORT).show();
            parent.activity.finish();
            return;
        } else if (usbStatus.status == 0) {
            // Status 0 stops the progress timer and switches to the no-USB panel; polling
            // continues at the end of the method.
            parent.activity.progressTask.stop();
            parent.activity.progressRunning = false;
            parent.activity.showNoUsb();
        } else if (usbStatus.status == 2) {
            parent.activity.progressTask.stop();
            parent.activity.progressRunning = false;
            parent.activity.showIniting();
            // Status 2 scales the router's own progress into the first 70% of the bar. For
            // example, a reported 50 gives (int)(50 * 0.7) = 35.
            parent.activity.mCurrentProgress.setText(parent.activity.getString(R.string.usb_driver_detect_activity_progress, Integer.valueOf((int) (usbStatus.progress * 0.7))));
        } else if (usbStatus.status == 3) {
            // installStartTime is 0 only until the first status-3 reply after creation or after
            // resetProgress. The clock and the progress timer therefore start once, and later
            // status-3 replies only schedule the next poll.
            if (parent.activity.installStartTime == 0) {
                parent.activity.installStartTime = System.currentTimeMillis();
                parent.activity.showIniting();
                // Simulated install progress: 70% plus up to 29% over 20 seconds
                int progress = (int) ((System.currentTimeMillis() - parent.activity.installStartTime) / 20000.0 * 30.0);
                // Elapsed time here is about 0, so the first reading is 70%; the clamp matters
                // mainly for the timer's later ticks.
                if (progress >= 30) {
                    progress = 29;
                }
                parent.activity.mCurrentProgress.setText(parent.activity.getString(R.string.usb_driver_detect_activity_progress, Integer.valueOf(progress + 70)));
                // From here the progress timer's ticks advance the text. progressRunning lets
                // onResume restart that timer after a pause.
                parent.activity.progressTask.start();
                parent.activity.progressRunning = true;
            }
        } else {
            // Any other code clears progressRunning, so a later onResume will not restart the
            // progress timer.
            parent.activity.progressRunning = false;
        }
        parent.activity.statusTask.scheduleNextTick();
    }

    @Override
    public void onFailure(RouterError routerError) {
        // showError runs first because it resets Retry to visible and Continue to gone; the 1072
        // branch below then overrides those defaults.
        this.parent.activity.showError();
        this.parent.activity.progressTask.stop();
        this.parent.activity.progressRunning = false;
        // Each listed code selects a matching pair of message and tip strings. 1068 and 2508 share
        // one pair, and any unlisted code falls through to the generic pair.
        if (routerError.getCode() == 1040) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_capacity_not_enough);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_capacity_not_enough_tip);
        } else if (routerError.getCode() == 1054) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_third_parity_release_invalid);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_third_parity_release_invalid_tip);
        } else if (routerError.getCode() == 1069) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_ralink_driver_release_invalid);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_ralink_driver_release_invalid_tip);
        } else if (routerError.getCode() == 1070) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_extract_driver_release_invalid);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_extract_driver_release_invalid_tip);
        } else if (routerError.getCode() == 1068 || routerError.getCode() == 2508) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_version_or_validation_invalid);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_version_or_validation_invalid_tip);
        } else if (routerError.getCode() == 1072) {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_download_error);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_download_error_tip);
            // For this code the user can only continue, not retry.
            this.parent.activity.mRetry.setVisibility(View.GONE);
            this.parent.activity.mContinueAnyway.setVisibility(View.VISIBLE);
        } else {
            this.parent.activity.mErrorMsg.setText(R.string.usb_driver_install_failed_generic);
            this.parent.activity.mErrorMsgTips.setText(R.string.usb_driver_install_failed_generic_tip);
        }
    }
}
