package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * A change notice of the push server: which cursors (file, share) moved, their new values, and
 * the device that made the change.
 */
public class SyncInfo extends AbsKscData {

    /** The kinds of cursor a notice can name. */
    public enum CursorType {
        file,
        share
    }

    private final EnumMap<CursorType, String> cursors = new EnumMap<CursorType, String>(CursorType.class);
    private String device;

    public static final Parser<SyncInfo> PARSER = new Parser<SyncInfo>() {
        @Override
        public SyncInfo parse(Map<String, Object> map, String... attrs) {
            SyncInfo info = new SyncInfo();
            info.device = asString(map, "device");
            for (CursorType type : CursorType.values()) {
                String cursor = asString(map, type.name() + "_cursor");
                if (cursor == null) {
                    cursor = asString(map, type.name());
                }
                if (cursor != null) {
                    info.cursors.put(type, cursor);
                }
            }
            return info;
        }
    };

    /** The cursors that moved; empty when none did. */
    public CursorType[] getCursorTypes() {
        ArrayList<CursorType> types = new ArrayList<CursorType>(cursors.keySet());
        return types.toArray(new CursorType[types.size()]);
    }

    public String getCursor(CursorType type) {
        return cursors.get(type);
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return device;
    }
}
