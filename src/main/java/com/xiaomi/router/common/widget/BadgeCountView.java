/*
 * Shows a numeric badge that stays transparent until an EventBus BadgeCount event reports a
 * positive count for a label equal to this view's tag. While attached, the view receives sticky
 * events on the main thread, so the latest posted count arrives as soon as it registers. Positive
 * counts fade it in, and zero or below hides it at once.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.module.badge.BadgeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BadgeCountView extends LinearLayout {

    private Context context;

    @BindView(R.id.ongoing_count)
        TextView mCountNumber;
    private ObjectAnimator countAnimator;
    private Poller tagInfo;

    public BadgeCountView(Context context) {
        super(context);
    }

    public BadgeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding needs the inflated children, so it runs here rather than in a constructor.
        ButterKnife.bind(this);

        setClickable(false);
        com.nineoldandroids.view.ViewHelper.setAlpha(this, 0.0F);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BadgeEvent.BadgeCount event) {

        // Events for other badges are ignored; the view's tag selects which label it answers to.
        if (!event.getLabel().equals(getTag())) {
            return;
        }
        int count = event.getCount();
        if (count > 0) {
            mCountNumber.setText(String.valueOf(count));
            if (countAnimator != null && countAnimator.isRunning()) {
                countAnimator.cancel();
            }

            countAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1);
            // Duration scales with the remaining fade: alpha 0.4 gives 2500 * 0.6 = 1500 ms, so a
            // partly visible view finishes sooner.
            countAnimator.setDuration((int)(2500*(1 - getAlpha())));
            countAnimator.start();

        } else {
            if (countAnimator != null && countAnimator.isRunning()) {
                countAnimator.cancel();
            }

            // Any fade in progress was cancelled above, so hiding is immediate.
            setAlpha(0);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it is already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


}
