/*
 * Binds a custom invitation view's fields for two layouts, the send panel and the sent panel.
 * These cover the avatar, name, associate text and SMS checkbox. The send and sent buttons are
 * wired to onSend and onSent through debouncing click listeners. Both button views are kept so
 * that unbind can remove those listeners after nulling the fields. Calling unbind a second time
 * throws.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class SendInvitationView_ViewBinding implements Unbinder {
    private SendInvitationView target;

    private View sendButtonView;
    private View sentButtonView;

    /**
     * The view is its own root, so its children must be inflated before this runs.
     */
    @UiThread
    public SendInvitationView_ViewBinding(SendInvitationView target) {
        this(target, target);
    }

    @UiThread
    public SendInvitationView_ViewBinding(final SendInvitationView target, View source) {
        this.target=target;
        // Both the send and the sent panels are looked up here; this binding does not decide which
        // one is shown.
        target.mSendView = Utils.findRequiredViewAsType(source, R.id.invitation_send_view, "field 'mSendView'", LinearLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.invitation_send_account_avatar, "field 'mAvatar'", FakedCircularImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.invitation_send_account_name, "field 'mName'", TextView.class);
        target.mAssociate = Utils.findRequiredViewAsType(source, R.id.invitation_send_account_associate, "field 'mAssociate'", TextView.class);
        target.mSms = Utils.findRequiredViewAsType(source, R.id.invitation_send_sms, "field 'mSms'", LinearLayout.class);
        // The SMS checkbox is bound as a field only and gets no listener, so its state must be
        // read by the target.
        target.mSmsCheckBox = Utils.findRequiredViewAsType(source, R.id.invitation_send_sms_checkbox, "field 'mSmsCheckBox'", CheckBox.class);
        target.mSentView = Utils.findRequiredViewAsType(source, R.id.invitation_sent_view, "field 'mSentView'", RelativeLayout.class);
        target.mSentTip = Utils.findRequiredViewAsType(source, R.id.invitation_sent_tip, "field 'mSentTip'", TextView.class);
        // The send button is bound only to a method and is held in sendButtonView solely so that
        // unbind can detach its listener.
        View view= Utils.findRequiredView(source, R.id.invitation_send_button, "method 'onSend'");
        sendButtonView=view;
        // Debouncing drops a click that arrives before the listener's posted reset, so a rapid
        // double tap sends once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSend();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.invitation_sent_button, "method 'onSent'");
        sentButtonView=view2;
        // The sent button is debounced the same way, so onSent runs once for a quick double tap.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSent();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so this throws rather than clearing the fields
        // twice.
        SendInvitationView activity=target;
        if (activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.mSendView = null;
        activity.mAvatar = null;
        activity.mName = null;
        activity.mAssociate = null;
        activity.mSms = null;
        activity.mSmsCheckBox = null;
        activity.mSentView = null;
        activity.mSentTip = null;

        // Removing the listeners stops either button from calling into the target after unbind.
        sendButtonView.setOnClickListener(null);
        sendButtonView=null;
        sentButtonView.setOnClickListener(null);
        sentButtonView=null;
    }
}
