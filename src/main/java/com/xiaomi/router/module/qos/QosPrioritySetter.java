/*
 * Shows a dialog where the user picks low, normal or high QoS priority for one client device, with
 * its current level preselected. show inflates the layout, binds the views, and stores the details
 * and the shared progress helper. A tap on a level closes the dialog, tells the listener the
 * change is starting, shows progress and sends the level to the router. When the router replies,
 * success or failure is reported to the listener. The dialog field is set by show and cleared by
 * either cancel or a level tap.
 */
package com.xiaomi.router.module.qos;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.TextChecker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;

public class QosPrioritySetter {
    /**
     * The device whose priority is being edited; it is set in bindView and read for its mac when a
     * level is sent.
     */
    private QosDefinitions.DeviceQosDetails details;
    /**
     * Supplied by the caller; it is shown while the request runs and dismissed on either outcome.
     */
    private ProgressDialogHelper progressDialog;
    private PriorityListener listener;
    private MLAlertDialog dialog;

    @BindView(R.id.qos_priority_high)
    TextChecker highPriorityChecker;

    @BindView(R.id.qos_priority_normal)
    TextChecker normalPriorityChecker;

    @BindView(R.id.qos_priority_low)
    TextChecker lowPriorityChecker;

    public void setListener(PriorityListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any click handler runs, because bindView supplies the details and the
     * progress helper those handlers use.
     */
    public void show(Activity context, QosDefinitions.DeviceQosDetails details, ProgressDialogHelper progressDialog) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.client_qos_priority_chooser, null);
        bindView(details, contentView, progressDialog);
        dialog = new MLAlertDialog.MLAlertBuilder(context).setView(contentView)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog: nothing is sent and the listener is not
                        // told.
                        ToastUtil.dismissDialog(QosPrioritySetter.this.dialog);
                        QosPrioritySetter.this.dialog = null;
                    }
                })
                .create();
        dialog.show();
    }

    private void bindView(QosDefinitions.DeviceQosDetails details, View contentView, ProgressDialogHelper progressDialog) {
        this.progressDialog = progressDialog;
        ButterKnife.bind(this, contentView);
        this.details = details;
        // All three are cleared first, so at most one is checked; a level outside 1-3 leaves none
        // checked.
        highPriorityChecker.setChecked(false);
        normalPriorityChecker.setChecked(false);
        lowPriorityChecker.setChecked(false);
        // priority levels: 1 = low, 2 = normal, 3 = high
        switch (details.qos.level) {
            case 3:
                highPriorityChecker.setChecked(true);
                break;
            case 1:
                lowPriorityChecker.setChecked(true);
                break;
            case 2:
                normalPriorityChecker.setChecked(true);
                break;
        }
    }

    @OnClick(R.id.qos_priority_high)
    void onPriorityHighClick() {
        limitPriority(3);
    }

    @OnClick(R.id.qos_priority_normal)
    void onPriorityNormalClick() {
        limitPriority(2);
    }

    @OnClick(R.id.qos_priority_low)
    void onPriorityLowClick() {
        limitPriority(1);
    }

    /**
     * The selected level is sent even when it equals the current one, because there is no early
     * return.
     */
    private void limitPriority(final int priority) {
        RouterLog.info8("limit priority to {}", priority);
        ToastUtil.dismissDialog(dialog);
        dialog = null;
        // The listener is read once for the starting notice, but the callbacks below read the
        // field again. So a listener replaced before the reply arrives receives the result.
        final PriorityListener listener = this.listener;
        if (listener != null) {
            listener.onPriorityChanging(priority);
        }
        progressDialog.showMessage(R.string.common_operating);
        // The same priority value is passed for both limit arguments.
        DeviceApi.setQosLimit(details.mac, priority, priority, new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef result) {
                        progressDialog.dismiss();
                        if (QosPrioritySetter.this.listener != null) {
                            QosPrioritySetter.this.listener.onPriorityChanged(priority);
                        }
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        progressDialog.dismiss();
                        ToastUtil.showErrorToast(routerError);
                        if (QosPrioritySetter.this.listener != null) {
                            QosPrioritySetter.this.listener.onPriorityFailed(routerError);
                        }
                    }
                }
        );
    }

    /**
     * onPriorityChanging fires before the request, and exactly one of onPriorityChanged or
     * onPriorityFailed follows when the router replies.
     */
    public interface PriorityListener {
        void onPriorityChanged(int priority);
        void onPriorityFailed(RouterError routerError);
        void onPriorityChanging(int priority);
    }
}
