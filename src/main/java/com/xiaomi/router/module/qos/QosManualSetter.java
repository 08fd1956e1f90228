/*
 * Shows a dialog where the user types upload and download bandwidth limits for one device, checks
 * the input on OK and sends it through DeviceApi. show inflates the layout, binds the two
 * EditTexts with ButterKnife and then calls bandEditsListener, so setBandEditsListener only has an
 * effect if it is called before show. onClick reads both fields and rejects negative, oversized or
 * unparsable input with a toast. Otherwise it dismisses the dialog and submits, and
 * SetterResultListener gets start, success and failure callbacks. The static helpers compare a
 * band value against the threshold constants.
 */
package com.xiaomi.router.module.qos;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class QosManualSetter implements DialogInterface.OnClickListener {
    /**
     * Threshold constants compared by the static helpers below. MAX_BAND_INPUT is also the upper
     * bound onClick enforces and the number shown in its out-of-bound message.
     */
    public static final int LOW_BAND_THRESHOLD = 8;
    public static final int HIGH_BAND_THRESHOLD = 2048;
    public static final int SLOW_BAND_THRESHOLD = 10 * 1000;
    public static final int MAX_BAND_INPUT = 1000 * 1000;

    @BindView(R.id.max_upload_band_edit)
    EditText uploadBandEdit;
    @BindView(R.id.max_download_band_edit)
    EditText downloadBandEdit;

    /**
     * Replaced on every show. onClick later reads its mac when submitting.
     */
    private QosDefinitions.DeviceQosDetails deviceDetails;

    private SetterResultListener resultListener;
    /**
     * The cancel handler dismisses and nulls this field. The OK path dismisses the dialog passed
     * to onClick and leaves this field set.
     */
    private MLAlertDialog dialog;
    private OnBandEditsReadyListener bandEditsListener;

    public void setBandEditsListener(OnBandEditsReadyListener bandEditsListener) {
        this.bandEditsListener = bandEditsListener;
    }

    public void show(Activity activity, QosDefinitions.DeviceQosDetails deviceDetails) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.client_qos_manual_editor, null);
        bindViews(deviceDetails, dialogView);
        dialog = new MLAlertDialog.MLAlertBuilder(activity).setView(dialogView)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiHelper.dismissDialog(QosManualSetter.this.dialog);
                        QosManualSetter.this.dialog = null;
                    }
                })
                .setPositiveButton(R.string.common_ok_button, this)
                .setButtonBarEnabled(false)
                .create();
        dialog.show();
    }

    private void bindViews(QosDefinitions.DeviceQosDetails deviceDetails, View dialogView) {
        this.deviceDetails = deviceDetails;

        // The views must be bound before the listener runs, otherwise it would receive null
        // EditTexts.
        ButterKnife.bind(this, dialogView);

        if (bandEditsListener != null)
            bandEditsListener.onBandEditsReady(uploadBandEdit, downloadBandEdit);
    }

    public void setResultListener(SetterResultListener listener) {
        resultListener = listener;
    }

    public static boolean isBandLimited(float band) {
        return QosDefinitions.QosItem.isBandLimited(band);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            final float uploadLimit = readBandValue(uploadBandEdit);
            final float downloadLimit = readBandValue(downloadBandEdit);

            // For example, "-5" parses to -5.0, which is below -1e-6, so the negative-input toast
            // appears and nothing is sent.
            if (isNegative(uploadLimit) || isNegative(downloadLimit)) {
                UiHelper.showToastRes(R.string.client_qos_input_cannot_be_negative);
                return;
            }

            // The bound is inclusive: 1000000 is accepted and 1000001 is rejected. MAX_BAND_INPUT
            // serves as both the plural quantity and the format argument.
            if (isOutOfBound(uploadLimit) || isOutOfBound(downloadLimit)) {
                UiHelper.showToast(XMRouterApplication.sContext.getResources()
                        .getQuantityString(R.plurals.client_qos_input_out_of_bound, MAX_BAND_INPUT, MAX_BAND_INPUT));
                return;
            }

            UiHelper.dismissDialog(dialog);
            submitBandLimits(deviceDetails, uploadLimit, downloadLimit);
        } catch (NumberFormatException e) {
            UiHelper.showToastRes(R.string.client_qos_input_chars_invalid);
        }
    }

    private float readBandValue(EditText editText) {
        String text = editText.getText().toString();
        // An empty field reads as 0, which passes both range checks.
        if (TextUtils.isEmpty(text))
            return 0f;
        return Float.parseFloat(text);
    }

    private void submitBandLimits(final QosDefinitions.DeviceQosDetails deviceDetails,
                                  final float uploadLimit, final float downloadLimit) {
        // onSubmitStarted fires before the request is issued. Success or failure is reported later
        // from the DeviceApi callback.
        if (resultListener != null) resultListener.onSubmitStarted();
        DeviceApi.setQosLimitManual(deviceDetails.mac, uploadLimit, downloadLimit,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void deliverResponse(EmptyDef result) {
                        if (resultListener != null) resultListener.onSubmitSucceeded(uploadLimit, downloadLimit);
                    }

                    @Override
                    public void deliverError(RouterError error) {
                        // The listener is notified first, and the error toast is shown whether or
                        // not a listener is set.
                        if (resultListener != null) resultListener.onSubmitFailed(error);
                        UiHelper.showErrorToast(error);
                    }
                });
    }

    public static boolean isNonPositive(float band) {
        return band <= 0.0f;
    }

    public static boolean isBelowMinimum(float band) {
        return band < LOW_BAND_THRESHOLD;
    }

    // Small tolerance so that values rounding to zero are not treated as negative
    public static boolean isNegative(float band) {
        // The float is widened to double for the comparison, so 0, -0.0 and tiny values such as
        // -1e-7 all count as not negative.
        return band < -1e-6;
    }

    public static boolean isAboveSlowThreshold(float band) {
        return band > SLOW_BAND_THRESHOLD;
    }

    public static boolean isOutOfBound(float band) {
        return band > MAX_BAND_INPUT;
    }

    public static boolean isAboveHighThreshold(float band) {
        return band > HIGH_BAND_THRESHOLD;
    }

    /**
     * Called from bindViews on every show, right after binding, so the receiver can configure or
     * prefill the fields.
     */
    public interface OnBandEditsReadyListener {
        void onBandEditsReady(EditText uploadBandEdit, EditText downloadBandEdit);
    }

    /**
     * Receives the progress of a manual limit submission. onSubmitSucceeded is passed the limits
     * that were sent.
     */
    public interface SetterResultListener {
        void onSubmitStarted();

        void onSubmitSucceeded(float upload, float download);

        void onSubmitFailed(RouterError e);
    }
}
