package cn.sybedor.android.sdk.model;

import java.util.Map;

/** A stub with which the web pages of the cloud open one file: the page, the stub and the user. */
public class WebStub extends AbsKscData {
    private String url;
    private String stub;
    private String userName;

    public static final Parser<WebStub> PARSER = new Parser<WebStub>() {
        @Override
        public WebStub parse(Map<String, Object> map, String... attrs) {
            WebStub s = new WebStub();
            s.url = asString(map, "url");
            s.stub = asString(map, "stub");
            s.userName = asString(map, "uname");
            return s;
        }
    };

    public String getUrl() {
        return url;
    }

    public String getStub() {
        return stub;
    }

    public String getUserName() {
        return userName;
    }
}
