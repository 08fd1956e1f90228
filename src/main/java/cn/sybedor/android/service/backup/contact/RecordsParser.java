/*
 * Turns a parsed response map into Records. For each map in the "records" list it fills a Record
 * from string-converted fields and keeps it only when total_count is positive. An error inside one
 * entry is printed and leaves that Record partly filled; the loop does not stop.
 */
package cn.sybedor.android.service.backup.contact;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.service.backup.common.StatusCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecordsParser implements IKscData.Parser<Records>{

	@Override
	public Records parse(Map<String, Object> data, String... path) {
		Records records = new Records();
		List<?> recordsData = (List<?>)data.get("records");
		Long minBegintime = StatusCache.getMinTime();
		// The "records" value must be a list of HashMaps. If the key is missing the list is null,
		// and iterating it throws outside the per-entry try.
		for (HashMap<?, ?> info: (List<HashMap<?, ?>>)recordsData) {
			Record record = new Record();
			try {
				// A missing begin_time throws here, so every later field of this entry is skipped.
				record.beginTime = AbsKscData.asNumber(info.get("begin_time").toString(), 0).longValue();
				if(minBegintime > record.beginTime){
					minBegintime = record.beginTime;
				}
				
				Object obj = info.get("device");
				if(obj!=null){
					record.device = obj.toString();
				}
				obj = info.get("rid");
				if(obj!=null){
					record.rid = obj.toString();
				}
				obj = info.get("add_count");
				if(obj!=null){
					// Integer.parseInt throws on text that is not a whole number, such as "3.0",
					// which abandons the remaining fields of this entry.
					record.addCount = Integer.parseInt(obj.toString());
				}
				obj = info.get("del_count");
				if(obj!=null){
					record.delCount = Integer.parseInt(obj.toString());
				}
				obj = info.get("update_count");
				if(obj!=null){
					record.updateCount = Integer.parseInt(obj.toString());
				}
				obj = info.get("total_count");
				if(obj!=null){
					record.totalCount = Integer.parseInt(obj.toString());
				}
				obj = info.get("imei");
				if(obj!=null){
					record.imei = obj.toString();
				}
				obj = info.get("imsi");
				if(obj!=null){
					record.imsi = obj.toString();
				}
				obj = info.get("details");
				if(obj!=null){
					record.details = obj.toString();
				}
				obj = info.get("platform");
				if(obj!=null){
					record.platform = obj.toString();
				}
				obj = info.get("phone_num");
				if(obj!=null){
					record.phoneNum = obj.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entries whose total_count is not positive are discarded, e.g. total_count "0".
			if(record.totalCount >0){
				records.appendRecordItem(record);
			}
		}
		return records;
	}

}
