/*
 * Binds the light-status screen's views to fields on the activity and hooks the tv_retry view's
 * clicks to its onRetryBtnClick, returning an Unbinder that reverses both. bind first creates the
 * LightStatusBindings holder, then looks up each view with findRequiredView, casting the ones
 * stored in TextView or TitleBar fields. It stores the retry view in the holder so that
 * clearFields can later detach its listener. The holder clears its target reference after one
 * unbind, so a second unbind throws IllegalStateException.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionResultLightStatusActivity$$ViewBinder<T extends com.xiaomi.router.client.detection.DetectionResultLightStatusActivity>

    implements ViewBinder<T> {

    @Override

    public Unbinder bind(Finder finder, final T target, Object source) {

        LightStatusBindings<T> unbinder = createBinding(target);

        // Each lookup overwrites xmV, and only its last value, the retry view, is used after the
        // field assignments.
        View xmV;

target.mTitleBar = finder.castView(xmV = finder.findRequiredView(source, R.id.title_bar,
        "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");

target.mLightOffView = finder.findRequiredView(source, R.id.light_off_view,
        "field 'mLightOffView'");

target.mLightOrangeView = finder.findRequiredView(source, R.id.light_orange_view,
        "field 'mLightOrangeView'");

target.mLightRedView = finder.findRequiredView(source, R.id.light_red_view,
        "field 'mLightRedView'");

// The target field really is spelled MLightBlueView, so the binding must use that exact name.
target.MLightBlueView = finder.findRequiredView(source, R.id.light_blue_view,
        "field 'MLightBlueView'");

target.mBroadbandOperator = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_broadband_operator,
        "field 'mBroadbandOperator'"), R.id.tv_broadband_operator, "field 'mBroadbandOperator'");

target.mRedLightTel = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_red_customer_service_tel,
        "field 'mRedLightTel'"), R.id.tv_red_customer_service_tel, "field 'mRedLightTel'");

target.mLightOffTel = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_light_off_customer_service_tel,
        "field 'mLightOffTel'"), R.id.tv_light_off_customer_service_tel, "field 'mLightOffTel'");

target.mOrangeLightTel = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_orange_customer_service_tel,
        "field 'mOrangeLightTel'"), R.id.tv_orange_customer_service_tel, "field 'mOrangeLightTel'");

target.mlightBlueTip = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_light_blue_tip,
        "field 'mlightBlueTip'"), R.id.tv_light_blue_tip, "field 'mlightBlueTip'");

target.mFlashRed = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_flash_red,
        "field 'mFlashRed'"), R.id.tv_flash_red, "field 'mFlashRed'");

target.mFlashOrange = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_flash_orange,
        "field 'mFlashOrange'"), R.id.tv_flash_orange, "field 'mFlashOrange'");

// The activity has no field for the retry view, so the holder keeps the only reference that
// clearFields needs to remove the listener.
unbinder.retryView = xmV = finder.findRequiredView(source, R.id.tv_retry,
        "method 'onRetryBtnClick'");

// ButterKnife's DebouncingOnClickListener filters out rapid repeated taps, so a fast double tap
// calls onRetryBtnClick once rather than twice.
xmV.setOnClickListener(new DebouncingOnClickListener() {

    @Override

    public void doClick(View v) {

        target.onRetryBtnClick();

    }

});

return unbinder;

}





/**
 * Protected, so a subclass binder can return its own holder subclass and clear extra fields.
 */
protected LightStatusBindings<T> createBinding(T target) {

    return new LightStatusBindings<T>(target);

}





/**
 * Holds the bound activity until unbind, along with the views that need cleanup beyond nulling a
 * field.
 */
protected static class LightStatusBindings<T extends com.xiaomi.router.client.detection.DetectionResultLightStatusActivity> implements Unbinder {

    private T target;



    View retryView;



    protected LightStatusBindings(T target) {

        this.target = target;

    }



    @Override

    public final void unbind() {

        // target is null only after a completed unbind, so this rejects a second call.
        if (target == null) {



            throw new IllegalStateException("Bindings already cleared.");

        }



        clearFields(target);

        // Dropping the reference lets the activity be garbage collected even if the holder
        // outlives it.
        this.target = null;

    }



    protected void clearFields(T target) {

        target.mTitleBar = null;

        target.mLightOffView = null;

        target.mLightOrangeView = null;

        target.mLightRedView = null;

        target.MLightBlueView = null;

        target.mBroadbandOperator = null;

        target.mRedLightTel = null;

        target.mLightOffTel = null;

        target.mOrangeLightTel = null;

        target.mlightBlueTip = null;

        target.mFlashRed = null;

        target.mFlashOrange = null;





// Removing the listener breaks the link from the retry view back to the target, which the
// anonymous listener captured in bind.
retryView.setOnClickListener(null);

    }

}

}
