// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): hands out the one okhttp3-backed service.
package com.sankuai.meituan.mapfoundation.starship;

public final class StarShipCarrier {
    private static volatile StarShipService service;

    private StarShipCarrier() {
    }

    public static StarShipService getService() {
        if (service == null) {
            synchronized (StarShipCarrier.class) {
                if (service == null) {
                    service = new StarShipService();
                }
            }
        }
        return service;
    }

    /** The text form of the carrier. */
    public static c c() {
        return new c();
    }

    /**
     * A service whose requests carry the given interceptor's headers (the map app id and uuid);
     * the async flag and the default interceptor add nothing here.
     */
    public static StarShipService create(boolean async, com.sankuai.meituan.mapfoundation.starship.interceptor.StarShipInterceptor interceptor,
                                         Object defaultInterceptor) {
        return new StarShipService(interceptor);
    }
}
