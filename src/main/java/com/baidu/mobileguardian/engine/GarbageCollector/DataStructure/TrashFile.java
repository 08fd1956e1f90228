package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import java.io.Serializable;

/*
 * TrashFile definition.
 */
public class TrashFile implements Serializable {
    /*
     * id
     */
    public long id;

    /*
     * file name
     */
    public String name;

    /*
     * item count 
     */
    public int count;

    /*
     * date
     */
    public long date;

    /*
     * size
     */
    public long size;

    /*
     * type
     */
    public int type;

    /*
     * status
     */
    public int status;

    /*
     * file state
     */
    public int state;

    /*
     * extra info
     */
    public String extra;

    /*
     * last update time
     */    
    public long lastUpdate;

    /*
     * owning list, not serialized
     */
    public transient TrashFileList fileList;

    /**
     * state, extra and lastUpdate are not parameters; they start at 0, "" and 0. fileList is left
     * null and, being transient, is null again after deserialization.
     */
    public TrashFile(long id, String name, int count, long date, long size, int type, int status) {
        this.lastUpdate = 0;
        this.state = 0;
        this.extra = "";
    	this.id = id;
    	this.name = name;
    	this.count = count;
    	this.date = date;
    	this.size = size;
    	this.type = type;
    	this.status = status;
    }
}
