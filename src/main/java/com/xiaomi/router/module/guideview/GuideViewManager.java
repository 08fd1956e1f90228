/*
 * Shows a full-screen dialog of guide pages that the user swipes through, with a row of progress
 * dots and an end button that appears on the last page. show inflates the container, binds its
 * views and sizes the dots to the number of layout ids. It then opens the dialog and inflates one
 * page per id into a ViewFlipper. A touch listener on the flipper feeds down and up points to a
 * swipe tracker chosen by mode, which returns next, previous or none, and currentIndex, the
 * flipper and the dots move together. Skip, cancel and end all clear the dialog and tell the
 * listener whether the guide was skipped.
 */
package com.xiaomi.router.module.guideview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.GuideProgressView;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.List;

public class GuideViewManager {
    /**
     * Minimum travel, in touch pixels, for a release to count as a swipe; shorter moves resolve to
     * no direction.
     */
    private static final int SWIPE_THRESHOLD = 40;

    private GuideDismissListener dismissListener;
    private Context context;
    private Dialog dialog;
    private List<Integer> layoutIds;
    /**
     * Index of the page on screen, kept in step with the flipper's child; updateProgress reads it
     * to place the highlight and the end button.
     */
    private int currentIndex = 0;
    private SwipeTracker swipeTracker;

