/*
 * Handles data messages delivered through the push SDK's callback service and reports what became
 * of each one. processMessage parses the message text as JSON and sets a result code: expired,
 * duplicate, or handled, with "not handled" left in place if any step throws. A handled message is
 * either passed to PassThroughUtils or saved in PushMessageCenter. A small report carrying the
 * code, group id, message id and channel is then built and sent through PushReporter. Either half
 * can be replaced by a Robust patch dispatch, and the report half is skipped if a patch takes it
 * over.
 */
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushMessageCenter;
import com.dianping.base.push.pushservice.PushReportBuilder;
import com.dianping.base.push.pushservice.PushReporter;
import com.dianping.base.push.pushservice.util.PassThroughUtils;
import com.dianping.base.push.pushservice.util.ServerTimeUtils;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OPPOPushService extends CompatibleDataMessageCallbackService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-78197532594854309L);
    }

    @Override
    public final void processMessage(Context context, DataMessage dataMessage) {
        Object[] args = {context, dataMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch supports this method id, the patched code handles the whole call and none
        // of the steps below run.
        if (PatchProxy.isSupport(args, this, redirect, 13529279)) {
            PatchProxy.accessDispatch(args, this, redirect, 13529279);
            return;
        }
        super.processMessage(context, dataMessage);
        String content = dataMessage.getContent();
        OppoPushLog.log("onMessage called, getContent = " + content);
        // If the content is not valid JSON, json stays null and the code stays 100. The report
        // step then throws inside its own try and is logged, so an empty report object is sent.
        JSONObject json = null;
        // 100: not handled, 101: handled, 102: duplicate, 103: expired
        int i = 100;
        try {
            json = new JSONObject(content);
            // getString throws when pushmsgid is missing, so such a message keeps code 100. Fields
            // already parsed still reach the report.
            String msgId = json.getString("pushmsgid");
            // 0 means the message has no expiry, so the time check is skipped.
            long expired = json.optLong("expired", 0L);
            // Channel 8 is written into the message before it is stored or handed on. It is read
            // back as the report's type.
            json.put("pushchannel", 8);
            // Expiry is tested before duplication. For example, expired=1000 with server time 1200
            // gives 103 even for a message already seen.
            if (expired != 0 && expired <= ServerTimeUtils.getServerTime(context)) {
                i = 103;
            } else if (PushMessageCenter.getInstance(context).isDuplicate(msgId)) {
                i = 102;
            } else {
                // A pass-through message is handled at once and recorded with markSent instead of
                // being saved. Any other message is saved whole, including the added channel.
                if (json.optInt("passthrough", 0) == 1) {
                    PassThroughUtils.handle(context, json);
                    PushMessageCenter.getInstance(context).markSent(msgId);
                } else {
                    PushMessageCenter.getInstance(context).save(json);
                }
                // This is reached only if the handling above did not throw. An exception from
                // handle or save leaves the code at 100.
                i = 101;
            }
        } catch (Exception e) {
            OppoPushLog.log(e.toString());
        }
        Object[] reportArgs = {context, Integer.valueOf(i), json};
        ChangeQuickRedirect reportRedirect = changeQuickRedirect;
        // This separate patch point covers only the reporting step, so a patch can suppress or
        // replace the report while the message is still handled.
        if (PatchProxy.isSupport(reportArgs, this, reportRedirect, 13378496)) {
            PatchProxy.accessDispatch(reportArgs, this, reportRedirect, 13378496);
            return;
        }
        JSONObject report = new JSONObject();
        try {
            report.put("groupid", json.optString("groupid", ""));
            report.put("pushmsgid", json.optString("pushmsgid", ""));
            report.put("type", json.optInt("pushchannel", 8));
        } catch (Exception e) {
            OppoPushLog.error(e);
        }
        String reportContent = PushReportBuilder.build(context, i, report);
        PushReporter.getInstance(context).send(reportContent);
    }
}
