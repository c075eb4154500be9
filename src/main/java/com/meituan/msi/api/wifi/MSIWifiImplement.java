/*
 * Bridges Wi-Fi API calls to Android's Wi-Fi services and reports results through MsiContext
 * callbacks and "onWifiConnected" events. startWifi creates the MtWifiManager and registers the
 * broadcast receiver. Every other entry point checks isWifiStarted, which is simply wifiManager
 * being non-null, so startWifi must come first and stopWifi undoes it. connect builds a
 * WifiConfiguration, adds it through the system WifiManager, stores pendingSsid, arms a 15-second
 * timeout and shows a progress dialog. The attempt ends in notifyConnected or finishConnecting,
 * reached from the receiver or the timeout. Shared state: scanResults feeds security lookups,
 * savedNetworks holds networks disabled during a connect, and inBackground with pendingInfoUpdate
 * delays the connected event until the app returns to the foreground.
 */
package com.meituan.msi.api.wifi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.util.FeatureToggle;
import com.meituan.msi.util.ReceiverUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MSIWifiImplement {
    /**
     * Static redirect handle passed to every PatchProxy.isSupport check in this class. When a
     * check succeeds, accessDispatch handles the call and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-cancelable progress dialog whose three check boxes step through a rotating pattern every
     * 200 ms while the dialog is showing.
     */
    public static final class WifiConnectDialog extends Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Always holds exactly three boxes, filled from the inflated layout below. The animation
         * wraps its indices with % 3, so the array length and that modulus must change together.
         */
        public CheckBox[] checkBoxes;
        public Context context;
        /**
         * Bound to the main looper, so every animation step runs on the UI thread that owns the
         * check boxes.
         */
        public Handler handler;
        public Runnable animationTask;

        public WifiConnectDialog(Context context) {
            super(context, R.style.MSIWifiProgress);
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14470170)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14470170);
                return;
            }
            this.checkBoxes = new CheckBox[3];
            this.handler = new Handler(Looper.getMainLooper());
            this.animationTask = new Runnable() {
                @Override
                public void run() {
                    // Each tick unchecks the checked box and disables each enabled box that is not
                    // checked, remembering the last index of each kind, then checks and enables
                    // the next slot. Example: box 0 checked, box 1 enabled, box 2 disabled gives
                    // green=0 and yellow=1, so box 1 becomes checked and box 2 enabled. When
                    // nothing is checked or enabled, the defaults 0 and 1 light boxes 1 and 2.
                    int yellow = 1;
                    int green = 0;
                    for (int i = 0; i < 3; i++) {
                        CheckBox checkBox = WifiConnectDialog.this.checkBoxes[i];
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            green = i;
                        } else if (checkBox.isEnabled()) {
                            checkBox.setEnabled(false);
                            yellow = i;
                        }
                    }
                    WifiConnectDialog.this.checkBoxes[(green + 1) % 3].setChecked(true);
                    WifiConnectDialog.this.checkBoxes[(yellow + 1) % 3].setEnabled(true);
                    // Reposts itself, so the rotation continues until updateAnimation(false)
                    // removes the pending post.
                    WifiConnectDialog.updateAnimation(WifiConnectDialog.this, true);
                }
            };
            this.context = context;
            // Touches outside the dialog do not close it. The key listener below handles back
            // separately.
            setCancelable(false);
            View i = View.inflate(context, PaladinReporter.reportValue(R.layout.msi_connect_wifi_mongolian), null);
            setContentView(i);
            this.checkBoxes[0] = (CheckBox) i.findViewById(R.id.check_box_0);
            this.checkBoxes[1] = (CheckBox) i.findViewById(R.id.check_box_1);
            this.checkBoxes[2] = (CheckBox) i.findViewById(R.id.check_box_2);
            // Starting the loop on show and stopping it on dismiss ties the animation's lifetime
            // to the dialog's visibility, so no posts remain queued after the dialog closes.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    WifiConnectDialog.updateAnimation(WifiConnectDialog.this, true);
                }
            });
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WifiConnectDialog.updateAnimation(WifiConnectDialog.this, false);
                }
            });
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back still closes the dialog even though it isn't cancelable. Returning true
                    // consumes every key, back included.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        WifiConnectDialog.this.dismiss();
                    }
                    return true;
                }
            });
        }

        /**
         * Static, with the dialog passed in. resume=true posts one step after 200 ms; resume=false
         * removes only steps that are still pending on the handler.
         */
        public static void updateAnimation(WifiConnectDialog dialog, boolean resume) {
            Object[] objArr = {new Byte(resume ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, dialog, changeQuickRedirect2, 8694054)) {
                PatchProxy.accessDispatch(objArr, dialog, changeQuickRedirect2, 8694054);
            } else if (resume) {
                dialog.handler.postDelayed(dialog.animationTask, 200);
            } else {
                dialog.handler.removeCallbacks(dialog.animationTask);
            }
        }

        /**
         * The dialog is shown only when its context is an Activity that is neither finishing nor
         * destroyed. With any other context the call does nothing, so no dialog appears.
         */
        @Override // android.app.Dialog
        public void show() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2005384)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2005384);
                return;
            }
            Context context2 = this.context;
            if (context2 instanceof Activity) {
                Activity activity = (Activity) context2;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    super.show();
                }
            }
        }
    }

    /**
     * Non-null exactly while Wi-Fi is started. It is volatile so the assignments made in startWifi
     * and stopWifi are seen by the receiver and the lifecycle callbacks.
     */
    public volatile MtWifiManager wifiManager;
    public EventDispatcher eventDispatcher;
    /**
     * Last known Wi-Fi link state. startWifi sets it from getConnectionInfo being non-null,
     * network-state broadcasts update it, and stopWifi clears it. The foreground callback reads it
     * before delivering a deferred notification.
     */
    public boolean connected;
    public String appId;
    /**
     * WifiInfo from the latest connected broadcast, kept so that a deferred notification can be
     * sent later.
     */
    public volatile WifiInfo currentWifiInfo;
    /**
     * Snapshot of configured networks taken by connect. They are disabled while the new network
     * connects and re-enabled on failure. It is null when no network was connected at the time of
     * the attempt, and after stopWifi.
     */
    public volatile List<WifiConfiguration> savedNetworks;
    /**
     * SSID of the connect attempt in progress, unquoted, or null when no attempt is pending.
     * notifyConnected compares it with the SSID of the network that connected.
     */
    public volatile String pendingSsid;
    public WifiConnectDialog connectDialog;
    /**
     * Set when a connected broadcast arrives while the app is in the background and the toggle is
     * on. It is cleared once the foreground callback has delivered the notification.
     */
    public volatile boolean pendingInfoUpdate;
    /**
     * Cached scan list. It starts empty, is refreshed by scan broadcasts when a location
     * permission is held or by getWifiList when empty, and is null after stopWifi. lookupSecurity
     * reads it.
     */
    public volatile List<ScanResult> scanResults;
    /**
     * Taken from the application context at construction. It performs the add, remove, enable and
     * disable operations, while reads go through wifiManager.
     */
    public volatile WifiManager systemWifiManager;
    public WifiBroadcastReceiver wifiReceiver;
    /**
     * Toggled by activitySwitchCallbacks.
     */
    public volatile boolean inBackground;
    /**
     * Shared by all instances. Each instance removes and posts only its own connectTimeoutTask, so
     * instances do not cancel each other's timeouts.
     */
    public static final Handler mainHandler;
    public Runnable connectTimeoutTask;
    public ActivitySwitchCallbacks activitySwitchCallbacks;

    static {
        PaladinReporter.reportId(-7155591913360559539L);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Handles the three actions registered in startWifi: network state, scan results and
     * supplicant state.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        public ChangeQuickRedirect changeQuickRedirect;

        public WifiBroadcastReceiver() {
            Object[] objArr = {MSIWifiImplement.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8700926)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8700926);
            }
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6291793)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6291793);
                return;
            }
            // Broadcasts that arrive after stopWifi has nulled wifiManager are ignored.
            boolean startedWifi = MSIWifiImplement.this.isWifiStarted();
            if (startedWifi) {
                // The flag starts true and is reused. In the network-state branch it ends up
                // meaning "Wi-Fi connected"; in the supplicant branch it means "authentication
                // error".
                boolean supportPasswordError = true;
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo networkState = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Only the CONNECTED state counts as connected. CONNECTING, DISCONNECTED and
                    // the other states set the flag to false.
                    if (networkState == null || NetworkInfo.State.CONNECTED != networkState.getState()) {
                        supportPasswordError = false;
                    }
                    // A missing NetworkInfo also enters here and counts as disconnected.
                    if (networkState == null || networkState.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (supportPasswordError != MSIWifiImplement.this.connected) {
                            MSIWifiImplement.this.connected = supportPasswordError;
                        }
                        if (supportPasswordError) {
                            // EXTRA_WIFI_INFO may be absent. notifyConnected then falls back to
                            // the manager's current connection info.
                            WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                            MSIWifiImplement.this.currentWifiInfo = wifiInfo;
                            // The notification is delivered immediately unless both conditions
                            // hold: the app is in the background and the feature toggle is
                            // enabled.
                            if (!MSIWifiImplement.this.inBackground || !FeatureToggle.isEnabled("1236200_89999787_remove_obtain_wifi_info_in_bg")) {
                                MSIWifiImplement.notifyConnected(MSIWifiImplement.this, wifiInfo);
                            } else {
                                // Defer the connected notification until the app returns to the foreground
                                MSIWifiImplement.this.pendingInfoUpdate = true;
                            }
                        }
                    }
                } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    try {
                        // The cache is refreshed only when the app holds either the one-time or
                        // the continuous location permission; otherwise it keeps its previous
                        // content. An exception from the check or the fetch is logged and the
                        // cache is left unchanged.
                        if (MsiPermissionGuard.hasPermission(context, "Locate.once", MSIWifiImplement.this.appId) || MsiPermissionGuard.hasPermission(context, "Locate.continuous", MSIWifiImplement.this.appId)) {
                            MSIWifiImplement mSIWifiImplement = MSIWifiImplement.this;
                            mSIWifiImplement.scanResults = mSIWifiImplement.getScanResults(mSIWifiImplement.wifiManager);
                        }
                    } catch (Exception e) {
                        MsiLog.d("权限检查错误");
                    }
                } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // Any other supplicant error, or none (-1), leaves the attempt running.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) != WifiManager.ERROR_AUTHENTICATING) {
                        supportPasswordError = false;
                    }
                    if (supportPasswordError) {
                        // An authentication error ends the attempt as a failure: the dialog
                        // closes, the timeout is cancelled and the saved networks are re-enabled.
                        MSIWifiImplement.this.finishConnecting(false, "password error", ErrorCodes.of(12002));
                    }
                }
            }
        }
    }

    /**
     * Static, with the instance passed in; requireNonNull throws at once when it is null. When the
     * given info is null it uses the manager's current connection. It fires the connected event,
     * then settles the attempt by SSID. With no attempt pending, pendingSsid is null, so a
     * connection whose SSID is non-null takes the failure branch.
     */
    public static void notifyConnected(MSIWifiImplement mSIWifiImplement, WifiInfo wifiInfo) {
        Objects.requireNonNull(mSIWifiImplement);
        Object[] objArr = {wifiInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, mSIWifiImplement, changeQuickRedirect2, 5958579)) {
            PatchProxy.accessDispatch(objArr, mSIWifiImplement, changeQuickRedirect2, 5958579);
            return;
        }
        WifiInfo connectedInfo = wifiInfo;
        if (connectedInfo == null && mSIWifiImplement.wifiManager != null) {
            connectedInfo = mSIWifiImplement.wifiManager.getConnectionInfo();
        }
        if (connectedInfo != null) {
            mSIWifiImplement.notifyWifiConnected(connectedInfo);
            // Both sides are unquoted. Example: connect("Cafe") sets pendingSsid to "Cafe", and
            // the WifiInfo SSID "\"Cafe\"" is reduced to "Cafe" by getSsid, so the attempt
            // succeeds.
            if (TextUtils.equals(mSIWifiImplement.pendingSsid, mSIWifiImplement.getSsid(connectedInfo))) {
                mSIWifiImplement.finishConnecting(true, null, null);
            } else {
                mSIWifiImplement.finishConnecting(false, "invalid SSID", ErrorCodes.of(12008));
            }
        }
    }

    /**
     * Sets up state and registers the foreground and background callbacks on the application when
     * one exists. unregisterActivityCallbacks removes those callbacks. The broadcast receiver is
     * created here but registered only by startWifi.
     */
    public MSIWifiImplement(EventDispatcher eventDispatcher2) {
        Object[] objArr = {eventDispatcher2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2711415)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2711415);
            return;
        }
        this.eventDispatcher = null;
        this.pendingInfoUpdate = false;
        this.scanResults = new ArrayList();
        this.systemWifiManager = (WifiManager) MsiConstants.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiReceiver = new WifiBroadcastReceiver();
        this.inBackground = false;
        // The timeout ends the attempt as a failure with no error code, using the same cleanup
        // path as a password error.
        this.connectTimeoutTask = new Runnable() {
            @Override
            public final void run() {
                MSIWifiImplement.this.finishConnecting(false, "fail to connect wifi:time out", null);
            }
        };
        this.activitySwitchCallbacks = new ActivitySwitchCallbacks() {
            @Override // com.meituan.android.aurora.ActivitySwitchCallbacks
            public void onBackground() {
                MSIWifiImplement.this.inBackground = true;
            }

            @Override // com.meituan.android.aurora.ActivitySwitchCallbacks
            public void onForeground() {
                MSIWifiImplement.this.inBackground = false;
                // The deferred notification is sent only if the link is still up. Otherwise
                // pendingInfoUpdate stays set and is retried on a later return to the foreground.
                if (MSIWifiImplement.this.connected && MSIWifiImplement.this.pendingInfoUpdate) {
                    MSIWifiImplement.notifyConnected(MSIWifiImplement.this, MSIWifiImplement.this.currentWifiInfo);
                    MSIWifiImplement.this.pendingInfoUpdate = false;
                }
            }
        };
        this.eventDispatcher = eventDispatcher2;
        Application application = AuroraApplication.getInstance();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this.activitySwitchCallbacks);
        }
    }

    /**
     * Turns a WifiInfo into a WifiInfoEvent and dispatches it as "onWifiConnected". Nothing is
     * sent when no dispatcher is set.
     */
    public void notifyWifiConnected(WifiInfo wifi) {
        String ssid;
        Object[] objArr = {wifi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14979032)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14979032);
            return;
        }
        String originalSsid = wifi.getSSID();
        // Only an SSID of at least two characters that both starts and ends with a double quote
        // has the quotes stripped. Anything else, null included, is used as returned.
        if (originalSsid != null && originalSsid.length() > 1 && originalSsid.charAt(0) == '\"' && originalSsid.charAt(originalSsid.length() - 1) == '\"') {
            ssid = originalSsid.substring(1, originalSsid.length() - 1);
        } else {
            ssid = originalSsid;
        }
        String bssid = wifi.getBSSID();
        WifiInfoEvent wifiEvent = new WifiInfoEvent();
        WifiInfoDetail wifiInfo = new WifiInfoDetail();
        wifiInfo.SSID = ssid;
        wifiInfo.BSSID = bssid;
        // Security comes from the cached scan results. An SSID with no cached match resolves to
        // "OPEN", which reports secure=false.
        wifiInfo.secure = !TextUtils.equals("OPEN", lookupSecurity(ssid, bssid));
        int rssi = wifi.getRssi();
        Object[] objArr2 = {new Integer(rssi), new Integer(100)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // calculateSignalLevel with 100 levels maps the RSSI onto the range 0 to 99.
        // getConnectedWifi and getWifiList use the same scale.
        wifiInfo.signalStrength = PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 8069213) ? ((Integer) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 8069213)).intValue() : WifiManager.calculateSignalLevel(rssi, 100);
        wifiEvent.wifi = wifiInfo;
        EventDispatcher eventDispatcher2 = this.eventDispatcher;
        if (eventDispatcher2 != null) {
            eventDispatcher2.dispatchEvent("onWifiConnected", wifiEvent);
        }
    }

    /**
     * Validates the request, builds a WifiConfiguration, replaces any saved network with the same
     * SSID, then enables the new one with all others disabled. Each failed check reports one error
     * and returns. On success it only starts the timeout and the dialog; the outcome arrives later
     * through the receiver or the timeout.
     */
    public final void connect(WifiParam parameter, MsiContext context) {
        ScanResult first;
        WifiConfiguration config;
        Object[] objArr = {parameter, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8827359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8827359);
        } else if (!isWifiStarted()) {
            context.onError("not invoke startWifi", ErrorCodes.of(59996));
        } else if (3 != this.wifiManager.getWifiState()) {
            context.onError("wifi is disable", ErrorCodes.of(12005));
        } else {
            String SSID = parameter.SSID;
            String BSSID = parameter.BSSID;
            String password = parameter.password;
            if (TextUtils.isEmpty(SSID)) {
                context.onError("invalid SSID", ErrorCodes.of(12008));
                return;
            } else if (TextUtils.equals(SSID, this.pendingSsid)) {
                showConnectDialog();
                return;
            }
            // An empty password is rejected here for every security type, so the OPEN case below
            // is reached only with a non-empty password.
            if (TextUtils.isEmpty(password)) {
                context.onError("parameter error:parameter.password should be String instead of Undefined", ErrorCodes.of(12002));
                return;
            }
            String security = lookupSecurity(SSID, BSSID);
            // WEP needs at least 5 characters and PSK at least 8; EAP and OPEN have no minimum.
            // Example: a PSK network with "1234567" (7 characters) fails here.
            if (("WEP".equals(security) && password != null && password.length() < 5) || ("PSK".equals(security) && password != null && password.length() < 8)) {
                context.onError("password error", ErrorCodes.of(12002));
                return;
            }
            Object[] objArr2 = {SSID, password, security};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14169698)) {
                config = (WifiConfiguration) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14169698);
            } else if (TextUtils.isEmpty(SSID) || (TextUtils.isEmpty(password) && !TextUtils.equals(security, "OPEN"))) {
                config = null;
            } else {
                config = new WifiConfiguration();
                config.allowedAuthAlgorithms.clear();
                config.allowedGroupCiphers.clear();
                config.allowedKeyManagement.clear();
                config.allowedPairwiseCiphers.clear();
                config.allowedProtocols.clear();
                // The SSID is stored in double quotes, which is the form WifiConfiguration uses
                // for ASCII SSIDs. Saved networks are looked up below in the same quoted form.
                config.SSID = "\"" + SSID + "\"";
                int length = password == null ? 0 : password.length();
                switch (security) {
                    case "EAP":
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                        config.preSharedKey = "\"" + password + "\"";
                        config.hiddenSSID = true;
                        break;
                    case "PSK":
                        // A 64-digit hex string is used as the key directly; any other passphrase
                        // is put in quote marks.
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        if (length != 0) {
                            // Example: a 64-character hex string is stored as it is, while
                            // "mypassword1" is stored as "\"mypassword1\"".
                            if (password.matches("[0-9A-Fa-f]{64}")) {
                                config.preSharedKey = password;
                            } else {
                                config.preSharedKey = "\"" + password + "\"";
                            }
                        }
                        break;
                    case "WEP":
                        // Hex keys of 10, 26 or 58 digits are passed as-is, anything else as an ASCII key
                        if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                            // Example: "0123456789" (10 hex digits) is stored as it is, while
                            // "abcde" is stored quoted as an ASCII key.
                            config.wepKeys[0] = password;
                        } else {
                            config.wepKeys[0] = "\"" + password + "\"";
                        }
                        config.hiddenSSID = true;
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        break;
                    case "OPEN":
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        break;
                    default:
                        config = null;
                        break;
                }
            }
            if (config == null) {
                context.onError("wifiConfig is null", ErrorCodes.of(12009));
                return;
            }
            MtWifiManager mtWifiManager = this.wifiManager;
            Object[] objArr3 = {mtWifiManager, SSID, BSSID};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 2498113)) {
                first = (ScanResult) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 2498113);
            } else {
                // Reads a fresh scan list from the manager rather than the cache, and takes the
                // first entry whose SSID matches, and whose BSSID also matches when one is given.
                // A network missing from the current scan fails as an invalid SSID.
                Iterator<ScanResult> it = getScanResults(mtWifiManager).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        first = null;
                        break;
                    }
                    first = it.next();
                    if (TextUtils.isEmpty(BSSID)) {
                        if (first.SSID.equals(SSID)) {
                            break;
                        }
                    } else if (first.SSID.equals(SSID) && first.BSSID.equals(BSSID)) {
                        break;
                    }
                }
            }
            if (first == null) {
                context.onError("invalid SSID", ErrorCodes.of(12008));
                return;
            }
            // This snapshot is taken before the new configuration is added, so it holds only
            // networks that were saved earlier.
            this.savedNetworks = getConfiguredNetworks(this.wifiManager);
            WifiConfiguration existingConfig = null;
            // Matching uses the quoted SSID, for example "\"Cafe\"", the same form used when the
            // config was built above.
            String ssid = config.SSID;
            Object[] objArr4 = {ssid};
            ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 8304301)) {
                existingConfig = (WifiConfiguration) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 8304301);
            } else if (this.wifiManager != null) {
                List<WifiConfiguration> savedNetworks2 = getConfiguredNetworks(this.wifiManager);
                if (!savedNetworks2.isEmpty()) {
                    Iterator<WifiConfiguration> it2 = savedNetworks2.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        WifiConfiguration saved = it2.next();
                        if (saved != null && TextUtils.equals(saved.SSID, ssid)) {
                            existingConfig = saved;
                            break;
                        }
                    }
                }
            }
            // Removing the existing entry lets the newly built configuration replace it instead of
            // sitting alongside an older copy.
            if (existingConfig != null) {
                int netId = existingConfig.networkId;
                Object[] objArr5 = {new Integer(netId)};
                ChangeQuickRedirect changeQuickRedirect6 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr5, this, changeQuickRedirect6, 5122561)) {
                    PatchProxy.accessDispatch(objArr5, this, changeQuickRedirect6, 5122561);
                } else {
                    this.systemWifiManager.removeNetwork(netId);
                }
            }
            Object[] objArr6 = {config};
            ChangeQuickRedirect changeQuickRedirect7 = changeQuickRedirect;
            // addNetwork returns -1 when the system rejects the configuration.
            int netId2 = PatchProxy.isSupport(objArr6, this, changeQuickRedirect7, 14197592) ? ((Integer) PatchProxy.accessDispatch(objArr6, this, changeQuickRedirect7, 14197592)).intValue() : this.systemWifiManager.addNetwork(config);
            if (-1 == netId2) {
                context.onError("fail to connect wifi:invalid network id", ErrorCodes.of(10007));
                return;
            }
            WifiInfo info = this.wifiManager.getConnectionInfo();
            // When no network is connected, the snapshot is dropped, so nothing will be re-enabled
            // later. Otherwise every saved network is disabled so the device cannot fall back to
            // one of them during the attempt.
            if (info == null || -1 == info.getNetworkId()) {
                this.savedNetworks = null;
            } else {
                disableNetworks(this.savedNetworks, false);
            }
            // enableNetwork is called with disableOthers=true. If it fails, the networks disabled
            // above are re-enabled before the error is reported.
            if (!enableNetwork(netId2, true)) {
                if (this.savedNetworks != null) {
                    disableNetworks(this.savedNetworks, true);
                }
                context.onError("fail to connect wifi:enableNetwork fail", ErrorCodes.of(10006));
                return;
            }
            this.pendingSsid = SSID;
            // Removing the task first leaves exactly one 15-second timeout pending, even when
            // connect is called again for a different SSID.
            mainHandler.removeCallbacks(this.connectTimeoutTask);
            mainHandler.postDelayed(this.connectTimeoutTask, 15000);
            showConnectDialog();
        }
    }

    /**
     * Reports the current connection through onSuccess, with the same fields as
     * notifyWifiConnected. A null WifiInfo and a network id of -1 produce separate errors.
     */
    public final void getConnectedWifi(MsiContext context) {
        String ssidStr;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10286918)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10286918);
            return;
        }
        boolean startedWifi = isWifiStarted();
        if (!startedWifi) {
            context.onError("not invoke startWifi", ErrorCodes.of(59996));
        } else if (3 != this.wifiManager.getWifiState()) {
            context.onError("wifi is disable", ErrorCodes.of(12005));
        } else {
            WifiInfo connectedWifi = this.wifiManager.getConnectionInfo();
            if (connectedWifi == null) {
                context.onError("currentWifi is null", ErrorCodes.of(10005));
            } else if (-1 == connectedWifi.getNetworkId()) {
                context.onError("no wifi is connected", ErrorCodes.of(10004));
            } else {
                ssidStr = getSsid(connectedWifi);
                String bssid = connectedWifi.getBSSID();
                WifiInfoDetail wifiInfo = new WifiInfoDetail();
                wifiInfo.SSID = ssidStr;
                wifiInfo.BSSID = bssid;
                wifiInfo.secure = !TextUtils.equals("OPEN", lookupSecurity(ssidStr, bssid));
                wifiInfo.signalStrength = WifiManager.calculateSignalLevel(connectedWifi.getRssi(), 100);
                WifiInfoEvent r = new WifiInfoEvent();
                r.wifi = wifiInfo;
                context.onSuccess(r);
            }
        }
    }

    /**
     * Strips one pair of surrounding double quotes, with the same rule as notifyWifiConnected.
     * wifiInfo must be non-null, because getSSID is called on it directly.
     */
    public final String getSsid(WifiInfo wifiInfo) {
        Object[] objArr = {wifiInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4723270)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4723270);
        }
        String SSID = wifiInfo.getSSID();
        return (SSID == null || SSID.length() <= 1 || SSID.charAt(0) != '\"' || SSID.charAt(SSID.length() - 1) != '\"') ? SSID : SSID.substring(1, SSID.length() - 1);
    }

    /**
     * Matches the capabilities string case-insensitively, in the order WEP, PSK, EAP, and the
     * first match wins. Example: "[WPA2-PSK-CCMP][ESS]" gives PSK, "[WPA2-EAP-CCMP]" gives EAP,
     * and "[ESS]" or an empty string gives OPEN. A string containing both "psk" and "eap" gives
     * PSK.
     */
    public final String getSecurityType(String capa) {
        Object[] objArr = {capa};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2488576)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2488576);
        }
        if (TextUtils.isEmpty(capa)) {
            return "OPEN";
        }
        if (capa.toLowerCase().contains("wep")) {
            return "WEP";
        }
        if (capa.toLowerCase().contains("psk")) {
            return "PSK";
        }
        if (capa.toLowerCase().contains("eap")) {
            return "EAP";
        }
        return "OPEN";
    }

    public final String lookupSecurity(String SSID, String BSSID) {
        Object[] objArr = {SSID, BSSID};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1823765)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1823765);
        }
        // With a null or empty cache, or no matching SSID, the result stays "OPEN". A null SSID
        // argument never matches, because equals is called on the scan result's SSID.
        String security = "OPEN";
        if (this.scanResults != null && !this.scanResults.isEmpty()) {
            for (ScanResult scanResult : this.scanResults) {
                // A null or empty BSSID matches every access point. The loop doesn't stop, so the
                // last matching result decides.
                if (scanResult.SSID.equals(SSID) && (TextUtils.isEmpty(BSSID) || scanResult.BSSID.equals(BSSID))) {
                    security = getSecurityType(scanResult.capabilities);
                }
            }
        }
        return security;
    }

    public final void getWifiList(MsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5660492)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5660492);
            return;
        }
        boolean startedWifi = isWifiStarted();
        if (!startedWifi) {
            context.onError("not invoke startWifi", ErrorCodes.of(59996));
        } else if (3 != this.wifiManager.getWifiState()) {
            context.onError("wifi is disable", ErrorCodes.of(12005));
        } else {
            // Only an empty cache triggers startScan. The scan runs asynchronously, so the
            // immediate getScanResults call returns whatever results the manager already holds,
            // not those of the scan just started.
            if (this.scanResults == null || this.scanResults.isEmpty()) {
                startScan(this.wifiManager);
                this.scanResults = getScanResults(this.wifiManager);
            }
            if (this.scanResults != null) {
                ArrayList<WifiInfoDetail> wifis = new ArrayList<>();
                for (ScanResult result : this.scanResults) {
                    WifiInfoDetail wifi = new WifiInfoDetail();
                    wifi.SSID = result.SSID;
                    wifi.BSSID = result.BSSID;
                    // Here security is taken from each result's own capabilities, not through
                    // lookupSecurity.
                    wifi.secure = !TextUtils.equals("OPEN", getSecurityType(result.capabilities));
                    wifi.signalStrength = WifiManager.calculateSignalLevel(result.level, 100);
                    wifis.add(wifi);
                }
                WifiListEvent res = new WifiListEvent();
                res.wifiList = wifis;
                // The feature toggle decides whether the callback carries the list or null. The
                // "onGetWifiList" event is always sent with the full list.
                if (FeatureToggle.isEnabled("1222200_85184282_get_wifi_list")) {
                    context.onSuccess(res);
                } else {
                    context.onSuccess(null);
                }
                context.sendEvent("onGetWifiList", res);
                return;
            }
            context.onError("scanResults is null", ErrorCodes.of(12012));
        }
    }

    /**
     * Ends a connect attempt and can be called repeatedly. It dismisses and drops the dialog,
     * cancels the timeout and clears pendingSsid. Only a failure re-enables the snapshot and
     * empties it; after a success the snapshot is left as it is.
     */
    public final void finishConnecting(boolean success, String errMsg, ErrorCodes wifiError) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), errMsg, null, wifiError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9642877)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9642877);
            return;
        }
        WifiConnectDialog wifiConnectDialog = this.connectDialog;
        if (wifiConnectDialog != null) {
            wifiConnectDialog.dismiss();
            this.connectDialog = null;
        }
        mainHandler.removeCallbacks(this.connectTimeoutTask);
        this.pendingSsid = null;
        if (!success && this.savedNetworks != null) {
            disableNetworks(this.savedNetworks, true);
            this.savedNetworks.clear();
        }
    }

    /**
     * Counterpart to the registration in the constructor; without it the callbacks stay on the
     * application.
     */
    public final void unregisterActivityCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14289501)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14289501);
            return;
        }
        Application application = AuroraApplication.getInstance();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this.activitySwitchCallbacks);
        }
    }

    /**
     * With sync=true each listed network is re-enabled through enableNetwork(id, false); with
     * sync=false each is disabled through the system manager. Nothing happens when Wi-Fi is not
     * started or the list is null or empty.
     */
    public final void disableNetworks(List<WifiConfiguration> networks, boolean sync) {
        Object[] objArr = {networks, new Byte(sync ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6804545)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6804545);
        } else if (this.wifiManager != null && networks != null && !networks.isEmpty()) {
            for (WifiConfiguration network : networks) {
                if (sync) {
                    enableNetwork(network.networkId, false);
                } else {
                    int netId = network.networkId;
                    Object[] objArr2 = {new Integer(netId)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14485218)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14485218);
                    } else {
                        this.systemWifiManager.disableNetwork(netId);
                    }
                }
            }
        }
    }

    /**
     * Creates the dialog on first use and reuses it until finishConnecting or stopWifi drops it.
     * Whether it appears depends on MsiConstants.getContext() being a live Activity.
     */
    public final void showConnectDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13395987)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13395987);
            return;
        }
        if (this.connectDialog == null) {
            this.connectDialog = new WifiConnectDialog(MsiConstants.getContext());
        }
        this.connectDialog.show();
    }

    /**
     * Safe to call repeatedly: a second call reports success without changing appId or the
     * manager. If createWifiManager returns null, appId is still stored but Wi-Fi remains not
     * started.
     */
    public final void startWifi(String appId2, MsiContext context) {
        Object[] objArr = {appId2, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7006554)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7006554);
        } else if (!isWifiStarted()) {
            this.appId = appId2;
            this.wifiManager = Privacy.createWifiManager(MsiConstants.getContext(), this.appId);
            if (this.wifiManager == null) {
                context.onError("wifiManager is null", ErrorCodes.create(59996));
                return;
            }
            this.connected = this.wifiManager.getConnectionInfo() != null;
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            // After registration, the receiver runs for every network-state, scan-results and
            // supplicant-state broadcast until stopWifi unregisters it.
            MsiConstants.getContext().registerReceiver(this.wifiReceiver, filter);
            // Success is reported before the scan starts; a scan failure is only logged and does
            // not change the result.
            context.onSuccess(null);
            try {
                startScan(this.wifiManager);
            } catch (Exception e) {
                MsiLog.d("wifi startScan fail");
            }
        } else {
            context.onSuccess(null);
        }
    }

    /**
     * Reverses startWifi: unregisters the receiver, cancels the timeout, clears all connection
     * state and dismisses the dialog. A null context is allowed and means no callback is sent.
     */
    public final void stopWifi(MsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10693559)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10693559);
        } else if (isWifiStarted()) {
            this.appId = "";
            ReceiverUtils.unregisterReceiver(MsiConstants.getContext(), this.wifiReceiver);
            // Saved networks are re-enabled only while an attempt is in flight, because only then
            // are they still disabled.
            if (this.pendingSsid != null) {
                disableNetworks(this.savedNetworks, true);
            }
            mainHandler.removeCallbacks(this.connectTimeoutTask);
            this.wifiManager = null;
            this.scanResults = null;
            this.pendingSsid = null;
            this.savedNetworks = null;
            this.connected = false;
            if (this.connectDialog != null) {
                this.connectDialog.dismiss();
            }
            this.connectDialog = null;
            if (context != null) {
                context.onSuccess(null);
            }
        } else if (context != null) {
            context.onError("not invoke startWifi", ErrorCodes.create(59996));
        }
    }

    /**
     * Wrapper around the system manager's enableNetwork. With disableOthers=true every other
     * configured network is disabled.
     */
    public final boolean enableNetwork(int netId, boolean disableOthers) {
        Object[] objArr = {new Integer(netId), new Byte(disableOthers ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 832989)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 832989)).booleanValue();
        }
        return this.systemWifiManager.enableNetwork(netId, disableOthers);
    }

    /**
     * The manager is dereferenced directly, so callers must pass a non-null one. Callers pass
     * wifiManager only after isWifiStarted has returned true.
     */
    public final List<WifiConfiguration> getConfiguredNetworks(MtWifiManager mtWifiManager) {
        Object[] objArr = {mtWifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1260299)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1260299);
        }
        return mtWifiManager.getConfiguredNetworks();
    }

    /**
     * The manager is dereferenced directly, so callers must pass a non-null one. The result may be
     * null; getWifiList checks for that.
     */
    public final List<ScanResult> getScanResults(MtWifiManager mtWifiManager) {
        Object[] objArr = {mtWifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13950239)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13950239);
        }
        return mtWifiManager.getScanResults();
    }

    /**
     * Only requests a scan. The results come later through the SCAN_RESULTS_AVAILABLE_ACTION
     * broadcast.
     */
    public final boolean startScan(MtWifiManager mtWifiManager) {
        Object[] objArr = {mtWifiManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15628515)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15628515)).booleanValue();
        }
        return mtWifiManager.startScan();
    }

    /**
     * The only test of whether Wi-Fi is started; every entry point and the receiver depend on it.
     */
    public final boolean isWifiStarted() {
        return this.wifiManager != null;
    }
}
