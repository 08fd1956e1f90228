/*
 * Shows at most one reminder at a time as a HeaderItem inside its container, driven by events from
 * the default EventBus while the view is attached. ReminderWrapper events offer a reminder through
 * setReminder, and TypeWrapper events remove the shown one through clearReminderOfType; both
 * ignore ROUTER_STATUS. The activity from setActivity is passed to the item when it is first
 * inflated, so it should be set before the first reminder arrives.
 */
package com.xiaomi.router.client.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.ReminderWrappers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeaderContainer extends LinearLayout {

    private Activity activity;
    private BaseReminder reminder;
    private boolean attached = false;

    @BindView(R.id.client_header_container)
    FrameLayout mContainer;

    public HeaderContainer(Context context) {
        super(context);
    }

    public HeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached keeps events from reaching a detached view; the attached
        // flag tracks this state for isAttached.
        EventBus.getDefault().register(this);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isAttached() {
        return attached;
    }

    private void setReminder(BaseReminder r) {
        if (r == null) {
            return;
        }

        // A held reminder is kept if its priority value is smaller than the new one's. For
        // example, when holding priority 1, an incoming 3 is dropped, while an incoming 0 or
        // another 1 replaces it unless it is the same reminder.
        if (reminder != null) {
            if (reminder.getPriority() < r.getPriority()) {
                return;
            }
            if (reminder.equals(r)) {
                return;
            }
        }

        reminder = r;
        // An existing item is reused and updated in place; only the first reminder inflates a new
        // item and makes the container visible.
        if (mContainer.getChildCount() > 0) {
            HeaderItem item = (HeaderItem) mContainer.getChildAt(0);
            item.updateReminder(r);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            HeaderItem item = (HeaderItem) LayoutInflater.from(getContext()).inflate(R.layout.client_header_item, mContainer, false);
            item.bind(activity, r);
            mContainer.addView(item);
        }
    }

    private void clearReminderOfType(BaseReminder.Type type) {
        if (reminder == null) {
            return;
        }
        // Only a reminder of the matching type is cleared; an event for any other type leaves the
        // current reminder shown.
        if (reminder.getType() == type) {
            if (mContainer.getChildCount() > 0) {
                mContainer.removeAllViews();
            }
            mContainer.setVisibility(View.GONE);
            reminder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderWrappers.ReminderWrapper wrapper) {
        if (!wrapper.reminder.getType().equals(BaseReminder.Type.ROUTER_STATUS)) {
            setReminder(wrapper.reminder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderWrappers.TypeWrapper typeWrapper) {
        if (!typeWrapper.type.equals(BaseReminder.Type.ROUTER_STATUS)) {
            clearReminderOfType(typeWrapper.type);
        }
    }
}
