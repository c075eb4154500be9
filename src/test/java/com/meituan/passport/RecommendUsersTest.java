/*
 * Checks how logins fill the stored list of recommended users, and how that list then drives the
 * login page, all under Robolectric. Each test starts from setUp, which logs out, writes an empty
 * list and reloads the manager, so the store and the in-memory list agree before any login. Stored
 * results do not show up at once, so tests poll them through MainThreadWait with the stored helper
 * until the expected first user or size appears. Clearing the manager's recommendUsers field then
 * makes later reads depend on what was saved rather than on the list the logins built.
 */
package com.meituan.passport;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.login.fragment.MultipleRecommendFragment;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.LimitUserList;
import com.sankuai.kga.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend (returning user) store, fed by the logins and kept across restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendUsersTest {
    /**
     * The UserCenter singleton for the current test's application, fetched again in each setUp.
     */
    private UserCenter userCenter;

    @Before
    public void setUp() {
        // Robolectric creates a fresh application for each test, so both static holders are
        // pointed at this one before UserCenter is asked for.
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
        ApplicationHolder.application = app;
        userCenter = UserCenter.getInstance(app);
        // Logging out first means no user from an earlier test is still logged in when the first
        // loginSuccess runs.
        userCenter.logout();
        // An empty store, loaded: no save of an earlier test's list can land after this test's saves.
        new SaveUserListTask("[]").run();
        // Reloading after the empty write makes the manager's in-memory list match the empty
        // store.
        RecommendUserManager.getInstance().initRecommendUserList();
    }

    /**
     * Every field derives from the id, so users never collide: id 11 gives token tk11, mobile
     * 13800000011 and ticket ticket11.
     */
    private static User user(long id) {
        User user = new User();
        user.id = id;
        user.token = "tk" + id;
        user.mobile = "138000000" + id;
        user.loginAuthTicket = "ticket" + id;
        return user;
    }

    /** The stored list's size, or null while its first user is not the given one (0: any). */
    private static Integer stored(long firstUserId) {
        LimitUserList<RecommendBean> list = SSOSharePrefrenceHelper.getRecommendUserList();
        if (list == null || firstUserId != 0 && (list.isEmpty() || list.get(0).userId != firstUserId)) {
            return null;
        }
        return list.size();
    }

    @Test
    public void loggedInUsersAreOfferedAsAListOnTheNextLoginPage() throws Exception {
        userCenter.loginSuccess(user(11), 0);
        // Waiting for user 11 to be stored before logging out means the second login adds to a
        // list that already holds 11.
        MainThreadWait.until(() -> stored(11));
        userCenter.logout();
        userCenter.loginSuccess(user(12), 0);
        // The list must start with 12, the latest login, and hold at least the two users logged in
        // here.
        assertTrue(MainThreadWait.until(() -> stored(12)) >= 2);
        userCenter.logout();

        // Clearing the in-memory list before the activity starts leaves the page only what was
        // saved.
        RecommendUserManager.getInstance().recommendUsers = null;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets posted fragment transactions finish before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MultipleRecommendFragment);
        assertEquals(12, RecommendUserManager.getInstance().getLatestUser().userId);
    }

    @Test
    public void deletedLastUserStaysDeletedAfterARestart() throws Exception {
        // Stores one user so there is something to delete.
        userCenter.loginSuccess(user(21), 0);
        MainThreadWait.until(() -> stored(21));

        // A copy is iterated, so deletions that shrink the manager's list do not shift the loop's
        // indices.
        List<RecommendBean> users = new ArrayList<>(RecommendUserManager.getInstance().getRecommendUserList());
        for (int i = 0; i < users.size(); i++) {
            assertTrue(RecommendUserManager.getInstance().deleteRecommendUser(users.get(i).userId));
            // After deleting the i-th of n users, n - i - 1 must remain; with one user, the wait
            // after i = 0 ends when the stored size is 0. The lambda yields null rather than
            // false, because MainThreadWait only stops on non-null.
            final int left = users.size() - i - 1;
            MainThreadWait.until(() -> Integer.valueOf(left).equals(stored(0)) ? true : null);
        }
        // Reloading after the deletes must give no latest user, which holds only if the empty list
        // was saved and not just cleared in memory.
        RecommendUserManager.getInstance().recommendUsers = null;
        RecommendUserManager.getInstance().initRecommendUserList();
        assertNull(RecommendUserManager.getInstance().getLatestUser());
    }

    @Test
    public void loginTapOfTheRecommendPageWithoutAStoredUserDoesNotCrash() {
        // Recommend mode is shared state, so the finally block turns it off even if the click
        // throws.
        RecommendHelper.getInstance().setRecommendMode(true);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecommendLoginFragment page = new RecommendLoginFragment();
            // commitNow attaches the page at once, so its loginButton exists before the click.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // There is no stored user here; the test passes as long as the click and the idle
            // after it throw nothing.
            page.loginButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RecommendHelper.getInstance().setRecommendMode(false);
        }
    }
}
