/*
 * Response model extending BaseResponse; its data is a list of entries, each with title, content
 * and messageId strings.
 */
package com.xiaomi.router.common.api.model.message;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class DialogTipMessageResponseData extends BaseResponse {

    public List<Data> data;

    public class Data {
        public String title;
        public String content;
        public String messageId;
    }

}
