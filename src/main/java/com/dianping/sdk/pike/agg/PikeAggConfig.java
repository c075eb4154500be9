/*
 * Holds the aggregation settings, which are normally filled by the nested Builder. The Builder
 * starts from defaults: empty bzId and alias, an empty HashMap for extraInfo, 10 messages per
 * fetch and a 1-second fetch timeout. build copies these into a new config through private
 * setters. The executor service and message types always come out null from build, and
 * monitorTagMap is set only through its public setter. All fields are public, so callers can also
 * read or overwrite them directly.
 */
package com.dianping.sdk.pike.agg;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class PikeAggConfig {

    /**
     * Default fetch timeout for the Builder, in seconds.
     */
    public static final long DEFAULT_FETCH_TIMEOUT_SECONDS = 1L;
    /**
     * Default number of messages per fetch for the Builder.
     */
    public static final int DEFAULT_MESSAGE_COUNT_PER_FETCH = 10;

    public String bzId;
    public String alias;
    public String msgTypes;
    public Map<String, String> extraInfo;
    public int messageCountPerFetch;
    public long fetchTimeoutSeconds;
    public ExecutorService executorService;
    public Map<String, String> monitorTagMap;

    /**
     * The private setters can still be reached from the nested Builder, because Java lets a nested
     * class use its outer class's private members.
     */
    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setBzId(String bzId) {
        this.bzId = bzId;
    }

    private void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    private void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setFetchTimeoutSeconds(long fetchTimeoutSeconds) {
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
    }

    private void setMessageCountPerFetch(int messageCountPerFetch) {
        this.messageCountPerFetch = messageCountPerFetch;
    }

    private void setMsgTypes(String msgTypes) {
        this.msgTypes = msgTypes;
    }

    public String getAlias() {
        return alias;
    }

    public String getBzId() {
        return bzId;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public long getFetchTimeoutSeconds() {
        return fetchTimeoutSeconds;
    }

    public int getMessageCountPerFetch() {
        return messageCountPerFetch;
    }

    public Map<String, String> getMonitorTagMap() {
        return monitorTagMap;
    }

    public String getMsgTypes() {
        return msgTypes;
    }

    /**
     * The only public setter, because build never sets this field and leaves it null.
     */
    public void setMonitorTagMap(Map<String, String> monitorTagMap) {
        this.monitorTagMap = monitorTagMap;
    }

    /**
     * The Builder has no methods for the per-fetch count or timeout, so those change only through
     * its public fields; otherwise they stay at 10 and 1.
     */
    public static final class Builder {
        public String bzId;
        public String alias;

        public Map<String, String> extraInfo;
        public int messageCountPerFetch;
        public long fetchTimeoutSeconds;

        public Builder() {
            bzId = "";
            alias = "";
            extraInfo = new HashMap<>();
            messageCountPerFetch = DEFAULT_MESSAGE_COUNT_PER_FETCH;
            fetchTimeoutSeconds = DEFAULT_FETCH_TIMEOUT_SECONDS;
        }

        /**
         * Each call makes a new config, but the extraInfo map is passed by reference, so every
         * config built from one builder shares the same map.
         */
        public final PikeAggConfig build() {
            PikeAggConfig aggConfig = new PikeAggConfig();
            aggConfig.setBzId(bzId);
            aggConfig.setAlias(alias);
            aggConfig.setExtraInfo(extraInfo);
            aggConfig.setMessageCountPerFetch(messageCountPerFetch);
            aggConfig.setFetchTimeoutSeconds(fetchTimeoutSeconds);

            // Both fields are set to null on every build, whatever the builder holds.
            aggConfig.setExecutorService(null);
            aggConfig.setMsgTypes(null);
            return aggConfig;
        }

        /**
         * A null argument is ignored, so the earlier value stays; for example, alias(null) right
         * after construction leaves it as the empty string.
         */
        public final Builder alias(String alias) {
            if (alias != null) {
                this.alias = alias;
            }
            return this;
        }

        /**
         * A null argument is ignored, so bzId stays non-null; it is either the empty-string
         * default or the last non-null value given.
         */
        public final Builder bzId(String bzId) {
            if (bzId != null) {
                this.bzId = bzId;
            }
            return this;
        }

        /**
         * A null argument keeps the default empty HashMap, so build never stores a null extraInfo.
         * A non-null map is stored as given, not copied.
         */
        public final Builder extraInfo(Map<String, String> extraInfo) {
            if (extraInfo != null) {
                this.extraInfo = extraInfo;
            }
            return this;
        }

    }
}
