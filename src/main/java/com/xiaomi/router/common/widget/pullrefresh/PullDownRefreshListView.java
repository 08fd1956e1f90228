/*
 * A list with a pull-down header: dragging down from the top stretches an inner header view, and
 * releasing past a pixel threshold starts a refresh through PullRefreshListener.
 * dispatchTouchEvent tracks the gesture with isRefreshing, meaning a pull is in progress, and
 * isFlipped, meaning the pull is past the threshold. beginRefreshing marks a refresh in progress
 * and stays set until resetHeader. Header height is originHeight plus headerOffset. After a
 * release, updateHeader runs every 16 ms through the handler and shrinks headerOffset to 0, or to
 * the threshold while refreshing.
 */
package com.xiaomi.router.common.widget.pullrefresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;

import java.lang.ref.WeakReference;

public class PullDownRefreshListView extends PullRefreshBase {

    public interface PullRefreshListener {
        void onRefresh();
    }

    public interface PullInterceptListener {
        void onRelease();

        boolean shouldIntercept();
    }

    private final int scrollDelay = 16;
    private final float pullRatio = 1.5f;
    /**
     * True while a pull gesture is being tracked, not while a refresh runs; see beginRefreshing.
     */
    private boolean isRefreshing = false;
    /**
     * Shrink rate per tick; e.g. density 3 gives 1.5 × 3 + 0.5 = 5.0, so each 16 ms tick removes
     * 80 px while refreshing and 40 px otherwise.
     */
    private float pullDistanceFactor;
    /**
     * Y of the touch where the current pull started; the pull distance is measured from it.
     */
    private float cancelPull = 0;
    /**
     * Extra header height above originHeight, in pixels.
     */
    private int headerOffset = 0;
    private CharSequence pullDownText;
    private CharSequence releaseText;
    /**
     * True from showRefreshing until resetHeader; it blocks new pulls and makes the collapse stop
     * at the threshold.
     */
    private boolean beginRefreshing = false;
    private RefreshHandler handler = new RefreshHandler(this);
    private PullRefreshListener refreshListener;
    private PullInterceptListener interceptListener;
    /**
     * Whether the pull has passed the threshold and the indicator shows the release state.
     */
    private boolean isFlipped = false;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;
    private View headerView = null;
    private View headerInner = null;
    private ImageView headerBackground = null;
    private int originHeight = 0;
    /**
     * Threshold pull distance in pixels, read from a dimension resource in init.
     */
    private int init;
    /**
     * Upper bound for originHeight + headerOffset; it is unbounded until setHeaderBackground or
     * setMaxPullDownFromRes sets it.
     */
    private int maxPullDown = Integer.MAX_VALUE;
    private boolean pullDownEnabled = true;
    private boolean canPullDown = true;
    private boolean showProgress = true;

    public PullDownRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private static final int MSG_UPDATE_HEADER = 0;

    /**
     * Static, with a weak reference, so queued header ticks do not keep the list alive; a tick for
     * a collected list is dropped. It is built in a field initializer, so it binds to the Looper
     * of the constructing thread.
     */
    private static final class RefreshHandler extends Handler {

        private WeakReference<PullDownRefreshListView> owner = null;

        public RefreshHandler(PullDownRefreshListView owner) {
            this.owner = new WeakReference<PullDownRefreshListView>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            PullDownRefreshListView parent = this.owner.get();
            if (parent == null) {
                return;
            }
            switch (msg.what) {
            case MSG_UPDATE_HEADER:
                parent.updateHeader();
                break;
            }
            super.handleMessage(msg);
        }
    }

