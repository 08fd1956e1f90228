/*
 * Shows or hides the soft keyboard for an EditText. The show path waits 300 ms on a one-shot Timer
 * thread, so the request runs after the current UI work.
 */
package com.xiaomi.router.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    public static void showKeyboardDelayed(final EditText keywordEt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling at the start of the only run lets the Timer's thread end, since
                // nothing else is scheduled on it.
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) keywordEt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(keywordEt, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    public static void hideKeyboard(EditText keywordEt) {
        InputMethodManager imm = (InputMethodManager) keywordEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, which exists only while the view is attached to a window.
        imm.hideSoftInputFromWindow(keywordEt.getWindowToken(), 0);
    }
}
