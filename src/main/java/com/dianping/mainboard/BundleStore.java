/*
 * Holds keyed values in an Android Bundle and lets callers subscribe to changes for each key
 * through Rx subjects. Writers store a value into values and then call notifyChanged.
 * notifyChanged pushes the key's current value into the subject that observe created for it; a key
 * that was never observed is stored without any event. Because the subjects are PublishSubjects, a
 * subscriber receives only values written after it subscribed, so observe has to run before the
 * writes that should reach it.
 */
package com.dianping.mainboard;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public final class BundleStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance that UserSession's constructor assigns lazily; nothing in this class sets
     * it.
     */
    public static BundleStore instance;
    public Bundle values;
    /**
     * One subject per key, created by the first observe call for that key and reused afterwards;
     * entries are never removed here.
     */
    public HashMap<String, Subject> subjects;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1351287845604879117L);
    }

    public BundleStore() {
        Object[] args = new Object[0];
        // Every method here starts with this PatchProxy check. When it reports support for the
        // method id, accessDispatch takes over the call and the body below does not run.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15215567)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15215567);
            return;
        }
        this.values = new Bundle();
        this.subjects = new HashMap<>();
    }

    public final Observable observe(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11278566)) {
            return (Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11278566);
        }
        Subject subject;
        // Repeated calls with the same key return the same subject, so all subscribers of a key
        // share one stream.
        if (subjects.containsKey(key)) {
            subject = subjects.get(key);
        } else {
            PublishSubject created = PublishSubject.create();
            subjects.put(key, created);
            subject = created;
        }
        return subject;
    }

    public final void notifyChanged(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9379929)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9379929);
            return;
        }
        // With no subject nobody has observed the key, so the value stays in the Bundle and
        // nothing is emitted. The emitted item is whatever values holds at this moment, which may
        // be null.
        if (subjects.containsKey(key)) {
            subjects.get(key).onNext(values.get(key));
        }
    }

    public final void setInt(@Nullable String key, int value) {
        Object[] args = {key, new Integer(value)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13131345)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13131345);
            return;
        }
        // Notifies even when the value is unchanged, unlike putUserId and putString: setting 1
        // twice emits 1 twice.
        this.values.putInt(key, value);
        notifyChanged(key);
    }

    public final void putUserId(long value) {
        Object[] args = {"userId", new Long(value)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5906104)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5906104);
            return;
        }
        // The first write always notifies, and later writes notify only on a real change: 42 then
        // 42 emits once, while 42 then 7 emits twice. A value under userId that is not a Long is
        // left in place, and nothing is emitted.
        if (this.values.containsKey("userId")) {
            if (this.values.get("userId") instanceof Long && value != ((Long) this.values.get("userId")).longValue()) {
                this.values.putLong("userId", value);
                notifyChanged("userId");
            }
            return;
        }
        this.values.putLong("userId", value);
        notifyChanged("userId");
    }

    public final void putString(@Nullable String key, @Nullable String value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6343190)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6343190);
            return;
        }
        // A missing key is written and notified. An existing String or null entry is replaced only
        // when it differs, and an entry of any other type is left alone.
        if (values.containsKey(key)) {
            if (values.get(key) instanceof String || values.get(key) == null) {
                String oldValue = (String) values.get(key);
                // Either side may be null, hence two checks. Old "a" with new "a" is no change.
                // Old "a" with new null makes the second clause true, so null is stored and
                // emitted. Old null with new null matches neither clause, so nothing happens.
                if ((value != null && !value.equals(oldValue)) || (oldValue != null && !oldValue.equals(value))) {
                    values.putString(key, value);
                    notifyChanged(key);
                }
            }
        } else {
            values.putString(key, value);
            notifyChanged(key);
        }
    }
}
