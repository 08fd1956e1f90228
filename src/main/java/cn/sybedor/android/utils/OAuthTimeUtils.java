/*
 * Keeps a clock aligned with a server's time, and formats or parses dates as "yyyy-MM-dd HH:mm:ss"
 * in the fixed GMT+08:00 zone. setServerTime stores an offset from elapsed boot time, and
 * currentTimeMillis reads it. The date methods share one static format, one parse position and one
 * field position, so both are synchronized.
 */
package cn.sybedor.android.utils;

import android.os.SystemClock;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UnknownFormatConversionException;

/**
 * 与时间有关的帮助类，提供系统时间与服务器的时间
 */
public class OAuthTimeUtils {
    /**
     * Zero means no server time has been set yet.
     */
    private static long serverTimeOffset = 0;
    private static final SimpleDateFormat dateFormat = 
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final ParsePosition parsePosition = new ParsePosition(0);
    private static final StringBuffer buffer = new StringBuffer();
    private static final FieldPosition fieldPosition = new FieldPosition(0);
    
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
    }
    
    /**
     * @return the server time in milliseconds once it has been set,
     *     otherwise System.currentTimeMillis()
     */
    public static long currentTimeMillis() {
        // Adding the elapsed time since boot keeps counting from the server value even if the
        // device clock changes. For example, server time 1000000 set at elapsed 400000 gives an
        // offset of 600000, so at elapsed 410000 this returns 1010000.
        return (serverTimeOffset == 0) ?
            System.currentTimeMillis() :
            SystemClock.elapsedRealtime() + serverTimeOffset;
    }

    /**
     * Set the server time
     * 
     * @param serverTime server timestamp
     */
    public static void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - SystemClock.elapsedRealtime();
    }
   
    
    public static synchronized Date parseDate(String source, Date defaultValue) {
        Date res = defaultValue;
        if(source != null) {
            boolean f = false;
            // The shared position is reset before each parse, because parse advances the index and
            // may set the error index.
            parsePosition.setErrorIndex(-1);
            parsePosition.setIndex(0);
            Date date;
            try {
                date = dateFormat.parse(source, parsePosition);
                if(parsePosition.getErrorIndex() != -1) {
                    throw new UnknownFormatConversionException("Date: " + source);
                }
                // A successful parse has moved the index past the date, so a nonzero index marks
                // success.
                f = parsePosition.getIndex() != 0;
            } catch (Exception e) {
                throw new UnknownFormatConversionException("Date:" + source);
            }
            if(f) {
                res = date;
            }
        }
        return res;
    }
    
    public static synchronized String formatDate(long milion) {
    	// Clears the shared buffer first, because format appends to it.
    	buffer.delete(0, buffer.length());
        return dateFormat.format(new Date(milion), buffer, fieldPosition).toString();
    }

}
