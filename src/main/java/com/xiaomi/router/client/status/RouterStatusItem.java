/*
 * A status row that shows a reminder as an icon or a spinner, a title and an optional detail line.
 * It holds the activity and the reminder only through weak references, and it draws or reacts to
 * clicks only while both are still reachable. Attaching to a window draws the row and sets an icon
 * click that runs the reminder's action. Detaching drops both references, so nothing redraws until
 * setReferences is called again. refreshView picks between a full reminder layout and a plain
 * status-text update based on the application-wide userAgreed flag.
 */
package com.xiaomi.router.client.status;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.RegionCoordView;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.device.DeviceListHelper;
import com.xiaomi.router.module.reminder.BaseReminder;

import java.lang.ref.WeakReference;

public class RouterStatusItem extends LinearLayout {
    @BindView(R.id.router_status_icon)
    RegionCoordView mIcon;

    @BindView(R.id.router_status_title)
    TextView mText;

    @BindView(R.id.router_status_detail)
    TextView mDetail;

    @BindView(R.id.router_loading)
    ProgressBar mRouterLoading;

    /**
     * Either reference can be cleared by the garbage collector at any time, which is why every use
     * goes through hasReferences.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<BaseReminder> reminderRef;

    private RotateAnimation spinAnimation;

    private String lastDetail;

    public RouterStatusItem(Context context) {
        super(context);
    }

    public RouterStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initAnimation();
    }

    private void initAnimation() {
        // Pivots at the icon's center (0.5 of its own size on both axes) and turns 360 degrees
        // every 3000 ms at constant speed, without end, until clearAnimation is called.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(3000);
        spinAnimation.setFillAfter(true);
        //Setup anim with desired properties
        spinAnimation.setRepeatMode(Animation.RESTART); //Restart from the beginning on each repeat
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
    }

    /**
     * A null argument keeps the previous reference instead of clearing it.
     */
    public void setReferences(Activity activity, BaseReminder reminder) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
        if (reminder != null) {
            reminderRef = new WeakReference<BaseReminder>(reminder);
        }
    }

    public void updateReminder(BaseReminder reminder) {
        // An item without live references ignores updates. After onDetachedFromWindow the new
        // reminder is dropped until setReferences is called again.
        if (!hasReferences()) {
            return;
        }
        if (reminder != null) {
            reminderRef = new WeakReference<BaseReminder>(reminder);
            refreshView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hasReferences()) {
            return;
        }
        refreshView();
        // The listener is set again on each attach. It checks the references at click time because
        // they may be collected or cleared after attach.
        mIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasReferences()) {
                    return;
                }
                Activity activity = activityRef.get();
                BaseReminder reminder = reminderRef.get();
                reminder.performAction(activity);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, updateReminder and icon clicks do nothing until setReferences supplies new
        // references.
        activityRef = null;
        reminderRef = null;
        super.onDetachedFromWindow();
    }

    private void refreshView() {
        // Every caller checks hasReferences just before this, so the reminder is expected to be
        // reachable here.
        BaseReminder reminder = reminderRef.get();
        // With userAgreed false the whole row is drawn from the reminder. With it true, only the
        // detail line is replaced by the device-list status text, and the icon and title keep
        // their earlier state.
        if (!XMRouterApplication.userAgreed) {
            String connecting = XMRouterApplication.sContext.getString(R.string.router_status_connecting);
            // A message equal to the localized connecting string shows the progress bar in place
            // of the icon. Any other message shows the reminder's icon.
            if (reminder.getMessage().equals(connecting)) {
                mIcon.setVisibility(GONE);
                mRouterLoading.setVisibility(VISIBLE);
            } else {
                mRouterLoading.setVisibility(GONE);
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(reminder.getIconRes());
            }
            //刷新动画
            String usually = XMRouterApplication.sContext.getString(R.string.router_status_network_usual);
            // The icon spins only for the usual-network message. clearAnimation stops any spin
            // left over from an earlier refresh.
            if (reminder.getMessage().equals(usually)) {
                mIcon.startAnimation(spinAnimation);
            } else {
                mIcon.clearAnimation();
            }
            mText.setText(reminder.getMessage());
            // A null or empty detail hides the detail line instead of showing a blank one.
            if (!TextUtils.isEmpty(reminder.getDetail())) {
                mDetail.setText(reminder.getDetail());
                mDetail.setVisibility(View.VISIBLE);
            } else {
                mDetail.setVisibility(View.GONE);
            }
        } else {
            mDetail.setText(DeviceListHelper.getRouterStatusText());
            mDetail.setVisibility(View.VISIBLE);
        }

        lastDetail = reminder.getDetail();
    }


    /**
     * All four checks are needed, because a reference object can exist while its referent has
     * already been collected.
     */
    private boolean hasReferences() {
        return activityRef != null && activityRef.get() != null &&
                reminderRef != null && reminderRef.get() != null;
    }
}
