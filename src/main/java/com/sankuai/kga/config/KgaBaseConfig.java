/*
 * Keeps process-wide device, display, network and startup state in public static fields that other
 * code reads directly. The five-argument init fills them in a fixed order: it opens storage,
 * stores the version, reads display metrics and network state (also sending a status code to
 * UserSession), classifies the startup against the stored version, then records the device id,
 * phone identifiers, push token, OS release and cold boot time. Most methods first ask
 * PatchProxy.isSupport; when it accepts, PatchProxy.accessDispatch handles the call and the body
 * below is skipped.
 */
package com.sankuai.kga.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.aop.TelephonyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MacAddressUtils;

import java.util.Arrays;

public class KgaBaseConfig {
    public static final String PLATFORM = "android";


    public static final String UNDEFINED_CHANNEL = "meituaninternaltest";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opened by the five-argument init; initStartup reads and writes it, so init must run before
     * initStartup is called directly.
     */
    public static CIPStorageCenter cipStorageCenter;
    public static final String TAG = "BaseConfig";
    public static String versionName;
    /**
     * Compared with the stored startup version in initStartup; the three-argument init sets it to
     * -1.
     */
    public static int versionCode = 0;
    public static int width = 0;
        public static int height = 0;
        public static float density = 0;
        public static int densityDpi = 0;
        /**
         * Once true, initDisplay keeps the first metrics; only initDisplay(context, true) clears
         * it so they are read again.
         */
        public static boolean displayInited = false;
        /**
         * Set by initNetwork from NetworkInfo.getTypeName(), or "" when there is no active
         * network, and null until initNetwork runs; networkSubtype follows the same rule.
         */
        public static String networkType;
        public static String networkSubtype;
        public static String networkOperator;
        /**
         * Fallback for stid and ctPoi: setStid and setCtPoi store it when given null or an empty
         * string.
         */
        public static final String STID_NON = "0";
        public static String stid = STID_NON;
        public static String entrance;
        public static String ctPoi = STID_NON;
        public static String channel;
        public static String subChannel;
        public static String uuid = "";
        /**
         * init overwrites this default with the deviceID argument as passed, null included.
         */
        public static String deviceId = "000000000000000";
        public static String pushToken;
        public static String mac = "";
        /**
         * iccid and imsi stay null unless init finds READ_PHONE_STATE granted.
         */
        public static String iccid;
        public static String imsi;
        public static String os;
        public static String launch = "kangarooa";
        public static String pushId = "";
        public static String buildTime = "";

            /**
             * initStartup writes the literal values 0 to 3 into appStartupType, matching these
             * constants; -1 remains until initStartup runs.
             */
            public static final int START_UP_NORMAL = 0;// 业务默认的启动
            public static final int START_UP_FIRST_TIME = 1;// 第一次使用业务包
            public static final int START_UP_FIRST_TIME_VERSION = 2;// 第一次使用当前版本
            public static final int START_UP_FIRST_TIME_VERSION_DEGRADE = 3;// 第一次使用当前版本,使用业务包降级
            public static final int START_UP_UNDEFINED = -1;// 未赋值
            /**
             * Same string as the storage key that initStartup uses literally.
             */
            public static final String STARTUP_APP_VERSION = "startup_app_version";
            /**
             * Each call of the five-argument init overwrites it with System.currentTimeMillis()
             * near its end, so a repeated init moves it.
             */
            public static long appColdBootTime = -1;// app 启动的时间戳
        public static boolean isMapValid = true;
        /**
         * Makes initStartup classify only once per process; later init calls keep the first
         * appStartupType and leave the stored version alone.
         */
        public static boolean firstStartupInit = false;
        public static int appStartupType = -1;

        static {
            // Reports a fixed id through PaladinReporter once, when the class loads.
            com.meituan.android.paladin.PaladinReporter.reportId(-3228489778515167952L);
        }

