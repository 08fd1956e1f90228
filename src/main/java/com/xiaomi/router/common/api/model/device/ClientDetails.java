/*
 * Gson response holding a list of detail items and a next value inside a nested data object.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.ArrayList;

public class ClientDetails extends BaseResponse {

    public static class ClientDetailItems {
        public long ts;
        public String text;
        public String id;
        public String p;
    }
    public static class ClientDetailData {
        public String next;
        public ArrayList<ClientDetailItems> items = new ArrayList<>();
    }
    /**
     * Starts non-null so getNext and setNext work on a fresh object.
     */
    public ClientDetailData data = new ClientDetailData();

    public String getNext() {
        return data.next;
    }
    public void setNext(String next) {
        data.next = next;
    }
    /**
     * When Gson has set data to null, this returns a new empty list, so items added to it are not
     * kept.
     */
    public ArrayList<ClientDetailItems> getItems() {
        return data == null ?  new ArrayList<>() : data.items;
    }
}
