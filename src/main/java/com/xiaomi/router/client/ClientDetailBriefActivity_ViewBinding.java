/*
 * Binds a ClientDetailBriefActivity's device info list into its listView field and routes taps on
 * the return button to onBackBtn. unbind clears the field, detaches the listener and can run once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailBriefActivity_ViewBinding implements Unbinder {
    private ClientDetailBriefActivity target;
    /**
     * Kept only so unbind can remove its click listener.
     */
    private View returnView;

    @UiThread
    public ClientDetailBriefActivity_ViewBinding(ClientDetailBriefActivity clientDetailBriefActivity) {
        // Requires the content view to be set first, because lookups start at the decor view.
        this(clientDetailBriefActivity, clientDetailBriefActivity.getWindow().getDecorView());
    }

    @UiThread
    public ClientDetailBriefActivity_ViewBinding(final ClientDetailBriefActivity clientDetailBriefActivity, View view) {
        this.target = clientDetailBriefActivity;
        clientDetailBriefActivity.listView = Utils.findRequiredViewAsType(view, R.id.device_info_list_view, "field 'listView'", ListView.class);
        // Found as a plain View because no field stores it; the quoted text names the handler, so
        // a missing id reports which method lost its view.
        View returnButton = Utils.findRequiredView(view, R.id.module_a_3_return_btn, "method 'onBackBtn'");
        this.returnView = returnButton;
        returnButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientDetailBriefActivity.onBackBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientDetailBriefActivity clientDetailBriefActivity = this.target;
        if (clientDetailBriefActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clientDetailBriefActivity.listView = null;
        this.returnView.setOnClickListener(null);
        this.returnView = null;
    }
}
