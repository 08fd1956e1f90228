/*
 * Binds six views of a WifiAuthorizeActivity's layout, from the title bar to the MultiButton, into
 * the activity's fields by resource id, and clears them again in unbind. No click handlers are
 * attached here.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WifiAuthorizeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats a null value as a second call and
     * rejects it.
     */
    private WifiAuthorizeActivity target;

    @UiThread
    public WifiAuthorizeActivity_ViewBinding(WifiAuthorizeActivity wifiAuthorizeActivity) {
        // Lookups start at the decor view, so the content view has to be set before this
        // constructor runs; otherwise the first lookup throws IllegalStateException.
        this(wifiAuthorizeActivity, wifiAuthorizeActivity.getWindow().getDecorView());
    }

    @UiThread
    public WifiAuthorizeActivity_ViewBinding(WifiAuthorizeActivity wifiAuthorizeActivity, View view) {
        this.target = wifiAuthorizeActivity;
        // Each lookup both finds the view and checks its type. A missing id, or a view of another
        // class (for example, mEditor not being an EditText), throws IllegalStateException with
        // the quoted field name.
        wifiAuthorizeActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        wifiAuthorizeActivity.mImage = Utils.findRequiredViewAsType(view, R.id.migrate_wifi_authorize_image, "field 'mImage'", ImageView.class);
        wifiAuthorizeActivity.mDescription = Utils.findRequiredViewAsType(view, R.id.migrate_wifi_authorize_description, "field 'mDescription'", TextView.class);
        wifiAuthorizeActivity.mEditor = Utils.findRequiredViewAsType(view, R.id.migrate_wifi_authorize_editor, "field 'mEditor'", EditText.class);
        wifiAuthorizeActivity.mToggle = Utils.findRequiredViewAsType(view, R.id.migrate_wifi_authorize_toggle, "field 'mToggle'", ToggleButton.class);
        wifiAuthorizeActivity.mMultiButton = Utils.findRequiredViewAsType(view, R.id.migrate_wifi_authorize_button, "field 'mMultiButton'", MultiButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAuthorizeActivity wifiAuthorizeActivity = this.target;
        if (wifiAuthorizeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind fails at the check above
        // instead of clearing again.
        this.target = null;
        wifiAuthorizeActivity.mTitleBar = null;
        wifiAuthorizeActivity.mImage = null;
        wifiAuthorizeActivity.mDescription = null;
        wifiAuthorizeActivity.mEditor = null;
        wifiAuthorizeActivity.mToggle = null;
        wifiAuthorizeActivity.mMultiButton = null;
    }
}
