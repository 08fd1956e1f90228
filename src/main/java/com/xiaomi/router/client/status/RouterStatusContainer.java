/*
 * A LinearLayout that shows at most one router-status reminder inside its bound FrameLayout,
 * driven by EventBus events. It registers on the default bus while attached to a window and
 * unregisters on detach. A ReminderWrapper of type ROUTER_STATUS creates a single RouterStatusItem
 * child, or updates the existing one. A TypeWrapper whose type matches the current reminder
 * removes that child and hides the frame. Views are bound in onFinishInflate, so the container
 * must come from XML inflation before any event arrives.
 */
package com.xiaomi.router.client.status;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.reminder.BaseReminder;
import com.xiaomi.router.module.reminder.ReminderWrappers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterStatusContainer extends LinearLayout {
    private BaseReminder reminder;
    private String title;
    private String summary;

    @BindView(R.id.client_router_status_container)
    FrameLayout mContainer;

    private boolean attached = false;
    private Activity activity;

    public RouterStatusContainer(Context context) {
        super(context);
    }

    public RouterStatusContainer(Context context, AttributeSet attrs) {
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
        // Events posted while the view is detached are not delivered here, because it is
        // registered only between attach and detach.
        EventBus.getDefault().register(this);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Call this before the first ROUTER_STATUS event. The item is created once with this activity,
     * and with a null activity it has no references and does not draw the reminder.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isAttached() {
        return attached;
    }

    private void setReminder(BaseReminder reminder) {
        // A null reminder is ignored and leaves the current item and reminder in place.
        if (reminder == null) {
            return;
        }
        this.reminder = reminder;
        RouterLog.info3("RouterStatusContainer" + mContainer.getChildCount());
        // Only one child is ever added, at index 0. Later reminders update that item instead of
        // stacking new ones.
        if (mContainer.getChildCount() > 0) {
            ((RouterStatusItem) mContainer.getChildAt(0)).updateReminder(reminder);
        } else {
            // The frame is made visible again here because clearReminder sets it to GONE.
            mContainer.setVisibility(VISIBLE);
            RouterStatusItem item = (RouterStatusItem) LayoutInflater.from(getContext()).
                    inflate(R.layout.client_router_status_item, mContainer, false);
            item.setReferences(activity, reminder);
            mContainer.addView(item);
        }
    }

    private void clearReminder(BaseReminder.Type type) {
        if (reminder == null) {
            return;
        }
        // Only a TypeWrapper for the type of the current reminder clears it. For example, while a
        // ROUTER_STATUS reminder is shown, a wrapper of any other type changes nothing.
        if (reminder.getType() == type) {
            if (mContainer.getChildCount() > 0) {
                mContainer.removeAllViews();
            }
            mContainer.setVisibility(GONE);
            reminder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderWrappers.ReminderWrapper event) {
        // Reminders of other types are not shown by this container.
        if (event.reminder.getType().equals(BaseReminder.Type.ROUTER_STATUS)) {
            setReminder(event.reminder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderWrappers.TypeWrapper event) {
        clearReminder(event.type);
    }
}
