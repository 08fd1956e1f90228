/*
 * Binds a custom invitation view's sponsor text, image and name fields. Its accept and refuse
 * buttons are wired to onAccept and onRefuse. The two button views are kept so that unbind can
 * detach their listeners after clearing the fields. A second unbind throws.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ProcessInvitationView_ViewBinding implements Unbinder {
    private ProcessInvitationView target;

    private View acceptButtonView;
    private View refuseButtonView;

    /**
     * The view is passed as its own root, so its child views must already be inflated when this
     * runs, or the required lookups throw.
     */
    @UiThread
    public ProcessInvitationView_ViewBinding(ProcessInvitationView target) {
        this(target, target);
    }

    @UiThread
    public ProcessInvitationView_ViewBinding(final ProcessInvitationView target, View source) {
        this.target=target;
        target.mSponsor = Utils.findRequiredViewAsType(source, R.id.invitation_process_sponsor, "field 'mSponsor'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.invitation_process_image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.invitation_process_name, "field 'mName'", TextView.class);
        // This button is bound only to a method, so it gets no field in the target and is held
        // here only for unbind.
        View view = Utils.findRequiredView(source, R.id.invitation_accept_button, "method 'onAccept'");
        acceptButtonView=view;
        // Debouncing drops a click that arrives before the listener's posted reset, so a quick
        // double tap calls onAccept once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccept();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.invitation_refuse_button, "method 'onRefuse'");
        refuseButtonView=view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefuse();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Despite the local's name, this is the bound view; a null target means the bindings were
        // already cleared.
        ProcessInvitationView activity=target;
        if(activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.mSponsor = null;
        activity.mImage = null;
        activity.mName = null;
        // Detaching both listeners stops the buttons from calling onAccept or onRefuse on an
        // unbound view.
        acceptButtonView.setOnClickListener(null);
        acceptButtonView=null;
        refuseButtonView.setOnClickListener(null);
        refuseButtonView=null;
    }
}