    private void updateHeader() {
        ViewGroup.LayoutParams layoutParams = headerInner.getLayoutParams();
        if (headerOffset >= 0) {
            boolean needShowHeader = beginRefreshing;
            // The compound assignment truncates the float result to int; e.g. 200 shrinks to 160
            // on a non-refreshing tick at factor 5.0.
            headerOffset -= scrollDelay
                    * (needShowHeader ? pullDistanceFactor : pullDistanceFactor / 2);
            // 刷新中时头部停在阈值高度
            if (needShowHeader && headerOffset <= init) {
                headerOffset = init;
                layoutParams.height = headerOffset + originHeight;
                headerInner.setLayoutParams(layoutParams);
                // Also clears other queued ticks, since several callers start this loop and
                // parallel chains would keep running.
                handler.removeMessages(MSG_UPDATE_HEADER);
                return;
            }
            if (headerOffset <= 0) {
                headerOffset = 0;
                layoutParams.height = headerOffset + originHeight;
                headerInner.setLayoutParams(layoutParams);
                handler.removeMessages(MSG_UPDATE_HEADER);
                return;
            }
            layoutParams.height = headerOffset + originHeight;
            headerInner.setLayoutParams(layoutParams);
        }
        // Reached only while the header has not settled; it schedules the next tick.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_HEADER, scrollDelay);
    }

