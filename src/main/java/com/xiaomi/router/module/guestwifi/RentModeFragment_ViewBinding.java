/*
 * Adds the rent-mode views on top of the share-mode binding: income detail rows, counters and
 * totals, a switcher, and clickable withdraw, setter, activation and know-more rows. Each
 * clickable row is bound twice, as a typed field on the fragment and as a raw view kept here. The
 * raw copy lets unbind() detach the row's listener after the fragment's fields are nulled. The
 * super constructor runs first, so the share-mode chart and base views are bound before these.
 * unbind() reverses that order and calls super.unbind() last.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndLable;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class RentModeFragment_ViewBinding extends ShareModeFragment_ViewBinding {
    private RentModeFragment target;

    /**
     * One raw reference per clickable row; the local view variable in the constructor gets
     * overwritten, so each one must be saved here.
     */
    private View withdrawCloseLayoutView;
    private View withdrawOpenLayoutView;
    private View setterView;
    private View activeView;
    private View knowMoreView;

    @UiThread
    public RentModeFragment_ViewBinding(final RentModeFragment target, View source) {
        super(target, source);
        this.target = target;

        // Reused for every click-bound lookup below; each value is copied into its own field
        // before the next lookup replaces it.
        View view;
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.rent_detail, "field 'mDetail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.detail_incoming_withdraw_close_layout, "field 'mWithdrawCloseLayout' and method 'onWithdraw'");
        target.mWithdrawCloseLayout = Utils.castView(view, R.id.detail_incoming_withdraw_close_layout, "field 'mWithdrawCloseLayout'", LinearLayout.class);
        withdrawCloseLayoutView = view;
        // Both withdraw layouts, closed and open, forward to the same onWithdraw with no argument,
        // so a tap on either row gives no hint of which row was used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdraw();
            }
        });
        // Bound as a plain View with no cast, so any view type at this id is accepted.
        target.mWithdrawCloseLine = Utils.findRequiredView(source, R.id.detail_incoming_withdraw_layout_line, "field 'mWithdrawCloseLine'");
        view = Utils.findRequiredView(source, R.id.detail_incoming_withdraw_open_layout, "field 'mWithdrawOpenLayout' and method 'onWithdraw'");
        target.mWithdrawOpenLayout = Utils.castView(view, R.id.detail_incoming_withdraw_open_layout, "field 'mWithdrawOpenLayout'", ViewGroup.class);
        withdrawOpenLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdraw();
            }
        });
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.rent_person_number, "field 'mNumber'", TextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.rent_incoming_total, "field 'mTotal'", TextView.class);
        target.mWithdraw = Utils.findRequiredViewAsType(source, R.id.rent_incoming_withdraw, "field 'mWithdraw'", TextView.class);
        target.mWithdrawOpenTv = Utils.findRequiredViewAsType(source, R.id.rent_incoming_withdraw_open, "field 'mWithdrawOpenTv'", TextView.class);
        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.rent_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
        view = Utils.findRequiredView(source, R.id.rent_setter, "field 'mSetter' and method 'onSetter'");
        target.mSetter = Utils.castView(view, R.id.rent_setter, "field 'mSetter'", TitleDescriptionAndMore.class);
        setterView = view;
        // Debouncing drops a second tap that arrives before the shared listener flag is re-enabled
        // on the next main-thread pass, so a double tap calls onSetter only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSetter();
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_active, "field 'mActive' and method 'onActive'");
        target.mActive = Utils.castView(view, R.id.rent_active, "field 'mActive'", TitleDescriptionAndLable.class);
        activeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onActive();
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_know_more, "field 'mKnowMore' and method 'onKnowMore'");
        target.mKnowMore = Utils.castView(view, R.id.rent_know_more, "field 'mKnowMore'", TextView.class);
        knowMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onKnowMore();
            }
        });
    }

    @Override
    public void unbind() {
        RentModeFragment target = this.target;
        // Throws on a second call, because target was nulled the first time; in that case
        // super.unbind() is not reached again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetail = null;
        target.mWithdrawCloseLayout = null;
        target.mWithdrawCloseLine = null;
        target.mWithdrawOpenLayout = null;
        target.mNumber = null;
        target.mTotal = null;
        target.mWithdraw = null;
        target.mWithdrawOpenTv = null;
        target.mSwitcher = null;
        target.mSetter = null;
        target.mActive = null;
        target.mKnowMore = null;

        // Each saved row drops its listener, releasing the anonymous class that captures the
        // fragment.
        withdrawCloseLayoutView.setOnClickListener(null);
        withdrawCloseLayoutView = null;
        withdrawOpenLayoutView.setOnClickListener(null);
        withdrawOpenLayoutView = null;
        setterView.setOnClickListener(null);
        setterView = null;
        activeView.setOnClickListener(null);
        activeView = null;
        knowMoreView.setOnClickListener(null);
        knowMoreView = null;

        // Runs last, so the share-mode and base bindings clear their own fields and run their own
        // target checks after this class is done.
        super.unbind();
    }
}
