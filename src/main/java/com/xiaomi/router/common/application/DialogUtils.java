/*
 * Shows simple alert dialogs and renders transfer speeds. showDialogWithCallbacks is the one place
 * dialogs are built: it moves to the UI thread, skips finishing activities, and wires OK and
 * optional cancel callbacks, while the other dialog methods only choose those callbacks. The two
 * speed pairs share the same scaling from bytes per second to a K/s or M/s value, then draw it
 * either as digit images in a LinearLayout or as plain text.
 */
package com.xiaomi.router.common.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

public class DialogUtils {

    public static void showDialog(final String log, final Activity activity) {
        showDialogWithCallbacks(log, activity, null, null);
    }

    /**
     * @param onCancel  传null，则创建不能取消的对话框
     */
    public static void showDialogWithCallbacks(final String log, final Activity activity, final Runnable onConfirm, final Runnable onCancel) {
        // runOnUiThread lets callers on worker threads show a dialog; when already on the UI
        // thread the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Checked inside the runnable, since the activity can start finishing between
                // posting and running.
                if (activity.isFinishing()) {
                    MyLog.warn("Activity 已经结束，不要再显示对话框");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(log);
                builder.setPositiveButton(activity.getString(R.string.common_ok_button), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (onConfirm != null) onConfirm.run();
                    }
                });

                // With onCancel, both the Cancel button and a back-key cancel run it; without it
                // the dialog has only OK and cannot be cancelled.
                if (onCancel != null) {
                    builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onCancel.run();
                        }
                    });
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onCancel.run();
                        }
                    });
                } else {
                    builder.setCancelable(false);
                }

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    // 关闭对话框时Finish掉Activity
    public static void showDialogThenFinish(final Activity activity, final String log) {
        // One runnable serves as both confirm and cancel, so closing the dialog by OK, Cancel or
        // back finishes the activity.
        Runnable onConfirm = new Runnable() {
            public void run() {
                activity.finish();
            }
        };
        showDialogWithCallbacks(log, activity, onConfirm, onConfirm);
    }

    /**
     * @param speed         传进来的速度是bytes/sec
     */
    public static void showSpeedImages(int speed, LinearLayout speedContainer, TextView unitTV) {
        showSpeedImagesCase(speed, speedContainer, unitTV, false);
    }

    public static void showSpeedImagesCase(int speed, LinearLayout speedContainer, TextView unitTV, boolean shouldUpperCase) {
        // b holds the number to display, while speed stays the raw int used to choose the unit.
        double b = speed;
        String unit;

        Context context = XMRouterApplication.appContext;
        // Integer division picks the unit: a speed of at least 1,000,000 gives M/s, at least 1000
        // gives K/s, and below 1000 still gives K/s with b divided first, so 500 becomes 0.5.
        if (speed / 1000000 > 0) {
            unit = context.getString(R.string.m_s);
        } else if (speed / 1000 > 0) {
            unit = context.getString(R.string.k_s);
        } else {
            unit = context.getString(R.string.k_s);
            b = b / 1000.0d;
        }
        // Speeds of 10^9 bytes/sec and above are logged as errors but still rendered.
        if (speed / 1000000 >= 1000) {
            MyLog.error("it`s impossible, speed must be some errors " + speed);
        }

        // Divides until below 1000; e.g. 2,500,000 goes to 2500, then 2.5 under M/s, and 1500
        // becomes 1.5 under K/s.
        while (b >= 1000) {
            b = b / 1000;
        }

        // The format is obtained from DisplayUtil for the value b itself.
        String bStr = DisplayUtil.getDecimalFormat(b).format(b);
        // Earlier digit images are cleared so repeated calls replace them rather than append.
        speedContainer.removeAllViews();
        for (int i = 0; i < bStr.length(); ++i) {
            ImageView imageView = new ImageView(speedContainer.getContext());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The -5 left margin, in pixels, pulls each digit image into its neighbour for tight
            // spacing.
            linearParams.setMargins(-5, 0, 0, 0);
            imageView.setLayoutParams(linearParams);
            switch (bStr.charAt(i)) {
                case '0':
                    imageView.setImageResource(R.drawable.frame_ziti_0);
                    break;
                case '1':
                    imageView.setImageResource(R.drawable.frame_ziti_1);
                    break;
                case '2':
                    imageView.setImageResource(R.drawable.frame_ziti_2);
                    break;
                case '3':
                    imageView.setImageResource(R.drawable.frame_ziti_3);
                    break;
                case '4':
                    imageView.setImageResource(R.drawable.frame_ziti_4);
                    break;
                case '5':
                    imageView.setImageResource(R.drawable.frame_ziti_5);
                    break;
                case '6':
                    imageView.setImageResource(R.drawable.frame_ziti_6);
                    break;
                case '7':
                    imageView.setImageResource(R.drawable.frame_ziti_7);
                    break;
                case '8':
                    imageView.setImageResource(R.drawable.frame_ziti_8);
                    break;
                case '9':
                    imageView.setImageResource(R.drawable.frame_ziti_9);
                    break;
                case '.':
                    imageView.setImageResource(R.drawable.frame_ziti_dian);
                    break;
                // Characters other than digits and '.', such as a minus sign, still add an
                // ImageView, but one with no image.
                default:
                    break;
            }
            speedContainer.addView(imageView);
        }

        // Upper-casing applies only to the unit label, not to the digits.
        String displayUnit = shouldUpperCase ? unit.toUpperCase() : unit;
        unitTV.setText(displayUnit);
    }

    /**
     * @param speed        传进来的速度是bytes/sec
     */
    public static void showSpeedText(int speed, TextView speedTV, TextView unitTV) {
        showSpeedTextCase(speed, speedTV, unitTV, false);
    }

    public static void showSpeedTextCase(int speed, TextView speedTV, TextView unitTV, boolean shouldUpperCase) {
        // Uses the same unit choice and scaling as showSpeedImagesCase, so 2,500,000 again shows
        // 2.5 with M/s; here the formatted string goes straight into speedTV.
        double b = speed;
        String unit;

        Context context = XMRouterApplication.appContext;
        if (speed / 1000000 > 0) {
            unit = context.getString(R.string.m_s);
        } else if (speed / 1000 > 0) {
            unit = context.getString(R.string.k_s);
        } else {
            unit = context.getString(R.string.k_s);
            b = b / 1000.0d;
        }
        if (speed / 1000000 >= 1000) {
            MyLog.error("it`s impossible, speed must be some errors " + speed);
        }

        while (b >= 1000) {
            b = b / 1000;
        }

        String bStr = DisplayUtil.getDecimalFormat(b).format(b);

        speedTV.setText(bStr);
        String displayUnit = shouldUpperCase ? unit.toUpperCase() : unit;
        unitTV.setText(displayUnit);
    }
}
