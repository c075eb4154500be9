/*
 * Keeps a process-wide map of upload tasks keyed by taskId and mirrors it into SharedPreferences
 * as one JSON array. init must run first: it opens the preferences, loads the saved tasks and sets
 * loaded. Until then, updateUploadState changes only memory and takePendingTasks returns nothing.
 * takePendingTasks hands out waiting tasks and marks them in progress, updateUploadState records
 * the outcome reported for a LogBundle, and persistTasks rewrites storage after each change.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTaskStore {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinReporter.reportId(-8511724633446760791L);
	}

	public static final class SingletonHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final UploadTaskStore INSTANCE = new UploadTaskStore();
	}

	public static UploadTaskStore getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Set only after init has loaded saved tasks; it is volatile so that callers of
	 * takePendingTasks and updateUploadState on other threads see it without locking.
	 */
	@VisibleForTesting
	public volatile boolean loaded;
	/**
	 * Lets only one caller of takePendingTasks scan and mark tasks at a time; a caller that loses
	 * the race gets an empty list instead of waiting.
	 */
	@VisibleForTesting
	public AtomicBoolean flushing;
	@VisibleForTesting
	public ConcurrentHashMap<String, UploadTask> tasks;
	@VisibleForTesting
	public SharedPreferences prefs;

	@VisibleForTesting
	public UploadTaskStore() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4311336)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4311336);
			return;
		}
		this.tasks = new ConcurrentHashMap<>();
		this.flushing = new AtomicBoolean(false);
	}

	@VisibleForTesting
	public final void loadTasks() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15670178)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15670178);
			return;
		}
		if(prefs == null) {
			return;
		}
		String fileTasksString = prefs.getString("SHAREPREFERENCES_FILE_KEY_1_NEW", null);
		if(!TextUtils.isEmpty(fileTasksString)) {
			try {
				// A parse error stops the loop at that entry, so tasks added before it are kept
				// and the rest are dropped; entries failing isUsable are skipped.
				JSONArray fileArray = new JSONArray(fileTasksString);
				for(int i = 0; i < fileArray.length(); i++) {
					UploadTask task = UploadTask.fromJson(fileArray.getJSONObject(i));
					if(task.isUsable()) {
						tasks.put(task.taskId, task);
					}
				}
			} catch(JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public final synchronized void init(Context app) {
		if(PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 11340250)) {
			PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 11340250);
			return;
		}
		// Because init is synchronized and checks loaded, repeated calls load only once; a saved
		// task replaces any in-memory task with the same taskId.
		if(!loaded) {
			prefs = PrefsProvider.getSharedPreferences(app, "SHAREPREFERENCES_FILE_NAME_1_NEW");
			loadTasks();
			loaded = true;
		}
	}

	public final void updateUploadState(LogBundle bundle, UploadTask.UploadState state) {
		if(PatchProxy.isSupport(new Object[]{bundle, state}, this, changeQuickRedirect, 762767)) {
			PatchProxy.accessDispatch(new Object[]{bundle, state}, this, changeQuickRedirect, 762767);
			return;
		}
		ArrayList<String> files = new ArrayList<>();
		for(File file : bundle.sendFileDir) {
			files.add(file.getAbsolutePath());
		}
		UploadTask task = new UploadTask();

		task.isNet = bundle.isMustWifi;
		task.maxFileSize = bundle.maxFileSize;
		task.sendDate = bundle.sendDate;
		task.taskId = bundle.taskId;
		task.source = bundle.source;
		task.files = files;
		task.uploadState = state;
		if(state == UploadTask.UploadState.UPLOAD_SUCCESS) {
			tasks.remove(task.taskId);
		} else {
			// For a task already in the map only its state changes; the file list, size and other
			// fields built from the bundle are discarded.
			if(tasks.containsKey(task.taskId)) {
				UploadTask nt = tasks.get(task.taskId);
				nt.uploadState = task.uploadState;
				// Drop a task that has already failed after four attempts
				if(nt.uploadState == UploadTask.UploadState.UPLOAD_FAIL && nt.retryCount >= 4) {
					tasks.remove(nt.taskId);
				}
			} else {
				tasks.put(task.taskId, task);
			}
		}
		// Before init there are no preferences to write to, so the change stays only in memory.
		if(!loaded) {
			return;
		}
		persistTasks();
	}

	public final List<UploadTask> takePendingTasks() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16274920)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16274920);
		}
		List<UploadTask> result = new LinkedList<>();
		if(!loaded) {
			return result;
		}

		if(flushing.compareAndSet(false, true)) {
			Enumeration<UploadTask> enum_ = tasks.elements();
			while(enum_.hasMoreElements()) {
				UploadTask task = enum_.nextElement();
				if(task.uploadState == UploadTask.UploadState.NONE || task.uploadState == UploadTask.UploadState.UPLOAD_FAIL) {
					task.uploadState = UploadTask.UploadState.UPLOAD_ING;
					// Each take adds one to retryCount; once it reaches 4, the next UPLOAD_FAIL
					// report removes the task in updateUploadState instead of leaving it to be
					// taken again.
					task.retryCount++;
					// The list holds the stored objects themselves, so callers see and change the
					// same instances kept in tasks.
					result.add(task);
				}
			}
			if(!result.isEmpty()) {
				persistTasks();
			}
			flushing.set(false);
		}
		return result;
	}

	@VisibleForTesting
	public final void persistTasks() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15011285)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15011285);
			return;
		}
		SharedPreferences.Editor editor;
		// An empty map removes the key instead of saving an empty array; tasks whose toJson
		// returns null are left out of the array.
		if(!tasks.isEmpty()) {
			Enumeration<UploadTask> enum_ = tasks.elements();
			JSONArray fileArray = new JSONArray();
			while(enum_.hasMoreElements()) {
				JSONObject fileJson = UploadTask.toJson(enum_.nextElement());
				if(fileJson != null) {
					fileArray.put(fileJson);
				}
			}
			if(prefs == null) {
				return;
			}
			editor = prefs.edit().putString("SHAREPREFERENCES_FILE_KEY_1_NEW", fileArray.toString());
		} else {
			if(prefs == null) {
				return;
			}
			editor = prefs.edit().remove("SHAREPREFERENCES_FILE_KEY_1_NEW");
		}

		// apply() writes asynchronously, so this returns before the data reaches disk.
		editor.apply();
	}
}
