package cn.sybedor.android.service.impl;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Walks the rows of a cursor on its looper's thread, handing each to handleCursor. requery() asks
 * for a fresh walk: the cursor is queried again and walked from its first row, at most once per
 * delay (calls within the delay fold into one walk).
 */
public abstract class KscCursorHandler extends Handler {
    private static final int MSG_REQUERY = 1;

    private final Cursor mCursor;
    private final long mDelay;

    /**
     * @param startNow whether the rows are walked at once, without a requery() call
     * @param delay the time in ms that a requested walk waits, so that requests in a row fold
     */
    public KscCursorHandler(Looper looper, Cursor cursor, boolean startNow, long delay) {
        super(looper);
        mCursor = cursor;
        mDelay = delay;
        if (startNow) {
            sendEmptyMessage(MSG_REQUERY);
        }
    }

    public void requery() {
        if (!hasMessages(MSG_REQUERY)) {
            sendEmptyMessageDelayed(MSG_REQUERY, mDelay);
        }
    }

    /** Called for each row of the cursor, with the cursor on that row. */
    protected abstract void handleCursor(Cursor cursor);

    @Override
    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg) {
        if (msg.what != MSG_REQUERY || mCursor == null || mCursor.isClosed()) {
            return;
        }
        if (!mCursor.requery()) {
            return;
        }
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            handleCursor(mCursor);
        }
    }
}