    @SuppressLint("NewApi")
    private void init() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A layout preview stops here, with over-scroll set but no header inflated.
        if (isInEditMode()) {
            return;
        }
        pullDistanceFactor = pullRatio * getResources().getDisplayMetrics().density + 0.5f;
        pullDownText = getContext().getString(R.string.pullrefresh_pull_down_refresh);
        releaseText = getContext().getString(R.string.pullrefresh_release_to_refresh);
        init = getResources().getDimensionPixelSize(R.dimen.pullrefresh_pull_down_refresh_threshold);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.pullrefresh_pull_header, null);
        headerInner = headerView.findViewById(R.id.pullrefresh_pull_header);
        headerBackground = (ImageView) headerView.findViewById(R.id.pullrefresh_img_bkg);
        addHeaderView(headerView);
    }

    private void showRefreshing() {
        beginRefreshing = true;
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setText(R.string.pullrefresh_refreshing);
        if (showProgress) {
            findViewById(R.id.pullrefresh_pull_header_prog).setVisibility(View.VISIBLE);
        }
        View indicator = findViewById(R.id.pullrefresh_pull_header_indc);
        indicator.clearAnimation();
        indicator.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = headerInner.getLayoutParams();
        // A refresh started without a pull has no offset yet, so the header opens to its standard
        // height.
        if (headerOffset == 0) {
            headerOffset = getContext().getResources().getDimensionPixelSize(
                    R.dimen.pullrefresh_pull_down_header_height);
        }
        layoutParams.height = headerOffset + originHeight;
        headerInner.setLayoutParams(layoutParams);
    }

    public void refresh() {
        // No-op while a refresh runs or when no listener is set; in that case the header is not
        // shown either.
        if (!beginRefreshing && refreshListener != null) {
            showRefreshing();
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 无下啦功能,直接交给父类处理
        if (!canPullDown) {
            return super.dispatchTouchEvent(ev);
        }

        TextView text;
        ImageView indicator;

        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // pullDownEnabled only gates starting a pull; a pull already being tracked still
            // finishes on UP or CANCEL.
            if (pullDownEnabled) {
                isFlipped = false;
                // A pull can only start with the first row visible and no refresh running.
                if (!beginRefreshing && getFirstVisiblePosition() <= 0) {
                    isRefreshing = true;
                    cancelPull = ev.getY();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (isRefreshing) {
                // With an intercepting listener, a release past the threshold calls onRelease and
                // leaves the tracking flag, the flipped state and the header height as they are.
                // cancelPull or releaseRefresh later clears them and starts the collapse.
                if (interceptListener != null && interceptListener.shouldIntercept()) {
                    if (isFlipped) {
                        interceptListener.onRelease();
                    } else {
                        handler.sendEmptyMessage(MSG_UPDATE_HEADER);
                        isRefreshing = false;
                    }
                } else {
                    // The collapse tick is queued before refresh(), but it runs only after this
                    // event returns. By then showRefreshing has set beginRefreshing, so the header
                    // settles at the threshold instead of closing.
                    handler.sendEmptyMessage(MSG_UPDATE_HEADER);
                    if (isFlipped) {
                        refresh();
                    }
                    isRefreshing = false;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelPull();
            break;
        case MotionEvent.ACTION_MOVE:
            if (isRefreshing) {
                text = (TextView) findViewById(R.id.pullrefresh_pull_header_txt);
                indicator = (ImageView) findViewById(R.id.pullrefresh_pull_header_indc);
                float current = ev.getY();
                float changed = current - cancelPull;
                // Moves of 10 px or less pass through, so taps and small moves still reach the
                // list.
                if (changed > 10) {
                    ViewGroup.LayoutParams layoutParams = headerInner.getLayoutParams();
                    // The header grows at half the finger distance; e.g. a 300 px drag gives an
                    // offset of 150.
                    headerOffset = (int) ((current - cancelPull) / 2);
                    // 未超过最大下拉高度
                    if (headerOffset + originHeight < maxPullDown) {
                        layoutParams.height = headerOffset + originHeight;
                        headerInner.setLayoutParams(layoutParams);
                        if (headerOffset >= init) {
                            // isFlipped makes the text change and the flip animation run once per
                            // threshold crossing in each direction.
                            if (!isFlipped) {
                                text.setText(releaseText);
                                if (flipUpAnimation == null) {
                                    flipUpAnimation = AnimationUtils.loadAnimation(getContext(),
                                            R.anim.rotate_180);
                                    flipUpAnimation.setFillAfter(true);
                                }
                                indicator.startAnimation(flipUpAnimation);
                                isFlipped = true;
                            }
                        } else {
                            if (isFlipped) {
                                text.setText(pullDownText);
                                if (flipDownAnimation == null) {
                                    flipDownAnimation = AnimationUtils.loadAnimation(getContext(),
                                            R.anim.rotate_back_180);
                                    flipDownAnimation.setFillAfter(true);
                                }
                                indicator.startAnimation(flipDownAnimation);
                                isFlipped = false;
                            }
                        }
                    } else {
                        // 不再有下拉动效
                        headerOffset = Math.max(0, maxPullDown - originHeight);
                    }
                    // The list receives the move as a cancel, so it drops its own scroll and press
                    // handling while the header stretches, and the pull consumes the event.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }
            } else {
                // A pull can also begin mid-gesture once the list is back at the top and the
                // header is fully in place; the start Y is taken from this move.
                if (pullDownEnabled && getFirstVisiblePosition() <= 0
                        && headerView.getTop() >= 0 && !beginRefreshing) {
                    isRefreshing = true;
                    cancelPull = ev.getY();
                    isFlipped = false;
                }
            }
            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reports a running refresh, not the tracked-pull field of the same name.
     */
    public boolean isRefreshing() {
        return beginRefreshing;
    }

    public void cancelPull() {
        if (isRefreshing) {
            handler.sendEmptyMessage(MSG_UPDATE_HEADER);
            // Text and indicator are restored only when no refresh is shown, because
            // showRefreshing has already replaced them.
            if (isFlipped && !beginRefreshing) {
                ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setText(pullDownText);
                findViewById(R.id.pullrefresh_pull_header_indc).clearAnimation();
                isFlipped = false;
            }
        }
        // Cleared even when no pull was being tracked.
        isRefreshing = false;
    }

    public void resetHeader() {
        beginRefreshing = false;
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setText(pullDownText);
        findViewById(R.id.pullrefresh_pull_header_prog).setVisibility(View.GONE);
        View indicator = findViewById(R.id.pullrefresh_pull_header_indc);
        indicator.clearAnimation();
        indicator.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = headerInner.getLayoutParams();
        layoutParams.height = headerOffset + originHeight;
        headerInner.setLayoutParams(layoutParams);
        // beginRefreshing is now false, so the ticks collapse the header fully, at the half-speed
        // rate.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_HEADER, scrollDelay);
        // 恢复0的高度
    }

    public void releaseRefresh() {
        // Order matters: cancelPull queues the collapse and clears the pull state. refresh then
        // sets beginRefreshing before the tick runs, so the header stops at the threshold.
        cancelPull();
        refresh();
    }

    /**
     * norTxt is shown below the threshold and applied at once; pullTxt is shown once the pull
     * passes the threshold.
     */
    public void setPullDownText(CharSequence norTxt, CharSequence pullTxt) {
        pullDownText = norTxt;
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setText(pullDownText);
        releaseText = pullTxt;
    }

    /**
     * false makes dispatchTouchEvent skip all pull handling, including finishing a pull that is
     * already being tracked.
     */
    public void setCanPullDown(boolean value) {
        this.canPullDown = value;
    }

    public void setHeaderBackground(Drawable bkg) {
        if (headerBackground != null) {
            headerBackground.setImageDrawable(bkg);
            int w = bkg.getMinimumWidth();
            int h = bkg.getMinimumHeight();
            // A drawable with no intrinsic width is set but not scaled, and maxPullDown keeps its
            // previous value.
            if (w <= 0) {
                return;
            }
            // getContext must be an Activity here, because the screen width comes from its window
            // manager.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            // Scales the background to the screen width and keeps its aspect ratio; e.g. a 720 ×
            // 360 drawable on a 1080 px screen gives 360 × 1080 / 720 = 540, which also becomes
            // the pull limit.
            int height = (int) (h * dm.widthPixels / w);
            ViewGroup.LayoutParams layoutParams = headerBackground.getLayoutParams();
            layoutParams.height = height;
            maxPullDown = height;
            headerBackground.setLayoutParams(layoutParams);
        }
    }

    public void setIndicatorDrawable(Drawable indcDrawable) {
        ((ImageView) findViewById(R.id.pullrefresh_pull_header_indc)).setImageDrawable(indcDrawable);
    }

    public void setInterceptListener(PullInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public void setMaxPullDownFromRes(int maxPullDownResId) {
        // Replaces any limit set by setHeaderBackground; whichever call comes later wins.
        maxPullDown = getResources().getDimensionPixelSize(maxPullDownResId);
    }

    public void setOriHeight(int oriHeight) {
        // Base header height that headerOffset is added to; the inner header and the empty view
        // are both sized to it.
        this.originHeight = oriHeight;
        findViewById(R.id.pullrefresh_pull_header).getLayoutParams().height = originHeight;
        headerView.findViewById(R.id.pullrefresh_empty_view).getLayoutParams().height = originHeight;
    }

    public void setPullDownEnabled(boolean value) {
        pullDownEnabled = value;
    }

    public void setPullDownHeaderVisibility(int visibility) {
        findViewById(R.id.pullrefresh_pull_header_container).setVisibility(visibility);
    }

    public void setPullDownLine2Text(CharSequence text) {
        TextView txt_line2 = (TextView) findViewById(R.id.pullrefresh_pull_header_txt_line2);
        // Null or empty text hides the second line.
        if (!TextUtils.isEmpty(text)) {
            txt_line2.setVisibility(View.VISIBLE);
            txt_line2.setText(text);
        } else {
            txt_line2.setVisibility(View.GONE);
        }
    }

    public void setPullDownTextColor(int color) {
        // 文字的显示颜色
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setTextColor(color);
    }

    public void setPullDownTextColorLine2(int color) {
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt_line2)).setTextColor(color);
    }

    public void setPullDownTextSize(int textSize) {
        ((TextView) findViewById(R.id.pullrefresh_pull_header_txt)).setTextSize(textSize);
    }

    public void setRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setShowRefreshProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
