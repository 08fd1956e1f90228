/*
 * Loads guide steps once, during class initialisation, from the raw ftue JSON resource into a map
 * keyed by step id. It keeps the current step and its dialog as shared static state. attachImage
 * positions a named image inside that dialog relative to an anchor view. dismissStep closes the
 * dialog only when the given id matches the current step. Both return immediately while the state
 * they need is null.
 */
package com.xiaomi.router.ftue;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONArray;

public class FtueManager {
	private static String name = "ftue";
	
	/**
	 * Null when loading failed; a later step with a duplicate id replaces the earlier one.
	 */
	private static HashMap<String, FtueManager$FtueStep> steps;
	static {
		steps = loadSteps();
	}
	
	private static Dialog dialog = null;
	private static FtueManager$FtueStep currentStep = null;
	
	private static HashMap<String, FtueManager$FtueStep> loadSteps() {
		HashMap<String, FtueManager$FtueStep> steps;
		BufferedReader breader = null;
		try {
			InputStream inputStream = GlobalData.getApp().getResources().openRawResource(R.raw.ftue);
			breader = new BufferedReader(new InputStreamReader(inputStream));
			StringWriter writer = new StringWriter();
			String line = breader.readLine();
			// Line breaks are dropped while joining, so the JSON stays valid only if no string
			// value spans lines.
			while(line != null) {
				writer.write(line);
				line = breader.readLine();
			}
			JSONArray jsonArray = new JSONArray(writer.toString());
			steps = new HashMap<String, FtueManager$FtueStep>();
			for (int i = 0; i < jsonArray.length(); i++) {
				FtueManager$FtueStep step = FtueManager$FtueStep.fromJson(jsonArray.getJSONObject(i));
				steps.put(step.id, step);
			}
		} catch (Exception e) {
			MyLog.e(e.getLocalizedMessage());
			steps = null;
		} finally {
			if (breader != null) {
				try {
					breader.close();
				} catch (Exception e) {
					MyLog.e(e.getLocalizedMessage());
				}
			}
		}
		return steps;
	}
	
	public static void attachImage(String imgId, View anchorView) {
		if (currentStep == null || anchorView == null || dialog == null) {
			return;
		}
		if (currentStep.images != null && currentStep.images.size() > 0) {
			int[] anchorXy = new int[2];
			anchorView.getLocationOnScreen(anchorXy);
			for (FtueManager$FtueStepImg img : currentStep.images) {
				// Only the first image with a matching id is placed, found in the dialog by its
				// view tag; its dp offsets are converted to pixels first.
				if (imgId.equalsIgnoreCase(img.id)) {
					View imageView = dialog.findViewById(android.R.id.content).findViewWithTag(img.id);
					if (imageView != null) {
						FtueManager$FtueLayoutCoord.place(img.coord, imageView, dpToPx(anchorView.getContext(), img.x), dpToPx(anchorView.getContext(), img.y), anchorView);
					}
					return;
				}
			}
		}
	}
	
	public static void dismissStep(String stepId) {
		if (currentStep == null || !currentStep.id.equals(stepId)) {
			return;
		}
		// currentStep is cleared only when a dialog was actually dismissed.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			currentStep = null;
		}
	}
	
	public static boolean canShow(Context ctx, String stepId) {
		return true;
	}
	
	/**
	 * The int cast truncates; for example, 10 dp at density 2.75 gives 27.5, which is returned as
	 * 27.
	 */
	public static int dpToPx(Context ctx, float dp){
        int px = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, dp, 
        		ctx.getResources().getDisplayMetrics());
        return px;
    }
}
