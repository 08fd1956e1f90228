/*
 * Gson reply model holding a qr_ticket string under data; both fields default non-null, so absent
 * keys leave an empty ticket.
 */
package com.xiaomi.router.common.api.model.weixin;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class GetQRTicketResult extends BaseResponse {
    @SerializedName("data")
    public Data data = new Data();

    public static class Data {
        @SerializedName("qr_ticket")
        public String qrTicket = "";
    }
}
