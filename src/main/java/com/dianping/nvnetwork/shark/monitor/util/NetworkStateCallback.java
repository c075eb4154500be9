/*
 * Tracks the current network through ConnectivityManager callbacks and reports it in the same
 * type, subtype and alive form passed to notifyNetworkChanged. Each callback stores the network
 * and its capabilities in the shared fields and then calls updateState. updateState derives the
 * type from the transports, the subtype from the network's NetworkInfo, and aliveness from the
 * capabilities. onLost and onUnavailable clear both fields, so the next report is -1, -1 and
 * false.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

@TargetApi(21)
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final Context context;
    /**
     * Last network seen by a callback; null before the first one and after loss, which also stops
     * onLinkPropertiesChanged from adopting a new network.
     */
    public Network network;
    /**
     * Capabilities for network; when null, updateState reports all defaults.
     */
    public NetworkCapabilities capabilities;

    @SuppressWarnings("WeakerAccess")
    public NetworkStateCallback(Context context) {
        this.context = context;
    }

    public final void updateState() {

        final NetworkCapabilities capabilities = this.capabilities;

        int appNetworkType = -1;
        int appNetworkSubType = -1;
        boolean appNetworkAlive = false;

        if (capabilities != null) {
            // Type
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                appNetworkType = ConnectivityManager.TYPE_BLUETOOTH;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                appNetworkType = ConnectivityManager.TYPE_MOBILE;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                appNetworkType = ConnectivityManager.TYPE_ETHERNET;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                appNetworkType = ConnectivityManager.TYPE_WIFI;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                appNetworkType = ConnectivityManager.TYPE_VPN;
            }

            // SubType
            final NetworkInfo networkInfo;
            if (network != null) {
                NetworkInfo info;
                try {
                    info = NetworkMonitor.getConnectivityManager(context).getNetworkInfo(network);
                } catch (Exception e) {
                    info = null;
                }
                networkInfo = info;
            } else {
                networkInfo = null;
            }
            if (networkInfo != null) {
                appNetworkSubType = networkInfo.getSubtype();
            }

            // Alive
            boolean suspended;
            // From API 28 suspension is read from the capability; before that, a network counts as
            // suspended only when its NetworkInfo is known and not CONNECTED, so a missing
            // NetworkInfo counts as not suspended.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                suspended = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
            } else {
                suspended = network != null && networkInfo != null && !networkInfo.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED);
            }
            // Alive needs internet access that the system has also validated, so a network that is
            // connected but not validated reports false.
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    && !suspended
            ) {
                appNetworkAlive = true;
            }
        }

        NetworkMonitor.notifyNetworkChanged(appNetworkType, appNetworkSubType, appNetworkAlive);
    }


    @Override
    public final void onAvailable(Network network) {
        try {
            this.network = network;
            // getNetworkCapabilities can return null for a network the system no longer knows, and
            // updateState then reports defaults.
            capabilities = NetworkMonitor.getConnectivityManager(context).getNetworkCapabilities(network);
            updateState();
        } catch (Exception return_when_NPE) {
            // ConnectivityManager lookups may fail while the network changes; ignored
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        this.network = network;
        // Uses the capabilities delivered with the callback instead of querying the
        // ConnectivityManager.
        capabilities = networkCapabilities;
        updateState();
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        try {
            // Only refreshes state when a network is already tracked; otherwise updateState reruns
            // on the existing null state.
            if (this.network != null) {
                this.network = network;
                this.capabilities = NetworkMonitor.getConnectivityManager(context).getNetworkCapabilities(network);
            }
            updateState();
        } catch (Exception return_when_NPE) {
            // ConnectivityManager lookups may fail while the network changes; ignored
        }
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive) {
        try {
            this.network = network;
            this.capabilities = NetworkMonitor.getConnectivityManager(context).getNetworkCapabilities(network);
            updateState();
        } catch (Exception return_when_NPE) {
            // ConnectivityManager lookups may fail while the network changes; ignored
        }
    }

    @Override
    public final void onLost(Network network) {
        this.network = null;
        this.capabilities = null;
        updateState();
    }

    @Override
    public final void onUnavailable() {
        this.network = null;
        this.capabilities = null;
        updateState();
    }

}