    @BindView(R.id.progress_view)
    GuideProgressView progressView;

    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.end_guide)
    View endGuide;

    public static final int MODE_DEFAULT = 1;
    public static final int MODE_LOCKED = 2;
    public static final int MODE_DIRECT = 3;

    public GuideViewManager(Context context) {
        this.context = context;
    }

    public void setDismissListener(GuideDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Does nothing while a dialog is held; dismiss clears it, so the guide can be shown again
     * later. mode picks the swipe tracker and layoutIds gives the pages in order.
     */
    public void show(int mode, List<Integer> layoutIds) {

        if (dialog != null) {
            return;
        }

        createTracker(mode);
        this.layoutIds = layoutIds;

        View viewContainer = View.inflate(context, R.layout.common_guide_view_container, null);
        // Binding must come before the progressView and flipper calls below, since those fields
        // are only filled here.
        ButterKnife.bind(this, viewContainer);

        progressView.setCircleHighlight(context.getResources().getDrawable(R.drawable.progress_circle_highlight));
        progressView.setCircleNormal(context.getResources().getDrawable(R.drawable.progress_circle_normal));
        progressView.setCircleInterval(context.getResources().getDimensionPixelSize(R.dimen.progress_circle_interval));
        progressView.setCircleRadius(context.getResources().getDimensionPixelSize(R.dimen.progress_circle_radius));
        progressView.setCircleNum(this.layoutIds.size());

        currentIndex = 0;
        progressView.setProgress(0);
        // With a single page this hides the dots and already shows the end button, because index 0
        // is also the last.
        updateProgress();

        setupFlipperTouch();

        dialog = new Dialog(context, R.style.AppFullscreenTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewContainer);
        // Cancelling the dialog, for example with back, is reported as a skip.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss(true);
            }
        });
        dialog.show();

        // Pages are added only after the dialog is shown; the flipper starts on its first child,
        // which matches currentIndex 0.
        for (int layoutId : this.layoutIds) {
            View v = LayoutInflater.from(context).inflate(layoutId, null);
            viewFlipper.addView(v);
        }
    }

    @OnClick(R.id.skip)
    void onSkipClicked() {
        RouterLog.info3("skip guide");
        // Skip reports true to the listener, while the end button reports false.
        dismiss(true);
    }

    @OnClick(R.id.end_guide)
    void onEndGuideClicked() {
        RouterLog.info3("end guide");
        dismiss(false);
    }

    /**
     * Clearing dialog is what lets show run again; the listener is called after the dialog has
     * been closed.
     */
    private void dismiss(boolean fromSkip) {
        UiHelper.dismissDialog(dialog);
        dialog = null;
        if (dismissListener != null) {
            dismissListener.onDismiss(fromSkip);
        }
    }

    private void setupFlipperTouch() {
        viewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN returns true so the flipper keeps receiving the rest of the gesture;
                // up, cancel and outside all end the gesture as a release.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        swipeTracker.onDown((int) event.getX(), (int) event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        int direction = swipeTracker.onUp((int) event.getX(), (int) event.getY());

                        // Swipes past either end are consumed without moving: next on the last
                        // page, or previous on the first.
                        if (direction == SwipeTracker.DIR_NEXT && isAtLast()
                                || direction == SwipeTracker.DIR_PREVIOUS && isAtFirst()) {
                            return true;
                        }

                        prepareAnimationListeners();

                        if (direction == SwipeTracker.DIR_NEXT) {
                            // The edge check above keeps this from wrapping; with four pages,
                            // index 2 becomes 3. A DIR_NONE result matches neither branch and
                            // leaves the page unchanged.
                            currentIndex = (currentIndex + 1) % layoutIds.size();

                            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
                            viewFlipper.setOutAnimation(animation);
                            animation.setAnimationListener(leftOutListener);
                            viewFlipper.showNext();
                        }

                        if (direction == SwipeTracker.DIR_PREVIOUS) {
                            currentIndex = (currentIndex - 1 + layoutIds.size()) % layoutIds.size();

                            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_out);
                            viewFlipper.setOutAnimation(animation);
                            animation.setAnimationListener(rightOutListener);
                            viewFlipper.showPrevious();
                        }

                }
                return true;
            }
        });
    }

    Animation.AnimationListener leftOutListener;
    Animation.AnimationListener rightOutListener;

    /**
     * Both listeners call updateProgress after currentIndex has already changed. The next listener
     * does so at the end of its out animation, so the dots move after the old page leaves; the
     * previous listener does so at the start.
     */
    private void prepareAnimationListeners() {
        if (leftOutListener == null) {
            leftOutListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateProgress();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        }

        if (rightOutListener == null) {
            rightOutListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    updateProgress();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        }

    }

    private boolean isAtLast() {
        return currentIndex == this.layoutIds.size() - 1;
    }

    private boolean isAtFirst() {
        return currentIndex == 0;
    }

    /**
     * Reads only currentIndex, so it must run after the index has been updated.
     */
    private void updateProgress() {
        if (layoutIds.size() == 1) {
            progressView.setVisibility(View.INVISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(currentIndex);
            progressView.invalidate();
        }

        // The end button shows only on the last page; with pages 0 to 3 it appears at index 3.
        endGuide.setVisibility(isAtLast() ? View.VISIBLE : View.INVISIBLE);
    }

    public interface GuideDismissListener {
        void onDismiss(boolean fromSkip);
    }

    /**
     * DIR_NEXT and DIR_PREVIOUS equal DefaultSwipeTracker's DIR_FORWARD and DIR_BACKWARD, 1 and 2,
     * so resolveDirection's results compare directly against them.
     */
    private interface SwipeTracker {
        int DIR_NEXT = 1;
        int DIR_PREVIOUS = 2;
        int DIR_NONE = -1;

        void onDown(int x, int y);

        int onUp(int x, int y);
    }

    /**
     * Splits a gesture by its dominant axis: onDown stores x in downCoord and y in currentCoord,
     * and onUp compares along whichever axis moved more.
     */
    private static class DefaultSwipeTracker implements SwipeTracker {
        public static final int DIR_FORWARD = 1;
        public static final int DIR_BACKWARD = 2;
        public static final int DIR_NONE = -1;

        protected int downCoord;
        protected int currentCoord;
        private int lockedAxis;

        @Override
        public void onDown(int x, int y) {
            downCoord = x;
            currentCoord = y;
        }

        /**
         * Example: down at (100, 50) and up at (30, 60). deltaX 70 beats deltaY 10, so
         * resolveDirection(100, 30) sees 70 pixels leftward and returns DIR_FORWARD, the next
         * page. A tie goes to the vertical axis.
         */
        @Override
        public int onUp(int x, int y) {
            int deltaX = Math.abs(x - downCoord);
            int deltaY = Math.abs(y - currentCoord);

            // compare along the axis that moved the most
            int newCoord;
            if (deltaX > deltaY) {
                newCoord = downCoord;
                // y is reused to carry the end coordinate along the chosen axis.
                y = x;
            } else {
                newCoord = currentCoord;
            }

            if (Math.max(deltaX, deltaY) >= SWIPE_THRESHOLD) {
                // Records 2 for a horizontal swipe and 1 for a vertical one, but only when the
                // move reached the threshold.
                lockedAxis = (deltaX > deltaY) ? 2 : 1;
            }

            return resolveDirection(newCoord, y);
        }

        /**
         * Compares along the vertical axis when locked is true and along the horizontal axis
         * otherwise, whichever axis actually moved more.
         */
        protected int resolveLocked(int x, int y, boolean locked) {
            int newCoord;
            if (locked) { // vertical axis
                newCoord = currentCoord;
            } else {
                newCoord = downCoord;
                y = x;
            }

            return resolveDirection(newCoord, y);
        }


        public int getLockedAxis() {
            return lockedAxis;
        }

        /**
         * Movement toward larger coordinates, right or down, gives DIR_BACKWARD, and toward
         * smaller gives DIR_FORWARD. For example, start 100 and end 150 gives backward, while
         * start 100 and end 80 gives DIR_NONE because 20 is under the threshold.
         */
        public static int resolveDirection(int start, int end) {
            int delta = Math.abs(end - start);
            if (delta < SWIPE_THRESHOLD) {
                return DIR_NONE;
            }

            if (end > start) {
                return DIR_BACKWARD;
            } else {
                return DIR_FORWARD;
            }
        }
    }

    /**
     * Reads only x, so vertical movement never changes the page.
     */
    private static class DirectSwipeTracker implements SwipeTracker {
        private int downPos;

        @Override
        public void onDown(int x, int y) {
            downPos = x;
        }

        @Override
        public int onUp(int x, int y) {
            return DefaultSwipeTracker.resolveDirection(downPos, x);
        }
    }

    /**
     * The first release is resolved as in DefaultSwipeTracker and stores the axis it recorded;
     * later releases reuse that stored value through resolveLocked instead of picking the dominant
     * axis again.
     */
    private static class LockedSwipeTracker extends DefaultSwipeTracker {
        private int lockedDirection = DIR_NONE;

        @Override
        public int onUp(int x, int y) {
            if (lockedDirection != DIR_NONE) {
                // The stored value is compared with DIR_NEXT, which equals the vertical axis code
                // 1, so 1 locks to vertical and any other stored value to horizontal.
                return resolveLocked(x, y, lockedDirection == SwipeTracker.DIR_NEXT);
            }

            int result = super.onUp(x, y);
            lockedDirection = getLockedAxis();
            return result;
        }


    }

    /**
     * Any unrecognised mode falls back to DefaultSwipeTracker.
     */
    private void createTracker(int mode) {
        switch (mode) {
            case MODE_DEFAULT:
                swipeTracker = new DefaultSwipeTracker();
                break;
            case MODE_LOCKED:
                swipeTracker = new LockedSwipeTracker();
                break;
            case MODE_DIRECT:
                swipeTracker = new DirectSwipeTracker();
                break;
            default:
                swipeTracker = new DefaultSwipeTracker();
                break;
        }

    }
}
