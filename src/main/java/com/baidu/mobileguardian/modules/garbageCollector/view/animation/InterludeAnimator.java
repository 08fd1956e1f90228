/*
 * Collects animation items into numbered steps and plays them as one chain. The add helpers grow
 * the step list as needed. start builds a fresh Animator for every item, groups each step's
 * animators to play together, and plays the groups one after another. Values such as a view's
 * translation or width are read when start builds the chain, not when the item is added. Only one
 * chain runs at a time, because start cancels the one before it.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A transition made of steps: the items of one step play together, and each step starts when the
 * one before it has ended.
 */
public class InterludeAnimator {
    private final Context mContext;
    /**
     * The index is the step number; steps are never removed, so a second start replays the same
     * items.
     */
    private final List<List<Item>> mSteps = new ArrayList<List<Item>>();
    /**
     * The chain now playing, kept so that cancel and a later start can stop it.
     */
    private AnimatorSet mRunning;

    public InterludeAnimator(Context context) {
        mContext = context;
    }

    /** One animation of a step, with what runs at its start, end, cancel and repeat. */
    public abstract static class Item {
        final View view;
        final long duration;
        /**
         * Any of these may be null and is then skipped.
         */
        Runnable onStart, onEnd, onCancel, onRepeat;

        Item(View view, long duration) {
            this.view = view;
            this.duration = duration;
        }

        public Item setListeners(Runnable onStart, Runnable onEnd, Runnable onCancel, Runnable onRepeat) {
            this.onStart = onStart;
            this.onEnd = onEnd;
            this.onCancel = onCancel;
            this.onRepeat = onRepeat;
            return this;
        }

        /**
         * Called on every build, so each start gets a new animator.
         */
        abstract Animator create();

        /**
         * Runs as the item's animation starts and before onStart; addShow uses it to make the view
         * visible only when its step begins.
         */
        void prepare() {
        }

        final Animator build() {
            Animator animator = create();
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after a cancel; this flag keeps onEnd from
                // running in that case.
                private boolean mCancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    prepare();
                    if (onStart != null) onStart.run();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCancelled = true;
                    if (onCancel != null) onCancel.run();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCancelled && onEnd != null) onEnd.run();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (onRepeat != null) onRepeat.run();
                }
            });
            return animator;
        }
    }

    private Item add(int step, Item item) {
        // Pads the list with empty steps, so adding to step 3 first leaves steps 0 to 2 empty.
        while (mSteps.size() <= step) {
            mSteps.add(new ArrayList<Item>());
        }
        mSteps.get(step).add(item);
        return item;
    }

    /** Fades the view in, making it visible first. */
    public Item addShow(int step, final View view, long duration) {
        return add(step, new Item(view, duration) {
            @Override
            void prepare() {
                // Done at start rather than at add time, so the view keeps its earlier state until
                // its step begins.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            Animator create() {
                return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            }
        });
    }

    /** Fades the view out; it is gone at the end. */
    public Item addHide(int step, final View view, long duration) {
        Item item = new Item(view, duration) {
            @Override
            Animator create() {
                ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                a.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        // Alpha goes back to 1 so the gone view is opaque again when it is next
                        // made visible.
                        view.setAlpha(1f);
                    }
                });
                return a;
            }
        };
        return add(step, item);
    }

    public Item addTranslate(int step, final View view, long duration, final float fromY, final float toY) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                return ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
            }
        });
    }

    /** Moves the view up by distance pixels from where it stands. */
    public Item addMoveUp(int step, final View view, long duration, final int distance) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                // Read when start builds the chain, so two move-ups in one chain both begin from
                // the same value; at translationY -40 with distance 60, the view animates from -40
                // to -100.
                float y = view.getTranslationY();
                return ObjectAnimator.ofFloat(view, "translationY", y, y - distance);
            }
        });
    }

    /** Slides the view out to the left. */
    public Item addSlideOut(int step, final View view, long duration) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                // Moves left by the view's width, at least one pixel, measured when start builds
                // the chain.
                return ObjectAnimator.ofFloat(view, "translationX", 0f, -Math.max(view.getWidth(), 1));
            }
        });
    }

    public Item addScale(int step, final View view, long duration, final float from, final float to) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                        ObjectAnimator.ofFloat(view, "scaleY", from, to));
                return set;
            }
        });
    }

    public Item addAlpha(int step, final View view, long duration, final float from, final float to) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                return ObjectAnimator.ofFloat(view, "alpha", from, to);
            }
        });
    }

    /** Changes the view's height from one value to the other. */
    public Item addResize(int step, final View view, long duration, final int fromHeight, final int toHeight) {
        return add(step, new Item(view, duration) {
            @Override
            Animator create() {
                ValueAnimator a = ValueAnimator.ofInt(fromHeight, toHeight);
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated height into the layout params and sets
                        // them back so the new height is laid out; a view with no layout params is
                        // skipped.
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        if (lp != null) {
                            lp.height = (Integer) animation.getAnimatedValue();
                            view.setLayoutParams(lp);
                        }
                    }
                });
                return a;
            }
        });
    }

    /** A pause of the step. */
    public Item addDelay(int step, long duration) {
        // The view is null and the 0-to-1 animator changes nothing on screen, so it only makes its
        // step last at least this duration.
        return add(step, new Item(null, duration) {
            @Override
            Animator create() {
                return ValueAnimator.ofInt(0, 1);
            }
        });
    }

    public void start() {
        // Stops any earlier chain first, so two chains never drive the same views.
        cancel();
        List<Animator> steps = new ArrayList<Animator>();
        for (List<Item> items : mSteps) {
            AnimatorSet step = new AnimatorSet();
            List<Animator> together = new ArrayList<Animator>();
            for (Item item : items) {
                // build applies each item's duration, so the step lasts as long as its longest
                // item.
                together.add(item.build());
            }
            step.playTogether(together);
            steps.add(step);
        }
        mRunning = new AnimatorSet();
        // Each step set starts only when the one before it has ended.
        mRunning.playSequentially(steps);
        mRunning.start();
    }

    public void cancel() {
        if (mRunning != null) {
            // Items playing at that moment run onCancel and skip onEnd.
            mRunning.cancel();
            mRunning = null;
        }
    }
}
