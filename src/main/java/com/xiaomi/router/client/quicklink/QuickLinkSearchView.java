/*
 * Dialog content that shows one of three states (searching, success or failed) and drives the
 * shared QuickLinkManager. Attaching to a window starts a search, manager callbacks switch the
 * visible state and move the progress bar, and detaching stops a search that is still running. The
 * failed state's button restarts the search; the success state's button dismisses the dialog.
 */
package com.xiaomi.router.client.quicklink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WaveView;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

public class QuickLinkSearchView extends DialogLayout {
    @BindView(R.id.quicklink_searching_view) FrameLayout mSearchingView;
    @BindView(R.id.quicklink_search_success_view) LinearLayout mSuccessView;
    @BindView(R.id.quicklink_search_failed_view) LinearLayout mFailedView;

    @BindView(R.id.quicklink_searching_wave) WaveView mWave;
    @BindView(R.id.quicklink_searching_progress) ProgressBar mProgress;

    public QuickLinkSearchView(Context context) {
        super(context);
    }

    public QuickLinkSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after inflation, sets the annotated fields before onAttachedToWindow uses
        // them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSearch();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a visible searching view means a search may still be running; the success and error
        // paths have already stopped the manager.
        if (mSearchingView.getVisibility() == VISIBLE) {
            stopSearch();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Shows exactly one of the three states. Entering searching resets progress to 0 of 100 and
     * starts the wave; any other state stops the wave.
     */
    private void showView(View view) {
        mSearchingView.setVisibility(view == mSearchingView ? VISIBLE : GONE);
        mSuccessView.setVisibility(view == mSuccessView ? VISIBLE : GONE);
        mFailedView.setVisibility(view == mFailedView ? VISIBLE : GONE);

        if (view == mSearchingView) {
            mProgress.setMax(100);
            mProgress.setProgress(0);

            mWave.startWave();
        } else {
            mWave.stopWave();
        }
    }

    @OnClick(R.id.quicklink_search_success_button)
    public void onSearchSuccess() {
        dismissDialog();
    }

    @OnClick(R.id.quicklink_search_failed_button)
    public void onSearchFailed() {
        restartSearch();
    }

    private void restartSearch() {
        showView(mSearchingView);
        startSearch();
    }

    private void startSearch() {
        QuickLinkManager.getInstance().startSearch(new QuickLinkManager.SearchCallback() {
            @Override
            public void onSuccess() {
                showView(mSuccessView);
            }

            @Override
            public void onProgress(int percent) {
                // The percent is the manager's elapsed-time estimate, measured against the max of
                // 100 set in showView.
                mProgress.setProgress(percent);
            }

            @Override
            public void onError(QuickLinkManager.Error error) {
                showView(mFailedView);
                // Timeouts and unknown errors share one message; only the 5G case gets its own
                // text.
                if (error == QuickLinkManager.Error.ERROR_5G_CONNECTED) {
                    Toast.makeText(getContext(), R.string.client_quicklink_error_5g_connected, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.client_quicklink_error_unknown, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void stopSearch() {
        mWave.stopWave();
        QuickLinkManager.getInstance().stopSearch();
    }
}
