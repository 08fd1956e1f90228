/*
 * Holds per-MAC count and frequency records, each with separate wifi and login entries, and looks
 * up one record by MAC key.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.HashMap;

public class CountAndFrequencyInfo extends BaseResponse {

    public HashMap<String, BothPasswordsCountAndFreqInfo> records;

    public BothPasswordsCountAndFreqInfo get(String mac) {
        // Returns null when there are no records, so callers get the same result for an empty map
        // as for an unknown MAC.
        if (CollectionUtils.isEmpty(records)) {
            return null;
        }

        // Exact key lookup; MAC case is not normalized here.
        return records.get(mac);
    }

    public static class BothPasswordsCountAndFreqInfo {
        public CountAndFreqElem wifi;
        public CountAndFreqElem login;
    }

    public static class CountAndFreqElem {
        public int frequency;
        public int count;
    }
}
