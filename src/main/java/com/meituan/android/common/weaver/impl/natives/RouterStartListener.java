/*
 * Turns finished start-activity records into two reports posted to Weaver. The first is a ROUTER
 * page step whose sub-steps are begin/end pairs lasting at least the remote minimum cost. The
 * second is an FfpEvent carrying all the record's tags plus the start time and total cost. Both
 * reports are anchored on a positive Long start time taken from the record's tags. A record is
 * skipped when it is null, has no positive cost, or lacks that tag. Any error raised while
 * reporting is caught in onStartActivityRecord.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.PageStep;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.ffp.FfpEvent;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

import java.util.HashMap;
import java.util.Map;

public final class RouterStartListener implements StartActivityRecord.StartActivityRecordListener {

    public final void reportRouterSteps(final StartActivityRecord record) {
        final Map<String, Object> tags = record.getTags();
        if (tags == null || tags.isEmpty()) return;
        // This tag holds the end time of the instrumentation's execStartActivity call; it anchors
        // both reports.
        final Object start_time = tags.get("InstrumentationProxy.execStartActivity_e");
        if (!(start_time instanceof Long)) {
            return;
        }
        final long startTime = (long) start_time;
        if (startTime <= 0) {
            return;
        }
        // 上报步骤
        reportSteps(startTime, record);
        // 上报事件
        reportEvents(startTime, record);
    }

    private void reportSteps(final long startTime, final StartActivityRecord record) {
        final Map<String, Long> steps = record.getSteps();
        if (steps == null || steps.isEmpty()) return;
        final HashMap<String, Object> map = new HashMap<>();
        // Keys come in pairs that share a stem, one ending "_b" and the other "_e". Whichever key
        // of a pair is met first does the work, and the containsKey checks skip its partner once
        // the pair has been kept.
        for (final Map.Entry<String, Long> entry : steps.entrySet()) {
            final String begin = entry.getKey();
            final Long beginTime = entry.getValue();
            if (TextUtils.isEmpty(begin) || beginTime == null) {
                continue;
            }
            if (map.containsKey(begin)) {
                continue;
            }
            final String end = replaceLastPostfix(begin);
            if (TextUtils.isEmpty(end)) {
                continue;
            }
            if (map.containsKey(end)) {
                continue;
            }
            final Long endTime = steps.get(end);
            if (endTime == null) {
                continue;
            }
            final long costTime;
            // The cost is always end minus begin, whichever key is being visited: for
            // "inflate_b"=100 and "inflate_e"=160, both branches give 60.
            if (begin.endsWith("_b")) {
                costTime = endTime - beginTime;
            } else {
                costTime = beginTime - endTime;
            }
            // A pair cheaper than the remote minimum is not kept; it is checked again from its
            // other key and gets the same result.
            if (costTime >= RemoteConfig.INSTANCE.routerStepMinCost) {
                map.put(begin, beginTime);
                map.put(end, endTime);
            }
        }
        if (!map.isEmpty()) {
            Weaver.getInstance().post(PageStep.createWithSubSteps(PageStepLayer.ROUTER, null, null, startTime, map));
        }
    }

    // Maps a step's "_b" key to its "_e" key and back; null for other keys
    private String replaceLastPostfix(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.endsWith("_b")) {
            return key.substring(0, key.length() - 2) + "_e";
        }
        if (key.endsWith("_e")) {
            return key.substring(0, key.length() - 2) + "_b";
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void reportEvents(final long startTime, final StartActivityRecord record) {
        final Map tags = record.getTags();
        if (tags == null || tags.isEmpty()) return;
        final FfpEvent ffpEvent = new FfpEvent(null);
        // The tags are copied so that adding the start time and cost does not change the record's
        // own map.
        final Map params = new HashMap<>(tags);
        params.put(ContainerEvent.START_TIME, startTime);
        params.put("ffp_native_router_cost", record.getCostMillis());
        ffpEvent.setTags(params);
        Weaver.getInstance().post(ffpEvent);
    }

    @Override
    public final void onStartActivityRecord(final StartActivityRecord record) {
        try {
            if (record == null) return;
            // A record with no positive total cost produces neither report.
            if (record.getCostMillis() <= 0) return;
            reportRouterSteps(record);
        } catch (Throwable t) {
            // do nothing
        }
    }
}
