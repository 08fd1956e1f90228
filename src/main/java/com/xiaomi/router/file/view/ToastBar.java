/*
 * Shows a single message bar inside a given container, sliding it in and removing it after a delay
 * or on click. Bars are built with ToastBarBuilder, then show and hide hand them to one shared
 * ToastBarHandler bound to the main looper, so the view changes run in handleMessage on the UI
 * thread. Showing queues a remove-all before the add, so other tracked bars are cleared first.
 * Removal detaches the view and drops the bar from the handler's list.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ToastBar {
    private static final String TAG = "i";
    /**
     * Removes every tracked bar without the out animation, through a MSG_REMOVE that carries no
     * bar.
     */
    public static void cancelAll() {
        ToastBarHandler.getInstance().clearAll();
    }

    /**
     * Wraps the text in a new TextView and keeps the builder defaults: 3000 ms, style one and the
     * slide animations.
     */
    public static ToastBar makeText(ViewGroup container, CharSequence text) {
        TextView tv = new TextView(container.getContext());
        tv.setText(text);
        return new ToastBarBuilder()
                .setContainer(container).setView(tv)
                .build();
    }

    /**
     * Duration is in milliseconds; DURATION_INFINITE keeps the bar until it is hidden or replaced.
     */
    public static ToastBar makeView(ViewGroup container, View view, View.OnClickListener clickListener, int duration) {
        return new ToastBarBuilder()
                .setContainer(container).setView(view)
                .setDuration(duration)
                .setOnClickListener(clickListener)
                .build();
    }

    /**
     * Singleton queue on the main looper; toastBars lists the bars that were added and not yet
     * removed.
     */
    private static class ToastBarHandler extends Handler {
        private static final int MSG_SHOW = 1;
        private static final int MSG_ADD = 2;
        private static final int MSG_REMOVE = 3;
        private static final int MSG_REMOVE_ALL = 4;
        private final List<ToastBar> toastBars;
        private static ToastBarHandler instance;

        private ToastBarHandler() {
            super(Looper.getMainLooper());
            toastBars = new ArrayList<>();
        }


        /**
         * Skips a bar with no container or whose view already has a parent, so one view is never
         * added twice. Without layout params, the bar spans the container's width and wraps its
         * height.
         */
        private void addToastBar(final ToastBar toastBar) {
            if (toastBar.container == null || toastBar.getView().getParent() != null) {
                return;
            }
            toastBars.add(toastBar);
            ViewGroup.LayoutParams layoutParams = toastBar.getView().getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A bar shown again was left invisible by its removal.
            toastBar.getView().setVisibility(View.VISIBLE);
            toastBar.container.addView(toastBar.getView(), layoutParams);

            toastBar.getView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (toastBar.clickListener != null) {
                        toastBar.clickListener.onClick(v);
                    }
                    // For STYLE_TWO the removal timer starts on click rather than on show. With
                    // DURATION_INFINITE, the delay of -1 is not positive, so the bar is removed at
                    // once.
                    if (toastBar.style == ToastBarBuilder.STYLE_TWO) {
                        sendToastMessage(toastBar, MSG_REMOVE, toastBar.duration);
                    }
                }
            });
            // Waits for the next layout pass so the view has its size before animating; the
            // listener removes itself so it runs only once.
            toastBar.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    toastBar.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Animation anim = toastBar.getInAnimation();
                    if (anim != null) {
                        toastBar.getView().startAnimation(anim);
                    }
                    // Example with defaults: a 300 ms in animation plus a 3000 ms duration
                    // schedules removal 3300 ms after layout.
                    if (toastBar.duration != ToastBarBuilder.DURATION_INFINITE && toastBar.style != ToastBarBuilder.STYLE_TWO) {
                        sendToastMessage(toastBar, MSG_REMOVE, anim != null ? anim.getDuration() + toastBar.duration : toastBar.duration);
                    }
                }
            });
        }

        /**
         * Lazily created and synchronized, so concurrent first callers share one handler.
         */
        protected static synchronized ToastBarHandler getInstance() {
            if (instance == null) {
                instance = new ToastBarHandler();
            }
            return instance;
        }

        private void removeAll() {
            // Walks backward so each removal does not shift the indices still to visit.
            for (int i = toastBars.size() - 1; i >= 0; i--) {
                removeToastBar(toastBars.get(i), false);
            }
        }

        /**
         * The out animation starts only when anim is true, but either way the view is made
         * invisible and detached right after.
         */
        private void removeToastBar(final ToastBar toastBar, boolean anim) {
            if (anim) {
                Animation outAnim = toastBar.getOutAnimation();
                toastBar.getView().startAnimation(outAnim);
            }
            toastBar.getView().setVisibility(View.INVISIBLE);
            toastBar.getContainer().removeView(toastBar.getView());
            toastBars.remove(toastBar);
            Log.d(TAG, "toast queue size ： " + toastBars.size());
        }

        /**
         * A delay of zero or less sends the message right away.
         */
        private void sendToastMessage(ToastBar toastBar, int msg, long delay) {
            Message m = obtainMessage();
            m.obj = toastBar;
            m.what = msg;
            if (delay > 0) {
                sendMessageDelayed(m, delay);
            } else {
                sendMessage(m);
            }
        }

        protected void showToastBar(ToastBar toastBar) {
            // Bars that are already attached are ignored. Both messages are sent with delay 0, so
            // the remove-all is handled before the add and any other bar is cleared first.
            if (!toastBar.isShown()) {
                sendToastMessage(null, MSG_REMOVE_ALL, 0);
                sendToastMessage(toastBar, MSG_ADD, 0);
            }
        }

        protected void cancelToastBar(ToastBar toastBar) {
            // Dropping the bar from the list now means a removeAll handled before this message no
            // longer walks over it.
            sendToastMessage(toastBar, MSG_REMOVE, 0);
            toastBars.remove(toastBar);
        }

        protected void clearAll() {
            sendToastMessage(null, MSG_REMOVE, 0);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD:
                    addToastBar((ToastBar) msg.obj);
                    break;
                case MSG_REMOVE:
                    // A null bar means remove every tracked bar without animation, as cancelAll
                    // requests.
                    if (msg.obj == null) {
                        for (int i = toastBars.size() - 1; i >= 0; i--) {
                            removeToastBar(toastBars.get(i), false);
                        }
                    } else {
                        removeToastBar((ToastBar) msg.obj, true);
                    }
                    break;
                case MSG_REMOVE_ALL:
                    removeAll();
                    break;
            }
        }
    }
    protected Context context;
    protected ViewGroup container;
    protected View view;
    protected View.OnClickListener clickListener;
    protected int duration;
    /**
     * STYLE_TWO starts the removal timer on click instead of after the bar appears.
     */
    protected int style;
    protected Animation inAnimation, outAnimation;

    protected ToastBar(ToastBarBuilder builder) {
        this.container = builder.container;
        this.view = builder.view;
        this.duration = builder.duration;
        this.inAnimation = builder.inAnimation;
        this.outAnimation = builder.outAnimation;
        this.style = builder.style;
        this.clickListener = builder.clickListener;

        init();
    }

    private void init() {

    }

    public void hide() {
        ToastBarHandler.getInstance().cancelToastBar(this);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getDuration() {
        return duration;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public View getView() {
        return view;
    }

    /**
     * True while the view is attached to a parent, which is what showToastBar and addToastBar
     * test.
     */
    public boolean isShown() {
        return view != null && view.getParent() != null;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        ToastBarHandler.getInstance().showToastBar(this);
    }

    public static class ToastBarBuilder {
        public static final int DURATION_INFINITE = -1;
        public static final int DURATION_SHORT = 3000;
        public static final int DURATION_LONG = 5000;
        public static final int DURATION_DEFAULT = DURATION_SHORT;
        public static final int STYLE_ONE = 1;
        public static final int STYLE_TWO = 2;
        public static final int STYLE_DEFAULT = STYLE_ONE;

        protected ViewGroup container;
        protected View.OnClickListener clickListener;
        protected View view;
        protected int duration = DURATION_DEFAULT;
        protected int style = STYLE_DEFAULT;
        protected Animation inAnimation, outAnimation;

        public ToastBarBuilder() {
            // Slides down from one view height above its place to its place, over 300 ms.
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            inAnimation.setDuration(300);
            inAnimation.setInterpolator(new DecelerateInterpolator());
            // The reverse: moves up by its own height over 300 ms.
            outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            outAnimation.setDuration(300);
            outAnimation.setInterpolator(new DecelerateInterpolator());
        }

        public ToastBar build() {
            return new ToastBar(this);
        }

        public ToastBarBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public ToastBarBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ToastBarBuilder setInAnimation(Animation inAnimation) {
            this.inAnimation = inAnimation;
            return this;
        }

        public ToastBarBuilder setOnClickListener(View.OnClickListener clickListenr) {
            this.clickListener = clickListenr;
            return this;
        }

        public ToastBarBuilder setOutAnimation(Animation outAnimation) {
            this.outAnimation = outAnimation;
            return this;
        }

        public ToastBarBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public ToastBarBuilder setView(View view) {
            this.view = view;
            return this;
        }

    }

}
