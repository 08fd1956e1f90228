/*
 * Shows a caller-supplied view inside a caller-supplied ViewGroup as a toast that slides in and
 * out, with every add and remove done by one Handler singleton bound to the main looper. show()
 * posts a clear and then a show, so toasts still tracked when the clear runs are removed before
 * the new one is added. After the container's next layout pass, the show starts the in-animation
 * and schedules a delayed hide. cancel() hides one toast with its out-animation, and cancelAll()
 * hides every tracked toast without animation. The builder supplies the defaults: 3000 ms
 * duration, once mode, and 300 ms vertical slide animations.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AnimatedToast {

    /**
     * Tag for the queue-size debug log written by hideView.
     */
    private static final String TAG = "i";

    protected Context context;
    protected ViewGroup container;
    protected View view;
    protected int duration;
    protected Animation inAnimation;
    protected Animation outAnimation;
    protected int mode;
    protected OnClickListener onClickListener;

    /**
     * Uses every builder default, so after layout the toast hides itself 300 ms + 3000 ms = 3300
     * ms later.
     */
    public static AnimatedToast makeText(ViewGroup container, CharSequence msg) {

        TextView contentView = new TextView(container.getContext());
        contentView.setText(msg);

        return new ToastBuilder().setContainer(container).setView(contentView).build();
    }

    /**
     * The duration is passed through unchanged; DURATION_INFINITE (-1) turns off the automatic
     * hide, leaving cancel or cancelAll to remove the toast.
     */
    public static AnimatedToast create(ViewGroup container, View view, OnClickListener onClickListener, int duration) {
        return new ToastBuilder()
                .setContainer(container)
                .setView(view)
                .setDuration(duration)
                .setOnClickListener(onClickListener)
                .build();
    }

    /**
     * Posts a hide with no toast attached, which handleMessage treats as "hide every tracked toast
     * without animation".
     */
    public static void cancelAll() {
        ToastQueue toastQueue = ToastQueue.getInstance();
        toastQueue.cancelAll();
    }

    /**
     * Runs on the main looper, so messages are handled in the order they were posted; that order
     * is what lets a clear finish before the next show. The list holds the toasts that showView
     * has attached and that have not been hidden yet.
     */
    private static class ToastQueue extends Handler {

        private static final int MSG_RESERVED = 1;
        private static final int MSG_SHOW = 2;
        private static final int MSG_HIDE = 3;
        private static final int MSG_CLEAR = 4;

        /**
         * Created on the first getInstance call and shared by all toasts; getInstance is
         * synchronized, so concurrent first calls still produce only one instance.
         */
        private static ToastQueue instance;

        private final List<AnimatedToast> queue = new ArrayList<>();

        protected static synchronized ToastQueue getInstance() {
            if (instance == null)
                instance = new ToastQueue();
            return instance;
        }

        private ToastQueue() {
            super(Looper.getMainLooper());
        }

        /**
         * A toast whose view already has a parent is ignored; otherwise any toasts still tracked
         * when the clear runs are detached first.
         */
        protected void enqueue(AnimatedToast toast) {
            if (!toast.isShowing()) {
                postMessage(null, MSG_CLEAR, 0); //clear the queue before show
                postMessage(toast, MSG_SHOW, 0); //show the toast
            }
        }

        /**
         * The list entry is dropped at once on the calling thread, while the animated hide runs
         * later from the posted message; hideView's own remove then finds nothing and returns
         * false.
         */
        protected void dismiss(AnimatedToast toast) {
            postMessage(toast, MSG_HIDE, 0);
            queue.remove(toast);
        }

        protected void cancelAll() {
            postMessage(null, MSG_HIDE, 0);
        }

        /**
         * Does nothing, and does not track the toast, if it has no container or its view is
         * already attached somewhere.
         */
        private void showView(final AnimatedToast toast) {
            if (toast.container != null && toast.getView().getParent() == null) {

                queue.add(toast);

                final LayoutParams params;
                // Layout params already set on the view are kept; otherwise the view gets full
                // width and wraps its content in height.
                final LayoutParams curParams = toast.getView().getLayoutParams();
                if (curParams == null) {
                    params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    params = curParams;
                }


                // A toast shown again was left invisible by its hide.
                toast.getView().setVisibility(View.VISIBLE);
                toast.container.addView(toast.getView(), params);

                // The click handler reads onClickListener and mode when the click happens, so a
                // listener set after show() still takes effect. In click-dismiss mode the hide is
                // delayed by duration; a non-positive duration such as -1 makes postMessage send
                // it immediately.
                toast.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (toast.onClickListener != null) {
                            toast.onClickListener.onClick(v);
                        }
                        if (toast.mode == ToastBuilder.MODE_CLICK_DISMISS) {
                            postMessage(toast, MSG_HIDE, toast.duration);
                        }
                    }
                });

                // start the in-animation once the view has been laid out, then schedule the hide
                toast.container.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the animation and the hide are
                        // scheduled only once per show. Before Jelly Bean only the older
                        // removeGlobalOnLayoutListener name exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            toast.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            toast.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        Animation animation = toast.getInAnimation();
                        if (animation != null) {
                            toast.getView().startAnimation(animation);
                        }
                        // The hide delay includes the in-animation, so the toast stays fully in
                        // place for the whole duration. Example: 300 + 5000 = 5300 ms for
                        // DURATION_LONG.
                        if (toast.duration != ToastBuilder.DURATION_INFINITE && toast.mode != ToastBuilder.MODE_CLICK_DISMISS) {
                            postMessage(toast, MSG_HIDE, (animation != null ? animation.getDuration() : 0) + toast.duration);
                        }
                    }
                });
            }
        }

        /**
         * animate is true only when a single toast is hidden; the clear and hide-all paths pass
         * false. The view is made invisible and detached in this same call, and it is dropped from
         * the tracked list.
         */
        private void hideView(AnimatedToast toast, boolean animate) {
            if (animate) {
                Animation outAnimation = toast.getOutAnimation();
                toast.getView().startAnimation(outAnimation);
            }
            toast.getView().setVisibility(View.INVISIBLE);
            toast.getContainer().removeView(toast.getView());
            queue.remove(toast);
            Log.d(TAG, "toast queue size \uff1a " + queue.size());
        }

        /**
         * Walks backward because hideView removes each element from the list, and a forward index
         * would skip every other toast.
         */
        private void clearQueue() {
            for (int i = queue.size() - 1; i >= 0; --i) {
                hideView(queue.get(i), false);
            }
        }

        /**
         * A hide with a null toast hides every tracked toast, the same way clearQueue does.
         * MSG_RESERVED has no case here, so it would be ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    if (msg.obj == null) {
                        for (int i = queue.size() - 1; i >= 0; --i) {
                            hideView(queue.get(i), false);
                        }
                    } else {
                        hideView((AnimatedToast) msg.obj, true);
                    }
                    break;
                case MSG_SHOW:
                    showView((AnimatedToast) msg.obj);
                    break;
                case MSG_CLEAR:
                    clearQueue();
                    break;
            }
        }

        /**
         * A non-positive delay sends the message at once, and obtainMessage takes the message from
         * the Handler's pool.
         */
        private void postMessage(AnimatedToast obj, int what, long delayMs) {
            Message msg = obtainMessage();
            msg.obj = obj;
            msg.what = what;
            if (delayMs > 0) {
                sendMessageDelayed(msg, delayMs);
            } else {
                sendMessage(msg);
            }
        }

    }

    /**
     * Copies every builder setting, so later changes to the builder do not affect toasts it has
     * already built.
     */
    protected AnimatedToast(ToastBuilder toastBuilder) {
        container = toastBuilder.container;
        view = toastBuilder.view;
        duration = toastBuilder.duration;
        inAnimation = toastBuilder.inAnimation;
        outAnimation = toastBuilder.outAnimation;
        mode = toastBuilder.mode;
        onClickListener = toastBuilder.onClickListener;
        init();
    }

    private void init() {
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getView() {
        return view;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public int getDuration() {
        return duration;
    }

    public void show() {
        ToastQueue.getInstance().enqueue(this);
    }

    /**
     * A toast counts as showing while its view has a parent; enqueue uses this to skip a second
     * show.
     */
    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void cancel() {
        ToastQueue.getInstance().dismiss(this);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Unless overridden, a toast lasts DURATION_SHORT (3000 ms), hides itself once (MODE_ONCE),
     * and uses the slide animations created in the constructor.
     */
    public static class ToastBuilder {
        /**
         * Negative sentinel that showView checks in order to skip scheduling the automatic hide.
         */
        public static final int DURATION_INFINITE = -1;
        public static final int DURATION_SHORT = 3000;
        public static final int DURATION_LONG = 5000;
        public static final int DURATION_DEFAULT = DURATION_SHORT;
        public static final int MODE_ONCE = 1;
        /**
         * In this mode only a click schedules the hide; the timer after layout is skipped.
         */
        public static final int MODE_CLICK_DISMISS = 2;
        public static final int MODE_DEFAULT = MODE_ONCE;
        protected int mode = MODE_DEFAULT;

        protected ViewGroup container;
        protected View view;
        protected int duration = DURATION_DEFAULT;
        protected Animation inAnimation;
        protected Animation outAnimation;
        protected OnClickListener onClickListener;

        /**
         * The in-animation moves the view from one full height of itself above its place down to
         * its place. The out-animation moves it up by one height. Each lasts 300 ms with
         * deceleration, and each builder gets its own animation objects.
         */
        public ToastBuilder() {
            inAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            inAnimation.setDuration(300);
            inAnimation.setInterpolator(new DecelerateInterpolator());

            outAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
            outAnimation.setDuration(300);
            outAnimation.setInterpolator(new DecelerateInterpolator());
        }

        public ToastBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public ToastBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ToastBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ToastBuilder setInAnimation(Animation animation) {
            this.inAnimation = animation;
            return this;
        }

        public ToastBuilder setOutAnimation(Animation outAnimation) {
            this.outAnimation = outAnimation;
            return this;
        }

        public ToastBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ToastBuilder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }


        public AnimatedToast build() {
            return new AnimatedToast(this);
        }
    }


}
