/*
 * Renders one reminder as a row with an icon, a message, optional detail text, and either an
 * action button or an arrow, and routes taps back to that reminder. The container calls bind once
 * with the activity and reminder, then updateReminder for later reminders; the row is drawn on
 * attach and on each update. Activity and reminder are held through weak references, and every
 * action first checks isReady, which needs both to still be reachable. Pressing the button gives
 * the reminder a ReminderCallback that can swap the button for a progress bar.
 */
package com.xiaomi.router.client.header;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.module.reminder.BaseReminder;

import java.lang.ref.WeakReference;

public class HeaderItem extends LinearLayout {

    private WeakReference<Activity> activityRef;
    private WeakReference<BaseReminder> reminderRef;
    private ReminderCallback callback;

    @BindView(R.id.client_header_item_icon)
    ImageView mIcon;

    @BindView(R.id.client_header_item_text)
    TextView mText;

    @BindView(R.id.client_header_item_detail)
    TextView mDetail;

    @BindView(R.id.client_header_item_button)
    TextView mButton;

    @BindView(R.id.client_header_item_progress)
    ProgressBar mProgress;

    @BindView(R.id.client_header_item_arrow)
    ImageView mArrow;

    public HeaderItem(Context context) {
        super(context);
    }

    public HeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * A null argument leaves the previous reference in place, and a fresh callback is created on
     * every call.
     */
    public void bind(Activity activity, BaseReminder reminder) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        if (reminder != null) {
            reminderRef = new WeakReference<>(reminder);
        }
        callback = new ReminderCallback(this);
    }

    public void updateReminder(BaseReminder reminder) {
        // Updates are ignored once the item is not ready, for example after detach has cleared the
        // references.
        if (!isReady()) {
            return;
        }
        if (reminder != null) {
            reminderRef = new WeakReference<>(reminder);
            renderReminder();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The click listener for the whole row is set only if the item is ready when it is
        // attached.
        if (!isReady()) {
            return;
        }
        renderReminder();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performReminderAction();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the references makes isReady false, so after detach the item renders and acts
        // on nothing until bind runs again.
        activityRef = null;
        reminderRef = null;
        callback = null;
        super.onDetachedFromWindow();
    }

    private void renderReminder() {
        BaseReminder r = reminderRef.get();
        // Levels other than INFO and WARNING keep the current background.
        switch (r.getLevel()) {
            case INFO:
                setBackgroundResource(R.drawable.common_tips_bg_normal);
                break;
            case WARNING:
                setBackgroundResource(R.drawable.common_tips_bg_warning);
                break;
        }

        mIcon.setImageResource(r.getIconRes());
        mText.setText(r.getMessage());
        if (!TextUtils.isEmpty(r.getDetail())) {
            mDetail.setText(r.getDetail());
            mDetail.setVisibility(View.VISIBLE);
        } else {
            mDetail.setVisibility(View.GONE);
        }

        // Actionable reminders show the button with the reminder's button text, and other
        // reminders show the arrow instead; the progress bar is hidden in both cases until the
        // callback shows it.
        if (r.isActionable()) {
            mButton.setText(r.getButtonText());
            mButton.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
        } else {
            mButton.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.client_header_item_button)
    public void onButtonClick() {
        if (!isReady()) {
            return;
        }

        Activity a = activityRef.get();
        BaseReminder r = reminderRef.get();
        // attach receives the callback, through which the reminder can switch this item into its
        // loading state.
        r.attach(a, callback);
    }

    private void performReminderAction() {
        if (!isReady()) {
            return;
        }

        Activity a = activityRef.get();
        BaseReminder r = reminderRef.get();
        r.performAction(a);
    }

    private boolean isReady() {
        return activityRef != null && activityRef.get() != null
                && reminderRef != null && reminderRef.get() != null;
    }

    /**
     * Holds the item weakly so that a reminder keeping this callback does not keep the view alive.
     */
    private static class ReminderCallback implements BaseReminder.ReminderListener {

        private WeakReference<HeaderItem> itemRef;

        public ReminderCallback(HeaderItem item) {
            itemRef = new WeakReference<>(item);
        }

        @Override
        public void setDismissible(boolean dismissible) {

        }

        @Override
        public boolean isLoading() {
            HeaderItem item = itemRef.get();
            // Reports true exactly while the item still exists and is ready; setLoading uses this
            // as its guard.
            return item != null && item.isReady();
        }

        @Override
        public void setLoading(boolean loading) {
            if (!isLoading()) {
                return;
            }
            // Only loading=true changes the views, hiding the button and showing the progress bar.
            if (loading) {
                itemRef.get().mButton.setVisibility(View.GONE);
                itemRef.get().mProgress.setVisibility(View.VISIBLE);
            }
        }
    }
}
