/*
 * Immutable data entry holding an id, a value and an index, ordered by id, then value, then index.
 * Equality is defined by that ordering and hashing combines the same three fields, so the two
 * agree.
 */
package cn.sybedor.android.service.impl.telephony.model;

import android.database.Cursor;

import cn.sybedor.android.service.impl.telephony.AbsDataExecHelper;

import org.apache.http.util.LangUtils;

public class ContactDataInfo$DataInfo implements Comparable {
    public final int dataId;
    public final String value;
    public final int index;

    @Override
    public int compareTo(Object obj) {
        return compareData((ContactDataInfo$DataInfo) obj);
    }

    public ContactDataInfo$DataInfo(int dataId, String value, int index) {
        super();
        this.dataId = dataId;
        this.value = value;
        this.index = index;
    }

    /**
     * Unlike the other constructor, the stored index is the lookup column plus rawIndex, so the
     * same row read with different offsets compares unequal.
     */
    public ContactDataInfo$DataInfo(Cursor cursor, AbsDataExecHelper.ContactDataIndexHolder holder, int rawIndex) {
        this.dataId = cursor.getInt(holder.data_id_index);
        this.value = cursor.getString(holder.data1_index);
        this.index = cursor.getInt(holder.lookup_index) + rawIndex;

    }

    @Override
    public String toString() {
        return new StringBuilder().append(dataId).append(":").append(value)
                .append(":").append(index).toString();
    }

    @Override
    public int hashCode() {
        return LangUtils.hashCode(LangUtils.hashCode(
                LangUtils.hashCode(LangUtils.HASH_SEED, this.dataId),
                this.value), this.index);
    }

    public int compareData(ContactDataInfo$DataInfo data) {
        // Id and index differences are taken by subtraction, and value comparison needs a non-null
        // value on both sides.
        return (0 != (this.dataId - data.dataId)) ? (this.dataId - data.dataId)
                : ((0 != this.value.compareTo(data.value)) ? this.value
                        .compareTo(data.value) : (this.index - data.index));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ContactDataInfo$DataInfo) ? (0 == compareData((ContactDataInfo$DataInfo) obj))
                : false;
    }

}
