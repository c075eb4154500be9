/*
 * Tracks, per key, when an item was last downloaded and deleted, and turns that history into a
 * repeat-download ratio per framework. Record maps keys to Entry values and is read from and
 * written to the storage center returned by getStorageCenter under "rep-record", as JSON through
 * RecordSerializer. On its first call in a new day, rotateDailyTimestamps moves the stored current
 * timestamp into the last slot, saves now as current and calls reportRepeatDownloads. That method
 * counts per framework the entries deleted after the window start and those downloaded again,
 * prunes handled and stale keys, and reports repeat / removed through MetricsReporter.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class RepetitiveDownloadRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void reportRepeatDownloads(long j, long j2, long j3) {
        Object[] objArr = {Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9898726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9898726);
            return;
        }
        // Nothing is read, pruned or reported while MetricsReporter settings have reporting off.
        if (!MetricsReporter.settings.isReportEnabled()) {
            return;
        }
        Record from = Record.from(getStorageCenter());
        // Requires j < j2 < j3; on the first rotation both stored timestamps default to 0, so j
        // equals j2 and nothing happens. Only j bounds the counting below; j2 and j3 take part in
        // this check alone.
        if (from != null && j < j2 && j2 < j3) {
            Counter counter = new Counter();
            Counter counter2 = new Counter();
            Set hashSet = new HashSet();
            for (Map.Entry<Object, Entry> entry : from.entrySet()) {
                Entry value = entry.getValue();
                long delete = value.delete;
                long download = value.download;
                // Both timestamps precede the reporting window: drop the entry without counting it
                if (delete < j && download < j) {
                    hashSet.add(String.valueOf(entry.getKey()));
                    continue;
                }
                // Entries never deleted (delete 0) or deleted at or before j are kept but not
                // counted; e.g. with j = 100, download 50 and delete 120 counts as removed, while
                // download 150 and delete 90 is skipped and kept.
                if (delete <= 0 || delete <= j) {
                    continue;
                }
                String framework = String.valueOf(value.framework);
                counter.inc(framework);
                // Downloaded again after having been deleted
                if (download > delete) {
                    counter2.inc(framework);
                    // A repeat entry is removed once counted; an entry deleted but not downloaded
                    // again stays and is counted again in a later window if its delete time is
                    // still after that window's j.
                    hashSet.add(String.valueOf(entry.getKey()));
                }
            }
            // Storage is rewritten only when at least one key was dropped.
            if (!hashSet.isEmpty()) {
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    from.remove((String) it.next());
                }
                from.to(getStorageCenter());
            }
            Set<Object> keySet = counter.keySet();
            for (Object obj2 : keySet) {
                HashMap hashMap = new HashMap();
                hashMap.put("framework", obj2);
                hashMap.put("user_storage_type", CIPSStrategy.getLowFreqStateNoContext());
                hashMap.put("autoCleanABTestKey", CIPSStrategy.buildStorageKey(obj2));
                // Each framework in keySet reached counter through inc, so removed is at least 1
                // and the division is finite; e.g. 4 removed and 1 repeat reports 0.25, and a
                // framework without repeats reports 0.
                int removed = counter.get(obj2) != null ? counter.get(obj2).intValue() : 0;
                hashMap.put("removed", Integer.valueOf(removed));
                int repeat = counter2.get(obj2) != null ? counter2.get(obj2).intValue() : 0;
                hashMap.put("repeat", Integer.valueOf(repeat));
                MetricsReporter.report((double) repeat / removed, hashMap);
                hashMap.toString();
            }
        }
    }

    public static CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12904568)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12904568);
        }
        ChangeQuickRedirect metricsRedirect = MetricsReporter.changeQuickRedirect;
        return null;
    }

    /**
     * Synchronized so two callers on the same instance cannot both rotate within one day.
     */
    public final synchronized boolean rotateDailyTimestamps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16441147)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16441147)).booleanValue();
        }
        CIPStorageCenter storageCenter = getStorageCenter();
        if (storageCenter == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long j = storageCenter.getLong("rep-current-timestamp", 0L);
        // Days come from integer division by 86,400,000 ms, splitting at UTC midnight; e.g.
        // 86,400,000 and 172,799,999 are both day 1, so the call returns true without rotating.
        if (j / 86400000 == currentTimeMillis / 86400000) {
            return true;
        }
        // The old last value is read before both slots are overwritten, so the report receives
        // (old last, old current, now).
        long j2 = storageCenter.getLong("rep-last-timestamp", 0L);
        storageCenter.setLong("rep-current-timestamp", currentTimeMillis);
        storageCenter.setLong("rep-last-timestamp", j);
        reportRepeatDownloads(j2, j, currentTimeMillis);
        return true;
    }

    /**
     * A time of 0 marks an event not yet recorded, as set by Record.updateDownload and
     * updateDelete; reportRepeatDownloads relies on delete 0 to skip never-deleted entries.
     */
    public static final class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Object framework;
        public long download;
        public long delete;

        public Entry(Object obj, long j, long j2) {
            Object[] objArr = {obj, Long.valueOf(j), Long.valueOf(j2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14585493)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14585493);
                return;
            }
            this.framework = obj;
            this.download = j;
            this.delete = j2;
        }
    }

    public static class Counter extends HashMap<Object, Integer> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Counter() {
        }

        public void inc(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10132424)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10132424);
            } else if (get(obj) == null) {
                put(obj, 1);
            } else {
                put(obj, Integer.valueOf(get(obj).intValue() + 1));
            }
        }
    }

    public static class Record extends HashMap<Object, Entry> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Record() {
        }

        public void updateDownload(String str, Object obj, long j) {
            Object[] objArr = {str, obj, Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1325833)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1325833);
                return;
            }
            // A new key gets delete 0; an existing entry keeps its framework and only its download
            // time changes, even when obj differs.
            RepetitiveDownloadRecorder.Entry entry = get(str);
            if (entry == null) {
                put(str, new RepetitiveDownloadRecorder.Entry(obj, j, 0L));
            } else {
                entry.download = j;
            }
        }

        public void updateDelete(String str, Object obj, long j) {
            Object[] objArr = {str, obj, Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10345981)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10345981);
                return;
            }
            // A new key gets download 0; an existing entry keeps its framework and only its delete
            // time changes.
            RepetitiveDownloadRecorder.Entry entry = get(str);
            if (entry == null) {
                put(str, new RepetitiveDownloadRecorder.Entry(obj, 0L, j));
            } else {
                entry.delete = j;
            }
        }

        public static Record from(CIPStorageCenter cIPStorageCenter) {
            Object[] objArr = {cIPStorageCenter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1915122)) {
                return (Record) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1915122);
            } else if (cIPStorageCenter == null) {
                return null;
            } else {
                return (Record) cIPStorageCenter.getObject("rep-record", new RecordSerializer(), new Record());
            }
        }

        public void to(CIPStorageCenter cIPStorageCenter) {
            Object[] objArr = {cIPStorageCenter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16035040)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16035040);
            } else if (cIPStorageCenter != null) {
                cIPStorageCenter.setObject("rep-record", this, new RecordSerializer());
            }
        }

        public void addEntry(String str, Object obj, long j, long j2) {
            Object[] objArr = {str, obj, Long.valueOf(j), Long.valueOf(j2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15817338)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15817338);
                return;
            }
            // Unlike the update methods, this replaces any existing entry for the key outright.
            put(str, new RepetitiveDownloadRecorder.Entry(obj, j, j2));
        }
    }

    public static final class RecordSerializer implements Serializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RecordSerializer() {
        }

        @Override // com.meituan.android.cipstorage.Serializer
        public final String serializeAsString(Object obj) {
            Record record = (Record) obj;
            Object[] objArr = {record};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1208325)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1208325);
            }
            // Produces {key: {framework, download, delete}}; an entry whose put throws is left out
            // and the rest are still written.
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<Object, Entry> mapEntry : record.entrySet()) {
                JSONObject jSONObject2 = new JSONObject();
                Entry entry = mapEntry.getValue();
                try {
                    jSONObject2.put("framework", entry.framework);
                    jSONObject2.put("download", entry.download);
                    jSONObject2.put("delete", entry.delete);
                    jSONObject.put(String.valueOf(mapEntry.getKey()), jSONObject2);
                } catch (Exception unused) {
                }
            }
            return jSONObject.toString();
        }

        @Override // com.meituan.android.cipstorage.Serializer
        public final Object deserializeFromString(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7944489)) {
                return (Record) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7944489);
            }
            Record record = new Record();
            try {
                // Malformed input yields the entries added before the failure, or an empty Record;
                // values that are not objects are skipped, a missing framework becomes the string
                // "-1" and missing times become 0, so after a round trip every framework is a
                // String.
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject optJSONObject = jSONObject.optJSONObject(next);
                    if (optJSONObject != null) {
                        record.addEntry(next, optJSONObject.opt("framework") != null ? String.valueOf(optJSONObject.opt("framework")) : "-1", optJSONObject.optLong("download", 0), optJSONObject.optLong("delete", 0));
                    }
                }
            } catch (Exception unused) {
            }
            return record;
        }
    }
}
