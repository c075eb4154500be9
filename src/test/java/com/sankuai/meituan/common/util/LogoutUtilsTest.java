/*
 * Seeds a cookie, a row in the user data table, a favorites file and a logged-in user. It then
 * calls LogoutUtils.logout and checks that each of them was cleared. A second test stores two
 * entries in the oauth_state preferences. It checks that clearSocialSessions removes sina and
 * keeps qq.
 */
package com.sankuai.meituan.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.CookieManager;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.android.singleton.DaoSessionHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.model.dao.UserDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Logout clears cookies, the user's table and the favorites, then signs out; social sessions are forgotten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutUtilsTest {

    @Test
    public void logoutClearsLocalDataAndSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ContextHolder gets the test application, so code that reads it shares this application's
        // files and database.
        ContextHolder.context = app;
        CookieManager.getInstance().setCookie("https://example.test", "token=abc");
        // The DAO session's database is cast to SQLiteDatabase so rows can be inserted and counted
        // directly.
        SQLiteDatabase db = (SQLiteDatabase) DaoSessionHolder.getDaoSession().getDatabase();
        ContentValues row = new ContentValues();
        row.put("DATA", "x");
        // The row goes into UserDataDao's table, the same table that is counted after logout.
        db.insert(UserDataDao.TABLENAME, null, row);
        // The file sits in a favorite directory under the files dir. The check after logout is
        // that the whole directory is gone, not just the file.
        File favorites = new File(app.getFilesDir(), "favorite/list.json");
        favorites.getParentFile().mkdirs();
        assertTrue(favorites.createNewFile());
        UserCenter userCenter = UserCenter.getInstance(app);
        User user = new User();
        user.token = "abc";
        // loginSuccess with token abc makes the user logged in, and this is asserted before logout
        // so the later false is a change.
        userCenter.loginSuccess(user, 1);
        assertTrue(userCenter.isLogin());

        LogoutUtils.logout(app);

        assertNull(CookieManager.getInstance().getCookie("https://example.test"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, UserDataDao.TABLENAME));
        assertFalse(favorites.getParentFile().exists());
        assertFalse(userCenter.isLogin());
        // Idles after the assertions so any work logout posted to the main looper runs before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearSocialSessionsForgetsProviderStates() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both entries exist before clearSocialSessions runs.
        app.getSharedPreferences("oauth_state", 0).edit().putString("sina", "s").putString("qq", "q").commit();

        LogoutUtils.clearSocialSessions(app);

        assertFalse(app.getSharedPreferences("oauth_state", 0).contains("sina"));
        // qq survives, so the clearing removes only sina here.
        assertTrue(app.getSharedPreferences("oauth_state", 0).contains("qq"));
    }
}
