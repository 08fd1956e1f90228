/*
 * Static helpers for common view chores: focusing a field and showing the keyboard, setting title
 * or subtitle text in the current activity, dismissing dialogs, showing toasts and alert dialogs,
 * resolving string ids, and setting a check state without firing its listener. The class keeps no
 * state beyond two fixed arrays of view ids. Toasts use the application context, so they need no
 * activity.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class UiUtil {

    public static void focusAndShowKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard even though the user did not
        // request it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void setClickFocusListener(View view, final View focusView) {
        setClickFocusListener(view, focusView, null);
    }

    public static void setClickFocusListener(View view, final View focusView, final View.OnClickListener listener) {
        // When a view is its own focus target, no listener is attached, and the optional extra
        // listener is dropped too.
        if (view != focusView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus moves first, so the extra listener runs with focusView already
                    // focused.
                    focusView.requestFocus();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public static void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        if (editable != null) {
            editText.setSelection(editable.length());
        }
    }

    /**
     * Title view ids, tried in this order. The first one present in the activity's layout wins.
     */
    private static int[] thumbIds = new int[]{
            R.id.ml_thumb_blue,
            R.id.ml_thumb_gray,
            R.id.ml_thumb_red,
            R.id.ml_thumb_green,
            R.id.ml_thumb_orange,
            R.id.ml_thumb_simple
    };

    public static void setTitle(Activity activity, int resId) {
        View titleView = null;
        // The loop stops at the first id found. If none is found, or the found view is not a
        // TextView, no text is set.
        for (int id : thumbIds) {
            titleView = activity.findViewById(id);
            if (titleView != null) {
                break;
            }
        }
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(resId);
        }
    }

    public static void setTitle(Activity activity, String title) {
        View titleView = null;
        for (int id : thumbIds) {
            titleView = activity.findViewById(id);
            if (titleView != null) {
                break;
            }
        }
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    private static int[] subtitleIds = new int[]{
            R.id.ml_subtitle_blue,
            R.id.ml_subtitle_light_blue,
            R.id.ml_subtitle_light_blue
    };

    public static void setSubtitle(Activity activity, String title) {
        // Only the gray subtitle id is looked up.
        View titleView = activity.findViewById(R.id.ml_subtitle_gray);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * A null dialog is ignored, and any exception from dismiss is swallowed, for example when the
     * dialog's window is already gone.
     */
    public static void dismissQuietly(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void showError(RouterError error) {
        if (error != null) {
            // One error has its own message and every other error gets the generic failure text.
            // Null shows nothing.
            switch (error) {
                case ERROR_SYSTEM_BLOCK_DEVICE_LIMITED:
                    showToast(R.string.error_block_device_limited);
                    break;

                default:
                    showToast(R.string.common_fail);
            }
        }
    }

    public static void showToast(String text) {
        Toast.makeText(XMRouterApplication.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(XMRouterApplication.context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result has the same length and order as ids, and an empty array gives an empty array.
     */
    public static String[] getStrings(Context ctx, int[] ids) {
        String[] strings = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            strings[i] = ctx.getString(ids[i]);
        }
        return strings;
    }

    /**
     * The first id's string becomes the dialog message and the second id labels a positive button
     * with no click handler. No title is set.
     */
    public static void showAlert(Context context, int titleId, int messageId) {
        new MLAlertDialog.Builder(context)
                .setMessage(context.getString(titleId))
                .setPositiveButton(messageId, null)
                .create()
                .show();
    }

    /**
     * The work is posted to the main handler, so it runs later on the main thread, not before this
     * method returns. The listener is detached during setChecked so it isn't notified, then the
     * given listener is attached, replacing whatever the button had before.
     */
    public static void setCheckedSilently(final CompoundButton button, final boolean isChecked, final CompoundButton.OnCheckedChangeListener listener) {
        HandlerManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                button.setOnCheckedChangeListener(null);
                button.setChecked(isChecked);
                button.setOnCheckedChangeListener(listener);
            }
        });
    }

    public static void setSwitchCheckedSilently(final TitleDescriptionAndSwitcher switcher, final boolean isChecked, final CompoundButton.OnCheckedChangeListener listener) {
        // Applies the same silent update to the switcher's sliding button.
        setCheckedSilently(switcher.getSlidingButton(), isChecked, listener);
    }
}
