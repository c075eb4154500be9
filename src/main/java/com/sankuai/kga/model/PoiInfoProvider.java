/*
 * Answers cross-process queries for the current POI by copying the address controller's fields
 * into a one-row cursor each time it is queried. The matcher built in onCreate accepts only the
 * poiBase path under this package's authority, and insert, update and delete change nothing.
 */
package com.sankuai.kga.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import com.sankuai.kga.singleton.AddressControllerSingleton;

/**
 * Serves the main process's current POI to other processes at content://<package>.PoiInfoProvider/poiBase
 * (one row: poiId, poiIdStr, poiName, cityId, dpCityId). Read only.
 */
public class PoiInfoProvider extends ContentProvider {
    public static final String[] COLUMN_NAME = {"poiId", "poiIdStr", "poiName", "cityId", "dpCityId"};
    public static final String PATH_POI_BASE = "poiBase";
    private static final int CODE_POI_BASE = 1;
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority comes from the package name, so queries only match when the declared
        // authority equals the package name plus ".PoiInfoProvider".
        uriMatcher.addURI(getContext().getPackageName() + ".PoiInfoProvider", PATH_POI_BASE, CODE_POI_BASE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored, and an unmatched URI yields null
        // rather than an empty cursor.
        if (uriMatcher.match(uri) != CODE_POI_BASE) {
            return null;
        }
        AddressController controller = AddressControllerSingleton.getAddressController();
        MatrixCursor cursor = new MatrixCursor(COLUMN_NAME, 1);
        // Row values must follow COLUMN_NAME order, with cacheCityId under cityId and
        // cacheDpCityId under dpCityId.
        cursor.addRow(new Object[]{controller.curPoiId, controller.curPoiIdStr, controller.curPoiName,
                controller.cacheCityId, controller.cacheDpCityId});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
