/*
 * Binds the protocol activity's title bar and routes taps on three controls (user protocol,
 * privacy protocol and quit) to the activity's handlers. Only the title bar is stored in the
 * activity. The three clickable views are kept here solely so unbind() can detach their listeners.
 * unbind() clears the title bar field and all three listeners, and a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingProtocolActivity_ViewBinding implements Unbinder {
    private SettingProtocolActivity target;
    /**
     * Method-only views: the activity holds no field for them, so these are the only references
     * unbind() can use.
     */
    private View userProtocolView;
    private View privacyProtocolView;
    private View quitView;

    @UiThread
    public SettingProtocolActivity_ViewBinding(SettingProtocolActivity target) {
        // Searches the activity window's decor view, which requires the content to be set first so
        // the required ids exist.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingProtocolActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The title bar is the only field set on the activity, so it is the only one cleared.
        target.mTitleBar = null;

        // Detaching each listener removes the anonymous instance capturing target, then drops this
        // binding's reference to the view.
        this.userProtocolView.setOnClickListener(null);
        this.userProtocolView = null;
        this.privacyProtocolView.setOnClickListener(null);
        this.privacyProtocolView = null;
        this.quitView.setOnClickListener(null);
        this.quitView = null;
    }

    @UiThread
    public SettingProtocolActivity_ViewBinding(final SettingProtocolActivity target,
                                               View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // The lookups are required: a missing user_protocol, privacy_protocol or quit_btn id
        // throws IllegalStateException naming the handler method.
        this.userProtocolView = Utils.findRequiredView(source, R.id.user_protocol, "method 'onUserProtocolSet'");
        this.userProtocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUserProtocolSet();
            }
        });
        this.privacyProtocolView = Utils.findRequiredView(source, R.id.privacy_protocol, "method 'onPriProtocolSet'");
        this.privacyProtocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPriProtocolSet();
            }
        });
        this.quitView = Utils.findRequiredView(source, R.id.quit_btn, "method 'onQuit'");
        // Debounced like the other two, so a repeated quick tap on quit does not call onQuit twice
        // while the first click is pending.
        this.quitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQuit();
            }
        });
    }
}
