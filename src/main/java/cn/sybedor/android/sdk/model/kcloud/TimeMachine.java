/*
 * Wraps the list found under the "records" key, building one TimeMachine$History per map in list
 * order. PARSER is the entry point, and it turns the NullPointerException raised here when
 * "records" is absent into a DataFormatException.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TimeMachine extends AbsKscData {
    public static final IKscData.Parser<TimeMachine> PARSER = new TimeMachine$1();
    public ArrayList<TimeMachine$History> histories;

    TimeMachine(Map<String, Object> data){
        histories = new ArrayList<TimeMachine$History>();

        // The unchecked cast assumes every element is a map; a missing key leaves historyList null
        // and the loop throws.
        List<Map<String, Object>> historyList = (List<Map<String, Object>>) data.get("records");
        for (Map<String, Object> history: historyList ){
            TimeMachine$History his = new TimeMachine$History(history);
            histories.add(his);
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (this.histories != null) {
            sb.append("histories:{");
            sb.append(Arrays.toString(this.histories.toArray()));
            sb.append("}");
        }
        return sb.toString();
    }
}
