/*
 * Shows a modal dialog with a progress bar and a message, either as a spinner or as a horizontal
 * bar with a colored percentage appended to the message. Each setter checks whether the
 * ProgressBar has been inflated yet. Before onCreate, a setter stores its value in a field; after
 * onCreate, it writes straight to the bar. onCreate inflates the layout chosen by the style and
 * then replays the stored values through the same setters. In horizontal style, changes that
 * affect the display post message 0 to a Handler, which rebuilds the message text from the bar's
 * current progress and maximum.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.passport.ui.UiResources;

import java.text.NumberFormat;

public class ProgressDialog
        extends AlertDialogBase {

    /**
     * onCreate tests only for STYLE_HORIZONTAL, so this value or any other non-horizontal value
     * gets the spinner layout.
     */
    public static final int STYLE_SPINNER = 0;

    public static final int STYLE_HORIZONTAL = 1;

    private ProgressBar mProgress;

    private TextView mMessageView;

    private int mProgressStyle = STYLE_SPINNER;

    private Drawable mProgressDrawable;

    private Drawable mIndeterminateDrawable;

    /**
     * Holds the text the percent handler appends the percentage to; after creation it is updated
     * only in horizontal style.
     */
    private CharSequence mMessage;

    private boolean mIndeterminate;

    private int mMax;

    private int mProgressVal;

    private int mSecondaryProgressVal;

    /**
     * Increments requested before creation are summed here and applied once in onCreate, on top of
     * the replayed progress.
     */
    private int mIncrementBy;

    private int mIncrementSecondaryBy;

    private boolean mHasStarted;

    /**
     * Created in onCreate only for the horizontal style; while it is null, sendUpdateMessage does
     * nothing.
     */
    private Handler mViewUpdateHandler;

    private NumberFormat mPercentFormat;

    private String mProgressNumberFormat;

    public ProgressDialog(Context context) {
        super(context);
        initFormats();
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        initFormats();
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Uses a percent format with no fraction digits, so a ratio of 0.456 renders as 46 percent in
     * the current locale's style, such as "46%".
     */
    private void initFormats() {
        this.mProgressNumberFormat = "%1d/%2d";
        this.mPercentFormat = NumberFormat.getPercentInstance();
        this.mPercentFormat.setMaximumFractionDigits(0);
    }

    private void sendUpdateMessage() {
        // Skips sending when a redraw is already queued, so a burst of setProgress calls triggers
        // one text rebuild; the handler reads the bar's values at the moment it runs.
        if (this.mProgressStyle == STYLE_HORIZONTAL && this.mViewUpdateHandler != null && !this.mViewUpdateHandler.hasMessages(0)) {
            this.mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    public void setPercentFormat(NumberFormat numberFormat) {
        this.mPercentFormat = numberFormat;
        this.sendUpdateMessage();
    }

    /**
     * The style is read only in onCreate, so this must be called before the dialog is first
     * created to have any effect.
     */
    public void setStyle(int style) {
        this.mProgressStyle = style;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (this.mProgress != null) {
            this.mProgress.setSecondaryProgress(secondaryProgress);
            this.sendUpdateMessage();
            return;
        }
        this.mSecondaryProgressVal = secondaryProgress;
    }

    @Override
    public void setMessage(CharSequence message) {
        // After creation the text goes straight to the view. Only horizontal style also keeps it
        // in mMessage, because the handler rebuilds the view text from mMessage plus the
        // percentage and would otherwise revert the change.
        if (this.mProgress != null) {
            if (this.mProgressStyle == STYLE_HORIZONTAL) {
                this.mMessage = message;
            }
            this.mMessageView.setText(message);
            return;
        }
        this.mMessage = message;
    }

    public int getMax() {
        // Like the other getters, this reads the live bar once it exists and otherwise returns the
        // stored value.
        if (this.mProgress != null) {
            return this.mProgress.getMax();
        }
        return this.mMax;
    }

    public int getProgress() {
        if (this.mProgress != null) {
            return this.mProgress.getProgress();
        }
        return this.mProgressVal;
    }

    public int getSecondaryProgress() {
        if (this.mProgress != null) {
            return this.mProgress.getSecondaryProgress();
        }
        return this.mSecondaryProgressVal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Reads layout overrides from the Passport_AlertDialog styleable, resolved through the
        // theme's alertDialogStyle attribute; the array is recycled once the layout ids have been
        // read.
        TypedArray a = this.getContext().obtainStyledAttributes(null, UiResources.styleable.Passport_AlertDialog, android.R.attr.alertDialogStyle, 0);
        View view;
        if (this.mProgressStyle == STYLE_HORIZONTAL) {
            // The no-argument Handler constructor binds to the looper of the thread running
            // onCreate, so handleMessage runs on that thread.
            this.mViewUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    /* Append the colored percent to the message */
                    int progress = mProgress.getProgress();
                    int max = mProgress.getMax();
                    if (mPercentFormat != null) {
                        // For example, progress 30 of max 200 gives 0.15, which is formatted as
                        // 15%.
                        double percent = (double) progress / (double) max;
                        SpannableStringBuilder tmp = new SpannableStringBuilder();
                        // The color span starts after the message so that only the percent text is
                        // colored; with a null or empty message it starts at 0.
                        int offset = 0;
                        if (!TextUtils.isEmpty(mMessage)) {
                            offset = mMessage.length();
                            tmp.append(mMessage);
                        }
                        String percentText = mPercentFormat.format(percent);
                        tmp.append(percentText);
                        int percentColor = getContext().getResources().getColor(UiResources.color.passport_progress_percent_color);
                        tmp.setSpan(new ForegroundColorSpan(percentColor),
                                offset,
                                offset + percentText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mMessageView.setText(tmp);
                    }

                }
            };

            // The theme may override this layout, and the library default is used otherwise;
            // either layout must contain a view with android.R.id.progress and one with the
            // message id.
            int layout = a.getResourceId(UiResources.styleable.Passport_AlertDialog_passport_horizontalProgressLayout, UiResources.layout.passport_alert_dialog_progress);
            view = inflater.inflate(layout, null);
            this.mProgress = view.findViewById(android.R.id.progress);
            this.mMessageView = view.findViewById(UiResources.id.message);
        } else {
            int layout = a.getResourceId(UiResources.styleable.Passport_AlertDialog_passport_progressLayout, UiResources.layout.passport_progress_dialog);
            view = inflater.inflate(layout, null);
            mProgress = view.findViewById(android.R.id.progress);
            mMessageView = view.findViewById(UiResources.id.message);
        }
        this.setView(view);
        a.recycle();
        // Max is replayed first so that the progress values replayed after it are not clamped to
        // the bar's default maximum.
        if (this.mMax > 0) {
            this.setMax(this.mMax);
        }
        // The ProgressBar exists now, so this call applies the stored value.
        if (this.mProgressVal > 0) {
            this.setProgress(this.mProgressVal);
        }
        if (this.mSecondaryProgressVal > 0) {
            this.setSecondaryProgress(this.mSecondaryProgressVal);
        }
        // Stored increments are applied after the absolute progress, so setProgress(10) followed
        // by incrementProgressBy(5) before showing yields 15.
        if (this.mIncrementBy > 0) {
            this.incrementProgressBy(this.mIncrementBy);
        }
        if (this.mIncrementSecondaryBy > 0) {
            this.incrementSecondaryProgressBy(this.mIncrementSecondaryBy);
        }
        if (this.mProgressDrawable != null) {
            this.setProgressDrawable(this.mProgressDrawable);
        }
        if (this.mIndeterminateDrawable != null) {
            this.setIndeterminateDrawable(this.mIndeterminateDrawable);
        }
        // Passes the stored message through setMessage now that mMessageView exists, so horizontal
        // style also keeps it in mMessage for the handler.
        if (this.mMessage != null) {
            this.setMessage(this.mMessage);
        }
        // Replayed without a condition, so a stored false also turns off any indeterminate mode
        // the inflated layout started with.
        this.setIndeterminate(this.mIndeterminate);
        // Queues an initial text rebuild so that a horizontal dialog shows the percentage as soon
        // as it opens.
        this.sendUpdateMessage();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // True only between onStart and onStop.
        this.mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mHasStarted = false;
    }

    public void incrementProgressBy(int diff) {
        if (this.mProgress != null) {
            this.mProgress.incrementProgressBy(diff);
            this.sendUpdateMessage();
            return;
        }
        // Before creation, increments accumulate; calls with 3 and then 4 store 7.
        this.mIncrementBy += diff;
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (this.mProgress != null) {
            this.mProgress.incrementSecondaryProgressBy(diff);
            this.sendUpdateMessage();
            return;
        }
        this.mIncrementSecondaryBy += diff;
    }

    public boolean isIndeterminate() {
        if (this.mProgress != null) {
            return this.mProgress.isIndeterminate();
        }
        return this.mIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        // Unlike setProgress, this does not queue a text rebuild.
        if (this.mProgress != null) {
            this.mProgress.setIndeterminate(indeterminate);
            return;
        }
        this.mIndeterminate = indeterminate;
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (this.mProgress != null) {
            this.mProgress.setIndeterminateDrawable(d);
            return;
        }
        this.mIndeterminateDrawable = d;
    }

    public void setMax(int max) {
        if (this.mProgress != null) {
            this.mProgress.setMax(max);
            this.sendUpdateMessage();
            return;
        }
        this.mMax = max;
    }

    /**
     * Before creation the value is only stored and replayed in onCreate.
     */
    public void setProgress(int value) {
        if (this.mProgress != null) {
            this.mProgress.setProgress(value);
            this.sendUpdateMessage();
            return;
        }
        this.mProgressVal = value;
    }

    public void setProgressDrawable(Drawable d) {
        if (this.mProgress != null) {
            this.mProgress.setProgressDrawable(d);
            return;
        }
        this.mProgressDrawable = d;
    }

    public void setProgressNumberFormat(String format) {
        this.mProgressNumberFormat = format;
        this.sendUpdateMessage();
    }
}
