/*
 * Offers static UI helpers: dialogs posted to the activity's UI thread, and speed values scaled
 * into a number and a unit. The two setSpeed variants share the same scaling. One writes the
 * number into a TextView; the other builds one digit image per character. Both read the unit
 * strings from the application context in XMRouterApplication.sContext, so that context must be
 * set before either is called.
 */
package com.xiaomi.router.common.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;

import java.text.DecimalFormat;

public class UiHelper {


	/**
	 * With no runnables, the dialog has only an OK button and cannot be cancelled.
	 */
	public static void showMessageDialog(final String message, final Activity activity) {
		showConfirmDialog(message, activity, null, null);
	}

	/**
	 * Can be called from any thread because the work is posted with runOnUiThread. The dialog is
	 * skipped when the activity is already finishing.
	 */
	public static void showConfirmDialog(final String message, final Activity activity, final Runnable confirmRun, final Runnable cancelRun) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					RouterLog.trace3("Activity 已经结束，不要再显示对话框");
					return;
				}
				final Context context = activity;
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				builder.setPositiveButton(context.getString(R.string.common_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != confirmRun) {
							confirmRun.run();
						}
					}
				});

				// When cancelRun is present, the Cancel button and a back or outside cancel both
				// run it. Without it the dialog cannot be cancelled, so OK is the only way to
				// close it.
				if (null != cancelRun) {
					builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							cancelRun.run();
						}
					});
					builder.setCancelable(true);
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancelRun.run();
						}
					});
				} else {
					builder.setCancelable(false);
				}

				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	/**
	 * The same action is passed as both the confirm and the cancel runnable, so any way of closing
	 * the dialog finishes the activity.
	 */
	public static void showFinishDialog(final Activity activity, final String message) {
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		showConfirmDialog(message, activity, action, action);
	}

	public static void setSpeedText(int speed, TextView valueTv, TextView unitTv) {
		setSpeedText(speed, valueTv, unitTv, false);
	}
	/**
	 * Picks the unit from the integer speed. At 1,000,000 or more it uses the m_s string, at 1000
	 * or more k_s, and below 1000 it also uses k_s but divides the value by 1000 (500 shows as
	 * 0.5). The loop then divides by 1000 until the value is below 1000: 2,500,000 becomes 2500
	 * and then 2.5, and 45,000 becomes 45.
	 */
	public static void setSpeedText(int speed, TextView valueTv, TextView unitTv, boolean isUpperCase) {
		double speedDouble = speed;
		String unit;
		Context context = XMRouterApplication.sContext;
		if (speed / 1000000 > 0) {
			unit = context.getString(R.string.m_s);
		} else if (speed / 1000 > 0) {
			unit = context.getString(R.string.k_s);
		} else {
			unit = context.getString(R.string.k_s);
			speedDouble /= 1000;
		}
		// Speeds of 1e9 and above are only logged. They are still shown, divided down to below
		// 1000 under the m_s unit.
		if (speed / 1000000 >= 1000) {
			RouterLog.error3("it`s impossible, speed must be some errors " + speed);
		}

		while (speedDouble >= 1000) {
			speedDouble /= 1000;
		}

		// DisplayUtil supplies the formatter and is given the scaled value, so the number pattern
		// can depend on its size.
		DecimalFormat df = DisplayUtil.getDecimalFormat(speedDouble);
		valueTv.setText(df.format(speedDouble));
		unitTv.setText(isUpperCase ? unit.toUpperCase() : unit);
	}

	public static void setSpeedImages(int speed, LinearLayout speedLayout, TextView unitTv) {
		setSpeedImages(speed, speedLayout, unitTv, false);
	}
	
	/**
	 * Scales the speed exactly as setSpeedText does, then replaces all previous children with one
	 * ImageView per character of the formatted number.
	 */
	public static void setSpeedImages(int speed, LinearLayout speedLayout, TextView unitTv, boolean isUpperCase) {
		double speedDouble = speed;
		String unit;
		Context context = XMRouterApplication.sContext;
		if (speed / 1000000 > 0) {
			unit = context.getString(R.string.m_s);
		} else if (speed / 1000 > 0) {
			unit = context.getString(R.string.k_s);
		} else {
			unit = context.getString(R.string.k_s);
			speedDouble /= 1000;
		}
		if (speed / 1000000 >= 1000) {
			RouterLog.error3("it`s impossible, speed must be some errors " + speed);
		}

		while (speedDouble >= 1000) {
			speedDouble /= 1000;
		}

		DecimalFormat df = DisplayUtil.getDecimalFormat(speedDouble);

		String pin = df.format(speedDouble);

		speedLayout.removeAllViews();
		for (int i = 0; i < pin.length(); i++) {
			ImageView speedImage = new ImageView(speedLayout.getContext());
			LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The negative left margin of -5 px pulls the digit images closer together.
			lllp.setMargins(-5, 0, 0, 0);
			speedImage.setLayoutParams(lllp);
			char number = pin.charAt(i);
			// Only 0 to 9 and '.' have drawables. Any other character still gets an ImageView, but
			// with no image set.
			switch (number) {
			case '0':
				speedImage.setImageResource(R.drawable.frame_ziti_0);
				break;
			case '1':
				speedImage.setImageResource(R.drawable.frame_ziti_1);
				break;
			case '2':
				speedImage.setImageResource(R.drawable.frame_ziti_2);
				break;
			case '3':
				speedImage.setImageResource(R.drawable.frame_ziti_3);
				break;
			case '4':
				speedImage.setImageResource(R.drawable.frame_ziti_4);
				break;
			case '5':
				speedImage.setImageResource(R.drawable.frame_ziti_5);
				break;
			case '6':
				speedImage.setImageResource(R.drawable.frame_ziti_6);
				break;
			case '7':
				speedImage.setImageResource(R.drawable.frame_ziti_7);
				break;
			case '8':
				speedImage.setImageResource(R.drawable.frame_ziti_8);
				break;
			case '9':
				speedImage.setImageResource(R.drawable.frame_ziti_9);
				break;
			case '.':
				speedImage.setImageResource(R.drawable.frame_ziti_dian);
				break;
			}
			speedLayout.addView(speedImage);
		}

		unitTv.setText(isUpperCase ? unit.toUpperCase() : unit);
	}

}
