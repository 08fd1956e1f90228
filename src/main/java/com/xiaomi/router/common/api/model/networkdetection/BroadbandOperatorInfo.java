/*
 * Builds a fixed list that pairs Android string resource ids for a name and a telephone.
 */
package com.xiaomi.router.common.api.model.networkdetection;

import com.xiaomi.router.R;

import java.util.ArrayList;
import java.util.List;

public class BroadbandOperatorInfo {
    /**
     * Holds an R.string id, not text; callers must resolve it through Android resources before
     * display.
     */
    public int name;
    public int telephone;

    public BroadbandOperatorInfo(int name, int telephone) {
        this.name = name;
        this.telephone = telephone;
    }

    /**
     * Returns a new ArrayList on each call, sized for exactly the nine entries it adds, so it
     * never grows. The entries keep the order in which they are added, and a caller may change its
     * copy without affecting other callers.
     */
    public static List<BroadbandOperatorInfo> getBroadbandOperatorInfo() {
        List<BroadbandOperatorInfo> data = new ArrayList<>(9);
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_ctcc, R.string.broadband_service_ctcc_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_cucc, R.string.broadband_service_cucc_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_cmcc, R.string.broadband_service_cmcc_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_ctt, R.string.broadband_service_ctt_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_gehua, R.string.broadband_service_gehua_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_bc, R.string.broadband_service_bc_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_great_wall, R.string.broadband_service_great_wall_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_east, R.string.broadband_service_east_tel));
        data.add(new BroadbandOperatorInfo(R.string.broadband_service_wasu, R.string.broadband_service_wasu_tel));
        return data;
    }
}
