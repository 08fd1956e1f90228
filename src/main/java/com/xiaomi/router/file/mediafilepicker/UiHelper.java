/*
 * Static helpers for common screen chores: password visibility, showing and hiding the soft
 * keyboard, focus on click, title, subtitle and action-button text, grid column sizing, and toasts
 * and simple dialogs. Title and action-button lookups scan fixed id lists in order and use the
 * first view the activity contains. Toasts use the application context, so they need no activity,
 * while silent checked-state changes are posted through a shared handler and applied later.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class UiHelper {

    /**
     * Candidate title view ids, tried in this order; the first one found in the activity wins.
     */
    private static int[] titleResIds = {
            R.id.module_title,
            R.id.module_a_2_back_title,
            R.id.module_a_3_return_transparent_title,
            R.id.module_a_3_return_title, R.id.module_a_4_title,
            R.id.module_a_5_return_title
    };

    private static int[] actionButtonIds = {
            R.id.module_a_3_right_text_btn,
            R.id.module_a_5_commit_btn,
            R.id.module_a_5_commit_btn
    };

    public UiHelper() {
    }

    public static void setPasswordVisible(EditText v, boolean visible) {
        // The caret position is saved before the input type changes and restored afterwards, so
        // toggling visibility keeps the cursor where it was.
        int start = v.getSelectionStart();
        if (visible) {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        v.setSelection(start);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when the user has not interacted with the field;
        // focus is requested first so the keyboard attaches to this field.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void setClickFocus(View setFocusView, final View focusView) {
        setClickFocusListener(setFocusView, focusView, null);
    }

    public static void setClickFocusListener(View setFocusView, final View focusView, final View.OnClickListener listener) {
        // When both views are the same, no listener is installed at all, and any existing click
        // listener stays in place.
        if (setFocusView == focusView) {
            return;
        }
        setFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusView.requestFocus();
                // 点击也如预期相应
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void moveCursorToEnd(EditText editText) {
        // relocate cursor
        Editable text = editText.getText();
        if (text != null) {
            // Selecting at the text length puts the caret after the last character; a null text
            // leaves the selection unchanged.
            int pos = text.length();
            editText.setSelection(pos);
        }
    }

    public static void setTitleRes(Activity activity, int resId) {
        View titleTextView = null;
        for (int titleResId : titleResIds) {
            titleTextView = activity.findViewById(titleResId);
            if (titleTextView != null) {
                break;
            }
        }

        // If the first matching view is not a TextView, or no candidate id is found, the title is
        // left unchanged.
        if (titleTextView instanceof TextView) {
            ((TextView) titleTextView).setText(resId);
        }
    }

    public static void setTitle(Activity activity, String title) {
        View titleTextView = null;
        for (int titleResId : titleResIds) {
            titleTextView = activity.findViewById(titleResId);
            if (titleTextView != null) {
                break;
            }
        }

        if (titleTextView instanceof TextView) {
            ((TextView) titleTextView).setText(title);
        }
    }

    public static void setSubtitleRes(Activity activity, int resId) {
        setSubtitle(activity, activity.getString(resId));
    }

    public static void setSubtitle(Activity activity, String text) {
        View subtitleView = activity.findViewById(R.id.module_subtitle);
        if (subtitleView instanceof TextView) {
            ((TextView) subtitleView).setText(text);
        }
    }

    public static void setActionButtonRes(Activity activity, int resId) {
        setActionButton(activity, resId, null);
    }

    public static void setActionButton(Activity activity, int resId, View.OnClickListener listener) {
        View actionButton = null;
        for (int titleResId : actionButtonIds) {
            actionButton = activity.findViewById(titleResId);
            if (actionButton != null) {
                break;
            }
        }

        // Text and visibility are set only on a TextView, but the listener is attached to whatever
        // view was found; passing null clears an earlier listener.
        if (actionButton instanceof TextView) {
            ((TextView) actionButton).setText(resId);
            actionButton.setVisibility(View.VISIBLE);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Any exception from dismiss is swallowed, so callers can dismiss dialogs whose window
            // may already be gone.
            dialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    // returns the evaluated column width in gridView
    public static int configureGrid(GridView gridView, int horizontalSpacing, int verticalSpacing, int numColumns) {
        int containerWidth = gridView.getWidth();
        int parentHorizontalSpacings = (numColumns - 1) * horizontalSpacing;
        int paddings = gridView.getPaddingLeft() + gridView.getPaddingRight();
        // Padding and the gaps between columns are removed before dividing, and integer division
        // drops any remainder. For example, a width of 1080, padding of 20 on each side, 3 columns
        // and spacing 10 give (1080 - 20 - 40) / 3 = 340. numColumns must be positive, and before
        // layout the width is 0, which makes the result zero or negative.
        int columnWidth = (containerWidth - parentHorizontalSpacings - paddings) / numColumns;

        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return columnWidth;
    }

    //Show localized RouterError reason if possible
    public static void showErrorToast(RouterError error) {
        if (error == null) {
            return;
        }
        // Only the device-limit error has its own message; every other error falls back to the
        // generic failure string.
        switch (error) {
            case ERROR_SYSTEM_BLOCK_DEVICE_LIMITED:
                showToastRes(R.string.block_device_limited_error);
                break;
            default:
                showToastRes(R.string.common_failed);
                break;
        }
    }

    public static void showToast(String text) {
        Toast.makeText(XMRouterApplication.sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int resId) {
        Toast.makeText(XMRouterApplication.sContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogRes(Context context, int titleResId, int okRes) {
        new MLAlertDialog.MLAlertBuilder(context)
                        .setTitle(context.getString(titleResId))
                        .setPositiveButton(okRes, null)
                        .create()
                        .show();
    }

    public static void showDialogText(Context context, String title, String okText) {
        new MLAlertDialog.MLAlertBuilder(context)
                        .setTitle(title)
                        .setPositiveButton(okText, null)
                        .create()
                        .show();
    }

    public static void setCheckedSilently(final CompoundButton button, final boolean checked,
                                          final CompoundButton.OnCheckedChangeListener listener) {
        // The change runs later on the handler's thread, not before this method returns.
        HandlerManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is detached around setChecked so the programmatic change does not
                // trigger it, then reattached.
                button.setOnCheckedChangeListener(null);
                button.setChecked(checked);
                button.setOnCheckedChangeListener(listener);
            }
        });
    }

    public static void setSwitcherChecked(TitleDescriptionAndSwitcher switcher, boolean checked,
                                          CompoundButton.OnCheckedChangeListener listener) {
        setCheckedSilently(switcher.getSlidingButton(), checked, listener);
    }

    public static String[] getStrings(Context context, int[] strResIds) {
        String[] result = new String[strResIds.length];
        for (int i = 0; i < strResIds.length; i++) {
            // The result array keeps the order of the given ids, one string per id.
            result[i] = context.getString(strResIds[i]);
        }
        return result;
    }

}
