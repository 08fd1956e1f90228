/*
 * A dialog that shows either a spinner or a circular bar with a percent label, plus an optional
 * cancel button, all inflated from its own layout in onCreate. Setters called before onCreate only
 * record values in fields and pending copies, and onCreate replays them once the views exist.
 * Percent text is refreshed through a Handler message that is coalesced, so bursts of progress
 * updates cause one refresh. show() does not show at once: it posts a runnable after showDelay,
 * and the volatile showing flag lets dismiss cancel a show that has not yet run.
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
import com.xiaomi.router.common.util.ActivityUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.text.NumberFormat;

public class CombinedProgressDialog extends MLAlertDialog {

    private ProgressBar indeterminateBar;
    private CustomCircleProgressBar determinateBar;

    private TextView messageView;
    private TextView percentView;
    private TextView cancelButton;

    /**
     * Kept so values set before onCreate can be applied later; onCreate applies them only when
     * greater than zero, so a pending 0 leaves the bar's own default.
     */
    int pendingProgress;
    int pendingMax;
    private CharSequence pendingMessage = null;

    private String percentFormat;
    private NumberFormat numberFormat;

    private boolean indeterminate;
    private boolean cancelable;
    private Context context2;

    /**
     * A no-argument Handler binds to the looper of the thread building the dialog. It handles
     * message 0 by recomputing the percent text, and it also runs the delayed show. With progress
     * 30 and max 120 the fraction is 0.25, which the percent format with no fraction digits
     * renders as 25% in a typical locale.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int max = determinateBar.getMax();
            int progress = determinateBar.getProgress();

            if (numberFormat != null) {
                double percent = (double) progress / (double) max;
                String tmpString = numberFormat.format(percent);

                SpannableString tmp = new SpannableString(tmpString);
                percentView.setText(tmp);

            } else {

                // A null numberFormat, set through setNumberFormat, blanks the label instead of
                // showing a number.
                percentView.setText("");
            }
        }
    };

    private int showDelay = 0;
    /**
     * Set by show and cleared by dismiss; volatile so the runnable sees a dismiss made on another
     * thread.
     */
    private volatile boolean showing = false;

    /**
     * If dismiss ran during the delay, showing is false and the runnable does nothing.
     */
    private Runnable showRunnable = new Runnable() {
        public void run() {
            if (showing) {
                CombinedProgressDialog.super.show();
            }
        }
    };

    public CombinedProgressDialog(Context context) {
        this(context, R.style.V6_AlertDialog);
    }

    /**
     * The setters run here before any view exists, so they only record the mode and the cancelable
     * flag.
     */
    public CombinedProgressDialog(Context context, int theme) {
        super(context, theme);
        initFormats();
        context2 = context;
        setIndeterminate(true);
        setCancelable(true);
    }

    /**
     * Defaults to a spinner that cannot be cancelled: indeterminate is true and cancelable is
     * passed as false.
     */
    public static CombinedProgressDialog createDialog(Context context, CharSequence title,
            CharSequence message) {
        return createDialog(context, title, message, true);
    }

    public static CombinedProgressDialog createDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate) {
        return createDialog(context, title, message, indeterminate, false);
    }

    public static CombinedProgressDialog createDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        return createDialog(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * The returned dialog has already called show, so it is showing or scheduled to show after the
     * delay.
     */
    public static CombinedProgressDialog createDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        CombinedProgressDialog dialog = new CombinedProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    private void initFormats() {
        percentFormat = "%1d/%2d";
        // Percent with no fraction digits, so a fraction of 0.5 renders as a whole "50%".
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates with the constructor's context, which is kept in context2.
        View view = LayoutInflater.from(context2).inflate(R.layout.xq_progress_dialog, null);

        indeterminateBar = (ProgressBar) view.findViewById(R.id.xq_progress_dialog_indeterminate);
        determinateBar = (CustomCircleProgressBar) view
                .findViewById(R.id.xq_progress_dialog_determinate);

        percentView = (TextView) view.findViewById(R.id.xq_progress_dialog_percent);
        messageView = (TextView) view.findViewById(R.id.xq_progress_dialog_message);
        cancelButton = (TextView) view.findViewById(R.id.xq_progress_dialog_cancel_btn);

        setEmbeddedView(view);

        // The spinner is always indeterminate; switching modes only changes which bar is visible.
        indeterminateBar.setIndeterminate(true);

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        // Re-applied now that both bars exist, because earlier calls could only store the flag.
        setIndeterminate(indeterminate);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                cancel();
            }
            
        });
        if (cancelable) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        
        // Max is applied before progress because the bar clamps progress to its current max; a
        // pending 150 with the default max 100 would become 100.
        if (pendingMax > 0) {
            determinateBar.setMax(pendingMax);
        }
        
        if (pendingProgress > 0) {
            determinateBar.setProgress(pendingProgress);
        }

        updateProgressText();
        // All view setup, including the embedded view, happens before the superclass's onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }

    public void setShowDelay(int millisecond) {
        showDelay = millisecond;
    }

    @Override
    public boolean isShowing() {
        // Also reports true during the show delay, before the dialog window actually appears.
        return super.isShowing() || showing;
    }

    @Override
    public void show() {
        showing = true;
        // Even with a delay of 0 the show is posted to the handler, so the dialog appears after
        // the current message finishes rather than inside this call.
        updateHandler.postDelayed(showRunnable, showDelay);
    }

    @Override
    public void dismiss() {
        // Cleared before the context check, so a pending delayed show is suppressed even when
        // super.dismiss is skipped.
        showing = false;
        
        if (ActivityUtils.isContextDestroyed(getContext())) {
            return;
        }
        
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        if (cancelButton != null) {
            cancelButton.setVisibility(this.cancelable ? View.VISIBLE : View.GONE);
        }
    }

    public void setMax(int max) {
        // Ignored in spinner mode and not saved as pending, so call setIndeterminate(false) before
        // setMax or setProgress.
        if (indeterminate) {
            return;
        }
        pendingMax = max;
        if (determinateBar != null) {
            determinateBar.setMax(max);
            updateProgressText();
        }
    }

    /**
     * Before onCreate this returns 0 even if pendingMax holds a value.
     */
    public int getMax() {
        if (determinateBar != null) {
            return determinateBar.getMax();
        }

        return 0;
    }

    public void setProgress(int progress) {
        if (indeterminate) {
            return;
        }
        pendingProgress = progress;
        if (determinateBar != null) {
            // The bar clamps the value to the range 0 to max.
            determinateBar.setProgress(progress);
            updateProgressText();
        }
    }

    public int getProgress() {
        if (determinateBar != null) {
            return determinateBar.getProgress();
        }
        return 0;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;

        if (indeterminateBar != null && determinateBar != null) {
            if (indeterminate) {
                indeterminateBar.setVisibility(View.VISIBLE);
                determinateBar.setVisibility(View.GONE);
            } else {
                indeterminateBar.setVisibility(View.GONE);
                determinateBar.setVisibility(View.VISIBLE);
            }
        }

        // Switching to determinate does not restore the text; it appears on the next setMax or
        // setProgress.
        if (percentView != null && this.indeterminate) {
            percentView.setText("");
        }
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            // Before onCreate only the latest message is kept.
            pendingMessage = message;
        }
    }

    public void setPercentFormat(String format) {
        percentFormat = format;
        updateProgressText();
    }

    public void setNumberFormat(NumberFormat format) {
        numberFormat = format;
        updateProgressText();
    }

    private void updateProgressText() {
        // Skips sending when message 0 is already queued; the queued message reads the bar's
        // latest values when it runs.
        if (!indeterminate && determinateBar != null && updateHandler != null
                && !updateHandler.hasMessages(0)) {
            updateHandler.sendEmptyMessage(0);
        }
    }

    /*
     * The names other screens use for the calls above.
     */

    public static CombinedProgressDialog showProgress(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        // Same as the five-argument createDialog, so the dialog is shown on return.
        return createDialog(context, title, message, indeterminate, cancelable);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setLoadingMessage(CharSequence message) {
        setMessage(message);
    }

    public void setProgressMessage(CharSequence message) {
        setMessage(message);
    }

    /**
     * Each of these aliases forwards unchanged to setIndeterminate or setMessage.
     */
    public void setIndeterminateMode(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /** The spinner (true) instead of the progress figures. */
    public void setLoadingStyle(boolean spinner) {
        setIndeterminate(spinner);
    }

    public void setSpinnerStyle(boolean spinner) {
        setIndeterminate(spinner);
    }

}
