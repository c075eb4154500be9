/*
 * Answers whether the device's active network is Wi-Fi. It reads this through a
 * ConnectivityManager that is looked up lazily from the stored Context and cached in a field.
 * isWifi calls getActiveNetworkInfo, which calls getConnectivityManager. A null manager or null
 * network info at any step yields false rather than an exception.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkStateChecker {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinReporter.reportId(7705927841884376559L);
	}

	public Context context;
	public ConnectivityManager connectivityManager;

	public NetworkStateChecker(Context context2) {
		if(PatchProxy.isSupport(new Object[]{context2}, this, changeQuickRedirect, 9813915)) {
			PatchProxy.accessDispatch(new Object[]{context2}, this, changeQuickRedirect, 9813915);
			return;
		}
		this.context = context2;
	}

	public final NetworkInfo getActiveNetworkInfo() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16395306)) {
			return (NetworkInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16395306);
		}
		ConnectivityManager connectivity = getConnectivityManager();
		if(connectivity == null) {
			return null;
		}
		return connectivity.getActiveNetworkInfo();
	}

	private ConnectivityManager getConnectivityManager() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7462769)) {
			return (ConnectivityManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7462769);
		}
		if(this.connectivityManager == null) {
			try {
				// If the lookup throws, the field stays null, so the next call tries the lookup
				// again instead of keeping the failure.
				this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			} catch(Exception e) {
			}
		}
		return this.connectivityManager;
	}

	public final boolean isWifi() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7983332)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7983332);
		}
		boolean z = false;
		try {
			NetworkInfo activeNetInfo = getActiveNetworkInfo();
			// Only TYPE_WIFI counts: an active mobile network, no active network, or any exception
			// from the query all return false.
			if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				z = true;
			}
			return z;
		} catch(Exception e) {
			return false;
		}
	}
}
