/*
 * Collects QUIC settings as integer values under string names in three groups, each held by one
 * MQuicConfig: transport, congestion control and client options. Every public setter writes to its
 * group's insertion-ordered map through the shared put, so a reader of a group's values sees only
 * the names that were set, in the order first set. Static volatile switches sit beside the groups
 * and apply to the whole process rather than to one config.
 */
package com.sankuai.meituan.mquic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of the QUIC client: transport, congestion control and client options, each kept as
 * name/value pairs for the native client (see MQuicManager.setQuicConfig), plus process-wide switches.
 */
public class MQuicConfig {
    /** Socket callbacks run on their own read/write executors. */
    public static volatile boolean switchSocketCb;
    /**
     * These static switches are shared by every MQuicConfig and every thread. Volatile makes each
     * write visible to other threads at once, but a group of them is not set together atomically.
     */
    public static volatile int loopNum;
    public static volatile boolean quicImplV2Enable;
    public static volatile boolean quicClientV2Enable;

    /**
     * Each group is made with the config and never replaced, so the getters always return the same
     * live object. Calling a setter on that object changes this config.
     */
    private final TransportConfig transportConfig = new TransportConfig();
    private final CongestionConfig congestionConfig = new CongestionConfig();
    private final ClientCustomConfig clientCustomConfig = new ClientCustomConfig();

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public CongestionConfig getCongestionConfig() {
        return congestionConfig;
    }

    public ClientCustomConfig getClientCustomConfig() {
        return clientCustomConfig;
    }

    /** One group of settings: name (without the "set" prefix) to value. */
    public static class Group {
        /**
         * LinkedHashMap keeps the order in which names were first put. Setting a name again
         * replaces its value but keeps its first position. A name never set is absent rather than
         * zero. The map is public and mutable, so callers can also read or change it directly.
         */
        public final Map<String, Integer> values = new LinkedHashMap<>();

        /**
         * Package-private, so only classes of this package add entries. Outside it, the named
         * setters are the only way to write apart from the public map.
         */
        void put(String name, int value) {
            values.put(name, value);
        }
    }

    /**
     * Each setter stores its value under its own method name minus "set". For example,
     * setMax_idle_timeout_(30000) leaves "max_idle_timeout_" mapped to 30000.
     */
    public static final class TransportConfig extends Group {
        public void setActive_connection_id_limit_(int value) {
            put("active_connection_id_limit_", value);
        }

        public void setDisable_active_migration_(int value) {
            put("disable_active_migration_", value);
        }

        public void setInitial_max_data_(int value) {
            put("initial_max_data_", value);
        }

        public void setMax_ack_delay_(int value) {
            put("max_ack_delay_", value);
        }

        public void setMax_idle_timeout_(int value) {
            put("max_idle_timeout_", value);
        }

        public void setInitial_max_stream_data_bidi_local_(int value) {
            put("initial_max_stream_data_bidi_local_", value);
        }

        public void setInitial_max_streams_bidi_(int value) {
            put("initial_max_streams_bidi_", value);
        }

        public void setEnable_0_rtt_(int value) {
            put("enable_0_rtt_", value);
        }

        public void setMax_retransmit_duration_(int value) {
            put("max_retransmit_duration_", value);
        }
    }

    /**
     * Keys match the method names exactly, so setUse_min_rtt_expire stores "use_min_rtt_expire"
     * without the trailing underscore the other keys carry.
     */
    public static final class CongestionConfig extends Group {
        public void setAck_thresh_(int value) {
            put("ack_thresh_", value);
        }

        public void setCc_algo_(int value) {
            put("cc_algo_", value);
        }

        public void setInit_cwnd_(int value) {
            put("init_cwnd_", value);
        }

        public void setInitial_rtt_(int value) {
            put("initial_rtt_", value);
        }

        public void setMax_udp_payload_size_(int value) {
            put("max_udp_payload_size_", value);
        }

        public void setUse_adaptive_reorder_threshold_(int value) {
            put("use_adaptive_reorder_threshold_", value);
        }

        public void setUse_app_limit_(int value) {
            put("use_app_limit_", value);
        }

        public void setUse_dynamic_switch_cc_algo_(int value) {
            put("use_dynamic_switch_cc_algo_", value);
        }

        public void setUse_min_rtt_expire(int value) {
            put("use_min_rtt_expire", value);
        }
    }

    /**
     * Client options follow the same rule: one key per setter, named after the setter, with the
     * last value set winning.
     */
    public static final class ClientCustomConfig extends Group {
        public void setMax_write_pkt_cnt_(int value) {
            put("max_write_pkt_cnt_", value);
        }

        public void setEnable_jni_opt_(int value) {
            put("enable_jni_opt_", value);
        }

        public void setEnable_report_connect_errno_(int value) {
            put("enable_report_connect_errno_", value);
        }

        public void setConnect_retry_count_(int value) {
            put("connect_retry_count_", value);
        }

        public void setConnect_retry_interval_(int value) {
            put("connect_retry_interval_", value);
        }

        public void setEnable_log_send_errno_(int value) {
            put("enable_log_send_errno_", value);
        }

        public void setEnable_report_connect_trace_(int value) {
            put("enable_report_connect_trace_", value);
        }

        public void setEnable_write_log_(int value) {
            put("enable_write_log_", value);
        }

        public void setCwnd_init_open_(int value) {
            put("cwnd_init_open_", value);
        }

        public void setPto_ratio_(int value) {
            put("pto_ratio_", value);
        }

        public void setDisable_clear_cid_(int value) {
            put("disable_clear_cid_", value);
        }

        public void setServer_abtest_(int value) {
            put("server_abtest_", value);
        }

        public void setEnable_free_ECC_(int value) {
            put("enable_free_ECC_", value);
        }

        public void setPsk_interval_(int value) {
            put("psk_interval_", value);
        }

        public void setKeep_alive_interval_(int value) {
            put("keep_alive_interval_", value);
        }

        public void setSocket_retry_count_(int value) {
            put("socket_retry_count_", value);
        }

        public void setSocket_retry_errno_(int value) {
            put("socket_retry_errno_", value);
        }

        public void setAbtest_index_(int value) {
            put("abtest_index_", value);
        }
    }
}
