/*
 * A process-wide map from service type to network service, held by one shared instance. register
 * stores or replaces the entry for a type, and getService returns it, or null if that type was
 * never registered. Both methods lock on that instance.
 */
package com.meituan.passport;

import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;

import java.util.EnumMap;
import java.util.Map;

/** Services registered to replace the default one of a type (ServiceFactoryImpl asks here first). */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final Map<NetWorkServiceType, NetWorkService> services = new EnumMap<>(NetWorkServiceType.class);

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A second call with the same type replaces the first service.
     */
    public synchronized void register(NetWorkServiceType type, NetWorkService service) {
        services.put(type, service);
    }

    public synchronized NetWorkService getService(NetWorkServiceType type) {
        return services.get(type);
    }
}
