/*
 * Draws a camera import status strip whose text, progress bar and action button follow one Status
 * value. setStatus stores the status, shows or hides the whole view, resets child visibility
 * through resetViews, and then reads positional arguments to fill in text and remembered paths. A
 * button click reports the remembered path to the StatusListener for the current status.
 * updateProgress refreshes the text and bar only while importing. setStatus has to run before
 * resetViews, because switching on a still-null status throws.
 */
package com.xiaomi.router.client.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

public class CameraStatusView extends FrameLayout {

    @BindView(R.id.camera_status_text)
    TextView mText;
    @BindView(R.id.camera_status_progress)
    ProgressBar mProgress;
    @BindView(R.id.camera_status_button)
    TextView mButton;
    @BindView(R.id.camera_status_waiting)
    ProgressBar mWaiting;

    private Status status;
    /**
     * Path taken from args[0] of FOUND or IMPORTING, and handed to onImport or onCancel.
     */
    private String pendingPath;
    /**
     * Path taken from args[0] of IMPORTED, and handed to onView.
     */
    private String importedPath;

    private StatusListener listener;

    public interface StatusListener {
        public void onImport(String path);

        public void onCancel(String path);

        public void onView(String path);
    }

    public CameraStatusView(Context context) {
        this(context, null);
    }

    public CameraStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view before binding, so that the bound ids exist when
        // ButterKnife looks them up.
        LayoutInflater.from(context).inflate(R.layout.client_camera_status_view, this);
        ButterKnife.bind(this);
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set before a FOUND, IMPORTING or IMPORTED button is tapped; other
     * statuses do nothing. For import and cancel, the button is swapped for the waiting spinner
     * until the next setStatus hides the spinner again.
     */
    @OnClick(R.id.camera_status_button)
    public void onButtonClick() {
        if (status == Status.FOUND) {
            mButton.setVisibility(View.INVISIBLE);
            mWaiting.setVisibility(View.VISIBLE);
            listener.onImport(pendingPath);
        } else if (status == Status.IMPORTING) {
            mButton.setVisibility(View.INVISIBLE);
            mWaiting.setVisibility(View.VISIBLE);
            listener.onCancel(pendingPath);
        } else if (status == Status.IMPORTED) {
            listener.onView(importedPath);
        }
    }

    public void resetViews() {
        switch (status) {
            case SCANNING:
                mProgress.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                break;
            case IMPORTING_OTHER:
                mProgress.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                break;
            case FOUND:
                mProgress.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.client_camera_button_import);
                break;
            case IMPORTING:
                mProgress.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.common_cancel);
                break;
            case IMPORTED:
                mProgress.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.client_camera_button_view);
                break;
            case NONE:
            default:
                break;
        }
        // Hiding the waiting spinner here ends the spinner shown by a click whenever a new status
        // is applied.
        mWaiting.setVisibility(View.GONE);
    }

    /**
     * Expected args are as follows. SCANNING takes an Integer found count. FOUND takes a String
     * path, an Integer image count and an Integer video count. IMPORTING takes a String path
     * alone, or a path followed by a Long size and a Long total. IMPORTED takes a String path.
     * Missing or differently typed args throw.
     */
    public void setStatus(Status status, Object... args) {
        this.status = status;
        // NONE hides the whole view and returns without touching the child views.
        if (status == Status.NONE) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(GONE);
            }
            return;
        } else {
            if (View.GONE == getVisibility()) {
                setVisibility(VISIBLE);
            }
        }

        resetViews();
        switch (status) {
            case SCANNING:
                // scanning
                int foundNum = (Integer) args[0];
                // A count of 0 shows the plain scanning text, while a count of 3 uses the plural
                // text with 3.
                if (foundNum <= 0) {
                    mText.setText(R.string.client_camera_scanning);
                } else {
                    mText.setText(getResources().getQuantityString(R.plurals.client_camera_scanning_count, foundNum, foundNum));
                }
                break;
            case IMPORTING_OTHER:
                mText.setText(R.string.client_camera_importing_other);
                break;
            case FOUND:
                // found
                pendingPath = (String) args[0];
                int imageNum = (Integer) args[1];
                int videoNum = (Integer) args[2];
                // Both counts above zero pick the combined text, for example 2 images and 1 video.
                // With no images, the video plural is used even when there are 0 videos.
                if (imageNum > 0 && videoNum > 0) {
                    mText.setText(getResources().getString(R.string.client_camera_all_found, imageNum, videoNum));
                } else if (imageNum > 0) {
                    mText.setText(getResources().getQuantityString(R.plurals.client_camera_image_found, imageNum, imageNum));
                } else {
                    mText.setText(getResources().getQuantityString(R.plurals.client_camera_video_found, videoNum, videoNum));
                }
                break;
            case IMPORTING:
                pendingPath = (String) args[0];
                // A path alone starts the bar at 0 and shows the initial importing text.
                if (args.length == 1) {
                    mText.setText(R.string.client_camera_importing_1);
                    mProgress.setProgress(0);
                } else {
                    updateProgress((Long) args[1], (Long) args[2]);
                }
                break;
            case IMPORTED:
                importedPath = (String) args[0];
                mText.setText(R.string.client_camera_imported);
                break;
            case NONE:
            default:
                break;
        }
    }

    public void updateProgress(long size, long total) {
        // Progress is shown only in the IMPORTING status and only when size is not above total.
        // The text gives the remaining bytes as total minus size, and size 25 of total 100 sets
        // the bar to 25.
        if (status == Status.IMPORTING && size <= total) {
            mText.setText(getResources().getString(R.string.client_camera_importing_2,
                    DisplayUtil.formatFileSize(total - size)));
            mProgress.setProgress((int) (100.0f * size / total));
        }
    }

    public enum Status {
        NONE,
        SCANNING,
        IMPORTING_OTHER,
        FOUND,
        IMPORTING,
        IMPORTED
    }
}
