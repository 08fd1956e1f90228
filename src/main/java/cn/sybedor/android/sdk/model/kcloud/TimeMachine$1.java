/*
 * Adapts the generic IKscData.Parser interface to build a TimeMachine from a map, turning the
 * NullPointerException its constructor throws on missing data into a DataFormatException.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.sdk.model.IKscData.Parser;

import java.util.Map;
import java.util.zip.DataFormatException;

class TimeMachine$1 implements IKscData.Parser {
    TimeMachine$1() {
    }

    /**
     * Delegates to the typed method so PARSER fits wherever an IKscData.Parser is expected; args
     * are ignored.
     */
    @Override
    public IKscData parse(Map data, String... args) throws DataFormatException {
        return parseTimeMachine(data, args);
    }

    public TimeMachine parseTimeMachine(Map<String, Object> data, String... args) throws DataFormatException {
        try {
            return new TimeMachine(data);
        } catch (NullPointerException e) {
            throw new DataFormatException("Some required param is null");
        }
    }
}
