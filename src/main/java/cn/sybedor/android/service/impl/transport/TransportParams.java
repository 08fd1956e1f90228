/*
 * Collects the fields of one or more transfer requests and turns them into ContentValues rows
 * keyed by the transfer record columns. The setters and extra helpers change state that every
 * later build call copies, so they must run before building. buildByParent yields one row per
 * source path, while the two build overloads yield a single row for a destination given by the
 * caller.
 */
package cn.sybedor.android.service.impl.transport;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.provider.transport.ITransportDatabaseDef;

import java.io.File;

public class TransportParams implements ITransportDatabaseDef {
    
    private String mAccount;
    private boolean isUpload;
    private String[] mFroms;
    /**
     * -1 marks a field as unset, and an unset field leaves its column out of every built row.
     */
    private int mNetType = -1;
    private int mPriority = -1;
    
    private String mExtras;
    
    /**
     * Defaults for net type and priority are assigned here, so rows carry both columns unless a
     * setter later passes -1.
     */
    public TransportParams(String account, boolean isUpload, String[] froms) {
        this.mAccount = account;
        this.isUpload = isUpload;
        this.mFroms = froms;
        
        setNetType(10);
        setPriority(20);
    }
    
    public TransportParams(String account, boolean isUpload, String from) {
        this(account, isUpload, new String[]{from});
    }
    
    public void setNetType(int netType) {
        mNetType = netType;
    }
    
    public void setPriority(int priority) {
        mPriority = priority;
    }
    
    /**
     * Extras are kept as one encoded string maintained by TransItem helpers; when that string is
     * empty, the extras column is omitted.
     */
    public void addExtra(String key, String value) {
        mExtras = TransItem.appendExtra(mExtras, key, value);
    }
    
    public void removeExtra(String key) {
        mExtras = TransItem.removeExtra(mExtras, key);
    }
    
    /**
     * Each source keeps its file name under parent, e.g. from "/sd/a.jpg" with parent "/up" gives
     * "_to" "/up/a.jpg"; the array has mFroms.length entries and is empty when there are no
     * sources.
     */
    public ContentValues[] buildByParent(String parent) {
        ContentValues[] result = new ContentValues[mFroms.length];
        for (int i = 0; i < result.length; i++) {
            String from = mFroms[i];
         
            ContentValues value = new ContentValues();
            value.put("account", mAccount);
            value.put("type", 
                    isUpload ? 0 : 1);
            value.put("_from", from);
            String name = (new File(from)).getName();
            value.put("_to", (new File(parent, name)).getPath());
            
            if (mNetType != -1) {
                value.put("net_type", mNetType);
            }
            
            if (mPriority != -1) {
                value.put("priority", mPriority);
            }
            if (!TextUtils.isEmpty(mExtras)) {
                value.put("extras", mExtras);
            }
            result[i] = value; 
        }
        return result;
    }
    
    public ContentValues build(String to) {
        ContentValues result = null;
        
        /**
         * 只取数组的第一项，忽略后面的
         */
        if (mFroms.length != 0) {
            String from = mFroms[0];
         
            ContentValues value = new ContentValues();
            value.put("account", mAccount);
            value.put("type", 
                    isUpload ? 0 : 1);
            value.put("_from", from);
            value.put("_to", to);
            if (mNetType != -1) {
                value.put("net_type", mNetType);
            }
            
            if (mPriority != -1) {
                value.put("priority", mPriority);
            }
            
            if (!TextUtils.isEmpty(mExtras)) {
                value.put("extras", mExtras);
            }
            
            result = value;
        }

        return result;
    }
    
    /**
     * Uses the source at index with the given destination; returns null when there are no sources
     * at all.
     */
    public ContentValues build(String to, int index) {
        ContentValues result = null;
        
        if (mFroms.length != 0) {
            String from = mFroms[index];
         
            ContentValues value = new ContentValues();
            value.put("account", mAccount);
            value.put("type", 
                    isUpload ? 0 : 1);
            value.put("_from", from);
            value.put("_to", to);
            if (mNetType != -1) {
                value.put("net_type", mNetType);
            }
            
            if (mPriority != -1) {
                value.put("priority", mPriority);
            }
            
            if (!TextUtils.isEmpty(mExtras)) {
                value.put("extras", mExtras);
            }
            
            result = value;
        }
        return result;
    }
    
}
