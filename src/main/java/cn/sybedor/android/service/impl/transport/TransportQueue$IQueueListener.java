package cn.sybedor.android.service.impl.transport;

import android.database.Cursor;

/**
 * queryCursor may return null, which empties the cache. Returning more than pageSize rows makes
 * rearrange throw.
 */
public interface TransportQueue$IQueueListener {
    
    /**
     * 当TransportQueue因数据库发生变化需要变更缓存的内容时，触发
     * 
     * @param count 变更后缓存中数据的条目数
     */
    void onItemsChanged(int count);
    
    /**
     * 当TransportQueue需要变更缓存内容时由此返回查询结果。
     * 
     * @param pageSize 缓存中最大的条目数
     * @return 查询的结果
     */
    Cursor queryCursor(int pageSize);
}
