/*
 * Binds XunleiInfoActivity to its layout by storing ten views found by id in the activity's
 * fields. Four of these views also get debounced click listeners that call back into the activity.
 * The pay button and the become-VIP button both lead to onPay, so the callback does not tell the
 * activity which one was pressed. The binding keeps the four clickable views because unbind, which
 * may run only once, must null the activity's fields and then detach each listener.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.CircularImageView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class XunleiInfoActivity_ViewBinding implements Unbinder {
    private XunleiInfoActivity target;
    /**
     * One field per clickable view; each exists only so unbind can clear that view's listener.
     */
    private View payBtnView;
    private View userFigureView;
    private View becomeVipBtnView;
    private View bindAccountBtnView;

    @UiThread
    public XunleiInfoActivity_ViewBinding(XunleiInfoActivity target) {
        // Searches the decor view, so the activity's content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XunleiInfoActivity_ViewBinding(final XunleiInfoActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        View view;
        // Stored as a plain View with no type cast, because the field takes the lookup result
        // directly.
        view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onPay'");
        target.mPayBtn = view;
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_figure, "field 'mUserFigure' and method 'onUserFigureClick'");
        // castView throws if the view at this id is not a CircularImageView.
        target.mUserFigure = Utils.castView(view, R.id.user_figure, "field 'mUserFigure'", CircularImageView.class);
        userFigureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserFigureClick();
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mExpireTime = Utils.findRequiredViewAsType(source, R.id.expire_time, "field 'mExpireTime'", TextView.class);
        target.mBelowNameHint = Utils.findRequiredViewAsType(source, R.id.below_name_hint, "field 'mBelowNameHint'", TextView.class);
        // A second path into onPay; unlike mPayBtn, this view is cast to TextView before it is
        // stored.
        view = Utils.findRequiredView(source, R.id.become_vip_btn, "field 'mBecomeVIPBtn' and method 'onPay'");
        target.mBecomeVIPBtn = Utils.castView(view, R.id.become_vip_btn, "field 'mBecomeVIPBtn'", TextView.class);
        becomeVipBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_account_btn, "field 'mBindAccountBtn' and method 'onBindXiaomiAccount'");
        target.mBindAccountBtn = view;
        bindAccountBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindXiaomiAccount();
            }
        });
        target.mTotalAccelearateCount = Utils.findRequiredViewAsType(source, R.id.total_accelearate_count, "field 'mTotalAccelearateCount'", TextView.class);
        target.mMonthAccelerateLeft = Utils.findRequiredViewAsType(source, R.id.month_accelerate_left, "field 'mMonthAccelerateLeft'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XunleiInfoActivity target = this.target;
        // The target is copied to a local and then nulled before clearing, so a repeated unbind
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mPayBtn = null;
        target.mUserFigure = null;
        target.mName = null;
        target.mExpireTime = null;
        target.mBelowNameHint = null;
        target.mBecomeVIPBtn = null;
        target.mBindAccountBtn = null;
        target.mTotalAccelearateCount = null;
        target.mMonthAccelerateLeft = null;

        // Each listener is removed so that the views no longer hold anonymous callbacks that
        // capture the activity.
        payBtnView.setOnClickListener(null);
        payBtnView = null;
        userFigureView.setOnClickListener(null);
        userFigureView = null;
        becomeVipBtnView.setOnClickListener(null);
        becomeVipBtnView = null;
        bindAccountBtnView.setOnClickListener(null);
        bindAccountBtnView = null;
    }
}
