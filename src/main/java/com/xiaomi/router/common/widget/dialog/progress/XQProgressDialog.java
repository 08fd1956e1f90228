/*
 * A progress dialog that shows either an indeterminate spinner or a percentage circle, and can
 * delay opening its window. Setters called before onCreate only store values in fields. onCreate
 * inflates the layout and replays those values into the views, and after that the setters write to
 * the views directly. Progress changes go through updateProgress, which queues one message for the
 * handler, and the handler reads the circle's current values to print the percentage. show() only
 * posts showRunnable after showDelay, and the showing flag lets dismiss() stop a pending show and
 * lets isShowing() report it.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.text.NumberFormat;

public class XQProgressDialog extends MLAlertDialog {
    CustomCircleProgressBar circleProgress;
    private ProgressBar spinner;
    TextView percentText;
    private TextView messageView;
    private TextView cancelButton;
    private CharSequence pendingMessage = null;
    int progress;
    int max;
    private String format;

    NumberFormat percentFormat;
    private boolean cancelable;

    private boolean indeterminate;
    /**
     * Bound to the looper of the thread that constructs the dialog. It reads progress and max from
     * the circle when the message is handled, not when it was sent, so one queued message covers
     * any number of updates. Example: progress 1 of max 3 formats 0.333 as "33%", since
     * percentFormat keeps no fraction digits.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = circleProgress.getMax();
            int current = circleProgress.getProgress();
            if (percentFormat != null) {
                String percent = percentFormat.format(((double) current / (double) progress));
                SpannableString tempString = new SpannableString(percent);
                percentText.setText(tempString);
            } else {
                percentText.setText("");
            }
        };
    };
    private Context context2;
    private int showDelay = 0;

    // Per instance: set while a delayed show is pending or the dialog is shown
    volatile boolean showing = false;

    /**
     * The views do not exist yet, so these two calls only set the indeterminate and cancelable
     * fields for onCreate to apply.
     */
    public XQProgressDialog(Context context, int theme) {
        super(context, theme);
        initFormat();
        context2 = context;
        setIndeterminate(true);
        setCancelable(true);
    }

    public static XQProgressDialog showProgress(Context context,
                                                CharSequence title, CharSequence message) {
        return showProgress(context, title, message, true);
    }

    public static XQProgressDialog showProgress(Context context,
                                                CharSequence title, CharSequence message, boolean indeterminate) {
        return showProgress(context, title, message, indeterminate, false);
    }

    public static XQProgressDialog showProgress(Context context,
                                                CharSequence title, CharSequence message, boolean indeterminate,
                                                boolean cancelable) {
        return showProgress(context, title, message, indeterminate, cancelable,
                null);
    }

    /**
     * All the shorter overloads end here. showDelay is still 0, yet show() posts instead of
     * showing, so the window opens on a later pass of the handler's looper; isShowing() already
     * returns true in between.
     */
    public static XQProgressDialog showProgress(Context context,
                                                CharSequence title, CharSequence message, boolean indeterminate,
                                                boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        XQProgressDialog dialog = new XQProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public XQProgressDialog(Context context) {
        this(context, 2131362072);
    }

    private void initFormat() {
        format = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every stored setting is replayed before super.onCreate runs: the pending message, the
        // choice of spinner or circle, the cancel button's visibility, and progress and max, which
        // are applied only when above zero.
        LayoutInflater inflater = LayoutInflater.from(context2);
        View view = inflater.inflate(2130903519, null);
        spinner = (ProgressBar) view.findViewById(R.id.progress);
        circleProgress = (CustomCircleProgressBar) view.findViewById(R.id.progressNumber);
        percentText = (TextView) view.findViewById(R.id.percent);
        messageView = (TextView) view.findViewById(R.id.message);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        setCustomView(view);
        spinner.setIndeterminate(true);
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        setIndeterminate(indeterminate);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button cancels the dialog, which runs any OnCancelListener given through
                // showProgress.
                cancel();
            }
        });
        if (cancelable) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (progress > 0) {
            circleProgress.setProgress(progress);
        }
        if (max > 0) {
            circleProgress.setMax(max);
        }
        // Queues the first percentage update; it does nothing while the dialog is indeterminate.
        updateProgress();
        super.onCreate(savedInstanceState);
    }

    public void setShowDelay(int millis) {
        showDelay = millis;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing() || showing;
    }

    @Override
    public void show() {
        // Set before posting, so isShowing() is true during the delay and dismiss() can still stop
        // the pending show by clearing it.
        showing = true;
        handler.postDelayed(showRunnable, showDelay);
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
        if (cancelButton != null) {
            cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Values given while indeterminate are dropped, not stored, so callers must switch to
     * determinate first. Example: setIndeterminate(false), setMaxValue(200) and setProgress(50)
     * before creation give "25%" once onCreate runs. If setProgress comes before
     * setIndeterminate(false), the 50 is lost.
     */
    public void setProgress(int value) {
        if (!indeterminate) {
            progress = value;
            if (circleProgress != null) {
                circleProgress.setProgress(progress);
                updateProgress();
            }
        }
    }

    private Runnable showRunnable = new Runnable() {
        public void run() {
            // Checked when the runnable runs, because dismiss() may have cleared the flag while it
            // waited.
            if (showing) {
                showSuper();
            }
        }
    };

    /**
     * Until onCreate has found both views, only the field changes; onCreate calls this again to
     * apply it. Switching to indeterminate also clears the percentage text.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (spinner != null && circleProgress != null) {
            if (indeterminate) {
                spinner.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
            } else {
                spinner.setVisibility(View.GONE);
                circleProgress.setVisibility(View.VISIBLE);
            }
        }
        if (percentText != null && this.indeterminate) {
            percentText.setText("");
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate, the text waits in pendingMessage and onCreate sets it on the view.
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    private void updateProgress() {
        if (!indeterminate) {
            // hasMessages(0) keeps at most one update queued. A skipped send loses nothing,
            // because the handler reads the circle's values when it runs.
            if (handler != null && !handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /*
     * The names other screens use for the setters above.
     */

    public static XQProgressDialog showDialog(Context context, CharSequence title, CharSequence message) {
        return showProgress(context, title, message);
    }

    public static XQProgressDialog showDialog(Context context, CharSequence title, CharSequence message,
                                              boolean indeterminate, boolean cancelable,
                                              DialogInterface.OnCancelListener cancelListener) {
        return showProgress(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setLoadingText(CharSequence message) {
        setMessage(message);
    }

    public void setProgressMessage(CharSequence message) {
        setMessage(message);
    }

    public void setIndeterminateMode(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    public void setIndeterminateStyle(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    public void setIndeterminateProgress(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /**
     * Enabled means the spinner, that is, indeterminate mode.
     */
    public void setSpinnerEnabled(boolean enabled) {
        setIndeterminate(enabled);
    }

    /** True shows the spinner, false the percentage circle. */
    public void setShowProgress(boolean showSpinner) {
        setIndeterminate(showSpinner);
    }

    public void setProgressPercent(int value) {
        setProgress(value);
    }

    /** The value that counts as 100%. Before onCreate it is only stored. */
    public void setMaxValue(int value) {
        max = value;
        if (circleProgress != null) {
            circleProgress.setMax(max);
            updateProgress();
        }
    }

    /** Shows the window a second after show(), or at once. */
    public void setDelayedShow(boolean delayed) {
        setShowDelay(delayed ? 1000 : 0);
    }

    /**
     * show() is overridden to post instead, so the runnable needs this helper to reach the base
     * dialog's show.
     */
    private void showSuper() {
        super.show();
    }

}
