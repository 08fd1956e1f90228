/*
 * Shows a focusable, full-screen popup that lists adapter rows over a tinted, blurred screenshot
 * of the activity. show places the content view in the window's FrameLayout, wires item clicks,
 * adds the header and show layout animation, sets the blurred background wrapped in
 * FooterStateDrawable, then displays the window over the decor view. When a layout animation
 * starts, ListAnimationCallback starts an Animator on a RangeRatio, which FooterStateDrawable
 * reads on every draw to size the visible blur and fade in the footer. dismiss plays the hide
 * layout animation first, and the window is only removed when that animation ends.
 */
package com.xiaomi.router.common.widget.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ImageFastBlur;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.StatusBarUtil;

import java.lang.ref.WeakReference;

public class ImmersionListPopupWindow extends PopupWindow {
    private Context context;
    private ListAdapter adapter;
    private LayoutAnimationController showAnimation, hideAnimation;
    private AdapterView.OnItemClickListener itemClickListener;
    private Runnable dismissAction;
    /**
     * Used only to post the delayed delivery of item clicks.
     */
    Handler handler;
    /**
     * Read once here and used to crop the status bar strip off the top of the screenshot.
     */
    int statusBarHeight;

    public ImmersionListPopupWindow(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        listAnimationCallback = new ListAnimationCallback();

        setFocusable(true);
        // make it full screen
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container = new FrameLayout(context);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window's real content is always the container; the overridden setContentView below
        // only records a view, and show places that view inside the container.
        super.setContentView(container);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this.context);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private View content;

    @Override
    public void setContentView(View contentView) {
        // Stores the view for the next show instead of replacing the window content;
        // getContentView returns this view, not the container.
        content = contentView;
    }

    @Override
    public View getContentView() {
        return content;
    }

    private ListAnimationCallback listAnimationCallback;
    private ListView listView;
    private FrameLayout container;

