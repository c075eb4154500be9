/*
 * Takes device-resource watermark snapshots at two moments and turns them into a diff JSON, and
 * samples process CPU usage in the background for the span between them. fetchWatermark lazily
 * loads a ResourceWatermark service, takes a timed snapshot with load info and stores it in a
 * WatermarkHolder. fillWatermarkDiff later reads the holders of a begin and an end TimedEvent,
 * copies fields under new keys, computes deltas and average CPU, and adds the CPU samples from
 * getCpuSamples under "water_mark". startSampling runs a 500 ms fixed-delay task that appends
 * CpuSample entries to a shared, time-ordered set and cancels itself after 21 samples. One
 * instance from getInstance holds all of this state for every caller.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.TimedEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.android.common.weaver.interfaces.ffp.WatermarkHolder;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WaterMarkSampler {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * fetchWatermark loads this lazily from ServiceLoaderManager. While no service is found it
	 * stays null, and the lookup is repeated on each fetch.
	 */
	public ResourceWatermark watermark;
	/**
	 * The synchronized LinkedHashSet keeps samples in the order they were added, which is time
	 * order. CpuSample keeps Object identity equality, so samples never collide. Iteration must
	 * hold the set's lock, as getCpuSamples and the sampling task do.
	 */
	public Set<CpuSample> samples;
	/**
	 * Counts samples taken since the last startSampling; the sampling task stops itself once this
	 * passes 20.
	 */
	public AtomicInteger sampleCount;
	/**
	 * Null or cancelled means no sampling is running; startSampling checks both before it
	 * schedules the task.
	 */
	public ScheduledFuture<?> samplingTask;
	public ScheduledExecutorService scheduler;
	/**
	 * Divides CPU time to give usage per core; a value of 0 or less skips both CPU calculations.
	 */
	public int cpuCoreCount;

	/**
	 * cpuUsage is a percentage of total capacity across all cores, rounded to two decimals.
	 * timestamp is the ViewUtils.currentTime at the start of the measured interval.
	 */
	public static final class CpuSample {
		public static ChangeQuickRedirect changeQuickRedirect;
		public double cpuUsage;
		public long timestamp;
	}

	/**
	 * Class initialization builds the instance once, the first time getInstance reads it.
	 */
	public static final class SingletonHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final WaterMarkSampler instance;

		static {
			instance = new WaterMarkSampler();
		}
	}

	static {
		PaladinReporter.reportId(7932988284983167224L);
	}

	public WaterMarkSampler() {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 550881)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 550881);
			return;
		}
		this.samples = Collections.synchronizedSet(new LinkedHashSet<>());
		this.sampleCount = new AtomicInteger(0);
		this.samplingTask = null;
		this.cpuCoreCount = DeviceUtil.getCpuCoreCount();
		// A single thread, so sampling runs never overlap.
		this.scheduler = Jarvis.newScheduledThreadPool("ffp_watermark", 1);
	}

	public final void fetchWatermark(WatermarkHolder holder) {
		Object[] args = {holder};
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16640727)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16640727);
			return;
		}
		RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
		// When RemoteConfig is off, the holder is not touched at all. When only the watermark
		// feature is off, the holder is set to null instead.
		if (!remoteConfig.enabled) {
			return;
		}
		Object[] args2 = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = WaterMarkSampler.changeQuickRedirect;
		JSONObject result = null;
		if (PatchProxy.isSupport(args2, this, changeQuickRedirect2, 6923858)) {
			result = (JSONObject) PatchProxy.accessDispatch(args2, this, changeQuickRedirect2, 6923858);
		} else if (remoteConfig.isWatermarkEnabled()) {
			try {
				if (this.watermark == null) {
					// Only the first service registered under "resource_watermark" is used.
					List loadServices = ServiceLoaderManager.loadServices(ResourceWatermark.class, "resource_watermark");
					if (loadServices != null && !loadServices.isEmpty()) {
						this.watermark = (ResourceWatermark) loadServices.get(0);
					}
				}
				if (this.watermark != null) {
					// ViewUtils.currentTime brackets the service call. The duration is added only
					// to a non-empty snapshot, while load info is added to any non-null one.
					long start = ViewUtils.currentTime();
					JSONObject watermark = this.watermark.watermark(ResourceWatermark.PerfMode.MID, null);
					long duration = ViewUtils.currentTime() - start;
					Logger.getInstance().getClass();
					if (watermark != null && watermark.length() > 0) {
						watermark.put("APIDuration", duration);
					}
					ResourceWatermark.WatermarkResult loadInfo = this.watermark.getLoadInfo();
					if (watermark != null && loadInfo != null) {
						watermark.put("loadScore", loadInfo.score);
						watermark.put("loadLevel", loadInfo.level);
						watermark.put("loadDetails", loadInfo.extra);
					}
					result = watermark;
				}
			} catch (Throwable throwable) {
				Logger.getInstance().getClass();
				throwable.getLocalizedMessage();
				result = null;
			}
		}
		// Reached whenever RemoteConfig is enabled, so the holder's watermark may be set to null.
		holder.setWatermark(result);
	}

	public final void fillWatermarkDiff(TimedEvent begin, TimedEvent end, JSONObject result) {
		Object[] args = {begin, end, result};
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12751416)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12751416);
		} else if (RemoteConfig.INSTANCE.isWatermarkEnabled() && begin != null && end != null) {
			JSONObject diff = new JSONObject();
			JSONObject beginMark = begin instanceof WatermarkHolder ? ((WatermarkHolder) begin).getWatermark() : null;
			JSONObject endMark = end instanceof WatermarkHolder ? ((WatermarkHolder) end).getWatermark() : null;
			if (beginMark != null && endMark != null) {
				if (beginMark.length() == 0 || endMark.length() == 0) {
					return;
				}
				try {
					copyJsonField(beginMark, diff, "ncpu", "cpu_core_num");
					copyJsonField(beginMark, diff, "phoneFreeMemoryByte", "mem_free_b");
					copyJsonField(beginMark, diff, "phoneTotalMemoryByte", "mem_total_phone");
					copyJsonField(beginMark, diff, "APIDuration", "api_duration_b");
					JSONObject beginInfo;
					// Per-process readings come from the first element of the "info" array. If
					// "info" is not an array, getJSONArray throws JSONException and the whole diff
					// is abandoned.
					JSONArray beginInfoArray = beginMark.has("info") ? beginMark.getJSONArray("info") : null;
					long beginSwitches = 0;
					if (beginInfoArray != null && beginInfoArray.length() > 0 && (beginInfo = beginInfoArray.getJSONObject(0)) != null) {
						copyJsonField(beginInfo, diff, "appUsedJavaMemByte", "mem_java_b");
						copyJsonField(beginInfo, diff, "thermal", "thermal_b");
						copyJsonField(beginInfo, diff, "batteryLevel", "battery_b");
						if (beginInfo.has("nonVoluntaryCtxSwitch")) {
							beginSwitches = beginInfo.getLong("nonVoluntaryCtxSwitch");
						}
					} else {
						beginInfo = null;
					}
					copyJsonField(endMark, diff, "phoneFreeMemoryByte", "mem_free_e");
					copyJsonField(endMark, diff, "APIDuration", "api_duration_e");
					JSONObject endInfo;
					JSONArray endInfoArray = endMark.has("info") ? endMark.getJSONArray("info") : null;
					long endSwitches = 0;
					if (endInfoArray != null && endInfoArray.length() > 0 && (endInfo = endInfoArray.getJSONObject(0)) != null) {
						copyJsonField(endInfo, diff, "appUsedJavaMemByte", "mem_java_e");
						copyJsonField(endInfo, diff, "thermal", "thermal_e");
						copyJsonField(endInfo, diff, "batteryLevel", "battery_e");
						if (endInfo.has("nonVoluntaryCtxSwitch")) {
							endSwitches = endInfo.getLong("nonVoluntaryCtxSwitch");
						}
					} else {
						endInfo = null;
					}
					// Always written. A missing side counts as 0, so when there is no begin info
					// the value is the end's raw count.
					ViewUtils.safePut(diff, "nr_involuntary_switches", endSwitches - beginSwitches);
					if (beginInfo != null && endInfo != null) {
						// GC deltas need both info objects, and putLongDiff further skips
						// non-positive readings.
						putLongDiff(beginInfo, endInfo, diff, "blockingGcCount", "block_gc_count");
						putLongDiff(beginInfo, endInfo, diff, "blockingGcTime", "block_gc_time");
						putLongDiff(beginInfo, endInfo, diff, "gcCount", "gc_count");
						putLongDiff(beginInfo, endInfo, diff, "gcTime", "gc_time");
					}
					long beginSystemTime = beginMark.has("systemTime") ? beginMark.getLong("systemTime") : 0L;
					long beginCpuTime = beginMark.has("cpuAppTime") ? beginMark.getLong("cpuAppTime") : 0L;
					long endSystemTime = endMark.has("systemTime") ? endMark.getLong("systemTime") : 0L;
					long endCpuTime = endMark.has("cpuAppTime") ? endMark.getLong("cpuAppTime") : 0L;
					double cpuAvg = 0.0d;
					long interval = endSystemTime - beginSystemTime;
					int cores = this.cpuCoreCount;
					// Average process CPU share: for example, cpuAppTime rising by 400 over a
					// systemTime interval of 1000 on 4 cores gives 400*100/(4*1000) = 10.0. The
					// *100, round, /100 keeps two decimals. Missing or non-positive inputs, or an
					// interval of 1 or less, leave it at 0.
					if (beginSystemTime > 0 && interval > 1 && beginCpuTime > 0 && cores > 0) {
						cpuAvg = Math.round((endCpuTime - beginCpuTime) * 100.0f / (cores * interval) * 100.0d) / 100.0d;
					}
					ViewUtils.safePut(diff, "cpu_avg", cpuAvg);
					// Written even when a systemTime is missing, in which case 0 is used for that
					// side.
					ViewUtils.safePut(diff, "time", endSystemTime - beginSystemTime);
					// Samples are picked by the events' own timestamps, and the call also prunes
					// the shared set.
					ViewUtils.safePut(diff, "cpu_details", getCpuSamples(begin.getTimestamp(), end.getTimestamp()));
					// Load readings keep their raw values, tagged "+" from the begin mark and "-"
					// from the end mark.
					copyJsonField(beginMark, diff, "loadScore", "load_score+");
					copyJsonField(beginMark, diff, "loadLevel", "load_level+");
					copyJsonField(beginMark, diff, "loadDetails", "load_details+");
					copyJsonField(endMark, diff, "loadScore", "load_score-");
					copyJsonField(endMark, diff, "loadLevel", "load_level-");
					copyJsonField(endMark, diff, "loadDetails", "load_details-");
					// A JSONException thrown above skips this line, so result gets no
					// "water_mark".
					ViewUtils.safePut(result, "water_mark", diff);
				} catch (JSONException e) {
					Logger.getInstance().getClass();
					e.getLocalizedMessage();
				}
			}
		}
	}

	public final LinkedList<Double> getCpuSamples(long from, long to) {
		Object[] args = {new Long(from), new Long(to)};
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2039639)) {
			return (LinkedList) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2039639);
		}
		LinkedList<Double> linkedList = new LinkedList<>();
		synchronized (this.samples) {
			Iterator<CpuSample> it = this.samples.iterator();
			while (it.hasNext()) {
				CpuSample next = it.next();
				long timestamp = next.timestamp;
				// Keeps samples stamped from `from` up to 500 ms before `to`. Older samples, and
				// those stamped in the last 500 ms before `to`, are removed from the set. For
				// example, with from 1000 and to 3000, samples at 900 and 2600 are removed, 1200
				// is kept, and 3100 ends the scan.
				if (timestamp >= from && timestamp <= to - 500) {
					linkedList.add(Double.valueOf(next.cpuUsage));
				} else if (timestamp > to) {
					// Insertion order is time order, so every later sample is also past `to` and
					// stays for a later call.
					break;
				} else {
					it.remove();
				}
			}
		}
		return linkedList;
	}

	public final void copyJsonField(JSONObject source, JSONObject target, String sourceKey, String targetKey) {
		Object[] args = {source, target, sourceKey, targetKey};
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13124720)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13124720);
			return;
		}
		try {
			// Copies the raw value only when the key is present. An exception is printed and
			// swallowed, so one bad field does not stop the others.
			if (source.has(sourceKey)) {
				ViewUtils.safePut(target, targetKey, source.opt(sourceKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void putLongDiff(JSONObject begin, JSONObject end, JSONObject target, String sourceKey, String targetKey) {
		Object[] args = {begin, end, target, sourceKey, targetKey};
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11765984)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11765984);
			return;
		}
		// Missing or unparsable values become -1 and, like 0, skip the key. For example, gcCount
		// 12 then 15 writes 3, and a drop writes a negative delta.
		long beginValue = NumberUtils.parseLong(begin.optString(sourceKey), -1L);
		long endValue = NumberUtils.parseLong(end.optString(sourceKey), -1L);
		if (beginValue <= 0 || endValue <= 0) {
			return;
		}
		ViewUtils.safePut(target, targetKey, endValue - beginValue);
	}

	public final void startSampling() {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12254716)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12254716);
		} else if (!RemoteConfig.INSTANCE.isWatermarkEnabled()) {
		} else {
			Object[] args2 = new Object[0];
			ChangeQuickRedirect changeQuickRedirect2 = WaterMarkSampler.changeQuickRedirect;
			if (PatchProxy.isSupport(args2, this, changeQuickRedirect2, 2632481)) {
				PatchProxy.accessDispatch(args2, this, changeQuickRedirect2, 2632481);
			} else {
				// Reset even when a task is already running, so a repeat call lets that task take
				// another 21 samples before it stops.
				this.sampleCount.set(0);
			}
			ScheduledFuture<?> scheduledFuture = this.samplingTask;
			if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
				return;
			}
			final long initialDelay = 0;
			final long period = 500;
			final Runnable runnable = new Runnable() {
				// Baselines are taken when the runnable is built and advance only when a sample is
				// recorded. A skipped run, such as a first run within 1 ms, therefore widens the
				// next interval instead of losing it.
				public long lastUptime = SystemClock.uptimeMillis();
				public long lastCpuTime = android.os.Process.getElapsedCpuTime();
				public long lastTimestamp = ViewUtils.currentTime();

				@Override
				public final void run() {
					long uptimeMillis = SystemClock.uptimeMillis();
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					long now = ViewUtils.currentTime();
					long lastUp = this.lastUptime;
					if (lastUp > 0 && uptimeMillis - lastUp > 1) {
						long lastCpu = this.lastCpuTime;
						if (lastCpu > 0) {
							int cores = WaterMarkSampler.this.cpuCoreCount;
							if (cores > 0) {
								// Process CPU time over uptime, per core, as a percentage: for
								// example, 250 ms of CPU over 500 ms on 8 cores gives
								// 250*100/(500*8) = 6.25.
								double usage = Math.round((elapsedCpuTime - lastCpu) * 100.0f / ((uptimeMillis - lastUp) * cores) * 100.0d) / 100.0d;
								CpuSample cpuSample = new CpuSample();
								// Stamped with the start of the interval, which is what the 500 ms
								// margin in getCpuSamples is measured against.
								cpuSample.timestamp = this.lastTimestamp;
								cpuSample.cpuUsage = usage;
								Object[] sampleArgs = {cpuSample};
								ChangeQuickRedirect addRedirect = WaterMarkSampler.changeQuickRedirect;
								if (PatchProxy.isSupport(sampleArgs, WaterMarkSampler.this, addRedirect, 15470568)) {
									PatchProxy.accessDispatch(sampleArgs, WaterMarkSampler.this, addRedirect, 15470568);
								} else {
									synchronized (WaterMarkSampler.this.samples) {
										WaterMarkSampler.this.samples.add(cpuSample);
										// keep at most 100 samples, dropping the oldest
										if (WaterMarkSampler.this.samples.size() > 100) {
											Iterator<CpuSample> it = WaterMarkSampler.this.samples.iterator();
											if (it.hasNext()) {
												it.next();
												it.remove();
											}
										}
									}
								}
								this.lastUptime = uptimeMillis;
								this.lastCpuTime = elapsedCpuTime;
								this.lastTimestamp = now;
								// The 21st sample since the last reset stops sampling.
								// cancel(false) does not interrupt the current run, and the set is
								// then emptied, so getCpuSamples returns nothing until sampling
								// restarts.
								if (WaterMarkSampler.this.sampleCount.incrementAndGet() > 20) {
									Object[] stopArgs = new Object[0];
									ChangeQuickRedirect stopRedirect = WaterMarkSampler.changeQuickRedirect;
									if (PatchProxy.isSupport(stopArgs, WaterMarkSampler.this, stopRedirect, 15279635)) {
										PatchProxy.accessDispatch(stopArgs, WaterMarkSampler.this, stopRedirect, 15279635);
									} else {
										ScheduledFuture<?> task = WaterMarkSampler.this.samplingTask;
										if (task != null) {
											task.cancel(false);
										}
									}
									WaterMarkSampler.this.samples.clear();
								}
							}
						}
					}
				}
			};
			Object[] args3 = {runnable, new Long(initialDelay), new Long(period)};
			ChangeQuickRedirect changeQuickRedirect3 = WaterMarkSampler.changeQuickRedirect;
			if (PatchProxy.isSupport(args3, this, changeQuickRedirect3, 392844)) {
				PatchProxy.accessDispatch(args3, this, changeQuickRedirect3, 392844);
				return;
			}
			ScheduledFuture<?> scheduledFuture2 = this.samplingTask;
			if (scheduledFuture2 == null || scheduledFuture2.isCancelled()) {
				// With a fixed delay, each run starts 500 ms after the previous one ends, so every
				// interval exceeds 500 ms by the run time.
				this.samplingTask = this.scheduler.scheduleWithFixedDelay(runnable, 0L, period, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * Unless a redirect takes over, returns the single holder instance.
	 */
	public static WaterMarkSampler getInstance() {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = WaterMarkSampler.changeQuickRedirect;
		return PatchProxy.isSupport(args, null, changeQuickRedirect, 9667484) ? (WaterMarkSampler) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9667484) : SingletonHolder.instance;
	}
}
