/*
 * Drives AddressController with POIs built by poi and checks its stored city ids, its listener
 * calls, and what PoiInfoProvider serves. The first test goes through the process-wide singleton
 * and the second through a fresh controller. A fresh controller reading back city 10 shows that
 * the POI's mt city outlives the instance that stored it.
 */
package com.sankuai.kga.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.kga.singleton.AddressControllerSingleton;
import com.sankuai.kga.util.AppLifecycleListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The address store keeps the entered POI, tells listeners and serves it to other processes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressControllerTest {
    /**
     * Builds a POI whose cityId and mtCityId are both the given city, with fixed poiId 7, name
     * shop and business status 2.
     */
    private static PoiInfo poi(String id, long cityId) {
        PoiInfo poi = new PoiInfo();
        poi.poiIdStr = id;
        poi.poiId = 7L;
        poi.poiName = "shop";
        poi.cityId = cityId;
        poi.mtCityId = cityId;
        poi.poiBusinessStatus = 2;
        return poi;
    }

    @Test
    public void addPoiInfoStoresCityNotifiesAndIsServedByProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // ContextHolder gets the application before the singleton controller is fetched.
        ContextHolder.context = app;
        AddressController controller = AddressControllerSingleton.getAddressController();
        final int[] changes = new int[1];
        // The listener's onStart is what counts as an address change here.
        controller.addOnAddressChangedListener(new AppLifecycleListener() {
            @Override
            public void onStart() {
                changes[0]++;
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onRelease() {
            }
        });

        // Of the three adds, only the first notifies. The repeated p1 and the POI with an empty id
        // leave the count at 1 and the city at 10, not 11.
        controller.addPoiInfo(poi("p1", 10L));
        controller.addPoiInfo(poi("p1", 10L));
        controller.addPoiInfo(poi("", 11L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changes[0]);
        assertEquals(10L, controller.getCityId());
        assertEquals(2, controller.getPoiBusinessStatus());
        // A new controller over the same application reads 10, so the mt city is stored outside
        // the instance.
        assertEquals(10L, new AddressController(app).getPoiMtCityId());

        // The provider is registered under the authority com.sankuai.kga.PoiInfoProvider, and its
        // poiBase path serves a row for the stored POI.
        PoiInfoProvider provider = Robolectric.setupContentProvider(PoiInfoProvider.class, "com.sankuai.kga.PoiInfoProvider");
        Cursor cursor = provider.query(Uri.parse("content://com.sankuai.kga.PoiInfoProvider/poiBase"), null, null, null, null);
        cursor.moveToFirst();
        // Columns 1 and 3 of COLUMN_NAME hold the POI id and its city in that row.
        assertEquals("p1", cursor.getString(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[1])));
        assertEquals(10L, cursor.getLong(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[3])));
        cursor.close();
        // Any other path returns null.
        assertNull(provider.query(Uri.parse("content://com.sankuai.kga.PoiInfoProvider/other"), null, null, null, null));
    }

    /** A POI's own dp city is kept, and a newly located city replaces the one read before. */
    @Test
    public void dpCityAndLocatedCityFollowTheLatestValues() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
        AddressController controller = new AddressController(app);
        PoiInfo poi = poi("p2", 10L);
        // dpCityId 20 is set apart from cityId 10, and the controller keeps the 20.
        poi.dpCityId = 20L;
        controller.addPoiInfo(poi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20L, controller.getDpCityId());

        controller.setLocateMtCityId(app, 1L);
        controller.setLocateDpCityId(app, 1L);
        assertEquals(1L, controller.getLocateMtCityId());
        assertEquals(1L, controller.getLocateDpCityId());
        // Setting 2 after 1 replaces both located ids, so the later value wins.
        controller.setLocateMtCityId(app, 2L);
        controller.setLocateDpCityId(app, 2L);
        assertEquals(2L, controller.getLocateMtCityId());
        assertEquals(2L, controller.getLocateDpCityId());
    }
}