    @SuppressLint("InflateParams")
    public void show(Activity activity, int headerBackgroundColor) {
        if (activity == null) {
            MyLog.error("ImmersionListPopupWindow", "show: activity is null");
            return;
        }
        if (content == null) {
            // The constructor's context must be an Activity here, because its inflater is used;
            // the id makes the findViewById lookup below return this view itself.
            content = ((Activity) context).getLayoutInflater().inflate(R.layout.common_list_view, null);
            content.setId(android.R.id.list);
            int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.immersion_list_padding_bottom);
            content.setPadding(0, 0, 0, paddingBottom);
        }
        // The content is re-added only when the container does not already hold exactly this view.
        // The size is set after addView because FrameLayout assigns default params there.
        // WRAP_CONTENT lets the list end above the bottom, leaving room for the footer.
        if (container.getChildCount() != 1 || container.getChildAt(0) != content) {
            container.removeAllViews();
            container.addView(content);
            ViewGroup.LayoutParams cp = content.getLayoutParams();
            cp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (showAnimation == null) {
            showAnimation = createShowAnimation();
        }

        // If neither the content nor any child has the list id, show returns without displaying
        // the window.
        listView = (ListView) content.findViewById(android.R.id.list);
        if (listView == null) {
            MyLog.error("ImmersionListPopupWindow", "list not found");
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
                LayoutAnimationController layoutAnimation = parent.getLayoutAnimation();
                // Clicks are ignored while a show or hide layout animation runs; onAnimationEnd
                // clears the controller, which enables clicks again.
                if (layoutAnimation == null
                        || layoutAnimation.getAnimation() == null
                        || layoutAnimation.getAnimation().hasEnded()) {
                    // Positions count header rows, so the header count is subtracted to get the
                    // adapter index: with one header, tapping the first item gives 1 - 1 = 0. Taps
                    // on headers or footers fall outside the range and are dropped.
                    final int adjustedPosition = position - listView.getHeaderViewsCount();
                    if (adjustedPosition >= 0 && adjustedPosition < adapter.getCount()) {
                        // hide the popup window first, then deliver the click
                        dismiss();

                        // The 300 ms delay lets the hide animation start before the listener runs.
                        // setOnItemClickListener must have been called, since the listener is not
                        // checked for null.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemClickListener.onItemClick(parent, view, adjustedPosition, id);
                            }
                        }, 300L);
                    }
                }
            }
        });

        listView.setLayoutAnimation(showAnimation);
        listView.setLayoutAnimationListener(listAnimationCallback);
        // Tells the shared callback to use showAnimation and an expanding animator when this
        // layout animation starts.
        listAnimationCallback.setShowing(true);

        // The header is added only once per window, and before setAdapter, which older ListView
        // versions require.
        if (headerView == null) {
            setupHeader();
        }
        listView.setAdapter(adapter);

        // A new screenshot is blurred on every show, so the background matches the current screen.
        setBackgroundDrawable(new FooterStateDrawable(createBlurredBackground(context, activity, headerBackgroundColor)));

        KeyboardUtils.hideKeyboard(context, activity.getWindow().getDecorView().getWindowToken());

        ensureShowing();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void ensureShowing() {
        if (isShowing()) {
        }
    }

    private View headerView;

    protected void setupHeader() {
        // Inflating with the list as parent but not attaching gives the header the list's layout
        // params.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.dropdown_dialog_immersion_list_header, listView, false);
        listView.addHeaderView(headerView);
        View closeView = headerView.findViewById(R.id.dropdown_dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button uses the animated path, just like a tap outside the list.
                    dismissAnimated(true);
                }
            });
        }
    }

    /**
     * 显示窗口时的list动画
     */
    protected LayoutAnimationController createShowAnimation() {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.immersion_layout_fade_in);
    }

    /**
     * 隐藏窗口时的list动画
     */
    protected LayoutAnimationController createHideAnimation() {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.immersion_layout_fade_out);
    }

    /**
     * Target of the current background animator. Each animation start replaces it, and
     * FooterStateDrawable treats null as 0.
     */
    RangeRatio rangeRatio;

    protected Animator createAnimator(LayoutAnimationController command, boolean showing) {
        Animator blurAnimator;
        long duration, startDelay = 0;
        if (showing) {
            rangeRatio = new RangeRatio(getBackground());
            // ObjectAnimator drives setRangeRatio by its property name. Showing goes from 0 to 1
            // with deceleration, over one row animation's duration.
            blurAnimator = ObjectAnimator.ofFloat(rangeRatio, "rangeRatio", new float[]{0.0f, 1.0f});
            blurAnimator.setInterpolator(new DecelerateInterpolator());
            duration = command.getAnimation().getDuration();
        } else {
            rangeRatio = new RangeRatio(getBackground());
            blurAnimator = ObjectAnimator.ofFloat(rangeRatio, "rangeRatio", new float[]{1.0f, 0.0f});
            blurAnimator.setInterpolator(new AccelerateInterpolator());
            duration = command.getAnimation().getDuration();
            // start shrinking the background when the last list item starts its animation
            long listCycleDuration = (long) (command.getAnimation().getDuration() * (1 + command.getDelay() * (listView.getChildCount() - 1)));
            startDelay = Math.max(listCycleDuration - duration, 0);
        }
        blurAnimator.setDuration(duration);
        blurAnimator.setStartDelay(startDelay);
        return blurAnimator;
    }

    @Override
    public void dismiss() {
        // just dismiss it
        if (!isFocusable() || !isShowing()) {
            dismissImmediately();
            return;
        }

        // A non-null controller means the show or hide animation is still running, so repeated
        // calls such as a second tap during hiding do nothing.
        if (listView.getLayoutAnimation() != null) {
            // this is just fired while animation is running, do nothing.
            return;
        }

        if (hideAnimation == null) hideAnimation = createHideAnimation();
        if (hideAnimation != null) {
            listView.setLayoutAnimation(hideAnimation);
            listView.setLayoutAnimationListener(listAnimationCallback);
            listAnimationCallback.setShowing(false);
            // The window is not removed here; ListAnimationCallback.onAnimationEnd calls
            // dismissImmediately once the rows have faded out.
            listView.startLayoutAnimation();
        }

        if (dismissAction != null) {
            dismissAction.run();
            dismissAction = null;
        }
    }

    public void dismissAnimated(boolean animated) {
        if (animated) {
            dismiss();
        } else {
            dismissImmediately();
        }
    }

    /**
     * Skips the animation: it runs any pending dismiss action once, then removes the window.
     */
    private void dismissImmediately() {
        if (dismissAction != null) {
            dismissAction.run();
            dismissAction = null;
        }
        super.dismiss();
    }

    /**
     * One instance serves both directions, so setShowing must be called before each layout
     * animation is installed.
     */
    private class ListAnimationCallback implements Animation.AnimationListener {
        private boolean showing;
        private Animator animator;

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        @Override
        public void onAnimationStart(final Animation animation) {
            LayoutAnimationController command = showing ? showAnimation : hideAnimation;
            // Starts the background animator in step with the row animation, so the blur reveal
            // and the rows move together.
            animator = ImmersionListPopupWindow.this.createAnimator(command, showing);
            if (animator != null) {
                animator.start();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the controller enables clicks and dismiss again and keeps the animation
            // from replaying on later layouts.
            listView.setLayoutAnimation(null);
            if (!showing) {
                dismissImmediately();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * A full-size screenshot bitmap shared by all instances and reused while the decor size is
     * unchanged; the weak reference lets it be collected between shows.
     */
    private static WeakReference<Bitmap> blurCache;

    private Drawable createBlurredBackground(Context context, Activity activity, int headerBackgroundColor) {
        // WHITE means the tint is taken from the activity, which must then implement
        // StatusBarUtil.HeaderColorProvider.
        if (headerBackgroundColor == Color.WHITE) {
            headerBackgroundColor = ((StatusBarUtil.HeaderColorProvider) activity).getHeaderColor();
        }

        // fallback drawable in case anything fails
        Drawable result = new ColorDrawable(Color.argb(220, Color.red(headerBackgroundColor), Color.green(headerBackgroundColor), Color.blue(headerBackgroundColor)));

        View decor = activity.getWindow().getDecorView();
        if (decor != null) {
            Bitmap bitmap = null;
            if (blurCache != null) {
                bitmap = blurCache.get();
            }
            if (bitmap == null || bitmap.getWidth() != decor.getWidth() || bitmap.getHeight() != decor.getHeight()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                try {
                    bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    blurCache = new WeakReference<>(bitmap);
                } catch (OutOfMemoryError e) {
                    MyLog.error("ImmersionListPopupWindow", "OOM occurs while createBitmap", e);
                    // If allocation fails, only the plain tint is used as the background.
                    return result;
                }
            }
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);

            // Scaling to a third per side cuts the blur cost: for example 1080x1920 becomes
            // 360x640.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, false);
            if (scaled != bitmap) bitmap = scaled;

            int radius = context.getResources().getDimensionPixelSize(R.dimen.screenshot_blur_radius);
            ImageFastBlur.blurBitMap(bitmap, radius);

            Canvas blurredCanvas = new Canvas(bitmap);
            result.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            result.draw(blurredCanvas);

            // cut off the (scaled) status bar area at the top
            Bitmap src = Bitmap.createBitmap(bitmap, 0, statusBarHeight / 3, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight / 3, null, false);
            result = new BitmapDrawable(context.getResources(), src);
        }
        return result;
    }

    /**
     * Wraps the background as its only state; an empty state set matches every view state.
     */
    private class FooterStateDrawable extends StateListDrawable {
        private Drawable footerDrawable;

        public FooterStateDrawable(Drawable background) {
            footerDrawable = context.getResources().getDrawable(R.drawable.dropdown_dialog_immersion_window_footer_background_light);

            addState(new int[0], background);
        }

        @Override
        public void draw(Canvas canvas) {
            float rangeRatio;
            if (ImmersionListPopupWindow.this.rangeRatio != null) {
                rangeRatio = ImmersionListPopupWindow.this.rangeRatio.mRangeRatio;
            } else {
                rangeRatio = 0f;
            }
            canvas.save();
            // The blur shows only across the content's width and from the top down to top. For
            // example, a content bottom of 900, a container top of 0 and a ratio of 0.5 give top
            // 450. Below that, the footer is drawn at alpha 127.
            int top = (int) ((content.getBottom() + container.getTop()) * rangeRatio);
            canvas.clipRect(content.getLeft(), 0, content.getRight(), top);
            super.draw(canvas);
            canvas.restore();

            Rect bounds = getBounds();
            footerDrawable.setBounds(bounds.left, top, bounds.right, bounds.bottom);
            footerDrawable.setAlpha((int) (255 * rangeRatio));
            footerDrawable.draw(canvas);
        }
    }

    static class RangeRatio {

        Drawable mDrawable;
        float mRangeRatio;

        public RangeRatio(Drawable background) {
            mDrawable = background;
        }

        /**
         * Invalidating the window background makes FooterStateDrawable redraw on every animation
         * frame with the new ratio.
         */
        public void setRangeRatio(float ratio) {
            mRangeRatio = ratio;
            mDrawable.invalidateSelf();
        }
    }
}
