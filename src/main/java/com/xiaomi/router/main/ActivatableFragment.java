/*
 * Tracks whether the fragment is really shown to the user and calls onActivate or onDeactivate
 * once per change, driven by resume and pause, hidden changes and the user-visible hint that
 * pagers set. The activated flag is the shared state: each path compares against it first, so a
 * transition fires only when the state differs, and each transition is passed down to visible
 * child ActivatableFragments. It also routes activity results to nested children: a child starts
 * the activity through its parent, which stores the child's hash under the request code and later
 * hands the result back to that child.
 */
package com.xiaomi.router.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.SparseIntArray;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StatusBarUtil;

import java.util.List;

public class ActivatableFragment extends Fragment {

    /**
     * Changed only in onActivate and onDeactivate, so a subclass overriding them must call super
     * or the flag and the children fall out of step.
     */
    public boolean activated;
    private final SparseIntArray pendingRequestCodes = new SparseIntArray();
    private AttachListener attachListener;

    public Context getSafeContext() {
        Activity activity = getActivity();
        if (activity != null) {
            // Returns the application context, which outlives the activity, and null once the
            // fragment is detached.
            return activity.getApplicationContext();
        }
        return null;
    }

    public void setAttachListener(AttachListener listener) {
        this.attachListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.attachListener != null) {
            attachListener.onAttached(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips activation when the fragment is hidden or a pager marked it invisible, and when a
        // visibility change already activated it.
        if (!isHidden() && getUserVisibleHint()) {
            if (!this.activated) {
                onActivate();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the fragment is added is not acted on here; onResume applies it later.
        if (isAdded()) {
            updateActivation(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment was already deactivated in onHiddenChanged, so pause only deactivates
        // a shown one.
        if (!isHidden()) {
            if (this.activated) {
                onDeactivate();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActivation(!hidden);
    }

    public boolean isActive() {
        return isAdded() && !isHidden() && activated;
    }

    protected void onActivate() {
        activated = true;
        MyLog.warn(getClass().getSimpleName() + " onActivate");
        dispatchActivation();
        if (isLightStatusBar()) {
            StatusBarUtil.setLightMode(getActivity(), true);
        } else {
            StatusBarUtil.setLightMode(getActivity(), false);
        }
    }

    protected void onDeactivate() {
        activated = false;
        MyLog.warn(getClass().getSimpleName() + " onDeactivate");
        dispatchActivation();
    }

    // Passes the activation state on to visible child fragments
    private void dispatchActivation() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null || childFragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : childFragments) {
            // Only children that are actually shown follow the parent; hidden or off-page children
            // keep their own state.
            if (fragment == null || !fragment.isVisible() || fragment.isHidden() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (!(fragment instanceof ActivatableFragment)) {
                continue;
            }
            // Children already in the parent's state are skipped, so repeated dispatches never
            // fire twice.
            if (((ActivatableFragment) fragment).activated == activated) {
                continue;
            }
            if (activated) {
                ((ActivatableFragment) fragment).onActivate();
            } else {
                ((ActivatableFragment) fragment).onDeactivate();
            }
        }
    }

    private void updateActivation(boolean isVisibleToUser) {
        if (isVisibleToUser != activated) {
            if (isVisibleToUser) {
                onActivate();
            } else {
                onDeactivate();
            }
        }
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public boolean isBackHandled() {
        return false;
    }

    /**
     * Keyed by request code, so a later request with the same code replaces the earlier child's
     * entry.
     */
    public void putPendingRequest(int requestCode, int fragmentHash) {
        pendingRequestCodes.put(requestCode, fragmentHash);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When nested, the parent records this child's hash before forwarding the request; if the
        // parent is nested too, its own override registers it one level higher.
        if (getParentFragment() instanceof ActivatableFragment) {
            ((ActivatableFragment) getParentFragment()).putPendingRequest(requestCode, hashCode());
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dispatchChildResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean dispatchChildResult(int requestCode, int resultCode, Intent data) {
        int fragmentHash = pendingRequestCodes.get(requestCode);
        // SparseIntArray.get returns 0 for a missing key, so 0 means no child registered this
        // code.
        if (fragmentHash == 0) {
            return false;
        }
        // Removed before the search, so a result reaches a child at most once, even if that child
        // is gone.
        pendingRequestCodes.delete(requestCode);

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null) {
            return false;
        }
        for (Fragment fragment : childFragments) {
            // For example, if child hash 12345 was stored for code 7, a result for code 7 goes to
            // that child and true is returned, which skips the parent's own handler.
            if (fragment != null && fragment.hashCode() == fragmentHash) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses return true to get light-mode status-bar icons while active.
     */
    protected boolean isLightStatusBar() {
        return false;
    }

    public interface AttachListener {
        void onAttached(Context activity);
    }
}
