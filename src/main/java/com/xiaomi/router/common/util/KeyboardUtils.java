/*
 * Shows or hides the soft keyboard through InputMethodManager, hiding by a window token and
 * showing for a given EditText.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * Hides the keyboard attached to the window identified by the token, passing no hide flags.
     */
    public static void hideKeyboard(Context context, IBinder roseBinder) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard
        imm.hideSoftInputFromWindow(roseBinder, 0);
    }

    public static void hideKeyboard(EditText editText) {
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(final EditText editText) {
        // Focus is requested first and the show call is posted 300 ms later on the view's thread,
        // giving the view time to take focus before SHOW_FORCED opens the keyboard.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    public static void hideSoftInput(EditText editText) {
        hideKeyboard(editText);
    }
}
