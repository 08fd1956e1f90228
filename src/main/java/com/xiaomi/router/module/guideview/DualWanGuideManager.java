/*
 * Checks whether the connected router has its second WAN port switched on, reports the answer
 * through a listener, and shows a one-button hint dialog. The shared instance from getInstance
 * carries a checking flag. checkDualWan returns early while that flag is set; otherwise it sets
 * the flag and asks the router for its WAN2 status asynchronously. Every unsupported outcome
 * clears the flag, but a supported result leaves it set until the hint dialog's button is pressed.
 * A listener must be set before checkDualWan runs, since every path calls it.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class DualWanGuideManager {
    private DualWanListener listener;
    /**
     * Volatile, so a thread that sees a non-null reference here also sees a fully constructed
     * object.
     */
    private static volatile DualWanGuideManager instance;

    public DualWanGuideManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static DualWanGuideManager getInstance() {
        if (instance == null) {
            synchronized (DualWanGuideManager.class) {
                if (instance == null) {
                    instance = new DualWanGuideManager();
                }
            }
        }
        return instance;
    }

    private boolean checking;

    /**
     * Clearing the flag here is what lets the next checkDualWan call run after a supported result.
     */
    private void onTipConfirmed(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        setChecking(false);
    }

    private ApiRequest request;

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean doing) {
        checking = doing;
    }

    public void checkDualWan() {
        // Copies the shared instance's flag onto this object, so the guard below works the same
        // whether or not this object is the singleton.
        setChecking(DualWanGuideManager.getInstance().isChecking());
        boolean supportWAN2 = RouterBridge.getInstance().getRouterInfo().isSupportDualWAN();
        if (DualWanGuideManager.getInstance().isChecking()) {
            return;
        }
        if (supportWAN2) {
            setChecking(true);
            request = RouterApi2.getWan2Status(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.ResponseCallback<SystemResponseData.Wan2Status>() {
                        @Override
                        public void onSuccess(SystemResponseData.Wan2Status response) {
                            // Supported only when code is 0 and on is "1" in any case; a response
                            // with code 0 and on "0" goes to onUnsupported. On the supported path
                            // the flag stays set.
                            if (response.code == 0 && "1".equalsIgnoreCase(response.on)) {
                                listener.onSupported();
                            } else {
                                setChecking(false);
                                listener.onUnsupported();
                            }
                        }

                        @Override
                        public void onError(RouterError error) {
                            setChecking(false);
                            listener.onUnsupported();
                        }
                    });
        } else {
            setChecking(false);
            listener.onUnsupported();
        }
    }

    public void showDualWanTip(Context activity) {
        // Cancels a status request still in flight and drops the reference before the dialog
        // opens.
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The neutral button's handler both dismisses the dialog and clears the checking flag.
        new MLAlertDialog.MLAlertBuilder(activity).setTitle3(R.string.common_hint)
                .setMessage(R.string.dual_wan_tip)
                .setNeutralButton(R.string.common_ok_button, this::onTipConfirmed)
                .setCancelable2(false)
                .show4();
    }

    public void setListener(DualWanListener listener) {
        this.listener = listener;
    }

    public DualWanGuideManager(DualWanListener listener) {
        this.listener = listener;
    }

    public interface DualWanListener {
        void onSupported();

        void onUnsupported();
    }
}
