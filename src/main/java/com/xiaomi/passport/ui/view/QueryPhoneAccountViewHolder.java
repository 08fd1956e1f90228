/*
 * Hides a skip control inside a given root view and reveals it only after a fixed delay, passing
 * skip clicks to an optional listener. The constructor finds and hides the skip view, then posts a
 * reveal runnable on the root view. release cancels that runnable, so it should be called before
 * the view is discarded. setVisible shows or hides the whole root.
 */
package com.xiaomi.passport.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.utils.CustomUtils;

public class QueryPhoneAccountViewHolder {
    /**
     * Delay in milliseconds is the configured seconds times 1000, so a value of 3 gives 3000 ms.
     */
    private static  long MAX_WAIT_TIMEOUT_MS = CustomUtils.QUERY_PHONE_ACCOUNT_SECOND * 1000L;
    @NonNull
    private final View mRootView;
    private Runnable delayUpdateRunnable;
    private OnActionClickListener onActionClickListener;

    public QueryPhoneAccountViewHolder(@NonNull View rootView) {
        mRootView = rootView;
        // With a null root, nothing is wired, and release and setVisible also do nothing.
        if (mRootView == null) {
            return;
        }

        View querySkip = mRootView.findViewById(R.id.skip_query);
        querySkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be set after construction, so clicks before then are ignored.
                if (onActionClickListener == null) {
                    return;
                }
                onActionClickListener.onSkipClicked(v);
            }
        });
        // INVISIBLE keeps the skip control's layout space, so revealing it does not shift the
        // other views.
        querySkip.setVisibility(View.INVISIBLE);

        delayUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                querySkip.setVisibility(View.VISIBLE);
            }
        };
        // The delay counts from construction, not from when the root is shown.
        mRootView.postDelayed(delayUpdateRunnable, MAX_WAIT_TIMEOUT_MS);
    }

    public void release() {
        if (mRootView == null) {
            return;
        }
        // Cancelling after the runnable has already run has no effect.
        mRootView.removeCallbacks(delayUpdateRunnable);
    }

    public void setOnActionClickListener(@Nullable OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setVisible(boolean visible) {
        if (mRootView != null) {
            mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnActionClickListener {
        void onSkipClicked(View v);
    }
}
