/*
 * Carries three strings, sign, callback and stub, read from a parsed map either through PARSER or
 * from raw JSON text via createFromJson, and writes them back out as a JSON object.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.sdk.model.IKscData.Parser;
import cn.sybedor.android.utils.JsonUtils;

import java.io.StringReader;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPortraitStub extends AbsKscData {

    private static final String LOG_TAG = "SimpleContacts";
    
    public String sign;
    
    public String callback;

    public String stub;
    
    public static final Parser<ContactPortraitStub> PARSER = new Parser<ContactPortraitStub>() {

        // A NullPointerException raised while building the object is rethrown as
        // DataFormatException; other exceptions pass through unchanged.
        public ContactPortraitStub parseContactPortraitStub(Map<String, Object> map, String... strings) throws DataFormatException {
            try {
                return new ContactPortraitStub(map);
            } catch (NullPointerException e) {
                throw new DataFormatException( "Some required param is null" );
            }
        }

        @Override
        public ContactPortraitStub parse(Map map, final String... path) throws DataFormatException {
            return parseContactPortraitStub(map, path);
        }
    };
    
    ContactPortraitStub(Map<String, Object> map) {
        sign = asString(map, "sign");
        callback = asString(map, "callback");
        stub = asString(map, "stub");
    }
    
    
    /**
     * Unlike PARSER, nothing is wrapped here: if the parsed value is not a Map, the cast throws
     * ClassCastException.
     */
    public static ContactPortraitStub createFromJson(String json) {
        Object object = JsonUtils.parse(new StringReader(json));
        return new ContactPortraitStub((Map<String, Object>) object);
    }
    
    /**
     * org.json drops a key whose value is null, so a field left null is missing from the output.
     */
    public JSONObject createJsonObject() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("sign", sign);
        js.put("callback", callback);
        js.put("stub", stub);
        return js;
    }

    @Override
    public String toString() {
        // Starts from an empty object so that if createJsonObject fails, the method logs the error
        // and returns "{}" instead of throwing.
        JSONObject js = new JSONObject();
        try {
            js = createJsonObject();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Unknow exception on SimpleContacts::toString()",
                    e);
        }

        return js.toString();
    }
}
