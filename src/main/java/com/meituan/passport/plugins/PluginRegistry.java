/*
 * Holds, in one shared instance, the hooks and plugins the host gives passport, each in a volatile
 * field. The getters for the carrier plugin, network environment, login switch, A/B hook, value
 * provider and image loader create a default on first use and keep it; the others return what was
 * set, possibly null. getOperatorHook links the parts: a hook set directly wins, otherwise the
 * carrier type from getOperatorPlugin picks one of the three per-carrier hooks.
 */
package com.meituan.passport.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.interfaces.OperatorProvider;

import rx.Observable;

/**
 * What the host gives passport: the carriers' one-key-login settings, its network hook and the
 * optional plugins (ids, switches, image loading). A plugin the host did not set has a default.
 */
public final class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    /** The carrier settings of the current login. */
    public volatile OperatorHook operatorHook;
    /**
     * Public, so the host may assign it directly; getOperatorPlugin fills it with a SIM-based
     * default while it is null.
     */
    public volatile OperatorPlugin operatorPlugin;
    public volatile OperatorProvider operatorProvider;
    public volatile AppInfoPlugin appInfoPlugin;
    /**
     * The per-carrier hooks that getOperatorHook chooses from by carrier type; any of them may be
     * unset.
     */
    private volatile OperatorHook telecomOperatorHook;
    private volatile OperatorHook mobileOperatorHook;
    private volatile OperatorHook unicomOperatorHook;
    private volatile RestAdapterHook restAdapterHook;
    private volatile NetworkEnvPlugin networkEnvPlugin;
    private volatile FeaturePlugin featurePlugin;
    private volatile LoginPlugin loginPlugin;
    private volatile AbTestHook abTestHook;
    private volatile PrivacyHook privacyHook;
    private volatile AccountPlugin accountPlugin;
    private volatile IdProvider idProvider;
    private volatile ValueProvider valueProvider;
    private volatile ImageLoader imageLoader;

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A per-carrier hook only takes effect while no hook is set through setOperatorHook.
     */
    public void setTelecomOperatorHook(OperatorHook hook) {
        telecomOperatorHook = hook;
    }

    public void setMobileOperatorHook(OperatorHook hook) {
        mobileOperatorHook = hook;
    }

    public void setUnicomOperatorHook(OperatorHook hook) {
        unicomOperatorHook = hook;
    }

    public OperatorHook getTelecomOperatorHook() {
        return telecomOperatorHook;
    }

    public OperatorHook getMobileOperatorHook() {
        return mobileOperatorHook;
    }

    public OperatorHook getUnicomOperatorHook() {
        return unicomOperatorHook;
    }

    public void setOperatorHook(OperatorHook hook) {
        operatorHook = hook;
    }

    /** The set hook, else the one of the SIM's carrier. */
    public OperatorHook getOperatorHook() {
        // A directly set hook overrides the carrier lookup until it is set again; setting null
        // brings the lookup back.
        if (operatorHook != null) {
            return operatorHook;
        }
        // Example: SIM code "46001" gives type "2", so the unicom hook is returned; an unlisted or
        // empty code gives "" and null here, as does a carrier whose hook was never set.
        switch (getOperatorPlugin().getOperatorType()) {
            case "0":
                return telecomOperatorHook;
            case "1":
                return mobileOperatorHook;
            case "2":
                return unicomOperatorHook;
            default:
                return null;
        }
    }

    public void setRestAdapterHook(RestAdapterHook hook) {
        restAdapterHook = hook;
    }

    public RestAdapterHook getRestAdapterHook() {
        return restAdapterHook;
    }

    /** The carrier of the SIM (from the system unless the host set one). */
    public OperatorPlugin getOperatorPlugin() {
        // Created on the first call and kept, unless the host assigned operatorPlugin before.
        if (operatorPlugin == null) {
            operatorPlugin = new OperatorPlugin() {
                @Override
                public String getOperatorCode() {
                    // Reads the SIM operator code from TelephonyManager on every call; with no
                    // context, no service or no code the result is "".
                    Context context = ContextHolder.getContext();
                    TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String code = tm == null ? null : tm.getSimOperator();
                    return code == null ? "" : code;
                }

                @Override
                public String getOperatorType() {
                    // The type is derived again from the current code on each call, not cached.
                    switch (getOperatorCode()) {
                        case "46000": case "46002": case "46004": case "46007": case "46008":
                            return "1";
                        case "46001": case "46006": case "46009":
                            return "2";
                        case "46003": case "46005": case "46011":
                            return "0";
                        default:
                            return "";
                    }
                }
            };
        }
        return operatorPlugin;
    }

    public OperatorProvider getOperatorProvider() {
        return operatorProvider;
    }

    public NetworkEnvPlugin getNetworkEnvPlugin() {
        // The default keeps NetworkEnvPlugin's own behaviour: environment 1 and result callbacks
        // that do nothing.
        if (networkEnvPlugin == null) {
            networkEnvPlugin = new NetworkEnvPlugin() {
            };
        }
        return networkEnvPlugin;
    }

    public void setNetworkEnvPlugin(NetworkEnvPlugin plugin) {
        networkEnvPlugin = plugin;
    }

    public FeaturePlugin getPlugin() {
        return featurePlugin;
    }

    public void setPlugin(FeaturePlugin plugin) {
        featurePlugin = plugin;
    }

    /** One-key login is on unless the host turned it off. */
    public LoginPlugin getLoginPlugin() {
        if (loginPlugin == null) {
            loginPlugin = new LoginPlugin() {
                @Override
                public boolean isEnabled() {
                    return true;
                }
            };
        }
        return loginPlugin;
    }

    /**
     * Passing null brings back the always-enabled default on the next getLoginPlugin call.
     */
    public void setLoginPlugin(LoginPlugin plugin) {
        loginPlugin = plugin;
    }

    public AbTestHook getAbTestHook() {
        // abTestHook is private and assigned only here, so this default, with recommend login on,
        // is the only value this class gives out.
        if (abTestHook == null) {
            abTestHook = new AbTestHook() {
                @Override
                public boolean isRecommendLoginEnabled() {
                    return true;
                }
            };
        }
        return abTestHook;
    }

    public PrivacyHook getPrivacyHook() {
        return privacyHook;
    }

    public void setPrivacyHook(PrivacyHook hook) {
        privacyHook = hook;
    }

    public AccountPlugin getAccountPlugin() {
        return accountPlugin;
    }

    public IdProvider getIdProvider() {
        return idProvider;
    }

    public void setIdProvider(IdProvider provider) {
        idProvider = provider;
    }

    /** The value login requests wait for; empty at once when the host gives none. */
    public ValueProvider getValueProvider() {
        // valueProvider is private and assigned only here, so every caller gets this provider,
        // whose stream emits "" once and then completes.
        if (valueProvider == null) {
            valueProvider = new ValueProvider() {
                @Override
                public Observable<String> observeValue() {
                    return Observable.just("");
                }
            };
        }
        return valueProvider;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Built once with the context ContextHolder holds at the first call, then kept.
            imageLoader = new ImageLoader(ContextHolder.getContext());
        }
        return imageLoader;
    }

    /**
     * The avatar loader is the same shared ImageLoader instance.
     */
    public ImageLoader getAvatarLoader() {
        return getImageLoader();
    }
}
