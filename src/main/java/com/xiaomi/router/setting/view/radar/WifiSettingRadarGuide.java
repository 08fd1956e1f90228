/*
 * Shows a non-cancelable centered dialog with a radar view and a tip that counts down the
 * remaining seconds, then tells an optional listener when the guide ends. showGuide builds the
 * dialog and starts a 69-second timer that ticks every second. Either the timer's finish or an
 * outside call to dismiss closes the dialog. The dialog's dismiss listener then runs finishGuide,
 * which clears state, stops the timer and notifies the listener. The dialog field also serves as
 * the guard against showing the guide twice.
 */
package com.xiaomi.router.setting.view.radar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.CenterDialog;

public class WifiSettingRadarGuide {
    private Context context;
    private CenterDialog dialog;
    private CountDownTimer countDownTimer;
    private OverListener overListener;

    public interface OverListener {
        void onOver(boolean isCancelled);
    }

    @BindView(R.id.radar_tip) TextView radarTip;

    public WifiSettingRadarGuide(Context context) {
        this.context = context;
    }


    public void setOverListener(OverListener overListener) {
        this.overListener = overListener;
    }

    public void showGuide() {
        // A non-null dialog means a guide is already up; dismiss and finishGuide set it back to
        // null so the guide can be shown again.
        if (dialog != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        WifiSettingRadarView contentView = (WifiSettingRadarView) inflater.inflate(R.layout.wifi_setting_radar_guide, null);
        // This fills radarTip, which both the timer's onTick and finishGuide write to.
        ButterKnife.bind(this, contentView);

        dialog = new CenterDialog.Builder(context).setView(contentView).build();
        dialog.setCancelable(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Height is fixed at 268dp, converted to pixels for the current screen density.
        dialog.setHeight(DisplayUtil.dip2px(context, 268.0F));
        dialog.show();
        dialog.setOnDismissListener(this::onDismissed);

        // Runs for 69000 ms and ticks every 1000 ms; the tip shows whole seconds, e.g. 68500 ms
        // left gives 68500 / 1000 = 68, shown as "68s".
        countDownTimer = new CountDownTimer(69000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                radarTip.setText(Html.fromHtml(String.format(context.getString(R.string.wifi_radar_tip),
                        String.valueOf(millisUntilFinished / 1000) + "s")));
            }

            @Override
            public void onFinish() {
                // Close the guide once the countdown ends, unless the host activity is already gone
                if(!((Activity)context).isFinishing()&& !((Activity)context).isDestroyed()) {
                    dismiss();
                }
            }
        }.start();



    }

    /**
     * Runs on every dismissal of the dialog, whether it came from dismiss() or from the timer
     * finishing.
     */
    private void onDismissed(DialogInterface dialog) {
        finishGuide(true);
    }

    /**
     * Both fields are nulled here, so finishGuide finding them already null is an expected case
     * that its own checks handle.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Clears the tip and stops the timer before notifying, so the listener sees the guide fully
     * stopped. onDismissed is the only caller, so isCancelled is always true.
     */
    private void finishGuide(boolean isCancelled) {
        dialog = null;
        radarTip.setText("");

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (overListener != null)
            overListener.onOver(isCancelled);
    }
}
