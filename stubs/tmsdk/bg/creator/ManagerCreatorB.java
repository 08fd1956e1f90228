// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.bg.creator;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreatorB {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    private ManagerCreatorB() {
    }

    /** One manager of each class, created on first request. */
    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no manager " + type.getName(), e);
            }
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
