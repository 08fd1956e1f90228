/*
 * Binds the network-error screen's title bar, scroll container and retry button to fields on the
 * activity, and routes retry clicks to onRetryBtnClick. Unlike the light-status binder, the retry
 * view here is both an activity field and the view the holder keeps for removing its listener. The
 * returned holder can be unbound only once.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionResultNetWorkErrorActivity$$ViewBinder<T extends com.xiaomi.router.client.detection.DetectionResultNetWorkErrorActivity>

    implements ViewBinder<T> {

    @Override

    public Unbinder bind(Finder finder, final T target, Object source) {

        NetWorkErrorBindings<T> unbinder = createBinding(target);

        View xmV;

target.mTitleBar = finder.castView(xmV = finder.findRequiredView(source, R.id.title_bar,
        "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");

target.mErrorStatus = finder.castView(xmV = finder.findRequiredView(source, R.id.error_status,
        "field 'mErrorStatus'"), R.id.error_status, "field 'mErrorStatus'");

// The description names both the field and the method because the same view serves both, so a
// missing view reports both uses.
target.mRetryBtn = finder.castView(xmV = finder.findRequiredView(source, R.id.tv_retry,
        "field 'mRetryBtn' and method 'onRetryBtnClick'"), R.id.tv_retry, "field 'mRetryBtn'");

// xmV still holds the tv_retry view found just above. The holder keeps it so cleanup does not
// depend on target.mRetryBtn.
unbinder.retryView = (View)xmV;

// Debounced so rapid taps do not start MainActivity several times.
xmV.setOnClickListener(new DebouncingOnClickListener() {

    @Override

    public void doClick(View v) {

        target.onRetryBtnClick();

    }

});

return unbinder;

}





protected NetWorkErrorBindings<T> createBinding(T target) {

    return new NetWorkErrorBindings<T>(target);

}





protected static class NetWorkErrorBindings<T extends com.xiaomi.router.client.detection.DetectionResultNetWorkErrorActivity> implements Unbinder {

    private T target;



    View retryView;



    protected NetWorkErrorBindings(T target) {

        this.target = target;

    }



    @Override

    public final void unbind() {

        // target becomes null after the first unbind, so a repeated call fails here.
        if (target == null) {



            throw new IllegalStateException("Bindings already cleared.");

        }



        clearFields(target);

        this.target = null;

    }



    protected void clearFields(T target) {

        target.mTitleBar = null;

        target.mErrorStatus = null;



retryView.setOnClickListener(null);



target.mRetryBtn = null;

    }

}

}
