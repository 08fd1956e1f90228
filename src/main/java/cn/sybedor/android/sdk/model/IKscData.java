package cn.sybedor.android.sdk.model;

import java.util.Map;
import java.util.zip.DataFormatException;

/** A model read from a reply of the cloud service. */
public interface IKscData {

    /** Makes a model from the reply's JSON, given as maps and lists. */
    interface Parser<T extends IKscData> {
        T parse(Map<String, Object> map, String... attrs) throws DataFormatException;
    }
}
