/*
 * Share panel activity. onCreate reads the listener key, the snackbar action and the beans from
 * the intent, and finishes at once when no bean arrives. Otherwise it builds panel items from the
 * default bean's channel mask and shows a ShareDialog. onItemClick tells the caller's
 * ShareChannelListener about a clicked item, then opens the poster view or starts that channel's
 * share. When a share reports its status, the activity relays it, broadcasts the channel's result
 * text and finishes.
 */
package com.sankuai.android.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.meituan.passport.MultiCallbackAdapter;
import com.meituan.passport.cyberidentity.service.ServiceCallback;
import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.ShareDialogCallback;
import com.sankuai.android.share.common.util.PosterShareHelper;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unified share panel. The intent carries what is shared (extra "extra_share_data": one
 * bean, or a Bundle with a SparseParcelableArray of beans by channel flag) and the key of the
 * caller's ShareChannelListener in listenerRegistry (extra "listenercode"). The panel shows the
 * channels of the bean's channel mask; a click tells the listener and starts that channel's
 * share, whose result also goes to the listener.
 */
public class ShareActivity extends AppCompatActivity implements SharePanelAdapter.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The ShareChannelListeners of the callers, by the key they pass as "listenercode". */
    public static final class ListenerRegistry {
        /**
         * Guarded by the synchronized methods; registering a key again replaces its listener.
         */
        private final Map<String, ShareChannelListener> listeners = new HashMap<>();

        public synchronized void register(String key, ShareChannelListener listener) {
            listeners.put(key, listener);
        }

        public synchronized ShareChannelListener get(String key) {
            // A missing "listenercode" extra leads to null here instead of a lookup of the null
            // key.
            return key == null ? null : listeners.get(key);
        }

        public synchronized void unregister(String key) {
            listeners.remove(key);
        }
    }

    /**
     * Static and shared by every ShareActivity. This activity only looks up entries, so callers
     * add and remove their own.
     */
    public static final ListenerRegistry listenerRegistry = new ListenerRegistry();
    /** Channels shown when the bean gives no channel mask. */
    static final int[] DEFAULT_CHANNELS = {128, 256, 512, 2, 2048, 1024};

    /**
     * Beans by channel flag. Key 0 holds the default bean, which every channel without its own
     * bean falls back to.
     */
    public SparseArray<ShareBaseBean> shareData = new SparseArray<>();
    public List<AppBean> appList = new ArrayList<>();
    /**
     * After onCreate, shareDialog and dialog point to the same ShareDialog.
     */
    public ShareDialog shareDialog;
    public ShareDialog dialog;
    public AppBean selectedApp;
    /** An outside callback of the channel results (ShareActivityCallback forwards COPY/REPORT to it). */
    public ShareDialogCallback listener;
    public String listenerCode;
    /** The LocalBroadcast action of the caller's result snackbar (extra "filter"), or null. */
    public String filter;
    public String pageName = "";
    public String pageSource = "";
    public String extraInfo = "";
    public boolean landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listenerCode = intent.getStringExtra("listenercode");
        filter = intent.getStringExtra("filter");
        // the channels leave their result text here (for example "copied") for the caller's snackbar
        ShareNameCache.initCache();
        readShareData(intent);
        // Everything below reads getShareData(0), so without any bean the panel cannot be built
        // and the activity closes.
        if (shareData.size() == 0) {
            finish();
            return;
        }
        landscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Only the default bean's mask picks the channels, even when the per-channel beans differ.
        appList = buildAppList(getShareData(0).getChannels());
        dialog = new ShareDialog();
        shareDialog = dialog;
        dialog.appList = appList;
        dialog.extras = getShareData(0).getBubbleMap();
        dialog.itemListener = this;
        dialog.listCallback = new TargetDispatcher(this, 0);
        dialog.closeListener = new ServiceCallback(this, 0);
        dialog.show(getSupportFragmentManager(), "share_panel");
    }

    private void readShareData(Intent intent) {
        // A single bean goes to key 0. A Bundle is read under the same extra name for its
        // SparseArray of beans.
        Parcelable data = intent.getParcelableExtra(Constant.EXTRA_SHARE_DATA);
        if (data instanceof ShareBaseBean) {
            shareData.put(0, (ShareBaseBean) data);
        } else if (data instanceof Bundle) {
            SparseArray<Parcelable> beans = ((Bundle) data).getSparseParcelableArray(Constant.EXTRA_SHARE_DATA);
            if (beans != null) {
                for (int i = 0; i < beans.size(); i++) {
                    // Values that are not ShareBaseBean are skipped.
                    if (beans.valueAt(i) instanceof ShareBaseBean) {
                        shareData.put(beans.keyAt(i), (ShareBaseBean) beans.valueAt(i));
                    }
                }
                // With no key 0, the bean of the lowest key also becomes the default, since
                // SparseArray keeps its keys sorted. For example, keys 2 and 128 make key 0 share
                // the bean of key 2.
                if (shareData.get(0) == null && shareData.size() > 0) {
                    shareData.put(0, shareData.valueAt(0));
                }
            }
        }
        for (int i = 0; i < shareData.size(); i++) {
            ShareUtils.applyBubbleConfig(shareData.valueAt(i));
        }
    }

    /** The panel items of a channel mask (the default channels for 0). */
    List<AppBean> buildAppList(int mask) {
        List<AppBean> list = new ArrayList<>();
        int[] channels = DEFAULT_CHANNELS;
        if (mask != 0) {
            List<Integer> chosen = new ArrayList<>();
            // Walks powers of two up from 1, stopping past the mask or when the shift overflows to
            // a negative int. Mask 130 yields [2, 128] in ascending order, and a negative mask
            // yields no items.
            for (int bit = 1; bit > 0 && bit <= mask; bit <<= 1) {
                if ((mask & bit) != 0) {
                    chosen.add(bit);
                }
            }
            channels = new int[chosen.size()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = chosen.get(i);
            }
        }
        for (int channel : channels) {
            // Every item gets the same default icon; only the name depends on the channel.
            list.add(new AppBean(channel, ShareChannelNames.getChannelName(this, channel), R.drawable.share_ic_base_share_default));
        }
        return list;
    }

    /** The bean of a channel, or the default bean (key 0). */
    public ShareBaseBean getShareData(int channel) {
        ShareBaseBean bean = shareData.get(channel);
        // A channel without its own bean shares the default one; the result is null only when no
        // bean was read.
        return bean != null ? bean : shareData.get(0);
    }

    public List<AppBean> getPanelAppList() {
        return appList;
    }

    public HashMap<String, String> getExtraData() {
        ShareBaseBean bean = getShareData(0);
        // Bubble texts come from the default bean only.
        return bean == null ? null : bean.getBubbleMap();
    }

    public String getBubbleText(int channel) {
        HashMap<String, String> extras = getExtraData();
        // Keys are channel flags as decimal text, so channel 128 looks up "128".
        return extras == null ? null : extras.get(String.valueOf(channel));
    }

    public String getShareKey() {
        return listenerCode;
    }

    public String getBgName() {
        ShareBaseBean bean = getShareData(0);
        // Returns "-999" when there is no bean or its background name is null.
        return bean == null || bean.getBgName() == null ? "-999" : bean.getBgName();
    }

    /** The mini-program of the share ("-999" when none). */
    public Object getWxAppInfo() {
        ShareBaseBean bean = getShareData(0);
        // Returns the mini-program id, or the string "-999" when there is none, hence the Object
        // return type.
        return bean == null || bean.getMiniProgramId() == null ? "-999" : bean.getMiniProgramId();
    }

    @Override
    public void onItemClick(AppBean bean) {
        selectedApp = bean;
        // Looked up once per click and captured, so the share's result goes to the listener
        // registered at click time.
        final ShareChannelListener channelListener = listenerRegistry.get(listenerCode);
        if (channelListener != null) {
            channelListener.onChannelClick(bean.id);
        }
        ShareBaseBean data = getShareData(bean.id);
        // The poster channel opens the poster view over the panel and returns without closing the
        // dialog or starting a share here.
        if (bean.id == IShareBase.ShareType.POSTER.getChannelId()) {
            PosterShareHelper.showPoster(getWindow().getDecorView(), this, data, new MultiCallbackAdapter(this, 0));
            return;
        }
        // Other channels close the panel before their share starts.
        dialog.closeDialog();
        ShareUtils.dispatchShare(this, IShareBase.ShareType.fromChannelId(bean.id), data, new OnShareListener() {
            @Override
            public void onShareStatusChanged(IShareBase.ShareType type, ShareStatus status) {
                // Each status report goes first to the caller's listener, then to the outside
                // callback, then to the snackbar broadcast, and then the activity finishes.
                if (channelListener != null) {
                    channelListener.onShareStatusChanged(type, status);
                }
                if (listener != null) {
                    listener.onChannelResult(type, status);
                }
                sendResultMessage();
                finish();
            }
        });
    }

    /** Hands the channel's result text (ShareNameCache) to the caller's snackbar receiver. */
    void sendResultMessage() {
        String message = ShareNameCache.getCachedName(this);
        // Nothing is broadcast without a caller action or when the cached text is empty.
        if (filter != null && !message.isEmpty()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(filter).putExtra("message", message));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the cached result text when the panel goes away, after any broadcast that was
        // made before finish.
        ShareNameCache.clearCache(this);
        super.onDestroy();
    }

    /** Shows the poster of the share: it is saved as an image (the poster channel). */
    public void showPosterPage(PosterConfig posterConfig, String shareContent) {
        // Uses the poster bean, or the default one when the poster channel has none; posterConfig
        // is set on that same bean object.
        ShareBaseBean bean = getShareData(IShareBase.ShareType.POSTER.getChannelId());
        if (bean != null) {
            bean.setPosterConfig(posterConfig);
            ShareUtils.dispatchShare(this, IShareBase.ShareType.POSTER, bean, new OnShareListener() {
                @Override
                public void onShareStatusChanged(IShareBase.ShareType type, ShareStatus status) {
                    // Looked up at result time. Unlike in onItemClick, the outside callback in
                    // listener is not told.
                    ShareChannelListener channelListener = listenerRegistry.get(listenerCode);
                    if (channelListener != null) {
                        channelListener.onShareStatusChanged(type, status);
                    }
                    sendResultMessage();
                    finish();
                }
            });
        }
    }
}
