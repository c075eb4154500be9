/*
 * Tests DnsRecordParser.parseDnsRecord on server answers for the host a.example. The parser
 * returns a DnsRecord or null, and fills the passed DnsEvent with the ip lists and any error type
 * and message. A successful matching answer gives a record expiring ttl seconds later. A success
 * naming another domain, a fail state, or JSON that does not parse all give null. A matching
 * success with no ip list still gives a record but flags serverError.
 */
package com.meituan.android.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DnsRecordParserTest {
    /** The server answer rules: success state, matching domain, ttl, ip lists. */
    @Test
    public void parsesOnlyMatchingSuccessfulAnswers() {
        DnsEvent event = new DnsEvent();
        long before = System.currentTimeMillis();
        DnsRecord record = DnsRecordParser.parseDnsRecord(
                "{\"state\":\"success\",\"domain\":\"a.example\",\"ttl\":60,\"ipv4\":[\"10.0.0.1\"],\"clientIP\":\"1.2.3.4\"}",
                "a.example", event);
        assertNotNull(record);
        // ttl 60 is read as seconds: the expiry is at least 60000 ms after the time taken before
        // the call.
        assertTrue(record.getExpireTime() >= before + 60000L);
        assertEquals("[10.0.0.1]", event.ipv4.toString());
        assertNull(event.errorType);

        DnsEvent other = new DnsEvent();
        assertNull(DnsRecordParser.parseDnsRecord("{\"state\":\"success\",\"domain\":\"b.example\"}", "a.example", other));
        assertEquals("hostname not match", other.errorMessage);
        assertEquals("serverError", other.errorType);

        DnsEvent failed = new DnsEvent();
        assertNull(DnsRecordParser.parseDnsRecord("{\"state\":\"fail\"}", "a.example", failed));
        // A fail state with no further fields gets the message no detail.
        assertEquals("no detail", failed.errorMessage);

        DnsEvent empty = new DnsEvent();
        assertNotNull(DnsRecordParser.parseDnsRecord("{\"state\":\"success\",\"domain\":\"a.example\"}", "a.example", empty));
        assertEquals("ip list empty", empty.errorMessage);
        assertEquals("serverError", empty.errorType);
        assertNull(DnsRecordParser.parseDnsRecord("{broken", "a.example", new DnsEvent()));
    }
}
