/*
 * Gathers the data entries of one raw contact, either read from a cursor or added one by one
 * without duplicates. It renders them as a string and a hash that do not depend on insertion
 * order.
 */
package cn.sybedor.android.service.impl.telephony.model;

import android.database.Cursor;

import cn.sybedor.android.service.impl.telephony.AbsDataExecHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ContactDataInfo {
    private final ArrayList<ContactDataInfo$DataInfo> dataInfos = new ArrayList<ContactDataInfo$DataInfo>();

    public ContactDataInfo() {
    }

    public ContactDataInfo(Cursor cursor, AbsDataExecHelper.ContactDataIndexHolder holder,
            int rawContactId) {
        if (rawContactId <= 0 || null == cursor || null == holder) {
            return;
        }
        
        // Reads from the cursor's current row onward and stops at the first row of another raw
        // contact, leaving the cursor there. The rows therefore need to be grouped by raw contact
        // id. A non-positive id or a null argument leaves the list empty.
        while (!cursor.isAfterLast()
                && (cursor.getInt(holder.raw_contact_id_index) == rawContactId)) {
            int dataId = cursor.getInt(holder.data_id_index);
            String data1 = cursor.getString(holder.data1_index);
            int lookupIndex = cursor.getInt(holder.lookup_index);
            dataInfos.add(new ContactDataInfo$DataInfo(dataId, data1, lookupIndex));
            cursor.moveToNext();
        }
    }

    public void addDataInfo(ContactDataInfo$DataInfo dataInfo) {
        if (!dataInfos.contains(dataInfo)) {
            dataInfos.add(dataInfo);
        }
    }

    @Override
    public String toString() {
        // Sorting in place first makes the output independent of insertion order; entries added as
        // 2 then 1 both render as "1:…;2:…".
        Collections.sort(dataInfos);
        final StringBuilder sb = new StringBuilder();
        for (ContactDataInfo$DataInfo info : dataInfos) {
            if (sb.length() > 0)
                sb.append(';');
            sb.append(info.toString());
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        Collections.sort(dataInfos);
        return dataInfos.hashCode();
    }
}
