/*
 * Turns the JSON reply from the HTTP DNS server into a DnsRecord. The reply is rejected unless the
 * body is non-empty, parses, carries the success state and names the requested host. Each
 * rejection writes a reason into the DnsEvent and returns null. A finally block tags the event
 * "serverError" whenever no IP address came back, which includes a record that is still returned
 * with both lists empty.
 */
package com.meituan.android.httpdns;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * DNS解析记录组装
 */
public final class DnsRecordParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3552063413798815199L);
    }

    /**
     * 将服务器返回的json格式解析为DnsRecord
     *
     * @param json             需要解析的json
     * @param lookupHostName   请求的域名
     * @param event            数据上报实体
     */
    public static DnsRecord parseDnsRecord(String json, String lookupHostName, DnsEvent event) {
        // If PatchProxy reports support for this call, its dispatched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{json, lookupHostName, event}, null, changeQuickRedirect, 10943789)) {
            return (DnsRecord) PatchProxy.accessDispatch(new Object[]{json, lookupHostName, event}, null, changeQuickRedirect, 10943789);
        }

        DnsRecord dnsRecord = null;
        boolean isSuccess = false;
        try {
            if (StringUtils.isEmpty(json)) {
                DnsEvent.setErrorMessage(event, "empty response");
                return null;
            }

            dnsRecord = new Gson().fromJson(json, DnsRecord.class);
            if (null == dnsRecord) {
                DnsEvent.setErrorMessage(event, "gson parse error");
                return null;
            }

            // The constant is the receiver of equals, so a missing state counts as a mismatch and
            // does not throw.
            if (!HTTPDNS_SERVER_STATE_SUCCESS.equals(dnsRecord.getState())) {
                String detail = dnsRecord.getDetail();
                DnsEvent.setErrorMessage(event, StringUtils.isEmpty(detail) ? "no detail" : detail);
                return null;
            }

            // The match is exact and case-sensitive, and lookupHostName must not be null because
            // equals is called on it.
            if (!lookupHostName.equals(dnsRecord.getDomain())) {
                DnsEvent.setErrorMessage(event, "hostname not match");
                return null;
            }

            // The TTL is in seconds and the expiry in epoch milliseconds, so a TTL of 300 gives
            // now + 300000. The long literal keeps the product in long arithmetic.
            dnsRecord.setExpireTime(System.currentTimeMillis() + dnsRecord.getTtl() * 1000L);
            if (!CollectionUtils.isEmpty(dnsRecord.getIpv4()) || !CollectionUtils.isEmpty(dnsRecord.getIpv6())) {
                isSuccess = true;
            } else {
                DnsEvent.setErrorMessage(event, "ip list empty");
            }
            if (null != event) {
                event.ipv4 = (dnsRecord.getIpv4());
                event.ipv6 = (dnsRecord.getIpv6());
                event.clientIp = (dnsRecord.getClientIP());
            }

            return dnsRecord;
        } catch (JsonSyntaxException e) {
            DnsEvent.setErrorMessage(event, "json syntax error");
            return null;
        } finally {
            // This runs after every exit above, so all failures and the empty-IP record share one
            // error type.
            if (!isSuccess) {
                DnsEvent.setErrorType(event, "serverError");
            }
        }
    }

    // 服务返回的数据中，成功的state字段
    private static final String HTTPDNS_SERVER_STATE_SUCCESS = "success";
}
