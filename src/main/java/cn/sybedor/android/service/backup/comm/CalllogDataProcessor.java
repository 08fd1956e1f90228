/*
 * Reads the Android call-log provider into CalllogData and counts its rows for sync status.
 * queryCalllogs selects rows newer than a given time, optionally of one call type, and records the
 * largest date it saw in lastDate, which getLastDate hands back as the next sync watermark;
 * countCalllogs fills a SyncStatus instead of building items.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import cn.sybedor.android.service.backup.common.SyncStatus;
import cn.sybedor.android.utils.MoreCloseables;

public class CalllogDataProcessor {
	
	Context context;
	/**
	 * Instance state shared by queryCalllogs and getLastDate, so read it after the query whose
	 * watermark you need and before another query on this processor.
	 */
	Long lastDate = 0L;
	
	public CalllogDataProcessor(Context c) {
		this.context = c;
	}

    private static String[] columns = new String[] {
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.NEW,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.CACHED_NUMBER_TYPE,
        CallLog.Calls.CACHED_NUMBER_LABEL
    };
    
    /**
     * Positions into the columns array above; reordering that array means changing these to match.
     */
    private static final int NUMBER_COLUMN_INDEX = 0;
    private static final int DATE_COLUMN_INDEX = 1;
    private static final int DURATION_COLUMN_INDEX = 2;
    private static final int TYPE_COLUMN_INDEX = 3;
    private static final int CALLED_NAME_COLUMN_INDEX = 5;
    private static final int CALLED_NUMBER_TYPE_COLUMN_INDEX = 6;
    private static final int CALLED_NUMBER_LABEL_COLUMN_INDEX = 7;
    
    
    public CalllogData queryCalllogs(Long syncTime, Boolean hidePhone, Integer type)
    {
    	CalllogData calllogData = null;
    	
        Uri uri = CallLog.Calls.CONTENT_URI;
        Cursor c = null;
        try {
        	calllogData = new CalllogData(this.context);
        	// Example: syncTime 1000 with type 2 gives "date>1000 and type=2"; type -1 keeps every
        	// call type.
        	String selectStr = "date>"+syncTime.toString();
        	if (type != -1) {
        		selectStr += " and type="+type.toString();
        	}
            c = context.getContentResolver().query(uri, columns, selectStr, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            CalllogItem item = null;
            
            // lastDate starts at syncTime, so a query with no rows leaves the watermark where it
            // was.
            lastDate = syncTime;
            while(c.moveToNext()) {
            	item = new CalllogItem();
            	item.setNumber(c.getString(NUMBER_COLUMN_INDEX));
            	if (hidePhone) {
            		
            	}
            	Long dates = c.getLong(DATE_COLUMN_INDEX);
            	if (dates > lastDate) {
            		lastDate = dates;
            	}
            	item.setDate(dates);
            	item.setDuration(c.getInt(DURATION_COLUMN_INDEX));
            	item.setType(c.getInt(TYPE_COLUMN_INDEX));
            	item.setName(c.getString(CALLED_NAME_COLUMN_INDEX));
            	item.setNumberType(c.getInt(CALLED_NUMBER_TYPE_COLUMN_INDEX));
            	item.setNumberLabel(c.getString(CALLED_NUMBER_LABEL_COLUMN_INDEX));
            	calllogData.getCalllogs().add(item);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	calllogData = null;
        } finally {
            MoreCloseables.closeQuietly(null, c);
        }
        return calllogData;
    }
    
    public void countCalllogs(Long syncTime, SyncStatus status)
    {	
        Uri uri = CallLog.Calls.CONTENT_URI;
        Cursor c = null;
        try {
            // Counts every row, and as new only those dated after syncTime; an exception part way
            // leaves the counts reached so far in status.
            c = context.getContentResolver().query(uri, new String[]{CallLog.Calls.DATE}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            if (c == null ) {
            	return;
            }
            while(c.moveToNext()) {
            	if (c.getLong(0) > syncTime) {
            		status.localNewCount++;
            	}
            	status.localCount++;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            MoreCloseables.closeQuietly(null, c);
        }
    }
    
    public Long getLastDate() {
    	return this.lastDate;
    }
}
