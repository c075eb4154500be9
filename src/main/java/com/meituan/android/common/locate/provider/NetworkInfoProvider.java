/*
 * Reads cells, data state and SIM state from TelephonyManager and writes them into locate request
 * JSON. getCellInfos converts the radio's cells into MTCellInfo and keeps the result as lastCells;
 * addCellInfo falls back to that list when the LocatorInfo carries no cells. addNetworkInfo reads
 * connection type and SIM state live, and reads the data state live too unless a LocatorInfo is
 * given. Telephony failures are caught and become empty lists, -1 or false.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.locator.LocatorBase;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cells and the network state from the telephony service, and their form in locate requests
 * ("cell_towers", "network").
 */
public final class NetworkInfoProvider {
    private static volatile NetworkInfoProvider instance;
    private final Context context;
    /**
     * Reassigned as a whole by each scan; it starts empty, so addCellInfo writes no towers before
     * the first scan.
     */
    private volatile List<MTCellInfo> lastCells = Collections.emptyList();
    /**
     * True from getCellInfos until finishScan is called.
     */
    private volatile boolean scanning;

    private NetworkInfoProvider(Context context) {
        // Keeps the application context, so the singleton holds no activity; a null context leaves
        // every telephony read empty or at its default.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static NetworkInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkInfoProvider.class) {
                if (instance == null) {
                    instance = new NetworkInfoProvider(context);
                }
            }
        }
        return instance;
    }

    private TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The GSM, WCDMA and LTE cells the phone sees; empty without permission or radio. */
    public List<MTCellInfo> getCellInfos() {
        scanning = true;
        List<MTCellInfo> cells = new ArrayList<>();
        try {
            TelephonyManager manager = telephony();
            // getAllCellInfo can return null, and that yields an empty list rather than an error.
            List<CellInfo> infos = manager == null ? null : manager.getAllCellInfo();
            if (infos != null) {
                // One clock read serves all cells, so every cell of a scan shares createTimeStamp
                // and firstTimeStamp; the nanosecond stamp is read per cell.
                long now = SystemClock.elapsedRealtime();
                for (CellInfo info : infos) {
                    MTCellInfo cell = toCell(info);
                    if (cell != null) {
                        cell.createTimeStamp = now;
                        cell.firstTimeStamp = now;
                        cell.nanoTimeStamp = SystemClock.elapsedRealtimeNanos();
                        cells.add(cell);
                    }
                }
            }
        } catch (Exception e) {
            // On failure, the cells converted so far still become lastCells, which may be an empty
            // list.
            LogUtils.log("NetworkInfoProvider getCellInfos exception: " + e.getMessage());
        }
        lastCells = cells;
        return cells;
    }

    /**
     * Only LTE, WCDMA and GSM cells are kept; any other CellInfo type, such as CDMA, maps to null
     * and is skipped by the caller.
     */
    private static MTCellInfo toCell(CellInfo info) {
        MTCellInfo cell = new MTCellInfo();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cell.radioType = "lte";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            // For LTE, the tracking area code fills lac and the cell identity fills cid.
            cell.lac = id.getTac();
            cell.cid = id.getCi();
            cell.rss = ((CellInfoLte) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cell.radioType = "wcdma";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.rss = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cell.radioType = "gsm";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.rss = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
        } else {
            return null;
        }
        return cell;
    }

    /** TelephonyManager's data state; -1 when unknown. */
    public int getCellState() {
        try {
            TelephonyManager manager = telephony();
            // Returns -1 both when there is no TelephonyManager and when the call throws.
            return manager == null ? -1 : manager.getDataState();
        } catch (Exception e) {
            return -1;
        }
    }

    public void finishScan() {
        scanning = false;
    }

    public boolean hasSim() {
        try {
            TelephonyManager manager = telephony();
            // Only SIM_STATE_READY counts; absent, locked or unknown SIM states give false.
            return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /** "cell_towers": [{"radio_type","mcc","mnc","lac","cid","signal_strength"}] of the scan's cells. */
    public void addCellInfo(JSONObject request, LocatorBase.LocatorInfo info) {
        // A LocatorInfo with a non-null cell list wins even when that list is empty; then nothing
        // is written and lastCells is not consulted.
        List<MTCellInfo> cells = info != null && info.cellInfos != null ? info.cellInfos : lastCells;
        if (request == null || cells == null || cells.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        try {
            for (MTCellInfo cell : cells) {
                JSONObject tower = new JSONObject();
                tower.put("radio_type", cell.radioType);
                tower.put("mcc", cell.mcc);
                tower.put("mnc", cell.mnc);
                tower.put("lac", cell.lac);
                tower.put("cid", cell.cid);
                tower.put("signal_strength", cell.rss);
                towers.put(tower);
            }
            // Put only after all towers are built, so a JSONException midway leaves the request
            // without "cell_towers".
            request.put("cell_towers", towers);
        } catch (JSONException e) {
            LogUtils.log("NetworkInfoProvider addCellInfo exception: " + e.getMessage());
        }
    }

    /** "network": the connection type and whether a SIM is ready. */
    public void addNetworkInfo(JSONObject request, LocatorBase.LocatorInfo info) {
        if (request == null) {
            return;
        }
        try {
            JSONObject network = new JSONObject();
            // Without a context the type is "none", and no lookup is made.
            network.put("type", context == null ? "none" : LocationUtils.getNetworkType(context));
            network.put("has_sim", hasSim());
            // A given LocatorInfo supplies the data state; otherwise the state is read live, and
            // is -1 if unavailable.
            network.put("cell_state", info != null ? info.cellState : getCellState());
            request.put("network", network);
        } catch (JSONException e) {
            LogUtils.log("NetworkInfoProvider addNetworkInfo exception: " + e.getMessage());
        }
    }
}
