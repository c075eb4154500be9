/*
 * Collects three long markers, a beacon flag and two filter settings, and reports them once as one
 * babel record. Callers reach the shared instance through getInstance and feed values through
 * setBleFirst, setBeaconFirst and setFirstValid. Whichever of these fills the last of the three -1
 * slots calls report(). The atomic reported flag limits a full set to one send until reset()
 * restores the slots and the flag.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.ReporterRegistry;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BleDataWrapper extends BabelWrapperBase {
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean isBeacon;
  public int filterSmallRssi;
  public boolean isFilterNoNameBle;
  // -1 means the value has not been recorded yet
  public long bleFirst;
  /**
   * Uses the same -1 "not yet recorded" sentinel as bleFirst, so a caller passing -1 leaves this
   * slot counted as empty.
   */
  public long beaconFirst;
  public long firstValidTime;
  // set once the data has been reported, cleared by reset()
  public volatile AtomicBoolean reported;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-8140622372712130804L);
  }

  /**
   * Holder idiom: the JVM builds INSTANCE when SingletonHolder is first used, under
   * class-initialization locking, so getInstance needs no explicit synchronization.
   */
  public static final class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BleDataWrapper INSTANCE = new BleDataWrapper();
  }

  public BleDataWrapper() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4064427)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4064427);
      return;
    }
    // All three slots start at -1, so report() cannot fire until every setter has supplied a value
    // other than -1.
    this.bleFirst = -1;
    this.beaconFirst = -1;
    this.firstValidTime = -1;
    this.reported = new AtomicBoolean();
  }

  public static BleDataWrapper getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11189336)) {
      return (BleDataWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11189336);
    } else {
      return com.meituan.android.common.locate.platform.logs.BleDataWrapper.SingletonHolder.INSTANCE;
    }
  }

  public final void report() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6628444)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6628444);
    } else if (!ReporterRegistry.getInstance(AppContext.getContext()).isBleDataReportEnabled()) {
    } else {
      // compareAndSet lets exactly one caller through even when setters race. The flag is set
      // before the record is built, so a failure inside the try is not retried until reset().
      if (this.reported.compareAndSet(false, true)) {
        try {
          ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
          // Every value goes through String.valueOf, so none is null, which a ConcurrentHashMap
          // would reject.
          addCommonParams(map);
          map.put("ble_first", String.valueOf(this.bleFirst));
          map.put("beacon_first", String.valueOf(this.beaconFirst));
          map.put("first_valid_time", String.valueOf(this.firstValidTime));
          map.put("is_beacon", String.valueOf(this.isBeacon));
          map.put("filterSmallRssiBle", String.valueOf(this.filterSmallRssi));
          map.put("isFilterNoNameBle", String.valueOf(this.isFilterNoNameBle));
          com.meituan.android.common.locate.platform.babel.BabelReporter.report(map);
          LogUtils.log("ble_data:" + GsonFactory.createGson().toJson(map));
        } catch (Exception e) {
          // Only the message is logged, with 3 as the second argument, and the exception never
          // reaches the setter that triggered the report.
          com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("BleDataWrapper::exception").append(e.getMessage()).toString(), 3);
        }
      }
    }
  }

  /**
   * This has no patch hook and no report trigger; the two settings are only read by the next
   * report().
   */
  public final void setFilterConfig(int smallRssi, boolean isFilterNoName) {
    this.filterSmallRssi = smallRssi;
    this.isFilterNoNameBle = isFilterNoName;
  }

  public final void setBleFirst(long bleFirst) {
    Object[] objArr = {new Long(bleFirst)};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8296959)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8296959);
      return;
    }
    this.bleFirst = bleFirst;
    // Example: after setBleFirst(120) and setBeaconFirst(300), a call to setFirstValid(450, true)
    // is the first to find no -1 slot, so it reports with is_beacon=true.
    if (this.bleFirst != -1 && this.beaconFirst != -1 && this.firstValidTime != -1) {
      report();
    }
  }

  public final void setBeaconFirst(long beaconFirst) {
    Object[] objArr = {new Long(beaconFirst)};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14025615)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14025615);
      return;
    }
    this.beaconFirst = beaconFirst;
    // This is the same completeness check as in setBleFirst, so the order of the three setters
    // does not matter.
    if (this.bleFirst != -1 && this.beaconFirst != -1 && this.firstValidTime != -1) {
      report();
    }
  }

  public final void setFirstValid(long firstValidTime, boolean isBeacon) {
    Object[] objArr = {new Long(firstValidTime), new Byte(isBeacon ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8489724)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8489724);
      return;
    }
    this.firstValidTime = firstValidTime;
    // isBeacon is stored before the check, so the record carries the flag from the latest
    // setFirstValid call.
    this.isBeacon = isBeacon;
    if (this.bleFirst != -1 && this.beaconFirst != -1 && this.firstValidTime != -1) {
      report();
    }
  }

  public final void reset() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.BleDataWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5137802)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5137802);
      return;
    }
    // isBeacon and the filter settings survive reset; only the three slots and the flag return to
    // their start state, which allows one more record.
    this.reported.set(false);
    this.bleFirst = -1;
    this.beaconFirst = -1;
    this.firstValidTime = -1;
  }
}
