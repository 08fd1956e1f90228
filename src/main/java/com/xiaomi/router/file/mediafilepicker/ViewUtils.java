/*
 * Static helpers shared by activity screens for filling in common layout parts, showing dialogs
 * and toasts, and managing the soft keyboard and focus. The title and bottom-button setters search
 * a fixed list of layout ids in order and act on the first view the current activity actually
 * contains, so one helper serves several screen templates. Checked-state helpers post their change
 * to the main handler, which makes them callable from any thread but applied later. Toasts use the
 * application context, so they need no activity.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

public class ViewUtils {

    /**
     * Title view ids, tried in this order; the first one found in the activity's layout is the one
     * that gets the title.
     */
    private static int titleIds[] = new int[] {
            R.id.module_title,
            R.id.module_a_2_back_title,
            R.id.module_a_3_return_transparent_title,
            R.id.module_a_3_return_title,
            R.id.module_a_4_title,
            R.id.module_a_5_return_title
    };

    /**
     * Bottom button ids, tried in this order; only the first one present is used.
     */
    private static int bottomButtonIds[] = new int[]{
            R.id.module_a_3_right_text_btn ,
            R.id.module_a_5_commit_btn,
            R.id.module_a_5_commit_btn
    };

    /**
     * Returns strings in the same order as the ids; an empty id array gives an empty result.
     */
    public static String[] resolveStrings(Context context, int[] ids) {
        String[] strs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            strs[i] = context.getString(ids[i]);
        }
        return strs;
    }


    /**
     * A null dialog is skipped, and any exception thrown by dismiss is swallowed, so callers need
     * no checks of their own.
     */
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            //ignore
        }
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns the width each cell gets after subtracting the gaps between columns and the grid's
     * side padding. Example: width 1000, padding 20 on each side, spacing 10, 3 columns gives 1000
     * - 2*10 - 40 = 940, then 940 / 3 = 313. The remainder is dropped. The grid must already be
     * laid out, because a width of 0 gives a negative result. Zero columns throws
     * ArithmeticException.
     */
    public static int setupGridColumns(GridView grid, int horizontalSpacing, int verticalSpacing, int columns) {
        int gridViewColumns = columns;
        int contentWidth = grid.getWidth() - (gridViewColumns - 1) * horizontalSpacing - grid.getPaddingLeft() - grid.getPaddingRight();
        int targetWidth = contentWidth / gridViewColumns;
        grid.setNumColumns(gridViewColumns);
        grid.setHorizontalSpacing(horizontalSpacing);
        grid.setVerticalSpacing(verticalSpacing);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return targetWidth;
    }

    /**
     * 与requestFocusOnClick的区别是这个方法多了个onclick接口以便给被触发的另一个view添加click事件
     */
    public static void setFocusOnClick(View staticView, final View focusView, final View.OnClickListener listener) {
        // A view cannot hand focus to itself this way, so no listener is installed.
        if (staticView == focusView) {
            return;
        }
        // This replaces any click listener already on staticView. The extra listener receives
        // staticView, not focusView.
        staticView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                focusView.requestFocus();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });
    }
    /**
     * 在点击 staticView 是，触发 focusView 获取 focus
     */
    public static void requestFocusOnClick(View staticView, final View focusView) {
        setFocusOnClick(staticView, focusView, null);
    }


    public static void showResMessageDialog(Context activity, int msgRes, int textBtnRes) {
        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(activity)
                .setMessage(activity.getString(msgRes))
                .setNeutralButton(textBtnRes, null)
                .create();
        dialog.show();
    }

    public static void showMessageDialog(Context activity, String msg, String textBtn) {
        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(activity)
                .setMessage(msg)
                .setNeutralButton(textBtn, null)
                .create();
        dialog.show();
    }

    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Runs on the main thread after the current message. The listener is detached first so
     * setChecked does not fire it. Afterwards the given listener is attached, replacing whatever
     * listener was there before.
     */
    public static void setCheckedSilently(final CompoundButton button,
                                          final boolean checked,
                                          final CompoundButton.OnCheckedChangeListener listener) {

        HandlerManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                button.setOnCheckedChangeListener(null);
                button.setChecked(checked);
                button.setOnCheckedChangeListener(listener);
            }
        });
    }

    public static void setSwitcherCheckedSilently(TitleDescriptionAndSwitcher titleSwitcher,
                                                  boolean checked,
                                                  CompoundButton.OnCheckedChangeListener listener) {
        setCheckedSilently(titleSwitcher.getSlidingButton(), checked, listener);
    }

    public static void setBottomButtonRes(Activity context, int resId) {
        setBottomButton(context, resId, null);
    }

    /**
     * 底部大按钮
     */
    public static void setBottomButton(Activity context, int resId, View.OnClickListener listener) {
        // Stops at the first id the activity's layout contains; view stays null if none match.
        View view = null;
        for (int id : bottomButtonIds) {
            view = context.findViewById(id);
            if (view != null) {
                break;
            }
        }
        // Text and visibility are set only on TextViews. Any view that is found, TextView or not,
        // gets the listener, and a null listener clears clicks.
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
            view.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }


    /**
     * 副标题
     */
    public static void setSubtitleRes(Activity context, int resId) {
        setSubtitleText(context, context.getString(resId));
    }

    /**
     * 副标题
     */
    public static void setSubtitleText(Activity context, String text) {
        // A missing view or one that is not a TextView is silently ignored.
        View view = context.findViewById(R.id.module_subtitle);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setTitleRes(Activity context, int resId) {
        // The same first-match search over titleIds as setTitleText; nothing happens if no title
        // view exists.
        View view = null;
        for (int id : titleIds) {
            view = context.findViewById(id);
            if (view != null) {
                break;
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
    }

    public static void setTitleText(Activity context, String text) {
        View view = null;
        for (int id : titleIds) {
            view = context.findViewById(id);
            if (view != null) {
                break;
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void focusAndShowKeyboard(Activity activity, EditText nasPwd) {
        nasPwd.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is focused first so the forced keyboard attaches to it.
        imm.showSoftInput(nasPwd, InputMethodManager.SHOW_FORCED);
    }

    public static void showToastRes(int strResId) {
        Toast.makeText(XMRouterApplication.appContext, strResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast有关Router机器的统一错误提示
     */

    public static void showErrorToast(RouterError error) {
        if (error == null)
            return;
        // Only the device-limit error has its own message; every other error shows the generic
        // failure toast.
        switch (error) {
            case ERROR_SYSTEM_BLOCK_DEVICE_LIMITED:
                showToastRes(R.string.block_device_limited_error);
                break;
            default:
                showToastRes(R.string.common_failed);
        }
    }

    public static void showToastMessage(String msg) {
        Toast.makeText(XMRouterApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setPasswordVisible(EditText passwordEdit, boolean visible) {
        // Changing the input type moves the cursor. Its start position is saved here and restored
        // afterwards, so toggling visibility keeps the caret in place.
        int selectionIndex = passwordEdit.getSelectionStart();
        if (visible) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordEdit.setSelection(selectionIndex);
    }

}