        /**
         * Returns the subtype only for mobile networks. Example: type "MOBILE" with subtype "LTE"
         * gives "LTE"; "MOBILE" with "" gives "MOBILE"; "WIFI" gives "WIFI"; before initNetwork it
         * gives null.
         */
        public static String getNetwork() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15848855)) {
                return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15848855);
            } else {
                if ("MOBILE".equals(networkType)) {
                    return TextUtils.isEmpty(networkSubtype) ? networkType : networkSubtype;
                }
                return networkType;
            }
        }


        /**
         * Delegates to the five-argument init; with versionName "" and versionCode -1,
         * getDisplayVersionName later returns "-b-1".
         */
        public static void init(Context context, String deviceID, String pushToken) {
            Object[] args = {context, deviceID, pushToken};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7473106)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7473106);
            } else {
                // Version "" and code -1 go to initStartup. A stored -1 is told apart from a
                // missing key, so later cold starts through this overload are classed as normal
                // startup.
                init(context, deviceID, pushToken, "", -1);
            }
        }



        /**
         * Unlike init, which only sets the field, this also passes the token to UserSession.
         */
        public static void updatePushToken(String token) {
            Object[] args = {token};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15971579)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15971579);
            } else {
                pushToken = token;
                com.dianping.mainboard.UserSession.getInstance().setPushToken(pushToken);
            }
        }

        /**
         * Order matters: cipStorageCenter and versionCode must be set before initStartup reads
         * them. A second call reopens storage and rereads network state, but display metrics stay
         * as first read and the startup type is not reclassified.
         */
        public static void init(Context context, String deviceID, String pushToken, String appVersion, int appVersionCode) {
            Object[] args = {context, deviceID, pushToken, appVersion, Integer.valueOf(appVersionCode)};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5093954)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5093954);
            } else {
                cipStorageCenter = CIPStorageCenter.instance(context, "mtplatform_base", 2);
                versionName = appVersion;
                versionCode = appVersionCode;

                // Does nothing if metrics were already read; initDisplay(context, true) forces a
                // fresh read.
                initDisplay(context);
                // Also sends a network status code to UserSession before the network fields are
                // set.
                initNetwork(context);
                initStartup();

                deviceId = deviceID;
                // Reads iccid and imsi only if READ_PHONE_STATE is granted at this moment.
                initTelephonyManagerAfterCheckPermission(context);

                KgaBaseConfig.pushToken = pushToken;
                os = Build.VERSION.RELEASE;
                appColdBootTime = System.currentTimeMillis();
                // Reset to true on every init, whatever value earlier code left.
                isMapValid = true;


            }


        }


        public static void initDisplay(Context context) {
            Object[] args = {context};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9898260)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9898260);
            } else {
                // If getResources() returns null, displayInited stays false so a later call can
                // try again.
                if (!displayInited && context.getResources() != null) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    width = dm.widthPixels;
                    height = dm.heightPixels;
                    density = dm.density;
                    densityDpi = dm.densityDpi;
                    displayInited = true;
                }

            }
        }

        /**
         * Passing reset as false behaves exactly like initDisplay(context).
         */
        public static void initDisplay(Context context, boolean reset) {
            Object[] args = {context, Byte.valueOf(reset ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10625511)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10625511);
            } else {
                // force the display metrics to be read again
                if (reset) {
                    displayInited = false;
                }
                initDisplay(context);
            }
        }

        public static void initNetwork(Context context) {
            Object[] args = {context};
            // Stays null when there is no ConnectivityManager or getActiveNetworkInfo throws; both
            // network fields then become "".
            NetworkInfo info = null;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12832030)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12832030);
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    try {
                        info = cm.getActiveNetworkInfo();
                    } catch (Exception ex) {
                        Arrays.toString(ex.getStackTrace());
                    }
                }

                // Receives the same info, so UserSession gets status 0 whenever info is null.
                setMainBoardNetWorkParams(info, context);
                networkType = info == null ? "" : info.getTypeName();
                networkSubtype = info == null ? "" : info.getSubtypeName();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        // A missing TelephonyManager or a thrown exception leaves networkOperator
                        // as "" rather than an earlier value.
                        networkOperator = telephonyManager.getNetworkOperatorName();
                    } catch (Exception ex) {
                        Arrays.toString(ex.getStackTrace());
                        networkOperator = "";
                    }
                } else {
                    networkOperator = "";
                }

            }
        }

        /**
         * Not called by init, so mac stays "" until this runs. Colons are stripped:
         * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; a null result keeps the previous value.
         */
        public static void initMacAddress(Context context) {
            Object[] args = {context};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12134506)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12134506);
            } else {
                String macAddress = MacAddressUtils.getMacAddress(context);
                if (macAddress != null) {
                    mac = macAddress.replaceAll(":", "");
                }

            }
        }

        /**
         * Compares versionCode with the version stored on the previous start. Example with
         * versionCode 121: no stored key gives 1, stored 121 gives 0, stored 120 gives 2, stored
         * 122 gives 3.
         */
        public static void initStartup() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5815808)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5815808);
            } else {
                if (firstStartupInit) {
                    return;
                }

                int oldVersion = cipStorageCenter.getInteger("startup_app_version", -1);
                // Presence is tested separately because the -1 default of getInteger cannot tell a
                // missing key from a stored -1.
                if (!cipStorageCenter.isExist("startup_app_version")) {
                    appStartupType = 1;
                } else if (versionCode == oldVersion) {
                    appStartupType = 0;
                } else if (versionCode > oldVersion) {
                    appStartupType = 2;
                } else {
                    appStartupType = 3;
                }

                // The current code is stored whatever the outcome, so after a downgrade the next
                // start with the same code counts as normal.
                cipStorageCenter.setInteger("startup_app_version", versionCode);
                firstStartupInit = true;
            }

        }


        private static void initTelephonyManagerAfterCheckPermission(Context context) {
            Object[] args = {context};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14390319)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14390319);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only when the permission is granted are iccid and imsi read; otherwise they keep
                // their earlier values, null at first.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        iccid = TelephonyHelper.getSimSerialNumber(telephonyManager);
                        imsi = TelephonyHelper.getSubscriberId(telephonyManager);
                    } catch (Exception ex) {
                        // Failures are swallowed; if getSubscriberId throws, iccid keeps its new
                        // value while imsi keeps its old one.
                        ex.getMessage();
                    }

                }
            }
        }

        /**
         * stid null replace 0
         */
        public static void setStid(String stid) {
            Object[] args = {stid};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2462586)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2462586);
            } else if (TextUtils.isEmpty(stid)) {
                KgaBaseConfig.stid = STID_NON;
            } else {
                KgaBaseConfig.stid = stid;
            }

        }

        public static void setCtPoi(String ctPoi) {
            Object[] args = {ctPoi};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 952962)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 952962);
            } else if (TextUtils.isEmpty(ctPoi)) {
                KgaBaseConfig.ctPoi = STID_NON;
            } else {
                KgaBaseConfig.ctPoi = ctPoi;
            }

        }

        public static void configureUUID(String uuid) {
            // Stored as given, with no PatchProxy check and no fallback for empty values, unlike
            // setStid.
            KgaBaseConfig.uuid = uuid;
        }

        public static String getBuildTime() {
            // No method here assigns buildTime, so this returns "" unless other code sets the
            // public field.
            return buildTime;
        }

        public static String getDisplayVersionName() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 122980)) {
                return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 122980);
            } else {
                // Example: versionName "5.2.0" and versionCode 520 give "5.2.0-b520"; before init
                // it gives "null-b0".
                return versionName + "-b" + versionCode;
            }
        }

        // network status for mainboard: 1 wifi, 3 2G, 4 3G, 5 LTE, 0 otherwise
        private static void setMainBoardNetWorkParams(NetworkInfo info, Context context) {
            Object[] args = {info, context};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16754788)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16754788);
            } else {
                com.dianping.mainboard.UserSession session = com.dianping.mainboard.UserSession.getInstance();
                // Stays 0 when info is null.
                int networkStatus = 0;
                if (info != null) {
                    // Any other type, or an unlisted subtype, leaves status 0.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkStatus = 1;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Example: HSPA gives 4 and LTE gives 5; a subtype not listed here keeps
                        // 0.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkStatus = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkStatus = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkStatus = 5;
                        }
                    }
                }

                // Sent on every initNetwork call, so UserSession holds the latest reading.
                session.setNetworkStatus(networkStatus);
            }
        }


}
