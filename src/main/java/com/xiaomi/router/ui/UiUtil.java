/*
 * Static helpers for common view chores: toggling password visibility, linking clicks to focus,
 * placing the cursor, setting an activity's title or action button, sizing grid columns,
 * dismissing dialogs and showing short toasts. The title and button helpers search fixed id lists
 * and act on the first view found. Toasts use the global application from GlobalData, so they need
 * no activity.
 */
package com.xiaomi.router.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.GlobalData;

public class UiUtil {

    public static void setPasswordVisible(EditText et, boolean visiable) {
        // The cursor position is saved so that it can be restored after the input type change.
        int position = et.getSelectionStart();
        if (visiable) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        et.setSelection(position);
    }

    public static void linkFocusOnClick(View v, View viewToFocus) {
        // A view linked to itself gets no listener.
        if (v != viewToFocus) {
            v.setOnClickListener(new UiUtil$1(viewToFocus));
        }
    }

    public static void moveCursorToEnd(EditText et) {
        Editable etText = et.getText();
        // A null text leaves the selection untouched.
        if (etText != null) {
            et.setSelection(etText.length());
        }
    }

    /**
     * Searched in order, so when several of these ids exist in a layout the earliest one in the
     * list wins.
     */
    private static int[] titleViewIds = new int[]{R.id.title_back_btn, R.id.back_icon, R.id.return_history,
            R.id.title_close_btn, R.id.title_content, R.id.title_content_view,
            2131165891, R.id.confirm, R.id.device_more_btn, R.id.otap_settings_title};

    public static void setTitleText(Activity activity, int resId) {
        View title = null;
        for (int id : titleViewIds) {
            title = activity.findViewById(id);
            if (title != null) {
                break;
            }
        }

        // Only a TextView receives the text; a match of another view type, or no match at all, is
        // skipped silently.
        if (title instanceof TextView) {
            ((TextView) title).setText(resId);
        }
    }

    public static void setTitleText(Activity activity, String text) {
        View title = null;
        for (int id : titleViewIds) {
            title = activity.findViewById(id);
            if (title != null) {
                break;
            }
        }

        // Uses the same lookup and rules as the resource-id overload, with a literal string
        // instead.
        if (title instanceof TextView) {
            ((TextView) title).setText(text);
        }
    }

    private static int[] buttonViewIds = new int[]{R.id.title_more_btn, R.id.setting_obtain_image, R.id.obtain_image_cancel, R.id.obtain_image_cancel};

    public static void setButtonText(Activity activity, int resId, View.OnClickListener listener) {
        View button = null;
        for (int id : buttonViewIds) {
            button = activity.findViewById(id);
            if (button != null) {
                break;
            }
        }

        // Only a TextView receives the text, but any found view receives the listener.
        if (button instanceof TextView) {
            ((TextView) button).setText(resId);
        }

        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public static void dismissQuietly(Dialog dialog) {
        // Any exception from dismiss is swallowed, so callers continue regardless.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static int configureGridView(GridView gridView, int itemMargin, int verticalSpacing, int colCount) {
        // Example: width 1000, padding 20 on each side, margin 10 and 3 columns give (1000 - 40 -
        // 20) / 3 = 313 px. getWidth is 0 before layout, and a colCount of 0 throws
        // ArithmeticException.
        int columnWidth = (gridView.getWidth() - gridView.getPaddingLeft()
                - gridView.getPaddingRight() - itemMargin * (colCount - 1)) / colCount;

        gridView.setNumColumns(colCount);
        gridView.setHorizontalSpacing(itemMargin);
        gridView.setVerticalSpacing(verticalSpacing);

        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return columnWidth;
    }

    public static void showError(RouterError error) {
        // A null error shows nothing.
        if (error != null)  {
            showToast(RouterError.getMessage(error));
        }
    }

    public static void showToast(String message) {
        Toast.makeText(GlobalData.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(GlobalData.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
