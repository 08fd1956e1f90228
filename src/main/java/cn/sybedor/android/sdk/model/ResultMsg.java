package cn.sybedor.android.sdk.model;

import java.util.Map;

/** The "msg" of a reply of the cloud service ("ok" when the call worked). */
public class ResultMsg extends AbsKscData {
    public String msg;

    public static final Parser<ResultMsg> PARSER = new Parser<ResultMsg>() {
        @Override
        public ResultMsg parse(Map<String, Object> map, String... attrs) {
            ResultMsg result = new ResultMsg();
            result.msg = asString(map, "msg");
            return result;
        }
    };
}
