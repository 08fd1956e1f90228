/*
 * Groups quick-link responses; SearchResult adds a list of strings to the common response fields.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class QuickLinkResponse {

    public static class SearchResult extends BaseResponse {

        public List<String> list;
    }
}
