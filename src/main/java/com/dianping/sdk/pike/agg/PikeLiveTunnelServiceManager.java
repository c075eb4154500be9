/*
 * Picks, creates and caches the live-message tunnels used by rooms, and tracks which per-room
 * ("important") tunnels are in use. getCurrentLiveTunnelService looks up a configured domain for a
 * bizId/roomId pair. With a domain, it uses or builds that room's tunnel, falling back to a
 * default or shared tunnel if building fails; without one, it takes the default or shared tunnel
 * path directly. Tunnels live in tunnelServices under keys from buildTunnelKey. bind/unbind keep
 * boundTunnelKeys current, and when it empties a delayed timer runs DestroyAllTunnelsAction. Each
 * method first asks PatchProxy whether a patch exists for its id and, if so, returns the patch's
 * result instead of running its body.
 */
package com.dianping.sdk.pike.agg;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.service.live.PikeLiveException;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeLiveMonitor;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public final class PikeLiveTunnelServiceManager {

    private static final String PIKE_LIVE_MANAGER_TAG = "PikeLiveTunnelServiceManager";
    private static final String PIKE_DEFAULT = "default";
    private static final String PIKE_NORMAL = "normal";
    private static final String PIKE_IMPORTANT = "important";
    private static final String DZU_LIVE_PIKE = "dzu_live_pike";
    private static final String PIKE = "pike";
    private static final String PIKE_TUNNEL_ROOM_APP = "pike-room-app.example";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    public static volatile PikeLiveTunnelServiceManager instance;
    public Subscription timerSubscription; // 用于定时器

    /**
     * Keys (bizId_roomId) of important tunnels that are currently bound; when it drains to empty,
     * unbindTunnelService starts the release timer.
     */
    public HashSet boundTunnelKeys; // 具有提示绑定信息的

    /**
     * Distinct domain strings of every tunnel built, so two keys sharing one domain count once in
     * the "all" status figure.
     */
    public HashSet tunnelDomains; // 已有域名集合
    public HashMap<String, LiveTunnel> tunnelServices;
    /**
     * One flag per built tunnel key, replaced with a fresh false flag each time buildTunnelService
     * succeeds for that key; read by acquireTunnelInit.
     */
    public ConcurrentHashMap<String, AtomicBoolean> tunnelInitFlags;
    /**
     * Accumulated status strings written by addStatusInfo and reportTunnelInfo; entries are
     * overwritten by key rather than appended.
     */
    public HashMap<String, String> debugInfo;//用于辅助排查问题的

    static {
        PaladinReporter.reportId(5713238953240023360L);
        new AtomicBoolean(false);
    }

    public PikeLiveTunnelServiceManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3123897)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3123897);
            return;
        }
        boundTunnelKeys = new HashSet();

        tunnelDomains = new HashSet();
        tunnelServices = new HashMap<>();
        tunnelInitFlags = new ConcurrentHashMap<>();
        debugInfo = new HashMap<>();
    }

    /**
     * Lazily creates the single shared manager; the second null check inside the lock stops two
     * racing threads from each creating one.
     */
    public static PikeLiveTunnelServiceManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3525950)) {
            return (PikeLiveTunnelServiceManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3525950);
        }
        if (instance == null) {
            synchronized (PikeLiveTunnelServiceManager.class) {
                if (instance == null) {
                    instance = new PikeLiveTunnelServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The "all" and "bindImp" entries are computed first and the caller's map is merged after, so
     * a caller entry with the same key replaces the computed one. The bindImp text is marked when
     * no important tunnel key is cached.
     */
    public final void addStatusInfo(Map<String, String> parameter) {
        Object[] args = {parameter};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6246046)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6246046);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("all", "所有通道数：" + tunnelDomains.size());
        map.put("bindImp", "绑定重保通道数" + (!isDefNormalTunnelBind() ? "(销毁)" : "") + ":" + boundTunnelKeys.size() + "-" + boundTunnelKeys);

        this.debugInfo.putAll(map);
        if (parameter != null) {
            this.debugInfo.putAll(parameter);
        }
    }

    // 存在既非 default 也非 normal 的通道时返回 true
    private boolean isDefNormalTunnelBind() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8177490)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8177490);
        }

        for (String key : tunnelServices.keySet()) {
            if (!key.contains("default") && !key.contains("normal")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a room as using its important tunnel, but only if its domain is configured and the
     * tunnel was already created, typically by getCurrentLiveTunnelService. Binding before the
     * tunnel exists changes nothing.
     */
    public final void bindTunnelService(String bizId, String roomId) {
        Object[] args = {bizId, roomId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6769323)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6769323);
            return;
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "bindTunnelService isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled());
        if (!LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled()) {
            return;
        }
        String domainConfig = LiveConfigManager.getLiveConfig().lookupDomain(bizId, roomId);
        if (!TextUtils.isEmpty(domainConfig)) {
            if (tunnelServices.containsKey(buildTunnelKey(bizId, roomId))) {
                // The set holds the full tunnel key, so the same roomId under two bizIds counts as
                // two bindings.
                boundTunnelKeys.add(buildTunnelKey(bizId, roomId));
                PikeLiveMonitor.getInstance().reportJoinCount(bizId, roomId);
            }
        }
        // Runs whenever the set holds any key, even if this call added none, so any pending
        // release timer is stopped while rooms are bound.
        if (!boundTunnelKeys.isEmpty()) {
            cancelTimer();
        }
        addStatusInfo(null);

        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "bindTunnelService-ImpTunnelServiceSet:" + boundTunnelKeys + " count:" + boundTunnelKeys.size() + " " + bizId + roomId);
    }


    /**
     * Mirror of bindTunnelService. The timer starts only when the domain is configured, the tunnel
     * exists and the set is empty after the remove, even if the key was never in the set.
     */
    public final void unbindTunnelService(String bizId, String roomId) {
        Object[] args = {bizId, roomId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5344044)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5344044);
            return;
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "unbindTunnelService isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled());
        if (!LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled()) {
            return;
        }
        String domainConfig = LiveConfigManager.getLiveConfig().lookupDomain(bizId, roomId);
        if (!TextUtils.isEmpty(domainConfig)) {
            if (tunnelServices.containsKey(buildTunnelKey(bizId, roomId))) {
                boundTunnelKeys.remove(buildTunnelKey(bizId, roomId));
                if (boundTunnelKeys.isEmpty()) {
                    startTimer();
                }
            }
        }
        addStatusInfo(null);
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "unbindTunnelService-ImpTunnelServiceSet:" + boundTunnelKeys + " count:" + boundTunnelKeys.size() + " " + bizId + roomId);
    }

    /**
     * Cancels any earlier timer first, so at most one release is pending. After the configured
     * delay in milliseconds, DestroyAllTunnelsAction runs on a new thread, not the caller's. The
     * subscription is kept so cancelTimer can stop it.
     */
    private void startTimer() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5355551)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5355551);
            return;
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "startTimer");
        cancelTimer();
        timerSubscription = Observable.timer(LiveConfigManager.getLiveConfig().getImptChannelDelayReleaseDuration(), TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribe(new DestroyAllTunnelsAction(this));
    }

    /**
     * Safe to call with no timer started; the null and isUnsubscribed checks make repeated calls
     * no-ops.
     */
    public final void cancelTimer() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3693293)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3693293);
            return;
        }
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Returns null without building anything when the aggregate channel switch is off. Otherwise
     * it always starts and reports the chosen tunnel, and returns null only if every option in the
     * chosen path fails.
     */
    public final LiveTunnel getCurrentLiveTunnelService(Context context, String bizId, String roomId) {
        Object[] args = {context, bizId, roomId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6178358)) {
            return (LiveTunnel) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6178358);
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "getCurrentLiveTunnelService isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled());
        if (!LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled()) {
            reportTunnelInfo(null);
            return null;
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "getCurrentLiveTunnelService-bizId:" + bizId + " roomId:" + roomId);
        LiveTunnel currentTunnelService = null;
        String tunnelType;
        boolean reportStatus = false;
        // A configured domain for this exact bizId/roomId selects the important path; otherwise
        // the shared path further down.
        if (!TextUtils.isEmpty(LiveConfigManager.getLiveConfig().lookupDomain(bizId, roomId))) {
            if (!LiveConfigManager.getLiveConfig().containsLiveValue(bizId, roomId)) {
                PikeLiveMonitor.getInstance().reportConfigDefect(bizId, roomId); //基于重保，新增未配置统计
            }
            // The cache is checked first so repeat calls for the same room reuse one tunnel
            // instead of creating another.
            currentTunnelService = tunnelServices.get(buildTunnelKey(bizId, roomId));
            if (currentTunnelService == null) {
                currentTunnelService = buildImpTunnelService(context, bizId, roomId);
            }
            //如果重保通道没有创建出来的话，则尝试设置默认通道(配置的/本地的)
            if (currentTunnelService == null) {
                // The fallback choice has its own patch id, so it can be replaced separately from
                // the rest of this method.
                Object[] fallbackArgs = {bizId, roomId};
                if (PatchProxy.isSupport(fallbackArgs, this, changeQuickRedirect, 15141899)) {
                    currentTunnelService = (LiveTunnel) PatchProxy.accessDispatch(fallbackArgs, this, changeQuickRedirect, 15141899);
                } else {
                    // Type 1 tries, in order, bizId_default, dzu_live_pike_default and the plain
                    // "normal" key. Only tunnels already cached are used here; nothing new is
                    // built.
                    if (LiveConfigManager.getLiveConfig().getImptChannelFailSelectType() == 1) {
                        String key = buildTunnelKey(bizId, PIKE_DEFAULT);
                        currentTunnelService = tunnelServices.get(key);
                        if (currentTunnelService == null) {
                            key = buildTunnelKey(DZU_LIVE_PIKE, PIKE_DEFAULT);
                            currentTunnelService = tunnelServices.get(key);
                        }
                        if (currentTunnelService == null) {
                            currentTunnelService = tunnelServices.get(PIKE_NORMAL);
                        }
                    } else if (LiveConfigManager.getLiveConfig().getImptChannelFailSelectType() == 2) {
                        //遍历查找包含业务名，且不包含default的配置
                        for (LiveTunnel service : tunnelServices.values()) {
                            if (service == null || service.getConfig() == null || TextUtils.isEmpty(service.getConfig().getServiceName())) {
                                continue;
                            }
                            String serviceName = service.getConfig().getServiceName();
                            if (serviceName.contains(bizId) && !serviceName.contains("default")) {
                                currentTunnelService = service;
                                tunnelServices.put(buildTunnelKey(bizId, roomId), currentTunnelService);
                                break;
                            }
                        }
                    }
                    if (currentTunnelService != null) {
                        currentTunnelService.start();
                    }
                }
                // Set even when a fallback was found, since the room's own tunnel could not be
                // built; the report below records which tunnel replaced it.
                reportStatus = true;
            }
            tunnelType = PikeLiveTunnelServiceManager.PIKE_IMPORTANT;
        } else {
            // Shared path: the cached bizId_default tunnel, else one built from the domain
            // configured for (bizId, "default"), else the cached "normal" tunnel. Last comes a new
            // tunnel on the fixed room-app host stored under the bare key "normal".
            String key = buildTunnelKey(bizId, PIKE_DEFAULT);
            currentTunnelService = tunnelServices.get(key);
            if (currentTunnelService == null) {
                String domainConfig = LiveConfigManager.getLiveConfig().lookupDomain(bizId, PIKE_DEFAULT);
                if (!TextUtils.isEmpty(domainConfig)) {
                    currentTunnelService = buildTunnelService(context, domainConfig, key);
                }
            }
            if (currentTunnelService == null) {
                currentTunnelService = tunnelServices.get(PIKE_NORMAL);
            }
            if (currentTunnelService == null) {
                currentTunnelService = buildTunnelService(context, PIKE_TUNNEL_ROOM_APP, PIKE_NORMAL);
            }
            tunnelType = PikeLiveTunnelServiceManager.PIKE_NORMAL;
            // Here a downgrade is reported only when nothing at all was found, unlike the
            // important path.
            if (currentTunnelService == null) {
                reportStatus = true;
            }
        }
        // Placeholders used in the downgrade report when no tunnel was obtained.
        String tunnelHost = PIKE;
        String tunnelName = PIKE;
        if (currentTunnelService != null) {
            currentTunnelService.start();
            tunnelHost = currentTunnelService.getConfig().getHost();
            tunnelName = currentTunnelService.getConfig().getServiceName();
        }
        if (reportStatus)
            PikeLiveMonitor.getInstance().reportDowngradeReason(bizId, roomId,
                    tunnelType, tunnelHost, tunnelName);
        reportTunnelInfo(currentTunnelService);
        return currentTunnelService;
    }

    /**
     * Checks the cache again and builds from the room's configured domain only on a miss. It
     * starts whatever tunnel it returns, so a cached tunnel is started here and again by the
     * caller.
     */
    private LiveTunnel buildImpTunnelService(Context context, String bizId, String roomId) {
        Object[] args = {context, bizId, roomId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12788836)) {
            return (LiveTunnel) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12788836);
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "buildImpTunnelService-bizId:" + bizId + " roomId:" + roomId);
        LiveTunnel currentTunnelService = null;
        String currentKey = buildTunnelKey(bizId, roomId);
        currentTunnelService = tunnelServices.get(currentKey);
        String domainConfig = "";
        if (currentTunnelService == null) {
            domainConfig = LiveConfigManager.getLiveConfig().lookupDomain(bizId, roomId);
            PikeLogger.logDebug(PIKE_LIVE_MANAGER_TAG, "domain-config:", domainConfig);
            currentTunnelService = buildTunnelService(context, domainConfig, currentKey);
        }
        if (currentTunnelService != null) {
            PikeLogger.logDebug(PIKE_LIVE_MANAGER_TAG, "buildImpTunnelService-name:", currentTunnelService.getConfig().getServiceName(), "Host:", currentTunnelService.getConfig().getHost());
            currentTunnelService.start();
        }
        return currentTunnelService;
    }

    /**
     * Empty domain or key skips creation, but a failed creation rate is still reported, with empty
     * error fields. Only PikeLiveException is caught; any other exception from createLiveTunnel
     * reaches the caller and nothing is reported.
     */
    public final LiveTunnel buildTunnelService(Context context, String domainConfig, String currentKey) {
        Object[] args = {context, domainConfig, currentKey};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13091474)) {
            return (LiveTunnel) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13091474);
        }
        LiveTunnel liveTunnelService = null;
        boolean isBuildSucc = false;
        String errorCode = "";
        String errorMsg = "";
        if (!TextUtils.isEmpty(domainConfig) && !TextUtils.isEmpty(currentKey)) {
            LiveTunnelConfig config = new LiveTunnelConfig(domainConfig, currentKey);
            try {
                liveTunnelService = PikeGlobal.createLiveTunnel(context, config);
            } catch (PikeLiveException e) {
                errorCode = String.valueOf(e.getCode());
                errorMsg = e.getMessage();
                PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "buildTunnelService-" + "key:" + currentKey + " domain:" + domainConfig + " error:" + errorCode + " message:" + e.getMessage());
            }
            // On success the tunnel is registered in all three places together, so
            // acquireTunnelInit sees both the tunnel and a false flag for this key.
            if (liveTunnelService != null) {
                tunnelServices.put(currentKey, liveTunnelService);
                tunnelDomains.add(domainConfig);
                tunnelInitFlags.put(currentKey, new AtomicBoolean(false));
                isBuildSucc = true;
                addStatusInfo(null);
            }
        }
        // Decided by substring, so "biz_default" and "normal" count as normal, and a roomId that
        // itself contains "default" also does.
        String tunnelType = isDefaultTunnel(currentKey) || isNormalTunnel(currentKey) ? PIKE_NORMAL : PIKE_IMPORTANT;
        PikeLiveMonitor.getInstance().reportCreateSuccessRate(isBuildSucc, tunnelType, currentKey, domainConfig, errorCode, errorMsg);

        return liveTunnelService;
    }

    /**
     * Returns true to exactly one caller per successful build of this key: compareAndSet flips the
     * flag false→true once, and later calls get false. It also returns false when the switch is
     * off or the key has no tunnel or flag.
     */
    public final Boolean acquireTunnelInit(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6413358)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6413358);
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "getCurrentTunnelHandler isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled());
        if (!LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled()) {
            return false;
        }
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "getCurrentTunnelHandler currentTunnelKey:" + key + " liveTunnelInitHandlers:" + tunnelInitFlags.toString());
        if (!tunnelServices.containsKey(key) || !tunnelInitFlags.containsKey(key)) {
            return false;
        }
        return tunnelInitFlags.get(key).compareAndSet(false, true);
    }

    /**
     * Plain concatenation with an underscore, e.g. bizId "live" and roomId "42" give "live_42"; no
     * escaping, so different pairs can produce the same key.
     */
    public final String buildTunnelKey(String bizId, String roomId) {
        Object[] args = {bizId, roomId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16042970)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16042970);
        }
        return bizId + "_" + roomId;
    }

    /**
     * Substring test, so any key or service name containing "default" anywhere matches.
     */
    public final boolean isDefaultTunnel(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1503317)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1503317);
        }
        return key.contains(PIKE_DEFAULT);
    }

    public final boolean isNormalTunnel(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13063443)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13063443);
        }
        return key.contains(PIKE_NORMAL);
    }


    /**
     * Classifies by service name rather than key. The default check runs before the normal check,
     * so a name containing both is labelled a configured ordinary tunnel. A null tunnel leaves the
     * placeholder type and host and an empty name.
     */
    public final void reportTunnelInfo(LiveTunnel targetTunnel) {
        Object[] args = {targetTunnel};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12419634)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12419634);
            return;
        }
        String pikeName = "";
        String pikeHost = "原域名";
        String pikeType = "原通道";
        if (targetTunnel != null) {
            pikeName = targetTunnel.getConfig().getServiceName();
            pikeType = "重保通道:";
            if (isDefaultTunnel(pikeName)) {
                pikeType = "配置普通通道:";
            } else if (isNormalTunnel(pikeName)) {
                pikeType = "本地普通通道:";
            }
            pikeHost = targetTunnel.getConfig().getHost();

        }
        Map<String, String> map = new HashMap<>();
        map.put("name", pikeType + pikeName);
        map.put("host", pikeHost);
        addStatusInfo(map);
        PikeLogger.logWarn(PIKE_LIVE_MANAGER_TAG, "handleDevPikeTunnelInfo targetTunnel-name:" + pikeName + " Host:" + pikeHost + " isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnabled());
    }
}
